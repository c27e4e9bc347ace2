/*
 * Shows a receipt preview: the text passed in the "struk_preview" extra is turned into a view by
 * ReceiptRenderer and placed as the only child of the receipt container.
 */
package id.te.bisabayar.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import id.te.bisabayar.R;

import app.util.ReceiptRenderer;

public class PreviewPrintActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_layout_preview_print);

        LinearLayout target = findViewById(R.id.receipt_view);
        target.removeAllViews();
        target.addView(ReceiptRenderer.buildView(this, getIntent().getStringExtra("struk_preview")));
    }
}
