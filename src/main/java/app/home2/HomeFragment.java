/*
 * Builds a dashboard screen with a balance line, a chat badge, an auto-scrolling summary pager,
 * promo banners and a tabbed grid of menu items that the user can search and rearrange.
 * reloadMenus reads the menu from a JSON config and fills allMenuItems and menuGroups. The tab
 * listener then decides which of those lists the grid adapter shows, or the user's own order from
 * loadSavedMenu. That order is kept in userPrefs as arrays of fitur and category pairs; the edit
 * sheet's save button writes them and resolveMenuItems reads them back. Each config update from
 * the view model rebuilds menus and banners and enqueues two periodic background workers. Local
 * broadcasts, listened to between onResume and onPause, refresh the balance and the badge.
 */
package app.home2;

import kotlin.Unit;

import app.home.BaseFragment;
import app.model.BannerItem;
import app.model.MenuItem2;
import app.model.SummaryItem;

import app.prefs.AppConfig;
import app.prefs.MenuRouter;
import app.prefs.NotifPrefs;
import app.prefs.ServerUrls;

import app.network.RequestBuilder;
import app.network.RequestSender;

import app.ui.ErrorDialogHelper;
import app.ui.SpaceItemDecoration;

import app.util.AutoScroller;
import app.util.ToastUtil;

import app.adapter.ImagePagerAdapter;
import app.adapter.ProductAdapter;

import app.shortcut.ShortcutAdapter;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.DepositActivity;
import id.te.bisabayar.activity.DetailPromoActivity;
import id.te.bisabayar.setortarik.SetorTarikHomeActivity;
import id.te.bisabayar.setortarik.chat.SetorTarikChatActivity;
import id.te.bisabayar.setortarik.transaksi.setor.SetorTunaiActivity;
import id.te.bisabayar.setortarik.transaksi.tarik.EvleTraActivity;
import id.te.bisabayar.ui.CustomViewPager;
import id.te.bisabayar.ui.IndicatorsView;
import id.te.bisabayar.worker.ChatWorker;
import id.te.bisabayar.worker.TransactionWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SetTextI18n is suppressed because several labels are set from concatenated strings, such as Rp
 * followed by a formatted amount, or a count turned into text with an empty string.
 */
