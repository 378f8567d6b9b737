/*
 * Tests the USB page against Robolectric's USB manager holding one fake CDC device, whose
 * connection is the CdcDevice shadow, so the baud rate the app sets and the bytes it writes can be
 * read back. attach registers the device with or without permission, launch resets CdcDevice.last
 * and starts main, and openDialog answers the USB Settings dialog that tapping CONNECT opens. The
 * tests then check the toast, the status label, the connect label's colour, the baud spinner and
 * the USB log.
 */
package com.sollerix.bluetoothusbwifiterminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.InputStream;
import java.util.ArrayList;

/** The USB page: settings dialog, connect at the chosen baud, send, receive, disconnect. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsbTest.CdcDevice.class)
public class UsbTest {
	private static final int ORANGE = 0xFFFFA726, WHITE = 0xFFFFFFFF;
	private final App app = new App();
	private View root;

	/** The device's end of a connection: keeps the CDC line coding (SET_LINE_CODING) it was given. */
	@Implements(UsbDeviceConnection.class)
	public static class CdcDevice extends ShadowUsbDeviceConnection {
		/**
		 * The connection that last received a line coding; null means no port was configured since
		 * launch.
		 */
		static CdcDevice last;
		byte[] lineCoding;

		@Implementation
		protected int controlTransfer(int type, int request, int value, int index, byte[] data, int length, int timeout) {
			// 0x21 with request 0x20 is the CDC SET_LINE_CODING class request to an interface;
			// other control transfers are only reported as fully done.
			if (type == 0x21 && request == 0x20) {
				lineCoding = java.util.Arrays.copyOf(data, length);
				last = this;
			}
			return length;
		}

		int baud() {
			// Reads the first four bytes as a little-endian baud rate: 9600 is 0x2580, sent as
			// 0x80, 0x25, 0, 0, and 0x80 | 0x25 << 8 gives 9600.
			return (lineCoding[0] & 0xFF) | (lineCoding[1] & 0xFF) << 8 | (lineCoding[2] & 0xFF) << 16 | (lineCoding[3] & 0xFF) << 24;
		}

		/** What the app wrote to the bulk OUT endpoint since the last call, as hex. */
		String received() throws Exception {
			InputStream in = getOutgoingDataStream();
			StringBuilder sb = new StringBuilder();
			// Drains only what was written so far; each byte becomes two uppercase hex digits, so
			// "AT\r\n" reads as 41540D0A.
			while (in.available() > 0)
				sb.append(String.format("%02X", in.read()));
			return sb.toString();
		}
	}

	/**
	 * Attaches a device whose one interface holds a bulk IN and a bulk OUT endpoint. The shadow fills
	 * the whole buffer of a queued read, so the IN endpoint's packets are one byte long.
	 */
	private static void attach(boolean permission) {
		UsbInterface data = new UsbInterface(0, 0, "CDC data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
		// 0x81 is IN endpoint 1, since the direction bit is set, and 0x02 is OUT endpoint 2, with
		// 64-byte packets.
		data.setEndpoints(new Parcelable[] { new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 1, 0),
				new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0) });
		UsbConfiguration config = new UsbConfiguration(1, "", 0x80, 50);
		config.setInterfaces(new Parcelable[] { data });
		UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x2341, 0x0043, 2, 0, 0, "Maker", "Serial board", "1.0",
				new UsbConfiguration[] { config }, "0001", false, false, false, false, false).build(new IUsbSerialReader.Default());
		// The permission flag decides whether the app may open the device.
		shadowOf(App.app().getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, permission);
	}

	private void launch() {
		// Cleared so that a test sees only the connections made after its own launch.
		CdcDevice.last = null;
		root = app.launch().getWindow().getDecorView();
	}

	private void tap(String tag) {
		App.view(root, tag).performClick();
		app.settle();
	}

	/** Taps CONNECT; in the dialog, picks the baud rate at position baudIndex, then presses the button. */
	private void openDialog(final int baudIndex, final int button) {
		App.answer(() -> {
			// A negative index leaves the spinner's current choice in place.
			if (baudIndex >= 0)
				((Spinner) main.mostCurrent._spnrbaud.getObject()).setSelection(baudIndex);
			App.dialog().getButton(button).performClick();
		});
		tap("lblConnUSB");
	}

	private String status() {
		return App.text(root, "lblStatusLogUSB");
	}

	private int labelColor() {
		return ((TextView) App.view(root, "lblConnUSB")).getCurrentTextColor();
	}

	private String log() {
		return main.mostCurrent._txtlogusb.getText();
	}

	private void send(String text) {
		((EditText) App.view(root, "txtInputUSB")).setText(text);
		tap("btnSendUSB");
	}

	@Test
	public void connectOpensTheDeviceAtTheChosenBaudAndRemembersTheChoice() {
		attach(true);
		launch();
		final StringBuilder seen = new StringBuilder();
		final ArrayList<String> lists = new ArrayList<>();
		App.answer(() -> {
			View content = App.dialog().getWindow().getDecorView();
			App.texts(content, seen);
			for (Spinner sp : App.all(content, Spinner.class)) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < sp.getCount(); i++)
					sb.append(i > 0 ? "," : "").append(sp.getItemAtPosition(i));
				lists.add(sb.toString());
			}
		});
		openDialog(3, DialogInterface.BUTTON_POSITIVE);
		// The dialog lists its labels in this order, before whatever text follows them.
		assertTrue(seen.toString(), seen.toString().startsWith("USB Settings\nBaud rate\nData bit\nParity\nStop bit\n"));
		// Four spinners: baud rate, data bits, parity and stop bits; index 3 in the baud list is
		// 9600.
		assertEquals("[1200,2400,4800,9600,19200,38400,115200, 8,7,6,5, None,Even,Odd, 1,1.5,2]", lists.toString());
		assertEquals("USB CONNECTED", ShadowToast.getTextOfLatestToast());
		assertEquals(9600, CdcDevice.last.baud());
		assertEquals("USB CONNECTED\nBaud rate:9600\ndeviceInfo:", status());
		assertEquals(ORANGE, labelColor());
		// The baud spinner is disabled while the port is open.
		assertFalse(main.mostCurrent._spnrbaud.getObject().isEnabled());
		app.main.pause().stop().destroy();
		new App().launch();
		// A fresh App starts with the baud rate chosen in the last connect.
		assertEquals("9600", main.mostCurrent._spnrbaud.getSelectedItem());
	}

	@Test
	public void sentLineReachesTheDeviceAndItsBytesShowAsAsciiHexOrBinary() throws Exception {
		attach(true);
		launch();
		openDialog(-1, DialogInterface.BUTTON_POSITIVE);
		CdcDevice device = CdcDevice.last;
		// With no choice made and nothing remembered, the port opens at 115200.
		assertEquals(115200, device.baud());
		tap("cbCRUSB");
		tap("cbLFUSB");
		send("AT");
		// CR and LF are added after "AT": 41 54 0D 0A.
		assertEquals("41540D0A", device.received());
		device.writeIncomingData("OK".getBytes("ASCII"));
		app.waitFor(() -> log().endsWith("AT\nOK"));
		tap("rbHexUSB");
		device.writeIncomingData("OK".getBytes("ASCII"));
		// In hex mode each received byte is shown as two hex digits, here "OK" as 4F4B, appended
		// without a new line.
		app.waitFor(() -> log().endsWith("AT\nOK4F4B"));
		tap("rbBinaryUSB");
		device.writeIncomingData("O".getBytes("ASCII"));
		// each hex digit of 4F as a binary number of 4 digits: the byte's 8 bits
		app.waitFor(() -> log().endsWith("OK4F4B01001111"));
	}

	@Test
	public void tappingTheOrangeLabelDisconnectsAndConnectingAgainWorks() throws Exception {
		attach(true);
		launch();
		openDialog(3, DialogInterface.BUTTON_POSITIVE);
		CdcDevice first = CdcDevice.last;
		tap("lblConnUSB");
		assertEquals("USB Disconnected", status());
		assertEquals(WHITE, labelColor());
		assertTrue(main.mostCurrent._spnrbaud.getObject().isEnabled());
		try {
			// The shadow throws IllegalStateException for a closed connection, so reaching the
			// catch proves the port was closed.
			first.writeIncomingData(new byte[] { 1 });
			throw new AssertionError("the port still reads");
		} catch (IllegalStateException closed) {
		}
		openDialog(-1, DialogInterface.BUTTON_POSITIVE);
		assertNotSame(first, CdcDevice.last);
		// The second connect is a new connection and reuses the remembered 9600.
		assertEquals(9600, CdcDevice.last.baud());
		assertEquals(ORANGE, labelColor());
		tap("cbCRUSB");
		send("AT");
		// Only CR is on, so "AT" goes out as 41 54 0D, and the closed connection got nothing.
		assertEquals("41540D", CdcDevice.last.received());
		assertEquals("", first.received());
	}

	@Test
	public void notConnectedNoDeviceCancelAndNoPermissionOpenNothing() {
		launch();
		send("AT");
		assertEquals("Not connected", ShadowToast.getTextOfLatestToast());
		// Without an attached device, CONNECT only shows a toast and the label stays white.
		openDialog(3, DialogInterface.BUTTON_POSITIVE);
		assertEquals("No connected usb devices.", ShadowToast.getTextOfLatestToast());
		assertEquals(WHITE, labelColor());
		attach(true);
		ShadowToast.reset();
		// Neutral cancels the dialog: no toast and no connection.
		openDialog(3, DialogInterface.BUTTON_NEUTRAL);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(CdcDevice.last);
		// A device without permission is not opened, so no line coding is set and sending still
		// reports not connected.
		attach(false);
		openDialog(3, DialogInterface.BUTTON_POSITIVE);
		assertNull(CdcDevice.last);
		assertEquals(WHITE, labelColor());
		send("AT");
		assertEquals("Not connected", ShadowToast.getTextOfLatestToast());
	}
}
