/*
 * Shows a read-only account summary. onCreate binds twelve TextViews from the summary layout once,
 * and onResume refills every one of them from prefs values, each passed through
 * appUtil.formatNumber. Because the refresh runs in onResume rather than onCreate, figures changed
 * elsewhere while this screen was in the background appear as soon as it comes back to the
 * foreground.
 */
package id.te.bisabayar.setortarik.akun;

import android.os.Bundle;
import android.widget.TextView;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

/**
 * Shows account totals read from prefs, not from intent extras.
 */
public class SummaryAkunActivity extends BaseActivity {

    private TextView saldo, saldoRekening;
    private TextView setoran, tarikan, biaya, total, saldoAkhir;
    private TextView pendapatan, pengeluaran, komisi, limit, sisaLimit;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_summarydriver);
        setTitle("Summary Akun");

        saldo = (TextView) findViewById(R.id.saldoTunai);
        saldoRekening = (TextView) findViewById(R.id.saldoRekening);
        setoran = (TextView) findViewById(R.id.setoran);
        tarikan = (TextView) findViewById(R.id.tarikan);
        biaya = (TextView) findViewById(R.id.biaya);
        total = (TextView) findViewById(R.id.total);
        saldoAkhir = (TextView) findViewById(R.id.laporanSaldoAkhir);
        pendapatan = (TextView) findViewById(R.id.pendapatan);
        pengeluaran = (TextView) findViewById(R.id.pengeluaran);
        komisi = (TextView) findViewById(R.id.totalKomisi);
        limit = (TextView) findViewById(R.id.limit);
        sisaLimit = (TextView) findViewById(R.id.sisaLimit);
    }

    /**
     * Refreshing here, after onCreate has assigned the fields, keeps the labels current on first
     * display and on every return to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateLabels();
    }

    // appUtil and prefs are inherited from BaseActivity
    private void updateLabels() {
        // Concatenating with an empty string turns the two balance values into Strings before
        // formatting; the other getters are passed to formatNumber as they are.
        saldo.setText("Rp " + appUtil.formatNumber("" + prefs.getSaldoTunai()));
        saldoRekening.setText(appUtil.formatNumber("" + prefs.getSaldoRekening()));

        // Only some labels get the "Rp " prefix; the others show the formatted number alone.
        setoran.setText("Rp " + appUtil.formatNumber(prefs.getSetoran()));
        tarikan.setText("Rp " + appUtil.formatNumber(prefs.getTarikan()));
        biaya.setText(appUtil.formatNumber(prefs.getBiaya()));
        total.setText(appUtil.formatNumber(prefs.getTotal()));
        saldoAkhir.setText(appUtil.formatNumber(prefs.getSaldoAkhir()));

        pendapatan.setText("Rp " + appUtil.formatNumber(prefs.getPendapatan()));
        pengeluaran.setText(appUtil.formatNumber(prefs.getPengeluaran()));
        komisi.setText("Rp " + appUtil.formatNumber(prefs.getTotalKomisi()));
        limit.setText(appUtil.formatNumber(prefs.getLimit()));
        sisaLimit.setText("Rp " + appUtil.formatNumber(prefs.getSisaLimit()));

    }

}
