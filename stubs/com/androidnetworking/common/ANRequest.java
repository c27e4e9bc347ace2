// Stand-in for Fast Android Networking's ANRequest: a form POST run on OkHttp, answered on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.internal.InternalNetworking;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the builder's form fields and headers as one OkHttp POST, then posts the listener's
 * onResponse or onError to the main looper, so neither callback runs on OkHttp's thread; an HTTP
 * error status or a body that is not a JSON object arrives as an error.
 */
public class ANRequest {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final PostRequestBuilder builder;

	private ANRequest(PostRequestBuilder builder) {
		this.builder = builder;
	}

	public void getAsJSONObject(JSONObjectRequestListener listener) {
		Request request;
		try {
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<String, String> e : builder.bodyParameters.entrySet()) form.add(e.getKey(), e.getValue());
			Request.Builder rb = new Request.Builder().url(builder.url).post(form.build());
			for (Map.Entry<String, String> e : builder.headers.entrySet()) rb.addHeader(e.getKey(), e.getValue());
			if (builder.noCache) rb.cacheControl(new CacheControl.Builder().noStore().build());
			request = rb.build();
		} catch (RuntimeException e) {
			deliverError(listener, new ANError(0, null, "connectionError", e));
			return;
		}
		InternalNetworking.getClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				deliverError(listener, new ANError(0, null, "connectionError", e));
			}

			@Override
			public void onResponse(Call call, Response response) {
				String body = null;
				try (Response r = response) {
					body = r.body().string();
					if (!r.isSuccessful()) {
						deliverError(listener, new ANError(r.code(), body, "responseFromServerError", null));
						return;
					}
					JSONObject json = new JSONObject(body);
					MAIN.post(() -> listener.onResponse(json));
				} catch (IOException e) {
					deliverError(listener, new ANError(0, body, "connectionError", e));
				} catch (JSONException e) {
					deliverError(listener, new ANError(0, body, "parseError", e));
				}
			}
		});
	}

	private static void deliverError(JSONObjectRequestListener listener, ANError error) {
		MAIN.post(() -> listener.onError(error));
	}

	public static class PostRequestBuilder {

		private final String url;
		private final Map<String, String> headers = new LinkedHashMap<>();
		private final Map<String, String> bodyParameters = new LinkedHashMap<>();
		private boolean noCache;

		public PostRequestBuilder(String url) {
			this.url = url;
		}

		public PostRequestBuilder addHeaders(Map<String, String> headerMap) {
			if (headerMap != null) headers.putAll(headerMap);
			return this;
		}

		public PostRequestBuilder addBodyParameter(String key, String value) {
			bodyParameters.put(key, value);
			return this;
		}

		public PostRequestBuilder doNotCacheResponse() {
			noCache = true;
			return this;
		}

		public ANRequest build() {
			return new ANRequest(this);
		}
	}
}
