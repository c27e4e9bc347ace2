/*
 * Sets up the application at startup: it initializes the local stores, preferences, database, chat
 * and ORM libraries, then installs AndroidNetworking with an added interceptor. The interceptor
 * reads every response body. For successful responses it parses the body as JSON, or decrypts it
 * with CryptoUtil and then parses it, and passes the result to NotificationDispatcher. Any failure
 * there is printed and ignored, so the caller still receives the response.
 */
package id.te.bisabayar.app;

import app.network.NotificationDispatcher;
import app.network.XmppChatClient;

import crypto.CryptoUtil;

import androidx.multidex.MultiDexApplication;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import org.jivesoftware.smack.android.AndroidSmackInitializer;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.androidnetworking.internal.InternalNetworking;
import com.orm.SugarContext;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppConfig;
import app.prefs.AppDatabaseHelper;
import app.prefs.CustomDataStore;
import app.prefs.CustomerPrefs;
import app.prefs.NotifPrefs;
import app.prefs.ReqIdPrefs;
import app.prefs.ServerUrls;
import app.prefs.SmsLoginState;

import config.ConfigStore;
import store.LocalStore;
import store.SessionManager;
import store.StateStore;

import app.util.AppInfo;

public class MyApp extends MultiDexApplication {
	
	private Response interceptRequest(Interceptor.Chain chain) throws IOException {
		Response originalResponse = chain.proceed(chain.request());
		
		// Reading the body consumes its stream, which is why a rebuilt response is returned below.
		String rawBody = originalResponse.body().string();
		
		try {
			// Unsuccessful responses skip parsing and notification handling but are still rebuilt
			// with their body.
			if (originalResponse.isSuccessful()) {
				JSONObject decodedJson;
				
				// Bodies that are not plain JSON are encrypted and get decrypted first
				try {
					decodedJson = new JSONObject(rawBody);
				} catch (JSONException e) {
					ServerUrls serverUrls = ServerUrls.get();
					String decryptedResponse = CryptoUtil.decrypt(
							rawBody,
							serverUrls.getReversedFirst(),
							serverUrls.getReversedRest()
					);
					decodedJson = new JSONObject(decryptedResponse);
				}
				
				// Every successful response body reaches the notification dispatcher, not just
				// responses from particular endpoints.
				NotificationDispatcher.handleNotification(getApplicationContext(), decodedJson);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		// The body was consumed above, so the response is rebuilt with a fresh copy
		return originalResponse.newBuilder()
				.body(ResponseBody.create(originalResponse.body().contentType(), rawBody))
				.build();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		LocalStore.init(this);
		ConfigStore.init(this);
		CustomerPrefs.init(this);
		ReqIdPrefs.init(this);
		// ServerUrls is initialized before networking, which the interceptor needs for
		// ServerUrls.get() when it decrypts.
		ServerUrls.init(this);
		AppDatabaseHelper.init(this);
		AppConfig.initialize(this);
		StateStore.init(this);
		SessionManager.init(this);
		NotifPrefs.init(this);
		SmsLoginState.init(this);
		CustomDataStore.initialize(this);
		AndroidSmackInitializer.initialize(this);
		XmppChatClient.initialize(this);
		AppInfo.init(this);
		AndroidNetworking.initialize(this, InternalNetworking.getClient().newBuilder().addInterceptor(MyApp.this::interceptRequest).build());
		// BODY level logs full request and response bodies.
		AndroidNetworking.enableLogging(HttpLoggingInterceptor.Level.BODY);
		SugarContext.init(this);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		// Releases the Sugar ORM context opened at the end of onCreate.
		SugarContext.terminate();
	}
}
