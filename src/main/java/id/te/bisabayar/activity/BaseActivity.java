/*
 * Shared base for the app's activities. onCreate sets up context, preferences, server URLs, a
 * network checker and an AppHelper for subclasses to use, and both onCreate and onDestroy record
 * the current time as last login when a token is stored. It also owns one progress dialog, built
 * on first use and reused, with helpers to show it with a message and optional cancel listener and
 * to hide it. Pressing home hides the keyboard and finishes, and each resume asks AppHelper to
 * show its automatic-time warning.
 */
package id.te.bisabayar.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.prefs.CustomerPrefs;
import app.prefs.ServerUrls;
import app.util.AppHelper;
import app.util.NetworkChecker;

import java.util.Calendar;

public abstract class BaseActivity extends AppCompatActivity {

    public Context context;
    protected CustomerPrefs prefs;
    protected ServerUrls session;
    public NetworkChecker network;
    protected AppHelper appUtil;

    private com.afollestad.materialdialogs.MaterialDialog progressDialog;

    /**
     * The dialog is built from this.context, so this must run after onCreate. Later calls reuse
     * the same dialog, replacing its message and cancel listener each time.
     */
    private void showProgressDialog(String message, DialogInterface.OnCancelListener cancelListener) {
        if (progressDialog == null) {
            progressDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this.context)
                    .progress(true, 0)
                    .cancelable(true)
                    .canceledOnTouchOutside(false)
                    .build();
        }
        progressDialog.setContent(message);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing if no dialog has been built yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void showProgress(String message, DialogInterface.OnCancelListener cancelListener) {
        showProgressDialog(message, cancelListener);
    }

    protected void showDefaultProgress() {
        showProgressDialog("Sedang memproses, silakan tunggu..", null);
    }

    protected void showProgressMessage(String message) {
        showProgressDialog(message, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this;
        this.prefs = CustomerPrefs.get();
        this.session = ServerUrls.get();
        this.network = new NetworkChecker(this.context);
        this.appUtil = new AppHelper(this.context);
        if (prefs.hasToken()) {
            prefs.setLastLogin(Calendar.getInstance().getTimeInMillis());
        }

        // This runs before subclasses call setContentView or setSupportActionBar, so it is null
        // unless the theme provides an action bar. Subclasses that attach a toolbar set these
        // flags again.
        ActionBar toolbar = this.getSupportActionBar();
        if (toolbar != null) {
            toolbar.setDisplayHomeAsUpEnabled(true);
            toolbar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (prefs.hasToken()) {
            prefs.setLastLogin(Calendar.getInstance().getTimeInMillis());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // A throwaway View stands in when nothing holds focus, avoiding a null dereference
            // when reading the window token.
            View focused = this.getCurrentFocus() != null ? this.getCurrentFocus() : new View(this);
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // appUtil is set only in onCreate, hence the null check.
        if (appUtil != null) {
            appUtil.showAutoTimeWarning();
        }
    }
}
