/*
 * Checks the login page's third tab, filled from the server's info list, by counting the items in
 * its list after each app start. The server's info() array is changed between starts. Each
 * startApp resets AppHost's activity stack and launches from SplashActivity again, so every count
 * comes from a new fetch. shown waits a second for the list to load, turns the pager to the tab
 * and reads the item count from the RecyclerView's adapter.
 */
package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TabPagerAdapter;

import id.te.bisabayar.AppHost;
import id.te.bisabayar.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Info tab of the login page lists the server's announcements (login_info result). */
@RunWith(RobolectricTestRunner.class)
public class InboxFragmentTest {

	@Before
	public void server() {
		AppHost.startServer();
	}

	@After
	public void stop() {
		AppHost.stopServer();
	}

	@Test
	public void infoTabListsTheServersAnnouncements() throws Exception {
		Activity auth = AppHost.startApp();
		// The server starts with two announcements.
		assertEquals(2, shown(auth));
		assertTrue(AppHost.screenTexts(auth).containsAll(List.of("Selamat datang", "Layanan pembayaran buka 24 jam.", "2024-01-05")));

		// put appends to the server's array, so the next start fetches three.
		AppHost.server.info().put(new JSONObject().put("id", "3").put("title", "Libur nasional").put("text", "CS tutup 17 Agustus.").put("date", "2024-08-10"));
		auth = AppHost.startApp();
		assertEquals(3, shown(auth));
		assertTrue(AppHost.screenTexts(auth).contains("CS tutup 17 Agustus."));

		// one entry without its date hides them all and tells why
		AppHost.server.info().put(new JSONObject().put("id", "4").put("title", "Rusak").put("text", "-"));
		auth = AppHost.startApp();
		// Zero, not three: one bad entry discards the whole list. The toast text is org.json's
		// message for a missing key.
		assertEquals(0, shown(auth));
		assertEquals("No value for date", ShadowToast.getTextOfLatestToast());
	}

	private static int shown(Activity auth) {
		AppHost.run(1000);
		ViewPager tabs = auth.findViewById(R.id.view_pager);
		// Turns the pager to index 2 so that tab's page is shown.
		tabs.setCurrentItem(2);
		// getItem(2) gives the tab's fragment, whose root view is the RecyclerView itself.
		RecyclerView list = (RecyclerView) ((TabPagerAdapter) tabs.getAdapter()).getItem(2).getView();
		return list.getAdapter().getItemCount();
	}
}
