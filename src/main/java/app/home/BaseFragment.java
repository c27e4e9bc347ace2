package app.home;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.prefs.CustomerPrefs;
import app.util.AppHelper;

import viewmodel.HomeViewModel;

/**
 * Base of the home pages: the purchase base with its store and helper under the names these pages
 * use (authChecker answers "logged in?"), plus the activity's shared HomeViewModel.
 */
public abstract class BaseFragment extends app.purchase.BaseFragment {
    public CustomerPrefs userPrefs, authChecker;
    public AppHelper appUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userPrefs = authChecker = prefs;
        appUtils = formatter;
    }

    protected HomeViewModel getViewModel() {
        return new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
    }
}
