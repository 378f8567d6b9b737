package anywheresoftware.b4a.phone;

import android.content.Context;
import android.os.PowerManager;

import anywheresoftware.b4a.BA;

/** Stand-in for the runtime library's Phone; only PhoneWakeState is used. */
public class Phone {
	/** Keeps the screen on between KeepAlive and ReleaseKeepAlive. */
	public static class PhoneWakeState {
		private static PowerManager.WakeLock lock;

		@SuppressWarnings("deprecation")
		public void KeepAlive(BA ba, boolean brightScreen) {
			if (lock == null) {
				PowerManager pm = (PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE);
				lock = pm.newWakeLock((brightScreen ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK : PowerManager.SCREEN_DIM_WAKE_LOCK)
						| PowerManager.ON_AFTER_RELEASE, "B4A:KeepAlive");
				lock.acquire();
			}
		}

		public void ReleaseKeepAlive() {
			if (lock != null)
				lock.release();
			lock = null;
		}
	}
}
