/*
 * Hosts a single-field input form whose value comes from typing and submitting, from scanning a QR
 * code, or from picking a downline. Subclasses add content through createContent and receive the
 * value in onInputConfirmed. Both pick screens are launched through one ActivityResultLauncher,
 * and their results pass through handleResult, which parses the returned string, fills the field
 * and passes code, name and amount on. The field's tag, not its text, holds the confirmed value:
 * handleResult and saveInputTag set it, and getInputText reads it.
 */
package id.te.bisabayar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import id.te.bisabayar.R;
import app.util.ToastUtil;

public abstract class InputFormActivity extends BaseActivity implements View.OnClickListener {

    private androidx.activity.result.ActivityResultLauncher resultLauncher;
    private EditText inputField;
    private AppBarLayout appBar;
    private TextView label;
    private LinearLayout container;
    private View scanQrButton;
    private View downlineButton;
    private View submitButton;

    /**
     * Only a RESULT_OK result that carries data is used, so a cancelled pick leaves the field
     * unchanged.
     */
    private void handleResult(androidx.activity.result.ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            try {
                // Result format: code#name[#amount]
                String raw = data.getStringExtra("hasil_intent");
                // For example "123#Budi#5000" gives code 123, name Budi and amount 5000.0, while
                // "123#Budi" gives amount 0.0. A string without '#' makes parts[1] throw, and the
                // outer catch turns that into a toast, as it does for a missing extra.
                String[] parts = raw.split("#");
                String code = parts[0];
                String name = parts[1];
                double amount = 0.0;
                if (parts.length > 2) {
                    // An unparsable amount is printed and left at 0.0, and the pick still goes
                    // ahead.
                    try {
                        amount = Double.parseDouble(parts[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                inputField.setText(code);
                // Setting the tag as well as the text lets getInputText return the picked code.
                inputField.setTag(code);
                inputField.setSelection(inputField.getText().length());
                // Passes true for every launched result, whether it came from DownlineActivity or
                // the QR scanner.
                onInputConfirmed(true, code, name, amount);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(this.context, "Gagal memproses data " + e.getMessage());
            }
        }
    }

    protected void addToAppBar(View view) {
        appBar.addView(view);
    }

    protected void clearInput() {
        inputField.setText("");
    }

    protected LinearLayout getContainer() {
        return container;
    }

    protected String getInputText() {
        // Reads the tag, which is null until handleResult or saveInputTag has run, so calling this
        // earlier throws NullPointerException.
        return inputField.getTag().toString();
    }

    protected boolean isInputEmpty() {
        return TextUtils.isEmpty(inputField.getText());
    }

    protected void removeContainer() {
        appBar.removeView(container);
    }

    protected void saveInputTag() {
        inputField.setTag(inputField.getText().toString());
    }

    protected void setLabel(String text) {
        label.setText(text);
    }

    protected void addInputWatcher(TextWatcher watcher) {
        inputField.addTextChangedListener(watcher);
    }

    protected void showSubmitButton() {
        submitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view == downlineButton) {
            Intent intent = new Intent(this, DownlineActivity.class);
            intent.putExtra("pick-downline", true);
            resultLauncher.launch(intent);
        } else if (view == submitButton) {
            // Copies the typed text into the tag first so getInputText returns it. Submit then
            // passes an empty name and amount 0.0.
            saveInputTag();
            View focused = this.getCurrentFocus() != null ? this.getCurrentFocus() : new View(this);
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
            onInputConfirmed(false, getInputText(), "", 0.0);
        } else if (view == scanQrButton) {
            resultLauncher.launch(new Intent(this, PindaiKodeQrActivity.class));
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.base_input_form);
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setHomeButtonEnabled(true);
        }

        this.resultLauncher = this.registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                result -> handleResult((androidx.activity.result.ActivityResult) result)
        );

        this.scanQrButton = this.findViewById(R.id.button_scanqr);
        this.downlineButton = this.findViewById(R.id.button_downline);
        this.submitButton = this.findViewById(R.id.button_input_form);
        this.inputField = (EditText) this.findViewById(R.id.text_input_form);
        this.appBar = (AppBarLayout) this.findViewById(R.id.appbar);
        this.label = (TextView) this.findViewById(R.id.label_input_form);
        this.container = (LinearLayout) this.findViewById(R.id.container_to_add);

        this.scanQrButton.setOnClickListener(this);
        this.downlineButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);

        LinearLayout rootLayout = (LinearLayout) this.findViewById(R.id.root_to_add);
        // createContent runs last, after every view and listener is bound, so subclasses can
        // already use the helpers above. Returning null adds nothing.
        View childView = this.createContent(rootLayout);
        if (childView != null) {
            rootLayout.addView(childView);
        }
    }

    protected abstract View createContent(LinearLayout parent);

    protected abstract void onInputConfirmed(boolean fromDownline, String input, String extra, double amount);
}
