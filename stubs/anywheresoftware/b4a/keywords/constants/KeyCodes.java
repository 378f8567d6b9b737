package anywheresoftware.b4a.keywords.constants;

/** Stand-in for the runtime library's KeyCodes: the key codes that the code compares against. */
public class KeyCodes {
	public static final int KEYCODE_BACK = android.view.KeyEvent.KEYCODE_BACK;
}
