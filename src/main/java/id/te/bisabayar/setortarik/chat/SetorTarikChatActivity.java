/*
 * Shows the chat screen. It inflates a toolbar layout, makes its toolbar the action bar with the
 * title "Percakapan" and an up button, and places a ChatTabsFragment in the layout's frame.
 */
package id.te.bisabayar.setortarik.chat;

import app.ui.binding.LinearToolbarBinding;

import app.purchase.ChatTabsFragment;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import id.te.bisabayar.activity.BaseActivity;

@SuppressWarnings("all")
public final class SetorTarikChatActivity extends BaseActivity {

    private LinearToolbarBinding binding;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        LinearToolbarBinding viewBinding = LinearToolbarBinding.inflate(getLayoutInflater());
        binding = viewBinding;

        setContentView(viewBinding.getRoot());
        setSupportActionBar(viewBinding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Percakapan");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, so adding it again would stack a second copy.
        if (b == null) {
            getSupportFragmentManager().beginTransaction()
                .add(viewBinding.frameLayout.getId(), new ChatTabsFragment())
                .commit();
        }
    }
}
