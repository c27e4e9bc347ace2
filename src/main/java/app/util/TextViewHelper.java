package app.util;

import android.text.TextUtils;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class TextViewHelper {

    /**
     * Memformat angka menjadi format Rupiah.
     *
     * @param value string angka tanpa titik/format
     * @return string rupiah (format dengan titik ribuan)
     */
    public static String formatRupiah(String value) {
        String resultRp = value;

        try {
            // US symbols give ',' grouping and '.' decimals, which are then swapped: 1234567.5 →
            // "1,234,567.5" → "1.234.567,5". At most three fraction digits are kept, and ".0"
            // disappears.
            DecimalFormat formatter = new DecimalFormat("###,###.###", new DecimalFormatSymbols(Locale.US));

            double inputValue = Double.parseDouble(value);
            resultRp = formatter.format(inputValue);

            String[] src = resultRp.split("\\.");
            src[0] = src[0].replaceAll(",", ".");

            resultRp = src[0];

            if (src.length >= 2) {
                resultRp += ("," + src[1]);
            }
        } catch (Exception ex) {
            // Unparseable input is returned unchanged.
            ex.printStackTrace();
        }

        return resultRp;
    }

    /**
     * Menambahkan suffix dengan pemisah "-" ke dalam input nomor,
     * serta menghilangkan spasi dari nomor.
     *
     * @param edInputNumber EditText untuk input nomor
     * @param suffix        String suffix
     */
    public static void appendSuffixToInput(EditText edInputNumber, String suffix) {
        // Spaces are removed. For example, "0812 345" with suffix "A" becomes "0812345-A", and
        // empty input becomes just the suffix.
        String num = edInputNumber.getText().toString().trim().replaceAll(" ", "");

        if (!TextUtils.isEmpty(num)) {
            num += "-" + suffix;
        } else {
            num = suffix;
        }

        edInputNumber.setText(num);
        // Moves the cursor to the end of the new text.
        edInputNumber.setSelection(edInputNumber.getText().length());
    }

    /**
     * Sets the text and moves the cursor to its end.
     */
    public static void setText(EditText editText, String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }
}
