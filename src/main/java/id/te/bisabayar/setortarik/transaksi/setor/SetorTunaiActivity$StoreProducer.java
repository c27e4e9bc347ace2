package id.te.bisabayar.setortarik.transaksi.setor;

import P4.Function0;

import Q4.Lambda;

import androidx.lifecycle.ViewModelStore;

import c.ComponentActivity;

/**
 * Supplies the activity's ViewModelStore, which scopes the view model to this activity.
 */
public final class SetorTunaiActivity$StoreProducer extends Lambda implements Function0 {
	final ComponentActivity activity;

	public SetorTunaiActivity$StoreProducer(final ComponentActivity $activity) {
		super(0);
		this.activity = $activity;
	}

	@Override
	public final ViewModelStore b() {
		return activity.G();
	}
}
