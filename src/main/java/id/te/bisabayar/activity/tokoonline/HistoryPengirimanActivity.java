/*
 * Shows a screen titled "Detail Pembelian" with its layout only; it loads no data and has no
 * actions.
 */
package id.te.bisabayar.activity.tokoonline;

import android.os.Bundle;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

public class HistoryPengirimanActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Detail Pembelian");
		setContentView(R.layout.tokoonline_activity_history_pengiriman);
	}

}
