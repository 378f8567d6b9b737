/*
 * Checks the SAVE, clear and lock tools of the BT, USB and WIFI terminal pages, using a WifiTest
 * helper that launches the app, connects its Wi-Fi link to a local peer and sends or receives
 * lines. save answers the next Save dialog and returns the name it offered, tap clicks a view by
 * tag and settles, and logFile locates a page's log file under external storage. The constructor
 * gives each test its own WifiTest, and close shuts its link after the test.
 */
package com.sollerix.bluetoothusbwifiterminal;

import static com.sollerix.bluetoothusbwifiterminal.App.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The log tools of the terminal pages, driven over the Wi-Fi link. */
@RunWith(RobolectricTestRunner.class)
public class LogToolsTest {
	private final WifiTest link;

	public LogToolsTest() throws Exception {
		link = new WifiTest();
	}

	@After
	public void close() throws Exception {
		link.close();
	}

	@SuppressWarnings("deprecation")
	static File logFile(String page, String name) {
		// Each page logs to its own folder, MultiTerminal/Log/<page>, as <name>.txt.
		return new File(Environment.getExternalStorageDirectory(), "MultiTerminal/Log/" + page + "/" + name + ".txt");
	}

	/**
	 * Matches the offered file name: two dash-separated numbers of one or two digits without
	 * leading zero, four digits, two spaces, then three dot-separated numbers without leading
	 * zero.
	 */
	static final String STAMP = "[1-9]\\d?-[1-9]\\d?-\\d{4}  (0|[1-9]\\d?)\\.(0|[1-9]\\d?)\\.(0|[1-9]\\d?)";

	/** Taps the page's SAVE, types the name over the offered one and presses Start logging; returns the offered name. */
	String save(String page, String name) {
		String[] offered = new String[1];
		WifiTest.onNextDialog(d -> {
			assertEquals("Save", shadowOf(d).getTitle().toString());
			ArrayList<EditText> e = App.all(d.getWindow().getDecorView(), EditText.class);
			// Reads the suggested name before it is typed over, so tests can find the file written
			// when the name is left empty.
			offered[0] = e.get(0).getText().toString();
			e.get(0).setText(name);
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		});
		tap("lblSavLog" + page);
		return offered[0];
	}

	void tap(String tag) {
		App.view(link.root, tag).performClick();
		link.app.settle();
	}

	int saveColor() {
		return ((TextView) App.view(link.root, "lblSavLogWIFI")).getCurrentTextColor();
	}

	TextView log(String page) {
		return (TextView) ((ViewGroup) ((ViewGroup) App.view(link.root, "svLog" + page)).getChildAt(0)).getChildAt(0);
	}

	@Test
	public void saveLogWritesTheWholeLogAfterEveryLine() throws Exception {
		link.launch();
		link.connect();
		link.send("AT");
		String offered = save("WIFI", "session1");
		// The Save dialog offers a stamp-shaped name, and SAVE turns orange once logging starts.
		assertTrue(offered, offered.matches(STAMP));
		assertEquals(WifiTest.ORANGE, saveColor());
		File f = logFile("WIFI", "session1");
		assertEquals("\nAT", read(f));
		link.receive("OK".getBytes(), "OK");
		assertEquals("\nAT\nOK", read(f));
		link.send("ATI");
		assertEquals("\nAT\nOK\nATI", read(f));
		tap("lblSavLogWIFI");
		assertEquals("Logging stopped..!", ShadowToast.getTextOfLatestToast());
		assertEquals(WifiTest.WHITE, saveColor());
		link.send("AT2");
		// Once logging has stopped, new lines no longer reach the file.
		assertEquals("\nAT\nOK\nATI", read(f));
		// Saving with an empty name makes the app use the stamped name it offered, and the new
		// file holds the whole log kept so far.
		String stamped = save("WIFI", "");
		assertTrue(ShadowToast.showedToast("file saved with date&time stamp"));
		assertEquals("\nAT\nOK\nATI\nAT2", read(logFile("WIFI", stamped)));
		// Nothing was sent on BT or USB, so their log files are created but hold no text.
		for (String page : new String[] { "BT", "USB" }) {
			save(page, "empty");
			assertEquals("", read(logFile(page, "empty")));
		}
	}

	@Test
	public void cancelledSaveStartsNoLog() throws Exception {
		link.launch();
		link.connect();
		for (String page : new String[] { "BT", "USB", "WIFI" }) {
			// Neutral cancels the dialog on each page, so no logging flag is set and no WIFI log
			// folder appears.
			WifiTest.onNextDialog(d -> d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick());
			tap("lblSavLog" + page);
		}
		link.send("AT");
		assertFalse(logFile("WIFI", "x").getParentFile().exists());
		assertFalse(main._logflagbt || main._logflagusb);
		assertEquals(WifiTest.WHITE, saveColor());
	}

	@Test
	public void clearEmptiesTheKeptLogAndStartsANewStampedFile() throws Exception {
		link.launch();
		link.connect();
		save("WIFI", "session2");
		link.send("AT");
		tap("lblLogClrWIFI");
		assertEquals("", log("WIFI").getText().toString());
		// Pause and resume do not bring the cleared text back.
		link.app.main.pause().resume();
		link.app.settle();
		assertEquals("", log("WIFI").getText().toString());
		link.send("B");
		// Clearing ends the named file at what it held before; the next line "B" goes to exactly
		// one new stamped file.
		assertEquals("\nAT", read(logFile("WIFI", "session2")));
		ArrayList<String> stamped = new ArrayList<>();
		for (File f : logFile("WIFI", "x").getParentFile().listFiles())
			if (f.getName().matches(STAMP + "\\.txt") && read(f).equals("\nB"))
				stamped.add(f.getName());
		assertEquals(1, stamped.size());
	}

	@Test
	public void lockTogglesTheLogViewOnEachPage() {
		link.launch();
		for (String page : new String[] { "BT", "USB", "WIFI" }) {
			TextView lock = App.view(link.root, "lblLogEnable" + page);
			assertEquals("\uE899", lock.getText().toString());
			assertFalse(log(page).isEnabled());
			tap("lblLogEnable" + page);
			assertEquals("\uE898", lock.getText().toString());
			assertTrue(log(page).isEnabled());
			tap("lblLogEnable" + page);
			assertEquals("\uE899", lock.getText().toString());
			assertFalse(log(page).isEnabled());
		}
	}

	@Test
	public void logPanelGrowsWithTheTextAndScrollsToTheEnd() throws Exception {
		link.launch();
		link.connect();
		ScrollView sv = App.view(link.root, "svLogWIFI");
		View panel = sv.getChildAt(0);
		TextView log = log("WIFI");
		// The panel's height before any text, which it keeps while the text still fits.
		int area = panel.getHeight();
		boolean grown = false;
		for (int i = 0; i < 8; i++) {
			link.send("line " + i);
			// The panel needs the text layout's height plus 100; once that exceeds its first
			// height it grows to fit and the view scrolls to its end, else the scroll stays at 0.
			int need = log.getLayout().getHeight() + 100;
			grown = need > area;
			assertEquals(grown ? need : area, panel.getHeight());
			assertEquals(panel.getHeight(), log.getHeight());
			assertEquals(grown ? panel.getHeight() - sv.getHeight() : 0, sv.getScrollY());
		}
		// Eight lines are enough to make the panel grow at least once.
		assertTrue(grown);
	}
}
