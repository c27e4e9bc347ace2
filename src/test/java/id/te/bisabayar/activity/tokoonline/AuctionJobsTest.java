/*
 * Runs three auction flows from a fresh install in shop mode, each signed in through
 * ShopSteps.enterAsAppUser. Each ShopSteps helper returns the activity the app ends on, and the
 * next step acts on that result, so the order of the steps matters. Browsing checks the auction
 * list, search, bid stepping and the minimum-bid guard. Listing checks the description template, a
 * video added from the gallery and the item details form. Following checks a won bid and the
 * seller's side of an auction sale, including a cancellation with a reason.
 */
package id.te.bisabayar.activity.tokoonline;

import static id.te.bisabayar.activity.tokoonline.ShopSteps.address;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.back;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.click;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.enterAsAppUser;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.press;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.search;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.tab;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.tap;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.texts;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.toast;
import static id.te.bisabayar.activity.tokoonline.ShopSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.orm.SugarRecord;

import id.te.bisabayar.AppHost;
import id.te.bisabayar.R;

import model.MediaItem;
import store.SessionManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The auction jobs from the program's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AuctionJobsTest {

	@Before
	public void server() {
		AppHost.startServer();
	}

	@After
	public void stop() {
		AppHost.stopServer();
	}

	@Test
	public void browseAuctionsAndBid() {
		Activity home = enterAsAppUser();
		tab(home, R.id.menu_auction);
		List<String> auctions = texts(home);
		assertTrue(auctions.containsAll(List.of("Lelang (2)", "Jam Tangan Antik", "1 hari 23 jam", "Kamera Analog")));
		// The countdown is matched by pattern, with only the 04:59 prefix fixed, because its
		// seconds depend on when the list is drawn.
		assertTrue(auctions.stream().anyMatch(t -> t.matches("04:59:\\d\\d")));
		// the search bar looks for auction items on this tab
		Activity found = search(home, "Kamera");
		assertEquals(ListBarangLelangActivity.class, found.getClass());
		assertFalse(texts(found).contains("Jam Tangan Antik"));
		Activity item = tap(found, "Kamera Analog");
		assertTrue(texts(item).containsAll(List.of("Rp 400.000", "15.000", "400.000")));
		// One btn_tambah tap raises the bid by the 15.000 step, so 400.000 becomes the 415.000
		// shown in the confirm dialog.
		click(item, R.id.btn_tambah);
		click(item, R.id.btn_bid_sekarang);
		assertTrue(texts(item).containsAll(List.of("Konfirmasi Bid", "Kamera Analog Rp 415.000")));
		press(item, "Batal");
		// After cancelling, tapping the first page of the image pager opens the photo in
		// FullImageActivity.
		AppHost.tap(((ViewPager) item.findViewById(R.id.view_pager)).getChildAt(0));
		assertEquals(FullImageActivity.class, AppHost.follow(item, 3000).getClass());
		// stepping a bid below the minimum is refused
		Activity watch = tap(home, "Jam Tangan Antik");
		// Ten uncounted taps step the bid down. The one tapped through click() is then refused
		// with a toast, and the shown bid stays at 100.000.
		for (int i = 0; i < 10; i++) AppHost.tap(watch.findViewById(R.id.btn_kurang));
		click(watch, R.id.btn_kurang);
		assertTrue(toast().startsWith("Tidak boleh kurang dari minimum bid"));
		assertTrue(texts(watch).contains("100.000"));
	}

	@Test
	public void putAnItemUpForAuction() {
		Activity home = enterAsAppUser();
		// the description template, from the profile
		tab(home, R.id.menu_profile);
		Activity template = tap(home, "Template deskripsi");
		type(template, R.id.desc_input, "Mulus, lengkap dengan dus");
		click(template, R.id.save_button);
		assertEquals("Template tersimpan", toast());
		// The template is kept in SessionManager and shown again when the screen is reopened from
		// the profile.
		assertEquals("Mulus, lengkap dengan dus", SessionManager.getInstance().getTemplate());
		assertTrue(texts(tap(home, "Template deskripsi")).contains("Mulus, lengkap dengan dus"));
		// a video from the gallery (the device's picker hands it back)
		tab(home, R.id.menu_auction);
		Activity media = click(home, R.id.fab_add_lelang);
		assertTrue(texts(media).contains("Belum ada video"));
		tap(media, "Menu");
		click(media, R.id.add_media_button);
		press(media, "Dari Galeri");
		// The gallery choice launches a chooser. receiveResult hands back a content URI as if a
		// video was picked, which adds one MediaItem row and replaces the empty message.
		Intent picker = shadowOf(media).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
		shadowOf(media).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/7")));
		AppHost.run(500);
		assertFalse(texts(media).contains("Belum ada video"));
		assertEquals(1, SugarRecord.count(MediaItem.class));
		// Tapping the first media row opens PlayVideoActivity.
		AppHost.tap(((RecyclerView) media.findViewById(R.id.recycler_view)).getChildAt(0));
		assertEquals(PlayVideoActivity.class, AppHost.follow(media, 3000).getClass());
		// the details: category, an address chosen from the list, the closing time
		Activity details = click(media, R.id.selanjutnya);
		// Tapping the city field before any province gives a toast instead of a list.
		click(details, R.id.edtKota);
		assertEquals("Silakan pilih propinsi terlebih dahulu", toast());
		tap(click(details, R.id.edtKategori), "Aksesoris");
		Activity addresses = click(details, R.id.btnAlamat);
		// The new address is added from the address list. back() then pauses and resumes the list
		// so it reloads before Pilih picks the address, and the details show its region names.
		address(tap(addresses, "Tambah alamat"), "Sari", "Jawa Barat", "Kabupaten Bandung", "Soreang");
		back(addresses);
		tap(addresses, "Pilih");
		assertTrue(texts(details).containsAll(List.of("Aksesoris", "Jawa Barat", "Kabupaten Bandung", "Soreang")));
		// The closing time is chosen through two dialogs, Pilih then OK; only that the field is no
		// longer empty is checked.
		click(details, R.id.edtWaktu);
		press(details, "Pilih");
		press(details, "OK");
		assertFalse(((EditText) details.findViewById(R.id.edtWaktu)).getText().toString().isEmpty());
	}

	@Test
	public void followAWonBidAndAnAuctionSale() {
		Activity home = enterAsAppUser();
		tab(home, R.id.menu_market_tabs);
		ViewPager tabs = home.findViewById(R.id.view_pager);
		// a won bid: paying goes to checkout, which needs the cart
		tabs.setCurrentItem(1);
		Activity won = tap(home, "Bid selesai");
		assertTrue(texts(won).containsAll(List.of("Sarung Celana Sarung SARCEL Grosir Promo LEBARAN", "Rp 52.000")));
		// Paying the won bid goes toward checkout, which with an empty cart stops at a toast.
		click(won, R.id.tombolEmail);
		assertEquals("Maaf keranjang belanja Anda kosong", toast());
		// tiger's auction sale: cancelled by the seller with a reason; the buyers' complaints
		tabs.setCurrentItem(2);
		Activity sale = tap(home, "Transaksi lelang");
		assertTrue(texts(sale).containsAll(List.of("190626-0000AN8-4186", "Rudi Hartono", "Menunggu Verifikasi", "Jam Tangan Antik")));
		// Choosing Dibatalkan and Update asks for a reason in the input dialog before Ya sends it.
		// The runs let the request finish before the result dialog is closed and the status text
		// refreshes.
		click(sale, R.id.tombolStatus);
		press(sale, "Dibatalkan");
		press(sale, "Update");
		type(sale, android.R.id.input, "stok habis");
		press(sale, "Ya");
		AppHost.run(1000);
		press(sale, "Tutup");
		AppHost.run(1000);
		assertTrue(texts(sale).contains("Dibatalkan"));
		Activity complaints = click(sale, R.id.tombolKomplain);
		// From the complaint list, Detail opens the seller-side complaint screen.
		assertEquals(DetailKomplainSisiPenjualActivity.class, tap(complaints, "Detail").getClass());
	}
}
