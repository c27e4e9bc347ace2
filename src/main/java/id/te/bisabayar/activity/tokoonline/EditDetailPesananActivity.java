/*
 * Reuses the order input screen to edit an existing order: it reports itself as not a new order
 * and relabels the title and save button.
 */
package id.te.bisabayar.activity.tokoonline;

import android.os.Bundle;

public class EditDetailPesananActivity extends InputDetailPesananActivity {

	@Override
	protected boolean isNewOrder() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Ubah Pesanan");
		setAddToCartText("Simpan Pesanan");
	}
}
