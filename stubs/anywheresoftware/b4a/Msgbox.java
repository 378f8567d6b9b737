package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Stand-in for the runtime library's Msgbox: modal dialogs. The caller waits for the answer while
 * the main thread keeps handling its messages; open dialogs are closed when the activity pauses.
 */
public class Msgbox {
	public static boolean isDismissing;
	private static final ArrayList<AlertDialog> open = new ArrayList<AlertDialog>();
	private static Method next;

	/** One modal dialog: its answer is the button or item chosen, CANCEL when it is closed otherwise. */
	public static class Modal implements DialogInterface.OnClickListener {
		public int result = anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL;
		/** The background of the dialog's list of items, when not 0. */
		public int listBackground;
		private boolean done;

		public void onClick(DialogInterface d, int which) {
			result = which;
		}

		/** Adds the buttons whose text is not empty, shows the dialog and waits until it closes. */
		public int show(AlertDialog.Builder builder, String positive, String cancel, String negative) {
			if (positive.length() > 0)
				builder.setPositiveButton(positive, this);
			if (cancel.length() > 0)
				builder.setNeutralButton(cancel, this);
			if (negative.length() > 0)
				builder.setNegativeButton(negative, this);
			AlertDialog dialog = builder.create();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface d) {
					done = true;
				}
			});
			open.add(dialog);
			dialog.show();
			if (listBackground != 0 && dialog.getListView() != null)
				dialog.getListView().setBackgroundColor(listBackground);
			while (!done)
				dispatchOne();
			open.remove(dialog);
			return result;
		}
	}

	/** Runs the next message of the main thread, waiting for one if there is none. */
	private static void dispatchOne() {
		try {
			if (next == null) {
				next = MessageQueue.class.getDeclaredMethod("next");
				next.setAccessible(true);
			}
			Message m = (Message) next.invoke(Looper.myQueue());
			if (m != null)
				m.getTarget().dispatchMessage(m);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the messages of the main thread that are due now. */
	public static void doEvents() {
		while (!Looper.myQueue().isIdle())
			dispatchOne();
	}

	/** Closes every open modal dialog, each answering CANCEL. */
	public static void dismiss(boolean closeAll) {
		isDismissing = true;
		for (AlertDialog d : new ArrayList<AlertDialog>(open))
			d.dismiss();
	}
}
