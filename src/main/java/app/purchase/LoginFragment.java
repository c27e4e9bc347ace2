/*
 * Runs the login screen: username and password fields, a remember-me box, a link to the terms, and
 * buttons for PIN reset, demo fill-in and WhatsApp sign-in. onClick validates the input and checks
 * connectivity, then either opens the terms screen when a new privacy version exists or calls
 * performLogin. AccountService reports back through one of three callbacks: success, SMS token
 * required, or verification-method selection. Picking a method calls performLogin again with the
 * chosen key. When remember-me is saved, the password field shows only a mask, and
 * getPasswordValue swaps the stored password back in.
 */
package app.purchase;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.network.AccountService;
import app.prefs.AppConfig;
import app.prefs.SmsLoginState;
import app.util.ClipboardUtil;
import app.util.LinkSpan;
import app.util.ToastUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.AuthUsingWhatsAppActivity;
import id.te.bisabayar.activity.TNCActivity;
import id.te.bisabayar.activity.VerifikasiActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginFragment extends AbstractPageFragment implements View.OnClickListener {

    /**
     * Its checked state is sent with every login attempt and carried into the SMS verification
     * step.
     */
    private CheckBox rememberCheckBox;

    private EditText usernameInput;
    private EditText passwordInput;
    /**
     * True only when saved credentials were loaded at creation; getPasswordValue trusts the mask
     * in the field only while this is set.
     */
    private boolean hasSavedPassword;
    private View loginButton;
    private View pinButton;
    private View demoButton;
    private View whatsAppButton;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        rememberCheckBox = view.findViewById(R.id.login_remember_checkbox);
        usernameInput = view.findViewById(R.id.login_user_input);
        passwordInput = view.findViewById(R.id.login_password_input);

        loginButton = view.findViewById(R.id.login_login_button);
        pinButton = view.findViewById(R.id.login_pin_button);
        demoButton = view.findViewById(R.id.login_demo_button);
        whatsAppButton = view.findViewById(R.id.login_use_whatsapp_button);

        pinButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        demoButton.setOnClickListener(this);
        whatsAppButton.setOnClickListener(this);

        // With remember-me saved, the username is prefilled and the cursor moved to its end.
        hasSavedPassword = prefs.isRememberMe();
        if (hasSavedPassword) {
            rememberCheckBox.setChecked(true);
            usernameInput.setText(prefs.getUsername());
            usernameInput.setSelection(usernameInput.getText().length());

            // Show a mask as long as the saved password instead of the password itself
            int length = prefs.getPasswordLength();
            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < length; i++) {
                builder.append("*");
            }
            String value = builder.toString();
            // The mask is stored both as text and as tag, so getPasswordValue can tell an
            // untouched mask from a typed password. For example, a saved length of 6 gives
            // "******" in both places.
            passwordInput.setText(value);
            passwordInput.setTag(value);
        }
        String termAndPolicy1 = "Dengan login, Anda telah membaca dan menyetujui ";
        String termAndPolicy2 = "Syarat dan Ketentuan";
        // The link span must cover exactly the second phrase. The first phrase is 48 characters
        // long, so the span runs from 48 to 68, which is the 20 characters of the second phrase.
        String text = termAndPolicy1 + termAndPolicy2;
        SpannableString string = new SpannableString(text);
        string = addClickableSpan(string, text, termAndPolicy2, "", this::openTerms);
        TextView textView = view.findViewById(R.id.login_term_and_policy);
        textView.setText(string);
        // LinkMovementMethod is required for the LinkSpan to receive taps; without it the bold
        // text would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @Override
    public void refreshContent() {

    }

    /**
     * Bolds the first occurrence of match inside source and attaches a LinkSpan that calls
     * listener, then returns the same SpannableString it was given. start comes from indexOf, so
     * the span covers only the first match.
     */
    private SpannableString addClickableSpan(final SpannableString string, final String source, final String match, String url, LinkSpan.LinkClickListener listener) {
        final int start = source.indexOf(match);
        final int end = start + match.length();

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        string.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        LinkSpan linkSpan = new LinkSpan(url);
        linkSpan.setOnLinkClickListener(listener);
        string.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return string;
    }

    // An unchanged mask stands for the saved password.
    private String getPasswordValue() {
        // If the field still equals the mask set at creation, the stored password is returned; any
        // edit, even one that keeps the same length, sends the typed text instead.
        return hasSavedPassword && passwordInput.getText().toString().equals(passwordInput.getTag()) ? prefs.getPassword() : passwordInput.getText().toString();
    }

    /**
     * Sends the lowercased, trimmed username and the resolved password to AccountService. eula is
     * empty on a normal attempt and holds the chosen method key when called back from the
     * method-selection dialog.
     */
    private void performLogin(final String eula) {
        new AccountService(context).login(
                usernameInput.getText().toString().trim().toLowerCase(),
                getPasswordValue(),
                "1000",
                "1000",
                rememberCheckBox.isChecked(),
                "",
                eula,
                new AccountService.Callback() {
                    @Override
                    public void onSuccess() {
                        // The SMS hand-off state is cleared on success so a later login does not
                        // pick up a previous token.
                        SmsLoginState.get().clear();
                        // The home activity is started unless the arguments set
                        // finish_only_when_success. Either way the host activity is finished.
                        if (getArguments() == null || !getArguments().getBoolean("finish_only_when_success")) {
                            startActivity(new Intent(context, formatter.getHomeActivityClass()));
                        }
                        getActivity().finish();
                    }

                    @Override
                    public void onSmsTokenRequired(JSONObject object) {
                        final String user = usernameInput.getText().toString().trim().toLowerCase();
                        final String password = getPasswordValue();
                        // The whole server response object is forwarded as a string for the
                        // verification screen to use.
                        final String token = object.toString();
                        final boolean shouldRememberMe = rememberCheckBox.isChecked();

                        Intent intent = new Intent(context, VerifikasiActivity.class);
                        intent.putExtra("user", user);
                        intent.putExtra("password", password);
                        intent.putExtra("remember_me", shouldRememberMe);
                        intent.putExtra("sms_token", token);
                        // The fragment arguments are copied into the intent after the named
                        // extras, so an argument with the same key replaces them.
                        if (getArguments() != null) intent.putExtras(getArguments());

                        // The same values are also kept in SmsLoginState, which onSuccess clears
                        // on a later successful login.
                        SmsLoginState state = SmsLoginState.get();
                        state.setUser(user);
                        state.setPassword(password);
                        state.setRememberMe(shouldRememberMe);
                        state.setSmsToken(token);

                        startActivity(intent);
                        getActivity().finish();
                    }

                    @Override
                    public void onMethodSelectionRequired(JSONArray array) {
                        // A null or empty method list shows an info message and stops; no dialog
                        // is built.
                        if (array == null || array.length() == 0) {
                            ClipboardUtil.showInfo(context, "Maaf pilihan metode verifikasi tidak tersedia, silakan coba lagi nanti atau hubungi tim IT Anda");
                            return;
                        }
                        try {
                            // keys and values are filled in step, so the index of the tapped label
                            // picks the matching key.
                            final ArrayList<String> keys = new ArrayList<>();
                            final CharSequence[] values = new CharSequence[array.length()];
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                keys.add(object.getString("key"));
                                values[i] = object.getString("value");
                            }
                            Dialog dialog = new MaterialAlertDialogBuilder(context)
                                    .setTitle("Pilih metode verifikasi")
                                    .setItems(values, (dialog1, which) -> onMethodChosen(keys, dialog1, which))
                                    .setCancelable(false)
                                    .setNegativeButton("Batal", null)
                                    .create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ClipboardUtil.showError(
                                    context,
                                    "Error menyiapkan daftar metode verifikasi\n" + e.getMessage()
                            );
                        }
                    }

                    private void onMethodChosen(ArrayList<String> keys, DialogInterface dialog, int which) {
                        // Restarts login with the chosen key in the eula slot, which may again
                        // lead to any of the three callbacks.
                        performLogin(keys.get(which));
                    }
                }
        );
    }

    /**
     * Both arguments are ignored; the terms screen always opens the same way.
     */
    private void openTerms(View view, String url) {
        Intent intent = new Intent(context, TNCActivity.class);
        startActivity(intent);
    }

    private void submitPin(MaterialDialog dialog, DialogAction action) {
        EditText pinInput = dialog.getCustomView().findViewById(R.id.pin_input);
        // An empty PIN only shows a toast. Otherwise the reset message template gets "{pin}"
        // replaced by the entry and is sent to the configured WhatsApp or phone contact.
        final String pin = pinInput.getText().toString();
        if (TextUtils.isEmpty(pin))
            ToastUtil.show(dialog.getContext(),"Masukkan pin anda");
        else {
            AppConfig config = AppConfig.getInstance();
            formatter.sendWhatsAppOrSms(
                    config.getRegisterWa(),
                    config.getRegisterPhone(),
                    config.getAndroidResetFormatMsg().replace("{pin}", pin)
            );

        }
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            // The field lengths are checked as displayed, so a saved-password mask counts as
            // filled.
            if (usernameInput.getText().toString().length() == 0 || passwordInput.getText().toString().length() == 0) {
                ToastUtil.show(context,"Silakan isi username dan password Anda");
            } else if (!connectionChecker.isConnected()) {
                ToastUtil.showNoConnection(context);
            } else {
                // A pending privacy version sends the user to the terms screen instead of logging
                // in; the login button must be pressed again afterwards.
                if (AppConfig.getInstance().hasNewPrivacyVersion()) {
                    Intent intent = new Intent(context, TNCActivity.class);
                    startActivity(intent);
                } else {
                    performLogin("");
                }
            }
        }
        else if (v == pinButton) {
            new MaterialDialog.Builder(context)
                    .title("Konfirmasi PIN")
                    .customView(R.layout.send_pin_alert, true)
                    .negativeText("Batal")
                    .positiveText("Lanjutkan")
                    .onPositive(this::submitPin)
                    .show();
        }
        else if (v == demoButton) {
            // Fills the fields without logging in. Because the text no longer matches the mask
            // tag, the typed password is what gets sent.
            usernameInput.setText("tiger");
            passwordInput.setText("demo");
        }
        else if (v == whatsAppButton) {
            // The WhatsApp path follows the same privacy-version gate as the login button. It
            // forwards the fragment arguments and finishes the host activity.
            if (AppConfig.getInstance().hasNewPrivacyVersion()) {
                Intent intent = new Intent(context, TNCActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, AuthUsingWhatsAppActivity.class);
                if (getArguments() != null) intent.putExtras(getArguments());
                startActivity(intent);
                getActivity().finish();
            }
        }
    }

}
