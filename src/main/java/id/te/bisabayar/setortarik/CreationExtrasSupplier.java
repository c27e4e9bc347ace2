package id.te.bisabayar.setortarik;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class CreationExtrasSupplier extends Lambda implements Function0 {
    final ComponentActivity $this_viewModels;
    final Function0 $extrasProducer;

    public CreationExtrasSupplier(Function0 extrasProducer, ComponentActivity componentActivity) {
        super(0);
        this.$extrasProducer = extrasProducer;
        this.$this_viewModels = componentActivity;
    }

    /**
     * Uses extras from extrasProducer when it is set and yields non-null, otherwise the activity's
     * own. The setor-tarik activities pass null, so the activity's extras are always used there.
     */
    @Override
    public final CreationExtras invoke() {
        CreationExtras creationExtras;
        Function0 extrasProducer = this.$extrasProducer;
        if (!(extrasProducer == null || (creationExtras = (CreationExtras) extrasProducer.invoke()) == null)) {
            return creationExtras;
        }
        return this.$this_viewModels.getDefaultViewModelCreationExtras();
    }
}
