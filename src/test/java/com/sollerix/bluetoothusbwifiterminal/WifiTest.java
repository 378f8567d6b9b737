/*
 * Drives the terminal's WIFI page under Robolectric against a loopback ServerSocket that acts as
 * the TCP peer. Each test launches the app, selects navigation item 2, and taps the connection
 * label, which opens a settings dialog that onNextDialog fills in once it shows. connect waits for
 * the connected toast, then accepts the app's socket into peer, so peer stays null until connect
 * has run. Bytes the app sends are read from peer, and bytes written to peer are awaited in the
 * page's log. The server and any peer are closed after each test.
 */
package com.sollerix.bluetoothusbwifiterminal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.Consumer;

/** The WIFI page's link to a TCP peer on 127.0.0.1, its address typed into the app's dialog. */
@RunWith(RobolectricTestRunner.class)
public class WifiTest {
	/**
	 * Label and log text colours the tests compare against: ORANGE while connected and for sent
	 * lines, WHITE once disconnected.
	 */
	static final int ORANGE = 0xFFFFA726, WHITE = 0xFFFFFFFF;
	final App app = new App();
	final ServerSocket server;
	Socket peer;
	View root;
	/** The IP and PORT fields of the last WIFI dialog. */
	final ArrayList<EditText> fields = new ArrayList<>();

	public WifiTest() throws Exception {
		// Port 0 lets the system pick a free port, read back with getLocalPort; the 5 s timeout
		// makes accept throw instead of hanging if the app never connects.
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(5000);
	}

	/**
	 * Runs after each test; peer is null when the test never reached connect.
	 */
	@After
	public void close() throws Exception {
		server.close();
		if (peer != null)
			peer.close();
	}

	void launch() {
		root = app.launch().getWindow().getDecorView();
		// Item index 2 is the WIFI page.
		main.mostCurrent.getActionBar().setSelectedNavigationItem(2);
		app.settle();
	}

	/** Acts on the next dialog that opens, once it is shown. */
	static void onNextDialog(Consumer<AlertDialog> action) {
		// Polls through App.answer up to 100 more times for a showing dialog other than the one
		// current at the call; if none appears, the action never runs.
		AlertDialog before = App.dialog();
		int[] tries = { 0 };
		Runnable[] check = new Runnable[1];
		check[0] = () -> {
			AlertDialog d = App.dialog();
			if (d != null && d != before && d.isShowing())
				action.accept(d);
			else if (tries[0]++ < 100)
				App.answer(check[0]);
		};
		App.answer(check[0]);
	}

	/** Taps the page's label, types the address into the dialog and presses the button. */
	void tapConnect(String ip, int port, int button) {
		onNextDialog(d -> {
			assertEquals("WIFI Settings", shadowOf(d).getTitle().toString());
			fields.clear();
			// Field 0 is used as IP and field 1 as PORT, in the order App.all returns them.
			fields.addAll(App.all(d.getWindow().getDecorView(), EditText.class));
			fields.get(0).setText(ip);
			fields.get(1).setText(String.valueOf(port));
			d.getButton(button).performClick();
		});
		// The dialog action is registered before the click that opens the dialog.
		App.view(root, "lblConnWIFI").performClick();
		app.settle();
	}

	void connect() throws Exception {
		tapConnect("127.0.0.1", server.getLocalPort(), DialogInterface.BUTTON_POSITIVE);
		// The toast is awaited first, so the app's connection is already pending when accept,
		// limited to 5 s, runs.
		app.waitFor(() -> "WIFI CONNECTED".equals(ShadowToast.getTextOfLatestToast()));
		peer = server.accept();
		peer.setSoTimeout(5000);
	}

	int color() {
		return ((TextView) App.view(root, "lblConnWIFI")).getCurrentTextColor();
	}

	String status() {
		return App.text(root, "lblStatusLogWIFI");
	}

	TextView log() {
		// The log TextView is the first child of the first child of the scroll view svLogWIFI.
		return (TextView) ((ViewGroup) ((ViewGroup) App.view(root, "svLogWIFI")).getChildAt(0)).getChildAt(0);
	}

	void send(String text) {
		((EditText) App.view(root, "txtInputWIFI")).setText(text);
		App.view(root, "btnSendWIFI").performClick();
		app.settle();
	}

	byte[] read(int n) throws Exception {
		return peer.getInputStream().readNBytes(n);
	}

	void receive(byte[] bytes, String logEnd) throws Exception {
		peer.getOutputStream().write(bytes);
		app.waitFor(() -> log().getText().toString().endsWith(logEnd));
	}

	static boolean suggests(View field, String item) {
		ListAdapter a = ((AutoCompleteTextView) field).getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (item.equals(a.getItem(i)))
				return true;
		return false;
	}

