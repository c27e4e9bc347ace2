/*
 * Supplies the ViewModelProvider.Factory for HomeActivity's ViewModelLazy, always the activity's
 * default factory.
 */
package id.te.bisabayar.activity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.ComponentActivity;

public final class HomeActivityViewModelOwnerFactory extends Lambda implements Function0 {
    final ComponentActivity activity;

    public HomeActivityViewModelOwnerFactory(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
