package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** Stand-in for the runtime library's LabelWrapper. */
public class LabelWrapper extends TextViewWrapper<TextView> {
	@Override
	protected View createView(Context context) {
		return new TextView(context);
	}
}
