/*
 * Builds the home dashboard from the config response observed through the view model. On a
 * successful response, loadMenu parses the stored menu JSON into allMenuItems and menuGroups and
 * fills the shortcut row, then refreshCategories renders the category sections and a banner pager
 * is placed in one of three layout slots. The menu editor sheet moves items between a selected
 * adapter and an available adapter and saves both as fitur/category pairs. buildMenuSelection and
 * parseMenuItems resolve those pairs against allMenuItems, so they depend on loadMenu having run
 * first. The balance text is refreshed in onResume, by a local broadcast while resumed, and by the
 * balance button's network request.
 */
package app.home;

import app.purchase.MoreMenuSheet;

import app.model.BannerItem;

import app.model.MenuItem2;

import app.network.RequestSender;

import app.prefs.AppConfig;

import app.util.ViewPagerAutoScroll;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ClipboardUtil;
import app.util.TextIconDrawable;
import app.util.ToastUtil;
import app.ui.SpaceItemDecoration;
import app.ui.ErrorDialogHelper;
import app.adapter.ImagePagerAdapter;
import app.adapter.ProductAdapter;
import app.network.RequestBuilder;
import app.prefs.MenuRouter;
import app.prefs.ServerUrls;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.DetailPromoActivity;
import id.te.bisabayar.ui.CustomViewPager;
import id.te.bisabayar.ui.IndicatorsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Both suppressions match code below: setText calls build strings by concatenation, and the editor
 * sheet refreshes whole adapters with notifyDataSetChanged.
 */
@SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
public class HomeFragment3 extends BaseFragment implements View.OnClickListener {

    // Flat list of every item from the transaksi arrays, in JSON order. It is the source for
    // search, the "Semua" section and every fitur/category lookup in parseMenuItems and
    // buildMenuSelection.
    private final ArrayList<MenuItem2> allMenuItems = new ArrayList<>();
    // Items grouped by their group_tab value; a missing or blank group_tab is stored under
    // "Default". The keys become section titles in addGroupSections.
    private final HashMap<String, List<MenuItem2>> menuGroups = new HashMap<>();

    // Held in a field so each keystroke can cancel the previously posted search before posting a
    // new one.
    private Runnable searchRunnable;
    // Created only in showMenuEditor. The add and remove listeners and saveMenuSelection use these
    // adapters, and those listeners are only attached inside that same sheet.
    private ProductAdapter availableMenuAdapter;
    private ProductAdapter selectedMenuAdapter;
    private TextView balanceText;
    private TextView pointsText;
    private TextView announcementText;
    private ImageView headerImage;
    private View balanceButton;
    private View searchButton;
    private LinearLayout categoryContainer;
    private LinearLayout shortcutContainer;
    private CustomViewPager bannerPager;
    // Value array of the administrasi entry named "secondary", later serialized for MoreMenuSheet.
    // loadMenu never resets it, so a value from an earlier response survives a reload that has no
    // secondary entry.
    private JSONArray secondaryMenuArray;
    // Built once on first use and reused on every later open of the editor.
    private BottomSheetDialog menuSheet;
    private AppConfig session;
    private View rootView;

    // The new balance is not read from the intent. The receiver re-reads it from userPrefs when
    // the broadcast carries the new-saldo flag.
    private final BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits the action, but the check keeps the receiver inert if it
            // is ever registered with a wider filter.
            if (!"notif-baru".equalsIgnoreCase(intent.getAction()))
                return;

            // The default of false means a broadcast without this extra leaves the balance text
            // unchanged.
            if (intent.getBooleanExtra("notif-extra-new-saldo", false)) {
                try {
                    balanceText.setText("Rp " + appUtils.formatNumber(
                            userPrefs.getBalance() + ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    // Registered in onResume and unregistered in onPause, so balance broadcasts reach this
    // fragment only while it is resumed.
    private final IntentFilter balanceFilter = new IntentFilter("notif-baru");
    // Search results and category sections share this listener, which routes the tagged MenuItem2
    // through MenuRouter.
    private final View.OnClickListener menuItemClickListener = this::onMenuItemClick;
    // Moves the tapped item from the available list to the selected list. The move is only in
    // memory until the save button calls saveMenuSelection.
    private final View.OnClickListener addMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MenuItem2 item = (MenuItem2) v.getTag();

            availableMenuAdapter.removeItem(item);
            selectedMenuAdapter.addItem(item);
        }
    };
    // Inverse of addMenuListener: moves the tapped item back from selected to available, again
    // unsaved until the save button is pressed.
    private final View.OnClickListener removeMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MenuItem2 item = (MenuItem2) v.getTag();

            selectedMenuAdapter.removeItem(item);
            availableMenuAdapter.addItem(item);
        }
    };
    // A no-argument Handler binds to the looper of the thread that constructs the fragment, so the
    // debounced search runs on that thread and can touch adapters and views.
    private final Handler handler = new Handler();

