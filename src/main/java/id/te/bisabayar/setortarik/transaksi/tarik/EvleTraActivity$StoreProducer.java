package id.te.bisabayar.setortarik.transaksi.tarik;

import P4.Function0;

import Q4.Lambda;

import androidx.lifecycle.ViewModelStore;

import c.ComponentActivity;

/**
 * Supplies the activity's ViewModelStore, which scopes the view model to this activity.
 */
public final class EvleTraActivity$StoreProducer extends Lambda implements Function0 {
	final ComponentActivity activity;

	public EvleTraActivity$StoreProducer(final ComponentActivity $activity) {
		super(0);
		this.activity = $activity;
	}

	@Override
	public final ViewModelStore b() {
		return activity.G();
	}
}
