/*
 * Drives main's Bluetooth page in Robolectric through App. start() sets up a shadow adapter with
 * two bonded devices and launches the app. socket() returns the shadow socket that the app will
 * connect with, so a test can feed bytes into it and read what the app writes. tap() posts the
 * answer to the modal dialog before the click that opens it, and settle and waitFor then pump the
 * main looper and the started services. The tests check the label colour, the status text, the
 * log, toasts and the saved settings.
 */
package com.sollerix.bluetoothusbwifiterminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.UUID;

/** The Bluetooth page: paired devices, connect, send, receive, disconnect and settings. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
	/**
	 * The connection label turns this colour once connected. Tests wait for it, and they treat
	 * white (0xFFFFFFFF) as disconnected.
	 */
	private static final int ORANGE = 0xFFFFA726;
	private static final String MAC1 = "00:11:22:33:44:55", MAC2 = "98:D3:31:F5:A1:02";
	/**
	 * JUnit makes a new instance for each test, so each test starts with the statics reset.
	 */
	private final App app = new App();
	private View root;
	/** The last dialog that tap() answered, and the texts of its radio buttons. */
	private AlertDialog picker;
	/**
	 * This list grows with every tap and is never cleared.
	 */
	private final ArrayList<String> listed = new ArrayList<>();

	/** Two bonded devices, the adapter on or off, then the app's start. */
	private void start(boolean enabled) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(enabled);
		BluetoothDevice d1 = ShadowBluetoothDevice.newInstance(MAC1), d2 = ShadowBluetoothDevice.newInstance(MAC2);
		shadowOf(d1).setName("HC-05");
		shadowOf(d2).setName("HC-06");
		// A LinkedHashSet keeps the order d1, d2, so the paired list shows HC-05 first and radio
		// index 1 is HC-06.
		shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(d1, d2)));
		root = app.launch().getWindow().getDecorView();
	}

	/** The socket that the device gives to the next RFCOMM connection. */
	private static BluetoothSocket socket() throws Exception {
		// 00001101-0000-1000-8000-00805F9B34FB is the standard serial port profile UUID.
		return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC2)
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
	}

	/** Taps the view; in the dialog that opens, taps the radio buttons given, then the button. */
	private void tap(String tag, int button, int... choices) {
		// The answer is posted first because the dialog opens during performClick below; the
		// handler runs it once the dialog is up.
		App.answer(() -> {
			AlertDialog d = picker = App.dialog();
			ArrayList<RadioButton> rbs = App.all(d.getWindow().getDecorView(), RadioButton.class);
			for (RadioButton rb : rbs)
				listed.add(rb.getText().toString());
			// The choices are clicked in order, so 0 then 1 ends on HC-06, the device the connect
			// test expects.
			for (int c : choices)
				rbs.get(c).performClick();
			d.getButton(button).performClick();
		});
		((View) App.view(root, tag)).performClick();
		app.settle();
	}

	private String status() {
		return App.text(root, "lblStatusLogBT");
	}

	private int labelColor() {
		return ((TextView) App.view(root, "lblConnBT")).getCurrentTextColor();
	}

	private String log() {
		return main.mostCurrent._txtlogbt.getText();
	}

	/** Connects to HC-06 and waits for the connection. */
	private void connect() {
		tap("lblConnBT", DialogInterface.BUTTON_POSITIVE, 1);
		app.waitFor(() -> labelColor() == ORANGE);
	}

	@Test
	public void connectToTheChosenPairedDevice() throws Exception {
		start(true);
		// The socket is taken before connecting so the test holds the one the app will use.
		BluetoothSocket socket = socket();
		tap("lblConnBT", DialogInterface.BUTTON_POSITIVE, 0, 1);
		assertEquals("Paired devices", shadowOf(picker).getTitle().toString());
		// Each radio text is the device name, a newline, then the MAC.
		assertEquals(Arrays.asList("HC-05\n" + MAC1, "HC-06\n" + MAC2), listed);
		assertEquals("connecting to:HC-06", ((ShadowProgressDialog) shadowOf(ShadowDialog.getLatestDialog())).getMessage().toString());
		app.waitFor(() -> labelColor() == ORANGE);
		assertTrue(socket.isConnected());
		assertEquals("BLUETOOTH CONNECTED", ShadowToast.getTextOfLatestToast());
		assertEquals(" CONNECTED\n Device name: HC-06\n MAC Address:" + MAC2, status());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A successful connection keeps the name and MAC in the in-memory settings.
		assertEquals("HC-06 " + MAC2, statemanager._settings.getProperty("btSavedName") + " " + statemanager._settings.getProperty("btSavedMac"));
	}

	@Test
	public void sendAndReceiveInAsciiHexAndBinary() throws Exception {
		start(true);
		BluetoothSocket socket = socket();
		connect();
		((TextView) App.view(root, "txtInputBT")).setText("AT");
		((View) App.view(root, "cbCRBT")).performClick();
		((View) App.view(root, "cbLFBT")).performClick();
		((View) App.view(root, "btnSendBT")).performClick();
		byte[] sent = new byte[4];
		// The write happens off the main thread, so the test waits until all 4 bytes are in the
		// sink.
		app.waitFor(() -> available(socket) >= 4);
		shadowOf(socket).getOutputStreamSink().read(sent);
		// 'A' is 65 and 'T' is 84; the CR and LF check boxes add 13 and 10.
		assertEquals("[65, 84, 13, 10]", Arrays.toString(sent));
		assertTrue(log().endsWith("\nAT"));
		receive(socket, "rbAsciiBT", new byte[] { 'O', 'K' }, "\nOK");
		// In hex mode "OK" is logged as 4F4B, appended right after the earlier OK with no newline.
		receive(socket, "rbHexBT", new byte[] { 'O', 'K' }, "OK4F4B");
		// 0x3A is logged as its eight bits, 00111010.
		receive(socket, "rbBinaryBT", new byte[] { 0x3A }, "4F4B00111010");
	}

	private static int available(BluetoothSocket socket) {
		try {
			// available throws a checked exception; wrapping it lets the method be used inside a
			// lambda.
			return shadowOf(socket).getOutputStreamSink().available();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	private void receive(BluetoothSocket socket, String radio, byte[] bytes, String logEnd) throws Exception {
		((View) App.view(root, radio)).performClick();
		// Settling lets the mode change take effect before the bytes arrive.
		app.settle();
		shadowOf(socket).getInputStreamFeeder().write(bytes);
		app.waitFor(() -> log().endsWith(logEnd));
	}

	@Test
	public void disconnectThenConnectAgainThenTheDeviceCloses() throws Exception {
		start(true);
		BluetoothSocket first = socket();
		connect();
		((View) App.view(root, "lblConnBT")).performClick();
		assertEquals("BLUETOOTH DISCONNECTED", status());
		assertEquals(0xFFFFFFFF, labelColor());
		assertFalse(first.isConnected());
		// The test waits until the stream is closed before connecting again.
		app.waitFor(() -> !starter._astreamsbt.IsInitialized());
		ShadowBluetoothDevice.reset(); // the device takes a new connection
		BluetoothSocket second = socket();
		connect();
		assertEquals("BLUETOOTH CONNECTED", ShadowToast.getTextOfLatestToast());
		assertTrue(status().startsWith(" CONNECTED"));
		shadowOf(second).getInputStreamFeeder().write("hi".getBytes());
		app.waitFor(() -> log().endsWith("hi"));
		// Closing the feeder ends the app's input stream, which the app handles as the device
		// dropping the link.
		shadowOf(second).getInputStreamFeeder().close();
		app.waitFor(() -> labelColor() == 0xFFFFFFFF);
		assertEquals("BLUETOOTH DISCONNECTED", status());
		assertEquals("Connection Terminated", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsOpenTheBluetoothScreenAndTheDialogComesBackOnce() {
		start(true);
		tap("lblConnBT", DialogInterface.BUTTON_NEGATIVE);
		// The negative button opens the system Bluetooth settings.
		assertEquals("android.settings.BLUETOOTH_SETTINGS", shadowOf(App.app()).getNextStartedActivity().getAction());
		AlertDialog first = App.dialog();
		// A pause and resume is a return from settings; the paired list opens again on resume.
		app.main.pause().resume();
		App.answer(DialogInterface.BUTTON_NEUTRAL); // runs after the activity's own resume
		app.settle();
		AlertDialog again = App.dialog();
		assertNotSame(first, again);
		assertEquals("Paired devices", shadowOf(again).getTitle().toString());
		// A second return must not reopen the list, so the same dialog stays the latest.
		app.main.pause().resume();
		App.answer(() -> App.dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick());
		app.settle();
		assertSame(again, App.dialog());
		// The settings button opens the paired list anew.
		tap("btnBTConnSet", DialogInterface.BUTTON_NEUTRAL);
		assertNotSame(again, App.dialog());
		assertEquals("Paired devices", shadowOf(App.dialog()).getTitle().toString());
	}

	@Test
	public void notConnectedNoDeviceRefusedConnectionAndAdapterOff() throws Exception {
		start(false);
		((View) App.view(root, "btnSendBT")).performClick();
		assertEquals("Not connected", ShadowToast.getTextOfLatestToast());
		// adapter off: enabled first, then the list; Connect with nothing chosen
		// the list opens after a wait that runs the main thread's messages
		App.onDialog("Paired devices", d -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		((View) App.view(root, "lblConnBT")).performClick();
		app.settle();
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(ShadowToast.showedToast("Enabling Bluetooth adapter..."));
		assertEquals("No device selected", ShadowToast.getTextOfLatestToast());
		// the device refuses the connection
		socket().close();
		tap("lblConnBT", DialogInterface.BUTTON_POSITIVE, 0);
		app.waitFor(() -> "Error connecting: BT device not found ".equals(ShadowToast.getTextOfLatestToast()));
		// On failure the progress dialog is closed, the label stays white and the connected flag
		// stays false.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0xFFFFFFFF, labelColor());
		assertFalse(starter._btconnected);
	}
}
