package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/** Stand-in for the runtime library's ButtonWrapper. */
public class ButtonWrapper extends TextViewWrapper<Button> {
	@Override
	protected View createView(Context context) {
		return new Button(context);
	}
}
