// Stand-in for Fast Android Networking's HttpLoggingInterceptor: logs requests and, at BODY, response bodies.
package com.androidnetworking.interceptors;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {

	public enum Level { NONE, BASIC, HEADERS, BODY }

	private final Level level;

	public HttpLoggingInterceptor(Level level) {
		this.level = level;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		if (level == Level.NONE) return chain.proceed(request);
		Log.d("AndroidNetworking", "--> " + request.method() + " " + request.url()
				+ (level == Level.BASIC ? "" : "\n" + request.headers()));
		// Unlike the library's interceptor, this never logs response headers or request bodies.
		Response response = chain.proceed(request);
		Log.d("AndroidNetworking", "<-- " + response.code() + " " + request.url()
				+ (level == Level.BODY ? "\n" + response.peekBody(1024 * 1024).string() : ""));
		return response;
	}
}