@SuppressLint("SetTextI18n")
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept because applyDashboardConfig runs later from the config observer and needs it to look
     * up the banner pager and indicators.
     */
    private View rootView;
    private TextView balanceText, badgeText;
    private View refreshBalanceButton, searchButton, editMenuButton, topUpButton, setorTarikButton;
    private View saveMenuButton;
    private BottomSheetDialog editMenuDialog;

    private TabLayout categoryTabs;

    /**
     * AppConfig singleton, assigned in createContentView before reloadMenus first reads from it.
     * Its menu JSON feeds reloadMenus, and isAvailable decides both the edit button's visibility
     * and whether the Kustom tab exists.
     */
    private AppConfig localStore;
    /**
     * menuAdapter drives the main grid. The other two adapters are created the first time the edit
     * sheet opens and stay null until then. The save branch of onClick reads both of them.
     */
    private ProductAdapter menuAdapter, selectedMenuAdapter, availableMenuAdapter;
    /**
     * Raw list holding MenuItem2 objects in config order, cleared and refilled by each reloadMenus
     * call. It is the source for the Semua tab, for search, and for resolving stored fitur and
     * category pairs back into items.
     */
    private final ArrayList allMenuItems = new ArrayList();

    /**
     * Lets onResume skip worker scheduling on its first call only.
     */
    private boolean isFirstResume = true;

    /**
     * Maps each group_tab value to its items, with Default used when the key is absent. The keys
     * become tab titles, and filterMenuByTab looks a group up again by that exact title.
     */
    private final HashMap<String, List<MenuItem2>> menuGroups = new HashMap<>();

    // pending search, shared by every search sheet of this fragment
    private Runnable search;
    /**
     * A Handler built with no Looper argument is bound to the looper of the thread that creates
     * the fragment, so the debounced search runs there.
     */
    private final Handler searchHandler = new Handler();

    /**
     * Only a notif-baru broadcast whose notif-extra-new-saldo extra is true redraws the balance.
     * The amount is read from userPrefs, not from the intent. Calling equalsIgnoreCase on the
     * literal keeps a null action from throwing.
     */
    private final BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("notif-baru".equalsIgnoreCase(intent.getAction())) {
                boolean hasNewSaldo = intent.getBooleanExtra("notif-extra-new-saldo", false);
                if (hasNewSaldo) {
                    try {
                        // The balance goes to formatRupiah as a string. If this throws, the trace
                        // is printed and the old text stays on screen.
                        balanceText.setText("Rp " + appUtils.formatRupiah(userPrefs.getBalance() + ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    };

    /**
     * Recounts the badge from stored chat counts when a notif-baru broadcast flags a new chat; the
     * intent does not carry the count.
     */
    private final BroadcastReceiver chatReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("notif-baru")) {
                boolean hasChat = intent.getBooleanExtra("notif-extra-new-chat", false);
                if (hasChat) {
                    updateBadge();
                }
            }
        }
    };

    /**
     * One filter is shared by both receivers, so every notif-baru broadcast reaches both, and each
     * checks only its own boolean extra.
     */
    private final IntentFilter notifFilter = new IntentFilter("notif-baru");

    private void selectFirstTabLater() {
        // Posting defers the selection until the tab strip has handled its pending work, such as
        // tabs just added by reloadMenus. If tab 0 is already selected, selecting it fires
        // onTabReselected, which also calls filterMenuByTab, so the grid is refilled either way.
        categoryTabs.post(() -> selectFirstTab());
    }

    /**
     * Both requests share one constraints object and a 15-minute repeat, and each is passed under
     * a fixed name on every call. Both pass 0 to setInitialDelay, so the differing time units give the same
     * value. Any exception is printed and skipped.
     */
    private void scheduleWorkers() {
        try {
            Constraints networkConstraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            // WorkManager accepts no repeat interval shorter than 15 minutes for periodic work, so
            // this is the shortest period these workers can have.
            PeriodicWorkRequest chatworker = new PeriodicWorkRequest.Builder(ChatWorker.class, 15, TimeUnit.MINUTES)
                    .setInitialDelay(0, TimeUnit.MINUTES)
                    .setConstraints(networkConstraints)
                    .build();

            // Under the UPDATE policy, enqueuing again under the same name updates the existing
            // periodic work instead of adding a second copy. Repeated calls from config updates
            // and from onResume therefore keep one instance of each worker.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("chat-worker-request", ExistingPeriodicWorkPolicy.UPDATE, chatworker);

            PeriodicWorkRequest detectTransactionStatusChangesRequest =
                    new PeriodicWorkRequest.Builder(
                            TransactionWorker.class,
                            15, // repeatInterval
                            TimeUnit.MINUTES) // repeatIntervalTimeUnit
                            .setInitialDelay(0, TimeUnit.SECONDS)
                            .setConstraints(networkConstraints)
                            .build();
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("transaction-status-worker", ExistingPeriodicWorkPolicy.UPDATE, detectTransactionStatusChangesRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds up the stored unread count for each key listed in the chat category JSON array. If
     * parsing fails partway, the sum reached so far is shown. If the array cannot be parsed at
     * all, the sum stays 0 and the badge is hidden.
     */
    private void updateBadge() {

        NotifPrefs notifPrefs = NotifPrefs.get();
        int totalChat = 0;

        try {
            JSONArray arrChats = new JSONArray(AppConfig.getInstance().getChatCategory());
            for (int i = 0; i < arrChats.length(); i++) {
                JSONObject objItem = arrChats.getJSONObject(i);
                String categoryName = objItem.getString("key");
                totalChat += notifPrefs.getChatCount(categoryName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        badgeText.setVisibility(totalChat <= 0 ? View.GONE : View.VISIBLE);
        // Caps the label: a total of 150 shows as 99+, a total of 42 shows as 42, and a total of 0
        // is set as text but hidden by the visibility call above.
        if (totalChat > 99) {
            badgeText.setText("99+");
        } else {
            badgeText.setText(totalChat + "");
        }
    }

    /**
     * Fallback list that loadSavedMenu returns only when neither the stored pairs nor the config
     * yield any item. These seven entries are built directly with local drawables and an empty
     * category and url, rather than looked up in allMenuItems.
     */
    private ArrayList defaultMenuItems() {
        ArrayList<MenuItem2> defaultMenus = new ArrayList<>();
        defaultMenus.add(new MenuItem2("pulsa-data", "PULSA-DATA", "", R.drawable.ant_phonepay, "", "", false, ""));
        defaultMenus.add(new MenuItem2("voucher", "VOUCHER", "", R.drawable.ant_voucher, "", "", false, ""));
        defaultMenus.add(new MenuItem2("pln", "PLN", "", R.drawable.ant_pln, "", "", false, ""));
        defaultMenus.add(new MenuItem2("pdam", "PDAM", "", R.drawable.pdam, "", "", false, ""));
        defaultMenus.add(new MenuItem2("bpjs", "BPJS", "", R.drawable.ant_bpjs, "", "", false, ""));
        defaultMenus.add(new MenuItem2("tagihan-lain", "TAGIHAN LAIN", "", R.drawable.ant_bill_more, "", "", false, ""));
        defaultMenus.add(new MenuItem2("ecommerce", "BELANJA", "", R.drawable.ant_shop, "", "", false, ""));
        return defaultMenus;
    }

    /**
     * Builds the Kustom order. The stored saved pairs come first, followed by every config item
     * that appears in neither the saved nor the available pair list, so config items added later
     * show up at the end. Example: config A, B, C, saved [A] and available [B] give [A, C]. Items
     * are compared on type and category, ignoring case.
     */
    private ArrayList loadSavedMenu() {
        ArrayList resolvedSavedMenu = new ArrayList();
        ArrayList availableNonSavedMenu = new ArrayList();
        try {
            // If this call throws, resolvedSavedMenu is still the empty list created above, so the
            // defaults are returned. If only the next call throws, the resolved saved items are
            // kept and nothing is appended after them.
            resolvedSavedMenu = resolveMenuItems(userPrefs.getSavedMenu());
            ArrayList resolvedAvailableMenu = resolveMenuItems(userPrefs.getSavedAvailableMenu());

            for (int i = 0; i < allMenuItems.size(); i++) {
                MenuItem2 menuItem = (MenuItem2) allMenuItems.get(i);

                boolean isNonSavedItem = true;

                // skip items already in the saved list
                for (int j = 0; j < resolvedSavedMenu.size(); j++) {
                    MenuItem2 savedItem = (MenuItem2) resolvedSavedMenu.get(j);
                    if (menuItem.getType().equalsIgnoreCase(savedItem.getType()) && menuItem.getCategory().equalsIgnoreCase(savedItem.getCategory())) {
                        isNonSavedItem = false;
                        break;
                    }
                }

                // skip items already in the available list
                if (isNonSavedItem) {
                    for (int j = 0; j < resolvedAvailableMenu.size(); j++) {
                        MenuItem2 availableItem = (MenuItem2) resolvedAvailableMenu.get(j);
                        if (menuItem.getType().equalsIgnoreCase(availableItem.getType()) && menuItem.getCategory().equalsIgnoreCase(availableItem.getCategory())) {
                            isNonSavedItem = false;
                            break;
                        }
                    }
                }

                if (isNonSavedItem) {
                    availableNonSavedMenu.add(new MenuItem2(menuItem.getType(), menuItem.getLabel(), menuItem.getIcon(), menuItem.getIconRes(), menuItem.getCategory(), menuItem.getUrl(), menuItem.isEmbed(), menuItem.getJson()));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showError(context, "Gagal menampilkan menu: " + e.getMessage());
        }

        if (availableNonSavedMenu.size() > 0) {
            resolvedSavedMenu.addAll(availableNonSavedMenu);
        }

        // Only a completely empty result falls back to the defaults; a single resolved item is
        // enough to skip them.
        if (resolvedSavedMenu.size() == 0) {
            resolvedSavedMenu.addAll(defaultMenuItems());
        }

        return resolvedSavedMenu;
    }

    /**
     * Turns stored fitur and category pairs into new MenuItem2 copies of the matching config
     * items, keeping the stored order. A pair with no match is dropped. When several items share a
     * type and category, the first one in config order wins. A pair missing either key makes
     * getString throw JSONException to the caller. Because matching reads allMenuItems, every
     * result depends on the last reloadMenus call.
     */
    private ArrayList resolveMenuItems(JSONArray arrSaved) throws JSONException {
        // rawArray [{"fitur":...,"category":...},{"fitur":...,"category":...}]
        ArrayList resolved = new ArrayList();
        for (int i = 0; i < arrSaved.length(); i++) {
            JSONObject jSavedMenu = arrSaved.getJSONObject(i);
            String fitur = jSavedMenu.getString("fitur");
            String category = jSavedMenu.getString("category");

            for (int j = 0; j < allMenuItems.size(); j++) {
                MenuItem2 menuItem = (MenuItem2) allMenuItems.get(j);
                if (menuItem.getType().equalsIgnoreCase(fitur) && menuItem.getCategory().equalsIgnoreCase(category)) {
                    resolved.add(new MenuItem2(menuItem.getType(), menuItem.getLabel(), menuItem.getIcon(), menuItem.getIconRes(), menuItem.getCategory(), menuItem.getUrl(), menuItem.isEmbed(), menuItem.getJson()));
                    break;
                }
            }
        }
        return resolved;
    }

    /**
     * Rebuilds allMenuItems, menuGroups and the tab strip from the config JSON. The config is
     * expected to be an array of objects whose transaksi array holds named groups, each with a
     * value array of items. Any exception stops parsing but keeps the items read so far, and the
     * tabs are still rebuilt from those items.
     */
    private void reloadMenus() {
        if (localStore.isAvailable()) {
            editMenuButton.setVisibility(View.VISIBLE);
        } else {
            editMenuButton.setVisibility(View.GONE);
        }

        allMenuItems.clear();
        menuGroups.clear();

        try {
            JSONArray arrItems = new JSONArray(localStore.getMenu());

            for (int i = 0; i < arrItems.length(); i++) {
                JSONObject objItem = arrItems.getJSONObject(i);
                JSONArray arrDetailMenus = objItem.optJSONArray("transaksi");
                if (arrDetailMenus != null) {
                    int total = arrDetailMenus.length();
                    // Objects with no transaksi array, or an empty one, add nothing and are
                    // skipped.
                    if (total > 0)
                        for (int j = 0; j < arrDetailMenus.length(); j++) {
                            JSONObject objDetailItem = arrDetailMenus.getJSONObject(j);
                            String label = objDetailItem.getString("name");

                            JSONArray arrMenus = objDetailItem.getJSONArray("value");
                            JSONArray arrSaved = userPrefs.getSavedMenu();
                            // The saved list is read again for every group. Once a primary group
                            // with items has been stored, later groups see a non-empty list and
                            // are not added as defaults.
                            boolean hasMenu = arrSaved.length() > 0;
                            boolean addAsDefault = false;
                            // Seeds the saved list only for a user who has none, taking every item
                            // of the group named primary, compared ignoring case.
                            if (!hasMenu && label.equalsIgnoreCase("primary")) {
                                addAsDefault = true;
                            }
                            for (int k = 0; k < arrMenus.length(); k++) {
                                JSONObject objMenuItem = arrMenus.getJSONObject(k);

                                // add all menu to default group
                                // custom menu will be filtered when "Kustom" tabs clicked
                                MenuItem2 menuItem = new MenuItem2(
                                        objMenuItem.getString("type"),
                                        objMenuItem.getString("label"),
                                        objMenuItem.getString("icon"),
                                        2131230853,
                                        objMenuItem.optString("category"),
                                        objMenuItem.optString("url"),
                                        objMenuItem.optBoolean("embed", false),
                                        objMenuItem.toString()
                                );

                                // Every item goes into allMenuItems whatever its group, which is
                                // why the Semua tab and search see all of them.
                                allMenuItems.add(menuItem);

                                // An item without group_tab is filed under Default, and that group
                                // then gets its own tab like any other.
                                String group = objMenuItem.optString("group_tab", "Default");
                                if (menuGroups.containsKey(group)) {
                                    List<MenuItem2> items = menuGroups.get(group);
                                    items.add(menuItem);
                                } else {
                                    List<MenuItem2> items = new ArrayList<>();
                                    items.add(menuItem);
                                    menuGroups.put(group, items);
                                }

                                // Queues this item's pair for the seeded saved list; the list is
                                // written once the whole group is done.
                                if (addAsDefault) {
                                    arrSaved.put(new JSONObject().put("fitur", menuItem.getType()).put("category", menuItem.getCategory()));
                                }
                            }
                            if (addAsDefault) {
                                // The seeded list is stored once per group, after all of that
                                // group's items have been appended.
                                userPrefs.setSavedMenu(arrSaved);
                            }
                        }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tabs are rebuilt on every reload in this order: Kustom (only when isAvailable is true),
        // then Semua, then one tab per group. Group tabs follow HashMap iteration order, which
        // does not follow config order.
        categoryTabs.removeAllTabs();

        // add kustom tab if available
        if (localStore.isAvailable()) {
            categoryTabs.addTab(categoryTabs.newTab().setText("Kustom").setTag("kustom"));
        }
        // add semua tab
        categoryTabs.addTab(categoryTabs.newTab().setText("Semua").setTag("semua"));

        for (Map.Entry<String, List<MenuItem2>> entry : menuGroups.entrySet()) {
            // Group tabs get an empty tag so that filterMenuByTab falls through to its title
            // lookup in menuGroups.
            categoryTabs.addTab(categoryTabs.newTab().setText(entry.getKey()).setTag(""));
        }
        // Selection is posted instead of done directly, so the grid is filled only after the new
        // tabs are in place.
        selectFirstTabLater();
    }

    private void openCashDeposit(View v) {
        Intent i = new Intent(context, SetorTunaiActivity.class);
        startActivity(i);
    }

    private void openCashWithdraw(View v) {
        Intent i = new Intent(context, EvleTraActivity.class);
        startActivity(i);
    }


    private void openChatActivity(View v) {
        // Clears the badge before opening the chat screen. A later updateBadge call shows it again
        // if the stored counts are still above zero.
        badgeText.setText("");
        badgeText.setVisibility(View.GONE);
        Intent i = new Intent(context, SetorTarikChatActivity.class);
        startActivity(i);
    }


    /**
     * The banner view's tag holds a BannerItem whose json is the full promo object. title,
     * image_url, description, click_url and date_end must all be present; otherwise getString
     * throws and the message appears in an error toast instead of the screen opening. button_title
     * falls back to a fixed label. A null tag does nothing.
     */
    private void openPromoDetail(View v) {
        BannerItem mItem = (BannerItem) v.getTag();
        if (mItem != null) {
            try {
                JSONObject obj = new JSONObject(mItem.json);
                Intent i = new Intent(context, DetailPromoActivity.class);
                i.putExtra("title", obj.getString("title"));
                i.putExtra("image_url", obj.getString("image_url"));
                i.putExtra("description", obj.getString("description"));
                i.putExtra("click_url", obj.getString("click_url"));
                i.putExtra("date_end", obj.getString("date_end"));
                i.putExtra("button_title", obj.optString("button_title", "Kunjungi Situs"));
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showError(context, e.getMessage());
            }
        }
    }

    /**
     * Runs for every config emission. It rebuilds the menus, replaces the banners when
     * dashboard_banner_list has entries, and then schedules the workers. All three steps share one
     * try, so an exception while building banners also skips scheduleWorkers. An absent or empty
     * banner list leaves the current pager adapter in place.
     */
    private void applyDashboardConfig(JSONObject json) {
        try {
            reloadMenus();

            CustomViewPager bannerViewPager = rootView.findViewById(R.id.view_pager_banners);
            IndicatorsView indicators = rootView.findViewById(R.id.indicators);

            /** Begin setup banners */
            JSONArray arrItems = json.optJSONArray("dashboard_banner_list");
            if (arrItems != null && arrItems.length() > 0) {

                ArrayList<BannerItem> bannerItems = new ArrayList<>();

                for (int i = 0; i < arrItems.length(); i++) {
                    JSONObject promo = arrItems.getJSONObject(i);
                    // Each BannerItem keeps the whole promo object as a string, so openPromoDetail
                    // can later read the fields that this loop does not use.
                    BannerItem item = new BannerItem(promo.toString(), promo.getString("image_url"));
                    bannerItems.add(item);
                }

                ImagePagerAdapter pagerImageAdapter = new ImagePagerAdapter(context, bannerItems, indicators);

                pagerImageAdapter.setOnItemClickListener((v) -> openPromoDetail(v));

                bannerViewPager.setAdapter(pagerImageAdapter);
                // Keeps every page other than the current one alive: with 4 banners the limit is
                // 3.
                bannerViewPager.setOffscreenPageLimit(bannerItems.size() - 1);
                // The same indicators view is given both to the adapter and to the pager.
                indicators.setViewPager(bannerViewPager);
            }
            /** End setup banners */


            scheduleWorkers();


        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showError(context, e.getMessage());
        }
    }

    private final View.OnClickListener featureClickListener = (v) -> openFeature(v);

    /**
     * In the edit sheet, tapping an available item moves it into the selected grid;
     * removeFromEditMenuListener below does the reverse. Neither listener writes to prefs; that
     * happens only when the save button is pressed.
     */
    private final View.OnClickListener addToEditMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MenuItem2 menuItem = (MenuItem2) v.getTag();
            availableMenuAdapter.removeItem(menuItem);
            selectedMenuAdapter.addItem(menuItem);
        }
    };

    private final View.OnClickListener removeFromEditMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MenuItem2 menuItem = (MenuItem2) v.getTag();
            selectedMenuAdapter.removeItem(menuItem);
            availableMenuAdapter.addItem(menuItem);
        }
    };

    private SummaryPagerAdapter summaryAdapter;

    /**
     * Hands the MenuItem2 stored in the tapped view's tag to MenuRouter, which decides what screen
     * to open.
     */
    private void openFeature(View v) {
        MenuItem2 tagItem = (MenuItem2) v.getTag();
        MenuRouter.openMenuItem(context, tagItem);
    }

    /**
     * Index 0 exists after any reloadMenus call, because the Semua tab is always added.
     */
    private void selectFirstTab() {
        categoryTabs.getTabAt(0).select();
    }

    /**
     * Clears the grid, then fills it according to the tab's tag. kustom loads loadSavedMenu, semua
     * loads allMenuItems, and any other tab copies the menuGroups list stored under the tab's
     * title. The copy keeps adapter changes from reaching menuGroups.
     */
    private void filterMenuByTab(TabLayout.Tab tab) {
        menuAdapter.clearItems();
        String tag = tab.getTag() == null ? "" : tab.getTag().toString();
        if (tag.equalsIgnoreCase("kustom")) {
            menuAdapter.addItems(loadSavedMenu());
        } else if (tag.equalsIgnoreCase("semua")) {
            menuAdapter.addItems(allMenuItems);
        } else {
            String title = tab.getText()
                    .toString();
            ArrayList<MenuItem2> categoryItems = new ArrayList<MenuItem2>(menuGroups.get(title));
            menuAdapter.addItems(categoryItems);
        }
    }

    /**
     * Inflates the dashboard, wires views and listeners, fills the menus from the stored config,
     * and only then subscribes to config updates. The tab listener is registered before
     * reloadMenus, so the posted first-tab selection fills the grid. menuAdapter must exist by
     * then, because filterMenuByTab uses it.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_tab_fragment, container, false);

        localStore = AppConfig.getInstance();

        rootView = view;
        refreshBalanceButton = view.findViewById(R.id.refresh_balance_btn);
        searchButton = view.findViewById(R.id.search_menu_btn);
        setorTarikButton = view.findViewById(R.id.setor_tarik_btn);
        editMenuButton = view.findViewById(R.id.edit_menu_button);
        topUpButton = view.findViewById(R.id.kredit_button);
        balanceText = view.findViewById(R.id.text_balance);
        categoryTabs = view.findViewById(R.id.category_tabs);
        badgeText = view.findViewById(R.id.chat_notification_badge_text);


        ViewPager2 summaryViewPager = view.findViewById(R.id.view_pager_summary);
        summaryViewPager.setAdapter(summaryAdapter = new SummaryPagerAdapter());

        // Two fixed summary entries are set, and AutoScroller cycles the pager with 3500 as its
        // interval argument.
        ArrayList<SummaryItem> summaries = new ArrayList<>();
        summaries.add(new SummaryItem("Total Setor Tunai", "Rp 17.300.000"));
        summaries.add(new SummaryItem("Total Tarik Tunai", "Rp 20.123.500"));
        summaryAdapter.setItems(summaries);
        AutoScroller.start(summaryViewPager, 3500);


        // These five buttons share onClick, which tells them apart by comparing the view against
        // each field.
        refreshBalanceButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        setorTarikButton.setOnClickListener(this);
        editMenuButton.setOnClickListener(this);
        topUpButton.setOnClickListener(this);

        view.findViewById(R.id.mini_cash_deposit_btn).setOnClickListener((v) -> openCashDeposit(v));
        view.findViewById(R.id.mini_cash_withdraw_btn).setOnClickListener((v) -> openCashWithdraw(v));
        view.findViewById(R.id.chat_button).setOnClickListener((v) -> openChatActivity(v));

        categoryTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                filterMenuByTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                filterMenuByTab(tab);
            }
        });

        RecyclerView layoutMenu = view.findViewById(R.id.menu_recycler_view);
        // Four-column grid; the search sheet and the edit sheet use the same column count and
        // spacing.
        layoutMenu.setLayoutManager(new GridLayoutManager(context, 4));
        layoutMenu.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        layoutMenu.addItemDecoration(new SpaceItemDecoration(appUtils.dp(8)));

        TextView quick_menu_title = view.findViewById(R.id.quick_menu_title);
        quick_menu_title.setText(appUtils.fromHtml("<font color=" + Color.BLACK + ">Saldo | dompet</font><font color=" + getString(2131886321) + ">ku</font>"));

        // begin: setup shortcut layout
        RecyclerView shortcutView = view.findViewById(R.id.shortcut_recycler_view);
        shortcutView.setLayoutManager(new LinearLayoutManager(context));
        shortcutView.addItemDecoration(new SpaceItemDecoration(appUtils.dp(12)));

        // The callback ignores the shortcut and only returns Unit.INSTANCE, which Java must return
        // to satisfy a Kotlin function type that returns Unit.
        ShortcutAdapter shortcutAdapter = new ShortcutAdapter((String shortcutItem) -> {
            return Unit.INSTANCE;
        });

        shortcutView.setAdapter(shortcutAdapter);
        // end: setup shortcut layout

        // begin: setup main menu
        menuAdapter = new ProductAdapter(context);
        menuAdapter.useDefaultLayout();
        menuAdapter.setClickListener(featureClickListener);
        layoutMenu.setAdapter(menuAdapter);
        // end: setup main menu

        reloadMenus();

        // Every config result rebuilds the menus and banners. The observer is bound to the view's
        // lifecycle, so it stops when the view is destroyed.
        getViewModel().getConfigResponse().observe(getViewLifecycleOwner(), (result) -> {
            applyDashboardConfig((JSONObject) result);
        });

        // Sets the badge from stored counts at creation; later changes arrive through chatReceiver
        // while the fragment is resumed.
        updateBadge();

        return view;
    }

    /**
     * Checks in this order: search, drawer, edit menu, top-up, balance refresh, any view tagged
     * with a MenuItem2, and finally the edit sheet's save button. The tag is read before the
     * checks begin, so the save branch is reached only when the clicked view has a null tag.
     */
    @Override
    public void onClick(View v) {
        MenuItem2 tagItem = (MenuItem2) v.getTag();
        if (v == searchButton) {
            // Every tap builds a new sheet and adapter. Results come only from allMenuItems, so
            // search covers the config items from the most recent reload.
            View popupView = getLayoutInflater().inflate(R.layout.search_sheet_dialog_content, null);
            EditText searchText = popupView.findViewById(R.id.edittext_search);
            RecyclerView layoutMenu = popupView.findViewById(2131362669);
            layoutMenu.setNestedScrollingEnabled(false);
            layoutMenu.setLayoutManager(new GridLayoutManager(context, 4));
            layoutMenu.addItemDecoration(new SpaceItemDecoration(appUtils.dp(8)));

            final ProductAdapter searchAdapter = new ProductAdapter(context);
            searchAdapter.useDefaultLayout();
            searchAdapter.setClickListener(featureClickListener);
            layoutMenu.setAdapter(searchAdapter);

            searchText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                private void filterMenu(final ProductAdapter adapter, Editable s, EditText text) {
                    try {
                        adapter.clearItems();
                        ArrayList btnList = new ArrayList();
                        // Matches a lower-cased, trimmed query as a substring of each lower-cased,
                        // trimmed label: pl finds PLN and any other label containing pl. An empty
                        // query leaves the grid empty instead of listing everything.
                        String label = s.toString().toLowerCase().trim();

                        if (label.length() > 0) {
                            for (int i = 0; i < allMenuItems.size(); i++) {
                                MenuItem2 item = (MenuItem2) allMenuItems.get(i);
                                String itemLabel = item.getLabel();
                                if (itemLabel.toLowerCase().trim().contains(label)) {
                                    btnList.add(item);
                                }
                            }
                        }
                        adapter.addItems(btnList);
                        // Hides the keyboard after each filter run; when text is null, a detached
                        // View stands in, whose window token is null.
                        View view = text == null ? new View(context) : (View) text;
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null)
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Debounce: each edit cancels the pending run and schedules a new one 1000 ms
                    // later. Typing p, l and n in quick succession therefore filters once, for
                    // pln. The Editable is read only when the runnable runs, so it sees the latest
                    // text.
                    searchHandler.removeCallbacks(search);
                    search = () -> filterMenu(searchAdapter, s, searchText);
                    searchHandler.postDelayed(search, 1000);
                }
            });

            BottomSheetDialog searchSheet = new BottomSheetDialog(context);
            searchSheet.setContentView(popupView);
            searchSheet.show();
            searchText.requestFocus();
            if (searchSheet.getWindow() != null) {
                // Asks for the keyboard to stay visible while the sheet is shown, after focus has
                // moved to the search field.
                searchSheet.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        } else if (v == setorTarikButton) {
            ((SetorTarikHomeActivity) getActivity()).openDrawer();
        } else if (v == editMenuButton) {

            // The edit sheet is built once and reused. A copy that is already showing is dismissed
            // first, and show at the end reopens it with fresh lists.
            if (editMenuDialog != null && editMenuDialog.isShowing())
                editMenuDialog.dismiss();

            if (editMenuDialog == null) {
                View popupView = getLayoutInflater().inflate(R.layout.edit_sheet_dialog_content, null);
                saveMenuButton = popupView.findViewById(R.id.save_menu_button);
                saveMenuButton.setOnClickListener(this);

                RecyclerView savedMenu = popupView.findViewById(R.id.saved_menu_recycler_view);
                savedMenu.setNestedScrollingEnabled(false);
                savedMenu.setLayoutManager(new GridLayoutManager(context, 4));
                savedMenu.addItemDecoration(new SpaceItemDecoration(appUtils.dp(8)));

                selectedMenuAdapter = new ProductAdapter(context);
                selectedMenuAdapter.useDefaultLayout();


                savedMenu.setAdapter(selectedMenuAdapter);

                RecyclerView availableMenu = popupView.findViewById(R.id.available_menu_recycler_view);
                availableMenu.setNestedScrollingEnabled(false);
                availableMenu.setLayoutManager(new GridLayoutManager(context, 4));
                availableMenu.addItemDecoration(new SpaceItemDecoration(appUtils.dp(8)));

                availableMenuAdapter = new ProductAdapter(context);
                availableMenuAdapter.useDefaultLayout();


                availableMenu.setAdapter(availableMenuAdapter);

                ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.START | ItemTouchHelper.END, 0) {

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        // Moves the dragged item to the target slot through adjacent swaps in the
                        // list returned by getItems. Dragging from 1 to 3 swaps (1,2) and then
                        // (2,3), so the item ends at 3 and the two items it passed each shift up
                        // one. Only the saved grid has this helper, and its swipe flags are 0, so
                        // onSwiped is never invoked.
                        int positionDragged = viewHolder.getAdapterPosition();
                        int positionTarget = target.getAdapterPosition();
                        if (positionDragged < positionTarget) {
                            for (int i = positionDragged; i < positionTarget; i++) {
                                Collections.swap(selectedMenuAdapter.getItems(), i, i + 1);
                            }
                        } else {
                            for (int i = positionDragged; i > positionTarget; i--) {
                                Collections.swap(selectedMenuAdapter.getItems(), i, i - 1);
                            }
                        }
                        selectedMenuAdapter.notifyItemMoved(positionDragged, positionTarget);
                        return true;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    }
                };

                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
                itemTouchHelper.attachToRecyclerView(savedMenu);

                // The two adapters get different mode values, while the selected adapter alone
                // gets the drag helper.
                selectedMenuAdapter.setMode(2);
                availableMenuAdapter.setMode(1);

                selectedMenuAdapter.setClickListener(removeFromEditMenuListener);
                availableMenuAdapter.setClickListener(addToEditMenuListener);

                editMenuDialog = new BottomSheetDialog(context);
                editMenuDialog.setContentView(popupView);
            }


            // Both lists are refilled from stored prefs on every open, so changes in a sheet
            // dismissed without saving are dropped. The selected side uses loadSavedMenu, so
            // config items that appear in neither stored list start out there.
            selectedMenuAdapter.clearItems();
            availableMenuAdapter.clearItems();

            selectedMenuAdapter.addItems(loadSavedMenu());

            try {
                JSONArray arrAvailableMenu = userPrefs.getSavedAvailableMenu();
                // A malformed available list is printed and skipped, leaving that grid empty.
                availableMenuAdapter.addItems(resolveMenuItems(arrAvailableMenu));
            } catch (Exception e) {
                e.printStackTrace();
            }

            selectedMenuAdapter.notifyDataSetChanged();
            availableMenuAdapter.notifyDataSetChanged();

            editMenuDialog.show();
        } else if (v == topUpButton) {
            Intent i = new Intent(context, DepositActivity.class);
            i.putExtra("title_topup", true);
            startActivity(i);
        } else if (v == refreshBalanceButton) {
            // Requires a logged-in user; otherwise a login-required toast is shown. On error_code
            // 0, the four account fields are stored as strings and the balance is re-read through
            // userPrefs.getBalance. Any other code goes to ErrorDialogHelper. Progress is hidden
            // in both callbacks.
            if (authChecker.isLoggedIn()) {
                showProcessingProgress();
                RequestSender requestSender = new RequestSender();
                RequestBuilder builder = new RequestBuilder(context);
                HashMap<String, String> params = builder.createBaseParams("saldo");
                requestSender.sendAsync(context, ServerUrls.get().getSaldoUrl(), params, new RequestSender.ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            hideProgress();
                            if (json.getInt("error_code") == 0) {
                                JSONObject accountObj = json.getJSONObject("account");
                                String saldo = accountObj.getString("saldo");
                                String bonus = accountObj.getString("bonus");
                                String hutang = accountObj.getString("hutang");
                                String total_poin = accountObj.getString("total_poin");

                                userPrefs.putValue("saldo", saldo);
                                userPrefs.putValue("bonus", bonus);
                                userPrefs.putValue("hutang", hutang);
                                userPrefs.putValue("total_poin", total_poin);

                                balanceText.setText("Rp " + appUtils.formatRupiah(userPrefs.getBalance() + ""));
                            } else {
                                ErrorDialogHelper.buildErrorDialog(context, json);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showError(context, e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        hideProgress();
                        ToastUtil.showError(context, errorMessage);
                    }
                });
            } else {
                ToastUtil.showLoginRequired(context);
            }
        } else if (tagItem != null) {

            // A tagged item of type more is ignored here; any other tagged item opens through
            // MenuRouter.
            if (!tagItem.getType().equalsIgnoreCase("more"))
                MenuRouter.openMenuItem(context, tagItem);

        } else if (v == saveMenuButton) {
            // Writes both grids back as fitur and category pairs in their on-screen order, which
            // is the format resolveMenuItems reads. The Kustom tab and the next edit sheet
            // therefore keep this order. The sheet closes only if both writes succeed.
            try {
                JSONArray arrSaved = new JSONArray();
                for (int i = 0; i < selectedMenuAdapter.getItemCount(); i++) {
                    MenuItem2 menuItem = (MenuItem2) selectedMenuAdapter.getItem(i);
                    arrSaved.put(new JSONObject().put("fitur", menuItem.getType()).put("category", menuItem.getCategory()));
                }
                userPrefs.setSavedMenu(arrSaved);

                JSONArray arrAvailable = new JSONArray();
                for (int i = 0; i < availableMenuAdapter.getItemCount(); i++) {
                    MenuItem2 menuItem = (MenuItem2) availableMenuAdapter.getItem(i);
                    arrAvailable.put(new JSONObject().put("fitur", menuItem.getType()).put("category", menuItem.getCategory()));
                }
                userPrefs.setSavedAvailableMenu(arrAvailable);

                editMenuDialog.dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showError(context, "Gagal menyimpan menu: " + e.getMessage());
            }
            // Reselects the first tab so that the grid picks up the new saved order when Kustom is
            // the first tab.
            selectFirstTabLater();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the receivers registered in onResume.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(balanceReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(chatReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        /* show latest Saldo */
        balanceText.setText("Rp " + appUtils.formatRupiah(userPrefs.getBalance() + ""));
        /* end */

        LocalBroadcastManager.getInstance(context).registerReceiver(balanceReceiver, notifFilter);
        // Both receivers listen on the same action and are removed in onPause, so the two methods must
        // stay paired.
        LocalBroadcastManager.getInstance(context).registerReceiver(chatReceiver, notifFilter);

        // From the second resume onward, scheduleWorkers runs every time; under the UPDATE policy
        // this refreshes the same two named jobs.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }

        scheduleWorkers();
    }
}
