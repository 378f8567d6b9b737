/*
 * Drives the command list activity under Robolectric: it opens the list from main's menu, loads
 * comma-separated command files from external storage, and checks what reaches a local TCP peer
 * over the Wi-Fi link, what the list's own log shows and which settings survive leaving the
 * screen. Each test starts main with App.launch and opens the list with openList; tests that need
 * a link call connectWifi first, so that server and peer exist, and closePeer releases both after
 * every test. Dialogs are answered by a callback registered with App.answer or fillDialog before
 * the tap that opens them.
 */
package com.sollerix.bluetoothusbwifiterminal;

import static com.sollerix.bluetoothusbwifiterminal.App.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The command list screen: a command file, sending on the selected link, its own log, its state. */
@RunWith(RobolectricTestRunner.class)
public class CommandListTest {
	/**
	 * Colour the list uses for the text it sends, and for SAVE while logging is on.
	 */
	private static final int ORANGE = 0xFFFFA726;
	private final App app = new App();
	/**
	 * Controller of the list activity that is currently open; openList replaces it and leaveList
	 * takes it down.
	 */
	private ActivityController<commandlist> list;
	private ServerSocket server;
	/**
	 * Loopback server and the socket it accepted from the app; both stay null in tests that never
	 * call connectWifi.
	 */
	private Socket peer;

	/**
	 * Runs after every test, so the port is freed even when an assertion failed.
	 */
	@After
	public void closePeer() throws IOException {
		if (peer != null)
			peer.close();
		if (server != null)
			server.close();
	}

	/**
	 * Writes a UTF-8 file under external storage, creating the folder first, and returns the file.
	 */
	static File storage(String dir, String name, String text) throws IOException {
		File d = new File(Environment.getExternalStorageDirectory(), dir);
		d.mkdirs();
		return Files.write(new File(d, name).toPath(), text.getBytes(StandardCharsets.UTF_8)).toFile();
	}

	/** main's menu "Command List": main pauses and the command list comes to the front. */
	static ActivityController<commandlist> openList(App app) {
		// Main only asks for the list through an Intent; the test then builds the activity from
		// that Intent by hand.
		App.tapMenu(app.main.get(), "Command List");
		app.settle();
		Intent open = shadowOf(App.app()).getNextStartedActivity();
		// Main is paused before the list is created, in the order Android uses when a new activity
		// comes to the front.
		app.main.pause();
		// setup() runs create, start and resume, so the list has loaded its saved state when this
		// returns.
		ActivityController<commandlist> list = Robolectric.buildActivity(commandlist.class, open).setup();
		app.settle();
		return list;
	}

	private View openList() {
		list = openList(app);
		return list.get().getWindow().getDecorView();
	}

	private void leaveList() {
		list.get().finish();
		// Takes the list through pause, stop and destroy, so whatever it stores on leaving is
		// stored before main resumes.
		list.pause().stop().destroy();
		app.main.resume();
		app.settle();
	}

	/** Types into the next dialog's edit boxes, in order, then presses its positive button. */
	static void fillDialog(String... texts) {
		App.answer(() -> {
			// Text boxes are filled in the order they appear in the dialog's view tree, so
			// texts[i] goes to the i-th EditText.
			ArrayList<EditText> e = App.all(App.dialog().getWindow().getDecorView(), EditText.class);
			for (int i = 0; i < texts.length; i++)
				e.get(i).setText(texts[i]);
			App.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		});
	}

	/** WIFI tab on main, its CONNECT with a local server's address typed into IP and PORT. */
	private void connectWifi() throws IOException {
		// Port 0 lets the system pick a free port, and the backlog of 1 is enough for the single
		// connection the app makes.
		server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		main m = app.main.get();
		m.getActionBar().setSelectedNavigationItem(2);
		app.settle();
		// The address dialog appears only once CONNECT is tapped, so its answer is registered
		// before the tap.
		fillDialog("127.0.0.1", String.valueOf(server.getLocalPort()));
		App.view(m.getWindow().getDecorView(), "lblConnWIFI").performClick();
		// accept() is called only after starter reports the link up, so the connection is already
		// queued and accept returns at once.
		app.waitFor(() -> starter._wificonnected);
		peer = server.accept();
		// A five-second read timeout makes a missing byte fail the test instead of blocking it.
		peer.setSoTimeout(5000);
	}

	private String received(int n) throws IOException {
		// ISO-8859-1 turns each byte into one char, so the result is exactly n chars long whatever
		// bytes arrive.
		return new String(peer.getInputStream().readNBytes(n), StandardCharsets.ISO_8859_1);
	}

