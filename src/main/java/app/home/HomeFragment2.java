/*
 * Builds the home screen: a balance and points card filled from stored user prefs, a scrolling
 * announcement, a header image, a grid of menu shortcuts and a banner pager whose slot is chosen
 * by the config response. loadMenu parses the session's menu JSON into allMenuItems and header
 * shortcut views, and buildMenuItems merges those entries with the user's saved active and add-on
 * lists to produce the order used by the grid, the search sheet and the "more" sheet. The "more"
 * sheet can switch to an edit mode where taps move items between an active and an available list
 * and drags reorder the active one; saving writes both lists back to prefs and rebuilds the grid.
 * Tapping the balance card fetches fresh account values from the server, and a local broadcast
 * updates the shown balance while the fragment is resumed.
 */
package app.home;

import app.adapter.ImagePagerAdapter;
import app.adapter.ProductAdapter;
import app.model.BannerItem;
import app.model.MenuItem2;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.prefs.AppConfig;
import app.prefs.MenuRouter;
import app.prefs.ServerUrls;
import app.purchase.MoreMenuSheet;
import app.ui.ErrorDialogHelper;
import app.ui.SpaceItemDecoration;
import app.util.ClipboardUtil;
import app.util.TextIconDrawable;
import app.util.ToastUtil;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.DetailPromoActivity;
import id.te.bisabayar.ui.CustomViewPager;
import id.te.bisabayar.ui.IndicatorsView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * One onClick serves the search button, the balance card, the header shortcut views, and the edit
 * and save buttons of the "more" sheet, told apart by view identity or by a MenuItem2 tag.
 */
@SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
public class HomeFragment2 extends BaseFragment implements View.OnClickListener {
    // Kept so renderDashboard can look up the banner slot views each time a config response
    // arrives.
    private View rootView;
    /*
     * Menu Helper
     */
    private LinearLayout menuContainer;
    private TextView balanceText, pointsText, announcementText;
    // editButton and saveButton live in the "more" sheet and stay null until onMenuItemClick first
    // builds it, so the onClick comparisons against them cannot match before then.
    private View balanceCard, searchButton, saveButton, editButton;
    private com.google.android.material.bottomsheet.BottomSheetDialog menuSheet;
    private NestedScrollView scrollView;
    // menuAdapter feeds the home grid; the other two feed the "more" sheet's lists and are created
    // together with that sheet.
    private ProductAdapter menuAdapter, activeMenuAdapter, availableMenuAdapter;
    private ImageView bannerImage;
    private RecyclerView sheetRecycler;
    // Holds every entry parsed from the "transaksi" groups; cleared on each loadMenu and used as
    // the lookup source by filterMenuItems and buildMenuItems.
    private final ArrayList allMenuItems = new ArrayList();
    // Appended to the end of the grid by refreshMenu; its "more" type makes onMenuItemClick open
    // the sheet instead of routing the item.
    private final MenuItem2 moreItem = new MenuItem2("more", "MORE", "", 2131230969, "", "", false, "");

