package anywheresoftware.b4a.admobwrapper;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

/**
 * Ad stand-in for the AdMob library; no ad service is reached. The banner is a plain grey
 * placeholder that says "Ad".
 */
public class AdViewWrapper extends ViewWrapper<View> {
	public static final String SIZE_BANNER = "BANNER";

	public void Initialize2(BA ba, String eventName, String adUnitId, Object size) {
		TextView banner = new TextView(ba.context);
		banner.setGravity(Gravity.CENTER);
		banner.setBackgroundColor(0xFF9E9E9E);
		banner.setTextColor(0xFF000000);
		setObject(banner);
		innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
	}

	public void LoadAd() {
		((TextView) getObject()).setText("Ad");
	}

	public void Pause() {
		getObject().setVisibility(View.INVISIBLE);
	}

	public void Resume() {
		getObject().setVisibility(View.VISIBLE);
	}
}
