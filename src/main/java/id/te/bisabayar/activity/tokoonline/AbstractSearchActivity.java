/*
 * Base for the online shop screens that puts a cart icon with a quantity badge and a keyword
 * search into the action bar. Subclasses choose the search style through hasSearchBar and
 * isLelangMode. Lelang mode with a search bar gets an inline text field built in onCreate, and
 * otherwise the menu's SearchView is shown. Both routes end in runSearch and then
 * openSearchResults, which starts the lelang or belanja list screen according to belanjaMode. The
 * badge is refreshed when the menu is built and on every onResume.
 */
package id.te.bisabayar.activity.tokoonline;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

import app.prefs.AppDatabaseHelper;
import store.SessionManager;
import app.util.ToastUtil;

public abstract class AbstractSearchActivity extends BaseActivity {

    /**
     * Picks the result screen in openSearchResults. It starts true, so the inline lelang bar opens
     * the belanja list until setSearchMode(false) is called.
     */
    private boolean belanjaMode = true;
    /**
     * Stays null unless onCreate built the inline bar, which is why setSearchMode checks it.
     */
    private EditText searchEditText;
    protected SessionManager session;
    /**
     * Assigned only in onCreateOptionsMenu, so a call to updateCartBadge before the menu exists
     * does nothing.
     */
    private TextView cartBadge;

    protected abstract boolean hasSearchBar();

    protected abstract boolean isLelangMode();

    protected boolean isSessionValid() {
        return session.isValid();
    }

    /**
     * Changing mode also clears any typed text, so a keyword is never carried over to the other
     * mode.
     */
    protected void setSearchMode(boolean isBelanja) {
        this.belanjaMode = isBelanja;
        if (searchEditText != null) {
            searchEditText.setHint(isBelanja ? "Cari Barang Kebutuhanmu" : "Cari Barang Lelang");
            searchEditText.setText("");
        }
    }

    protected boolean isCartVisible() {
        return true;
    }

    protected void updateCartBadge() {
        if (cartBadge != null) {
            int qty = AppDatabaseHelper.getInstance().getCartTotalQuantity();
            // Quantities are capped for display: 7 shows "7", 150 shows "99+", and 0 or less hides
            // the badge.
            if (qty > 0) {
                String value = qty < 100 ? String.valueOf(qty) : "99+";
                cartBadge.setText(value);
                cartBadge.setVisibility(View.VISIBLE);
            } else {
                cartBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the keyboard's search action is consumed, with the text trimmed first. Any other action
     * returns false and keeps its default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = v.getText().toString().trim();
            runSearch(this, keyword);
            return true;
        }
        return false;
    }

    private void openCart(View view) {
        // CLEAR_TOP reuses a CartActivity already in the task and drops the screens above it, so
        // repeated taps do not stack carts.
        Intent intent = new Intent(context, CartActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void openSearchResults(String keyword) {
        // Empty keywords are ignored. Text from the inline field arrives trimmed, but SearchView
        // queries arrive untrimmed.
        if (keyword.length() <= 0) {
            return;
        }

        // When the network is unavailable, no screen opens and only the no-connection toast is
        // shown.
        if (network.isAvailable()) {
            Class<?> targetActivity = !belanjaMode
                    ? ListBarangLelangActivity.class
                    : ListBarangBelanjaActivity.class;
            Intent intent = new Intent(context, targetActivity).putExtra("keyword", keyword);
            startActivity(intent);
            return;
        }

        ToastUtil.showNoConnection(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = SessionManager.getInstance();

        // The inline bar is built only when all three conditions hold. Otherwise onCreate stops
        // after setting up the session.
        if (!hasSearchBar() || !isLelangMode() || getSupportActionBar() == null) {
            return;
        }

        // Replaces the action bar title with an inline search field
        LayoutInflater inflater = getLayoutInflater();
        View customView = inflater.inflate(R.layout.search_bar, null);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(customView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        View clearButton = customView.findViewById(R.id.clearButton);
        this.searchEditText = customView.findViewById(R.id.searchEditText);
        // The field and the clear button each hold the other as their tag, so the click listener
        // can find the field from the clicked view alone.
        this.searchEditText.setTag(clearButton);
        clearButton.setTag(this.searchEditText);
        this.searchEditText.setOnEditorActionListener(
                (textView, actionId, event) -> AbstractSearchActivity.this.onEditorAction(textView, actionId, event));
        clearButton.setOnClickListener(
                view -> ((EditText) view.getTag()).setText(""));
        this.searchEditText.addTextChangedListener(new TextWatcher() {

            // Looked up again through the action bar's custom view, which is the same clear button
            // that was just installed.
            private View clearIcon = AbstractSearchActivity.this.getSupportActionBar().getCustomView().findViewById(R.id.clearButton);

            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The clear button shows only while the field has text.
                clearIcon.setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE);
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        MenuItem cartItem = menu.findItem(R.id.action_cart);
        cartItem.setVisible(isCartVisible());

        View actionView = cartItem.getActionView();
        this.cartBadge = actionView.findViewById(R.id.tvCounter);

        updateCartBadge();
        actionView.setOnClickListener(
                view -> AbstractSearchActivity.this.openCart(view));

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The menu SearchView is the alternative to the inline bar. It never shows in lelang mode,
        // so the two search styles are never visible together.
        searchItem.setVisible(hasSearchBar() && !isLelangMode());

        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Cari Barang");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitted queries take the same route as the inline field's search action.
                AbstractSearchActivity.runSearch(AbstractSearchActivity.this, query);
                return true;
            }

        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge after returning from other screens, such as the cart, where the
        // quantity may have changed.
        updateCartBadge();
    }


    static void runSearch(AbstractSearchActivity abstractSearchActivity, String keyword) {
        abstractSearchActivity.openSearchResults(keyword);
    }
}
