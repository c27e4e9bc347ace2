/*
 * Edits a reusable text template held by SessionManager. On open, the stored template is put into
 * the field with the cursor at the end; saving trims the text, stores it, confirms with a toast
 * and closes the screen.
 */
package id.te.bisabayar.activity.tokoonline;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import store.SessionManager;
import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;
import app.util.ToastUtil;

public class TemplateDeskripsiBarangLelangActivity extends BaseActivity implements View.OnClickListener {
    private View saveButton;
    private EditText descriptionInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_deskripsi_barang_lelang);
        setTitle("Template Lelang Barang");

        //integrasi komponen GUI
        saveButton = findViewById(R.id.save_button);
        descriptionInput = findViewById(R.id.desc_input);

        //pasang event handler
        saveButton.setOnClickListener(this);

        //set template
        descriptionInput.setText(SessionManager.getInstance().getTemplate());
        // The cursor is placed after the loaded text so typing continues from the end.
        descriptionInput.setSelection(descriptionInput.getText().length());
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            //simpan desc barang
            SessionManager.getInstance().saveTemplate(descriptionInput.getText().toString().trim());

            //tampilkan pesan sukses
            ToastUtil.showToast(this, "Template tersimpan");

            //tutup halaman
            finish();
        }
    }
}
