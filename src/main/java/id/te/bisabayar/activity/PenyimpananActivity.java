package id.te.bisabayar.activity;

import J0.b_2;
import J0.f_2;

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
    private CharSequence[] dayLabels = new CharSequence[dayOptions.length];

    // user interface object
    private TextView transactionSizeText, chatSizeText;
    private View deleteButton;

    private void updateSizeLabels() {
        transactionSizeText.setText("" + AppUtil.formatNumber(""+storage.getTransactionCount()));
        chatSizeText.setText("" + AppUtil.formatNumber(""+storage.getChatCount()));
    }

    /**
     * With nothing selected, only a toast is shown. Otherwise the chain continues: data types,
     * then days to keep, then confirmation, then deletion.
     */
    private boolean onDataTypesSelected(f_2 dialog, Integer[] selectedIndexes, final CharSequence[] selectedValues) {
        if (selectedValues.length == 0) {
            ToastUtil.showToast(context, "Silakan pilih data yang akan dihapus");
        } else {
            new f_2.d_2(context)
                .I("Hapus Data Terpilih")
                .p(dayLabels)
                .s(0, (dialog1, view, position, text) -> onDaysSelected(selectedValues, dialog1, view, position, text))
                .E("Pilih")
                .v("Batal")
                .G();
        }
        return true;
    }

    private boolean onDaysSelected(CharSequence[] selectedValues, f_2 dialog, View view, int index, CharSequence text) {
        // The manual entry asks for a number in a further dialog; every other entry goes straight
        // to confirmation with its preset day count.
        if (dayOptions[index] == Integer.MAX_VALUE) {
            new f_2.d_2(context)
                .b(false)
                .I("Sisakan data hari terakhir")
                .m("Sisa data", "1", false, (dialog2, input) -> { })
                .n(InputType.TYPE_CLASS_NUMBER)
                .v("Batal")
                .E("OK")
                .B((dialog2, action) -> deleteManualDays(selectedValues, dialog2, action))
                .z((dialog3, action) -> dialog3.dismiss())
                .G();
        } else {
            confirmDelete(selectedValues, dayOptions[index]);
        }
        return true;
    }

    private void confirmDelete(CharSequence[] selectedValues, int days) {
        String messageTag = "Anda yakin akan menghapus data <b>" + Arrays.toString(selectedValues) + "</b> dan <b> disisakan " + days + " hari terakhir</b>?";
        new f_2.d_2(context)
            .I("Konfirmasi")
            .h(AppUtil.fromHtml(messageTag))
            .E("Lanjutkan")
            .v("Batal")
            .B((dialog, action) -> deleteSelected(selectedValues, days, dialog, action))
            .G();
    }

    /**
     * Types are matched by label text, ignoring case, so the labels must stay "Transaksi" and
     * "Chat". The counts are reloaded afterwards to show what remains.
     */
    private void deleteSelected(CharSequence[] selectedValues, int days, f_2 dialog, b_2 action) {
        for (CharSequence text : selectedValues) {
            if (text.toString().equalsIgnoreCase("Transaksi")) {
                storage.deleteTransactionsOlderThan(days);
            } else if (text.toString().equalsIgnoreCase("Chat")) {
                storage.deleteChatOlderThan(days);
            }
        }
        ToastUtil.showToast(context, "Data Terhapus");
        updateSizeLabels();
    }

    /**
     * Zero or negative values are rejected and the dialog stays open. Non-numeric text shows the
     * exception message. Only a positive number closes the dialog and moves on to confirmation.
     */
    private void deleteManualDays(CharSequence[] selectedValues, f_2 dialog, b_2 action) {
        EditText editText = dialog.i();
        try {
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
            // These labels must match the strings deleteSelected compares against.
            CharSequence[] oprtions = {"Transaksi", "Chat"};
            Integer[] indexes = {0, 1};
            new f_2.d_2(context)
                .I("Pilih Data Yang Dihapus")
                .p(oprtions)
                .r(indexes, (dialog, indexArray, valueArray) -> onDataTypesSelected(dialog, indexArray, valueArray))
                .E("Pilih")
                .v("Batal")
                .G();
        }
    }
}
