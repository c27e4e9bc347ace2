/*
 * Builds the home screen from a server configuration response that it observes through the view
 * model. createContentView wires the views and the time-of-day greeting. Each config emission goes
 * to handleDashboardResponse, which on error_code 0 runs reloadMenuData to fill allMenuItems,
 * menuGroups and the shortcut row from the session menu JSON, then rebuilds the grouped sections
 * and sets up the banner pager with its BannerAutoScroll loop on bannerHandler. Menu choices are
 * stored in userPrefs as {fitur, category} pairs and matched back against allMenuItems, so
 * allMenuItems must be loaded before any selection is rebuilt. The balance display is refreshed on
 * resume, on a local broadcast, and when the balance card is tapped.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ImagePagerAdapter;
import app.adapter.ProductAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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

import id.te.bisabayar.activity.DetailPromoActivity;
import id.te.bisabayar.ui.CustomViewPager;
import id.te.bisabayar.ui.IndicatorsView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment beranda utama aplikasi.
 *
 * Menampilkan ringkasan akun (saldo, poin, bonus), pintasan menu utama,
 * pengumuman berjalan, banner promosi, serta pengelompokan menu layanan
 * berdasarkan konfigurasi server.
 */
@SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    // Produk
    private final ArrayList allMenuItems = new ArrayList();
    // Maps a group_tab name to a List of MenuItem2. reloadMenuData fills it, and addMenuSection
    // later looks a group up by its section title, so each key is also shown as a section heading.
    private final HashMap menuGroups = new HashMap();
    // Handler and Runnable for delayed search
    private final Handler mainHandler = new Handler();
    // Keeps the last pending filter task so that each text change can cancel it before posting a
    // new one. Only the final edit in a burst of typing runs the search.
    private Runnable searchRunnable;

    // UI Components
    private LinearLayout shortcutContainer, categoryContainer;
    // Kept so that handleDashboardResponse can find the banner views, which sit in the layout
    // inflated by createContentView.
    private View rootView;
    private TextView balanceText, pointsText, bonusText, announcementText;
    private View balanceCard, searchButton;
    // Banner
    Handler bannerHandler;
    // Data utama
    private AppConfig session;
    // Holds the "secondary" value array from the administrasi config and is passed, serialized, to
    // MoreMenuSheet. It stays null if the config has none, and then onClick sends an empty array
    // string instead.
    private JSONArray secondaryMenuArray;

    // Menu
    private ProductAdapter availableMenuAdapter, selectedMenuAdapter;
    // Created once, on the first call to showEditMenuSheet, and reused after that.
    // availableMenuAdapter and selectedMenuAdapter are made at the same time, so they are null
    // until the sheet is first opened.
    private com.google.android.material.bottomsheet.BottomSheetDialog editSheet;
    // Broadcast receiver untuk update saldo
    private final BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // equalsIgnoreCase returns false for a null argument, so an intent with no action also
            // returns here.
            if (!"notif-baru".equalsIgnoreCase(action)) {
                return;
            }

            // The extra defaults to false, so a notification without it leaves the balance text as
            // it is.
            if (intent.getBooleanExtra("notif-extra-new-saldo", false)) {
                try {
                    // Perbarui tampilan saldo dengan data terbaru
                    balanceText.setText("Rp " + appUtils.formatCurrency("" + userPrefs.getBalance()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    // Only this action is registered, through LocalBroadcastManager in onResume, so broadcasts
    // from other apps are not delivered.
    private final IntentFilter receiverFilter = new IntentFilter("notif-baru");
    // Used by the search results and by every section grid. The tag of each item view is read as a
    // MenuItem2 and sent to MenuRouter.
    private final View.OnClickListener itemClickListener = view -> onMenuItemClick(view);
    // Moves the tapped item from the available grid to the selected grid. The change lives only in
    // the two adapters until saveMenuSelection writes both lists to userPrefs.
    private final View.OnClickListener selectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MenuItem2 item = (MenuItem2) view.getTag();
            availableMenuAdapter.removeItem(item);
            selectedMenuAdapter.addItem(item);
        }
    };
    // Reverse of selectListener: moves the item back from the selected grid to the available grid,
    // again without saving.
    private final View.OnClickListener deselectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MenuItem2 item = (MenuItem2) view.getTag();
            selectedMenuAdapter.removeItem(item);
            availableMenuAdapter.addItem(item);
        }
    };

    // Only binds views and static text here. The menus, announcement and banners wait for the
    // config LiveData observer, which calls handleDashboardResponse with the inflated view.
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558595, container, false);
        // Shared config singleton, read later for the menu JSON, the running text, the slogan and
        // the isAvailable flag.
        session = AppConfig.getInstance();
        rootView = view;
        categoryContainer = (LinearLayout) view.findViewById(2131362308);
        shortcutContainer = (LinearLayout) view.findViewById(2131362459);
        balanceCard = view.findViewById(2131362650);
        searchButton = view.findViewById(2131361987);
        announcementText = (TextView) view.findViewById(2131362662);
        bonusText = (TextView) view.findViewById(2131361931);
        // The fragment is the click listener for the balance card, the search button and every
        // shortcut button. onClick tells them apart by view identity and by tag.
        balanceCard.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // Klik teks berjalan menyalin pengumuman
        announcementText.setOnClickListener(view12 -> copyAnnouncementText(view12));
        // Marquee teks
        announcementText.setSelected(true);
        // Tampilkan data saldo, poin, dan pengumuman
        balanceText = (TextView) view.findViewById(2131362674);
        // These views are needed by onResume, the balance receiver and the balance request, so
        // they must be bound before any of those can run.
        pointsText = (TextView) view.findViewById(2131362620);
        String greeting;
        int iconRes;
        ImageView timeIcon = (ImageView) view.findViewById(2131362373);
        // Set waktu
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hour ranges: 4–9 gives Pagi, 10–13 Siang, 14–17 Sore, and everything else (0–3 and
        // 18–23) Malam. For example, 03:00 falls through to Malam. Siang and Sore share the same
        // icon.
        if (hour >= 4 && hour <= 9) {
            greeting = "Pagi";
            iconRes = 2131230971;
        } else if (hour >= 10 && hour <= 13) {
            greeting = "Siang";
            iconRes = 2131230977;
        } else if (hour >= 14 && hour <= 17) {
            greeting = "Sore";
            iconRes = 2131230977;
        } else {
            greeting = "Malam";
            iconRes = 2131230976;
        }
        // The greeting word and the user name are passed as format arguments to a string resource.
        timeIcon.setImageResource(iconRes);
        ((TextView) view.findViewById(2131362876)).setText(getString(2131886164, greeting, userPrefs.getUserName()));
        // Dapatkan konfigurasi dari server
        getViewModel().getConfigResponse().observe(getViewLifecycleOwner(), response -> handleDashboardResponse(view, (JSONObject) response));
        return view;
    }

    // Removing every callback on bannerHandler stops BannerAutoScroll from reposting itself and
    // touching a pager whose view is gone. The handler is null when no banners were ever shown.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hentikan loop autoscroll banner
        if (bannerHandler != null) {
            bannerHandler.removeCallbacksAndMessages(null);
        }
    }

    // Three kinds of click reach this method: the search button, the balance card, and shortcut
    // buttons whose tag is a MenuItem2. The tag is read before the checks, but it is only used in
    // the last branch.
    @Override
    public void onClick(View view) {
        MenuItem2 item = (MenuItem2) view.getTag();
        // Klik tombol cari data
        if (view == searchButton) {
            // Dialogs
            View dialogView = getLayoutInflater().inflate(2131558513, null);
            // A new search sheet, with its own adapter, is built on every tap, so results from an
            // earlier search are not kept.
            EditText searchEdit = (EditText) dialogView.findViewById(2131362283);
            RecyclerView itemList = (RecyclerView) dialogView.findViewById(2131362669);
            // Setup daftar hasil pencarian
            itemList.setNestedScrollingEnabled(false);
            itemList.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(context, 4));
            itemList.addItemDecoration(new SpaceItemDecoration(appUtils.dpToPx(8.0F)));
            // The adapter is local to this dialog. The TextWatcher captures it, so filtering
            // always updates the sheet that was opened.
            ProductAdapter searchAdapter = new ProductAdapter(context);
            searchAdapter.useDefaultLayout();
            searchAdapter.setClickListener(itemClickListener);
            itemList.setAdapter(searchAdapter);
            // Listener for text changes with delayed search
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Cancels the filter that is still pending and posts a new one 1000 ms later.
                    // Typing "pln" quickly therefore runs a single filter, for "pln". On the first
                    // change searchRunnable is still null.
                    mainHandler.removeCallbacks(searchRunnable);
                    // A new lambda is made on each edit, capturing the Editable, the adapter and
                    // the field for this sheet.
                    searchRunnable = () -> filterMenu(searchAdapter, editable, searchEdit);
                    // Delay the search by 1000ms (1 second)
                    mainHandler.postDelayed(searchRunnable, 1000L);
                }

                // Method to filter the menu
                private void filterMenu(ProductAdapter adapter, Editable editable, EditText searchEdit) {
                    // Runs on the main handler after the delay. It rebuilds the results from
                    // allMenuItems, so items loaded after the sheet opened are included too.
                    try {
                        adapter.clearItems();
                        ArrayList filteredList = new ArrayList();
                        // The query and each label are both lowercased and trimmed before a
                        // substring test, so "Pl" matches "PLN". A blank query leaves the result
                        // list empty instead of showing every item.
                        String query = editable.toString().toLowerCase().trim();
                        if (!query.isEmpty()) {
                            for (int i = 0; i < allMenuItems.size(); i++) {
                                MenuItem2 menuItem = (MenuItem2) allMenuItems.get(i);
                                if (menuItem.getLabel().toLowerCase().trim().contains(query)) {
                                    filteredList.add(menuItem);
                                }
                            }
                        }
                        // The results keep the order of allMenuItems, which is the order of the
                        // server config.
                        adapter.addItems(filteredList);
                        // Dismiss keyboard
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            // If the field were null, the token of a new unattached View would be
                            // used instead of searchEdit's.
                            imm.hideSoftInputFromWindow((searchEdit == null ? new View(context) : searchEdit).getWindowToken(), 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Tampilkan bottom sheet dialog
            com.google.android.material.bottomsheet.BottomSheetDialog dialogSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
            dialogSheet.setContentView(dialogView);
            dialogSheet.show();
            searchEdit.requestFocus();
            // The soft input mode can only be set when the dialog has a window; both branches then
            // end the click handling.
            if (dialogSheet.getWindow() != null) {
                dialogSheet.getWindow().setSoftInputMode(5);
                return;
            }
            return;
        } else if (view == balanceCard) {
            // Only logged-in users fetch a fresh balance. Everyone else gets the login-required
            // toast and no request is sent.
            if (authChecker.isLoggedIn()) {
                // The progress indicator is shown before the async request, and both onSuccess and
                // onError hide it, so it is cleared whatever the outcome.
                showProcessingProgress();
                // Get latest balance
                new RequestSender().sendAsync(context, ServerUrls.get().getSaldoUrl(), new RequestBuilder(context).createBaseParams("saldo"), new RequestSender.ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject jSONObject) {
                        try {
                            hideProgress();
                            // error_code 0 means success. The account fields are stored as strings
                            // in userPrefs, and the views are then filled back through the prefs
                            // getters, so this display matches the one in onResume.
                            if (jSONObject.getInt("error_code") == 0) {
                                JSONObject jSONObject2 = jSONObject.getJSONObject("account");
                                userPrefs.putString("saldo", jSONObject2.getString("saldo"));
                                userPrefs.putString("bonus", jSONObject2.getString("bonus"));
                                userPrefs.putString("hutang", jSONObject2.getString("hutang"));
                                userPrefs.putString("total_poin", jSONObject2.getString("total_poin"));
                                balanceText.setText("Rp " + appUtils.formatCurrency("" + userPrefs.getBalance()));
                                pointsText.setText(appUtils.formatCurrency("" + userPrefs.getPoints()));
                                bonusText.setText("Rp " + appUtils.formatCurrency(userPrefs.getBonus()));
                                return;
                            }
                            // A non-zero error_code hands the whole response to the shared error
                            // dialog builder.
                            ErrorDialogHelper.buildErrorDialog(context, jSONObject);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            ToastUtil.showToast(context, e2.getMessage());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        hideProgress();
                        ToastUtil.showToast(context, errorMessage);
                    }
                });
                return;
            }
            ToastUtil.showLoginRequired(context);
            return;
        } else if (item != null) {
            // A shortcut of type "more" opens MoreMenuSheet with the secondary administrasi menu.
            // Every other type is routed by MenuRouter.
            if (item.getType().equalsIgnoreCase("more")) {
                Bundle args = new Bundle();
                // The secondary menu goes into the sheet's arguments as a JSON string, so the
                // sheet gets a snapshot from the time of the click.
                args.putString("menu_administrasi_secondary", secondaryMenuArray != null ? secondaryMenuArray.toString() : new JSONArray().toString());
                MoreMenuSheet bottomSheet = new MoreMenuSheet();
                bottomSheet.setArguments(args);
                bottomSheet.show(getChildFragmentManager(), bottomSheet.getTag());
                return;
            }
            MenuRouter.openMenuItem(context, item);
            return;
        }
    }

    // Pairs with the registration in onResume, so the receiver only updates views while the
    // fragment is resumed.
    @Override
    public void onPause() {
        super.onPause();
        // Unregister receiver
        LocalBroadcastManager.getInstance(context).unregisterReceiver(balanceReceiver);
    }

    // Re-reads balance, points and bonus from userPrefs, because the prefs may have changed while
    // the fragment was paused and the receiver was not registered.
    @Override
    public void onResume() {
        super.onResume();
        // Perbarui tampilan saldo dan poin
        balanceText.setText("Rp " + appUtils.formatCurrency("" + userPrefs.getBalance()));
        pointsText.setText(appUtils.formatCurrency("" + userPrefs.getPoints()));
        bonusText.setText("Rp " + appUtils.formatCurrency(userPrefs.getBonus()));
        // Daftarkan receiver untuk update saldo otomatis
        LocalBroadcastManager.getInstance(context).registerReceiver(balanceReceiver, receiverFilter);
        // Tints every shortcut icon with one colour, including icons loaded by Glide or from
        // drawables. The empty catch skips the rest of the loop if a child has no icon view.
        try {
            for (int i = 0; i < shortcutContainer.getChildCount(); i++) {
                ((ImageView) shortcutContainer.getChildAt(i).findViewById(2131362203)).setColorFilter(ContextCompat.getColor(context, 2131100519), PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception e) {
        }
    }

    // Simpan item menu yang dipilih pengguna ke preferensi lokal.
    private void saveMenuSelection(View view) {
        // Writes both grids as {fitur, category} arrays in adapter order, so the drag order of the
        // selected grid is kept. If a JSONException occurs the sheet stays open, but the sections
        // are still rebuilt from whatever the prefs then hold.
        try {
            JSONArray selectedArray = new JSONArray();
            for (int i = 0; i < selectedMenuAdapter.getItemCount(); i++) {
                MenuItem2 selectedItem = (MenuItem2) selectedMenuAdapter.getItem(i);
                JSONObject itemObject = new JSONObject()
                        .put("fitur", selectedItem.getType())
                        .put("category", selectedItem.getCategory());
                selectedArray.put(itemObject);
            }
            userPrefs.setSelectedMenu(selectedArray);
            JSONArray availableArray = new JSONArray();
            for (int i = 0; i < availableMenuAdapter.getItemCount(); i++) {
                MenuItem2 availableItem = (MenuItem2) availableMenuAdapter.getItem(i);
                JSONObject itemObject = new JSONObject()
                        .put("fitur", availableItem.getType())
                        .put("category", availableItem.getCategory());
                availableArray.put(itemObject);
            }
            userPrefs.setAvailableMenu(availableArray);
            editSheet.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "Gagal menyimpan menu: " + e.getMessage());
        }
        // Rebuilding all the sections makes the "Pilihan Saya" grid show the saved selection at
        // once.
        rebuildMenuSections();
    }

    // Tampilkan dialog edit menu bisa drag and drop menu yang dipilih oleh
    // pengguna
    private void showEditMenuSheet(View view) {
        // Closes a sheet that is already showing before reloading it. The sheet and its adapters
        // are only built when editSheet is still null.
        if (editSheet != null && editSheet.isShowing()) {
            editSheet.dismiss();
        }
        if (editSheet == null) {
            // The save button in this layout calls saveMenuSelection, which persists the lists and
            // then dismisses the sheet.
            View dialogView = getLayoutInflater().inflate(2131558580, null);
            dialogView.findViewById(2131362722).setOnClickListener(view2 -> saveMenuSelection(view2));
            // Item gambar pilihan saya
            RecyclerView selectedRecycler = (RecyclerView) dialogView.findViewById(2131362663);
            selectedRecycler.setNestedScrollingEnabled(false);
            selectedRecycler.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(context, 4));
            selectedRecycler.addItemDecoration(new SpaceItemDecoration(appUtils.dpToPx(8.0F)));
            selectedMenuAdapter = new ProductAdapter(context);
            selectedMenuAdapter.useDefaultLayout();
            selectedRecycler.setAdapter(selectedMenuAdapter);
            // Semua item GRID
            RecyclerView availableRecycler = (RecyclerView) dialogView.findViewById(2131362671);
            availableRecycler.setNestedScrollingEnabled(false);
            availableRecycler.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(context, 4));
            availableRecycler.addItemDecoration(new SpaceItemDecoration(appUtils.dpToPx(8.0F)));
            availableMenuAdapter = new ProductAdapter(context);
            availableMenuAdapter.useDefaultLayout();
            availableRecycler.setAdapter(availableMenuAdapter);
            // Drag-drop untuk item terpilih
            androidx.recyclerview.widget.ItemTouchHelper itemTouchHelper = createReorderHelper();
            itemTouchHelper.attachToRecyclerView(selectedRecycler);
            // Setup mode seleksi
            selectedMenuAdapter.setMode(2);
            availableMenuAdapter.setMode(1);
            selectedMenuAdapter.setClickListener(deselectListener);
            availableMenuAdapter.setClickListener(selectListener);
            // Inisialisasi bottom sheet
            editSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
            editSheet.setContentView(dialogView);
        }
        // Muat data menu
        selectedMenuAdapter.clearItems();
        availableMenuAdapter.clearItems();
        // buildMenuSelection adds new server items and falls back to the defaults, so the selected
        // grid can hold items that were never saved.
        selectedMenuAdapter.addItems(buildMenuSelection());
        try {
            // If the saved available list cannot be parsed, that grid simply stays empty.
            availableMenuAdapter.addItems(parseMenuItems(userPrefs.getAvailableMenu()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Refresh tampilan
        selectedMenuAdapter.notifyDataSetChanged();
        availableMenuAdapter.notifyDataSetChanged();
        editSheet.show();
    }

    // Ubah isi grup menu yang tampil
    private void rebuildMenuSections() {
        // Sections are laid out in this order: "Pilihan Saya" (only when session.isAvailable()),
        // then the Favorit group, then the other groups alphabetically, then "Semua". Clearing
        // first keeps repeated rebuilds from stacking duplicates.
        categoryContainer.removeAllViews();
        if (session.isAvailable()) {
            addMenuSection("Pilihan Saya", "kustom");
        }
        addGroupSections();
        addMenuSection("Semua", "semua");
    }

    // Tambah menu ke potongan area UI
    private void addMenuSection(String title, String categoryName) {
        // Inflate komponen bagian
        View sectionView = getLayoutInflater().inflate(2131558636, categoryContainer, false);
        // The section is added to the container before it is configured, since inflate was called
        // with attachToRoot false.
        categoryContainer.addView(sectionView);
        // Konfigurasi adapter
        ProductAdapter sectionAdapter = new ProductAdapter(context);
        sectionAdapter.setClickListener(itemClickListener);
        // Konfigurasi judul dan daftar
        TextView sectionLabel = (TextView) sectionView.findViewById(2131362881);
        RecyclerView itemList = (RecyclerView) sectionView.findViewById(2131362672);
        itemList.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(context, 4));
        // Each section gets its own RecycledViewPool, so the grids do not share view holders.
        itemList.setRecycledViewPool(new androidx.recyclerview.widget.RecyclerView.RecycledViewPool());
        itemList.addItemDecoration(new SpaceItemDecoration(appUtils.dpToPx(8.0F)));
        itemList.setNestedScrollingEnabled(false);
        itemList.setAdapter(sectionAdapter);
        // categoryName picks where the items come from: "kustom" uses buildMenuSelection, "semua"
        // uses every item, and anything else (groups pass "") uses the menuGroups list whose key
        // equals this title.
        sectionLabel.setText(title);
        // Muat item sesuai kategori
        if (categoryName.equalsIgnoreCase("kustom")) {
            // Khusus terapkan logika menu kustom
            if (session.isAvailable()) {
                // The edit button is shown only when the session reports the custom menu as
                // available. Otherwise it keeps the visibility set in its layout.
                View editButton = sectionView.findViewById(2131361950);
                editButton.setVisibility(View.VISIBLE);
                editButton.setOnClickListener(view -> showEditMenuSheet(view));
            }
            sectionAdapter.addItems(buildMenuSelection());
        } else if (categoryName.equalsIgnoreCase("semua")) {
            // Khusus terapkan logika semua menu
            sectionAdapter.addItems(allMenuItems);
        } else {
            // Muat menu berdasarkan grup
            sectionAdapter.addItems(new ArrayList((Collection) menuGroups.get(title)));
        }
    }

    // Memuat grup menu server sebagai bagian berbeda
    private void addGroupSections() {
        // "Favorit" (any letter case) is taken out and added first; only the first match is used.
        // The other keys are then sorted without regard to case. Keys {Tagihan, favorit, Default}
        // give the order favorit, Default, Tagihan.
        ArrayList groupTitles = new ArrayList(menuGroups.keySet());
        for (int i = 0; i < groupTitles.size(); i++) {
            if (((String) groupTitles.get(i)).equalsIgnoreCase("Favorit")) {
                String favoritTitle = (String) groupTitles.get(i);
                addMenuSection(favoritTitle, "");
                groupTitles.remove(favoritTitle);
                break;
            }
        }
        // Konfigurasi menu ke dalam grup
        java.util.Collections.sort(groupTitles, String.CASE_INSENSITIVE_ORDER);
        for (Object title : groupTitles) {
            addMenuSection((String) title, "");
        }
    }

    // Buat item menu default
    private ArrayList createDefaultMenuItems() {
        // The fallback used by buildMenuSelection when nothing is selected. These items use local
        // drawable resources and an empty category, unlike the items from the server.
        ArrayList defaultMenuItems = new ArrayList();
        // Daftar menu item bawaan
        defaultMenuItems.add(new MenuItem2("pulsa-data", "PULSA-DATA", "", 2131230986, "", "", false, ""));
        defaultMenuItems.add(new MenuItem2("voucher", "VOUCHER", "", 2131230951, "", "", false, ""));
        defaultMenuItems.add(new MenuItem2("pln", "PLN", "", 2131230989, "", "", false, ""));
        defaultMenuItems.add(new MenuItem2("pdam", "PDAM", "", 2131231032, "", "", false, ""));
        defaultMenuItems.add(new MenuItem2("bpjs", "BPJS", "", 2131230954, "", "", false, ""));
        defaultMenuItems.add(new MenuItem2("tagihan-lain", "TAGIHAN LAIN", "", 2131230982, "", "", false, ""));
        return defaultMenuItems;
    }

    // Buat helper menyusun menu dengan drag
    private androidx.recyclerview.widget.ItemTouchHelper createReorderHelper() {
        // Moves the item one adjacent swap at a time. Dragging from 1 to 3 swaps 1↔2 and then 2↔3,
        // so the dragged item ends at 3 and the ones between shift up by one. The swaps act on the
        // list that getItems returns, and notifyItemMoved reports the whole move once.
        androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback touchCallback = new androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback(63, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, androidx.recyclerview.widget.RecyclerView.ViewHolder start, androidx.recyclerview.widget.RecyclerView.ViewHolder end) {
                int from = start.getAdapterPosition();
                int to = end.getAdapterPosition();
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        java.util.Collections.swap(selectedMenuAdapter.getItems(), i, i + 1);
                    }
                } else {
                    int i2 = from;
                    while (i2 > to) {
                        int i3 = i2 - 1;
                        java.util.Collections.swap(selectedMenuAdapter.getItems(), i2, i3);
                        i2 = i3;
                    }
                }
                selectedMenuAdapter.notifyItemMoved(from, to);
                return true;
            }

            // Swiping is not acted on; only moves change the list.
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        };
        return new androidx.recyclerview.widget.ItemTouchHelper(touchCallback);
    }

    // Terapkan rangkaian menu
    private ArrayList buildMenuSelection() {
        // Starts from the saved selection. Each item in allMenuItems that is in neither the saved
        // selected list nor the saved available list is appended as a leftover, so a new server
        // item lands in "Pilihan Saya" without the user picking it.
        ArrayList selectedMenuItems = new ArrayList();
        ArrayList leftoverMenuItems = new ArrayList();
        try {
            selectedMenuItems = parseMenuItems(userPrefs.getSelectedMenu());
            ArrayList availableMenuItems = parseMenuItems(userPrefs.getAvailableMenu());
            // Identifikasi item yang belum dipilih
            for (int i = 0; i < allMenuItems.size(); i++) {
                MenuItem2 template = (MenuItem2) allMenuItems.get(i);
                boolean alreadySelected = false;
                for (int j = 0; j < selectedMenuItems.size(); j++) {
                    MenuItem2 selected = (MenuItem2) selectedMenuItems.get(j);
                    // Matching uses type and category, both ignoring case, which is the same key
                    // that parseMenuItems and saveMenuSelection use.
                    if (template.getType().equalsIgnoreCase(selected.getType()) && template.getCategory().equalsIgnoreCase(selected.getCategory())) {
                        alreadySelected = true;
                        break;
                    }
                }
                if (alreadySelected) {
                    continue;
                }
                // Evaluasi apakah menu tersedia di 'availableMenu'
                boolean available = false;
                for (int k = 0; k < availableMenuItems.size(); k++) {
                    MenuItem2 availableItem = (MenuItem2) availableMenuItems.get(k);
                    if (template.getType().equalsIgnoreCase(availableItem.getType()) && template.getCategory().equalsIgnoreCase(availableItem.getCategory())) {
                        available = true;
                        break;
                    }
                }
                // Items the user moved to the available list stay out of the selection; only items
                // in neither list are added as leftovers.
                if (!available) {
                    // Buat item sisa berdasarkan template
                    MenuItem2 leftoverItem = new MenuItem2(
                            template.getType(),
                            template.getLabel(),
                            template.getIcon(),
                            template.getIconRes(),
                            template.getCategory(),
                            template.getUrl(),
                            template.isEmbed(),
                            template.getJson()
                    );
                    leftoverMenuItems.add(leftoverItem);
                }
            }
        } catch (JSONException e) {
            // If parsing fails after selectedMenuItems was assigned, that partial list is kept and
            // the defaults below still apply if it is empty.
            e.printStackTrace();
            ToastUtil.showToast(context, "Gagal menampilkan menu: " + e.getMessage());
        }
        // Tambahkan elemen sisa
        if (!leftoverMenuItems.isEmpty()) {
            selectedMenuItems.addAll(leftoverMenuItems);
        }
        // Inisialisasi menu default jika kosong
        if (selectedMenuItems.isEmpty()) {
            // An empty result, for example before any config has loaded, shows the fixed default
            // items instead of an empty grid.
            selectedMenuItems.addAll(createDefaultMenuItems());
        }
        return selectedMenuItems;
    }

    // Parse menu dari JSON
    private ArrayList parseMenuItems(JSONArray menuArray) throws JSONException {
        // Each saved {fitur, category} entry is resolved against allMenuItems; the first match
        // wins. Entries with no match are dropped, so items the server no longer sends disappear
        // quietly. A missing fitur or category key throws a JSONException to the caller.
        ArrayList parsedItems = new ArrayList();
        for (int i = 0; i < menuArray.length(); i++) {
            JSONObject menuObject = menuArray.getJSONObject(i);
            String fitur = menuObject.getString("fitur");
            String category = menuObject.getString("category");
            // Cari item yang sesuai berdasarkan tipe dan kategori
            for (int j = 0; j < allMenuItems.size(); j++) {
                MenuItem2 template = (MenuItem2) allMenuItems.get(j);
                if (template.getType().equalsIgnoreCase(fitur) && template.getCategory().equalsIgnoreCase(category)) {
                    MenuItem2 menuItem = new MenuItem2(
                            template.getType(),
                            template.getLabel(),
                            template.getIcon(),
                            template.getIconRes(),
                            template.getCategory(),
                            template.getUrl(),
                            template.isEmbed(),
                            template.getJson()
                    );
                    // A new MenuItem2 is built from the template's fields, so the adapters get
                    // their own instances instead of the objects held in allMenuItems.
                    parsedItems.add(menuItem);
                    break;
                }
            }
        }
        return parsedItems;
    }

    // Muat semua menu dari konfigurasi
    private void reloadMenuData() {
        // Clears the item list, the shortcuts and the groups before parsing, so each config
        // response replaces the earlier menu instead of adding to it.
        allMenuItems.clear();
        // Ubah konten UI
        shortcutContainer.removeAllViews();
        allMenuItems.clear();
        menuGroups.clear();
        // Muat menu dari sesi
        try {
            // Each element of the session menu array is read for "transaksi" first. "administrasi"
            // is only read when transaksi is missing or empty (else-if), so an element carrying
            // both contributes only its transaksi part.
            JSONArray sessionMenuArray = new JSONArray(session.getMenu());
            for (int i = 0; i < sessionMenuArray.length(); i++) {
                JSONObject sessionMenuObject = sessionMenuArray.getJSONObject(i);
                JSONArray transaksiArray = sessionMenuObject.optJSONArray("transaksi");
                JSONArray administrasiArray = sessionMenuObject.optJSONArray("administrasi");
                if (transaksiArray != null && transaksiArray.length() > 0) {
                    for (int j = 0; j < transaksiArray.length(); j++) {
                        JSONObject transaksiObject = transaksiArray.getJSONObject(j);
                        String valueType = transaksiObject.getString("name");
                        JSONArray valueArray = transaksiObject.getJSONArray("value");
                        // The saved selection is read again for each transaksi group. Only a group
                        // named "primary" seeds it, and only while it is empty. Once saved, later
                        // groups see a non-empty array and leave it alone.
                        JSONArray selectedMenuArray = userPrefs.getSelectedMenu();
                        boolean updateSelectedMenu = false;
                        // Jika pilihan menu masih kosong, isi dengan menu "primary"
                        if (selectedMenuArray.length() == 0 && valueType.equalsIgnoreCase("primary")) {
                            updateSelectedMenu = true;
                        }
                        // Buat item menu dan kelompokkan
                        for (int k = 0; k < valueArray.length(); k++) {
                            JSONObject valueObject = valueArray.getJSONObject(k);
                            // type, label and icon are required, and a missing one throws and ends
                            // parsing. category and url fall back through optString, and embed
                            // defaults to false.
                            MenuItem2 menuItem = new MenuItem2(
                                    valueObject.getString("type"),
                                    valueObject.getString("label"),
                                    valueObject.getString("icon"),
                                    2131230853,
                                    valueObject.optString("category"),
                                    valueObject.optString("url"),
                                    valueObject.optBoolean("embed", false),
                                    valueObject.toString()
                            );
                            // Tambahkan ke daftar menu
                            allMenuItems.add(menuItem);
                            // Kelompokkan item menu berdasarkan group_tab
                            String groupName = valueObject.optString("group_tab", "Default");
                            // A missing group_tab defaults to "Default", and an empty one is
                            // mapped to "Default" here too, so items without a group still appear
                            // in a section.
                            if (groupName.equalsIgnoreCase("")) {
                                groupName = "Default";
                            }
                            // Items are grouped in config order, and each group list keeps the
                            // order in which its items arrive.
                            if (menuGroups.containsKey(groupName)) {
                                ((List) menuGroups.get(groupName)).add(menuItem);
                            } else {
                                ArrayList newGroupList = new ArrayList();
                                newGroupList.add(menuItem);
                                menuGroups.put(groupName, newGroupList);
                            }
                            if (updateSelectedMenu) {
                                // Tambahkan ke pilihan menu
                                selectedMenuArray.put(new JSONObject().put("fitur", menuItem.getType()).put("category", menuItem.getCategory()));
                            }
                        }
                        // The seeded selection is saved once, after the whole primary group has
                        // been added.
                        if (updateSelectedMenu) {
                            userPrefs.setSelectedMenu(selectedMenuArray);
                        }
                    }
                } else if (administrasiArray != null && administrasiArray.length() > 0) {
                    for (int j = 0; j < administrasiArray.length(); j++) {
                        JSONObject administrasiObject = administrasiArray.getJSONObject(j);
                        String valueType = administrasiObject.getString("name");
                        JSONArray valueArray = administrasiObject.getJSONArray("value");
                        // The "primary" administrasi entries become shortcut buttons; the
                        // "secondary" array is kept for the More sheet.
                        if (valueType.equalsIgnoreCase("primary")) {
                            for (int k = 0; k < valueArray.length(); k++) {
                                JSONObject valueObject = valueArray.getJSONObject(k);
                                addShortcutButton(valueObject.getString("type"), valueObject.getString("label"), valueObject.getString("icon"), 2131230853, valueObject.optString("url"), valueObject.optBoolean("embed", false), valueObject.toString());
                            }
                        } else if (valueType.equalsIgnoreCase("secondary")) {
                            secondaryMenuArray = valueArray;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error stops the loop. Items and shortcuts added before the error are kept,
            // and the code below still runs.
            e.printStackTrace();
        }
        // When the config produced no shortcuts, four fixed buttons are added, including "more",
        // which onClick turns into the MoreMenuSheet.
        if (shortcutContainer.getChildCount() == 0) {
            addShortcutButton("deposit", "Deposit", "", 2131230839, "", false, "");
            addShortcutButton("daftar_harga", "Daftar Harga", "", 2131230991, "", false, "");
            addShortcutButton("mutasi", "Mutasi", "", 2131231021, "", false, "");
            addShortcutButton("more", "More", "", 2131231000, "", false, "");
        }
        // Pembaruan Menu Item
        rebuildMenuSections();
    }

    // Tambah tombol pintasan
    private void addShortcutButton(String type, String label, String icon, int defaultIcon, String url, boolean embed, String rawData) {
        // Each button stores its data as a MenuItem2 tag with an empty category and uses the
        // fragment as its click listener, so onClick routes it.
        View shortcutButton = getLayoutInflater().inflate(2131558552, shortcutContainer, false);
        shortcutContainer.addView(shortcutButton);
        // Simpan data menu pada tag untuk onClick()
        shortcutButton.setTag(new MenuItem2(type, label, icon, defaultIcon, "", url, embed, rawData));
        shortcutButton.setOnClickListener(this);
        // Konfigurasi label tombol
        TextView labelView = (TextView) shortcutButton.findViewById(2131362505);
        labelView.setText(label);
        labelView.setTextColor(Color.BLACK);
        ImageView iconView = (ImageView) shortcutButton.findViewById(2131362203);
        // The icon source depends on the prefix: "http" loads through Glide with the default as
        // placeholder, "&#" renders the decoded HTML entity as a text drawable, and anything else
        // is looked up as a drawable name, falling back to the default resource when none is
        // found.
        if (icon.startsWith("http")) {
            // Muat gambar dari URL
            com.bumptech.glide.Glide.with(context).load(icon).placeholder(defaultIcon).into(iconView);
        } else if (icon.startsWith("&#")) {
            // Muat ikon dari entitas HTML sebagai teks
            TextIconDrawable textIconDrawable = new TextIconDrawable(context, appUtils.fromHtml(icon).toString(), false, false);
            textIconDrawable.setTextColor(getResources().getColor(2131100522));
            iconView.setImageDrawable(textIconDrawable);
        } else {
            // Muat dari nama resource drawable
            Drawable drawableIcon = appUtils.getDrawableByName(icon);
            if (drawableIcon != null) {
                iconView.setImageDrawable(drawableIcon);
            } else {
                iconView.setImageResource(defaultIcon);
            }
        }
    }

    // Copies the running text to the clipboard only when it is non-empty.
    private void copyAnnouncementText(View view) {
        String announcement = session.getRunningText();
        if (!announcement.isEmpty()) {
            ClipboardUtil.copy(context, announcement);
        }
    }

    // Tampilkan detail promo dari klik banner
    private void openPromoDetail(View view) {
        // The tag is expected to be a BannerItem whose json is the full banner object stored by
        // handleDashboardResponse. A null tag does nothing. title, image_url, description,
        // click_url and date_end are required; if one is missing the error is shown as a toast.
        // button_title falls back to "Kunjungi Situs".
        BannerItem banner = (BannerItem) view.getTag();
        if (banner != null) {
            try {
                JSONObject bannerObject = new JSONObject(banner.json);
                Intent intent = new Intent(context, DetailPromoActivity.class);
                intent.putExtra("title", bannerObject.getString("title"));
                intent.putExtra("image_url", bannerObject.getString("image_url"));
                intent.putExtra("description", bannerObject.getString("description"));
                intent.putExtra("click_url", bannerObject.getString("click_url"));
                intent.putExtra("date_end", bannerObject.getString("date_end"));
                intent.putExtra("button_title", bannerObject.optString("button_title", "Kunjungi Situs"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(context, e.getMessage());
            }
        }
    }

    // Runs on every emission of the config LiveData. A non-zero error_code shows the error dialog
    // and leaves the menus and banners as they were.
    private void handleDashboardResponse(View view, JSONObject jSONObject) {
        try {
            int errorCode = jSONObject.getInt("error_code");
            if (errorCode != 0) {
                ErrorDialogHelper.buildErrorDialog(context, jSONObject);
                return;
            }
            // Muat konten menu ke dalam UI
            reloadMenuData();
            // Konfigurasi teks berjalan dan slogan V2
            String announcement = session.getRunningText();
            // An empty or null running text is replaced by a placeholder, so the marquee always
            // has something to show.
            if (TextUtils.isEmpty(announcement)) {
                announcement = "Tidak Ada Pengumuman";
            }
            announcementText.setText(announcement);
            ((TextView) view.findViewById(2131362896)).setText(session.getV2Slogan());
            // Perbarui konten banner promosi
            JSONArray bannerArray = jSONObject.optJSONArray("dashboard_banner_list");
            if (bannerArray != null && bannerArray.length() > 0) {
                // The position defaults to "bottom". "bottom" and "middle" each pick their own set
                // of section, pager and indicator views; any other value uses a third set and also
                // moves a container under that section.
                String bannerPos = jSONObject.optString("dashboard_banner_position", "bottom");
                boolean isBottom = bannerPos.equalsIgnoreCase("bottom");
                boolean isMiddle = bannerPos.equalsIgnoreCase("middle");
                View bannerSection = rootView.findViewById(isBottom ? 2131362316 : isMiddle ? 2131362317 : 2131362318);
                CustomViewPager bannerPager = (CustomViewPager) rootView.findViewById(isBottom ? 2131362581 : isMiddle ? 2131362582 : 2131362584);
                IndicatorsView indicatorView = (IndicatorsView) rootView.findViewById(isBottom ? 2131362230 : isMiddle ? 2131362231 : 2131362232);
                bannerSection.setVisibility(View.VISIBLE);
                // Only the third position gets new layout params, with 12 dp side and bottom
                // margins and a -64 dp top margin.
                if (!isBottom && !isMiddle) {
                    // Konfigurasi posisi pager
                    RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(-1, -2);
                    pagerParams.addRule(3, bannerSection.getId());
                    int margin = appUtils.dpToPx(12.0F);
                    pagerParams.setMargins(margin, appUtils.dpToPx(-64.0F), margin, margin);
                    view.findViewById(2131362309).setLayoutParams(pagerParams);
                }
                // Konfigurasi banner dan autoscrolling
                ArrayList bannerItems = new ArrayList();
                for (int i = 0; i < bannerArray.length(); i++) {
                    JSONObject bannerObject = bannerArray.getJSONObject(i);
                    // Each BannerItem keeps its full JSON as a string for openPromoDetail, and
                    // image_url for the pager. A banner with no image_url throws, so no banners
                    // are shown.
                    bannerItems.add(new BannerItem(bannerObject.toString(), bannerObject.getString("image_url")));
                }
                ImagePagerAdapter bannerAdapter = new ImagePagerAdapter(context, bannerItems, indicatorView);
                bannerAdapter.setOnItemClickListener(view2 -> openPromoDetail(view2));
                bannerPager.setAdapter(bannerAdapter);
                // The limit is one less than the banner count, so with three banners two pages are
                // kept on each side and all of them stay loaded.
                bannerPager.setOffscreenPageLimit(bannerItems.size() - 1);
                indicatorView.setViewPager(bannerPager);
                // Implementasi sistem banner autoscroll
                bannerHandler = new Handler(Looper.getMainLooper());
                bannerHandler.postDelayed(new BannerAutoScroll(this, bannerPager), 5000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, e.getMessage());
        }
    }

    // Shared by the search results and the section grids: the tag of the item view is routed
    // through MenuRouter, with no special case for "more".
    private void onMenuItemClick(View view) {
        MenuItem2 menuItem = (MenuItem2) view.getTag();
        MenuRouter.openMenuItem(context, menuItem);
    }
}
