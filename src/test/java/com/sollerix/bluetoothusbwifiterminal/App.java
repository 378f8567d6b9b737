package com.sollerix.bluetoothusbwifiterminal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Plays the host's part as Android would: a fresh process, the launch of main, and the creation of
 * each service that the app starts or stops.
 */
public class App {
	private final HashMap<String, ServiceController<? extends Service>> services = new HashMap<>();
	public ActivityController<main> main;

	/** Forgets the statics of the last run, as a new process would. */
	public App() {
		for (Class<?> c : new Class<?>[] { main.class, commandlist.class }) {
			ReflectionHelpers.setStaticField(c, "isFirst", true);
			ReflectionHelpers.setStaticField(c, "mostCurrent", null);
			ReflectionHelpers.setStaticField(c, "previousOne", null);
		}
		ReflectionHelpers.setStaticField(main.class, "processGlobalsRun", false);
		for (Class<?> c : new Class<?>[] { starter.class, servicenotif.class }) {
			ReflectionHelpers.setStaticField(c, "processBA", null);
			ReflectionHelpers.setStaticField(c, "mostCurrent", null);
		}
		anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.waitForLayout = null;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts main from the launcher and runs until its pages are built. */
	public main launch() {
		main = Robolectric.buildActivity(main.class).setup();
		settle();
		return main.get();
	}

	/** Runs the main thread and the services that the app started or stopped until all is quiet. */
	public void settle() {
		for (int round = 0; round < 10; round++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
			boolean any = false;
			Intent i;
			while ((i = shadowOf(app()).getNextStartedService()) != null) {
				any = true;
				String name = i.getComponent().getClassName();
				ServiceController<? extends Service> c = services.get(name);
				if (c == null) {
					c = Robolectric.buildService(classOf(name), i).create();
					services.put(name, c);
				}
				c.withIntent(i).startCommand(0, 1);
			}
			while ((i = shadowOf(app()).getNextStoppedService()) != null) {
				any = true;
				ServiceController<? extends Service> c = services.remove(i.getComponent().getClassName());
				if (c != null)
					c.destroy();
			}
			if (!any && shadowOf(Looper.getMainLooper()).isIdle())
				return;
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Service> classOf(String name) {
		try {
			return (Class<? extends Service>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public boolean running(Class<?> service) {
		return services.containsKey(service.getName());
	}

	/** Settles until the condition holds; fails after five seconds. */
	public void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			settle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not reached");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Posts, before a modal dialog opens, the press of one of its buttons. */
	public static void answer(int button) {
		answer(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick());
	}

	/** Posts an action on the next dialog that opens, e.g. typing into it before its answer. */
	public static void answer(Runnable action) {
		anywheresoftware.b4a.BA.handler.post(action);
	}

	public static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The view of the layout tag, searched from root. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T view(View root, String tag) {
		return (T) root.findViewWithTag(tag);
	}

	public static String text(View root, String tag) {
		return ((TextView) view(root, tag)).getText().toString();
	}

	/** All texts under the view, depth first. */
	public static void texts(View v, StringBuilder out) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
			out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}

	/** The views of the type under v, depth first. */
	public static <T extends View> ArrayList<T> all(View v, Class<T> type) {
		ArrayList<T> out = new ArrayList<>();
		if (type.isInstance(v))
			out.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(all(((ViewGroup) v).getChildAt(i), type));
		return out;
	}

	/** Taps the activity's menu item of that title through its own click listener. */
	public static void tapMenu(Activity a, String title) {
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().toString().equals(title)) {
				((RoboMenuItem) menu.getItem(i)).click();
				return;
			}
		throw new AssertionError(title);
	}

	/** Acts on the dialog whose title ends so once it shows; polls from another thread so waits stay idle. */
	public static void onDialog(String title, Consumer<AlertDialog> action) {
		long end = System.currentTimeMillis() + 15000;
		answer(new Runnable() {
			public void run() {
				AlertDialog d = dialog();
				if (d != null && d.isShowing() && String.valueOf(shadowOf(d).getTitle()).endsWith(title))
					action.accept(d);
				else if (System.currentTimeMillis() > end)
					throw new AssertionError("no dialog " + title);
				else
					new Thread(() -> {
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							return;
						}
						answer(this);
					}).start();
			}
		});
	}

	public static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}
}
