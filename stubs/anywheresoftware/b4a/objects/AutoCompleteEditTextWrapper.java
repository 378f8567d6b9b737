package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.util.ArrayList;

/** Stand-in for the runtime library's AutoCompleteEditTextWrapper: an edit box with suggestions. */
public class AutoCompleteEditTextWrapper extends EditTextWrapper {
	@Override
	protected View createView(Context context) {
		return new AutoCompleteTextView(context);
	}

	public Typeface getTypeface() {
		return getObject().getTypeface();
	}

	/** The items become the suggestions, drawn in the given typeface, gravity, size and colour. */
	public void SetItems2(BA ba, List items, final Typeface typeface, final int gravity, final float textSize, final int textColor) {
		ArrayList<String> texts = new ArrayList<String>();
		for (int i = 0; i < items.getSize(); i++)
			texts.add(String.valueOf(items.Get(i)));
		AutoCompleteTextView view = (AutoCompleteTextView) getObject();
		view.setDropDownBackgroundDrawable(new ColorDrawable(0xFF37474F));
		view.setAdapter(new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_dropdown_item_1line, texts) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setTypeface(typeface);
				tv.setGravity(gravity);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
				tv.setTextColor(textColor);
				return tv;
			}
		});
	}
}
