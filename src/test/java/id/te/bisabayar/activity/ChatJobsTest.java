/*
 * Drives the app under Robolectric through its chat tab as tiger: it shortens the served chat
 * poll, sends messages from two category pages, and checks what the server received and what the
 * local database kept. The server then answers in the "cs" category while another page is shown.
 * The test waits for the poll to show the answer, checks the tab badge and the stored unread
 * count, and checks that both clear once that page is selected. Each page is found by its "number"
 * argument, and stopServer runs after each test.
 */
package id.te.bisabayar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.prefs.AppDatabaseHelper;
import app.purchase.ChatFragment;
import app.prefs.NotifPrefs;
import model.ChatMessage;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import id.te.bisabayar.AppHost;
import id.te.bisabayar.R;

import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 11: chatting with customer service in the chat categories of the config (stand-in server, tiger). */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	/**
	 * JUnit runs this even when an assertion fails, so the server the test started is always
	 * stopped.
	 */
	@After
	public void stop() {
		AppHost.stopServer();
	}

	@Test
	public void chatsInTwoCategoriesAndAReplyRaisesTheTabBadge() throws Exception {
		// The served config is edited before the app starts and logs in, so the 1 given here is
		// what the app's chat polling reads; a short interval lets the reply below arrive within
		// the 5000 ms wait.
		AppHost.startServer().config().getJSONObject("config").put("chat_interval", 1);
		Activity home = AppHost.logIn(AppHost.startApp(), "tiger", "demo");
		// Declines the prompt shown after login so that taps reach the home screen.
		AppHost.clickText(home, "Lain kali");
		((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menu_chat);
		AppHost.run(500);
		// Both category pages must exist before send looks them up by number.
		assertTrue(AppHost.screenTexts(home).containsAll(List.of("Customer Service", "Transaksi")));

		// A message of spaces is refused with a toast; its text trims to empty, so send's wait for
		// a cleared field ends at once.
		send(home, 0, "   ");
		assertEquals("Silakan tulis pesan Anda", ShadowToast.getTextOfLatestToast());
		send(home, 0, "Halo CS, saldo saya belum masuk");
		((ViewPager) home.findViewById(R.id.chat_tabs_pager)).setCurrentItem(1);
		send(home, 1, "Cek transaksi 081234567890");
		// The server lists the messages in the order they were sent, so index 0 is the cs message
		// and index 1 the trx one.
		JSONArray lines = AppHost.server.chats("tiger");
		assertEquals("cs:Halo CS, saldo saya belum masuk", lines.getJSONObject(0).getString("chat_key") + ":" + lines.getJSONObject(0).getString("msg"));
		assertEquals("trx:Cek transaksi 081234567890", lines.getJSONObject(1).getString("chat_key") + ":" + lines.getJSONObject(1).getString("msg"));
		// The sent trx message is also kept in the local database, where it is the first row of
		// that category.
		ChatMessage mine = (ChatMessage) AppDatabaseHelper.getInstance().getChatMessages(100, null, "trx").get(0);
		assertEquals("Cek transaksi 081234567890", mine.getMessage());

		// the operator answers in the other category: its page's poll fetches it and its tab shows one unread
		AppHost.server.reply("tiger", "cs", "Saldo sudah kami tambahkan");
		// The answer only shows once a poll has fetched it, hence a wait of up to 5000 ms rather
		// than a single check.
		assertTrue(AppHost.runUntil(() -> AppHost.screenTexts(home).contains("Saldo sudah kami tambahkan"), 5000));
		// The badge of tab 0 is read while page 1 is still shown; that is why it counts one unread
		// message.
		TextView badge = tab(home, 0).findViewById(R.id.tab_count);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		assertEquals(1, NotifPrefs.get().getChatCount("cs"));
		((ViewPager) home.findViewById(R.id.chat_tabs_pager)).setCurrentItem(0);
		// Selecting the answered page hides its badge and resets the count stored for "cs" to
		// zero.
		assertEquals(View.GONE, badge.getVisibility());
		assertEquals(0, NotifPrefs.get().getChatCount("cs"));
	}

	/** Types the text in the chat page of category number {@code page} and taps send. */
	private static void send(Activity home, int page, String text) {
		View view = null;
		// The fragment in layout_content holds the chat tabs, and its child fragments are the
		// category pages.
		Fragment tabs = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.layout_content);
		// If no page has that number, view stays null and the next line fails with a
		// NullPointerException.
		for (Fragment f : tabs.getChildFragmentManager().getFragments()) if (f instanceof ChatFragment && f.requireArguments().getInt("number") == page) view = f.getView();
		EditText input = view.findViewById(R.id.message_input);
		input.setText(text);
		AppHost.tap(AppHost.find(view, "Kirim"));
		// The field is cleared after a send, so waiting up to 3000 ms for an empty field paces the
		// next step; the result is ignored, so a send that fails only costs the wait.
		AppHost.runUntil(() -> input.getText().toString().trim().isEmpty(), 3000);
	}

	/**
	 * getTabAt returns null for an index past the last tab, and the custom view holds the
	 * tab_count badge.
	 */
	private static View tab(Activity home, int index) {
		return ((TabLayout) home.findViewById(R.id.chat_tabs_tabs)).getTabAt(index).getCustomView();
	}
}
