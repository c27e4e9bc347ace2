package id.te.bisabayar.setortarik.transaksi.setor;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelStore;

import androidx.activity.ComponentActivity;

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
	public final ViewModelStore invoke() {
		return activity.getViewModelStore();
	}
}
