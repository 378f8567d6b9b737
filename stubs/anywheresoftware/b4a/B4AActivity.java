package anywheresoftware.b4a;

/** Stand-in for the runtime library's B4AActivity: an activity that collects menu items. */
public interface B4AActivity {
	void addMenuItem(B4AMenuItem item);
}
