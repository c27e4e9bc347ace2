/*
 * Acts as a single shared Kotlin one-argument function that CctvActivity's CardAdapter calls on
 * item selection. It casts the argument to CardItem, does nothing with it, and returns Unit.
 */
package id.te.bisabayar.activity;

import app.model.CardItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CctvNoopAction extends Lambda implements Function1 {
    public static final CctvNoopAction INSTANCE = new CctvNoopAction();

    // Selecting a CCTV item does nothing.
    public final void onItem(CardItem data) {
    }

    @Override
    public Object invoke(Object p1) {
        this.onItem((CardItem)p1);
        return Unit.INSTANCE;
    }

    CctvNoopAction() {
        // Arity 1 matches Function1.
        super(1);
    }
}
