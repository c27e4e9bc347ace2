package id.te.bisabayar.app;

import app.network.NotificationDispatcher;
import app.network.XmppChatClient;

import crypto.CryptoUtil;

import g0.b_2;

import j5.B_2;
import j5.C_2;
import j5.t_2;

import java.io.IOException;

import org.jivesoftware.smack.android.AndroidSmackInitializer;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppConfig;
import app.prefs.AppDatabaseHelper;
import app.prefs.CustomDataStore;
import app.prefs.CustomerPrefs;
import app.prefs.NotifPrefs;
import app.prefs.ReqIdPrefs;
import app.prefs.ServerUrls;
import app.prefs.SmsLoginState;

import store.ConfigStore;
import store.LocalStore;
import store.SessionManager;
import store.StateStore;

import app.util.AppInfo;

public class MyApp extends b_2 {
	
	/**
	 * A failure while decoding or dispatching is only logged. The caller still gets the response
	 * with its full body.
	 */
	private B_2 interceptRequest(t_2.a_2 chain) throws IOException {
		B_2 originalResponse = chain.d(chain.e());
		
		String rawBody = originalResponse.d().I();
		
		try {
			if (originalResponse.G()) {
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
				
				NotificationDispatcher.handleNotification(getApplicationContext(), decodedJson);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		// The body was consumed above, so the response is rebuilt with a fresh copy
		return originalResponse.Q()
				.b(C_2.y(originalResponse.d().t(), rawBody))
				.c();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Every store is set up before the HTTP client below is installed. ServerUrls in
		// particular must be ready because interceptRequest reads it when it decrypts bodies.
		LocalStore.init(this);
		ConfigStore.init(this);
		CustomerPrefs.init(this);
		ReqIdPrefs.init(this);
		ServerUrls.init(this);
		AppDatabaseHelper.init(this);
		AppConfig.initialize(this);
		StateStore.init(this);
		SessionManager.init(this);
		NotifPrefs.init(this);
		SmsLoginState.init(this);
		CustomDataStore.initialize(this);
		// Smack's Android setup runs before XmppChatClient is initialised.
		AndroidSmackInitializer.initialize(this);
		XmppChatClient.initialize(this);
		AppInfo.init(this);
		M0.a_2.d(this, T0.d_2.d().q().a(MyApp.this::interceptRequest).c());
		M0.a_2.b(R0.a_2.a_3.BODY);
		l3.b_2.e(this);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		l3.b_2.f();
	}
}
