/*
 * Checks the two routes a start of the app can take: with no stored session it lands on
 * AuthActivity, and once logged in as tiger a later start lands on HomeActivity. AppHost starts
 * the server before each test and stops it after.
 */
package id.te.bisabayar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import id.te.bisabayar.AppHost;
import id.te.bisabayar.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program's start from SplashActivity against the stand-in server: the two routes. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void server() {
		AppHost.startServer();
	}

	@After
	public void stop() {
		AppHost.stopServer();
	}

	@Test
	public void freshInstallOpensTheLoginTabs() {
		Activity screen = AppHost.startApp();
		assertEquals(AuthActivity.class, screen.getClass());
		List<String> texts = AppHost.screenTexts(screen);
		assertTrue(texts.toString(), texts.containsAll(List.of("Daftar", "Login", "Info")));
		// An adapter count of 3 ties the pager to exactly the three tab labels checked just above.
		assertEquals(3, ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter().getCount());
	}

	@Test
	public void storedSessionOpensHome() {
		Activity home = AppHost.logIn(AppHost.startApp(), "tiger", "demo");
		assertEquals(HomeActivity.class, home.getClass());
		// the next start finds the stored session and goes straight home
		assertEquals(HomeActivity.class, AppHost.startApp().getClass());
	}
}
