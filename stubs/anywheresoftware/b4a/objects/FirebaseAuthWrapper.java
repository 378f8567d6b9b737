package anywheresoftware.b4a.objects;

import android.accounts.Account;
import android.accounts.AccountManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Sign-in stand-in for the Firebase authentication library; the sign-in service is not rebuilt.
 * SignInWithGoogle signs in the device's first Google account and raises SignedIn(user) on the BA
 * given to Initialize.
 */
public class FirebaseAuthWrapper {
	private BA ba;
	private String eventName;
	private Account user;

	public static class FirebaseUserWrapper extends AbsObjectWrapper<Account> {
		public String getDisplayName() {
			return getObject().name;
		}

		/** A stable id of the account. */
		public String getUid() {
			return UUID.nameUUIDFromBytes(getObject().name.getBytes(StandardCharsets.UTF_8)).toString();
		}
	}

	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	public void SignInWithGoogle(BA callerBA) {
		Account[] accounts = AccountManager.get(BA.applicationContext).getAccountsByType("com.google");
		if (accounts.length == 0) {
			BA.LogInfo("No Google account on this device.");
			return;
		}
		user = accounts[0];
		ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_signedin", false, new Object[] { getCurrentUser() });
	}

	public void SignOutFromGoogle() {
		user = null;
	}

	public FirebaseUserWrapper getCurrentUser() {
		FirebaseUserWrapper u = new FirebaseUserWrapper();
		u.setObject(user);
		return u;
	}
}
