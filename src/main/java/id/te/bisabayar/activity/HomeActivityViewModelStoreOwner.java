package id.te.bisabayar.activity;

import P4.Function0;

import Q4.Lambda;

import androidx.lifecycle.ViewModelStore;

import c.ComponentActivity;

/**
 * Supplies the given activity's ViewModelStore, so HomeViewModel lives as long as that store.
 */
public final class HomeActivityViewModelStoreOwner extends Lambda implements Function0 {
    final ComponentActivity activity;

    public HomeActivityViewModelStoreOwner(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public final ViewModelStore b() {
        return this.activity.G();
    }
}
