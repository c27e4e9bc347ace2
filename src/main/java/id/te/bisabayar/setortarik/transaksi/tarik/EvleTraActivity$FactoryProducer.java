package id.te.bisabayar.setortarik.transaksi.tarik;

import P4.Function0;

import Q4.Lambda;

import androidx.lifecycle.ViewModelProvider;

import c.ComponentActivity;

/**
 * Supplies the ViewModelProvider.Factory, taken from the activity when the lazy view model is
 * first created.
 */
public final class EvleTraActivity$FactoryProducer extends Lambda implements Function0 {
	final ComponentActivity activity;

	public EvleTraActivity$FactoryProducer(final ComponentActivity $activity) {
		super(0);
		this.activity = $activity;
	}

	@Override
	public final ViewModelProvider.Factory b() {
		return activity.w();
	}
}
