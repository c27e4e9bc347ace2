/*
 * Shows a transaction-detail screen built from a two-column layout, titled from the optional
 * "judul_halaman" extra or "Detail Transaksi" when that extra is absent. onCreate inflates the
 * binding, stores it in the binding field and attaches two click handlers that read that field
 * later. Tapping the left column renders the layout root to an image URI and offers it through a
 * share chooser. Tapping the right column opens SetorTarikStrukActivity with a fixed receipt text.
 * Both handlers depend on onCreate having assigned binding first.
 */
package id.te.bisabayar.setortarik.riwayat;

import app.ui.binding.TwoColumnScrollBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.util.AppHelper;
import app.util.ToastUtil;

import id.te.bisabayar.activity.BaseActivity;
import id.te.bisabayar.setortarik.struk.SetorTarikStrukActivity;

public final class DetailRiwayatEvleTraActivity extends BaseActivity {
    /**
     * Holds no fields or methods; the public constructor taking a DefaultConstructorMarker only
     * delegates to the private no-argument one.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Assigned once in onCreate. Every later read checks it for null and throws
     * UninitializedPropertyAccessException naming "binding" if it was never set.
     */
    private TwoColumnScrollBinding binding;

    /**
     * Click handler for leftColumn. It captures the whole binding root through
     * appUtil.captureViewToUri and sends that URI as a JPEG stream in an ACTION_SEND intent,
     * wrapped in a chooser titled "Bagikan Ke".
     */
    private static final void shareReceipt(DetailRiwayatEvleTraActivity detailRiwayatEvleTraActivity, View view) {
        Intrinsics.checkNotNullParameter(detailRiwayatEvleTraActivity, "this$0");
        try {
            AppHelper appHelper = detailRiwayatEvleTraActivity.appUtil;
            TwoColumnScrollBinding twoColumnScrollBinding = detailRiwayatEvleTraActivity.binding;
            if (twoColumnScrollBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                twoColumnScrollBinding = null;
            }
            View root = twoColumnScrollBinding.getRoot();
            // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, so the app the user picks may read
            // the captured image URI.
            Intent intent = new Intent("android.intent.action.SEND").putExtra("android.intent.extra.STREAM", appHelper.captureViewToUri(root)).setType("image/jpeg").addFlags(1);
            Intrinsics.checkNotNullExpressionValue(intent, "addFlags(...)");
            detailRiwayatEvleTraActivity.startActivity(Intent.createChooser(intent, "Bagikan Ke"));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(detailRiwayatEvleTraActivity.context, "Terjadi masalah dalam membagikan struk : " + e.getMessage());
        }
    }

    /**
     * Click handler for rightColumn. It always passes the same literal text under the "struk" key,
     * whatever this screen shows, and passes the string through unchanged with its [C]/[L]
     * prefixes and tags.
     */
    private static final void openReceipt(DetailRiwayatEvleTraActivity detailRiwayatEvleTraActivity, View view) {
        Intrinsics.checkNotNullParameter(detailRiwayatEvleTraActivity, "this$0");
        Intent intent = new Intent(detailRiwayatEvleTraActivity, SetorTarikStrukActivity.class).putExtra("struk", "[C]1TOKO CONTOH\n[C]Pusat Pulsa, Voucher, Bayar2\n[C]================================\n[L]Struk Pembelian Pulsa\n[L]Tanggal : [L]2023-10-07 14:38:07\n[L]Id Trx : [L]1696664287\n[L]Kode Produk : [L]T20\n[L]Deskripsi : [L]T20\n[L]Tujuan : [L]23232323232\n[L]Status : [L]failed\n[L]SN : [L]\n[L]================================\n[C]Terimakasih telah belanja ditempat kami\n[C]Layanan CS Tlp Wa +6280000000000\n[C]<qrcode>1696664287</qrcode>\n[C]<barcode>1696664287</barcode>\n[C]<img>https://static.example/images/logo_header_v1.png</img>\n[C]<img>ic_gift_box</img>\n[C]<img>&#xf022;</img>");
        Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
        detailRiwayatEvleTraActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        TwoColumnScrollBinding twoColumnScrollBinding = null;
        TwoColumnScrollBinding inflate = TwoColumnScrollBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        String str = "Detail Transaksi";
        // A missing extra returns null, which keeps the default title, so setTitle never receives
        // null from this branch.
        if (getIntent().getStringExtra("judul_halaman") != null) {
            str = getIntent().getStringExtra("judul_halaman");
        }
        setTitle(str);
        TwoColumnScrollBinding twoColumnScrollBinding2 = this.binding;
        if (twoColumnScrollBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            twoColumnScrollBinding2 = null;
        }
        // The lambdas capture this, so each handler reads binding when the click happens, not when
        // the handler is registered.
        twoColumnScrollBinding2.leftColumn.setOnClickListener(view -> shareReceipt(this, view));
        TwoColumnScrollBinding twoColumnScrollBinding3 = this.binding;
        if (twoColumnScrollBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            twoColumnScrollBinding = twoColumnScrollBinding3;
        }
        twoColumnScrollBinding.rightColumn.setOnClickListener(view -> openReceipt(this, view));
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
