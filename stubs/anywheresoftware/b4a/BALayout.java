package anywheresoftware.b4a;

import android.content.Context;
import android.widget.AbsoluteLayout;

/**
 * Stand-in for the runtime library's BALayout: the panel that places its children at absolute
 * pixel positions.
 */
@SuppressWarnings("deprecation")
public class BALayout extends AbsoluteLayout {
	public BALayout(Context context) {
		super(context);
	}

	public static void setDeviceScale(float scale) {
		anywheresoftware.b4a.keywords.Common.Density = scale;
	}

	public static LayoutParams params(int left, int top, int width, int height) {
		return new LayoutParams(width, height, left, top);
	}
}
