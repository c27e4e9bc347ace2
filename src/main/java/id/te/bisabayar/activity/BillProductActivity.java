/*
 * Builds a header that hosts OtherBillFragment, using the optional "label" extra as the screen
 * title. All intent extras are passed on to the fragment as its arguments.
 */
package id.te.bisabayar.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.purchase.OtherBillFragment;

import id.te.bisabayar.R;

public class BillProductActivity extends BalanceActivity {

    @Override
    protected View createHeaderView() {
        String label = "Tagihan Lain";
        Bundle extras = getIntent().getExtras();
        // With no extras, or no "label" key, the title stays "Tagihan Lain".
        if(extras != null)
            label = extras.getString("label", label);

        setTitle(label);
        LayoutInflater inflater = getLayoutInflater();
        View authView = inflater.inflate(R.layout.fragment_product_login, null);

        Fragment fragment = new OtherBillFragment();
        // extras may be null here; the fragment then starts with no arguments.
        fragment.setArguments(extras);
        // The fragment goes into the container found inside the inflated header layout, looked up
        // by that view's id.
        getSupportFragmentManager().beginTransaction().replace(authView.findViewById(R.id.root).getId(), fragment).commit();

        return authView;
    }
}
