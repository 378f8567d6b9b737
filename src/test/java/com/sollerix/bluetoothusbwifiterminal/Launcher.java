package com.sollerix.bluetoothusbwifiterminal;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would (README's start command; surefire's default run skips it): main
 * from the launcher, then each service that the app starts. Saves a picture of the screen to
 * target/screen-main.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void start() throws Exception {
		App app = new App();
		main m = app.launch();
		View screen = m.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen-main.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		App.texts(screen, texts);
		System.out.println("== screen of main ==\n" + texts);
		System.out.println("notification: " + shadowOf(App.app().getSystemService(android.app.NotificationManager.class)).getAllNotifications().size());
	}
}
