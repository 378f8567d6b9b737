package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

/** Stand-in for the Firebase analytics library: events go to the log. */
public class FirebaseAnalyticsWrapper {
	public void Initialize() {
		BA.LogInfo("Analytics ready");
	}

	public void SendEvent(String name, Map parameters) {
		BA.LogInfo("Analytics event: " + name + (parameters.IsInitialized() ? " " + parameters.getObject() : ""));
	}
}
