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
 * With -Dstart.login=USER:PASSWORD it then logs in on the login screen as a user would, and starts the
 * program again with that stored session. Not a test: surefire runs it only when asked by name.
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
		String login = System.getProperty("start.login", "");
		if (!login.isEmpty()) {
			show(screen, "login");
			int colon = login.indexOf(':');
			screen = AppHost.logIn(screen, login.substring(0, colon), login.substring(colon + 1));
			show(screen, "after-login");
			screen = AppHost.startApp();
		}
		show(screen, "start");
	}

	private static void show(Activity screen, String name) throws Exception {
		AppHost.run(1000);
		System.out.println("SCREEN: " + screen.getClass().getName());
		for (String text : AppHost.screenTexts(screen)) System.out.println("  " + text);
		File shot = new File("target/screenshots/" + name + ".png");
		AppHost.screenshot(screen, shot);
		System.out.println("SCREENSHOT: " + shot.getAbsolutePath());
	}
}
