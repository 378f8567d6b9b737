/*
 * Each member forwards straight to the wrapped TextView.
 */
package anywheresoftware.b4a.objects;

import android.util.TypedValue;
import android.widget.TextView;

/** Stand-in for the runtime library's TextViewWrapper: the text members of labels, buttons and edit boxes. */
public class TextViewWrapper<T extends TextView> extends ViewWrapper<T> {
	public String getText() {
		return getObject().getText().toString();
	}

	public void setText(CharSequence text) {
		getObject().setText(text);
	}

	public int getTextColor() {
		return getObject().getCurrentTextColor();
	}

	public void setTextColor(int color) {
		getObject().setTextColor(color);
	}

	public void setGravity(int gravity) {
		getObject().setGravity(gravity);
	}

	public float getTextSize() {
		return getObject().getTextSize() / anywheresoftware.b4a.keywords.Common.Density;
	}

	public void setTextSize(float size) {
		getObject().setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}
}
