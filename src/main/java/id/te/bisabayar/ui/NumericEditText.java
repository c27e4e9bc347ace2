package id.te.bisabayar.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.math.BigDecimal;

import app.util.TextViewHelper;

/**
 * Amount input shown in Rupiah format ("10.000", "," for decimals).
 */
public class NumericEditText extends AppCompatEditText {

    public NumericEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** value is a plain number such as "10000.0". */
    public void setDecimal(String value) {
        setText(TextViewHelper.formatRupiah(value));
    }

    /** The amount typed, or zero when the text is no number. */
    public BigDecimal getDecimal() {
        try {
            return new BigDecimal(getText().toString().replace(".", "").replace(",", "."));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
