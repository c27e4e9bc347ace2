/*
 * Edits a receipt header or footer format as plain text and returns it to the caller. The starting
 * text and the header/footer flag arrive as the intent extras "format_struk" and "header_struk".
 * Toolbar buttons insert alignment and formatting markup at the cursor, and the preview button
 * opens PreviewPrintActivity with the current text. The save button sends both extras back with
 * RESULT_OK and finishes, so the caller can tell which section was edited.
 */
package id.te.bisabayar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public final class AturStrukActivity extends BaseActivity implements View.OnClickListener {
   public static final AturStrukActivity.Companion companion = new AturStrukActivity.Companion();
   private View barisBaru;
   private View barcode;
   private View btnSimpan;
   private View garisBawah;
   private View gambar;
   /**
    * Defaults to true, so a launch without the extra edits the header; the value is echoed back in
    * the result.
    */
   private boolean isHeader = true;
   private View kanan;
   private View kiri;
   private View preview;
   private View qrcode;
   private View tebal;
   private EditText textInput;
   private View tengah;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2131558430);
      this.btnSimpan = this.findViewById(2131361961);
      this.textInput = (EditText) this.findViewById(2131362084);
      this.barisBaru = this.findViewById(2131361912);
      this.kiri = this.findViewById(2131362284);
      this.tengah = this.findViewById(2131362808);
      this.kanan = this.findViewById(2131362272);
      this.tebal = this.findViewById(2131362807);
      this.garisBawah = this.findViewById(2131362150);
      this.barcode = this.findViewById(2131361911);
      this.qrcode = this.findViewById(2131362634);
      this.gambar = this.findViewById(2131362146);
      this.preview = this.findViewById(2131361957);

      this.btnSimpan.setOnClickListener(this);
      this.barisBaru.setOnClickListener(this);
      this.kiri.setOnClickListener(this);
      this.tengah.setOnClickListener(this);
      this.kanan.setOnClickListener(this);
      this.tebal.setOnClickListener(this);
      this.garisBawah.setOnClickListener(this);
      this.barcode.setOnClickListener(this);
      this.qrcode.setOnClickListener(this);
      this.gambar.setOnClickListener(this);
      this.preview.setOnClickListener(this);

      this.isHeader = this.getIntent().getBooleanExtra("header_struk", true);
      androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         String title;
         if (this.isHeader) {
            title = "Edit Header Struk";
         } else {
            title = "Edit Footer Struk";
         }

         actionBar.setTitle(title);
      }

      String format = this.getIntent().getStringExtra("format_struk");
      this.textInput.setText(format);
      // The cursor moves to the end of the text only when a format was passed; a 20-character
      // format puts it at 20.
      if (format != null) {
         this.textInput.setSelection(format.length());
         this.textInput.requestFocus();
      }
   }

   @Override
   public void onClick(View v) {
      if (v == this.btnSimpan) {
         // The result carries both extras so the caller knows whether the returned text belongs to
         // the header or the footer.
         Intent result = new Intent().putExtra("format_struk", this.textInput.getText().toString()).putExtra("header_struk", this.isHeader);
         // -1 is Activity.RESULT_OK.
         this.setResult(-1, result);
         this.finish();
      } else if (v == this.preview) {
         Intent intent = new Intent(this.context, PreviewPrintActivity.class);
         // The preview gets the current unsaved text and this screen stays open underneath it.
         this.startActivity(intent.putExtra("struk_preview", this.textInput.getText().toString()));
      } else {
         // Markup is inserted at the cursor; the cursor is then placed after the opening part
         int selectionStart = this.textInput.getSelectionStart();
         // If a range is selected, the insertion happens at its start and the selected text is
         // kept.
         if (v == this.barisBaru) {
            this.textInput.getText().insert(selectionStart, "\n");
            this.textInput.setSelection(selectionStart + 1);
         } else if (v == this.kiri) {
            this.textInput.getText().insert(selectionStart, "[L]");
            this.textInput.setSelection(selectionStart + 3);
         } else if (v == this.tengah) {
            this.textInput.getText().insert(selectionStart, "[C]");
            this.textInput.setSelection(selectionStart + 3);
         } else if (v == this.kanan) {
            this.textInput.getText().insert(selectionStart, "[R]");
            this.textInput.setSelection(selectionStart + 3);
         } else if (v == this.tebal) {
            // Paired tags go in together and the cursor lands between them, so typed text falls
            // inside; at position 5, "<b></b>" is inserted and the cursor moves to 8.
            this.textInput.getText().insert(selectionStart, "<b>" + "</b>");
            this.textInput.setSelection("<b>".length() + selectionStart);
         } else if (v == this.garisBawah) {
            this.textInput.getText().insert(selectionStart, "<u>" + "</u>");
            this.textInput.setSelection("<u>".length() + selectionStart);
         } else if (v == this.barcode) {
            this.textInput.getText().insert(selectionStart, "\n" + "[L]<barcode type='128' text='none'>" + "</barcode>");
            // The barcode tag starts on a new line; the opening part "[L]<barcode type='128'
            // text='none'>" is 35 characters, so from cursor 10 the cursor ends at 10 + 1 + 35 =
            // 46, just before "</barcode>".
            this.textInput.setSelection("\n".length() + selectionStart + "[L]<barcode type='128' text='none'>".length());
         } else if (v == this.qrcode) {
            this.textInput.getText().insert(selectionStart, "\n" + "[L]<qrcode>" + "</qrcode>");
            // Same pattern as the barcode: the opening part "[L]<qrcode>" is 11 characters, so
            // from cursor 0 the cursor ends at 12.
            this.textInput.setSelection("\n".length() + selectionStart + "[L]<qrcode>".length());
         } else if (v == this.gambar) {
            this.textInput.getText().insert(selectionStart, "\n" + "[L]<img>" + "</img>");
            // The image tag follows the same newline-plus-opening-tag rule, leaving the cursor
            // between <img> and </img>.
            this.textInput.setSelection("\n".length() + selectionStart + "[L]<img>".length());
         }
      }
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
