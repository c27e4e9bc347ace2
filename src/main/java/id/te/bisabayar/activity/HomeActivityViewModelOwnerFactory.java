package id.te.bisabayar.activity;

import P4.Function0;

import Q4.Lambda;

import androidx.lifecycle.ViewModelProvider;

import c.ComponentActivity;

/**
 * Supplies the ViewModelProvider.Factory of the given activity to the ViewModelLazy in
 * HomeActivity.
 */
public final class HomeActivityViewModelOwnerFactory extends Lambda implements Function0 {
    final ComponentActivity activity;

    public HomeActivityViewModelOwnerFactory(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public final ViewModelProvider.Factory b() {
        return this.activity.w();
    }
}
