package id.te.bisabayar.setortarik;

import P4.a_2;

import Q4.m_2;

import c.j_2;

public final class CreationExtrasSupplier extends m_2 implements a_2 {
    final j_2 $this_viewModels;
    final a_2 $extrasProducer;

    public CreationExtrasSupplier(a_2 extrasProducer, j_2 componentActivity) {
        super(0);
        this.$extrasProducer = extrasProducer;
        this.$this_viewModels = componentActivity;
    }

    /**
     * Uses extras from extrasProducer when it is set and yields non-null, otherwise the activity's
     * own. SetorTarikHomeActivity passes null, so the activity's extras are always used there.
     */
    @Override
    public final c0.a_2 b() {
        c0.a_2 creationExtras;
        a_2 extrasProducer = this.$extrasProducer;
        if (!(extrasProducer == null || (creationExtras = (c0.a_2) extrasProducer.b()) == null)) {
            return creationExtras;
        }
        return this.$this_viewModels.y();
    }
}
