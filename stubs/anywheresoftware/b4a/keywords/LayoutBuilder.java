package anywheresoftware.b4a.keywords;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

/**
 * Stand-in for the runtime library's LayoutBuilder: loads a layout file into a panel, binds each
 * tagged view to the activity's wrapper field "_" + tag and its event subs, then runs the
 * layout's designer script.
 */
@SuppressWarnings("deprecation")
public class LayoutBuilder {
	private static int width, height;
	private static double scale = 1;

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	/**
	 * Inflates the Android layout resource whose name is the lower-cased layout name; the B4A
	 * runtime instead reads its own layout files (.bal) from the app's assets.
	 */
	public static void loadLayout(ViewGroup parent, String layout, BA ba, int w, int h) {
		String name = layout.toLowerCase(BA.cul);
		int id = ba.context.getResources().getIdentifier(name, "layout", ba.context.getPackageName());
		View root = LayoutInflater.from(ba.context).inflate(id, parent, false);
		parent.addView(root, BALayout.params(0, 0, w, h));
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		bind(root, ba, views);
		width = w;
		height = h;
		try {
			Class.forName(ba.activity.getClass().getPackage().getName() + ".designerscripts.LS_" + name)
					.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
					.invoke(null, views, w, h, Common.Density);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void bind(View v, BA ba, LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		if (v.getTag() instanceof String) {
			String name = ((String) v.getTag()).toLowerCase(BA.cul);
			ViewWrapper w;
			try {
				Field f = ba.activity.getClass().getField("_" + name);
				w = (ViewWrapper) f.get(ba.activity);
				if (w == null) {
					w = (ViewWrapper) f.getType().newInstance();
					f.set(ba.activity, w);
				}
			} catch (NoSuchFieldException e) {
				w = new ViewWrapper<View>();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			w.setObject(v);
			w.innerInitialize(ba, name, true);
			views.put(name, new ViewWrapperAndAnchor(w));
		}
		if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				bind(((ViewGroup) v).getChildAt(i), ba, views);
		}
	}

	/** AutoScaleAll's scale: 1 + rate * ((100%x + 100%y) / (320dip + 430dip) - 1). */
	public static void setScaleRate(double rate) {
		scale = 1 + rate * ((width + height) / (750 * Common.Density) - 1);
	}

	/** Scales each view's left, top, width, height and text size. */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		for (ViewWrapperAndAnchor a : views.values()) {
			View v = a.vw.getObject();
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
			lp.x = (int) Math.round(lp.x * scale);
			lp.y = (int) Math.round(lp.y * scale);
			lp.width = (int) Math.round(lp.width * scale);
			lp.height = (int) Math.round(lp.height * scale);
			if (v instanceof TextView)
				((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (((TextView) v).getTextSize() * scale));
			v.requestLayout();
		}
	}
}
