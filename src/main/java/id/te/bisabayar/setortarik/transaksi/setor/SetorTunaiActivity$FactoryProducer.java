package id.te.bisabayar.setortarik.transaksi.setor;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.ComponentActivity;

/**
 * Supplies the ViewModelProvider.Factory, taken from the activity when the lazy view model is
 * first created.
 */
public final class SetorTunaiActivity$FactoryProducer extends Lambda implements Function0 {
	final ComponentActivity activity;

	public SetorTunaiActivity$FactoryProducer(final ComponentActivity $activity) {
		super(0);
		this.activity = $activity;
	}

	@Override
	public final ViewModelProvider.Factory invoke() {
		return activity.getDefaultViewModelProviderFactory();
	}
}
