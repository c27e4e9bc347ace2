/*
 * Shows the payment/purchase history screen. onCreate inflates a toolbar-and-frame layout and
 * makes its toolbar the support action bar with a title, a subtitle and up navigation. It then
 * puts transactionListFragment into frameLayout. The options menu comes from a menu resource id.
 * Selecting the item whose id matches the one tested in onOptionsItemSelected opens that
 * fragment's filter dialog, and every other item goes to the base class.
 */
package id.te.bisabayar.setortarik.riwayat.pembelianpenjualan;

import app.ui.binding.FrameToolbarBinding;

import kotlin.jvm.internal.Intrinsics;

import app.purchase.TrxHistoryFragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import id.te.bisabayar.activity.BaseActivity;

/**
 * Hosts a TrxHistoryFragment under a toolbar layout and forwards the search menu item to that
 * fragment.
 */
public final class RiwayatPembayaranPenjualanActivity extends BaseActivity {
    private FrameToolbarBinding binding;
    /**
     * Created together with the activity and kept in a field. The menu handler then calls
     * showFilterDialog on the same instance that was placed into frameLayout.
     */
    private final TrxHistoryFragment transactionListFragment = new TrxHistoryFragment();

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        FrameToolbarBinding inflate = FrameToolbarBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        FrameToolbarBinding frameToolbarBinding = null;
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        FrameToolbarBinding frameToolbarBinding2 = this.binding;
        if (frameToolbarBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            frameToolbarBinding2 = null;
        }
        setSupportActionBar(frameToolbarBinding2.toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // Skipped when getSupportActionBar returns null, so the header text is simply not applied.
        if (actionBar != null) {
            actionBar.setTitle("Riwayat");
            actionBar.setSubtitle("Pembayaran/Pembelian");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        FrameToolbarBinding frameToolbarBinding3 = this.binding;
        if (frameToolbarBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            frameToolbarBinding = frameToolbarBinding3;
        }
        // replace removes any fragment already in the container, such as one the fragment manager
        // restores when the activity is recreated, and adds this activity's own instance. commit
        // is asynchronous, so the fragment is attached after onCreate returns.
        fragmentTransaction.replace(frameToolbarBinding.frameLayout.getId(), this.transactionListFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(2131689473, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Items with any other id are handed to the base class, and its return value is passed
        // through.
        if (menuItem.getItemId() != 2131361983) {
            return super.onOptionsItemSelected(menuItem);
        }
        // The event is consumed here by returning true, so the base class never sees this item.
        this.transactionListFragment.showFilterDialog(null);
        return true;
    }
}
