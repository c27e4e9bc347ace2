/*
 * Receives the server reply to the account-deletion request started by AccountFragment. It hides
 * that fragment's progress first, and on a confirmed deletion shows a confirmation text and signs
 * out through AccountFragment.onLogoutSuccess, which clears prefs and opens the login screen.
 */
package app.purchase;

import app.network.RequestSender;
import app.util.ToastUtil;

import org.json.JSONObject;

class DeleteAccountCallback implements RequestSender.ResponseCallback {
    final AccountFragment fragment;

    DeleteAccountCallback(AccountFragment frag) {
        fragment = frag;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            fragment.hideProgress();

            int error_code = response.getInt("error_code");
            // Success here is error_code 200, not the 0 used by the account sync.
            if (error_code == 200) {
                JSONObject error_detail = response.optJSONObject("error_detail");
                // The e_text from error_detail is shown when present; otherwise a fixed
                // confirmation text is used.
                String e_text = error_detail != null
                        ? error_detail.optString("e_text", "Akun Anda Berhasil Dihapus")
                        : "Akun Anda Berhasil Dihapus";
                ToastUtil.show(fragment.context, e_text);
                AccountFragment.onLogoutSuccess(fragment);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(fragment.context, e.getMessage());
        }
    }

    @Override
    public void onError(String errorMessage) {
        try {
            fragment.hideProgress();
            // Transport errors show their message and leave the user signed in.
            ToastUtil.show(fragment.context, errorMessage);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(fragment.context, e.getMessage());
        }
    }
}
