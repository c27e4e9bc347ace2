package id.te.bisabayar.setortarik;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelStore;

import androidx.activity.ComponentActivity;

/**
 * Supplies the ViewModelStore taken from the activity, which scopes the lazy view model to this
 * activity.
 */
public final class StoreSupplier extends Lambda implements Function0 {
    final ComponentActivity $this_viewModels;

    public StoreSupplier(ComponentActivity componentActivity) {
        super(0);
        this.$this_viewModels = componentActivity;
    }

    @Override
    public final ViewModelStore invoke() {
        return this.$this_viewModels.getViewModelStore();
    }
}
