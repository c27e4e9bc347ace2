package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import id.te.bisabayar.AppHost;
import id.te.bisabayar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registering on the Daftar tab: the server creates the account, the app sends its code by the chosen method. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

	@Before
	public void server() {
		AppHost.startServer();
	}

	@After
	public void stop() {
		AppHost.stopServer();
	}

	@Test
	public void registerCreatesTheAccountAndSendsItsCode() throws Exception {
		Activity auth = AppHost.startApp();
		AppHost.run(1000);
		ViewPager tabs = auth.findViewById(R.id.view_pager);
		tabs.setCurrentItem(0);
		AppHost.clickText(AppHost.follow(auth, 5000), "Setuju");
		AppHost.follow(auth, 5000);

		fill(auth, "Ani", "085711112222", "Jl. Braga 3", "");
		AppHost.tap(auth.findViewById(R.id.register_submit));
		assertTrue(AppHost.screenTexts(auth).contains("Silakan isi data wajib terlebih dahulu"));
		AppHost.clickText(auth, "Tutup");
		// the form's terms box has to be ticked as well
		submit(auth, 1);
		assertTrue(AppHost.screenTexts(auth).contains("Silakan isi data wajib terlebih dahulu"));
		AppHost.clickText(auth, "Tutup");
		AppHost.tap(auth.findViewById(R.id.register_checkbox));
		submit(auth, 1);
		assertTrue(AppHost.screenTexts(auth).contains("Pendaftaran Berhasil"));
		Intent sent = next(auth);
		// the register code sent is the new account's first password; its PIN is the code's last four digits
		String pin = AppHost.server.account("085711112222").getString("pin");
		assertTrue(sent.getDataString(), sent.getDataString().matches("https://wa\\.me/6281200000000\\?text=DAFTAR%23TG001%23Ani%23Jl\\.\\+Braga\\+3%23\\d\\d" + pin));
		assertEquals("tiger", AppHost.server.account("085711112222").getString("upline"));
		assertEquals(1, tabs.getCurrentItem());
		assertEquals("", ((EditText) auth.findViewById(R.id.register_nama)).getText().toString());

		// a taken number is refused; another one, with a referral code, goes by SMS
		tabs.setCurrentItem(0);
		fill(auth, "Budi Lagi", "081311112222", "Jl. Asia Afrika 9", "BD002");
		AppHost.tap(auth.findViewById(R.id.register_checkbox));
		submit(auth, 0);
		assertTrue(AppHost.screenTexts(auth).contains("Nomor 081311112222 sudah terdaftar"));
		AppHost.clickText(auth, "Tutup");
		((EditText) auth.findViewById(R.id.register_hp)).setText("081399998888");
		AppHost.tap(auth.findViewById(R.id.register_submit));
		AppHost.run(1500);
		sent = next(auth);
		assertEquals("smsto:081200000000", sent.getDataString());
		assertTrue(sent.getStringExtra("sms_body").matches("DAFTAR#BD002#Budi Lagi#Jl. Asia Afrika 9#\\d{6}"));
		assertEquals("budi", AppHost.server.account("081399998888").getString("upline"));
	}

	private static void fill(Activity auth, String name, String phone, String address, String referral) {
		((EditText) auth.findViewById(R.id.register_nama)).setText(name);
		((EditText) auth.findViewById(R.id.register_hp)).setText(phone);
		((EditText) auth.findViewById(R.id.register_alamat)).setText(address);
		((EditText) auth.findViewById(R.id.register_kode_referal)).setText(referral);
	}

	private static void submit(Activity auth, int method) {
		AppHost.tap(auth.findViewById(R.id.register_method));
		((AlertDialog) AppHost.dialog(auth)).getListView().performItemClick(null, method, method);
		AppHost.tap(auth.findViewById(R.id.register_submit));
		AppHost.run(1500);
	}

	/** Continues from the success dialog: the app the code is sent with. */
	private static Intent next(Activity auth) {
		AppHost.clickText(auth, "Lanjutkan");
		return shadowOf(auth).getNextStartedActivity();
	}
}
