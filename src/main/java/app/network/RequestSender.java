/*
 * newCall builds a form POST on the shared OkHttp client. parse checks the HTTP status, then reads
 * the body as JSON, and if that fails decrypts it with the two key parts from ServerUrls.
 * sendAsync delivers every outcome on the main thread through the MAIN handler, while sendSync
 * delivers it on the calling thread. Each caller gets exactly one of onSuccess or onError per
 * request.
 */
package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.prefs.ServerUrls;

import com.androidnetworking.internal.InternalNetworking;

import crypto.CryptoUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the signed parameters as a form to the main server over the app's shared OkHttp client and
 * hands back the JSON answer. A body that is not plain JSON is decrypted first, as MyApp's
 * interceptor does.
 */
public class RequestSender {

    public interface ResponseCallback {
        void onSuccess(JSONObject response);

        void onError(String message);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static Call newCall(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values are sent as empty fields, so the form builder is never given null.
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return InternalNetworking.getClient().newCall(new Request.Builder().url(url).post(form.build()).build());
    }

    private static JSONObject parse(Response response) throws IOException, JSONException {
        // The body is read in full before the status check; it can only be read once.
        String body = response.body().string();
        if (!response.isSuccessful()) {
            // For example, a 500 reply becomes IOException("HTTP 500"), which reaches onError as
            // "HTTP 500".
            throw new IOException("HTTP " + response.code());
        }
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            ServerUrls urls = ServerUrls.get();
            // If the decrypted text is still not JSON, the JSONException goes up to the caller,
            // which reports it through onError.
            return new JSONObject(CryptoUtil.decrypt(body, urls.getReversedFirst(), urls.getReversedRest()));
        }
    }

    private static String message(Exception e) {
        // Some exceptions have a null message, and toString at least gives the class name.
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    /** Answers on the main thread. */
    public void sendAsync(Context context, String url, Map<String, String> params, final ResponseCallback cb) {
        try {
            // OkHttp runs these callbacks on its own thread, so each result is posted to MAIN
            // before any UI code sees it.
            newCall(url, params).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    MAIN.post(() -> cb.onError(message(e)));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // try-with-resources closes the response whether parse succeeds or fails.
                    try (Response r = response) {
                        JSONObject json = parse(r);
                        MAIN.post(() -> cb.onSuccess(json));
                    } catch (Exception e) {
                        MAIN.post(() -> cb.onError(message(e)));
                    }
                }
            });
        } catch (RuntimeException e) {
            MAIN.post(() -> cb.onError(message(e)));
        }
    }

    /** Blocks; answers on the calling (worker) thread before returning. */
    public void sendSync(Context context, String url, Map<String, String> params, ResponseCallback cb) {
        JSONObject json;
        // This executes on the calling thread, so it must not be the main thread.
        try (Response r = newCall(url, params).execute()) {
            json = parse(r);
        } catch (Exception e) {
            cb.onError(message(e));
            return;
        }
        // onSuccess is called outside the try, so an exception thrown by the callback goes to the
        // caller and is not turned into an onError.
        cb.onSuccess(json);
    }
}
