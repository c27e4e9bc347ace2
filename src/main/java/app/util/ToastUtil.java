package app.util;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastUtil {

    /**
     * Menampilkan toast dengan teks
     *
     * @param context context yang sudah terinisiasi
     * @param text    teks toast
     */
    public static void showToast(Context context, String text) {
        // Always long duration. Toast.makeText needs a thread with a Looper, normally the main
        // thread.
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showNoInternet(Context context) {
        showToast(context, "Maaf tidak ada koneksi internet");
    }

    // Other names callers use for the two toasts above.
    public static void show(Context context, String text) { showToast(context, text); }
    public static void showMessage(Context context, String text) { showToast(context, text); }
    public static void showError(Context context, String text) { showToast(context, text); }
    public static void showNoConnection(Context context) { showNoInternet(context); }
    public static void showNoNetwork(Context context) { showNoInternet(context); }
    public static void showNoConnectionToast(Context context) { showNoInternet(context); }
    public static void showLoginRequired(Context context) { showToast(context, "Silakan login terlebih dahulu"); }

}
