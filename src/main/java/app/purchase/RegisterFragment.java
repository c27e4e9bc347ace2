package app.purchase;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.prefs.AppConfig;
import app.prefs.ServerUrls;
import app.ui.ErrorDialogHelper;
import app.util.AppInfo;
import app.util.ClipboardUtil;
import app.util.LinkSpan;
import app.util.ToastUtil;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.AuthUsingWhatsAppActivity;
import id.te.bisabayar.activity.TNCActivity;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterFragment extends AbstractPageFragment implements View.OnClickListener {

    private View submitButton;
    private View registerButton;
    private CheckBox termsCheckBox;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText addressInput;
    private EditText referralInput;
    private EditText methodInput;
    private View methodContainer;
    private AlertDialog methodDialog;
    private JSONArray verificationMethods;
    private RegisterListener listener;

    /**
     * Spans the first occurrence of highlightKey in source with both bold and a link over the same
     * range. The key must occur in source, and target must wrap that same text so the indices
     * match. For the legal text below, the key starts at index 52 and is 20 characters long, so
     * both spans cover 52 to 72, the end of the string.
     */
    private SpannableString highlightTerms(
            SpannableString target, String source, String highlightKey, String url,
            final LinkSpan.LinkClickListener listener
    ) {
        int keyIndex = source.indexOf(highlightKey);
        int keyLen = highlightKey.length();
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the bold and link ranges.
        target.setSpan(styleSpan, keyIndex, (keyIndex + keyLen), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        LinkSpan linkSpan = new LinkSpan(url);
        linkSpan.setOnLinkClickListener(listener);
        target.setSpan(linkSpan, keyIndex, (keyIndex + keyLen), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return target;
    }

    private boolean hasVerificationMethods() {
        return verificationMethods.length() > 0;
    }

    private void openTerms(View view, String tag) {
        Intent i = new Intent(context, TNCActivity.class);
        startActivity(i);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_fragment, container, false);
        submitButton = view.findViewById(R.id.register_submit);
        termsCheckBox = view.findViewById(R.id.register_checkbox);
        nameInput = view.findViewById(R.id.register_nama);
        phoneInput = view.findViewById(R.id.register_hp);
        addressInput = view.findViewById(R.id.register_alamat);
        referralInput = view.findViewById(R.id.register_kode_referal);
        methodInput = view.findViewById(R.id.register_method);
        methodContainer = view.findViewById(R.id.register_method_container);
        registerButton = view.findViewById(R.id.register_whatsapp);

        registerButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // With no key listener the field cannot be typed into. A method can only be chosen through
        // the dialog opened by the click listener below.
        methodInput.setKeyListener(null);
        methodInput.setOnClickListener(this);
        // the tag holds the index of the selected verification method
        methodInput.setTag("");

        String text = "Dengan mendaftar, Anda telah membaca dan menyetujui Syarat dan Ketentuan";
        SpannableString ss = new SpannableString(text);

        ss = highlightTerms(
            ss,
            text,
            "Syarat dan Ketentuan",
            "",
            (linkSpan, tag) -> openTerms(linkSpan, tag)
        );

        TextView legalAgreementInfo = view.findViewById(R.id.register_legal_agreement_info);
        legalAgreementInfo.setText(ss);
        // Without LinkMovementMethod the link span would not receive taps.
        legalAgreementInfo.setMovementMethod(LinkMovementMethod.getInstance());

        // Runs before the view is returned, so verificationMethods is loaded and the method row is
        // shown or hidden before any click can read them.
        refreshContent();
        return view;
    }

    @Override
    public void refreshContent() {
        try {
            verificationMethods = AppConfig.getInstance().getMethod();
            methodContainer.setVisibility(hasVerificationMethods() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(RegisterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == registerButton) {
            // The fragment arguments are forwarded to the WhatsApp flow. The host activity is then
            // finished, so Back does not return to this form.
            Intent intent = new Intent(context, AuthUsingWhatsAppActivity.class).putExtra(
                    "auth_register", true);
            if (getArguments() != null) {
                intent.putExtras(getArguments());
            }
            startActivity(intent);
            getActivity().finish();
        }
        else if (v == methodInput) {
            try {
                // The dialog is built once and reused. Its entries reflect verificationMethods as
                // they were at the first open.
                if (methodDialog == null) {
                    final String text = "Pilih metode verifikasi";
                    String lvText[] = new String[verificationMethods.length()];
                    for (int i = 0; i < verificationMethods.length(); i++) {
                        JSONObject obj = verificationMethods.getJSONObject(i);
                        lvText[i] = obj.getString("text");
                    }
                    methodDialog = new MaterialAlertDialogBuilder(context)
                            .setTitle(text)
                            .setItems(
                                lvText,
                                (d, item) -> onMethodSelected(lvText, d, item)
                            )
                            .setCancelable(false)
                            .setNegativeButton("Batal", null)
                            .create();
                    methodDialog.setCanceledOnTouchOutside(false);
                }
                methodDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                ClipboardUtil.showError(
                        context,
                        "Error menyiapkan daftar metode verifikasi\n" + e.getMessage()
                );
            }
        }
        else if (v == submitButton) {
            // Referral code is optional. A verification method is required only when at least one
            // is configured.
            if (nameInput.getText().length() == 0 || phoneInput.getText().length() == 0 ||
                    addressInput.getText().length() == 0 || !termsCheckBox.isChecked() ||
                    (hasVerificationMethods() && TextUtils.isEmpty(methodInput.getTag().toString()))
            ) {
                ClipboardUtil.showWarning(context, "Silakan isi data wajib terlebih dahulu");
                return;
            }
            if (!connectionChecker.isConnected()) {
                ToastUtil.showNoConnection(context);
                return;
            }

            showProcessingProgress();

            RequestBuilder builder = new RequestBuilder(context);
            HashMap<String, String> params = builder.createBaseParams("register");
            // Registration is sent without user and token, so they are dropped from the base
            // parameters.
            params.remove("user");
            params.remove("token");
            params.put("nama", nameInput.getText().toString());
            params.put("hp", phoneInput.getText().toString());
            params.put("alamat", addressInput.getText().toString());
            params.put("kode_referal", referralInput.getText().toString());
            params.put("device_os_name", "android");
            params.put("device_os_version", Build.VERSION.SDK_INT + "");
            params.put("fid", AppInfo.getInstance().getFid());
            params.put("app_version", formatter.getAppVersion());

            // Stays empty when no methods are configured or the stored index cannot be resolved.
            // The exception is only logged.
            String method = "";
            try {
                if (hasVerificationMethods()) {
                    String tag = methodInput.getTag().toString();
                    JSONObject obj = verificationMethods.getJSONObject(Integer.parseInt(tag));
                    method = obj.getString("key");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("method", method);

            final RequestSender.ResponseCallback callback = new RequestSender.ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            hideProgress();
                            // error_code 0 means success. Any other value is shown through the
                            // error dialog built from the response.
                            if (response.getInt("error_code") == 0) {
                                JSONObject result = response.getJSONObject("result");
                                MaterialDialog.Builder dialog = new MaterialDialog.Builder(context)
                                    .title("Pendaftaran Berhasil")
                                    .content(result.getString("msg"))
                                    .cancelable(false)
                                    .canceledOnTouchOutside(false)
                                    .tag(result.getString("register_code"))
                                    .positiveText("Lanjutkan")
                                    .onPositive((d, a) -> onRegisterDialogAction(d, a));
                                dialog.show();
                            } else {
                                ErrorDialogHelper.buildErrorDialog(context, response);
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showMessage(context, e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        hideProgress();
                        ToastUtil.showMessage(context, message);
                    }

                    private void onRegisterDialogAction(MaterialDialog d, DialogAction a) {
                        String code = d.getTag().toString();
                        try {
                            AppConfig config = AppConfig.getInstance();

                            // A blank or whitespace-only referral falls back to the configured
                            // default code.
                            String refCode =
                                    referralInput.getText().toString().trim().length() == 0 ?
                                    config.getReferralCodeDefault() :
                                            referralInput.getText().toString().trim();

                            // Fills the configured template. Placeholders absent from the template
                            // are simply left untouched.
                            String msg = config.getRegisterFormatMsg()
                                    .replace("{kode_referal}", refCode)
                                    .replace("{nama}", nameInput.getText().toString())
                                    .replace("{alamat}", addressInput.getText().toString())
                                    .replace("{register_code}", code);

                            if (hasVerificationMethods()) {
                                String tag = methodInput.getTag().toString();
                                JSONObject obj =
                                    verificationMethods.getJSONObject(Integer.parseInt(tag));
                                String method = obj.getString("key");
                                String dest = obj.getString("destination");
                                String action = obj.getString("action");
                                // SMS sends the plain message. Other methods fill a URL template,
                                // so the message is URL-encoded first and the "+" is removed from
                                // the destination, turning "+123" into "123".
                                if (method.equalsIgnoreCase("SMS")) {
                                    formatter.sendSms(dest, msg);
                                } else {
                                    dest = dest.replace("+", "");
                                    msg = URLEncoder.encode(msg, "UTF-8");
                                    action = action.replace("<destination>", dest);
                                    action = action.replace("<msg>", msg);
                                    formatter.openUrl(action);
                                }
                            } else {
                                String wa = config.getRegisterWa().trim();
                                String phone = config.getRegisterPhone().trim();
                                formatter.sendVerification(wa, phone, msg);
                            }

                            // The form is cleared only after the verification step was launched
                            // without an exception. Clearing the tag forces a new method choice on
                            // the next submit.
                            nameInput.setText("");
                            phoneInput.setText("");
                            addressInput.setText("");
                            referralInput.setText("");
                            termsCheckBox.setChecked(false);
                            methodInput.setText("");
                            methodInput.setTag("");
                            if (listener != null) {
                                listener.onRegistered();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ClipboardUtil.showError(
                                    context,
                                    "Gagal membuka aplikasi untuk verifikasi: " + e.getMessage()
                            );
                        }
                    }
            };
            new RequestSender().sendAsync(
                    context, ServerUrls.get().getRegisterUrl(), params, callback);
        }
    }

    /**
     * The tag stores the list position as text, which is parsed back with Integer.parseInt. It
     * indexes verificationMethods directly because lvText was built in the same order.
     */
    private void onMethodSelected(CharSequence[] lvText, DialogInterface d, int item) {
        methodInput.setText(lvText[item]);
        methodInput.setTag(item + "");
    }

    public interface RegisterListener {

        public void onRegistered();
    }
}
