/*
 * Supplies the CreationExtras for HomeActivity's ViewModelLazy. It returns the extras from the
 * given producer when that producer exists and returns non-null, and otherwise the activity's
 * default creation extras.
 */
package id.te.bisabayar.activity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.activity.ComponentActivity;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class HomeActivityViewModelDefaultFactory extends Lambda implements Function0 {
    final Function0 extrasProducer;
    final ComponentActivity activity;

    public HomeActivityViewModelDefaultFactory(Function0 function0, ComponentActivity componentActivity) {
        super(0);
        this.extrasProducer = function0;
        this.activity = componentActivity;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 function0 = this.extrasProducer;
        if (function0 != null) {
            CreationExtras extras = (CreationExtras) function0.invoke();
            if (extras != null) {
                return extras;
            }
        }
        return this.activity.getDefaultViewModelCreationExtras();
    }
}
