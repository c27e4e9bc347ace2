/*
 * Drives SplashActivity through its less common outcomes: a failed first request with a retry
 * dialog, a message from the server that ends the app when closed, a startup page setting that
 * opens the shop home, and a fingerprint prompt that holds the start until a scan succeeds. A
 * server is started before each test and stopped after it.
 */
package id.te.bisabayar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.biometrics.BiometricManager;

import app.prefs.CustomerPrefs;
import id.te.bisabayar.AppHost;
import id.te.bisabayar.activity.tokoonline.HomeTokoOnlineActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

/** The start's other branches: its failures, the shop mode and the fingerprint gate (LaunchTest: the two plain routes). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void server() {
		AppHost.startServer();
	}

	@After
	public void stop() {
		AppHost.stopServer();
	}

	@Test
	public void failedFirstAnswerShowsItsDialogAndShopModeOpensTheShop() {
		// no server: the retry dialog; "Coba Lagi" once it is back goes on to the login page
		AppHost.server.stop();
		Activity splash = AppHost.startApp();
		assertTrue(AppHost.screenTexts(splash).containsAll(List.of("Terjadi Kesalahan", "Tutup", "Coba Lagi", "Abaikan peringatan, tetap masuk")));
		// The server is back before Coba Lagi, so the retry gets an answer and moves on.
		AppHost.startServer();
		AppHost.clickText(splash, "Coba Lagi");
		assertEquals(AuthActivity.class, AppHost.follow(splash, 5000).getClass());

		// the server's own error: its message, and closing it ends the app
		AppHost.server.setClosed("Layanan sedang dalam perbaikan");
		splash = AppHost.startApp();
		assertTrue(AppHost.screenTexts(splash).contains("Layanan sedang dalam perbaikan"));
		AppHost.clickText(splash, "Tutup");
		// Tutup on the server's message finishes the splash screen.
		assertTrue(splash.isFinishing());

		// The closed message is cleared first so this start can get past it to the startup page.
		AppHost.server.setClosed(null);
		AppHost.server.setPageStartup("ecommerce");
		assertEquals(HomeTokoOnlineActivity.class, AppHost.startApp().getClass());
	}

	@Test
	public void fingerprintGateWaitsForAScan() {
		AppHost.logIn(AppHost.startApp(), "tiger", "demo");
		// The fingerprint flag is set after logging in, so the next start has a stored session and
		// the flag set.
		CustomerPrefs.get().setFingerprintActive(true);
		ShadowBiometricManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
		sensor.setCanAuthenticate(true);
		// The sensor reports strong biometrics as available, which lets the prompt be shown.
		sensor.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);

		Activity splash = AppHost.startApp();
		// While the prompt is open the start stays on SplashActivity.
		assertEquals(SplashActivity.class, splash.getClass());
		assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
		ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
		// A successful scan lets the start go on to HomeActivity within 5 s.
		assertEquals(HomeActivity.class, AppHost.follow(splash, 5000).getClass());
	}
}
