/*
 * Runs the real login path against the local AppHost server inside Robolectric, starting the
 * server before each test and stopping it after. The test fetches the stored hash of account
 * "tiger" and checks that it is 32 characters. It then shows the hash must match exactly: an
 * upper-cased copy is refused with the error dialog, while the original logs in and saves the
 * account name in CustomerPrefs.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.prefs.CustomerPrefs;
import id.te.bisabayar.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The password rule login rests on: hash(user#password), sent salted with the device; a 32-character value is that hash already. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {
	/**
	 * Collects "ok" from each onSuccess call, so an outcome of "ok" after two attempts proves that
	 * only the second one succeeded.
	 */
	private final StringBuilder outcome = new StringBuilder();

	@Before
	public void server() {
		AppHost.startServer();
	}

	@After
	public void stop() {
		AppHost.stopServer();
	}

	@Test
	public void savedHashLogsInAsThePassword() throws Exception {
		Activity auth = AppHost.startApp();
		String hash = AppHost.server.account("tiger").getString("hash");
		assertEquals(32, hash.length());
		login(auth, hash.toUpperCase());
		assertTrue(AppHost.screenTexts(auth).contains("Username atau password salah"));
		AppHost.clickText(auth, "Tutup");
		login(auth, hash);
		assertEquals("ok", outcome.toString());
		assertEquals("Tiger Cell", CustomerPrefs.get().getName());
	}

	private void login(Activity auth, String password) {
		new AccountService(auth).login("tiger", password, "1000", "1000", false, "", "", new AccountService.Callback() {
			public void onSuccess() {
				outcome.append("ok");
			}

			public void onSmsTokenRequired(JSONObject tokenData) {
			}

			public void onMethodSelectionRequired(JSONArray methodData) {
			}
		});
		AppHost.run(1500);
	}
}
