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
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModelStore;
import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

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
        final FactoryProducer factoryProducer = new FactoryProducer(this);
        viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(SetorTunaiViewModel.class),
                new StoreProducer(this), factoryProducer,
                new ExtrasProducer(null, this));
    }

    /**
     * Shows the given fragment in the container and adds the change to the back stack.
     */
    public final void replaceFragment(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // Reads binding, so this must not be called before onCreate has inflated the layout.
        getSupportFragmentManager().beginTransaction().replace(binding.frameLayout.getId(), fragment)
                .addToBackStack(null).commit();
    }

    /** Sets the toolbar subtitle. */
    public final void setSubtitle(String subtitle) {
        Intrinsics.checkNotNullParameter(subtitle, "subtitle");
        // Without a support action bar the subtitle is dropped without any error.
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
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
        // The container id comes from the binding, so this has to run after the layout is
        // inflated.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(binding.frameLayout.getId(), new SetorTunaiFragment())
                    .commit();
        }
    }

    /**
     * Supplies the activity's ViewModelStore, which scopes the view model to this activity.
     */
    static final class StoreProducer extends Lambda implements Function0 {
        final ComponentActivity activity;

        public StoreProducer(final ComponentActivity activity) {
            super(0);
            this.activity = activity;
        }

        @Override
        public final ViewModelStore invoke() {
            return activity.getViewModelStore();
        }
    }

    /**
     * Supplies the ViewModelProvider.Factory, taken from the activity when the lazy view model is
     * first created.
     */
    static final class FactoryProducer extends Lambda implements Function0 {
        final ComponentActivity activity;

        public FactoryProducer(final ComponentActivity activity) {
            super(0);
            this.activity = activity;
        }

        @Override
        public final ViewModelProvider.Factory invoke() {
            return activity.getDefaultViewModelProviderFactory();
        }
    }

    /**
     * Uses extras from extrasProducer when it exists and returns non-null; otherwise it falls back to
     * the activity's own CreationExtras.
     */
    static final class ExtrasProducer extends Lambda implements Function0 {
        final Function0 extrasProducer;
        final ComponentActivity activity;

        public ExtrasProducer(final Function0 extrasProducer, final ComponentActivity activity) {
            super(0);
            this.extrasProducer = extrasProducer;
            this.activity = activity;
        }

        @Override
        public final CreationExtras invoke() {
            final Function0 it = extrasProducer;
            final CreationExtras extras = it == null ? null : (CreationExtras) it.invoke();
            return extras == null ? activity.getDefaultViewModelCreationExtras() : extras;
        }
    }
}
