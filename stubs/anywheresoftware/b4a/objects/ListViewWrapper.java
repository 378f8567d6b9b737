package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

/**
 * Stand-in for the runtime library's ListViewWrapper: a list of two-line items, each with a value
 * that ItemClick(position, value) returns.
 */
public class ListViewWrapper extends ViewWrapper<ListView> {
	/** The look of the two-line items: its Label's text colour is used for the first line. */
	public static class TwoLinesLayout {
		public final LabelWrapper Label = new LabelWrapper();
	}

	private final ArrayList<Object[]> items = new ArrayList<Object[]>();
	private final TwoLinesLayout twoLines = new TwoLinesLayout();
	private BaseAdapter adapter;

	@Override
	protected View createView(Context context) {
		return new ListView(context);
	}

	@Override
	public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		super.innerInitialize(ba, eventName, keepOldObject);
		twoLines.Label.setObject(new TextView(getObject().getContext()));
		adapter = new BaseAdapter() {
			public int getCount() {
				return items.size();
			}

			public Object getItem(int position) {
				return items.get(position)[2];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = new LinearLayout(parent.getContext());
				row.setOrientation(LinearLayout.VERTICAL);
				TextView first = new TextView(parent.getContext());
				first.setText((CharSequence) items.get(position)[0]);
				first.setTextSize(18);
				first.setTextColor(twoLines.Label.getTextColor());
				TextView second = new TextView(parent.getContext());
				second.setText((CharSequence) items.get(position)[1]);
				second.setTextColor(0xFF616161);
				row.addView(first);
				row.addView(second);
				return row;
			}
		};
		getObject().setAdapter(adapter);
		getObject().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ba.raiseEvent(getObject(), eventName + "_itemclick", position, items.get(position)[2]);
			}
		});
	}

	public TwoLinesLayout getTwoLinesLayout() {
		return twoLines;
	}

	public void AddTwoLines2(CharSequence text1, CharSequence text2, Object value) {
		items.add(new Object[] { text1, text2, value });
		adapter.notifyDataSetChanged();
	}

	public void Clear() {
		items.clear();
		adapter.notifyDataSetChanged();
	}
}
