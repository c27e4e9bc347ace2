/*
 * Shows modal alert dialogs with a single "Tutup" button, and copies text to the clipboard. Each
 * show method, including the alias names, ends in showDialog with either a caller title or a fixed
 * one such as "Informasi", "Error", "Gagal" or "Peringatan". The dialogs cannot be dismissed by
 * the back key or an outside touch, so the button is the only way to close them. Any failure while
 * building or showing a dialog is printed and swallowed, so callers get neither a dialog nor an
 * error.
 */
package app.util;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public abstract class ClipboardUtil {

    // -----------------------------
    // Generic (title + message)
    // -----------------------------

    public static void showMessage(Context context, String title, String message) {
        // Passes a null listener, so the button only closes the dialog.
        showDialog(context, title, message, null);
    }

    public static void showMessageWithAction(
            Context context,
            String title,
            String message,
            DialogInterface.OnClickListener listener
    ) {
        // The listener runs when the user presses "Tutup", which also closes the dialog.
        showDialog(context, title, message, listener);
    }

    // -----------------------------
    // Information
    // -----------------------------

    public static void showInfo(Context context, String message) {
        showDialog(context, "Informasi", message, null);
    }

    public static void showInfoWithAction(
            Context context,
            String message,
            DialogInterface.OnClickListener listener
    ) {
        showDialog(context, "Informasi", message, listener);
    }

    // -----------------------------
    // Error
    // -----------------------------

    public static void showError(Context context, String message) {
        showDialog(context, "Error", message, null);
    }

    // -----------------------------
    // Failure
    // -----------------------------

    public static void showFailure(Context context, String message) {
        showDialog(context, "Gagal", message, null);
    }

    // -----------------------------
    // Other names callers use
    // -----------------------------

    public static void showMessage(Context context, String message) { showInfo(context, message); }
    /**
     * Same as showInfo: the title is "Informasi", not a result-specific title.
     */
    public static void showResult(Context context, String message) { showInfo(context, message); }
    public static void showStatus(Context context, String title, String message) { showMessage(context, title, message); }
    /**
     * Gives the caller's title and the same single close button; there is no success styling.
     */
    public static void showSuccess(Context context, String title, String message) { showMessage(context, title, message); }
    public static void showWarning(Context context, String message) { showDialog(context, "Peringatan", message, null); }

    // -----------------------------
    // Clipboard
    // -----------------------------

    public static void copy(Context context, String text) {
        // getSystemService can return null, and then nothing is copied and no toast is shown.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text copied", text));
            // The confirmation toast appears only after setPrimaryClip has been called.
            ToastUtil.showToast(context, "Teks disalin");
        }
    }

    // -----------------------------
    // Internal
    // -----------------------------

    public static void showDialog(
            Context context,
            String title,
            String message,
            DialogInterface.OnClickListener listener
    ) {
        // Exceptions from building or showing the dialog are caught here and printed.
        try {
            // setCancelable(false) blocks the back key; together with
            // setCanceledOnTouchOutside(false) below, only the button closes the dialog.
            Dialog dialog = new MaterialAlertDialogBuilder(context)
                    .setPositiveButton("Tutup", listener)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .create();

            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
