package id.te.bisabayar.setortarik.transaksi.setor;

import app.ui.binding.FrameToolbarBinding;

import C4.Lazy;

import Q4.Intrinsics;
import Q4.Reflection;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;

import setortunai.SetorTunaiFragment;
import setortunai.SetorTunaiViewModel;

import id.te.bisabayar.activity.BaseActivity;

/**
 * Hosts the setor tunai fragments below a toolbar.
 */
public final class SetorTunaiActivity extends BaseActivity {

    /**
     * Created on first access and kept in this activity's ViewModelStore, so it outlives
     * configuration changes of the activity.
     */
    private final Lazy viewModel;

    private FrameToolbarBinding binding;

    /**
     * The extras producer is given null, so the activity's own CreationExtras are always used.
     */
    public SetorTunaiActivity() {
        final SetorTunaiActivity$FactoryProducer factoryProducer = new SetorTunaiActivity$FactoryProducer(this);
        viewModel = new ViewModelLazy(Reflection.b(SetorTunaiViewModel.class),
                new SetorTunaiActivity$StoreProducer(this), factoryProducer,
                new SetorTunaiActivity$ExtrasProducer(null, this));
    }

    /**
     * Shows the given fragment in the container and adds the change to the back stack.
     */
    public final void replaceFragment(Fragment fragment) {
        Intrinsics.g(fragment, "fragment");
        // Reads binding, so this must not be called before onCreate has inflated the layout.
        g0().o().o(binding.frameLayout.getId(), fragment)
                .g(null).h();
    }

    /** Sets the toolbar subtitle. */
    public final void setSubtitle(String subtitle) {
        Intrinsics.g(subtitle, "subtitle");
        // Without a support action bar the subtitle is dropped without any error.
        final androidx.appcompat.app.ActionBar actionBar = o0();
        if (actionBar == null) {
            return;
        }
        actionBar.x(subtitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FrameToolbarBinding.inflate(getLayoutInflater());
        Intrinsics.f(binding, "inflate(...)");
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        final androidx.appcompat.app.ActionBar actionBar = o0();
        if (actionBar != null) {
            actionBar.y("Setor Tunai");
            actionBar.q(true);
            actionBar.s(true);
            actionBar.v(true);
        }
        // The container id comes from the binding, so this has to run after the layout is
        // inflated.
        g0().o()
                .b(binding.frameLayout.getId(), new SetorTunaiFragment())
                .h();
    }
}
