/*
 * Exercises main's start-up and navigation under Robolectric: the three tabs with their views on
 * each page, the starter service and its ongoing notification, the options menu and what each
 * entry starts, the exit and back-key confirmations, and state restored after a pause or a fresh
 * App. Each test begins with App.launch and drives main through its views, menu and action bar.
 * Values saved on destroy are checked in statemanager._settings and by launching again.
 */
package com.sollerix.bluetoothusbwifiterminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;

/** The app's start, its tabs and pager, its menu and its saved state. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final App app = new App();

	/**
	 * Calls onCreateOptionsMenu straight on a RoboMenu and returns the titles in menu order.
	 */
	private static ArrayList<String> menuTitles(android.app.Activity a, RoboMenu menu) {
		a.onCreateOptionsMenu(menu);
		ArrayList<String> titles = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++)
			titles.add(menu.getItem(i).getTitle().toString());
		return titles;
	}

	/** Taps the menu item; the answer to the dialog it opens is posted after the tap. */
	private void tap(String title, int dialogButton) {
		App.tapMenu(app.main.get(), title);
		// A button of 0 means the item opens no dialog, so no answer is registered.
		if (dialogButton != 0)
			App.answer(dialogButton);
		app.settle();
	}

	@Test
	public void startShowsTabsPagesNotificationAndMenu() {
		main m = app.launch();
		ActionBar bar = m.getActionBar();
		assertEquals(3, bar.getTabCount());
		assertEquals("BT USB WIFI", bar.getTabAt(0).getText() + " " + bar.getTabAt(1).getText() + " " + bar.getTabAt(2).getText());
		View root = m.getWindow().getDecorView();
		for (String page : new String[] { "BT", "USB", "WIFI" })
			for (String view : new String[] { "lblConn", "lblStatusLog", "rbAscii", "rbHex", "rbBinary", "svLog", "txtInput", "btnSend",
					"cbCR", "cbLF", "lblLogClr", "lblLogEnable", "lblSavLog", "pnlAd" })
				assertNotNull(page + " " + view, root.findViewWithTag(view + page));
		assertTrue(app.running(starter.class));
		// Tests the ongoing bit with arithmetic: for a one-bit flag F, flags % 2F >= F holds only
		// when that bit is set; with F = 2, flags 3 gives 3 >= 2, while flags 1 gives 1 < 2.
		assertTrue(shadowOf(App.app().getSystemService(NotificationManager.class)).getAllNotifications().get(0).flags
				% (2 * android.app.Notification.FLAG_ONGOING_EVENT) >= android.app.Notification.FLAG_ONGOING_EVENT);
		assertEquals(Arrays.asList("Command List", "Share Log", "Share App", "Buy Pro(No Ads)", "About", "Exit"),
				menuTitles(m, new RoboMenu(m)));
	}

	@Test
	public void tabsAndPagerFollowEachOtherAndTheTabIsRemembered() {
		main m = app.launch();
		m.getActionBar().setSelectedNavigationItem(1);
		app.settle();
		assertEquals(1, main.mostCurrent._vp.getCurrentPage());
		View pager = (View) main.mostCurrent._vp.getObject();
		long t = SystemClock.uptimeMillis();
		// A left swipe from x 250 to x 50 within 50 ms moves the pager from page 1 to page 2, and
		// the selected tab follows it.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 110, 0));
		app.settle();
		assertEquals(2, main.mostCurrent._vp.getCurrentPage());
		assertEquals(2, m.getActionBar().getSelectedNavigationIndex());
		app.main.pause().stop().destroy();
		// Destroying main stores the tab index under the "tabindux" key, and the next launch opens
		// on that tab and page.
		assertEquals("2", statemanager._settings.getProperty("tabindux"));
		main again = app.launch();
		assertEquals(2, again.getActionBar().getSelectedNavigationIndex());
		assertEquals(2, main.mostCurrent._vp.getCurrentPage());
	}

	@Test
	public void menuAboutShareBuyAndCommandList() {
		main m = app.launch();
		tap("About", DialogInterface.BUTTON_POSITIVE);
		// The About dialog shows the version in its message; the positive button closes it.
		assertTrue(shadowOf(App.dialog()).getMessage().toString().contains("version:  1.170605"));
		tap("Share App", 0);
		Intent chooser = shadowOf(App.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.sollerix.bluetoothusbwifiterminal",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		m.getActionBar().setSelectedNavigationItem(2);
		// Share Log shares the log of the selected tab, here WIFI.
		main.mostCurrent._txtlogwifi.setText("OK from the peer");
		tap("Share Log", 0);
		assertEquals("OK from the peer",
				((Intent) shadowOf(App.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		tap("Buy Pro(No Ads)", 0);
		assertEquals("market://details?id=com.sollerix.bluetoothusbwifiterminalPro", shadowOf(App.app()).getNextStartedActivity().getDataString());
		tap("Command List", 0);
		Intent open = shadowOf(App.app()).getNextStartedActivity();
		assertEquals(commandlist.class.getName(), open.getComponent().getClassName());
		// Main is paused before the list is built, in the order Android uses when an activity is
		// started.
		app.main.pause();
		commandlist c = Robolectric.buildActivity(commandlist.class, open).setup().get();
		app.settle();
		assertNotNull(c.getWindow().getDecorView().findViewWithTag("lvCommands"));
		assertEquals(7, menuTitles(c, new RoboMenu(c)).size());
	}

	@Test
	public void exitAsksThenStopsEverything() {
		main m = app.launch();
		// Bluetooth is turned on first, so that its being turned off by Exit can be observed.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// The neutral answer cancels Exit, so both services are still running.
		tap("Exit", DialogInterface.BUTTON_NEUTRAL);
		assertEquals("Exit terminal ?", shadowOf(App.dialog()).getMessage().toString());
		assertTrue(app.running(starter.class) && app.running(servicenotif.class));
		// The positive answer stops both services, turns Bluetooth off and kills the process.
		tap("Exit", DialogInterface.BUTTON_POSITIVE);
		assertFalse(app.running(starter.class) || app.running(servicenotif.class));
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void backKeyAsksBeforeFinishing() {
		main m = app.launch();
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		App.answer(DialogInterface.BUTTON_NEUTRAL);
		app.settle();
		// Back asks first: cancelling keeps main open, and only the positive answer finishes it.
		assertFalse(m.isFinishing());
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		App.answer(DialogInterface.BUTTON_POSITIVE);
		app.settle();
		assertTrue(m.isFinishing());
	}

	@Test
	public void checksAndTextComeBackAfterPauseAndAfterANewProcess() {
		main m = app.launch();
		View root = m.getWindow().getDecorView();
		((CheckBox) App.view(root, "cbCRBT")).setChecked(true);
		((RadioButton) App.view(root, "rbHexBT")).setChecked(true);
		((EditText) App.view(root, "txtInputBT")).setText("AT+VERSION");
		// Pause and resume keep the checkbox, the radio choice and the input text; starter._hexbt
		// follows the hex radio button.
		app.main.pause().resume();
		app.settle();
		assertTrue(((CheckBox) App.view(root, "cbCRBT")).isChecked());
		assertTrue(((RadioButton) App.view(root, "rbHexBT")).isChecked());
		assertFalse(((RadioButton) App.view(root, "rbAsciiBT")).isChecked());
		assertTrue(starter._hexbt);
		assertEquals("AT+VERSION", App.text(root, "txtInputBT"));
		app.main.pause().stop().destroy();
		// A fresh App with a new launch restores the radio choice and the input text from saved
		// settings.
		App next = new App();
		View again = next.launch().getWindow().getDecorView();
		assertTrue(((RadioButton) App.view(again, "rbHexBT")).isChecked());
		assertEquals("AT+VERSION", App.text(again, "txtInputBT"));
	}
}