	/** LOAD, then a tap on the named file; returns the names the dialog listed. */
	private CharSequence[] load(View root, String name) {
		// A one-element array, because the lambda can only capture effectively final locals; it is
		// filled when the file dialog shows.
		CharSequence[][] shown = new CharSequence[1][];
		App.answer(() -> {
			ShadowAlertDialog d = shadowOf(App.dialog());
			shown[0] = d.getItems();
			// If the name is not listed, indexOf gives -1 and no item is picked.
			d.clickOnItem(Arrays.asList(shown[0]).indexOf(name));
		});
		App.view(root, "lblCmdLoad").performClick();
		app.settle();
		return shown[0];
	}

	private void tapItem(View root, int position) {
		ListView lv = App.view(root, "lvCommands");
		// performItemClick needs a row view, so one is built from the adapter; the position also
		// serves as the row id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		app.settle();
	}

	static String row(View root, int position) {
		ListView lv = App.view(root, "lvCommands");
		ViewGroup r = (ViewGroup) lv.getAdapter().getView(position, null, lv);
		// Joins the row's command and description with "/"; a line without a comma, such as "ATZ",
		// gives "ATZ/".
		return ((TextView) r.getChildAt(0)).getText() + "/" + ((TextView) r.getChildAt(1)).getText();
	}

	static int rows(View root) {
		return ((ListView) App.view(root, "lvCommands")).getAdapter().getCount();
	}

	private static TextView log(View root) {
		// The log TextView is the first child of the single panel inside the svLogCmd scroll view.
		return (TextView) ((ViewGroup) ((ViewGroup) App.view(root, "svLogCmd")).getChildAt(0)).getChildAt(0);
	}

	private static void check(View root, String tag, boolean checked) {
		((CheckBox) App.view(root, tag)).setChecked(checked);
	}

	private void send(View root, String text) {
		((EditText) App.view(root, "txtCmdNew")).setText(text);
		App.view(root, "btnCmdSend").performClick();
		app.settle();
	}

