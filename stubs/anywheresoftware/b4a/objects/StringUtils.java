package anywheresoftware.b4a.objects;

import android.text.StaticLayout;
import android.widget.TextView;

/** Stand-in for the runtime library's StringUtils. */
public class StringUtils {
	/** The height in pixels of the text laid out in the view's width and paint. */
	public int MeasureMultilineTextHeight(TextView view, CharSequence text) {
		int width = view.getWidth() > 0 ? view.getWidth() : view.getLayoutParams().width;
		width = Math.max(1, width - view.getPaddingLeft() - view.getPaddingRight());
		return StaticLayout.Builder.obtain(text, 0, text.length(), view.getPaint(), width).build().getHeight();
	}
}
