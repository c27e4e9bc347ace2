/*
 * Runs the app start with an XMPP config served in the first answer, and checks what
 * SplashActivity does with the connection result before it moves on to the login screen. Each test
 * gets a fresh server from @Before and stops it in @After. config builds the xmpp_* fields, with
 * the port and timeout as strings. One test is refused with a wrong password and then retries; the
 * other points at a port with no listener and takes the ignore choice.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import id.te.bisabayar.AppHost;
import id.te.bisabayar.activity.AuthActivity;
import id.te.bisabayar.activity.SplashActivity;

import java.net.ServerSocket;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start with an xmpp_config in the first answer: SplashActivity connects before it routes. The
 * XMPP server is prosody on 127.0.0.1:15222 with user loket@localhost, started by .ci/run.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppChatClientTest {
	/**
	 * Used only by the login test; the connect-error test picks its own free port.
	 */
	private static final int PROSODY = 15222;

	@Before
	public void server() {
		AppHost.startServer();
	}

	@After
	public void stop() {
		AppHost.stopServer();
	}

	@Test
	public void connectsAsTheConfiguredUserBeforeTheLoginPage() throws Exception {
		// a wrong password: the server refuses the login and the start waits on the retry dialog
		AppHost.server.setXmppConfig(config(PROSODY, "salah"));
		Activity splash = AppHost.startApp();
		assertEquals(SplashActivity.class, splash.getClass());
		// The dialog shows the refused login's SASL error text together with a retry button.
		assertTrue(AppHost.screenTexts(splash).containsAll(List.of("Terjadi Kesalahan", "SASLError using SCRAM-SHA-1: not-authorized", "Coba Lagi")));
		// The config is changed before the tap, so the retry meets the correct password.
		AppHost.server.setXmppConfig(config(PROSODY, "rahasia"));
		AppHost.clickText(splash, "Coba Lagi");
		// follow waits up to 8000 ms for the retried connection and routing to reach the login
		// screen.
		assertEquals(AuthActivity.class, AppHost.follow(splash, 8000).getClass());
	}

	@Test
	public void aConnectErrorCanBeIgnored() throws Exception {
		int closed;
		// Port 0 makes the OS choose a free port. Closing the socket when the try block ends
		// leaves that port with no listener, so the connection fails.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		AppHost.server.setXmppConfig(config(closed, "rahasia"));
		Activity splash = AppHost.startApp();
		// The connect-error dialog offers a choice to go on without chat.
		assertTrue(AppHost.screenTexts(splash).containsAll(List.of("Terjadi Kesalahan", "Abaikan peringatan, tetap masuk")));
		AppHost.clickText(splash, "Abaikan peringatan, tetap masuk");
		assertEquals(AuthActivity.class, AppHost.follow(splash, 5000).getClass());
	}

	private static JSONObject config(int port, String password) throws Exception {
		return new JSONObject().put("xmpp_user", "loket").put("xmpp_pass", password).put("xmpp_domain", "localhost")
				.put("xmpp_connect_server", "127.0.0.1").put("xmpp_port", "" + port).put("xmpp_timeout", "5");
	}
}
