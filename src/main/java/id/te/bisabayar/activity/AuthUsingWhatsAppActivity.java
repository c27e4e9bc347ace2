/*
 * Login and registration screen driven by a phone number; a mode flag switches the form between
 * the two. onCreate binds the layout, loads the logo, picks the first mode from "auth_register"
 * and fetches the "login_info" configuration into AppConfig. Submit validates the input and calls
 * AccountService.loginWithWa. On success the user goes to the main activity unless the caller
 * asked only to finish; when an SMS token is required, the entered data goes to VerifikasiActivity
 * and is also stored in SmsLoginState. onResume leaves for the main activity whenever prefs report
 * a logged-in user.
 */
package id.te.bisabayar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.AccountService;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.ui.binding.EditFormBinding;
import app.prefs.AppConfig;
import app.prefs.ServerUrls;
import app.prefs.SmsLoginState;
import com.bumptech.glide.request.RequestOptions;
import app.ui.ErrorDialogHelper;
import app.util.LinkSpan;
import app.util.ToastUtil;

public final class AuthUsingWhatsAppActivity extends BaseActivity {
   public static final AuthUsingWhatsAppActivity.Companion companion = new AuthUsingWhatsAppActivity.Companion();
   private EditFormBinding binding;
   /**
    * Starts from the "auth_register" extra and flips on each tap of the footer link; it decides
    * whether the name field shows and which texts are used.
    */
   private boolean isRegister;

   /**
    * Static accessor the anonymous AccountService callback uses to read the binding fields.
    */
   public static final EditFormBinding getBinding(AuthUsingWhatsAppActivity activity) {
      return activity.binding;
   }

   // Makes linkText inside text bold and clickable
   private final SpannableString buildClickableText(SpannableString spannable, String text, String linkText, String url, LinkSpan.LinkClickListener listener) {
      // indexOf finds the first occurrence; in both calls from updateTexts the link text is the
      // tail of the full text, so start is never -1. For "Sudah memiliki akun? Login disini" the
      // range is 21 to 33.
      int start = kotlin.text.StringsKt.indexOf(text, linkText, 0, false);
      int end = linkText.length() + start;
      // StyleSpan(1) is Typeface.BOLD and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at
      // the edges is not styled.
      spannable.setSpan(new StyleSpan(1), start, end, 33);
      // The same range also gets the LinkSpan, so exactly the bold words react to taps through the
      // given listener.
      LinkSpan linkSpan = new LinkSpan(url);
      linkSpan.setOnLinkClickListener(listener);
      spannable.setSpan(linkSpan, start, end, 33);
      return spannable;
   }

   /**
    * Rebuilds the hint, the name field visibility and both link texts from isRegister. It runs on
    * create and after each toggle, so the texts always follow the current mode.
    */
   private final void updateTexts() {
      EditFormBinding binding = this.binding;
      String linkText;
      String switchText;
      String termsText;
      if (this.isRegister) {
         // The name is only asked for when registering, and onSubmitClicked checks it only in that
         // mode.
         binding.nameInput.setVisibility(View.VISIBLE);
         binding.hintLabel.setText("Daftar menggunakan WhatsApp");
         linkText = "Login disini";
         switchText = new StringBuilder().append("Sudah memiliki akun? ").append("Login disini").toString();
         termsText = new StringBuilder().append("Dengan mendaftar Anda telah membaca dan menyetujui ").append("Syarat dan Ketentuan").toString();
      } else {
         binding.nameInput.setVisibility(View.GONE);
         binding.hintLabel.setText("Login menggunakan WhatsApp");
         linkText = "Daftar disini";
         switchText = new StringBuilder().append("Belum memiliki akun? ").append("Daftar disini").toString();
         termsText = new StringBuilder().append("Dengan login Anda telah membaca dan menyetujui ").append("Syarat dan Ketentuan").toString();
      }

      AuthUsingWhatsAppActivity activity = this;
      // The terms link opens TNCActivity in either mode.
      binding.summaryText.setText(this.buildClickableText(new SpannableString(termsText), termsText, "Syarat dan Ketentuan", "", (view, text) -> {
         openTnc(activity, view, text);
      }));
      binding.footerText.setText(this.buildClickableText(new SpannableString(switchText), switchText, linkText, "", (view, text) -> {
         toggleMode(activity, view, text);
      }));
   }

