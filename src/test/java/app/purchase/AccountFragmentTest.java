/*
 * Drives the account tab of the logged-in home screen through AppHost and the test server: showing
 * profile figures, logging out, and deleting the account. accountTab logs in, dismisses the prompt
 * that follows login, taps "Akun" in the bottom navigation and follows the app to the screen it
 * settles on. confirmDelete opens the delete dialog, types a username into it and confirms. Each
 * test starts with a fresh server from @Before, and the assertions check both what the screen
 * shows and what the server holds (signedIn, account).
 */
package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.prefs.CustomerPrefs;

import com.afollestad.materialdialogs.MaterialDialog;

import id.te.bisabayar.AppHost;
import id.te.bisabayar.R;
import id.te.bisabayar.activity.AuthActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Home's account tab against the stand-in server: profile and balance, log out, delete the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

	@Before
	public void server() {
		AppHost.startServer();
	}

	@After
	public void stop() {
		AppHost.stopServer();
	}

	/** Logs in as tiger and opens the account tab. */
	private static Activity accountTab() {
		// tiger/demo is an account the server knows; the "Lain kali" button dismisses a dialog
		// shown on home after login.
		Activity home = AppHost.logIn(AppHost.startApp(), "tiger", "demo");
		AppHost.clickText(home, "Lain kali");
		AppHost.tap(AppHost.find(home.findViewById(R.id.bottomNavigation), "Akun"));
		return AppHost.follow(home, 5000);
	}

	private static void confirmDelete(Activity home, String typed) {
		AppHost.tap(home.findViewById(R.id.delete_account_button));
		// Waits for the delete dialog to show: AppHost.dialog returns null until it is shown, and
		// its input could not be reached.
		AppHost.run(300);
		((MaterialDialog) AppHost.dialog(home)).getInputEditText().setText(typed);
		AppHost.clickText(home, "Hapus");
	}

	@Test
	public void accountPageShowsProfileAndLogOutEndsTheSession() {
		Activity home = accountTab();
		List<String> texts = AppHost.screenTexts(home);
		// Using the text list as the message shows everything on screen when the check fails.
		assertTrue(texts.toString(), texts.containsAll(List.of("Tiger Cell", "Jl. Merdeka 1, Bandung", "Rp 500.000")));
		// The login also opened a session on the server, which logging out must end.
		assertTrue(AppHost.server.signedIn("tiger"));
		// the figures below "Bonus lain" come from the account answer the page fetched: two agents downline, no debt
		assertEquals("Rp 0", ((TextView) home.findViewById(R.id.bonus_lain_textview)).getText().toString());
		assertEquals("2", ((TextView) home.findViewById(R.id.download_aplikasi_textview)).getText().toString());
		assertEquals("Rp 0", ((TextView) home.findViewById(R.id.hutang_textview)).getText().toString());

		AppHost.tap(home.findViewById(R.id.keluar_button));
		// Logging out returns to the login screen and clears both the local login flag and the
		// server session.
		assertEquals(AuthActivity.class, AppHost.follow(home, 5000).getClass());
		assertFalse(CustomerPrefs.get().isLoggedIn());
		assertFalse(AppHost.server.signedIn("tiger"));
	}

	@Test
	public void deleteAccountNeedsTheUsernameAndCountsOnlyCode200() throws Exception {
		Activity home = accountTab();
		// the usual success code 0 is no deletion for this call
		AccountFragment page = (AccountFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.layout_content);
		// An answer with error_code 0 is fed straight to the callback, and the home activity is
		// not finishing afterwards.
		new DeleteAccountCallback(page).onSuccess(new JSONObject().put("error_code", 0));
		assertFalse(home.isFinishing());
		// the typed username must match exactly: nothing is sent otherwise
		confirmDelete(home, "Tiger");
		assertEquals("Username salah", ShadowToast.getTextOfLatestToast());
		assertNotNull(AppHost.server.account("tiger"));

		confirmDelete(home, "tiger");
		// After a confirmed deletion the app finishes home and returns to the login screen.
		Activity login = AppHost.follow(home, 5000);
		assertEquals(AuthActivity.class, login.getClass());
		assertEquals("Akun Anda Berhasil Dihapus", ShadowToast.getTextOfLatestToast());
		// Deletion removes the account on the server, not just the local session.
		assertNull(AppHost.server.account("tiger"));
		assertFalse(CustomerPrefs.get().isLoggedIn());
		// a later login fails
		assertTrue(AppHost.screenTexts(AppHost.logIn(login, "tiger", "demo")).contains("Username atau password salah"));
	}
}
