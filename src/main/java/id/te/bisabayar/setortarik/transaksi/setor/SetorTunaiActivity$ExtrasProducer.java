package id.te.bisabayar.setortarik.transaksi.setor;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.activity.ComponentActivity;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Uses extras from extrasProducer when it exists and returns non-null; otherwise it falls back to
 * the activity's own CreationExtras.
 */
public final class SetorTunaiActivity$ExtrasProducer extends Lambda implements Function0 {
	final Function0 extrasProducer;
	final ComponentActivity activity;

	public SetorTunaiActivity$ExtrasProducer(final Function0 $extrasProducer, final ComponentActivity $activity) {
		super(0);
		this.extrasProducer = $extrasProducer;
		this.activity = $activity;
	}

	@Override
	public final CreationExtras invoke() {
		final Function0 it = extrasProducer;
		final CreationExtras extras = it == null ? null : (CreationExtras) it.invoke();
		return extras == null ? activity.getDefaultViewModelCreationExtras() : extras;
	}
}
