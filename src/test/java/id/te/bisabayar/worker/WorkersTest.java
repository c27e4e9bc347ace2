/*
 * Runs WorkManager synchronously on the test thread and logs into account tiger. It then makes a
 * purchase through the real request path that the server leaves pending, and queues a chat reply
 * on the server. Starting the app again lets the scheduled workers run. The test then checks that
 * the purchase is settled both locally and on the server, that the reply is in the local chat
 * store with a count of 1, and that the chat and history badges show 1. After the test, the server
 * is stopped and the WorkManager delegate cleared, so no later test sees this instance.
 */
package id.te.bisabayar.worker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.network.PinVerifier;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.prefs.AppDatabaseHelper;
import app.prefs.CustomerPrefs;
import app.prefs.NotifPrefs;
import app.prefs.ServerUrls;
import crypto.Crypto;
import model.ChatMessage;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import id.te.bisabayar.AppHost;
import id.te.bisabayar.R;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The background jobs HomeActivity schedules: ChatWorker polls the chats, TransactionWorker checks pending purchases. */
@RunWith(RobolectricTestRunner.class)
public class WorkersTest {

	@After
	public void stop() {
		AppHost.stopServer();
		WorkManagerImpl.setDelegate(null);
	}

	@Test
	public void workersFetchRepliesAndSettleAPendingPurchase() throws Exception {
		AppHost.startServer();
		// This must come before startApp, so the work the app enqueues goes to the synchronous
		// instance.
		runWorkManagerHere();
		AppHost.logIn(AppHost.startApp(), "tiger", "demo");
		JSONObject trx = pendingPurchase();
		// The reply is queued under "trx". The same key reads the stored messages and the chat
		// count below.
		AppHost.server.reply("tiger", "trx", "Transaksi Anda sedang diproses");

		// the next start schedules the workers again, and each runs once
		Activity home = AppHost.startApp();
		// A second of run time lets the workers' results reach the database and the badges.
		AppHost.run(1000);
		String id = trx.getString("trx_id");
		assertEquals("success", AppDatabaseHelper.getInstance().getTransaction(id).status);
		// The server's copy, the account's first trx entry, must be settled as well.
		assertEquals("success", AppHost.server.account("tiger").getJSONArray("trx").getJSONObject(0).getString("status"));
		ChatMessage reply = (ChatMessage) AppDatabaseHelper.getInstance().getChatMessages(100, null, "trx").get(0);
		assertEquals("Transaksi Anda sedang diproses", reply.getMessage());
		assertEquals(1, NotifPrefs.get().getChatCount("trx"));
		BottomNavigationView nav = home.findViewById(R.id.bottomNavigation);
		// Both badges show 1: one new chat message and one settled transaction.
		assertEquals(1, nav.getBadge(R.id.menu_chat).getNumber());
		assertEquals(1, nav.getBadge(R.id.menu_riwayat).getNumber());
	}

	/**
	 * WorkManager on this thread, in this process, on a validated network (what work-testing's
	 * driver would give): a periodic job enqueued with no delay runs once.
	 */
	private static void runWorkManagerHere() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
		shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
		// Synchronous executors make queued work run on the calling thread rather than in the
		// background.
		Configuration config = new Configuration.Builder().setExecutor(new SynchronousExecutor()).setTaskExecutor(new SynchronousExecutor())
				.setDefaultProcessName(Application.getProcessName()).build();
		// setDelegate makes WorkManager hand out this instance instead of building its own.
		WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
	}

	/** A pulsa purchase the server leaves pending, stored as the purchase screen stores it. */
	private static JSONObject pendingPurchase() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The stored PIN is set before requestPin is asked for one.
		CustomerPrefs.get().setPin(Crypto.encode("tiger#1234"));
		HashMap<String, String> p = new RequestBuilder(context).createBaseParams("pulsa_pay");
		p.put("code", "S10");
		p.put("destination", "081234567890");
		// The callback puts the PIN into p before the request below is sent.
		PinVerifier.requestPin(context, pin -> p.put("pin", pin));
		JSONObject[] answer = new JSONObject[1];
		// If the request fails, onError leaves answer[0] null.
		new RequestSender().sendSync(context, ServerUrls.get().getPulsaPayUrl(), p, new RequestSender.ResponseCallback() {
			@Override
			public void onSuccess(JSONObject response) {
				answer[0] = response.optJSONObject("result");
			}

			@Override
			public void onError(String errorMessage) {
			}
		});
		JSONObject t = answer[0];
		// The row uses the server's id, time, price, status, balance and message, with product S10
		// and the destination fixed.
		AppDatabaseHelper.getInstance().insertTransaction(t.getString("trx_id"), t.getString("trx_datetime"), "S10", "Telkomsel 10.000", t.getDouble("trx_price"),
				"081234567890", t.getString("status"), "", t.getDouble("saldo"), t.getString("msg"), "pulsa-data", "", "", "", "", "", -1, -1, -1);
		// The server must answer pending here, so the success checked later comes from the worker.
		assertEquals("pending", AppDatabaseHelper.getInstance().getTransaction(t.getString("trx_id")).status);
		return t;
	}
}
