/*
 * Each dialog waits for its answer through Msgbox.Modal; the icon argument of every Show is
 * ignored in this stub, unlike the Dialogs library, which draws it beside the title.
 */
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Stand-in for the Dialogs library: modal dialogs that return the button pressed as a
 * DialogResponse. InputDialog asks for one line of text.
 */
public class InputDialog {
	private String input = "";

	public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
		EditText edit = new EditText(ba.context);
		edit.setText(input);
		int result = new Msgbox.Modal().show(new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message).setView(edit),
				positive, cancel, negative);
		input = edit.getText().toString();
		return result;
	}

	public String getInput() {
		return input;
	}

	/** A dialog around views that the caller places at absolute positions. */
	public static class CustomDialog {
		private BALayout panel;

		public void AddView(View view, int left, int top, int width, int height) {
			if (panel == null)
				panel = new BALayout(view.getContext());
			panel.addView(view, BALayout.params(left, top, width, height));
		}

		public int Show(String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
			int result = new Msgbox.Modal().show(new AlertDialog.Builder(ba.context).setTitle(title).setView(panel), positive, cancel, negative);
			panel.removeAllViews();
			panel = null;
			return result;
		}
	}

	/**
	 * Lists the files of FilePath whose names end in FileFilter; a tap on one chooses it and closes
	 * the dialog as POSITIVE.
	 */
	public static class FileDialog {
		private String filePath = "", fileFilter = "", chosenName = "";
		private int response, background;

		public void setFilePath(String path) {
			filePath = path;
		}

		public String getFilePath() {
			return filePath;
		}

		public void setFileFilter(String filter) {
			fileFilter = filter;
		}

		public void setScrollingBackgroundColor(int color) {
			background = color;
		}

		public String getChosenName() {
			return chosenName;
		}

		public int getResponse() {
			return response;
		}

		public int Show(String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
			final ArrayList<String> names = new ArrayList<String>();
			String[] all = new File(filePath).list();
			for (String n : all == null ? new String[0] : all) {
				if (n.endsWith(fileFilter) && new File(filePath, n).isFile())
					names.add(n);
			}
			Collections.sort(names);
			chosenName = "";
			final Msgbox.Modal modal = new Msgbox.Modal();
			modal.listBackground = background;
			AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setTitle(title).setItems(names.toArray(new String[0]),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int which) {
							chosenName = names.get(which);
							modal.result = DialogInterface.BUTTON_POSITIVE;
						}
					});
			response = modal.show(b, positive, cancel, negative);
			return response;
		}
	}
}
