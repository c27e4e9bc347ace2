// Stand-in for Fast Android Networking's AndroidNetworking (library not on Maven): entry point over OkHttp.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.androidnetworking.internal.InternalNetworking;

import okhttp3.OkHttpClient;

/**
 * Stores the given OkHttp client for later requests; the context goes unused here, unlike the
 * library.
 */
public class AndroidNetworking {

	public static void initialize(Context context, OkHttpClient okHttpClient) {
		InternalNetworking.setClient(okHttpClient);
	}

	public static void enableLogging(HttpLoggingInterceptor.Level level) {
		InternalNetworking.setClient(InternalNetworking.getClient().newBuilder()
				.addInterceptor(new HttpLoggingInterceptor(level)).build());
	}

	public static ANRequest.PostRequestBuilder post(String url) {
		return new ANRequest.PostRequestBuilder(url);
	}
}
