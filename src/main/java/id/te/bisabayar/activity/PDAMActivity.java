package id.te.bisabayar.activity;

import app.purchase.PdamInputFragment;

import android.view.View;

import androidx.fragment.app.o_2;

import id.te.bisabayar.R;

public class PDAMActivity extends BalanceActivity
{
    @Override protected View createHeaderView()
    {
        View headerView = getLayoutInflater().inflate(R.layout.header_pdam_activity_second, null);
        setTitle("PDAM");
        // The intent extras are passed to the fragment through n2 before it is added to the
        // header's frame container.
        o_2 inputFragment = new PdamInputFragment();
        inputFragment.n2(getIntent().getExtras());
        g0().o().b(headerView.findViewById(R.id.frame_container).getId(), inputFragment).h();
        return headerView;
    }
}