	@Test
	public void connectShowsStatusAndKeepsTheAddress() throws Exception {
		launch();
		connect();
		int port = server.getLocalPort();
		assertEquals("WiFi connected to 127.0.0.1:" + port, status());
		assertEquals(ORANGE, color());
		// suggestionlistWifi in the files dir keeps used addresses; sent commands go to a separate
		// suggestionlist, as the next test checks.
		assertTrue(Files.readAllLines(new File(App.app().getFilesDir(), "suggestionlistWifi").toPath()).contains("127.0.0.1"));
		assertTrue(suggests(fields.get(0), "127.0.0.1"));
	}

	@Test
	public void sendWritesCrLfAndLogsTheLineInOrange() throws Exception {
		launch();
		connect();
		((CheckBox) App.view(root, "cbCRWIFI")).setChecked(true);
		((CheckBox) App.view(root, "cbLFWIFI")).setChecked(true);
		send("AT");
		// With CR and LF checked, "AT" goes out as the bytes 65, 84, 13, 10.
		assertArrayEquals(new byte[] { 'A', 'T', 13, 10 }, read(4));
		Spanned log = (Spanned) log().getText();
		// Each logged line starts with a newline, so "AT" sits at indexes 1 to 3, where its orange
		// span is looked for.
		assertEquals("\nAT", log.toString());
		ForegroundColorSpan[] spans = log.getSpans(1, 3, ForegroundColorSpan.class);
		assertEquals(ORANGE, spans[0].getForegroundColor());
		assertTrue(Files.readAllLines(new File(App.app().getFilesDir(), "suggestionlist").toPath()).contains("AT"));
		assertTrue(suggests(App.view(root, "txtInputWIFI"), "AT"));
	}

	@Test
	public void receiveShowsAsciiHexAndBinary() throws Exception {
		launch();
		connect();
		send("AT");
		// Each receive waits until the log ends with the given text: ASCII appends "OK" on a new
		// line, hex mode appends "3A0A" with no separator, and binary mode shows 0x3A as 0011 and
		// 1010, the two 4-bit halves of 00111010.
		receive("OK".getBytes(), "\nAT\nOK");
		App.view(root, "rbHexWIFI").performClick();
		receive(new byte[] { 0x3A, 0x0A }, "OK3A0A");
		App.view(root, "rbBinaryWIFI").performClick();
		receive(new byte[] { 0x3A }, "3A0A" + "0011" + "1010");
	}

	@Test
	public void disconnectByTapAndByPeer() throws Exception {
		launch();
		connect();
		App.view(root, "lblConnWIFI").performClick();
		app.settle();
		assertEquals("WiFi Disconnected", status());
		assertEquals(WHITE, color());
		// -1 means end of stream: the app closed its side of the socket.
		assertEquals(-1, peer.getInputStream().read());
		connect();
		assertEquals(ORANGE, color());
		peer.close();
		// The app notices the peer's close asynchronously, so the colour is polled; afterwards the
		// IP and PORT fields of the last dialog must be enabled again.
		app.waitFor(() -> color() == WHITE);
		assertEquals("WiFi Disconnected", status());
		assertTrue(fields.get(0).isEnabled() && fields.get(1).isEnabled());
	}

	@Test
	public void settingsButtonOpensWifiSettingsThenTheDialogOnce() throws Exception {
		launch();
		// The negative button opens the system WIFI settings; the next resume reopens the WIFI
		// dialog once, the neutral press closes it, and a second pause and resume must leave
		// App.dialog unchanged.
		tapConnect("127.0.0.1", server.getLocalPort(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(App.app()).getNextStartedActivity().getAction());
		AlertDialog first = App.dialog();
		app.main.pause();
		onNextDialog(d -> d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick());
		app.main.resume();
		app.settle();
		AlertDialog again = App.dialog();
		assertTrue(again != first);
		assertEquals("WIFI Settings", shadowOf(again).getTitle().toString());
		app.main.pause();
		onNextDialog(d -> d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick());
		app.main.resume();
		app.settle();
		assertTrue(App.dialog() == again);
	}

	@Test
	public void errorsRefusedPortSendWhileNotConnectedAndReset() throws Exception {
		launch();
		// Binding port 0 and closing at once leaves a port nobody listens on, so the connect
		// attempt is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
		tapConnect("127.0.0.1", port, DialogInterface.BUTTON_POSITIVE);
		// String.valueOf turns a missing toast (null) into "null", so startsWith cannot throw.
		app.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error connecting: "));
		assertEquals(WHITE, color());
		connect();
		// Tapping the label while connected disconnects, so the send that follows gets "Not
		// connected" and the peer sees end of stream.
		App.view(root, "lblConnWIFI").performClick();
		send("AT");
		assertEquals("Not connected", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, peer.getInputStream().read());
		connect();
		// Linger 0 makes close send a TCP reset, so the app reports "Error in connection" instead
		// of a clean end.
		peer.setSoLinger(true, 0);
		peer.close();
		app.waitFor(() -> color() == WHITE);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error in connection: "));
		assertEquals("WiFi Disconnected", status());
		connect();
		assertEquals(ORANGE, color());
	}
}
