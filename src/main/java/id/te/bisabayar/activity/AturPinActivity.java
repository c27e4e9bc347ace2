/*
 * Lets the user save or clear a PIN kept in the shared prefs object and shows whether one is
 * stored. onCreate binds the views and click listener, then sets the status card once. Each button
 * click writes the prefs value, empties the input field and refreshes the status, so the card
 * always matches prefs after a change.
 */
package id.te.bisabayar.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import id.te.bisabayar.R;
import crypto.Crypto;
import app.util.ToastUtil;

public class AturPinActivity extends BaseActivity implements View.OnClickListener {

    private EditText pinInput;
    private TextView statusText;
    private MaterialCardView statusCard;
    private View saveButton;
    private View deleteButton;

    /**
     * Reads prefs on every call instead of caching, so the card follows whatever setPin last
     * wrote; null and empty both count as not saved.
     */
    private void updatePinStatus() {
        if (TextUtils.isEmpty(prefs.getPin())) {
            statusCard.setCardBackgroundColor(getResources().getColor(2131100482));
            statusText.setText("PIN belum disimpan");
        } else {
            statusCard.setCardBackgroundColor(getResources().getColor(2131099771));
            statusText.setText("PIN sudah disimpan");
        }
    }

    @Override
    public void onClick(View view) {
        if (view == saveButton) {
            // Empty input is rejected before anything is written, so a PIN that is already stored
            // stays in place.
            if (TextUtils.isEmpty(pinInput.getText())) {
                ToastUtil.show(AturPinActivity.this, "Silakan masukkan PIN Anda");
                return;
            }
            // The stored value is derived from the user id and the entered PIN
            String pin = Crypto.encode(prefs.getUserId() + "#" + pinInput.getText().toString());
            // For user id 7 and PIN 1234 the text passed to Crypto.encode is "7#1234".
            prefs.setPin(pin);
            // Emptying the field after saving leaves no PIN digits visible on screen.
            pinInput.setText("");
            updatePinStatus();
            ToastUtil.show(AturPinActivity.this, "PIN berhasil disimpan");
        } else if (view == deleteButton) {
            // Stores an empty string, which updatePinStatus reports as no PIN saved.
            prefs.setPin("");
            pinInput.setText("");
            updatePinStatus();
            ToastUtil.show(AturPinActivity.this, "PIN berhasil dihapus");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558429);
        setTitle("Pengaturan PIN");

        pinInput = findViewById(R.id.edPinAturPin);
        statusText = findViewById(R.id.labelStatusPinAturPin);
        statusCard = findViewById(R.id.cardViewStatusPinAturPin);
        saveButton = findViewById(R.id.btnSimpanPinAturPin);
        deleteButton = findViewById(R.id.btnHapusPinAturPin);

        // Both buttons share this activity as listener, and onClick tells them apart by reference.
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Sets the initial status before any click happens.
        updatePinStatus();
    }
}
