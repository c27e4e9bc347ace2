/*
 * Lets the user edit the header and footer text of printed receipts and shows a sample receipt
 * preview. Each edit button opens AturStrukActivity with a header_struk flag and the current text.
 * The result is written back to AppConfig as header or footer according to the returned flag, and
 * then the preview is rebuilt.
 */
package id.te.bisabayar.activity;

import app.prefs.AppConfig;

import app.ui.binding.HeaderButtonFooterBinding;

import app.util.ReceiptRenderer;

import kotlin.jvm.internal.Intrinsics;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

public final class KustomisasiStrukActivity extends BaseActivity {
    private HeaderButtonFooterBinding binding;
    /**
     * Registered as a field initializer, because registerForActivityResult has to be called before
     * the activity is started.
     */
    private final ActivityResultLauncher strukFormLauncher = registerForActivityResult(new StartActivityForResult(),
            result -> onFormResult(this, (ActivityResult) result));

    /**
     * Only a RESULT_OK result with data is applied. A missing header_struk extra reads as false,
     * so such a result is saved as the footer.
     */
    private static final void onFormResult(KustomisasiStrukActivity KustomisasiStrukActivity, ActivityResult activityResult) {
        Intrinsics.checkNotNullParameter(KustomisasiStrukActivity, "this$0");
        Intrinsics.checkNotNullParameter(activityResult, "it");
        if (activityResult.getResultCode() == RESULT_OK) {
            Intent intent = activityResult.getData();
            if (intent != null) {
                AppConfig appConfig = AppConfig.getInstance();
                String stringExtra = intent.getStringExtra("format_struk");
                if (intent.getBooleanExtra("header_struk", false)) {
                    appConfig.setHeaderStruk(stringExtra);
                } else {
                    appConfig.setFooterStruk(stringExtra);
                }
                // The preview is re-rendered only when something was saved.
                KustomisasiStrukActivity.renderStrukPreview();
            }
        }
    }

    private static final void onEditHeaderClicked(KustomisasiStrukActivity KustomisasiStrukActivity, View view) {
        Intrinsics.checkNotNullParameter(KustomisasiStrukActivity, "this$0");
        // The header_struk flag is sent out and read back from the result, so the same editor
        // activity serves both header and footer.
        Intent putExtra = new Intent(KustomisasiStrukActivity.context, AturStrukActivity.class).putExtra("header_struk", true);
        AppConfig appConfig = AppConfig.getInstance();
        Intrinsics.checkNotNullExpressionValue(putExtra.putExtra("format_struk", appConfig.getHeaderStruk()), "putExtra(...)");
        KustomisasiStrukActivity.strukFormLauncher.launch(putExtra);
    }

    private static final void onEditFooterClicked(KustomisasiStrukActivity KustomisasiStrukActivity, View view) {
        Intrinsics.checkNotNullParameter(KustomisasiStrukActivity, "this$0");
        Intent putExtra = new Intent(KustomisasiStrukActivity.context, AturStrukActivity.class).putExtra("header_struk", false);
        AppConfig appConfig = AppConfig.getInstance();
        Intrinsics.checkNotNullExpressionValue(putExtra.putExtra("format_struk", appConfig.getFooterStruk()), "putExtra(...)");
        KustomisasiStrukActivity.strukFormLauncher.launch(putExtra);
    }

    /**
     * Removes every child of footerRow before adding a fresh rendering of a fixed sample receipt.
     * Without the removal, each saved edit would stack another preview.
     */
    private void renderStrukPreview() {
        HeaderButtonFooterBinding binding = this.binding;
        HeaderButtonFooterBinding headerButtonFooterBinding = null;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");

            binding = null;
        }
        binding.footerRow.removeAllViews();
        HeaderButtonFooterBinding headerButtonFooterBinding2 = this.binding;
        if (headerButtonFooterBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            headerButtonFooterBinding = headerButtonFooterBinding2;
        }
        // The sample text contains literal backslash-n pairs instead of newline characters. How it
        // is split into lines is left to ReceiptRenderer.parse.
        headerButtonFooterBinding.footerRow.addView(ReceiptRenderer.createView(this, ReceiptRenderer.parse("PT Bank Tabungan Negara (Persero) Tbk.\\n        STRUK PEMBAYARAN TAGIHAN LISTRIK\\nIDPEL          : xxxxxxxxx                  BL/TH          : OKT18\\nNAMA           : Tuan Krabs                       STAND METER    : xxxxxx-yyyyy-zzzz\\nTARIF/DAYA     : R1M/900VA\\nRP TAG PLN     : RP          698.505\\n NO REF         : 123123123123213213\\n                   PLN menyatakan struk ini sebagai bukti pembayaran yang sah.\\nADMIN BANK     : RP           2.500\\n TOTAL BAYAR    : RP          701.005\\n                                         Terima Kasih\\n                  Informasi Hubungi Call Center 123 Atau Hub PLN Terdekat :\\n\\n TERBILANG      :  LIMA PULUH EMPAT RIBU LIMA RATUS TUJUH PULUH SEMBILAN RUPIAH\\n DICETAK DI     : LOKETCONTOH_EXAMPLE, 0923|49680|49705|49714|JL. CONTOH NO. 1\\n TANGGAL / KODE : 15-10-2018 10:38:31 WIB/123123/123123LOKET/20181015/103831/4324324324/AL")));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        HeaderButtonFooterBinding inflate = HeaderButtonFooterBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        HeaderButtonFooterBinding headerButtonFooterBinding = null;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Kustomisasi Struk");
        }
        HeaderButtonFooterBinding headerButtonFooterBinding2 = this.binding;
        if (headerButtonFooterBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            headerButtonFooterBinding2 = null;
        }
        KustomisasiStrukActivity activity = this;
        // The second button edits the header and the first button edits the footer.
        headerButtonFooterBinding2.secondButton.setOnClickListener(view -> onEditHeaderClicked(activity, view));

        HeaderButtonFooterBinding headerButtonFooterBinding3 = this.binding;
        if (headerButtonFooterBinding3 != null) {
            headerButtonFooterBinding = headerButtonFooterBinding3;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        headerButtonFooterBinding.firstButton.setOnClickListener(view -> onEditFooterClicked(activity, view));

        // The preview is drawn once at startup and again after each saved edit.
        renderStrukPreview();
    }
}
