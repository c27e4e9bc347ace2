package id.te.bisabayar.setortarik;

import P4.a_2;

import Q4.m_2;

import androidx.lifecycle.ViewModelProvider;

import c.j_2;

/**
 * Supplies the ViewModelProvider.Factory for the lazy HomeViewModel, read from the activity at
 * each call.
 */
public final class DefaultFactorySupplier extends m_2 implements a_2 {
    final j_2 $this_viewModels;

    public DefaultFactorySupplier(j_2 componentActivity) {
        super(0);
        this.$this_viewModels = componentActivity;
    }

    @Override
    public final ViewModelProvider.Factory b() {
        return this.$this_viewModels.w();
    }
}
