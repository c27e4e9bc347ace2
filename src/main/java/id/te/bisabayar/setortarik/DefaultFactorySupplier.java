package id.te.bisabayar.setortarik;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.ComponentActivity;

/**
 * Supplies the ViewModelProvider.Factory for the lazy view model, read from the activity at
 * each call.
 */
public final class DefaultFactorySupplier extends Lambda implements Function0 {
    final ComponentActivity $this_viewModels;

    public DefaultFactorySupplier(ComponentActivity componentActivity) {
        super(0);
        this.$this_viewModels = componentActivity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        return this.$this_viewModels.getDefaultViewModelProviderFactory();
    }
}
