/*
 * Wraps the OkHttp client from InternalNetworking in a fluent Request builder. The static
 * factories choose GET or POST, the setters fill ordered header and parameter maps, and execute
 * builds the OkHttp request, enqueues it and posts the outcome to the main thread. The body
 * depends on state: GET puts the parameters in the query, a JSON body gets them merged in, and
 * otherwise they become a form body. onError receives an ApiException when the request cannot be
 * built, the connection fails, the status is not 2xx or the body is no JSON object; only a parsed
 * JSONObject reaches onSuccess.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import app.network.callback.ResponseCallback;

import com.androidnetworking.internal.InternalNetworking;

import errors.ApiException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Online-shop requests over the app's shared OkHttp client: a form POST (or a JSON body, or a GET
 * with query parameters) whose JSON answer is handed to a ResponseCallback on the main thread.
 * The builder verbs are the several names the screens call.
 */
public class HttpClient {

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread OkHttp used.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Cancels every pending request. */
    public static void cancelAll() {
        // Cancels every queued and running call on the shared dispatcher, including calls made by
        // other code through the same client.
        InternalNetworking.getClient().dispatcher().cancelAll();
    }

    public static void cancel() { cancelAll(); }

    public static void cancelRequests() { cancelAll(); }

    /**
     * Despite its name, this cancels every pending request as well.
     */
    public static void prepare() { cancelAll(); }

    /**
     * Only get uses GET; request, newRequest and post all build a POST.
     */
    public static Request get(String url) { return new Request(url, true); }

    public static Request request(String url) { return new Request(url, false); }

    public static Request newRequest(String url) { return request(url); }

    public static Request post(String url) { return request(url); }

    public static class Request {
        private final String url;
        private final boolean get;
        /**
         * LinkedHashMap keeps insertion order, so parameters and headers are sent in the order
         * added; a repeated key replaces the earlier value.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();
        private JSONObject json;
        private boolean noCache;
        /**
         * Zero keeps the client's own read timeout.
         */
        private long timeoutSeconds;

        Request(String url, boolean get) {
            this.url = url;
            this.get = get;
        }

        public Request headers(Map<String, String> map) {
            // A null map is ignored.
            if (map != null) headers.putAll(map);
            return this;
        }

        public Request params(Map<String, String> map) {
            if (map != null) params.putAll(map);
            return this;
        }

        public Request withParams(Map<String, String> map) { return params(map); }

        public Request setRequest(Map<String, String> map) { return params(map); }

        public Request param(String key, String value) {
            // A null value is allowed; the form body and header loops turn it into an empty
            // string.
            params.put(key, value);
            return this;
        }

        public Request addField(String key, String value) { return param(key, value); }

        public Request json(JSONObject body) {
            // Parameters are written into this same object at execute, overriding keys of the same
            // name.
            json = body;
            return this;
        }

        public Request noCache() {
            noCache = true;
            return this;
        }

        public Request withTimeout() {
            // Sets only the read timeout, to 60 seconds.
            timeoutSeconds = 60;
            return this;
        }

        // Verbs that keep the defaults: form POST, JSON answer, asynchronous, retry on a failed connection.
        public Request asJson() { return this; }

        public Request asForm() { return this; }

        public Request prepare() { return this; }

        public Request post() { return this; }

        public Request async() { return this; }

        public Request retry() { return this; }

        public Request withAuth() { return this; }

        public Request execute() { return this; }

        public void callback(ResponseCallback cb) { execute(cb); }

        public void send(ResponseCallback cb) { execute(cb); }

        public void enqueue(ResponseCallback cb) { execute(cb); }

        /**
         * Must be called once per Request: a second call puts the parameters into the JSON body
         * again and sends another request.
         */
        public void execute(final ResponseCallback cb) {
            Call call;
            try {
                okhttp3.Request.Builder rb = new okhttp3.Request.Builder();
                if (get) {
                    // HttpUrl.get throws IllegalArgumentException on a malformed URL, and the
                    // catch below turns that into onError.
                    HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
                    for (Map.Entry<String, String> e : params.entrySet()) u.addQueryParameter(e.getKey(), e.getValue());
                    rb.url(u.build());
                } else if (json != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) json.put(e.getKey(), e.getValue());
                    rb.url(url).post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json.toString()));
                } else {
                    FormBody.Builder form = new FormBody.Builder();
                    for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                    rb.url(url).post(form.build());
                }
                for (Map.Entry<String, String> e : headers.entrySet()) rb.addHeader(e.getKey(), e.getValue() == null ? "" : e.getValue());
                // FORCE_NETWORK skips any cached answer.
                if (noCache) rb.cacheControl(CacheControl.FORCE_NETWORK);
                OkHttpClient client = InternalNetworking.getClient();
                if (timeoutSeconds > 0) {
                    // newBuilder shares the dispatcher and connection pool, so only this call gets
                    // the longer timeout and cancelAll still reaches it.
                    client = client.newBuilder().readTimeout(timeoutSeconds, TimeUnit.SECONDS).build();
                }
                call = client.newCall(rb.build());
            } catch (Exception e) {
                // Even build errors are posted, so the callback never runs inside the caller's own
                // execute call.
                MAIN.post(() -> cb.onError(new ApiException(e.getMessage(), e)));
                return;
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Connection failures and calls cancelled by cancelAll both arrive here.
                    MAIN.post(() -> cb.onError(new ApiException(e.getMessage(), e)));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // try-with-resources closes the response and frees the connection on every
                    // path.
                    try (Response r = response) {
                        String body = r.body().string();
                        if (!r.isSuccessful()) {
                            // A non-2xx status becomes an error such as "HTTP 500"; the body
                            // already read is discarded.
                            throw new IOException("HTTP " + r.code());
                        }
                        // Throws JSONException for a body that is not a JSON object, e.g. an
                        // array, and that is reported through onError.
                        JSONObject result = new JSONObject(body);
                        MAIN.post(() -> cb.onSuccess(result));
                    } catch (Exception e) {
                        MAIN.post(() -> cb.onError(new ApiException(e.getMessage(), e)));
                    }
                }
            });
        }
    }
}
