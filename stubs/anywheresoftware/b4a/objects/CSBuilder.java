package anywheresoftware.b4a.objects;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayDeque;

/** Stand-in for the runtime library's CSBuilder: builds styled text; Pop closes the last style. */
public class CSBuilder {
	private SpannableStringBuilder text;
	private final ArrayDeque<Object[]> open = new ArrayDeque<Object[]>();

	public CSBuilder Initialize() {
		text = new SpannableStringBuilder();
		open.clear();
		return this;
	}

	public CSBuilder Color(int color) {
		open.push(new Object[] { new ForegroundColorSpan(color), text.length() });
		return this;
	}

	public CSBuilder Append(CharSequence s) {
		text.append(s);
		return this;
	}

	public CSBuilder Pop() {
		Object[] style = open.pop();
		text.setSpan(style[0], (Integer) style[1], text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	public CharSequence getObject() {
		return text;
	}

	@Override
	public String toString() {
		return text.toString();
	}
}
