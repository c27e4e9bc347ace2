/*
 * Hosts SetorTunaiFragment, and the screens that follow it, in a frame below a toolbar with up
 * navigation. The first fragment is added only on a fresh start, and later screens are pushed with
 * replaceFragment onto the back stack. Fragments can call setSubtitle to label the current step.
 * The view model is set up lazily from suppliers that are given this activity.
 */
package id.te.bisabayar.setortarik.transaksi.setor;

import app.ui.binding.FrameToolbarBinding;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;

import setortunai.SetorTunaiFragment;
import setortunai.SetorTunaiViewModel;

import id.te.bisabayar.activity.BaseActivity;
import id.te.bisabayar.setortarik.CreationExtrasSupplier;
import id.te.bisabayar.setortarik.DefaultFactorySupplier;
import id.te.bisabayar.setortarik.StoreSupplier;

/**
 * Hosts the setor tunai fragments below a toolbar.
 */
public final class SetorTunaiActivity extends BaseActivity {

    /**
     * Created only on first access, through the store, factory and creation-extras suppliers
     * passed in the constructor.
     */
    private final Lazy viewModel;

    /**
     * Assigned in onCreate, and replaceFragment dereferences it, so fragments must not call that
     * earlier.
     */
    private FrameToolbarBinding binding;

    public SetorTunaiActivity() {
        final DefaultFactorySupplier factoryProducer = new DefaultFactorySupplier(this);
        viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(SetorTunaiViewModel.class),
                new StoreSupplier(this), factoryProducer,
                new CreationExtrasSupplier(null, this));
    }

    /**
     * Shows the given fragment in the container and adds the change to the back stack.
     */
    public final void replaceFragment(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // replace removes the current fragment, and addToBackStack lets Back bring it back.
        getSupportFragmentManager().beginTransaction().replace(binding.frameLayout.getId(), fragment)
                .addToBackStack(null).commit();
    }

    /** Sets the toolbar subtitle. */
    public final void setSubtitle(String subtitle) {
        Intrinsics.checkNotNullParameter(subtitle, "subtitle");
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // Without an action bar the subtitle is skipped silently.
        if (actionBar == null) {
            return;
        }
        actionBar.setSubtitle(subtitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FrameToolbarBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Setor Tunai");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // After recreation the fragment manager restores the shown fragment itself, and adding
        // another would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(binding.frameLayout.getId(), new SetorTunaiFragment())
                    .commit();
        }
    }
}