	@Test
	public void loadFillsListAndSuggestionsAndComesBackOnResume() throws IOException {
		app.launch();
		// The blank line is dropped and "ATZ" has no description, so three rows result; notes.csv
		// is not offered because only the .txt files are listed.
		storage("MultiTerminal/Commands List", "cmds.txt", "AT,attention\n\nATI,info\nATZ");
		storage("MultiTerminal/Commands List", "empty.txt", "");
		storage("MultiTerminal/Commands List", "notes.csv", "X,y");
		View root = openList();
		assertArrayEquals(new CharSequence[] { "cmds.txt", "empty.txt" }, load(root, "cmds.txt"));
		assertEquals(3, rows(root));
		assertEquals("AT/attention", row(root, 0));
		assertEquals("ATI/info", row(root, 1));
		assertEquals("ATZ/", row(root, 2));
		AutoCompleteTextView box = App.view(root, "txtCmdNew");
		assertEquals(3, box.getAdapter().getCount());
		// The suggestions hold the command of each row, without its description.
		assertEquals("AT ATZ", box.getAdapter().getItem(0) + " " + box.getAdapter().getItem(2));
		// The chosen file's name is kept in settings under "chosenName", so reopening the list
		// shows the same rows without another LOAD.
		assertEquals("cmds.txt", statemanager._settings.getProperty("chosenName"));
		leaveList();
		root = openList();
		assertEquals("ATZ/", row(root, 2));
		// A file with no bytes leaves the list as it was and only shows a toast.
		load(root, "empty.txt");
		assertEquals("Empty file", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappedAndTypedCommandsGoOutOnTheWifiLinkAndShowInOrange() throws IOException {
		app.launch();
		storage("MultiTerminal/Commands List", "cmds.txt", "AT,attention\nATI,info");
		connectWifi();
		View root = openList();
		load(root, "cmds.txt");
		// With cbCmdDirect off, a tap only copies the command into the input box.
		tapItem(root, 0);
		assertEquals("AT", App.text(root, "txtCmdNew"));
		check(root, "cbCmdDirect", true);
		check(root, "cbCR", true);
		check(root, "cbLF", true);
		// With cbCmdDirect, CR and LF on, a tap sends at once with "\r\n" added, 3 + 2 = 5 bytes,
		// and clears the input box.
		tapItem(root, 1);
		assertEquals("ATI\r\n", received(5));
		assertEquals("", App.text(root, "txtCmdNew"));
		check(root, "cbCR", false);
		send(root, "AT+GMR");
		assertEquals("AT+GMR\n", received(7));
		check(root, "cbLF", false);
		check(root, "cbCR", true);
		send(root, "Z");
		assertEquals("Z\r", received(2));
		Spanned text = (Spanned) log(root).getText();
		// Each sent command is logged on a new line with the line ending it was sent with; three
		// sends give three orange spans.
		assertEquals("\nATI\r\n\nAT+GMR\n\nZ\r", text.toString());
		for (ForegroundColorSpan s : text.getSpans(0, text.length(), ForegroundColorSpan.class))
			assertEquals(ORANGE, s.getForegroundColor());
		assertEquals(3, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
	}

	@Test
	public void dataArrivingWhileTheListIsInFrontShowsInItsLogOnANewLine() throws IOException {
		app.launch();
		connectWifi();
		View root = openList();
		send(root, "AT");
		assertEquals("AT", received(2));
		peer.getOutputStream().write("OK".getBytes(StandardCharsets.US_ASCII));
		// The peer's bytes reach the log through the socket rather than inside this call, so the
		// test waits for the text instead of asserting at once.
		app.waitFor(() -> log(root).getText().toString().equals("\nAT\nOK"));
	}

	@Test
	public void clearLockAndSaveWorkOnTheListLog() throws IOException {
		app.launch();
		connectWifi();
		View root = openList();
		TextView lock = App.view(root, "lblLogEnableCmd");
		// The log view starts disabled; each tap on the lock flips both its glyph and whether the
		// log view is enabled.
		lock.performClick();
		assertEquals("\uE898", lock.getText().toString());
		assertTrue(log(root).isEnabled());
		lock.performClick();
		assertEquals("\uE899", lock.getText().toString());
		assertFalse(log(root).isEnabled());
		TextView save = App.view(root, "lblSavLogCmd");
		// The neutral button cancels the Save dialog, so the send after it must create no CMD log
		// folder.
		App.answer(() -> App.dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick());
		save.performClick();
		send(root, "AT");
		assertFalse(new File(Environment.getExternalStorageDirectory(), "MultiTerminal/Log/CMD").exists());
		// Naming the file "session" starts logging: the file at once holds the log so far, and
		// SAVE turns orange.
		fillDialog("session");
		save.performClick();
		app.settle();
		assertEquals(ORANGE, save.getCurrentTextColor());
		File file = new File(Environment.getExternalStorageDirectory(), "MultiTerminal/Log/CMD/session.txt");
		assertEquals("\nAT", read(file));
		peer.getOutputStream().write("OK".getBytes(StandardCharsets.US_ASCII));
		// Received lines are written to the file as they arrive, so the test waits until the file
		// holds both lines.
		app.waitFor(() -> {
			try {
				return read(file).equals("\nAT\nOK");
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		});
		// Clear empties the log view; the next tap on SAVE, while logging is on, stops logging and
		// turns SAVE back to white.
		App.view(root, "lblLogClrCmd").performClick();
		app.settle();
		assertEquals("", log(root).getText().toString());
		save.performClick();
		assertEquals("Logging stopped..!", ShadowToast.getTextOfLatestToast());
		assertEquals(0xFFFFFFFF, save.getCurrentTextColor());
	}

	@Test
	public void boxesAndInputSurviveLeavingTheScreen() {
		app.launch();
		View root = openList();
		check(root, "cbCR", true);
		check(root, "cbLF", true);
		check(root, "cbCmdDirect", true);
		((EditText) App.view(root, "txtCmdNew")).setText("AT+RST");
		leaveList();
		root = openList();
		// Checkboxes and the typed command survive the list being destroyed and opened again.
		assertTrue(((CheckBox) App.view(root, "cbCR")).isChecked());
		assertTrue(((CheckBox) App.view(root, "cbLF")).isChecked());
		assertTrue(((CheckBox) App.view(root, "cbCmdDirect")).isChecked());
		assertEquals("AT+RST", App.text(root, "txtCmdNew"));
	}

	@Test
	public void withTheSelectedTabsLinkDownNothingIsSentOrLogged() throws IOException {
		app.launch();
		storage("MultiTerminal/Commands List", "cmds.txt", "AT,attention\nATI,info");
		View root = openList();
		load(root, "cmds.txt");
		check(root, "cbCmdDirect", true);
		// With no link up on the selected tab, a direct send only shows a toast and logs nothing.
		tapItem(root, 0);
		assertEquals("Not connected", ShadowToast.getTextOfLatestToast());
		assertEquals("", log(root).getText().toString());
		leaveList();
		// The WIFI tab, index 2, is selected; its link was never connected, so the typed send is
		// refused too.
		app.main.get().getActionBar().setSelectedNavigationItem(2);
		app.settle();
		root = openList();
		// Reset so the toast asserted next can only come from this send.
		ShadowToast.reset();
		send(root, "AT");
		assertEquals("Not connected", ShadowToast.getTextOfLatestToast());
		assertEquals("", log(root).getText().toString());
	}
}
