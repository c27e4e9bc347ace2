/*
 * Checks under Robolectric that the manifest's application is MyApp and that its startup leaves
 * CustomerPrefs ready. A stored password must read back after another init, yet the raw customer
 * preferences file may show neither the value nor the key name. It also checks that CryptoUtil
 * gets back its own ciphertext.
 */
package id.te.bisabayar.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.prefs.CustomerPrefs;
import crypto.CryptoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

	@Test
	public void applicationFromManifestSetsUpItsStores() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MyApp);
		// MyApp.onCreate made the stores: a value set now reads back through a new instance
		CustomerPrefs.get().setPassword("rahasia-123");
		// If init lost what was set just before, the read below would not give the same password.
		CustomerPrefs.init(app);
		assertEquals("rahasia-123", CustomerPrefs.get().getPassword());
		// The file read is named after the package plus "_customer". Its whole map is dumped as
		// the failure message.
		String file = app.getSharedPreferences(app.getPackageName() + "_customer", Context.MODE_PRIVATE).getAll().toString();
		assertFalse(file, file.contains("rahasia-123"));
		assertFalse(file, file.contains("password"));
	}

	@Test
	public void cryptoUtilDecryptsWhatItEncrypted() {
		String secret = CryptoUtil.encrypt("{\"error_code\":0}", "PREFS_SECRET_KEY", "PREFS_SECRET_IV_");
		assertNotEquals("{\"error_code\":0}", secret);
		// The same text, key and IV encrypt to the same output twice, so the output is fixed for a
		// fixed IV.
		assertEquals(secret, CryptoUtil.encrypt("{\"error_code\":0}", "PREFS_SECRET_KEY", "PREFS_SECRET_IV_"));
		assertEquals("{\"error_code\":0}", CryptoUtil.decrypt(secret, "PREFS_SECRET_KEY", "PREFS_SECRET_IV_"));
	}
}
