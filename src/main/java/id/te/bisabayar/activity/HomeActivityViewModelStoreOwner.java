/*
 * Supplies the ViewModelStore for HomeActivity's ViewModelLazy, so the view model is kept in the
 * activity's own store.
 */
package id.te.bisabayar.activity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelStore;

import androidx.activity.ComponentActivity;

public final class HomeActivityViewModelStoreOwner extends Lambda implements Function0 {
    final ComponentActivity activity;

    public HomeActivityViewModelStoreOwner(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public final ViewModelStore invoke() {
        return this.activity.getViewModelStore();
    }
}