    // Inflates and binds views, then subscribes to the config response. The views are filled later
    // in handleDashboardResponse, once per emission. Observing with the view lifecycle owner ends
    // delivery when the view is destroyed.
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_3, container, false);

        // Shared singleton that supplies the menu JSON, the running text, the header logo and the
        // availability flag.
        session = AppConfig.getInstance();

        // init
        rootView = view;
        categoryContainer = view.findViewById(R.id.category_list_layout);
        shortcutContainer = view.findViewById(R.id.shortcut_menu);
        balanceButton = view.findViewById(R.id.saldo_btn);
        searchButton = view.findViewById(R.id.search_btn);
        announcementText = view.findViewById(R.id.running_text);

        // set click listener
        balanceButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // Tapping the scrolling announcement copies its text through onAnnouncementClick rather
        // than going through onClick.
        announcementText.setOnClickListener(this::onAnnouncementClick);

        // marquee
        announcementText.setSelected(true);

        // data
        balanceText = view.findViewById(R.id.balance);
        pointsText = view.findViewById(R.id.points);
        headerImage = view.findViewById(R.id.header_img);

        // observe dashboard data
        getViewModel().getConfigResponse().observe(getViewLifecycleOwner(), jObject -> {
            // Every emission rebuilds the menu, shortcuts, sections and banner from scratch.
            handleDashboardResponse((JSONObject) jObject);
        });

        return view;
    }

    // Stops the banner auto-scroll so it does not keep advancing a pager whose view hierarchy is
    // gone.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bannerPager != null) {
            ViewPagerAutoScroll.stopAutoScroll(bannerPager);
        }
    }

    // Dispatches by view identity: search button, balance button, or otherwise a shortcut whose
    // tag is a MenuItem2. The tag is cast before the branch, but only the last branch uses it.
    @Override
    public void onClick(View view) {
        MenuItem2 menuItem = (MenuItem2) view.getTag();

        if (view == searchButton) {
            // Inflated with a null parent because the bottom sheet dialog supplies the container
            // when setContentView is called.
            View sheetView = getLayoutInflater().inflate(R.layout.dialog_search_menu, null);
            EditText editText = sheetView.findViewById(R.id.keyword);
            RecyclerView recyclerView = sheetView.findViewById(R.id.search_list);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            recyclerView.addItemDecoration(new SpaceItemDecoration(appUtils.dpToPx(8)));

            // A fresh adapter for each opening of the search sheet, so earlier results never carry
            // over.
            ProductAdapter adapter = new ProductAdapter(context);
            adapter.useDefaultLayout();
            adapter.setClickListener(menuItemClickListener);
            recyclerView.setAdapter(adapter);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Debounce. Removing the pending runnable means only the last edit within 1000
                    // ms runs a search. For example, typing "p", then "l" 300 ms later, runs one
                    // search 1000 ms after the "l".
                    handler.removeCallbacks(searchRunnable);

                    searchRunnable = () -> {
                        try {
                            // Clearing first makes an empty keyword leave the grid empty instead
                            // of showing stale results.
                            adapter.clearItems();

                            ArrayList<MenuItem2> searchResultItems = new ArrayList<>();
                            // Both the keyword and each label are lowercased and trimmed, so
                            // matching is a case-insensitive substring test. For example, "ln"
                            // matches the label "PLN".
                            String keyword = editable.toString().toLowerCase().trim();

                            if (!keyword.isEmpty()) {
                                for (int i = 0; i < allMenuItems.size(); i++) {
                                    MenuItem2 menu = allMenuItems.get(i);

                                    if (menu.getLabel().toLowerCase().trim().contains(keyword)) {
                                        searchResultItems.add(menu);
                                    }
                                }
                            }

                            // Results keep allMenuItems order, not relevance order.
                            adapter.addItems(searchResultItems);

                            // close keyboard
                            InputMethodManager imm = (InputMethodManager) context.
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden after each search so the result grid is not
                            // covered.
                            if (imm != null) {
                                View focusView = editText != null ? editText : new View(context);
                                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    };
                    // Posted with a one-second delay; a newer keystroke removes it before it runs.
                    handler.postDelayed(searchRunnable, 1000);
                }
            });

            BottomSheetDialog dialog = new BottomSheetDialog(context);
            dialog.setContentView(sheetView);
            dialog.show();

            // request focus
            editText.requestFocus();

            // Asks for the keyboard to be shown as the sheet opens, to go with the focus request
            // on the keyword field.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        } else if (view == balanceButton) {
            // The balance request is sent only when the auth checker reports a login; otherwise a
            // toast is shown and nothing is sent.
            if (authChecker.isLoggedIn()) {
                showProcessingProgress();

                String serverUrl = ServerUrls.get().getSaldoUrl();
                // Base request parameters built for the "saldo" action and posted to the saldo
                // URL.
                HashMap<String, String> requestParams = new RequestBuilder(context).createBaseParams("saldo");
                RequestSender.ResponseCallback callback = new RequestSender.ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            hideProgress();
                            // error_code 0 means success. Any other code is handed to the error
                            // dialog builder with the whole response.
                            if (response.getInt("error_code") == 0) {
                                JSONObject accountObject = response.getJSONObject("account");
                                // All four account values are stored as strings first. The display
                                // then reads them back through getBalance and getPoints, so the
                                // screen and the stored values match.
                                userPrefs.putString("saldo",
                                        accountObject.getString("saldo"));
                                userPrefs.putString("bonus",
                                        accountObject.getString("bonus"));
                                userPrefs.putString("hutang",
                                        accountObject.getString("hutang"));
                                userPrefs.putString("total_poin",
                                        accountObject.getString("total_poin"));

                                // update displayed data
                                balanceText.setText("Rp " + appUtils.formatNumber(
                                        userPrefs.getBalance() + ""));
                                pointsText.setText(appUtils.formatNumber(userPrefs.getPoints() + ""));
                            } else {
                                ErrorDialogHelper.buildErrorDialog(context, response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(context, e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // The progress indicator is hidden on both the success path and the error
                        // path.
                        hideProgress();
                        ToastUtil.show(context, error);
                    }
                };

                // Sent asynchronously; the views are updated inside the callback.
                new RequestSender().sendAsync(context, serverUrl, requestParams, callback);
            } else {
                ToastUtil.showNoInternet(context);
            }
        } else {
            // A view with no MenuItem2 tag is ignored.
            if (menuItem != null) {
                // "more" opens MoreMenuSheet with the secondary array passed as a JSON string, or
                // an empty array if none was parsed. Every other type goes to MenuRouter.
                if (menuItem.getType().equalsIgnoreCase("more")) {
                    Bundle args = new Bundle();
                    args.putString("menu_administrasi_secondary",
                            (secondaryMenuArray != null ? secondaryMenuArray : new JSONArray()).toString());

                    MoreMenuSheet moreMenuSheet = new MoreMenuSheet();
                    moreMenuSheet.setArguments(args);
                    moreMenuSheet.show(getChildFragmentManager(), moreMenuSheet.getTag());
                } else {
                    MenuRouter.openMenuItem(context, menuItem);
                }
            }
        }
    }

    // Inflates one shortcut into shortcutContainer and tags it with a MenuItem2 so onClick can
    // route it. The icon is resolved by prefix: an http URL goes to Glide with the default as
    // placeholder, an HTML entity starting with "&#" is drawn as white text, and anything else is
    // looked up as a drawable by name, falling back to defaultIconRes.
    private void addShortcutView(String type, String label, String icon, int defaultIconRes, String url, boolean embed, String menuActionJson) {
        View sc = getLayoutInflater().inflate(R.layout.menu_item_layout, shortcutContainer, false);
        shortcutContainer.addView(sc);

        // Shortcuts get an empty category, so they never match fitur/category pairs the way
        // transaksi items do.
        MenuItem2 menu = new MenuItem2(type, label, icon, defaultIconRes, "", url, embed, menuActionJson);

        sc.setTag(menu);
        sc.setOnClickListener(this);

        TextView nameText = sc.findViewById(R.id.menu_name);
        nameText.setText(label);

        ImageView iconImage = sc.findViewById(R.id.menu_icon);

        // icon must not be null; every caller passes either a getString value or a literal.
        if (icon.startsWith("http")) {
            Glide.with(context).load(icon).placeholder(defaultIconRes).into(iconImage);
        } else if (icon.startsWith("&#")) {
            TextIconDrawable textIconDrawable = new TextIconDrawable(context, appUtils.fromHtml(icon).toString(), false, false);
            textIconDrawable.setTextColor(getResources().getColor(R.color.white_100));
            iconImage.setImageDrawable(textIconDrawable);
        } else {
            Drawable iconDrawable = appUtils.getDrawableByName(icon);
            if (iconDrawable != null) {
                iconImage.setImageDrawable(iconDrawable);
            } else {
                iconImage.setImageResource(defaultIconRes);
            }
        }
    }

    // Resets the menu state and rebuilds it from the session menu JSON. In each entry a non-empty
    // transaksi array takes precedence, and administrasi is read only when transaksi is absent or
    // empty. A parse exception stops the remaining entries but keeps what was already added. The
    // fallback shortcuts and refreshCategories still run afterwards.
    private void loadMenu() {
        allMenuItems.clear();
        // Shortcut views are removed first so repeated responses do not stack duplicate shortcuts.
        shortcutContainer.removeAllViews();

        allMenuItems.clear();
        menuGroups.clear();

        try {
            JSONArray menu = new JSONArray(session.getMenu());
            for (int i = 0; i < menu.length(); i++) {
                JSONObject menuObject = menu.getJSONObject(i);

                JSONArray transaksiArr = menuObject.optJSONArray("transaksi");
                JSONArray administrasiArr = menuObject.optJSONArray("administrasi");

                if (transaksiArr != null && transaksiArr.length() > 0) {
                    for (int j = 0; j < transaksiArr.length(); j++) {
                        JSONObject categoryObject = transaksiArr.getJSONObject(j);

                        String categoryName = categoryObject.getString("name");
                        JSONArray valueArray = categoryObject.getJSONArray("value");

                        // Read again for every category, so a list saved after an earlier category
                        // is what later categories see.
                        JSONArray customMenu = userPrefs.getCustomMenu();

                        // Seeding happens only when no custom menu is stored and the category is
                        // named "primary" in any case. For example, with a stored [] and a
                        // "Primary" category of 3 items, the custom menu becomes those 3
                        // fitur/category pairs.
                        boolean initCustomMenu = customMenu.length() == 0 && categoryName.equalsIgnoreCase("primary");

                        for (int k = 0; k < valueArray.length(); k++) {
                            JSONObject valueObject = valueArray.getJSONObject(k);

                            // init menu item
                            MenuItem2 menuItem = new MenuItem2(valueObject.getString("type"),
                                    valueObject.getString("label"),
                                    valueObject.getString("icon"),
                                    R.drawable.ic_shop,
                                    valueObject.optString("category"),
                                    valueObject.optString("url"),
                                    valueObject.optBoolean("embed", false),
                                    valueObject.toString()
                            );

                            // add item
                            allMenuItems.add(menuItem);

                            // add item to menu group
                            String groupTabName = valueObject.optString("group_tab", "Default");

                            // optString returns the fallback only for a missing key, so an
                            // explicit empty group_tab is mapped to "Default" here.
                            if (groupTabName.equalsIgnoreCase(""))
                                groupTabName = "Default";

                            // Appends to the existing group list, or starts a new one-item list
                            // for a first-seen tab.
                            if (menuGroups.containsKey(groupTabName)) {
                                menuGroups.get(groupTabName).add(menuItem);
                            } else {
                                List<MenuItem2> groupItems = new ArrayList<>();
                                groupItems.add(menuItem);

                                menuGroups.put(groupTabName, groupItems);
                            }

                            if (initCustomMenu) {
                                customMenu.put(new JSONObject()
                                        .put("fitur", menuItem.getType())
                                        .put("category", menuItem.getCategory()));
                            }
                        }

                        // The seeded list is written once per category, after all of its items are
                        // collected.
                        if (initCustomMenu) {
                            userPrefs.setCustomMenu(customMenu);
                        }
                    }
                } else if (administrasiArr != null && administrasiArr.length() > 0) {
                    for (int j = 0; j < administrasiArr.length(); j++) {
                        JSONObject administrasiObject = administrasiArr.getJSONObject(j);

                        String name = administrasiObject.getString("name");
                        JSONArray valueArray = administrasiObject.getJSONArray("value");

                        // "primary" items become shortcuts and "secondary" items are kept for the
                        // More sheet. Entries with any other name are ignored.
                        if (name.equalsIgnoreCase("primary")) {
                            for (int k = 0; k < valueArray.length(); k++) {
                                JSONObject valueObject = valueArray.getJSONObject(k);

                                addShortcutView(valueObject.getString("type"),
                                        valueObject.getString("label"),
                                        valueObject.getString("icon"),
                                        R.drawable.ic_shop,
                                        valueObject.optString("url"),
                                        valueObject.optBoolean("embed", false),
                                        valueObject.toString());
                            }
                        } else if (name.equalsIgnoreCase("secondary")) {
                            secondaryMenuArray = valueArray;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no administrasi primary items, four built-in shortcuts are shown, ending with
        // "more", which opens MoreMenuSheet in onClick.
        if (shortcutContainer.getChildCount() == 0) {
            addShortcutView("deposit",
                    "Deposit",
                    "",
                    R.drawable.ic_deposit,
                    "",
                    false,
                    ""
            );

            addShortcutView("daftar_harga",
                    "Daftar Harga",
                    "",
                    R.drawable.ic_list_pricing,
                    "",
                    false,
                    ""
            );

            addShortcutView("mutasi",
                    "Mutasi",
                    "",
                    R.drawable.ic_transactions,
                    "",
                    false,
                    ""
            );

            addShortcutView("more",
                    "More",
                    "",
                    R.drawable.ic_more,
                    "",
                    false,
                    ""
            );
        }

        // refresh categories
        refreshCategories();
    }

    // Rebuilds all sections in a fixed order: "Pilihan Saya" (only when session.isAvailable()),
    // then the group sections, then "Semua". It runs after loadMenu and after each save from the
    // editor.
    private void refreshCategories() {
        categoryContainer.removeAllViews();

        if (session.isAvailable()) {
            addCategorySection("Pilihan Saya", "kustom");
        }

        addGroupSections();

        addCategorySection("Semua", "semua");
    }

    // Puts the "Favorit" group first if present (matched ignoring case, titled with the key's own
    // casing) and sorts the rest case-insensitively. For example, keys {Tagihan, Favorit, Default}
    // become Favorit, Default, Tagihan.
    private void addGroupSections() {
        // get group keys
        ArrayList<String> groupKeys = new ArrayList<>(menuGroups.keySet());

        // move favorite to first position
        for (int i = 0; i < groupKeys.size(); i++) {
            String groupName = groupKeys.get(i);

            if (groupName.equalsIgnoreCase("Favorit")) {
                addCategorySection(groupName, "");

                // Removed before sorting so Favorit is not added a second time. The break is safe
                // because the loop stops right after this removal.
                groupKeys.remove(groupName);
                break;
            }
        }

        // sort
        Collections.sort(groupKeys, String.CASE_INSENSITIVE_ORDER);

        for (String groupName : groupKeys) {
            addCategorySection(groupName, "");
        }
    }

    // Inflates one titled four-column section; type selects the contents. "kustom" shows
    // buildMenuSelection, "semua" shows allMenuItems, and any other type (empty, from
    // addGroupSections) means name is a menuGroups key whose list is copied.
    private void addCategorySection(String name, String type) {
        View categoryList = getLayoutInflater().inflate(R.layout.product_category_layout, categoryContainer, false);
        categoryContainer.addView(categoryList);

        // init adapter
        ProductAdapter adapter = new ProductAdapter(context);
        adapter.setClickListener(menuItemClickListener);

        TextView textName = categoryList.findViewById(R.id.cat_name);
        RecyclerView menuList = categoryList.findViewById(R.id.menu_list);

        menuList.setLayoutManager(new GridLayoutManager(context, 4));
        // Each section gets its own recycled view pool instead of sharing one between grids.
        menuList.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        menuList.addItemDecoration(new SpaceItemDecoration(appUtils.dpToPx(8)));
        menuList.setNestedScrollingEnabled(false);
        menuList.setAdapter(adapter);

        textName.setText(name);

        if (type.equalsIgnoreCase("kustom")) {
            // Repeats the availability check made in refreshCategories before the edit button is
            // shown and wired to the editor.
            if (session.isAvailable()) {
                View editButton = categoryList.findViewById(R.id.edit_btn);
                editButton.setVisibility(View.VISIBLE);
                editButton.setOnClickListener(this::showMenuEditor);
            }

            adapter.addItems(buildMenuSelection());
        } else if (type.equalsIgnoreCase("semua")) {
            adapter.addItems(allMenuItems);
        } else {
            adapter.addItems(new ArrayList<>(menuGroups.get(name)));
        }
    }

    // Saves the selected adapter's order, including drag reorders, as the custom menu. Items left
    // in the available adapter are saved as the secondary menu. On a JSONException a toast is
    // shown and the sheet stays open, but refreshCategories runs in both cases.
    private void saveMenuSelection(View view) {
        try {
            JSONArray menu = new JSONArray();
            for (int i = 0; i < selectedMenuAdapter.getItemCount(); i++) {
                MenuItem2 menuItem = (MenuItem2) selectedMenuAdapter.getItem(i);
                menu.put(new JSONObject()
                        .put("fitur", menuItem.getType())
                        .put("category", menuItem.getCategory()));
            }

            // save to preferences
            userPrefs.setCustomMenu(menu);

            // Recording the items the user left out stops buildMenuSelection from re-adding them
            // as new items on the next build.
            JSONArray secondaryMenu = new JSONArray();
            for (int i = 0; i < availableMenuAdapter.getItemCount(); i++) {
                MenuItem2 menuItem = (MenuItem2) availableMenuAdapter.getItem(i);
                secondaryMenu.put(new JSONObject()
                        .put("fitur", menuItem.getType())
                        .put("category", menuItem.getCategory()));
            }

            // save to preferences
            userPrefs.setSecondaryMenu(secondaryMenu);

            // dismiss
            menuSheet.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(context, "Gagal menyimpan menu: " + e.getMessage());
        }

        // refresh categories
        refreshCategories();
    }

    // Builds the sheet on first use only, then repopulates both lists from preferences on every
    // open. Unsaved moves from an earlier open are therefore discarded.
    private void showMenuEditor(View view) {
        // An open sheet is dismissed before its lists are repopulated and it is shown again.
        if (menuSheet != null && menuSheet.isShowing()) {
            menuSheet.dismiss();
        }

        if (menuSheet == null) {
            View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_menu_editor, null);

            sheetView.findViewById(R.id.btn_save)
                    .setOnClickListener(this::saveMenuSelection);

            // selected menu adapter
            RecyclerView selectedMenuList = sheetView.findViewById(R.id.selected_menu_list);
            selectedMenuList.setNestedScrollingEnabled(false);
            selectedMenuList.setLayoutManager(new GridLayoutManager(context, 4));
            selectedMenuList.addItemDecoration(new SpaceItemDecoration(appUtils.dpToPx(8)));
            selectedMenuAdapter = new ProductAdapter(context);
            selectedMenuAdapter.useDefaultLayout(); // set default layout
            selectedMenuList.setAdapter(selectedMenuAdapter);

            // available menu adapter
            RecyclerView availableMenuList = sheetView.findViewById(R.id.available_menu_list);
            availableMenuList.setNestedScrollingEnabled(false);
            availableMenuList.setLayoutManager(new GridLayoutManager(context, 4));
            availableMenuList.addItemDecoration(new SpaceItemDecoration(appUtils.dpToPx(8)));
            availableMenuAdapter = new ProductAdapter(context);
            availableMenuAdapter.useDefaultLayout(); // set default layout
            availableMenuList.setAdapter(availableMenuAdapter);

            // Item Touch Helper
            createItemTouchHelper().attachToRecyclerView(selectedMenuList);
            selectedMenuAdapter.setMode(2);
            availableMenuAdapter.setMode(1);
            selectedMenuAdapter.setClickListener(removeMenuListener);
            availableMenuAdapter.setClickListener(addMenuListener);

            menuSheet = new BottomSheetDialog(context);
            menuSheet.setContentView(sheetView);
        }

        // clear and add items
        selectedMenuAdapter.clearItems();
        availableMenuAdapter.clearItems();
        // Besides the saved custom items, buildMenuSelection appends items that are in neither
        // saved list, so newly added menu items start out selected.
        selectedMenuAdapter.addItems(buildMenuSelection());

        try {
            // If the secondary list fails to parse, the available list stays empty and the sheet
            // still opens.
            availableMenuAdapter.addItems(
                parseMenuItems(userPrefs.getSecondaryMenu())
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        // force update
        selectedMenuAdapter.notifyDataSetChanged();
        availableMenuAdapter.notifyDataSetChanged();

        // show bottom sheet
        menuSheet.show();
    }

    // onMove walks the item one step at a time with adjacent swaps, so the items in between shift
    // by one, matching notifyItemMoved. For example, moving from 0 to 3 swaps (0,1), (1,2), (2,3):
    // item A ends at 3 and B, C, D move up one place.
    private ItemTouchHelper createItemTouchHelper() {
        // drag in all directions, no swipe
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(63, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(selectedMenuAdapter.getItems(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(selectedMenuAdapter.getItems(), i, i - 1);
                    }
                }

                selectedMenuAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Not used
            }
        };

        return new ItemTouchHelper(callback);
    }

    // Starts from the custom menu pairs resolved against allMenuItems, then appends every item in
    // allMenuItems found in neither the custom nor the secondary list. For example, with all =
    // A,B,C,D, custom = [A] and secondary = [B], the result is A, C, D. If nothing results, the
    // six built-in defaults are returned.
    private ArrayList<MenuItem2> buildMenuSelection() {
        ArrayList<MenuItem2> selectedItems = new ArrayList<>();
        ArrayList<MenuItem2> secondaryItems = new ArrayList<>();

        try {
            // parse selected items
            selectedItems = parseMenuItems(userPrefs.getCustomMenu());

            // parse secondary items
            ArrayList<MenuItem2> popularItems = parseMenuItems(userPrefs.getSecondaryMenu());

            // find new menu item that has not been added yet
            for (int i = 0; i < allMenuItems.size(); i++) {
                MenuItem2 menu = allMenuItems.get(i);
                // An item counts as new until a match is found in the selected list and then,
                // separately, in the secondary list.
                boolean isNew = true;

                // find in selected items
                for (int j = 0; j < selectedItems.size(); j++) {
                    MenuItem2 menu2 = selectedItems.get(j);

                    // Identity is the type plus category pair, compared ignoring case; labels and
                    // icons are not compared.
                    if (menu.getType().equalsIgnoreCase(menu2.getType())
                            && menu.getCategory().equalsIgnoreCase(menu2.getCategory())) {
                        isNew = false;
                        break;
                    }
                }

                if (!isNew) {
                    continue;
                }

                // find in secondary items
                isNew = true;
                for (int j = 0; j < popularItems.size(); j++) {
                    MenuItem2 menu2 = popularItems.get(j);

                    if (menu.getType().equalsIgnoreCase(menu2.getType())
                            && menu.getCategory().equalsIgnoreCase(menu2.getCategory())) {
                        isNew = false;
                        break;
                    }
                }

                if (isNew) {
                    // A copy is added so the section and editor adapters do not share MenuItem2
                    // objects with allMenuItems.
                    secondaryItems.add(new MenuItem2(menu.getType(),
                            menu.getLabel(),
                            menu.getIcon(),
                            menu.getIconRes(),
                            menu.getCategory(),
                            menu.getUrl(),
                            menu.isEmbed(),
                            menu.getJson()
                    ));
                }
            }
        } catch (JSONException e) {
            // If the custom menu itself fails to parse, selectedItems stays empty and the defaults
            // below are used.
            e.printStackTrace();
            ToastUtil.show(context, "Gagal menampilkan menu: " + e.getMessage());
        }

        if (!secondaryItems.isEmpty()) {
            selectedItems.addAll(secondaryItems);
        }

        // This happens when allMenuItems is empty or no stored pair resolves, for example before
        // any menu JSON has loaded.
        if (selectedItems.isEmpty()) {
            selectedItems.addAll(defaultMenuItems());
        }

        return selectedItems;
    }

    // Resolves each stored fitur/category pair to a copy of the first matching item in
    // allMenuItems, keeping the order of params. Pairs with no match are silently dropped. A pair
    // missing either key throws and loses the whole result.
    private ArrayList<MenuItem2> parseMenuItems(JSONArray params) throws JSONException {
        ArrayList<MenuItem2> menuItems = new ArrayList<>();

        for (int i = 0; i < params.length(); i++) {
            JSONObject selectedItem = params.getJSONObject(i);
            String fitur = selectedItem.getString("fitur");
            String category = selectedItem.getString("category");

            for (int j = 0; j < allMenuItems.size(); j++) {
                MenuItem2 menu = allMenuItems.get(j);

                if (menu.getType().equalsIgnoreCase(fitur)
                        && menu.getCategory().equalsIgnoreCase(category)) {

                    menuItems.add(new MenuItem2(menu.getType(),
                            menu.getLabel(),
                            menu.getIcon(),
                            menu.getIconRes(),
                            menu.getCategory(),
                            menu.getUrl(),
                            menu.isEmbed(),
                            menu.getJson()
                    ));
                    // Only the first match is taken, so duplicate type/category entries in
                    // allMenuItems resolve to the earliest one.
                    break;
                }
            }
        }

        return menuItems;
    }

    // Six fixed items with empty icon, category and url strings, so their pictures come only from
    // the icon resource id.
    private ArrayList<MenuItem2> defaultMenuItems() {
        ArrayList<MenuItem2> menu = new ArrayList<>();

        menu.add(new MenuItem2("pulsa-data",
                "PULSA-DATA",
                "",
                R.drawable.ic_smartphone,
                "",
                "",
                false,
                ""
        ));

        menu.add(new MenuItem2("voucher",
                "VOUCHER",
                "",
                R.drawable.ic_voucher,
                "",
                "",
                false,
                ""
        ));

        menu.add(new MenuItem2("pln",
                "PLN",
                "",
                R.drawable.ic_power,
                "",
                "",
                false,
                ""
        ));

        menu.add(new MenuItem2("pdam",
                "PDAM",
                "",
                R.drawable.ic_water,
                "",
                "",
                false,
                ""
        ));

        menu.add(new MenuItem2("bpjs",
                "BPJS",
                "",
                R.drawable.ic_bpjs,
                "",
                "",
                false,
                ""
        ));

        menu.add(new MenuItem2("tagihan-lain",
                "TAGIHAN LAIN",
                "",
                R.drawable.ic_bill,
                "",
                "",
                false,
                ""
        ));

        return menu;
    }

    // error_code 0 rebuilds the menu, announcement, header logo and banner; any other code opens
    // the error dialog. Any exception, including a missing error_code, is shown as a toast.
    private void handleDashboardResponse(JSONObject response) {
        try {
            int errorCode = response.getInt("error_code");
            if (errorCode == 0) {
                // load menu and content
                loadMenu();
                String announcement = session.getRunningText();

                // An empty or null running text is replaced by a fixed placeholder before display.
                if (TextUtils.isEmpty(announcement)) {
                    announcement = "Tidak Ada Pengumuman";
                }

                announcementText.setText(announcement);
                // Memory and disk caching are skipped, so a logo changed on the server is fetched
                // again on each response.
                Glide.with(context)
                        .load(session.getLogoHeader())
                        .apply(
                                new RequestOptions().placeholder(R.drawable.bg_rounded_lg).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                        ).into(headerImage);

                // load banner
                String bannerPosition = response.optString("dashboard_banner_position", "bottom");
                boolean isUnderBalance = bannerPosition.equalsIgnoreCase("bottom");
                boolean isOnCategory = bannerPosition.equalsIgnoreCase("middle");

                View bannerContainerLayout = rootView.findViewById(isUnderBalance ?
                        R.id.banner_under_balance : (
                        isOnCategory ? R.id.banner_on_category : R.id.banner_under_menu));
                // The field is reassigned on every response, so the pager stopped in onDestroyView is always
                // the last one chosen.
                bannerPager = rootView.findViewById(isUnderBalance ? R.id.main_ads_under_balance :
                        (isOnCategory ? R.id.main_ads_on_category_list : R.id.main_ads_under_menu));
                IndicatorsView mainAdsIndicator = rootView.findViewById(isUnderBalance ? R.id.main_ads_indicator_2 :
                        (isOnCategory ? R.id.main_ads_indicators_on_category_list : R.id.main_ads_indicators));
                JSONArray banners = response.optJSONArray("dashboard_banner_list");

                // With no banners the container's visibility is left as it was, so a container
                // shown by an earlier response stays visible.
                if (banners != null && banners.length() > 0) {
                    bannerContainerLayout.setVisibility(View.VISIBLE);
                    ArrayList<BannerItem> bannerItems = new ArrayList<>();

                    for (int i = 0; i < banners.length(); i++) {
                        JSONObject object = banners.getJSONObject(i);
                        // The whole banner JSON is kept so onBannerClick can read its detail
                        // fields later.
                        bannerItems.add(new BannerItem(object.toString(), object.getString("image_url")));
                    }

                    ImagePagerAdapter adapter = new ImagePagerAdapter(context, bannerItems, mainAdsIndicator);
                    adapter.setOnItemClickListener(this::onBannerClick);
                    bannerPager.setAdapter(adapter);
                    // Keeps every page alive off screen; for example, 5 banners give a limit of 4.
                    bannerPager.setOffscreenPageLimit(bannerItems.size() - 1);
                    mainAdsIndicator.setViewPager(bannerPager);

                    // Pages advance every 4000 ms until stopped in onDestroyView.
                    ViewPagerAutoScroll.startAutoScroll(bannerPager, 4000);
                }
            } else {
                // show error dialog
                ErrorDialogHelper.buildErrorDialog(context, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(context, e.getMessage());
        }
    }

    // Copies the raw running text, not the placeholder shown when it is empty, and copies nothing
    // when it is empty.
    private void onAnnouncementClick(View view) {
        String announcement = session.getRunningText();
        if (!announcement.isEmpty()) {
            ClipboardUtil.copy(context, announcement);
        }
    }

    private void onMenuItemClick(View view) {
        MenuItem2 menu = (MenuItem2) view.getTag();
        MenuRouter.openMenuItem(context, menu);
    }

    // Builds the promo detail intent from the stored banner JSON. title, image_url, description,
    // click_url and date_end are required; if any is missing, a toast shows the error and no
    // activity starts. button_title is optional, with a fixed default.
    private void onBannerClick(View view) {
        BannerItem bannerItem = (BannerItem) view.getTag();

        if (bannerItem != null) {
            try {
                JSONObject dataObject = new JSONObject(bannerItem.json);
                Intent detailActivityIntent = new Intent(context, DetailPromoActivity.class);
                detailActivityIntent.putExtra("title",
                        dataObject.getString("title"));
                detailActivityIntent.putExtra("image_url",
                        dataObject.getString("image_url"));
                detailActivityIntent.putExtra("description",
                        dataObject.getString("description"));
                detailActivityIntent.putExtra("click_url",
                        dataObject.getString("click_url"));
                detailActivityIntent.putExtra("date_end",
                        dataObject.getString("date_end"));
                detailActivityIntent.putExtra("button_title",
                        dataObject.optString("button_title", "Kunjungi Situs"));

                startActivity(detailActivityIntent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(context, e.getMessage());
            }
        }
    }

    // Unregistering here pairs with registering in onResume, so the receiver never touches views
    // while the fragment is paused.
    @Override
    public void onPause() {
        super.onPause();

        // unregister balance update listener
        LocalBroadcastManager.getInstance(context).unregisterReceiver(balanceReceiver);
    }

    // The display is refreshed here before registering, so a balance change broadcast while
    // unregistered is still shown. Registration here is paired with unregistering in onPause.
    @Override
    public void onResume() {
        super.onResume();

        // update displayed data
        balanceText.setText("Rp " + appUtils.formatNumber(
                userPrefs.getBalance() + ""));
        pointsText.setText(appUtils.formatNumber(userPrefs.getPoints() + ""));

        // register balance update listener
        LocalBroadcastManager.getInstance(context).registerReceiver(balanceReceiver, balanceFilter);
    }

}
