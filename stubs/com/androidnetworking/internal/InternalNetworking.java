// Stand-in for Fast Android Networking's InternalNetworking: holds the shared OkHttpClient.
package com.androidnetworking.internal;

import okhttp3.OkHttpClient;

public final class InternalNetworking {

	private static OkHttpClient sHttpClient;

	public static synchronized OkHttpClient getClient() {
		if (sHttpClient == null) sHttpClient = new OkHttpClient();
		return sHttpClient;
	}

	public static synchronized void setClient(OkHttpClient okHttpClient) {
		sHttpClient = okHttpClient;
	}
}
