/*
 * Sends a sign-in request to the shop server URL through HttpClient. The signed base map from
 * ApiRequest.build("login") goes to headers(), and the five sign-in fields go as params. On
 * success the answer is passed to the caller's Callback. A JSONException thrown by that callback
 * is printed and shown as a toast, and API errors open an error dialog. verifyOtp makes exactly
 * the same request as login.
 */
package api;

import android.content.Context;

import app.network.ApiRequest;
import app.network.callback.ResponseCallback;
import app.prefs.ServerUrls;
import app.ui.ErrorDialogHelper;
import app.util.ToastUtil;

import errors.ApiException;

import http.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Online-shop sign-in: the "login" action with the provider type ("google", "phone"), e-mail or
 * account id, phone and OTP code. An empty code asks the server to send one.
 */
public class AuthApi {

    public interface Callback {
        /**
         * The callback may throw JSONException, so callers can read fields without a try block;
         * AuthApi catches the exception and shows its message.
         */
        void onResponse(JSONObject response) throws JSONException;
    }

    private final Context context;

    public AuthApi(Context context) {
        this.context = context;
    }

    public void login(String type, String email, String phone, String code, Callback cb) {
        HttpClient.request(ServerUrls.get().getEcommerceUrl())
                .headers(new ApiRequest(context).build("login"))
                .param("type", type)
                .param("email", email)
                .param("phone", phone)
                .param("code", code)
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            cb.onResponse(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show(context, e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiException error) {
                        ErrorDialogHelper.showApiError(context, error);
                    }
                });
    }

    public void verifyOtp(String type, String email, String phone, String code, Callback cb) {
        // This is an unchanged delegation, so a verification differs from a login only by the code
        // it carries.
        login(type, email, phone, code, cb);
    }
}
