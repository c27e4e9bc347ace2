/*
 * Checks that NotificationDispatcher.handleNotification turns a server answer's JSON into stored
 * state (the balance in CustomerPrefs, chat and transaction-status counts in NotifPrefs) and into
 * one local broadcast with action "notif-baru", whose boolean extras say which kinds of news came.
 * A receiver collects every such intent into a list. The main looper is drained before each check,
 * because LocalBroadcastManager delivers on the main thread. Three answers are handled in order,
 * and the stored prefs carry over from one to the next.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.prefs.CustomerPrefs;
import app.prefs.NotifPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news MyApp's interceptor hands over from every answer: stored, then announced in one "notif-baru". */
@RunWith(RobolectricTestRunner.class)
public class NotificationDispatcherTest {

	@Test
	public void storesTheNewsOfAnAnswerAndAnnouncesOnlyNews() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Filled by the receiver in delivery order: index 0 is the first announcement and index 1
		// the second.
		List<Intent> sent = new ArrayList<>();
		LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				sent.add(intent);
			}
		}, new IntentFilter("notif-baru"));

		// the login answer's account carries the balance
		NotificationDispatcher.handleNotification(context, new JSONObject("{\"error_code\":0,\"account\":{\"saldo\":150000}}"));
		// Runs the pending broadcast; until then the list stays empty and sent.get(0) has nothing
		// to read.
		shadowOf(Looper.getMainLooper()).idle();
		// A delta of 0 demands exactly 150000, the value taken from account.saldo when the answer
		// has no "notif" object.
		assertEquals(150000, CustomerPrefs.get().getBalance(), 0);
		assertTrue(sent.get(0).getBooleanExtra("notif-extra-new-saldo", false));
		// With no "notif" object there are no chat counts and no statuses, so only the balance
		// flag is set.
		assertFalse(sent.get(0).hasExtra("notif-extra-new-chat") || sent.get(0).hasExtra("notif-extra-transaction-status"));

		// "notif" wins over "account" for the balance, and brings chat counts and new transaction statuses
		NotificationDispatcher.handleNotification(context, new JSONObject(
				"{\"account\":{\"saldo\":1},\"notif\":{\"saldo\":125000,\"chat\":{\"cs\":2,\"trx\":1},\"trx_status\":[\"100001\",\"100002\"]}}"));
		// an answer without news announces nothing
		NotificationDispatcher.handleNotification(context, new JSONObject("{\"error_code\":0,\"notif\":{\"chat\":{},\"trx_status\":[]}}"));
		// One drain covers both calls. The third answer's chat object and status array are empty,
		// so it sends nothing and the count below stays at 2.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, sent.size());
		assertEquals(125000, CustomerPrefs.get().getBalance(), 0);
		// Counts are kept per key of the chat object: "cs" gives 2 and "trx" gives 1.
		assertEquals(2, NotifPrefs.get().getChatCount("cs"));
		assertEquals(1, NotifPrefs.get().getChatCount("trx"));
		// The two ids in trx_status give a count of 2.
		assertEquals(2, NotifPrefs.get().getTransactionStatusCount());
		// The second answer had a balance, a non-empty chat object and statuses, so its single
		// broadcast carries all three flags.
		for (String extra : new String[]{"notif-extra-new-saldo", "notif-extra-new-chat", "notif-extra-transaction-status"})
			assertTrue(extra, sent.get(1).getBooleanExtra(extra, false));
	}
}
