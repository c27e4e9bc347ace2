/*
 * Checks two things: the screen MenuRouter.openMenuItem starts for each MenuItem2 type, and the
 * home fragment UiFactory builds for each home theme set in AppConfig. A bare AppCompatActivity
 * hosts the calls. Robolectric's shadow records the activities it starts, and
 * getNextStartedActivity pops them one at a time, returning null when nothing was started. The
 * item helper builds items whose JSON repeats their type and category, so the extras can be
 * compared with getJson. AppConfig is a shared singleton, so each test sets the value it needs
 * just before the call that reads it.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.home.DashboardFragment;
import app.home.HomeFragment;
import app.home.HomeFragment2;
import app.home.HomeFragment3;
import app.model.MenuItem2;
import app.purchase.MoreMenuSheet;

import id.te.bisabayar.activity.BPJSActivity;
import id.te.bisabayar.activity.BillProductActivity;
import id.te.bisabayar.activity.CctvActivity;
import id.te.bisabayar.activity.CustomVoucherActivity;
import id.te.bisabayar.activity.DaftarHargaActivity;
import id.te.bisabayar.activity.DataBonusActivity;
import id.te.bisabayar.activity.DepositActivity;
import id.te.bisabayar.activity.DownlineActivity;
import id.te.bisabayar.activity.MutasiSaldoActivity;
import id.te.bisabayar.activity.PDAMActivity;
import id.te.bisabayar.activity.PLNActivity;
import id.te.bisabayar.activity.PulsaDataActivity;
import id.te.bisabayar.activity.SmsHistoryActivity;
import id.te.bisabayar.activity.TransferSaldoActivity;
import id.te.bisabayar.activity.VoucherActivity;
import id.te.bisabayar.activity.tokoonline.HomeTokoOnlineActivity;
import id.te.bisabayar.setortarik.riwayat.pembelianpenjualan.RiwayatPembayaranPenjualanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The menu router's table of menu types, and the home page UiFactory picks by the configured theme. */
@RunWith(RobolectricTestRunner.class)
public class MenuRouterTest {

	/**
	 * For type "pulsa-data" and category "game" the JSON is
	 * {"type":"pulsa-data","category":"game"} and the label is "Menu pulsa-data".
	 */
	private static MenuItem2 item(String type, String category, String url) {
		return new MenuItem2(type, "Menu " + type, "", 0, category, url, false, "{\"type\":\"" + type + "\",\"category\":\"" + category + "\"}");
	}

	@Test
	public void eachMenuTypeOpensItsScreenWithTheItem() {
		AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		// Each row pairs a type with the activity it must open. "tagihan-lain" and
		// "custom-tagihan-lain" both open BillProductActivity and differ only in the
		// custom-tagihan extra.
		Object[][] table = {{"pulsa-data", PulsaDataActivity.class}, {"voucher", VoucherActivity.class}, {"custom-voucher", CustomVoucherActivity.class},
				{"pln", PLNActivity.class}, {"pdam", PDAMActivity.class}, {"bpjs", BPJSActivity.class}, {"tagihan-lain", BillProductActivity.class},
				{"custom-tagihan-lain", BillProductActivity.class}, {"ecommerce", HomeTokoOnlineActivity.class}, {"deposit", DepositActivity.class},
				{"daftar_harga", DaftarHargaActivity.class}, {"mutasi", MutasiSaldoActivity.class}, {"downline", DownlineActivity.class},
				{"bonus", DataBonusActivity.class}, {"sms_history", SmsHistoryActivity.class}, {"transfer_saldo", TransferSaldoActivity.class},
				{"riwayat_pembelian_penjualan", RiwayatPembayaranPenjualanActivity.class}, {"streaming", CctvActivity.class}};
		for (Object[] row : table) {
			// Every row uses the same category and no link, so only the type decides the route.
			MenuItem2 item = item((String) row[0], "game", "");
			MenuRouter.openMenuItem(host, item);
			// Pops the intent started by this call, so one row's intent is never checked against
			// the next row.
			Intent intent = shadowOf(host).getNextStartedActivity();
			// The type is the failure message, so a failing row names itself.
			assertEquals(row[0].toString(), ((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
			assertEquals(item.getLabel(), intent.getStringExtra("label"));
			// The item's JSON is expected under both rawData and data.
			assertEquals(item.getJson(), intent.getStringExtra("rawData"));
			assertEquals(item.getJson(), intent.getStringExtra("data"));
			// only a custom bill tells the bill form to take its category's products
			assertEquals(row[0].equals("custom-tagihan-lain"), intent.getBooleanExtra("custom-tagihan", false));
		}
	}

	@Test
	public void otherTypesOpenTheirLinkTheMoreSheetOrSayComingSoon() {
		AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		// A "web" item with a link starts ACTION_VIEW on that link.
		MenuRouter.openMenuItem(host, item("web", "", "https://example.com/bantuan"));
		Intent link = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://example.com/bantuan", link.getDataString());
		// an unknown type without a link shows the configured coming-soon text
		AppConfig.getInstance().setInfoComingSoon("Fitur segera hadir");
		MenuRouter.openMenuItem(host, item("asuransi", "", ""));
		// Null means the unknown type started no activity at all.
		assertNull(shadowOf(host).getNextStartedActivity());
		assertEquals("Fitur segera hadir", ShadowToast.getTextOfLatestToast());
		MenuRouter.openMenuItem(host, item("more", "", ""));
		// The sheet is added by a fragment transaction that runs on the main looper, so the looper
		// is drained before the fragments are read.
		ShadowLooper.idleMainLooper();
		// get(0) relies on the sheet being the only fragment on the bare host.
		assertTrue(host.getSupportFragmentManager().getFragments().get(0) instanceof MoreMenuSheet);
	}

	@Test
	public void uiFactoryPicksTheHomePageByTheConfiguredTheme() {
		// An empty theme falls back to the same DashboardFragment as "classic".
		Object[][] themes = {{"classic", DashboardFragment.class}, {"", DashboardFragment.class}, {"v2", HomeFragment.class},
				{"v3", HomeFragment2.class}, {"v4", HomeFragment3.class}};
		for (Object[] theme : themes) {
			AppConfig.getInstance().setHomeTheme((String) theme[0]);
			// This compares exact classes, so a subclass of the expected fragment would not pass.
			assertEquals(theme[0].toString(), theme[1], UiFactory.INSTANCE.createPageFactory().getClass());
		}
	}
}