   private static final void openTnc(AuthUsingWhatsAppActivity activity, View view, String text) {
      activity.startActivity(new Intent(activity.context, TNCActivity.class));
   }

   // Switches between register and login mode
   private static final void toggleMode(AuthUsingWhatsAppActivity activity, View view, String text) {
      // XOR with true flips the flag.
      activity.isRegister ^= true;
      activity.updateTexts();
   }

   private final void sendOtp() {
      AccountService accountService = new AccountService(this.context);
      // The phone number is read from the field named emailInput. Whatever the name field holds is
      // sent in both modes, even while it is hidden.
      String phone = this.binding.emailInput.getText().toString();
      accountService.loginWithWa(phone, this.binding.nameInput.getText().toString(), "1000", "1000", "", new AccountService.Callback() {
         @Override
         public void onSuccess() {
            // Clears the SMS login state that an earlier token-required response may have left
            // behind.
            SmsLoginState.get().clear();
            // With "finish_only_when_success" set to true, the screen just closes and returns to
            // the activity that launched it.
            if (!AuthUsingWhatsAppActivity.this.getIntent().getBooleanExtra("finish_only_when_success", false)) {
               BaseActivity activity = AuthUsingWhatsAppActivity.this;
               activity.startActivity(new Intent(activity.context, activity.appUtil.getMainActivityClass()));
            }

            AuthUsingWhatsAppActivity.this.finish();
         }

         @Override
         public void onSmsTokenRequired(JSONObject smsToken) {
            String user = AuthUsingWhatsAppActivity.getBinding(AuthUsingWhatsAppActivity.this).emailInput.getText().toString();
            String name = AuthUsingWhatsAppActivity.getBinding(AuthUsingWhatsAppActivity.this).nameInput.getText().toString();
            String token = smsToken.toString();
            Intent intent = new Intent(AuthUsingWhatsAppActivity.this.context, VerifikasiActivity.class);
            intent.putExtra("user", user);
            intent.putExtra("password", "");
            intent.putExtra("remember_me", false);
            intent.putExtra("sms_token", token);
            intent.putExtra("login_wa", true);
            intent.putExtra("name", name);
            // The caller's extras are copied after the specific ones, so a caller extra with the
            // same key overrides the value set above.
            Bundle extras = AuthUsingWhatsAppActivity.this.getIntent().getExtras();
            if (extras != null) {
               intent.putExtras(extras);
            }

            // The same values are also kept in the object returned by SmsLoginState.get(), which
            // the success path clears.
            SmsLoginState state = SmsLoginState.get();
            state.setUser(user);
            state.setPassword("");
            state.setSmsToken(token);
            state.setName(name);
            state.setLoginWa(true);
            AuthUsingWhatsAppActivity.this.startActivity(intent);
            AuthUsingWhatsAppActivity.this.finish();
         }

         @Override
         public void onMethodSelectionRequired(JSONArray methodToken) {
         }
      });
   }

