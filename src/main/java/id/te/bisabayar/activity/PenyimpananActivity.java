/*
 * Shows how many transaction and chat records local storage holds and deletes older ones through a
 * chain of dialogs. The delete button opens a multi-choice of data types, then a choice of how
 * many days to keep, then a confirmation. Only the confirmation's positive button calls the
 * storage delete methods, after which the counts are redrawn. The manual entry inserts a number
 * dialog that feeds the same confirmation.
 */
package id.te.bisabayar.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.prefs.AppDatabaseHelper;
import app.util.ToastUtil;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import id.te.bisabayar.R;

import java.util.Arrays;

public class PenyimpananActivity extends BaseActivity implements View.OnClickListener {

    // storage database model provider
    private AppDatabaseHelper storage;

    // variable values
    private Integer[] dayOptions = {5, 10, 20, 30, 60, 90, Integer.MAX_VALUE};
    /**
     * dayOptions holds the days of data to keep, and Integer.MAX_VALUE marks the manual-entry
     * choice rather than a real count. Labels are filled in onCreate at matching indexes, so a
     * picked position maps straight back to dayOptions.
     */
    private CharSequence[] dayLabels = new CharSequence[dayOptions.length];

    // user interface object
    private TextView transactionSizeText, chatSizeText;
    private View deleteButton;

    private void updateSizeLabels() {
        transactionSizeText.setText("" + appUtil.formatNumber(""+storage.getTransactionCount()));
        chatSizeText.setText("" + appUtil.formatNumber(""+storage.getChatCount()));
    }

    private boolean onDataTypesSelected(MaterialDialog dialog, Integer[] selectedIndexes, final CharSequence[] selectedValues) {
        // With nothing ticked, only a toast is shown. Otherwise the retention dialog opens with
        // its first option preselected.
        if (selectedValues.length == 0) {
            ToastUtil.showToast(context, "Silakan pilih data yang akan dihapus");
        } else {
            new MaterialDialog.Builder(context)
                .title("Hapus Data Terpilih")
                .items(dayLabels)
                .itemsCallbackSingleChoice(0, (dialog1, view, position, text) -> onDaysSelected(selectedValues, dialog1, view, position, text))
                .positiveText("Pilih")
                .negativeText("Batal")
                .show();
        }
        return true;
    }

    private boolean onDaysSelected(CharSequence[] selectedValues, MaterialDialog dialog, View view, int index, CharSequence text) {
        // The sentinel opens a number dialog; every other index goes straight to confirmation with
        // its day count.
        if (dayOptions[index] == Integer.MAX_VALUE) {
            // Auto-dismiss is off so an invalid entry keeps the dialog open; deleteManualDays
            // dismisses it only after a positive number. The input callback is empty because the
            // value is read from the field when OK is pressed.
            new MaterialDialog.Builder(context)
                .autoDismiss(false)
                .title("Sisakan data hari terakhir")
                .input("Sisa data", "1", false, (dialog2, input) -> { })
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .negativeText("Batal")
                .positiveText("OK")
                .onPositive((dialog2, action) -> deleteManualDays(selectedValues, dialog2, action))
                .onNegative((dialog3, action) -> dialog3.dismiss())
                .show();
        } else {
            confirmDelete(selectedValues, dayOptions[index]);
        }
        return true;
    }

    private void confirmDelete(CharSequence[] selectedValues, int days) {
        // The selected labels are listed with Arrays.toString inside bold tags, then turned into
        // styled text.
        String messageTag = "Anda yakin akan menghapus data <b>" + Arrays.toString(selectedValues) + "</b> dan <b> disisakan " + days + " hari terakhir</b>?";
        new MaterialDialog.Builder(context)
            .title("Konfirmasi")
            .content(appUtil.fromHtml(messageTag))
            .positiveText("Lanjutkan")
            .negativeText("Batal")
            .onPositive((dialog, action) -> deleteSelected(selectedValues, days, dialog, action))
            .show();
    }

    private void deleteSelected(CharSequence[] selectedValues, int days, MaterialDialog dialog, DialogAction action) {
        for (CharSequence text : selectedValues) {
            // Types are matched by label text, ignoring case, so these strings must match the
            // options built in onClick.
            if (text.toString().equalsIgnoreCase("Transaksi")) {
                storage.deleteTransactionsOlderThan(days);
            } else if (text.toString().equalsIgnoreCase("Chat")) {
                storage.deleteChatOlderThan(days);
            }
        }
        ToastUtil.showToast(context, "Data Terhapus");
        updateSizeLabels();
    }

    private void deleteManualDays(CharSequence[] selectedValues, MaterialDialog dialog, DialogAction action) {
        EditText editText = dialog.getInputEditText();
        try {
            // Empty, non-numeric or too-large input throws NumberFormatException and is reported
            // as a toast. Zero is rejected so that at least one day is kept.
            int days = Integer.parseInt(editText.getText().toString());
            if (days > 0) {
                confirmDelete(selectedValues, days);
                dialog.dismiss();
            } else {
                ToastUtil.showToast(context, "Silakan sisakan data minimal 1 hari");
            }
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
            ToastUtil.showToast(context, "Error: " + exception.getMessage());
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Penyimpanan Data");
        setContentView(R.layout.penyimpanan_activity_layout);

        // storage helper
        storage = AppDatabaseHelper.getInstance();

        // set data timespan
        for (int i = 0; i < dayOptions.length; i ++) {
            dayLabels[i] = dayOptions[i] == Integer.MAX_VALUE ? "Input Manual" : "Sisakan " + dayOptions[i] + " hari terakhir";
        }

        // size info labels
        transactionSizeText = (TextView) findViewById(R.id.text_transaction_size);
        chatSizeText = (TextView) findViewById(R.id.text_chat_size);
        deleteButton = findViewById(R.id.button_delete);
        deleteButton.setOnClickListener(this);
        updateSizeLabels();
    }

    @Override public void onClick(View v) {
        if (v == deleteButton) {
            CharSequence[] oprtions = {"Transaksi", "Chat"};
            // Both types start ticked.
            Integer[] indexes = {0, 1};
            new MaterialDialog.Builder(context)
                .title("Pilih Data Yang Dihapus")
                .items(oprtions)
                .itemsCallbackMultiChoice(indexes, (dialog, indexArray, valueArray) -> onDataTypesSelected(dialog, indexArray, valueArray))
                .positiveText("Pilih")
                .negativeText("Batal")
                .show();
        }
    }
}
