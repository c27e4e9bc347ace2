/*
 * Shows a transaction-detail screen laid out as an upper and a lower section, titled from the
 * optional "judul_halaman" extra with "Detail Transaksi" as the fallback. onCreate inflates the
 * binding, keeps it in the binding field and registers one click handler per section. A tap on the
 * upper section turns the layout root into an image URI and shares it through a chooser. A tap on
 * the lower section starts SetorTarikStrukActivity with a fixed receipt string. The handlers read
 * binding at click time, so onCreate must have run before either can work.
 */
package id.te.bisabayar.setortarik.riwayat;

import app.ui.binding.UpperLowerScrollBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.util.AppHelper;
import app.util.ToastUtil;

import id.te.bisabayar.activity.BaseActivity;
import id.te.bisabayar.setortarik.struk.SetorTarikStrukActivity;

public final class DetailRiwayatSetorTunaiActivity extends BaseActivity {
    /**
     * Empty holder with no fields or methods; its public constructor ignores the marker argument
     * and calls the private constructor.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Set in onCreate before any handler is registered. Reads go through a null check that throws
     * UninitializedPropertyAccessException with the property name "binding".
     */
    private UpperLowerScrollBinding binding;

    /**
     * Handler for upperSection. appUtil.captureViewToUri turns the root view into a URI, which
     * becomes the EXTRA_STREAM of an "image/jpeg" ACTION_SEND shown in a chooser titled "Bagikan
     * Ke".
     */
    private static final void shareReceipt(DetailRiwayatSetorTunaiActivity detailRiwayatSetorTunaiActivity, View view) {
        Intrinsics.checkNotNullParameter(detailRiwayatSetorTunaiActivity, "this$0");
        try {
            AppHelper appHelper = detailRiwayatSetorTunaiActivity.appUtil;
            UpperLowerScrollBinding upperLowerScrollBinding = detailRiwayatSetorTunaiActivity.binding;
            if (upperLowerScrollBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                upperLowerScrollBinding = null;
            }
            View root = upperLowerScrollBinding.getRoot();
            // addFlags(1) sets FLAG_GRANT_READ_URI_PERMISSION, giving the receiving app read
            // access to the image URI.
            Intent intent = new Intent("android.intent.action.SEND").putExtra("android.intent.extra.STREAM", appHelper.captureViewToUri(root)).setType("image/jpeg").addFlags(1);
            Intrinsics.checkNotNullExpressionValue(intent, "addFlags(...)");
            detailRiwayatSetorTunaiActivity.startActivity(Intent.createChooser(intent, "Bagikan Ke"));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(detailRiwayatSetorTunaiActivity.context, "Terjadi masalah dalam membagikan struk : " + e.getMessage());
        }
    }

    /**
     * Handler for lowerSection. The "struk" extra is always this one literal string, independent
     * of the transaction on screen, and is handed over exactly as written.
     */
    private static final void openReceipt(DetailRiwayatSetorTunaiActivity detailRiwayatSetorTunaiActivity, View view) {
        Intrinsics.checkNotNullParameter(detailRiwayatSetorTunaiActivity, "this$0");
        Intent intent = new Intent(detailRiwayatSetorTunaiActivity, SetorTarikStrukActivity.class).putExtra("struk", "[C]1TOKO CONTOH\n[C]Pusat Pulsa, Voucher, Bayar2\n[C]================================\n[L]Struk Pembelian Pulsa\n[L]Tanggal : [L]2023-10-07 14:38:07\n[L]Id Trx : [L]1696664287\n[L]Kode Produk : [L]T20\n[L]Deskripsi : [L]T20\n[L]Tujuan : [L]23232323232\n[L]Status : [L]failed\n[L]SN : [L]\n[L]================================\n[C]Terimakasih telah belanja ditempat kami\n[C]Layanan CS Tlp Wa +6280000000000\n[C]<qrcode>1696664287</qrcode>\n[C]<barcode>1696664287</barcode>\n[C]<img>https://static.example/images/logo_header_v1.png</img>\n[C]<img>ic_gift_box</img>\n[C]<img>&#xf022;</img>");
        Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
        detailRiwayatSetorTunaiActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        UpperLowerScrollBinding upperLowerScrollBinding = null;
        UpperLowerScrollBinding inflate = UpperLowerScrollBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        String str = "Detail Transaksi";
        // Without the extra getStringExtra returns null, and the default title is kept so that
        // setTitle gets a non-null string.
        if (getIntent().getStringExtra("judul_halaman") != null) {
            str = getIntent().getStringExtra("judul_halaman");
        }
        setTitle(str);
        UpperLowerScrollBinding upperLowerScrollBinding2 = this.binding;
        if (upperLowerScrollBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            upperLowerScrollBinding2 = null;
        }
        // Each lambda captures the activity, so binding is looked up when the section is tapped.
        upperLowerScrollBinding2.upperSection.setOnClickListener(view -> shareReceipt(this, view));
        UpperLowerScrollBinding upperLowerScrollBinding3 = this.binding;
        if (upperLowerScrollBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            upperLowerScrollBinding = upperLowerScrollBinding3;
        }
        upperLowerScrollBinding.lowerSection.setOnClickListener(view -> openReceipt(this, view));
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
