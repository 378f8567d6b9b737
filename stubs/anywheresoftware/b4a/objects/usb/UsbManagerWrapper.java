package anywheresoftware.b4a.objects.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/** Stand-in for the USB library's UsbManagerWrapper: the attached devices and their permission. */
public class UsbManagerWrapper {
	private UsbManager manager;

	public static class UsbDeviceWrapper extends AbsObjectWrapper<UsbDevice> {
	}

	public void Initialize() {
		manager = (UsbManager) BA.applicationContext.getSystemService(Context.USB_SERVICE);
	}

	public UsbDeviceWrapper[] GetDevices() {
		UsbDevice[] devices = manager.getDeviceList().values().toArray(new UsbDevice[0]);
		UsbDeviceWrapper[] result = new UsbDeviceWrapper[devices.length];
		for (int i = 0; i < devices.length; i++) {
			result[i] = new UsbDeviceWrapper();
			result[i].setObject(devices[i]);
		}
		return result;
	}

	public boolean HasPermission(Object device) {
		return manager.hasPermission((UsbDevice) device);
	}

	/** Asks the user; the answer comes later, so the caller connects again once it is granted. */
	public void RequestPermission(Object device) {
		Intent answer = new Intent("com.android.example.USB_PERMISSION").setPackage(BA.applicationContext.getPackageName());
		manager.requestPermission((UsbDevice) device, PendingIntent.getBroadcast(BA.applicationContext, 0, answer, PendingIntent.FLAG_IMMUTABLE));
	}
}
