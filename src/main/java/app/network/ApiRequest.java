package app.network;

import android.content.Context;

import store.SessionManager;

import java.util.HashMap;

/**
 * Signed base parameters of an online-shop request: the main-server set (signature, req_id, time,
 * device ids, user and token) with the action or module as cmd, plus the shop session token.
 */
public class ApiRequest {
    private final Context context;

    public ApiRequest(Context context) {
        this.context = context;
    }

    public HashMap<String, String> build(String action) {
        HashMap<String, String> params = new RequestBuilder(context).createBaseParams(action);
        params.put("token_session", SessionManager.getInstance().getToken());
        return params;
    }
}
