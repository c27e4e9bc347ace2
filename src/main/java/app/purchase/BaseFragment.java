/*
 * Base for the purchase screens: it sets up shared helpers when the fragment is created and owns
 * one reusable progress dialog. Subclasses and the payment callbacks show and hide that dialog.
 * onCreate fills context, connectionChecker, formatter and prefs, so these public fields are null
 * until then. onCreateView hands layout building to createContentView. The dialog is built on
 * first use, reused with new text and torn down with the view.
 */
package app.purchase;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import app.prefs.CustomerPrefs;
import app.util.AppHelper;
import app.util.NetworkChecker;

public abstract class BaseFragment extends Fragment {
    private MaterialDialog loadingDialog;
    public Context context;
    public AppHelper formatter;
    public CustomerPrefs prefs;
    public String title;
    public NetworkChecker  connectionChecker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity must be a FragmentActivity, because the connection checker below is
        // given a cast of it.
        context = getActivity();

        connectionChecker = new NetworkChecker((FragmentActivity) context);
        formatter = new AppHelper(context);
        prefs = CustomerPrefs.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        // Dismissing and dropping the dialog here keeps it from outliving the view, and the next
        // showProgress builds a new one.
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroyView();
    }

    private void showProgress(String msg) {
        if(loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(requireContext())
                    .progress(true, 0)
                    .cancelable(true)
                    .canceledOnTouchOutside(false)
                    .build();
        }

        if(loadingDialog != null) {
            loadingDialog.setContent(msg);
        }

        if(loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * The dialog instance is kept, so the next showProgress reuses it with new text.
     */
    public final void hideProgress() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public final void showProcessingProgress() {
        showProgress("Sedang memproses..");
    }

    protected final void showMessage(String msg) {
        showProgress(msg);
    }
}
