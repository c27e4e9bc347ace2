/*
 * Drives the app from launch through the terms screen and checks that the server's privacy version
 * is stored only once the user accepts it. The server is started before the test and stopped after
 * it, so the loginConfig() change near the end applies only to this run. The single test runs as
 * dependent steps that share the same AuthActivity and its pager. It declines the terms, accepts
 * them through the login button, reopens them read-only from the link, then raises the server
 * version and starts again.
 */
package id.te.bisabayar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.prefs.AppConfig;
import app.prefs.CustomerPrefs;
import id.te.bisabayar.AppHost;
import id.te.bisabayar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The terms: asked for while the server's privacy version is not the accepted one. */
@RunWith(RobolectricTestRunner.class)
public class TNCActivityTest {

	@Before
	public void server() {
		AppHost.startServer();
	}

	@After
	public void stop() {
		AppHost.stopServer();
	}

	@Test
	public void termsAreAskedUntilTheirVersionIsAccepted() throws Exception {
		Activity auth = AppHost.startApp();
		// The short run lets the launch settle before the pager is read; selecting tab 0 is what
		// leads the following follow() to TNCActivity.
		AppHost.run(1000);
		ViewPager tabs = auth.findViewById(R.id.view_pager);
		tabs.setCurrentItem(0);
		Activity terms = AppHost.follow(auth, 5000);
		assertEquals(TNCActivity.class, terms.getClass());
		assertTrue(AppHost.screenTexts(terms).contains("Dengan mendaftar Anda menyetujui syarat layanan."));
		// declining leaves the register tab and stores nothing
		AppHost.clickText(terms, "Tolak");
		AppHost.follow(terms, 5000);
		// Declining must move the pager to tab 1, and hasNewPrivacyVersion staying true shows that
		// no version was saved.
		assertEquals(1, tabs.getCurrentItem());
		assertTrue(AppConfig.getInstance().hasNewPrivacyVersion());

		// the login tap opens them instead of logging in; accepting stores the version
		((EditText) auth.findViewById(R.id.login_user_input)).setText("tiger");
		((EditText) auth.findViewById(R.id.login_password_input)).setText("demo");
		AppHost.tap(auth.findViewById(R.id.login_login_button));
		AppHost.clickText(AppHost.follow(auth, 5000), "Setuju");
		// Accepting returns to AuthActivity without logging in, even though credentials were
		// typed, so the login tap only opened the terms.
		assertEquals(AuthActivity.class, AppHost.follow(auth, 5000).getClass());
		assertFalse(CustomerPrefs.get().isLoggedIn());
		assertFalse(AppConfig.getInstance().hasNewPrivacyVersion());
		// with nothing pending the link shows them to read only
		TextView link = auth.findViewById(R.id.login_term_and_policy);
		((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
		terms = AppHost.follow(auth, 5000);
		// The first ClickableSpan in the link text is invoked directly; with no version pending,
		// bottom_view is GONE.
		assertEquals(View.GONE, terms.findViewById(R.id.bottom_view).getVisibility());
		((TNCActivity) terms).getOnBackPressedDispatcher().onBackPressed();
		AppHost.follow(terms, 5000);

		// a new version on the server asks again at the next start
		AppHost.server.loginConfig().put("version_privacy", "2").put("title_privacy", "Kebijakan Privasi 2025");
		auth = AppHost.startApp();
		AppHost.run(1000);
		((ViewPager) auth.findViewById(R.id.view_pager)).setCurrentItem(0);
		terms = AppHost.follow(auth, 5000);
		assertTrue(AppHost.screenTexts(terms).contains("Kebijakan Privasi 2025"));
		AppHost.clickText(terms, "Setuju");
		AppHost.follow(terms, 5000);
		// This time accepting leaves the pager on tab 0 and stores "2" as the accepted version.
		assertEquals(0, ((ViewPager) auth.findViewById(R.id.view_pager)).getCurrentItem());
		assertEquals("2", AppConfig.getInstance().getVersionPrivacy());
		assertFalse(AppConfig.getInstance().hasNewPrivacyVersion());
	}
}
