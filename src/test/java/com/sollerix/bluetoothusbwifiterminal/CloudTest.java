/*
 * Tests the cloud items of the command list screen's menu, where the bucket is a folder under the
 * app's files directory. The public and user/<uid> folders each hold a FirebaseList.txt index with
 * one comma-separated line per file. start() launches main and opens the command list, optionally
 * signing in through an AccountManager account. Dialog answers are registered with App.onDialog
 * before a menu tap, and each test then checks the downloaded files in external storage, the
 * bucket files, the indexes and the toasts.
 */
package com.sollerix.bluetoothusbwifiterminal;

import static com.sollerix.bluetoothusbwifiterminal.App.read;
import static com.sollerix.bluetoothusbwifiterminal.CommandListTest.row;
import static com.sollerix.bluetoothusbwifiterminal.CommandListTest.storage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Cloud copies of command lists from the command list screen's menu, the bucket a local folder. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
	/**
	 * This matches a date such as "01 Jan 2026: 10 00": day, three-letter month, year, a colon,
	 * then hours and minutes.
	 */
	private static final String DATE = "\\d\\d \\w{3} \\d{4}: \\d\\d \\d\\d";
	private final App app = new App();
	private ActivityController<commandlist> list;

	/**
	 * The account is added before the list opens, and the sign-in item is tapped so that
	 * starter._auth has a user.
	 */
	private View start(boolean signedIn) {
		app.launch();
		if (signedIn)
			addAccount();
		list = CommandListTest.openList(app);
		if (signedIn)
			tap("Sign in with Google");
		return list.get().getWindow().getDecorView();
	}

	private static void addAccount() {
		shadowOf(AccountManager.get(App.app())).addAccount(new Account("ann@example.com", "com.google"));
	}

	private void tap(String title) {
		App.tapMenu(list.get(), title);
		app.settle();
	}

	private static String uid() {
		// The signed-in user's uid names the personal folder.
		return starter._auth.getCurrentUser().getUid();
	}

	private static File bucket(String path) {
		return new File(App.app().getFilesDir(), "bucket/" + path);
	}

	private static void seed(String path, String text) throws IOException {
		bucket(path).getParentFile().mkdirs();
		Files.write(bucket(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static File commands(String name) {
		// Downloads are written here and then read back from here.
		return new File(Environment.getExternalStorageDirectory(), "MultiTerminal/Commands List/" + name);
	}

	/**
	 * shown is a one-slot array so the lambda can hand back the items the dialog listed.
	 */
	private static void pick(String title, int index, CharSequence[][] shown) {
		App.onDialog(title, d -> {
			shown[0] = shadowOf(d).getItems();
			shadowOf(d).clickOnItem(index);
		});
	}

	private static void pickFile(String name) {
		// The file chooser's title ends with this text; the file is picked by its position among
		// the items.
		App.onDialog("MultiTerminal/Commands List'",
				d -> shadowOf(d).clickOnItem(java.util.Arrays.asList(shadowOf(d).getItems()).indexOf(name)));
	}

	private static void describe(String text) {
		// The title text is matched as the app spells it; the description goes into the first
		// EditText.
		App.onDialog("discription", d -> {
			App.all(d.getWindow().getDecorView(), EditText.class).get(0).setText(text);
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		});
	}

	@Test
	public void signInRunsTheItemThatAskedAndSignOutSignsOut() {
		start(false);
		tap("Download CMD. list from public folder");
		// Without an account, a download only asks the user to sign in.
		assertEquals("SignIn with Google ", ShadowToast.getTextOfLatestToast());
		addAccount();
		ShadowToast.reset();
		tap("Sign in with Google");
		// The sign-in tap shows exactly one toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Signed In", ShadowToast.getTextOfLatestToast());
		assertEquals("ann@example.com", starter._auth.getCurrentUser().getDisplayName());
		tap("Sign out");
		assertFalse(starter._auth.getCurrentUser().IsInitialized());
		ShadowToast.reset();
		// The account is still present but signed out, so the download signs in first and then
		// runs. No list is seeded, so it ends in the error toast.
		tap("Download CMD. list from public folder");
		assertTrue(ShadowToast.showedToast("SignIn with Google "));
		assertTrue(ShadowToast.showedToast("Signed In"));
		assertEquals("Error in downloading file or no files found, try again", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadListsTheFolderAndShowsTheChosenFile() throws IOException {
		View root = start(true);
		// The second entry points one folder up, at x.txt in the bucket root.
		seed("public/FirebaseList.txt", "cmds.txt,useful commands,01 Jan 2026: 10 00,bob\n../x.txt,sneaky,01 Jan 2026: 10 00,eve\n");
		seed("public/cmds.txt", "AT,attention\nATI,info");
		seed("x.txt", "X,y");
		// Personal lines have three fields and end with a space, with no owner.
		seed("user/" + uid() + "/FirebaseList.txt", "mine.txt,my own,01 Jan 2026: 10 00 \n");
		seed("user/" + uid() + "/mine.txt", "AT+GMR,version");
		CharSequence[][] shown = new CharSequence[1][];
		pick("Select file to download", 0, shown);
		tap("Download CMD. list from public folder");
		// The picker shows only the first two fields of each line.
		assertArrayEquals(new CharSequence[] { "cmds.txt,useful commands", "../x.txt,sneaky" }, shown[0]);
		assertEquals("AT,attention\nATI,info", read(commands("cmds.txt")));
		// Rows show command/description, taken from the downloaded file.
		assertEquals("ATI/info", row(root, 1));
		pick("Select file to download", 0, shown);
		tap("Download CMD. list from personal folder");
		assertEquals("AT+GMR,version", read(commands("mine.txt")));
		assertEquals("AT+GMR/version", row(root, 0));
		pick("Select file to download", 1, shown);
		tap("Download CMD. list from public folder");
		// Picking "../x.txt" is refused, and nothing is written one level above Commands List.
		assertEquals("Invalid file name", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "MultiTerminal/x.txt").exists());
	}

	@Test
	public void uploadCopiesTheFileAndPutsItsLineFirstInTheList() throws IOException {
		start(true);
		seed("public/FirebaseList.txt", "old.txt,older,01 Jan 2026: 10 00,bob");
		storage("MultiTerminal/Commands List", "mine.txt", "AT,attention\nATI,info");
		// Both answers are registered before the tap: first the file chooser, then the
		// description.
		pickFile("mine.txt");
		describe("my list");
		tap("Upload CMD. list to public folder ");
		assertEquals("AT,attention\nATI,info", read(bucket("public/mine.txt")));
		String[] lines = read(bucket("public/FirebaseList.txt")).split("\n");
		// The new line comes first and holds the name, description, date and the account name.
		assertTrue(lines[0], lines[0].matches("mine\\.txt,my list," + DATE + ",ann@example\\.com"));
		assertEquals("old.txt,older,01 Jan 2026: 10 00,bob", lines[1]);
		assertEquals(2, lines.length);
		pickFile("mine.txt");
		describe("mine");
		tap("Upload CMD. list to personal folder");
		assertEquals("AT,attention\nATI,info", read(bucket("user/" + uid() + "/mine.txt")));
		String personal = read(bucket("user/" + uid() + "/FirebaseList.txt"));
		// The personal line has no owner field; it ends with a space and a newline.
		assertTrue(personal, personal.matches("mine\\.txt,mine," + DATE + " \n"));
	}

	@Test
	public void uploadRefusesOtherThanTwoFieldsAndListedNames() throws IOException {
		start(true);
		seed("public/FirebaseList.txt", "old.txt,older,01 Jan 2026: 10 00,bob");
		seed("user/" + uid() + "/FirebaseList.txt", "old.txt,older,01 Jan 2026: 10 00 ");
		// The second line has three fields, so the file is refused as not CSV.
		storage("MultiTerminal/Commands List", "bad.txt", "AT,attention\nATI,info,extra");
		// old.txt is already listed in both indexes, so either upload must refuse it.
		storage("MultiTerminal/Commands List", "old.txt", "AT,attention");
		pickFile("bad.txt");
		tap("Upload CMD. list to public folder ");
		assertEquals("File not in CSV format", ShadowToast.getTextOfLatestToast());
		assertFalse(bucket("public/bad.txt").exists());
		pickFile("old.txt");
		tap("Upload CMD. list to public folder ");
		assertEquals("File with this file name already exists", ShadowToast.getTextOfLatestToast());
		pickFile("old.txt");
		tap("Upload CMD. list to personal folder");
		assertEquals("File already exists", ShadowToast.getTextOfLatestToast());
		assertFalse(bucket("public/old.txt").exists() || bucket("user/" + uid() + "/old.txt").exists());
	}

	@Test
	public void deleteRemovesTheFileAndItsLineFromThePersonalList() throws IOException {
		start(true);
		String dir = "user/" + uid() + "/";
		seed(dir + "FirebaseList.txt", "a.txt,first,01 Jan 2026: 10 00 \nb.txt,second,02 Jan 2026: 10 00 ");
		seed(dir + "a.txt", "AT,attention");
		seed(dir + "b.txt", "ATI,info");
		CharSequence[][] shown = new CharSequence[1][];
		pick("Select file to Delete", 0, shown);
		tap("Delete CMD. list from personal folder");
		// The delete picker shows whole lines, dates included, unlike the download picker.
		assertArrayEquals(new CharSequence[] { "a.txt,first,01 Jan 2026: 10 00 ", "b.txt,second,02 Jan 2026: 10 00 " }, shown[0]);
		assertTrue(ShadowToast.showedToast("File deleted"));
		assertFalse(bucket(dir + "a.txt").exists());
		assertTrue(bucket(dir + "b.txt").exists());
		// Only b's line is left, with no trailing newline.
		assertEquals("b.txt,second,02 Jan 2026: 10 00 ", read(bucket(dir + "FirebaseList.txt")));
	}
}