    // Reacts only to "notif-baru" with the new-saldo flag set. The amount is read from prefs, not
    // from the intent. It is registered in onResume and removed in onPause.
    private final BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("notif-baru".equalsIgnoreCase(intent.getAction())) {
                boolean isThereBalance = intent.getBooleanExtra("notif-extra-new-saldo", false);
                if (isThereBalance) {
                    try {
                        balanceText.setText("Rp " + appUtils.formatNumber(userPrefs.getBalance() + ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    // Must match the action that balanceReceiver checks, since the receiver filters on the action
    // again.
    private final IntentFilter balanceFilter = new IntentFilter("notif-baru");
    private AppConfig session;
    // Stays null until a "secondary" group appears under "administrasi"; the "more" header
    // shortcut then passes an empty JSON array string instead.
    private JSONArray secondaryMenuJson;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wires the views, fills the announcement and the menus, loads the header image and
        // subscribes to config responses that re-render the dashboard.
        View view = inflater.inflate(2131558590, container, false);
        session = AppConfig.getInstance();
        rootView = view;
        menuContainer = view.findViewById(R.id.llContainerMenu);
        balanceCard = view.findViewById(R.id.balance_card);
        searchButton = view.findViewById(R.id.btnSearch);
        announcementText = view.findViewById(R.id.acTextViewAnnouncement);
        scrollView = view.findViewById(R.id.nestedScrollView);
        balanceCard.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        String ann = session.getRunningText();
        // A blank or null running text is replaced by a fixed placeholder so the banner line is
        // never empty.
        if (TextUtils.isEmpty(ann)) ann = "Tidak Ada Pengumuman";
        announcementText.setText(ann);
        announcementText.setOnClickListener(this::onAnnouncementClick);
        // A TextView scrolls its marquee only while it is selected, so this keeps the announcement
        // moving.
        announcementText.setSelected(true);

        // BALANCE TEXT
        balanceText = view.findViewById(R.id.acTextViewBalance);
        pointsText = view.findViewById(R.id.acTextViewPoins);

        /*
         * Image Slider
         */
        bannerImage = view.findViewById(R.id.imageViewBannerSlider);

        /*
         * Menu RecyclerView
         */
        RecyclerView menuRecycler = view.findViewById(R.id.recyclerViewMenuItem);
        // Four columns, the same count used by the search grid and both sheet grids.
        menuRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        menuRecycler.setRecycledViewPool(recycledViewPool);
        menuRecycler.addItemDecoration(new SpaceItemDecoration(appUtils.dpToPx(8f)));
        // Disabling nested scrolling lets the grid scroll as part of the outer NestedScrollView
        // instead of on its own.
        menuRecycler.setNestedScrollingEnabled(false);
        menuAdapter = new ProductAdapter(context);
        menuAdapter.setClickListener(itemClickListener);
        menuRecycler.setAdapter(menuAdapter);
        // Must run after menuAdapter is set, because loadMenu ends with refreshMenu, which fills
        // that adapter.
        loadMenu();

        //load banner header
        com.bumptech.glide.Glide.with(context)
                .load(session.getLogoHeader())
                .apply(new RequestOptions().placeholder(2131231038).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(bannerImage);

        // Bound to the view lifecycle, so each config response after the view exists runs
        // renderDashboard and stops arriving once the view is destroyed.
        getViewModel().getConfigResponse().observe(getViewLifecycleOwner(), (response) -> renderDashboard((JSONObject) response));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // stop auto-scroll banner
        if (bannerPager != null) {
            // bannerPager is only assigned by renderDashboard, so it is null if no successful
            // config response arrived before the view went away.
            ViewPagerAutoScroll.stopAutoScroll(bannerPager);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is a MenuItem2 only for shortcut views made by addMenuItem; for the search
        // button, balance card and sheet buttons it is expected to be null, so the later branches
        // fall through to their view checks.
        MenuItem2 menuItem2 = (MenuItem2) view.getTag();
        if (view == searchButton) {
            // A fresh search sheet, adapter and watcher are built on each tap of the search
            // button.
            View sheetView = getLayoutInflater().inflate(2131558513, null);

            /*
             * RecyclerView
             */
            EditText editText = sheetView.findViewById(R.id.acEditTextSearch);
            RecyclerView searchRecycler = sheetView.findViewById(R.id.recyclerViewSearchMenuItem);
            searchRecycler.setNestedScrollingEnabled(false);
            searchRecycler.setLayoutManager(new GridLayoutManager(context, 4));
            searchRecycler.addItemDecoration(new SpaceItemDecoration(appUtils.dpToPx(8f)));
            ProductAdapter searchAdapter = new ProductAdapter(context);
            searchAdapter.setClickListener(itemClickListener);
            searchRecycler.setAdapter(searchAdapter);
            // Snapshot taken when the sheet opens; the search runs over this list, so menu changes
            // made while the sheet is open are not searched.
            ArrayList items = buildMenuItems();
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    final HomeFragment2 instance = HomeFragment2.this;
                    // Debounce: any pending search is cancelled and replaced, and the new one is
                    // posted for 1000 ms later; typing "p", "pl", "pln" in quick succession runs
                    // only the search for "pln".
                    getHandler(instance).removeCallbacks(getSearchRunnable(instance));
                    setSearchRunnable(HomeFragment2.this, new Runnable() {
                        @Override
                        public void run() {
                            try {
                                searchAdapter.clearItems();
                                ArrayList tempMenuItems = new ArrayList();
                                // A blank query leaves tempMenuItems empty, so clearing the field
                                // clears the results.
                                if (editable.toString().toLowerCase().trim().length() > 0) {
                                    for (int i = 0; i < items.size(); i++) {
                                        MenuItem2 menuItem = (MenuItem2) items.get(i);
                                        String dataMenu = menuItem.getLabel().toLowerCase().trim();
                                        String searchTitle = editable.toString().toLowerCase().trim();
                                        // Case-insensitive substring match on trimmed label text;
                                        // for example the query " Ln " becomes "ln" and matches
                                        // the label "PLN".
                                        if (dataMenu.contains(searchTitle)) {
                                            tempMenuItems.add(menuItem);
                                        }
                                    }
                                }
                                searchAdapter.addItems(tempMenuItems);
                                View focusedView = editText;
                                if(focusedView == null) {
                                    focusedView = new View(context);
                                }
                                // The keyboard is hidden each time a debounced search finishes, so
                                // results are not covered by it.
                                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (inputMethodManager != null) {
                                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    getHandler(HomeFragment2.this)
                            .postDelayed(getSearchRunnable(HomeFragment2.this), 1000);
                }
            });

            com.google.android.material.bottomsheet.BottomSheetDialog searchSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
            searchSheet.setContentView(sheetView);
            searchSheet.show();
        } else if (view == balanceCard) {
            // Without a connection no request is sent and only a no-connection toast is shown.
            if (connectionChecker.isConnected()) {
                showProcessingProgress();
                new RequestSender().sendAsync(context, ServerUrls.get()
                                .getSaldoUrl(), new RequestBuilder(context).createBaseParams("saldo"),
                        new RequestSender.ResponseCallback() {
                            @Override
                            public void onSuccess(JSONObject json) {
                                try {
                                    hideProgress();
                                    // error_code 0 means success; any other value is handed to the
                                    // error dialog helper with the whole response.
                                    int errorCode = json.getInt("error_code");
                                    if (errorCode == 0) {
                                        JSONObject acount = json.getJSONObject("account");
                                        // All four account strings are required; a missing key
                                        // throws, skips the display update and shows the exception
                                        // message instead.
                                        userPrefs.putString("saldo", acount.getString("saldo"));
                                        userPrefs.putString("bonus", acount.getString("bonus"));
                                        userPrefs.putString("hutang", acount.getString("hutang"));
                                        userPrefs.putString("total_poin", acount.getString("total_poin"));

                                        // The card text is read back through userPrefs rather than
                                        // taken from the JSON directly, the same way onResume and
                                        // the broadcast receiver fill it.
                                        balanceText.setText("Rp " + appUtils.formatNumber(userPrefs
                                                .getBalance() + ""));
                                        pointsText.setText(appUtils.formatNumber(userPrefs.getTotalPoints() + ""));
                                    } else
                                        ErrorDialogHelper.buildErrorDialog(context, json);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.show(context, e.getMessage());
                                }
                            }

                            @Override
                            public void onError(String message) {
                                // The progress indicator is hidden on both the success and the
                                // error path before anything else is shown.
                                hideProgress();
                                ToastUtil.show(context, message);
                            }
                        });
            } else {
                ToastUtil.showNoConnection(context);
            }
        } else if (menuItem2 != null) {
            // Only header shortcuts reach this branch; the "more" one opens MoreMenuSheet with the
            // secondary menu JSON as its argument, the rest are routed by MenuRouter.
            if (menuItem2.getType().equalsIgnoreCase("more")) {
                Bundle bundle = new Bundle();
                bundle.putString("menu_administrasi_secondary", secondaryMenuJson != null ? secondaryMenuJson.toString() : new JSONArray().toString());
                MoreMenuSheet moreMenuSheet = new MoreMenuSheet();
                moreMenuSheet.setArguments(bundle);
                moreMenuSheet.show(this.getChildFragmentManager(), moreMenuSheet.getTag());
            } else {
                MenuRouter.openMenuItem(context, menuItem2);
            }
        } else if (view == editButton) {
            editButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            // Entering edit mode changes both adapters' modes and swaps their click listeners so a
            // tap moves an item between the lists instead of opening it; dragging is enabled only
            // while editing.
            activeMenuAdapter.setMode(2);
            availableMenuAdapter.setMode(1);
            activeMenuAdapter.setClickListener(removeClickListener);
            availableMenuAdapter.setClickListener(addClickListener);
            activeMenuAdapter.notifyDataSetChanged();
            availableMenuAdapter.notifyDataSetChanged();
            // Drag reordering applies to sheetRecycler, the active list, and is detached again on
            // save or when the sheet is reopened.
            itemTouchHelper.attachToRecyclerView(sheetRecycler);
        } else if (view == saveButton) {
            try {
                // Simpan urutan menu aktif dan tersedia
                JSONArray newActive = new JSONArray();
                // Each entry is stored as a {fitur, category} pair, the shape filterMenuItems
                // reads back, so the saved order becomes the grid order.
                for (int i = 0; i < activeMenuAdapter.getItemCount(); i++) {
                    MenuItem2 item = (MenuItem2) activeMenuAdapter.getItem(i);
                    newActive.put(new JSONObject().put("fitur", item.getType()).put("category", item.getCategory()));
                }
                userPrefs.saveActiveMenu(newActive);

                JSONArray newAvailable = new JSONArray();
                for (int i = 0; i < availableMenuAdapter.getItemCount(); i++) {
                    MenuItem2 item = (MenuItem2) availableMenuAdapter.getItem(i);
                    newAvailable.put(new JSONObject().put("fitur", item.getType()).put("category", item
                            .getCategory()));
                }
                // The add-on list saved here is what the sheet's available list shows next time
                // and what buildMenuItems leaves out of the grid.
                userPrefs.saveAddOnMenu(newAvailable);

                // The sheet closes only if both lists were written without a JSONException; on
                // failure it stays open and a toast shows the error.
                menuSheet.dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show(context, "Gagal menyimpan menu: " + e.getMessage());
            }
            // Runs whether or not saving succeeded: dragging is turned off and the grid is rebuilt
            // from whatever is now in prefs.
            itemTouchHelper.attachToRecyclerView(null);
            refreshMenu();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so balance broadcasts are handled only while
        // the fragment is resumed.
        LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(balanceReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on each resume from prefs, which also covers changes made while another screen
        // was in front.
        balanceText.setText("Rp " + appUtils.formatNumber(userPrefs.getBalance() + ""));
        pointsText.setText(appUtils.formatNumber(userPrefs.getTotalPoints() + ""));
        // The receiver ignores the intent's data and re-reads the balance from prefs when the
        // new-saldo flag is set.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(balanceReceiver, balanceFilter);
    }

    // Package-private so MenuItemTouchCallback can reach the active list's adapter; the fragment
    // is passed in explicitly rather than using this.
    ProductAdapter getActiveMenuAdapter(HomeFragment2 homeFragment2) {
        return homeFragment2.activeMenuAdapter;
    }

    private ProductAdapter getAvailableMenuAdapter(HomeFragment2 homeFragment2) {
        return homeFragment2.availableMenuAdapter;
    }

    // These accessors let the anonymous watcher and runnable reach the shared debounce handler and
    // the pending search runnable.
    private Handler getHandler(HomeFragment2 homeFragment2) {
        return homeFragment2.handler;
    }

    private Runnable getSearchRunnable(HomeFragment2 homeFragment2) {
        return homeFragment2.searchRunnable;
    }

    private void setSearchRunnable(HomeFragment2 homeFragment2, Runnable runnable) {
        homeFragment2.searchRunnable = runnable;
    }

    // Six fixed entries with empty category; used only when buildMenuItems would otherwise return
    // an empty list.
    private ArrayList defaultMenuItems() {
        ArrayList defaultItems = new ArrayList();
        defaultItems.add(new MenuItem2("pulsa-data", "PULSA-DATA", "", 2131230986, "", "", false, ""));
        defaultItems.add(new MenuItem2("voucher", "VOUCHER", "", 2131230951, "", "", false, ""));
        defaultItems.add(new MenuItem2("pln", "PLN", "", 2131230989, "", "", false, ""));
        defaultItems.add(new MenuItem2("pdam", "PDAM", "", 2131231032, "", "", false, ""));
        defaultItems.add(new MenuItem2("bpjs", "BPJS", "", 2131230954, "", "", false, ""));
        defaultItems.add(new MenuItem2("tagihan-lain", "TAGIHAN LAIN", "", 2131230982, "", "", false, ""));
        return defaultItems;
    }

    // Turns saved {fitur, category} pairs into copies of the matching allMenuItems entries, in
    // saved order. A pair with no match is dropped, only the first match per pair is used, and an
    // entry without either key throws JSONException. Example: saved [pln, bpjs] with allMenuItems
    // holding bpjs and pdam yields just a copy of bpjs.
    private ArrayList filterMenuItems(JSONArray menuUser) throws JSONException {
        ArrayList sortedMenuItems = new ArrayList();
        for (int i = 0; i < menuUser.length(); i++) {
            JSONObject obj = menuUser.getJSONObject(i);
            String name = obj.getString("fitur");
            String category = obj.getString("category");
            for (int j = 0; j < allMenuItems.size(); j += 1) {
                MenuItem2 menu = (MenuItem2) allMenuItems.get(j);
                // Both type and category must match, ignoring case; items parsed without a
                // category have an empty one and match only a saved empty category.
                if (menu.getType().equalsIgnoreCase(name) && menu.getCategory().equalsIgnoreCase(category)) {
                    sortedMenuItems.add(new MenuItem2(
                            menu.getType(),
                            menu.getLabel(),
                            menu.getIcon(),
                            menu.getIconResId(),
                            menu.getCategory(),
                            menu.getUrl(),
                            menu.isEmbed(),
                            menu.getData()
                    ));

                    break;
                }
            }
        }

        return sortedMenuItems;
    }

    // Result is the saved active list first, then every allMenuItems entry found in neither the
    // active nor the add-on list, in parse order. Example: all = A,B,C,D, active = [C,A], add-on =
    // [B] gives C,A,D; B appears only in the sheet's available list.
    private ArrayList buildMenuItems() {
        ArrayList activeMenuItems = new ArrayList();
        ArrayList availableMenuItems = new ArrayList();

        try {
            // If the first call throws, the active list stays empty; if only the second throws,
            // the active list is kept and no leftovers are added, then a toast reports the error.
            activeMenuItems = filterMenuItems(userPrefs.getActiveMenu());
            ArrayList addOnMenuItems = filterMenuItems(userPrefs.getAddOnMenu());
            for (int i = 0; i < allMenuItems.size(); i += 1) {
                MenuItem2 sourceMenu = (MenuItem2) allMenuItems.get(i);
                boolean isExist = false;
                for (int j = 0; j < activeMenuItems.size(); j += 1) {
                    MenuItem2 activeMenu = (MenuItem2) activeMenuItems.get(j);
                    if (sourceMenu.getType().equalsIgnoreCase(activeMenu.getType()) && sourceMenu.getCategory()
                            .equalsIgnoreCase(activeMenu.getCategory())) {
                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {
                    for (int j = 0; j < addOnMenuItems.size(); j += 1) {
                        MenuItem2 addOnMenu = (MenuItem2) addOnMenuItems.get(j);
                        if (sourceMenu.getType().equalsIgnoreCase(addOnMenu.getType()) && sourceMenu.getCategory()
                                .equalsIgnoreCase(addOnMenu.getCategory())) {
                            isExist = true;
                            break;
                        }
                    }
                }

                if (!isExist) {
                    availableMenuItems.add(new MenuItem2(
                            sourceMenu.getType(),
                            sourceMenu.getLabel(),
                            sourceMenu.getIcon(),
                            sourceMenu.getIconResId(),
                            sourceMenu.getCategory(),
                            sourceMenu.getUrl(),
                            sourceMenu.isEmbed(),
                            sourceMenu.getData()
                    ));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(context, "Gagal menampilkan menu: " + e.getMessage());
        }
        if (!availableMenuItems.isEmpty()) {
            activeMenuItems.addAll(availableMenuItems);
        }

        // Fallback default kalau tetap kosong
        if (activeMenuItems.isEmpty()) {
            activeMenuItems.addAll(defaultMenuItems());
        }

        return activeMenuItems;
    }

    // Rebuilds allMenuItems and the header shortcut container from the session's menu JSON. For
    // each array element the "transaksi" groups win over "administrasi" when both are non-empty.
    // Every transaksi group's items go into allMenuItems whatever its name; administrasi "primary"
    // items become header views and "secondary" is kept for MoreMenuSheet.
    private void loadMenu() {
        allMenuItems.clear();
        menuContainer.removeAllViews();

        try {
            JSONArray menuList = new JSONArray(session.getMenu());
            for (int i = 0; i < menuList.length(); i += 1) {
                JSONObject obj = menuList.getJSONObject(i);
                JSONArray transaksi = obj.optJSONArray("transaksi");
                JSONArray administrasi = obj.optJSONArray("administrasi");
                if (transaksi != null && transaksi.length() > 0) {
                    for (int j = 0; j < transaksi.length(); j += 1) {
                        JSONObject transaksiObj = transaksi.getJSONObject(j);
                        String name = transaksiObj.getString("name");
                        JSONArray value = transaksiObj.getJSONArray("value");
                        // When the user has no saved active menu yet, the "primary" transaksi
                        // group seeds it in server order, so a first launch shows that group first
                        // in the grid.
                        JSONArray userMenu = userPrefs.getActiveMenu();
                        boolean isNoUserMenu = userMenu.length() == 0 && name
                                .equalsIgnoreCase("primary");
                        for (int k = 0; k < value.length(); k += 1) {
                            JSONObject data = value.getJSONObject(k);
                            // Every parsed item gets the same fallback icon resource; "type",
                            // "label" and "icon" are required, while category, url and embed
                            // default to empty, empty and false.
                            MenuItem2 menu = new MenuItem2(
                                    data.getString("type"),
                                    data.getString("label"),
                                    data.getString("icon"),
                                    2131230853,
                                    data.optString("category"),
                                    data.optString("url"),
                                    data.optBoolean("embed", false),
                                    data.toString()
                            );

                            allMenuItems.add(menu);
                            if (isNoUserMenu) {
                                userMenu.put(new JSONObject()
                                        .put("fitur", menu.getType())
                                        .put("category", menu.getCategory()));
                            }
                        }

                        if (isNoUserMenu) {
                            // Saved once per primary group after all its items are appended, so
                            // later loads see a non-empty active menu and skip the seeding.
                            userPrefs.saveActiveMenu(userMenu);
                        }
                    }
                } else if (administrasi != null && administrasi.length() > 0) {
                    for (int j = 0; j < administrasi.length(); j += 1) {
                        JSONObject administrasiObj = administrasi.getJSONObject(j);
                        String name = administrasiObj.getString("name");
                        JSONArray value = administrasiObj.getJSONArray("value");
                        if (name.equalsIgnoreCase("primary")) {
                            for (int k = 0; k < value.length(); k += 1) {
                                JSONObject data = value.getJSONObject(k);
                                addMenuItem(data.getString("type"), data.getString("label"), data
                                        .getString("icon"), 2131230853, data.optString(
                                        "url"), data.optBoolean("embed", false), data.toString());
                            }
                        } else if (name.equalsIgnoreCase("secondary")) {
                            // Only the raw array is kept; its items are not added to allMenuItems
                            // or the header.
                            secondaryMenuJson = value;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error stops the loop; items and views added before it are kept and the
            // fallback below still applies.
            e.printStackTrace();
        }

        // If no administrasi "primary" items produced header views, four fixed shortcuts are shown
        // instead, the last being "more".
        if (menuContainer.getChildCount() == 0) {
            addMenuItem("deposit", "Deposit", "", 2131230839, "", false, "");
            addMenuItem("daftar_harga", "Daftar Harga", "", 2131230991, "", false, "");
            addMenuItem("mutasi", "Mutasi", "", 2131231021, "", false, "");
            addMenuItem("more", "More", "", 2131231000, "", false, "");
        }

        // The grid is rebuilt after every menu reload so it reflects the newly parsed
        // allMenuItems.
        refreshMenu();
    }

    // Inflates one header shortcut, tags it with a MenuItem2 whose category is always empty, and
    // routes its taps to onClick's tag branch.
    private void addMenuItem(String type, String label, String icon, int iconResId, String url,
            boolean isEmbed, String descriptionData) {
        View item = getLayoutInflater().inflate(2131558552, menuContainer, false);
        menuContainer.addView(item);
        item.setTag(new MenuItem2(type, label, icon, iconResId, "", url, isEmbed, descriptionData));
        item.setOnClickListener(this);
        ((TextView) item.findViewById(R.id.acTextViewTitle)).setText(label);
        ImageView imageView = item.findViewById(R.id.imageViewIcon);
        // Icon choice: a value starting with "http" is loaded by Glide with iconResId as
        // placeholder; one starting with "&#" is an HTML character reference rendered as text into
        // a drawable; anything else is looked up as a drawable by name, falling back to iconResId
        // when that lookup returns null.
        if (icon.startsWith("http")) {
            com.bumptech.glide.Glide.with(context)
                    .load(icon)
                    .placeholder(iconResId)
                    .into(imageView);
        } else if (icon.startsWith("&#")) {
            CharSequence parsedIcon = appUtils.fromHtml(icon);
            TextIconDrawable iconDrawable = new TextIconDrawable(context, parsedIcon.toString(),
                    false, false);
            iconDrawable.setTextColor(getResources().getColor(2131100522));
            imageView.setImageDrawable(iconDrawable);
        } else {
            Drawable iconDrawable = appUtils.getDrawableByName(icon);
            if (iconDrawable != null) {

                imageView.setImageDrawable(iconDrawable);
            } else {
                // fallback hanya jika Drawable gagal dimuat (null)
                imageView.setImageResource(iconResId);
            }
        }
    }

    private void onAnnouncementClick(View view) {
        String runningText = session.getRunningText();
        // Tapping the announcement copies its text to the clipboard only when there is text to
        // copy.
        if (!runningText.isEmpty()) {
            ClipboardUtil.copy(context, runningText);
        }
    }

    /*
     * Banner Slider
     */
    private CustomViewPager bannerPager;
    // Normal-mode tap handler shared by the home grid, the search results and both sheet lists
    // outside edit mode.
    private final View.OnClickListener itemClickListener = this::onMenuItemClick;
    // In edit mode a tap on an available item moves it to the end of the active list;
    // removeClickListener below moves items the other way.
    private final View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MenuItem2 item = (MenuItem2) view.getTag();
            getAvailableMenuAdapter(HomeFragment2.this).removeItem(item);
            getActiveMenuAdapter(HomeFragment2.this).addItem(item);
        }
    };
    private final View.OnClickListener removeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MenuItem2 item = (MenuItem2) view.getTag();
            getActiveMenuAdapter(HomeFragment2.this).removeItem(item);
            getAvailableMenuAdapter(HomeFragment2.this).addItem(item);
        }
    };
    // Created together with the "more" sheet; onClick's edit and save branches use it, which
    // relies on the sheet having been built first.
    private ItemTouchHelper itemTouchHelper;
    // A no-argument Handler binds to the looper of the thread that constructs the fragment; it is
    // used only to delay the search.
    private final Handler handler = new Handler();
    private Runnable searchRunnable;

    // Opens the promo detail screen from the banner's stored JSON; title, image_url, description,
    // click_url and date_end are required, and a missing one shows the exception message instead
    // of opening the screen.
    private void onBannerClick(View view) {
        BannerItem item = (BannerItem) view.getTag();
        if (item != null) {
            try {
                JSONObject data = new JSONObject(item.json);
                Intent intent = new Intent(context, DetailPromoActivity.class);
                intent.putExtra("title", data.getString("title"));
                intent.putExtra("image_url", data.getString("image_url"));
                intent.putExtra("description", data.getString("description"));
                intent.putExtra("click_url", data.getString("click_url"));
                intent.putExtra("date_end", data.getString("date_end"));
                // The button title is optional and falls back to a fixed default label.
                intent.putExtra("button_title", data.optString("button_title", "Kunjungi Situs"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(context, e.getMessage());
            }
        }
    }

    // Runs for each config response: on error_code 0 it refreshes the announcement, menus and
    // header image, then fills the banner slot the response selects; any other code shows the
    // error dialog.
    private void renderDashboard(JSONObject response) {
        try {
            int statusCode = response.getInt("error_code");
            if (statusCode == 0) {
                String ann = session.getRunningText();
                if (TextUtils.isEmpty(ann)) ann = "Tidak Ada Pengumuman";
                announcementText.setText(ann);
                loadMenu();
                com.bumptech.glide.Glide.with(context)
                        .load(session.getLogoHeader())
                        .apply(new RequestOptions().placeholder(2131231038).skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(bannerImage);

                // The slot defaults to "bottom"; any value other than "bottom" or "middle"
                // (ignoring case) selects the top slot, so "TOP" or "side" both end up on top.
                String promotion = response.optString("dashboard_banner_position", "bottom");
                boolean isBottomBanner = promotion.equalsIgnoreCase("bottom");
                boolean isMiddleBanner = promotion.equalsIgnoreCase("middle");
                View bannerLayout = rootView
                        .findViewById(isBottomBanner ? R.id.flBannerBottom :
                                isMiddleBanner ? R.id.flBannerMiddle : R.id.flBannerTop);

                // The pager is reassigned to the chosen slot even when the banner list is empty,
                // which is what onDestroyView later stops.
                bannerPager = rootView.findViewById(isBottomBanner ? R.id.viewPagerBannerBottom : isMiddleBanner ? R.id.viewPagerBannerMiddle : R.id.viewPagerBannerTop);
                IndicatorsView pagerIndicator = rootView.findViewById(isBottomBanner ? R.id.indicatorViewBottom : isMiddleBanner ? R.id.indicatorViewMiddle : R.id.indicatorViewTop);
                JSONArray banners = response.optJSONArray("dashboard_banner_list");
                // With no banners the chosen slot's visibility is left as the layout set it, and
                // auto-scroll is not started.
                if (banners != null && banners.length() > 0) {
                    bannerLayout.setVisibility(View.VISIBLE);
                    ArrayList<BannerItem> items = new ArrayList();
                    for (int i = 0; i < banners.length(); i += 1) {
                        JSONObject data = banners.getJSONObject(i);
                        items.add(new BannerItem(data.toString(), data.getString("image_url")));
                    }

                    ImagePagerAdapter adapter = new ImagePagerAdapter(context, items, pagerIndicator);
                    adapter.setOnItemClickListener(this::onBannerClick);
                    bannerPager.setAdapter(adapter);
                    // Keeps every page but the current one alive offscreen; 5 banners give a limit
                    // of 4.
                    bannerPager.setOffscreenPageLimit(items
                            .size() - 1);
                    // The indicator is passed to both the adapter and the pager, so it follows
                    // swipes and auto-scroll.
                    pagerIndicator.setViewPager(bannerPager);

                    // Start auto-scroll
                    ViewPagerAutoScroll.startAutoScroll(bannerPager, 4000L);
                }
            } else {
                ErrorDialogHelper.buildErrorDialog(context, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(context, e.getMessage());
        }
    }

    // Closes the "more" sheet first so a tap inside it never leaves it open behind the next
    // screen; a "more" item reopens it with fresh data, any other item is routed by MenuRouter.
    private void onMenuItemClick(View view) {
        if (menuSheet != null && menuSheet.isShowing()) menuSheet.dismiss();
        MenuItem2 item = (MenuItem2) view.getTag();
        if (item.getType().equalsIgnoreCase("more")) {
            // The sheet, its buttons, adapters and drag helper are built once and reused on later
            // opens.
            if (menuSheet == null) {
                View sheetView = getLayoutInflater().inflate(2131558563, null);
                editButton = sheetView.findViewById(R.id.btnEdit);
                saveButton = sheetView.findViewById(R.id.btnSave);
                editButton.setOnClickListener(this);
                saveButton.setOnClickListener(this);
                /*
                 * Init Item menu View
                 */

                sheetRecycler = sheetView.findViewById(R.id.recyclerViewActiveMenuItem);
                sheetRecycler.setNestedScrollingEnabled(false);
                sheetRecycler.setLayoutManager(new GridLayoutManager(context, 4));
                sheetRecycler.addItemDecoration(new SpaceItemDecoration(appUtils.dpToPx(8f)));
                activeMenuAdapter = new ProductAdapter(context);
                sheetRecycler.setAdapter(activeMenuAdapter);

                RecyclerView availableRecycler = sheetView.findViewById(R.id.recyclerViewAvailableMenuItem);
                availableRecycler.setNestedScrollingEnabled(false);
                availableRecycler.setLayoutManager(new GridLayoutManager(context, 4));
                availableRecycler.addItemDecoration(new SpaceItemDecoration(appUtils.dpToPx(8f)));
                availableMenuAdapter = new ProductAdapter(context);
                availableRecycler.setAdapter(availableMenuAdapter);
                // Drag is allowed in all six ItemTouchHelper directions (63 combines UP, DOWN,
                // LEFT, RIGHT, START and END), and swipe is off (0).
                itemTouchHelper = new ItemTouchHelper(new MenuItemTouchCallback(this, 63, 0));

                menuSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
                menuSheet.setContentView(sheetView);
            }
            // Each open starts out of edit mode, with dragging detached and both lists refilled
            // from prefs.
            itemTouchHelper.attachToRecyclerView(null);
            activeMenuAdapter.clearItems();
            availableMenuAdapter.clearItems();
            // Active list shows the grid order without the "more" entry; available shows the saved
            // add-on list. Example: all = A,B,C,D, active [C,A], add-on [B] gives active C,A,D and
            // available B.
            activeMenuAdapter.addItems(buildMenuItems());
            try {
                availableMenuAdapter.addItems(filterMenuItems(userPrefs.getAddOnMenu()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            showEditMode();
            menuSheet.show();

            // The hint is shown once; after it is marked shown, later opens skip it.
            if (userPrefs.shouldShowMenuHint()) {
                userPrefs.markMenuHintShown();
                ClipboardUtil.showMessage(context, "Atur Posisi Menu", "Anda dapat mengatur posisi menu dengan cara 'Edit' -> Sentuh dan Tahan Menu -> Geser -> 'Simpan'");
                userPrefs.markMenuHintShown();
            }
        } else {
            MenuRouter.openMenuItem(context, item);
        }
    }

    // Puts both lists back into the normal, non-editing state: Edit visible, Save hidden, mode 0
    // and taps opening items.
    private void showEditMode() {
        editButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);
        activeMenuAdapter.setMode(0);
        availableMenuAdapter.setMode(0);
        activeMenuAdapter.notifyDataSetChanged();
        availableMenuAdapter.notifyDataSetChanged();
        availableMenuAdapter.setClickListener(itemClickListener);
        activeMenuAdapter.setClickListener(itemClickListener);
    }

    // The list is copied before "more" is appended so the result of buildMenuItems is not altered;
    // the grid is replaced and scrolled back to the top.
    private void refreshMenu() {
        ArrayList data = new ArrayList(buildMenuItems());
        data.add(moreItem);
        menuAdapter.clearItems();
        menuAdapter.addItems(data);
        scrollView.smoothScrollTo(0, 0);
    }
}
