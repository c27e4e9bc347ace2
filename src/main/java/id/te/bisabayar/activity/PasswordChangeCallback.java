/*
 * Handles the server reply to a password change from GantiPasswordActivity. Both paths hide the
 * progress dialog and clear the three password fields, then either report the result or show the
 * error.
 */
package id.te.bisabayar.activity;

import app.network.RequestSender;
import app.prefs.CustomerPrefs;
import app.ui.ErrorDialogHelper;
import app.util.ToastUtil;

import org.json.JSONObject;

class PasswordChangeCallback implements RequestSender.ResponseCallback {
   final GantiPasswordActivity activity;
   final CustomerPrefs prefs;
   /**
    * Encrypted username#newPassword string from submitChange, saved only on success.
    */
   final String newPasswordHash;

   PasswordChangeCallback(GantiPasswordActivity activity, CustomerPrefs prefs, String newPasswordHash) {
      this.activity = activity;
      this.prefs = prefs;
      this.newPasswordHash = newPasswordHash;
   }

   @Override
   public void onSuccess(JSONObject result) {
      try {
         activity.hideProgressDialog();
         GantiPasswordActivity.getOldPasswordField(this.activity).setText("");
         GantiPasswordActivity.getNewPasswordField(this.activity).setText("");
         GantiPasswordActivity.getConfirmPasswordField(this.activity).setText("");
         int errorCode = result.getInt("error_code");
         if (errorCode == 0) {
            // The saved password is replaced only when remember-me is on, so the stored value then
            // matches the new password.
            if (this.prefs.isRememberMe()) {
               this.prefs.setSavedPassword(this.newPasswordHash);
            }

            ToastUtil.showToast(this.activity.context, result.getString("result"));
         } else {
            ErrorDialogHelper.buildErrorDialog(this.activity.context, result);
         }
      } catch (Exception e) {
         e.printStackTrace();
         ToastUtil.showToast(this.activity.context, e.getMessage());
      }

   }

   @Override
   public void onError(String errorMessage) {
      try {
         activity.hideProgressDialog();
         GantiPasswordActivity.getOldPasswordField(this.activity).setText("");
         GantiPasswordActivity.getNewPasswordField(this.activity).setText("");
         GantiPasswordActivity.getConfirmPasswordField(this.activity).setText("");
         ToastUtil.showToast(this.activity.context, errorMessage);
      } catch (Exception e) {
         e.printStackTrace();
         ToastUtil.showToast(this.activity.context, e.getMessage());
      }

   }
}
