package id.te.bisabayar;

import android.app.Activity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the program as a phone would, with Robolectric as the host, against the
 * stand-in server, prints the screen it reaches and saves a screenshot in target/screenshots/start.png.
 * Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@After
	public void stop() {
		AppHost.stopServer();
	}

	@Test
	public void start() throws Exception {
		AppHost.startServer();
		Activity screen = AppHost.startApp();
		AppHost.run(1000);
		System.out.println("SCREEN: " + screen.getClass().getName());
		for (String text : AppHost.screenTexts(screen)) System.out.println("  " + text);
		File shot = new File("target/screenshots/start.png");
		AppHost.screenshot(screen, shot);
		System.out.println("SCREENSHOT: " + shot.getAbsolutePath());
	}
}
