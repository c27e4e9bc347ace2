/*
 * Hosts a PelangganListFragment in a frame layout, titles the screen from the "judul_halaman"
 * intent extra, and passes the fragment a "pilih_pelanggan" argument set to true.
 */
package id.te.bisabayar.setortarik.pelanggan;

import app.ui.binding.FrameBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import id.te.bisabayar.activity.BaseActivity;

import pelangganlist.PelangganListFragment;

@SuppressWarnings("all")
public final class PelangganActivity extends BaseActivity {
    public static final Companion companion = new Companion(null);

    private FrameBinding binding;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        FrameBinding viewBinding = FrameBinding.inflate(getLayoutInflater());
        binding = viewBinding;

        setContentView(viewBinding.getRoot());

        String judul = getIntent().getStringExtra("judul_halaman");
        // When the extra is missing, getStringExtra returns null and the fixed title "Pilih
        // Pelanggan" is used instead.
        setTitle(judul == null ? "Pilih Pelanggan" : judul);

        Bundle args = new Bundle();
        args.putBoolean("pilih_pelanggan", true);

        Fragment fragment = new PelangganListFragment();
        fragment.setArguments(args);

        // A new fragment is built on every onCreate, but it is committed only when there is no
        // saved state; otherwise the restored instance stays and this one is dropped.
        if (b == null) {
            getSupportFragmentManager().beginTransaction()
                .add(viewBinding.frameLayout.getId(), fragment)
                .commit();
        }
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
