package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * NetworkChecker mengecek status jaringan.
 */
public class NetworkChecker {

    private Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    /**
     * Mengecek apakah device terhubung ke jaringan.
     *
     * @return true jika terhubung, false jika tidak.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getSystemService may return null, and in that case the check reports no connection.
        NetworkInfo activeNetwork = null;
        if (connectivityManager != null) {
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        }

        // A network that is still connecting counts as connected, so true does not mean traffic
        // can flow yet.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    // Other names callers use for isConnected.
    public boolean isOnline() { return isConnected(); }
    public boolean isAvailable() { return isConnected(); }
}
