package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Intent;

import anywheresoftware.b4a.BA;

/**
 * Stand-in for the runtime library's ServiceHelper. StarterHelper makes an activity's create wait
 * until the starter service exists.
 */
public class ServiceHelper {
	public final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	/** Nothing is shared between services here, so there is nothing to set up. */
	public static void init() {
		BA.LogInfo("services ready");
	}

	public static class StarterHelper {
		/** The activity's create, waiting for starter's onCreate to post it. */
		public static Runnable waitForLayout;

		/**
		 * True when starter already runs. Otherwise starts it, keeps the runnable for starter's
		 * onCreate and returns false.
		 */
		public static boolean startFromActivity(BA ba, Runnable runnable, boolean always) {
			String starter = BA.applicationContext.getPackageName() + ".starter";
			try {
				BA starterBA = (BA) Class.forName(starter).getField("processBA").get(null);
				if (starterBA != null && starterBA.service != null)
					return true;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			waitForLayout = runnable;
			ba.context.startService(new Intent().setClassName(BA.applicationContext, starter));
			return false;
		}

		/** Starter's start is handled now; a create that waited has already been posted. */
		public static boolean onStartCommand(BA ba) {
			waitForLayout = null;
			return true;
		}
	}
}
