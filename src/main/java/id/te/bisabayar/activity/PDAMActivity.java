package id.te.bisabayar.activity;

import app.purchase.PdamInputFragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import id.te.bisabayar.R;

public class PDAMActivity extends BalanceActivity
{
    @Override protected View createHeaderView()
    {
        View headerView = getLayoutInflater().inflate(R.layout.header_pdam_activity_second, null);
        setTitle("PDAM");
        // The intent extras are passed to the fragment through setArguments before it is added to the
        // header's frame container.
        Fragment inputFragment = new PdamInputFragment();
        inputFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(headerView.findViewById(R.id.frame_container).getId(), inputFragment).commit();
        return headerView;
    }
}