   /**
    * Checks run in order: connection, then phone, then name only when registering. The first one
    * that fails shows a toast and stops the submit.
    */
   private static final void onSubmitClicked(AuthUsingWhatsAppActivity activity, View view) {
      if (!activity.network.isConnected()) {
         ToastUtil.showNoConnection(activity.context);
      } else {
         if (activity.binding.emailInput.getText().toString().length() == 0) {
            ToastUtil.show(activity.context, "Masukkan nomor hp Anda");
         } else {
            if (activity.isRegister) {
               if (activity.binding.nameInput.getText().toString().length() == 0) {
                  ToastUtil.show(activity.context, "Masukkan nama Anda");
                  return;
               }
            }

            activity.sendOtp();
         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The binding must exist before updateTexts and the click listener use it below.
      this.binding = EditFormBinding.inflate(this.getLayoutInflater());
      this.setContentView(this.binding.getRoot());
      androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.hide();
      }

      // Memory and disk caching are both off, so the logo is fetched from its URL each time the
      // screen is created.
      com.bumptech.glide.RequestBuilder logoRequest = com.bumptech.glide.Glide.with(this).load(AppConfig.getInstance().getLogoHeader())
            .apply(new RequestOptions().placeholder(2131231038).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE));
      logoRequest.into(this.binding.avatarView);
      // Without LinkMovementMethod, the clickable spans built in updateTexts would not receive
      // taps.
      this.binding.summaryText.setMovementMethod(LinkMovementMethod.getInstance());
      this.binding.footerText.setMovementMethod(LinkMovementMethod.getInstance());
      this.isRegister = this.getIntent().getBooleanExtra("auth_register", false);
      this.updateTexts();
      AuthUsingWhatsAppActivity activity = this;
      this.binding.submitButton.setOnClickListener(view -> {
         onSubmitClicked(activity, view);
      });
      // The config request is only sent when connected; otherwise only a toast is shown and the
      // form stays usable.
      if (this.network.isConnected()) {
         this.showDefaultProgress();
         new RequestSender().sendAsync(this, ServerUrls.getInstance().getApiUrl(), new RequestBuilder(this).createBaseParams("login_info"), new RequestSender.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
               try {
                  AuthUsingWhatsAppActivity.this.hideProgressDialog();
                  // A nonzero error_code shows the error dialog and leaves AppConfig untouched.
                  if (response.getInt("error_code") != 0) {
                     ErrorDialogHelper.buildErrorDialog(AuthUsingWhatsAppActivity.this.context, response);
                     return;
                  }

                  JSONObject configLogin = response.getJSONObject("config_login");
                  AppConfig config = AppConfig.getInstance();
                  // getString fields are required: a missing one throws into the catch below,
                  // leaving the setters already run applied. The opt fields instead default to an
                  // empty string or null.
                  config.setUrlPrivacy(configLogin.getString("url_privacy"));
                  config.setRegisterPhone(configLogin.getString("register_phone"));
                  config.setReferralCodeDefault(configLogin.getString("kode_referal_default"));
                  config.setRegisterFormatMsg(configLogin.getString("register_format_msg"));
                  config.setRegisterWa(configLogin.optString("register_wa"));
                  config.setAndroidResetFormatMsg(configLogin.getString("android_reset_format_msg"));
                  config.setMethod(configLogin.optJSONArray("method"));
                  JSONArray result = response.optJSONArray("result");
                  // A missing or non-array "result" is stored as "[]", the string form of an empty
                  // list.
                  String loginInfo = result != null ? result.toString() : null;
                  if (loginInfo == null) {
                     loginInfo = kotlin.collections.CollectionsKt.emptyList().toString();
                  }

                  config.setLoginInfo(loginInfo);
                  config.setVersionPrivacy(configLogin.optString("version_privacy"));
                  config.setTitlePrivacy(configLogin.optString("title_privacy"));
                  config.setContentPrivacy(configLogin.optString("content_privacy"));
                  config.setLabelConfirmWa(configLogin.optString("label_confirm_wa"));
               } catch (Exception e) {
                  e.printStackTrace();
                  ToastUtil.show(AuthUsingWhatsAppActivity.this.context, e.getMessage());
               }
            }

            @Override
            public void onError(String error) {
               // The progress dialog is hidden on both the success and error paths.
               AuthUsingWhatsAppActivity.this.hideProgressDialog();
               ToastUtil.show(AuthUsingWhatsAppActivity.this.context, error);
            }
         });
      } else {
         ToastUtil.showNoConnection(this);
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Every return to the foreground while logged in replaces this screen with the main
      // activity.
      if (this.prefs.isLoggedIn()) {
         this.startActivity(new Intent(this, this.appUtil.getMainActivityClass()));
         this.finish();
      }
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
