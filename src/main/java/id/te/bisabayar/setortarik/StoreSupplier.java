package id.te.bisabayar.setortarik;

import P4.a_2;

import Q4.m_2;

import androidx.lifecycle.ViewModelStore;

import c.j_2;

/**
 * Supplies the ViewModelStore taken from the activity, which scopes HomeViewModel to this
 * activity.
 */
public final class StoreSupplier extends m_2 implements a_2 {
    final j_2 $this_viewModels;

    public StoreSupplier(j_2 componentActivity) {
        super(0);
        this.$this_viewModels = componentActivity;
    }

    @Override
    public final ViewModelStore b() {
        return this.$this_viewModels.G();
    }
}
