/*
 * Shows server and request errors in a one-button dialog. Both public paths reduce the error to a
 * title and a message and pass them to show, which builds and displays a ConfirmDialog.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import dialog.ConfirmDialog;

import org.json.JSONObject;

/**
 * Shows the server's error: error_detail.e_title / e_text of a main-server answer whose error_code
 * is not 0, or the message of a failed shop request.
 */
public class ErrorDialogHelper {

    public static ConfirmDialog buildErrorDialog(Context context, JSONObject response) {
        return buildErrorDialog(context, response, false);
    }

    /** finish: closing the dialog also closes the activity. */
    public static ConfirmDialog buildErrorDialog(Context context, JSONObject response, boolean finish) {
        JSONObject detail = response.optJSONObject("error_detail");
        // When error_detail is absent, both defaults apply. For example, {"error_code":5} gives
        // the title "Informasi" and the text "Terjadi kesalahan (kode 5)".
        if (detail == null) {
            detail = new JSONObject();
        }
        return show(context, detail.optString("e_title", "Informasi"),
                detail.optString("e_text", "Terjadi kesalahan (kode " + response.optInt("error_code") + ")"), finish);
    }

    public static void showApiError(Context context, Exception error) {
        // An exception with no message still gets text, because toString includes the exception's
        // class name.
        show(context, "Terjadi Kesalahan", error.getMessage() != null ? error.getMessage() : error.toString(), false);
    }

    private static ConfirmDialog show(Context context, String title, String message, boolean finish) {
        // When finish is true the dialog is not cancelable, so the "Tutup" button is the only way
        // out, and that button finishes the Activity.
        return new ConfirmDialog.DialogBuilder(context)
                .setTitle(title)
                .setContent(message)
                .setPositiveText("Tutup")
                .setCancelable(!finish)
                .onPositive((dialog, which) -> {
                    // With a context that is not an Activity, finish has no effect.
                    if (finish && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                })
                .show();
    }
}
