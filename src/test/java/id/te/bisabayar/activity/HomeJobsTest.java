/*
 * Runs the home screen of each configured theme under Robolectric as tiger against the AppHost
 * server. The tests check the balance refresh, the category tabs, menu tiles, the menu search, the
 * favourite-menu editor, the More sheet, the promo banner, the bottom tabs, the news list and the
 * badges raised by a notification answer. Each test sets the theme on the server before home()
 * starts the app and logs in, and may edit the served config first. Started activities are read
 * from Robolectric's intent record rather than opened. find, tap, tapIcon and top locate views and
 * dialogs by their shown text.
 */
package id.te.bisabayar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.home.DashboardFragment;
import app.home.HomeFragment;
import app.home.HomeFragment2;
import app.home.HomeFragment3;
import app.network.NotificationDispatcher;
import app.prefs.CustomerPrefs;
import app.prefs.NotifPrefs;
import app.purchase.AccountFragment;
import app.purchase.ChatTabsFragment;
import app.purchase.DashboardInfoFragment;
import app.purchase.TrxHistoryFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import id.te.bisabayar.AppHost;
import id.te.bisabayar.R;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 8-10 from the start: the home page of each theme, its menus, the promo banner, the news tab and the tab badges. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	/**
	 * The announcement text shown on the classic and v2 homes; tapping it copies this text to the
	 * clipboard.
	 */
	private static final String RUNNING = "Transaksi 24 jam. Hubungi CS bila ada kendala.";

	@Before
	public void server() {
		// Started before each test so a test can edit the served config before home() starts the
		// app.
		AppHost.startServer();
	}

	@After
	public void stop() {
		AppHost.stopServer();
	}

	@Test
	public void homeDashboardRefreshesBalanceAndOpensMenus() throws Exception {
		Activity home = home("classic");
		assertTrue(page(home) instanceof DashboardFragment);
		View root = home.getWindow().getDecorView();
		List<String> texts = AppHost.screenTexts(home);
		assertTrue(texts.toString(), texts.containsAll(List.of("Rp 500.000", RUNNING, "Deposit", "Harga", "Mutasi", "Lainnya", "Pilihan Saya", "Prabayar", "Semua")));
		// a deposit credited meanwhile shows on the balance button's request, and is stored
		AppHost.server.credit("tiger", 25000);
		AppHost.tap(home.findViewById(R.id.balance_refresh));
		// The credit of 25000 on top of 500000 must show as Rp 525.000 once the refresh request
		// answers, within 5000 ms.
		assertTrue(AppHost.runUntil(() -> AppHost.screenTexts(home).contains("Rp 525.000"), 5000));
		// The new balance is also stored; 0 is the allowed delta of the double comparison.
		assertEquals(525000, CustomerPrefs.get().getBalance(), 0);
		// a category tab shows its group only; the tabs scroll, so each name is shown whole
		TabLayout tabs = home.findViewById(R.id.tabs_category);
		assertEquals(TabLayout.MODE_SCROLLABLE, tabs.getTabMode());
		// Tabs are matched by their text, and the tab's own view receives the tap.
		for (int i = 0; i < tabs.getTabCount(); i++) if ("Tagihan".contentEquals(tabs.getTabAt(i).getText())) AppHost.tap(tabs.getTabAt(i).view);
		AppHost.run(300);
		texts = AppHost.screenTexts(home);
		// The Tagihan group holds "Internet & TV" but not "Voucher".
		assertTrue(texts.toString(), texts.contains("Internet & TV") && !texts.contains("Voucher"));
		tap(root, "PLN");
		Intent pln = started(home);
		assertEquals(PLNActivity.class.getName(), pln.getComponent().getClassName());
		assertEquals("PLN", pln.getStringExtra("label"));
		// A tile opens from its icon as well as from its name.
		tapIcon(root, "PDAM");
		assertEquals(PDAMActivity.class.getName(), started(home).getComponent().getClassName());
		// the menu search finds a tile by a word of its name
		tap(root, "Cari");
		Dialog search = top();
		((EditText) search.findViewById(R.id.acEditTextSearch)).setText("bpjs");
		// A 1500 ms wait lets the search list fill before a result is tapped.
		AppHost.run(1500);
		tap(search.getWindow().getDecorView(), "BPJS");
		assertEquals(BPJSActivity.class.getName(), started(home).getComponent().getClassName());
		search.dismiss();
		// the favourite-menu editor lists the chosen menus and the others
		tap(root, "Ubah");
		Dialog editor = top();
		AppHost.run(300);
		// The chosen menus fill list_primary; a count above zero shows the editor loaded them.
		assertTrue(((RecyclerView) editor.findViewById(R.id.list_primary)).getAdapter().getItemCount() > 0);
		tap(editor.getWindow().getDecorView(), "Simpan");
		AppHost.run(300);
		// the last shortcut opens the More sheet with the secondary menu
		tap(root, "Lainnya");
		AppHost.run(500);
		View more = top().getWindow().getDecorView();
		assertNotNull(find(more, "Downline"));
		tapIcon(more, "Transfer Saldo");
		assertEquals(TransferSaldoActivity.class.getName(), started(home).getComponent().getClassName());
		// Choosing an item closed the sheet, so it is opened again before the next choice.
		tap(root, "Lainnya"); // the sheet closed on the choice
		AppHost.run(500);
		tap(top().getWindow().getDecorView(), "Bonus");
		assertEquals(DataBonusActivity.class.getName(), started(home).getComponent().getClassName());
		AppHost.tap(home.findViewById(R.id.text_announcement));
		ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(RUNNING, clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void searchAndFavouriteMenuEditorOnTheV4Home() throws Exception {
		Activity home = home("v4");
		assertTrue(page(home) instanceof HomeFragment3);
		AppHost.tap(home.findViewById(R.id.search_btn));
		Dialog search = top();
		RecyclerView results = search.findViewById(R.id.search_list);
		EditText keyword = search.findViewById(R.id.keyword);
		keyword.setText("zzz");
		AppHost.run(1500);
		// A word matching no menu leaves the results empty, and "tagihan" matches exactly one.
		assertEquals(0, results.getAdapter().getItemCount());
		keyword.setText("tagihan");
		AppHost.run(1500);
		assertEquals(1, results.getAdapter().getItemCount());
		tap(search.getWindow().getDecorView(), "Tagihan Lain");
		assertEquals(BillProductActivity.class.getName(), started(home).getComponent().getClassName());
		search.dismiss();
		// the editor: drag the first favourite to the third place, move BPJS out, save
		tap(home.getWindow().getDecorView(), "Ubah");
		Dialog editor = top();
		RecyclerView chosen = editor.findViewById(R.id.selected_menu_list);
		AppHost.run(300);
		// Moves the first chosen tile to the third place through the drag helper's callback.
		drag(chosen, 0, 2);
		// Tapping BPJS in the editor moves it out of the chosen menus into the secondary list.
		tap(editor.getWindow().getDecorView(), "BPJS");
		tap(editor.getWindow().getDecorView(), "Simpan");
		AppHost.run(300);
		assertTrue(CustomerPrefs.get().getPrimaryMenu().toString().startsWith(
				"[{\"fitur\":\"voucher\",\"category\":\"\"},{\"fitur\":\"pln\",\"category\":\"\"},{\"fitur\":\"pulsa-data\",\"category\":\"\"},{\"fitur\":\"pdam\""));
		assertEquals("[{\"fitur\":\"bpjs\",\"category\":\"\"}]", CustomerPrefs.get().getSecondaryMenu().toString());
		List<String> texts = AppHost.screenTexts(home);
		int at = texts.indexOf("Ubah");
		// The chosen tiles follow the "Ubah" label on screen, so the five texts after it show the
		// new order.
		assertEquals(List.of("Voucher", "PLN", "Pulsa & Data", "PDAM", "Tagihan Lain"), texts.subList(at + 1, at + 6));
	}

	@Test
	public void eachConfiguredThemeOpensItsHomePage() throws Exception {
		Activity home = home("v2");
		assertTrue(page(home) instanceof HomeFragment);
		assertTrue(AppHost.screenTexts(home).containsAll(List.of("Bayar Disini Aja!", RUNNING)));
		tapIcon(home.getWindow().getDecorView(), "Voucher Game");
		Intent game = started(home);
		assertEquals(CustomVoucherActivity.class.getName(), game.getComponent().getClassName());
		// The tile's "data" extra is JSON whose category tells the voucher screen which group to
		// show.
		assertEquals("game", new JSONObject(game.getStringExtra("data")).getString("category"));
		// the next start takes the theme the server now configures
		AppHost.server.setTheme("v3", "v1", "v1");
		// The app is started again without logging in; the home page waits up to 5000 ms for
		// HomeFragment2, the page of the theme now configured.
		Activity again = AppHost.startApp();
		assertTrue(AppHost.runUntil(() -> page(again) instanceof HomeFragment2, 5000));
		AppHost.run(500);
		tap(again.getWindow().getDecorView(), "Internet & TV");
		Intent bill = started(again);
		assertEquals(BillProductActivity.class.getName(), bill.getComponent().getClassName());
		// The bill tile opens BillProductActivity in its custom mode for the internet category.
		assertTrue(bill.getBooleanExtra("custom-tagihan", false));
		assertEquals("internet", bill.getStringExtra("custom-category"));
	}

	@Test
	public void moreShortcutWithoutASecondaryMenuOpensTheDefaultSheet() throws Exception {
		// Removes an entry from the served secondary menu before login, so the More shortcut must
		// fall back to the sheet's default menu.
		AppHost.server.config().getJSONArray("menu2").getJSONObject(1).getJSONArray("administrasi").remove(1);
		Activity home = home("classic");
		tap(home.getWindow().getDecorView(), "Lainnya");
		AppHost.run(500);
		assertNotNull(find(top().getWindow().getDecorView(), "Downline")); // the sheet's own default menu
	}

	@Test
	public void promoBannerOpensItsDetailsLinkAndShare() throws Exception {
		Activity home = home("classic");
		ViewPager banners = home.findViewById(R.id.pager_banner_bottom);
		assertTrue(banners.isShown());
		// The first child of the banner pager is the promo page that gets tapped.
		AppHost.tap(banners.getChildAt(0));
		Activity promo = AppHost.follow(home, 3000);
		assertEquals(DetailPromoActivity.class, promo.getClass());
		assertTrue(AppHost.screenTexts(promo).containsAll(List.of("Cashback Pulsa", "Cashback tiap pembelian pulsa.", "2099-12-31", "Lihat Promo")));
		AppHost.clickText(promo, "Lihat Promo");
		Intent link = shadowOf(promo).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(AppHost.server.url("/promo/1"), link.getDataString());
		AppHost.tap(promo.findViewById(R.id.share_promosi));
		// Sharing starts a chooser whose EXTRA_INTENT is the ACTION_SEND intent.
		Intent share = shadowOf(promo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("Cashback Pulsa") && text.contains("2099-12-31") && text.contains(AppHost.server.url("/promo/1")));
	}

	@Test
	public void bottomTabsShowTheirPagesNewsAndBadges() throws Exception {
		Activity home = home("classic");
		BottomNavigationView nav = home.findViewById(R.id.bottomNavigation);
		int[] items = {R.id.menu_payment, R.id.menu_riwayat, R.id.menu_chat, R.id.menu_profile};
		Class<?>[] pages = {AccountFragment.class, TrxHistoryFragment.class, ChatTabsFragment.class, DashboardInfoFragment.class};
		// items and pages are parallel arrays: selecting items[i] must show a page of class
		// pages[i].
		for (int i = 0; i < items.length; i++) {
			nav.setSelectedItemId(items[i]);
			AppHost.run(300);
			assertEquals(pages[i], page(home).getClass());
		}
		// the news list of dashboard_info
		assertTrue(AppHost.runUntil(() -> AppHost.screenTexts(home).containsAll(
				List.of("Selamat datang", "Layanan pembayaran buka 24 jam.", "Promo deposit", "2024-01-05")), 5000));
		// an answer telling of new chats and a transaction with a new status raises the badges
		NotificationDispatcher.handleNotification(home, new JSONObject("{\"notif\":{\"chat\":{\"cs\":2,\"trx\":1},\"trx_status\":[\"101\"]}}"));
		AppHost.run(300);
		assertEquals(3, nav.getBadge(R.id.menu_chat).getNumber());
		assertTrue(nav.getBadge(R.id.menu_chat).isVisible());
		assertEquals(1, nav.getBadge(R.id.menu_riwayat).getNumber());
		nav.setSelectedItemId(R.id.menu_riwayat);
		nav.setSelectedItemId(R.id.menu_chat);
		AppHost.run(300);
		// Visiting the history tab hides its badge and zeroes the stored status count; selecting
		// the chat tab hides the chat badge.
		assertFalse(nav.getBadge(R.id.menu_riwayat).isVisible());
		assertEquals(0, NotifPrefs.get().getTransactionStatusCount());
		assertFalse(nav.getBadge(R.id.menu_chat).isVisible());
		// back from another tab returns to the home page
		home.onBackPressed();
		AppHost.run(300);
		assertTrue(page(home) instanceof DashboardFragment);
	}

	/** Logs in as tiger with the home theme configured, and declines the one-time fingerprint offer. */
	private static Activity home(String theme) throws Exception {
		AppHost.server.setTheme(theme, "v1", "v1");
		Activity home = AppHost.logIn(AppHost.startApp(), "tiger", "demo");
		// The prompt is awaited for up to 5000 ms because it appears only after login completes.
		assertTrue(AppHost.runUntil(() -> AppHost.screenTexts(home).contains("Lain kali"), 5000));
		AppHost.clickText(home, "Lain kali");
		AppHost.run(300);
		return home;
	}

	private static Fragment page(Activity home) {
		// The page shown for the selected bottom tab lives in layout_content.
		return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.layout_content);
	}

	private static Intent started(Activity activity) {
		// Waits 300 ms for the tap to start an activity; the result is null when nothing was
		// started.
		AppHost.run(300);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The dialog or sheet shown last and still open. */
	private static Dialog top() {
		// Later dialogs come later in the shown list, so the last one still showing is the top
		// one; null when none is open.
		Dialog top = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) top = d;
		return top;
	}

	private static View find(View view, String text) {
		// Depth-first search that skips hidden views with their whole subtree and returns the
		// first TextView whose text equals the given one exactly; contentEquals also compares
		// styled text by its characters.
		if (view.getVisibility() != View.VISIBLE) return null;
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** Taps the shown text {@code label}: a button, a tab, or a menu tile on its name. */
	private static void tap(View root, String label) {
		AppHost.tap(find(root, label));
	}

	/** Taps the icon of the menu tile named {@code label}. */
	private static void tapIcon(View root, String label) {
		View tile = find(root, label);
		while (tile.findViewById(R.id.adapter_image_icon) == null) tile = (View) tile.getParent();
		View icon = tile.findViewById(R.id.adapter_image_icon);
		AppHost.tap(icon.isShown() ? icon : tile.findViewById(R.id.adapter_photo_icon));
	}

	/** A drag of one tile onto another place, as the list's drag helper reports it. */
	private static void drag(RecyclerView list, int from, int to) throws Exception {
		// ItemTouchHelper keeps its callback in a private field named mCallback, read here by
		// reflection.
		Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
		callback.setAccessible(true);
		// The helper is attached to the list as an item decoration, so it is found among them and
		// its onMove is called with both holders; both positions must be laid out, or
		// findViewHolderForAdapterPosition returns null.
		for (int i = 0; i < list.getItemDecorationCount(); i++)
			if (list.getItemDecorationAt(i) instanceof ItemTouchHelper)
				((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i))).onMove(list,
						list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to));
	}
}
