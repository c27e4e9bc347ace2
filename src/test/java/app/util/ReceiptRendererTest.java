package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.prefs.AppConfig;
import app.prefs.AppDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How a receipt is put together from the local record and laid out for the printer's paper width. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptRendererTest {

	@Test
	public void receiptGetsHeaderAndFooterAndIsLaidOutOnThePaperWidth() {
		Context context = RuntimeEnvironment.getApplication();
		AppConfig config = AppConfig.getInstance();
		config.setHeaderStruk("[C]TOKO");
		config.setFooterStruk("[C]Terima kasih");
		String struk = ReceiptRenderer.formatStruk("{bold}[L]Total[R]Rp 12.000{enter}[L]Lunas");
		assertEquals("[C]TOKO\n{bold}[L]Total[R]Rp 12.000{enter}[L]Lunas\n[C]Terima kasih", struk);
		// the style tags go, {enter} breaks the line, and the width comes from the printer settings (32 when unset)
		assertEquals(" ".repeat(14) + "TOKO\nTotal" + " ".repeat(18) + "Rp 12.000\nLunas\n" + " ".repeat(10) + "Terima kasih",
				ReceiptRenderer.render(context, struk));
		config.setPrinterCharsPerLine("48");
		assertEquals(" ".repeat(22) + "TOKO\nTotal" + " ".repeat(34) + "Rp 12.000\nLunas\n" + " ".repeat(18) + "Terima kasih",
				ReceiptRenderer.render(context, struk));
		// nothing to print gets no header or footer either
		assertEquals("", ReceiptRenderer.formatStruk(""));
	}

	@Test
	public void aLocalRecordWithoutReceiptIsFilledIntoTheFormatOfItsProduct() {
		AppConfig.getInstance().setStrukFormat("{\"pulsa_data\":\"[L]{trx_id} {trx_destination} {status} {sn_reff}\","
				+ "\"bill_global\":\"[L]{nama} {tagihan}+{admin}+{denda}={total_tagihan}\"}");
		AppDatabaseHelper db = AppDatabaseHelper.getInstance();
		db.insertTransaction("501", "2024-01-05 10:00:00", "S10", "Telkomsel 10.000", 10550, "081234567890", "success", "SN77", 0, "", "pulsa-data", "", "", "", "", "", 0, 0, 0);
		db.insertTransaction("502", "2024-01-05 11:00:00", "PDAM", "PDAM", 87500, "7712345", "success", "R1", 0, "", "pdam", "Budi", "", "", "null", "", 80000, 2500, 5000);
		db.insertTransaction("503", "2024-01-05 12:00:00", "S5", "Telkomsel 5.000", 5650, "081234567890", "success", "SN78", 0, "", "pulsa-data", "", "", "", "[L]Struk dari server", "", 0, 0, 0);
		assertEquals("[L]501 081234567890 success SN77", ReceiptRenderer.loadStrukText("501"));
		// any other product takes the bill format; the text "null" counts as no receipt
		assertEquals("[L]Budi 80.000+2.500+5.000=87.500", ReceiptRenderer.loadStrukText("502"));
		assertEquals("[L]Struk dari server", ReceiptRenderer.loadStrukText("503"));
		// a pending purchase without a serial number still gets its receipt, with the number left empty
		db.insertTransaction("504", "2024-01-05 13:00:00", "S10", "Telkomsel 10.000", 10550, "081234567890", "pending", null, 0, "", "pulsa-data", "", "", "", "", "", 0, 0, 0);
		assertEquals("[L]504 081234567890 pending ", ReceiptRenderer.loadStrukText("504"));
	}
}
