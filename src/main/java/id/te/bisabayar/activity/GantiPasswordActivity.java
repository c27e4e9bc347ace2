/*
 * Changes the account password in two steps. onClick checks that all three fields are filled and
 * that the new and confirm entries match, then asks for the PIN in a dialog. submitChange encrypts
 * the credentials and posts them, handing the reply to PasswordChangeCallback. The static
 * accessors let that callback clear the private input fields.
 */
package id.te.bisabayar.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.network.RequestBuilder;
import app.network.RequestSender;
import app.prefs.CustomerPrefs;
import app.util.AppHelper;
import app.util.AppInfo;
import app.util.NetworkChecker;
import app.util.ToastUtil;

import crypto.Crypto;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;

public class GantiPasswordActivity extends BaseActivity implements View.OnClickListener {
   private View submitButton;
   private EditText oldPasswordInput;
   private EditText newPasswordInput;
   private EditText confirmPasswordInput;

   /**
    * Package-level access to the private fields for PasswordChangeCallback, which clears all three
    * after any reply.
    */
   static EditText getConfirmPasswordField(GantiPasswordActivity activity) {
      return activity.confirmPasswordInput;
   }

   static EditText getNewPasswordField(GantiPasswordActivity activity) {
      return activity.newPasswordInput;
   }

   static EditText getOldPasswordField(GantiPasswordActivity activity) {
      return activity.oldPasswordInput;
   }

   /**
    * Runs on the dialog's positive button; reads the PIN from the dialog's custom view and stops
    * with a toast if it is empty.
    */
   private void submitChange(MaterialDialog dialog, DialogAction type) {
      if ((new NetworkChecker(dialog.getContext())).isConnected()) {
         String pin = ((EditText)dialog.getCustomView().findViewById(2131362618)).getText().toString();
         if (TextUtils.isEmpty(pin)) {
            ToastUtil.showToast(dialog.getContext(), "Masukkan pin anda");
         } else {
            CustomerPrefs prefs = CustomerPrefs.get();
            AppHelper helper = new AppHelper(dialog.getContext());
            // The PIN is encrypted as username#pin, and that ciphertext is encrypted again
            // together with the app version name and Android ID to form the "pin" parameter.
            String pinData = Crypto.encrypt(prefs.getUsername() + "#" + pin);
            String secureKey = Crypto.encrypt(pinData + "#" + helper.getVersionName() + "#" + helper.getAndroidId());
            // Progress is shown before sending; PasswordChangeCallback hides it on both success
            // and error.
            this.showDefaultProgress();
            String username = prefs.getUsername();
            // Both passwords are sent encrypted as username#password, and the new one is also
            // handed to the callback for storing locally.
            String eNewPassword = Crypto.encrypt(username + "#" + this.newPasswordInput.getText().toString());
            HashMap<String, String> params = (new RequestBuilder(this)).createBaseParams("password");
            params.put("old_password", Crypto.encrypt(username + "#" + this.oldPasswordInput.getText().toString()));
            params.put("new_password", eNewPassword);
            params.put("pin", secureKey);
            (new RequestSender()).sendAsync(this, session.getPasswordEndpoint(), params, new PasswordChangeCallback(this, prefs, eNewPassword));
         }
      } else {
         ToastUtil.showNoConnection(dialog.getContext());
      }

   }

   @Override
   public void onClick(View v) {
      if (v == this.submitButton) {
         if (network.isConnected()) {
            if (oldPasswordInput.getText().length() != 0 && newPasswordInput.getText().length() != 0 && confirmPasswordInput.getText().length() != 0) {
               // Exact string comparison, so any difference in case or whitespace counts as a
               // mismatch.
               if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                  ToastUtil.showToast(this, "Password baru tidak cocok");
                  return;
               }

               (new MaterialDialog.Builder(this.context)).title("Konfirmasi PIN").customView(2131558765, true).negativeText("Batal").positiveText("Lanjutkan").onPositive(this::submitChange).show();
            } else {
               ToastUtil.showToast(this, "Password tidak boleh kosong");
            }
         } else {
            ToastUtil.showNoConnection(this);
         }
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setTitle("Ganti Password");
      this.setContentView(2131558462);
      this.submitButton = this.findViewById(2131362148);
      this.oldPasswordInput = (EditText)this.findViewById(2131362594);
      this.newPasswordInput = (EditText)this.findViewById(2131362593);
      this.confirmPasswordInput = (EditText)this.findViewById(2131362281);
      this.submitButton.setOnClickListener(this);
   }
}
