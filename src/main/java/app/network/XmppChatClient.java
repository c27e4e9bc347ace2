/*
 * A singleton created by initialize. Its string setters must all be called before connect2.
 * connect2 first calls disconnect, then records the current generation, then connects and logs in
 * on a single worker thread. The new connection is stored only if no disconnect or connect2 has
 * happened since; otherwise it is closed and the listener is not told. disconnect increases the
 * generation, so any connect still running throws its result away. Timeout or port values that are
 * null or not numbers make parseInt throw, which is reported through onConnectError.
 */
package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * XMPP chat connection. The settings come from the bootstrap response's xmpp_config; connect2
 * connects and logs in off the main thread and reports back on the main thread.
 */
public class XmppChatClient {

    public interface ConnectionListener {
        void onConnected();

        void onConnectError(String message);
    }

    /**
     * This is null until initialize runs, so getInstance returns null before that.
     */
    private static XmppChatClient instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread runs connects and disconnects in the order they were queued. The old connection's
     * disconnect, queued by connect2, therefore runs before the new connect.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private XMPPTCPConnection connection;
    /**
     * The generation is read and changed only while holding this object's lock.
     */
    private long generation;
    private String destination, domain, user, pass, connectServer, port, resource, timeout, timeoutTrx;

    public static void initialize(Context context) {
        instance = new XmppChatClient();
    }

    public static XmppChatClient getInstance() {
        return instance;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setConnectServer(String connectServer) {
        this.connectServer = connectServer;
    }

    public void setPort2(String port) {
        this.port = port;
    }

    public void setResource2(String resource) {
        this.resource = resource;
    }

    /** Seconds. */
    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public void setTimeoutTrx(String timeoutTrx) {
        this.timeoutTrx = timeoutTrx;
    }

    public void reset() {
        // Only the settings are cleared; a live connection is kept. A later connect2 then fails
        // parsing the timeout until the setters are called again.
        destination = domain = user = pass = connectServer = port = resource = timeout = timeoutTrx = null;
    }

    public void disconnect() {
        final XMPPTCPConnection old;
        synchronized (this) {
            // Increasing the generation makes any connect still in flight discard its connection.
            generation++;
            old = connection;
            connection = null;
        }
        if (old != null) {
            // The old connection is closed on the worker thread, so the caller never blocks on the
            // network.
            executor.execute(old::disconnect);
        }
    }

    public void connect2(final ConnectionListener listener) {
        disconnect();
        final long gen;
        synchronized (this) {
            // This is read after disconnect's increase, so this attempt owns the newest generation
            // until the next disconnect.
            gen = generation;
        }
        executor.execute(() -> {
            XMPPTCPConnection conn = null;
            try {
                // For example, a timeout of "30" gives 30000 ms, which is used for both the
                // connect timeout and the reply timeout.
                int timeoutMs = Integer.parseInt(timeout) * 1000;
                XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                        .setUsernameAndPassword(user, pass)
                        .setXmppDomain(domain)
                        .setHost(connectServer)
                        .setPort(Integer.parseInt(port))
                        .setResource(resource)
                        .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
                        .setConnectTimeout(timeoutMs)
                        .build();
                conn = new XMPPTCPConnection(config);
                conn.setReplyTimeout(timeoutMs);
                conn.connect().login();
                boolean keep;
                synchronized (XmppChatClient.this) {
                    // The check and the store happen under the same lock as disconnect, so a
                    // disconnect running at the same time either sees this connection or makes
                    // keep false.
                    keep = gen == generation;
                    if (keep) {
                        connection = conn;
                    }
                }
                if (!keep) {
                    // A stale connection is closed, and the listener is not called.
                    conn.disconnect();
                    return;
                }
                mainHandler.post(listener::onConnected);
            } catch (Exception e) {
                e.printStackTrace();
                // conn is non-null when the failure came after construction, for example a failed
                // login.
                if (conn != null) {
                    conn.disconnect();
                }
                // Errors are posted without a generation check, so an attempt that was replaced
                // still reports its failure. The message may be null.
                mainHandler.post(() -> listener.onConnectError(e.getMessage()));
            }
        });
    }
}
