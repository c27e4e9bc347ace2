package app.network.callback;

import errors.ApiException;

import org.json.JSONObject;

/**
 * Result of an online-shop request, delivered on the main thread.
 */
public interface ResponseCallback {
    void onSuccess(JSONObject response);

    void onError(ApiException error);
}
