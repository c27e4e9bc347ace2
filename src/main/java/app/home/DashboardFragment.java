/*
 * Builds the home dashboard from the config response that the view model delivers. The server menu
 * JSON becomes one flat item list plus a map of items per tab, and the category tabs and shortcut
 * buttons are built from them. The same response sets the announcement text, the header logo and a
 * banner pager whose position the response chooses. The user's "primary" choice is stored in
 * userPrefs as fitur/category pairs and matched against the loaded items. The editor sheet moves
 * items between the primary and secondary lists and saves both. Balance and points are redrawn on
 * resume, on a local "notif-baru" broadcast, and after a saldo request.
 */
package app.home;

import app.purchase.MoreMenuSheet;

import app.model.BannerItem;
import app.model.MenuItem2;

import app.adapter.ImagePagerAdapter;
import app.adapter.ProductAdapter;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.prefs.AppConfig;
import app.prefs.MenuRouter;
import app.prefs.ServerUrls;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;

import id.te.bisabayar.activity.DetailPromoActivity;
import id.te.bisabayar.ui.CustomViewPager;
import id.te.bisabayar.ui.IndicatorsView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the click listener for the refresh, search, edit, save and shortcut
 * views. onClick tells them apart by view identity or by a MenuItem2 tag.
 */
@SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
public class DashboardFragment extends BaseFragment implements View.OnClickListener {

  // Set only when the editor sheet is first built; until then the save comparison in onClick
  // cannot match.
  private View saveMenuButton;
  private View balanceRefreshButton;
  private View editMenuButton;
  private View searchButton;
  private View rootView;
  private TextView balanceText;
  private TextView pointsText;
  private TextView announcementText;
  private LinearLayout shortcutContainer;
  private ImageView headerImage;
  private TabLayout categoryTabs;
  // This adapter and the secondary one exist only after the editor has been opened once. The two
  // item listeners and the drag callback assume they are set.
  private ProductAdapter primaryMenuAdapter;
  private ProductAdapter secondaryMenuAdapter;
  // The main grid adapter. filterMenuItems empties and refills it on every tab selection or
  // reselection.
  private ProductAdapter menuAdapter;
  private AppConfig session;
  private com.google.android.material.bottomsheet.BottomSheetDialog menuEditorDialog;
  // The raw "secondary" array from the administrasi section, passed as a string to the more sheet.
  // reloadMenu never resets it, so a value from an earlier load stays if a later menu lacks that
  // group.
  private JSONArray secondaryMenuJson;
  private CustomViewPager bannerPager;
  // Every transaksi item in server order, rebuilt by reloadMenu. It feeds the "Semua" tab and
  // search, and it is the pool that stored fitur/category pairs are matched against.
  private final ArrayList allMenuItems = new ArrayList<>();
  // Maps each group_tab label to its items. The keys equal the tab texts, which filterMenuItems
  // uses for lookup.
  private final HashMap menuGroups = new HashMap<>();
  private final View.OnClickListener menuItemClickListener = DashboardFragment.this::onMenuItemClick;
  private final Handler handler = new Handler();
  // The pending search filter task. Each keystroke replaces it, so only the newest one runs.
  private Runnable searchRunnable;

  // BroadcastReceiver untuk menerima update saldo
  private final BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if ("notif-baru".equalsIgnoreCase(intent.getAction())) {
        // A missing extra reads as false, so other notifications leave the balance text alone.
        boolean isSaldo = intent.getBooleanExtra("notif-extra-new-saldo", false);
        if (isSaldo) {
          try {
            // The balance comes from userPrefs, not from the intent, so the sender must have saved
            // the new saldo before broadcasting.
            balanceText.setText("Rp " + appUtils.formatNumber("" + userPrefs.getBalance()));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  };
  private final IntentFilter balanceFilter = new IntentFilter("notif-baru");

  // Tapping a secondary item moves it to the end of the primary list. Nothing is stored until the
  // save button is pressed.
  private final View.OnClickListener secondaryItemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      MenuItem2 data = (MenuItem2) v.getTag();
      secondaryMenuAdapter.removeItem(data);
      primaryMenuAdapter.addItem(data);
    }
  };

  // The reverse move, from primary to the end of secondary; it is also unsaved until save.
  private final View.OnClickListener primaryItemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      MenuItem2 data = (MenuItem2) v.getTag();
      primaryMenuAdapter.removeItem(data);
      secondaryMenuAdapter.addItem(data);
    }
  };

  // Fallback menu item jika belum ada susunan dari server
  private ArrayList createDefaultMenuItems() {
    // Used only when the primary list would otherwise be empty. Category and url are empty, so
    // these items are matched and routed by type alone.
    ArrayList list = new ArrayList<>();
    list.add(new MenuItem2("pulsa-data", "PULSA-DATA", "", 2131230986, "", "", false, ""));
    list.add(new MenuItem2("voucher", "VOUCHER", "", 2131230951, "", "", false, ""));
    list.add(new MenuItem2("pln", "PLN", "", 2131230989, "", "", false, ""));
    list.add(new MenuItem2("pdam", "PDAM", "", 2131231032, "", "", false, ""));
    list.add(new MenuItem2("bpjs", "BPJS", "", 2131230954, "", "", false, ""));
    list.add(new MenuItem2("tagihan-lain", "TAGIHAN LAIN", "", 2131230982, "", "", false, ""));
    return list;
  }

  // ItemTouchHelper untuk drag & drop di editor menu
  private ItemTouchHelper createItemTouchHelper() {
    // 63 = drag ke semua arah
    ItemTouchHelper.SimpleCallback cb = new ItemTouchHelper.SimpleCallback(63, 0) {
      // Swipe directions are 0, so no swipe gesture is enabled and this has nothing to do.
      @Override
      public void onSwiped(RecyclerView.ViewHolder holder, int dir) {}

      @Override
      public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Moves the item one step at a time so that the items in between shift by one. Example:
        // from 1 to 4 swaps (1,2), (2,3), (3,4), leaving the dragged item at 4 and the old items 2
        // to 4 at 1 to 3. This only changes the display if getItems returns the adapter's own
        // list.
        if (from < to) {
          for (int i = from; i < to; i++) {
            Collections.swap(primaryMenuAdapter.getItems(), i, i + 1);
          }
        } else {
          for (int i = from; i > to; i--) {
            Collections.swap(primaryMenuAdapter.getItems(), i, i - 1);
          }
        }
        primaryMenuAdapter.notifyItemMoved(from, to);
        // Returning true accepts the move, so ItemTouchHelper keeps tracking the drag from the new
        // position.
        return true;
      }
    };
    return new ItemTouchHelper(cb);
  }

  // Bangun daftar menu "primary"
  private ArrayList buildPrimaryMenu() {
    // The result holds the stored primary pairs in stored order, then every loaded item that is in
    // neither stored list. Example: loaded A, B, C, D with primary [B] and secondary [D] gives B,
    // A, C.
    ArrayList primary = new ArrayList<>();
    ArrayList leftover = new ArrayList<>();
    try {
      // If either stored list throws, the leftover pass is skipped and only what was already
      // resolved is returned.
      primary = resolveMenuItems(userPrefs.getPrimaryMenu());
      ArrayList secondary = resolveMenuItems(userPrefs.getSecondaryMenu());
      // Tambah item sisa dari menu server yang belum muncul di primary/secondary
      for (int i = 0; i < allMenuItems.size(); i++) {
        MenuItem2 item = (MenuItem2) allMenuItems.get(i);
        boolean inPrimary = false;
        for (int j = 0; j < primary.size(); j++) {
          MenuItem2 p = (MenuItem2) primary.get(j);
          // Items match on type and category, ignoring case; label, url and icon play no part.
          if (item.getType().equalsIgnoreCase(p.getType()) && item.getCategory().equalsIgnoreCase(p.getCategory())) {
            inPrimary = true;
            break;
          }
        }
        if (inPrimary) continue;
        boolean inSecondary = false;
        for (int k = 0; k < secondary.size(); k++) {
          MenuItem2 s = (MenuItem2) secondary.get(k);
          if (item.getType().equalsIgnoreCase(s.getType()) && item.getCategory().equalsIgnoreCase(s.getCategory())) {
            inSecondary = true;
            break;
          }
        }
        if (inSecondary) continue;
        // A fresh MenuItem2 is built from the same fields, so the result shares no objects with
        // allMenuItems.
        leftover.add(new MenuItem2(item.getType(), item.getLabel(), item.getIcon(), item.getIconRes(), item.getCategory(), item.getUrl(), item.isEmbed(), item.getJson()));
      }
    } catch (JSONException e) {
      e.printStackTrace();
      ToastUtil.show(context, "Gagal menampilkan menu: " + e.getMessage());
    }
    if (!leftover.isEmpty()) primary.addAll(leftover);
    // This is reached only when nothing resolved and nothing was left over, i.e. when allMenuItems
    // is empty, every loaded item sits in the stored secondary list, or an exception left the list
    // empty.
    if (primary.isEmpty()) primary.addAll(createDefaultMenuItems());
    return primary;
  }

  // Cocokkan pasangan fitur/category dari json dengan daftar menu yang dimuat
  private ArrayList resolveMenuItems(JSONArray arr) throws JSONException {
    // For each stored pair, takes the first loaded item with the same type and category. Pairs
    // with no match are dropped, and duplicate pairs yield duplicate items. getString throws
    // JSONException when "fitur" or "category" is absent.
    ArrayList out = new ArrayList<>();
    for (int i = 0; i < arr.length(); i++) {
      JSONObject jo = arr.getJSONObject(i);
      String fitur = jo.getString("fitur");
      String category = jo.getString("category");
      for (int j = 0; j < allMenuItems.size(); j++) {
        MenuItem2 item = (MenuItem2) allMenuItems.get(j);
        if (item.getType().equalsIgnoreCase(fitur) && item.getCategory().equalsIgnoreCase(category)) {
          out.add(new MenuItem2(item.getType(), item.getLabel(), item.getIcon(), item.getIconRes(), item.getCategory(), item.getUrl(), item.isEmbed(), item.getJson()));
          break;
        }
      }
    }
    return out;
  }

  // Muat ulang menu berdasarkan konfigurasi server
  private void reloadMenu() {
    // Shortcuts are removed so the administrasi primary items, or the defaults, are added fresh on
    // each load.
    allMenuItems.clear();
    shortcutContainer.removeAllViews();

    // The same session check decides whether the "Pilihan Saya" tab is added below.
    if (session.isAvailable()) {
      editMenuButton.setVisibility(View.VISIBLE);
    } else {
      editMenuButton.setVisibility(View.GONE);
    }

    allMenuItems.clear();
    menuGroups.clear();

    ArrayList menuTabs = new ArrayList<>();
    try {
      // Each entry is read as either transaksi or administrasi. If its transaksi array is
      // non-empty, its administrasi array is not read.
      JSONArray menuArr = new JSONArray(session.getMenu());
      for (int i = 0; i < menuArr.length(); i++) {
        JSONObject jo = menuArr.getJSONObject(i);
        JSONArray transArr = jo.optJSONArray("transaksi");
        JSONArray adminArr = jo.optJSONArray("administrasi");

        if (transArr != null && transArr.length() > 0) {
          for (int j = 0; j < transArr.length(); j++) {
            JSONObject tj = transArr.getJSONObject(j);
            String groupName = tj.getString("name");
            JSONArray items = tj.getJSONArray("value");

            JSONArray primary = userPrefs.getPrimaryMenu();
            // Seeding happens only while no primary selection is stored and only for the group
            // named "primary", case ignored.
            boolean needAutoPrimary = primary.length() == 0 && groupName.equalsIgnoreCase("primary");

            for (int k = 0; k < items.length(); k++) {
              JSONObject ij = items.getJSONObject(k);
              // Every transaksi item gets the same fallback resource icon; the full item JSON is
              // kept as its last field.
              MenuItem2 menuItem = new MenuItem2(
                ij.getString("type"),
                ij.getString("label"),
                ij.getString("icon"),
                2131230853, // default resource icon
                ij.optString("category"),
                ij.optString("url"),
                ij.optBoolean("embed", false),
                ij.toString()
              );
              allMenuItems.add(menuItem);

              // A missing or empty group_tab puts the item under "Default". menuTabs receives each
              // label once, when it is first seen.
              String tab = ij.optString("group_tab", "Default");
              if (tab.equalsIgnoreCase("")) tab = "Default";
              if (menuGroups.containsKey(tab)) {
                ((List) menuGroups.get(tab)).add(menuItem);
              } else {
                menuTabs.add(tab);
                ArrayList list = new ArrayList<>();
                list.add(menuItem);
                menuGroups.put(tab, list);
              }

              if (needAutoPrimary) {
                JSONObject def = new JSONObject().put("fitur", menuItem.getType()).put("category", menuItem.getCategory());
                // Appends to the array returned by getPrimaryMenu; it is stored once the whole
                // group is done.
                primary.put(def);
              }
            }
            if (needAutoPrimary) {
              userPrefs.setPrimaryMenu(primary);
            }
          }
        } else if (adminArr != null && adminArr.length() > 0) {
          for (int j = 0; j < adminArr.length(); j++) {
            JSONObject aj = adminArr.getJSONObject(j);
            String adminName = aj.getString("name");
            JSONArray items = aj.getJSONArray("value");
            // An administrasi "primary" group becomes shortcut buttons and "secondary" is kept for
            // the more sheet; other names are ignored.
            if (adminName.equalsIgnoreCase("primary")) {
              for (int k = 0; k < items.length(); k++) {
                JSONObject ij = items.getJSONObject(k);
                addShortcut(ij.getString("type"), ij.getString("label"), ij.getString("icon"), 2131230853, ij.optString("url"), ij.optBoolean("embed", false), ij.toString());
              }
            } else if (adminName.equalsIgnoreCase("secondary")) {
              secondaryMenuJson = items;
            }
          }
        }
      }
    } catch (Exception e) {
      // A failure part-way through leaves the lists partly filled. The tabs below are still built
      // from whatever was collected.
      e.printStackTrace();
      ToastUtil.show(context, "Gagal menampilkan menu: " + e.getMessage());
    }

    // isi tab kategori
    categoryTabs.removeAllTabs();
    if (session.isAvailable()) {
      // tab khusus: Pilihan Saya
      categoryTabs.addTab(categoryTabs.newTab().setText("Pilihan Saya").setTag("kustom"));
    }
    // Tab order is "Pilihan Saya" (if shown), the group names sorted ignoring case, then "Semua".
    // Example: "pulsa", "Bayar", "Default" become Bayar, Default, pulsa.
    Collections.sort(menuTabs, String.CASE_INSENSITIVE_ORDER);
    for (int i = 0; i < menuTabs.size(); i++) {
      // An empty tag sends filterMenuItems to the menuGroups lookup by tab text.
      categoryTabs.addTab(categoryTabs.newTab().setText((CharSequence) menuTabs.get(i)).setTag(""));
    }
    categoryTabs.addTab(categoryTabs.newTab().setText("Semua").setTag("semua"));

    // tombol shortcut default bila masih kosong
    if (shortcutContainer.getChildCount() == 0) {
      // Fallback shortcuts when the administrasi primary group gave none. The "more" item opens
      // the secondary sheet in onClick.
      addShortcut("deposit", "Deposit", "", 2131230839, "", false, "");
      addShortcut("daftar_harga", "Daftar Harga", "", 2131230991, "", false, "");
      addShortcut("mutasi", "Mutasi", "", 2131231021, "", false, "");
      addShortcut("more", "More", "", 2131231000, "", false, "");
    }

    // auto pilih tab pertama
    scheduleSelectFirstTab();
  }

  // Tambah shortcut item
  private void addShortcut(String fitur, String label, String icon, int defaultIcon, String url, boolean embed, String extraJson) {
    // The view is inflated unattached and then added. Its MenuItem2 tag has an empty category and
    // is what onClick reads.
    View item = getLayoutInflater().inflate(2131558552, shortcutContainer, false);
    shortcutContainer.addView(item);
    item.setTag(new MenuItem2(fitur, label, icon, defaultIcon, "", url, embed, extraJson));
    item.setOnClickListener(this);
    ((TextView) item.findViewById(2131362505)).setText(label);
    ImageView imageView = (ImageView) item.findViewById(2131362203);
    // A value starting with "http" loads through Glide with the default icon as placeholder. One
    // starting with "&#" is treated as an HTML entity drawn as text. Anything else is looked up as
    // a drawable name, falling back to defaultIcon.
    if (icon.startsWith("http")) {
      ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context)
        .load(icon)
        .placeholder(defaultIcon))
        .into(imageView);
    } else if (icon.startsWith("&#")) {
      TextIconDrawable drawable = new TextIconDrawable(context, appUtils.fromHtml(icon).toString(), false, false);
      drawable.setTextColor(getResources().getColor(2131100522));
      imageView.setImageDrawable(drawable);
    } else {
      Drawable drawable2 = appUtils.getDrawableByName(icon);
      if (drawable2 != null) {
        imageView.setImageDrawable(drawable2);
      } else {
        imageView.setImageResource(defaultIcon);
      }
    }
  }

  private void copyAnnouncement(View v) {
    String text = session.getRunningText();
    // Nothing is copied when the running text is empty.
    if (!text.isEmpty()) {
      ClipboardUtil.copy(context, text);
    }
  }

  // Klik banner
  private void openPromoDetail(View v) {
    BannerItem banner = (BannerItem) v.getTag();
    // A tap on a banner without a tag does nothing.
    if (banner != null) {
      try {
        // title, image_url, description, click_url and date_end are required; a missing one throws
        // and ends in a toast. Only button_title has a default.
        JSONObject promo = new JSONObject(banner.json);
        Intent i = new Intent(context, DetailPromoActivity.class);
        i.putExtra("title", promo.getString("title"));
        i.putExtra("image_url", promo.getString("image_url"));
        i.putExtra("description", promo.getString("description"));
        i.putExtra("click_url", promo.getString("click_url"));
        i.putExtra("date_end", promo.getString("date_end"));
        i.putExtra("button_title", promo.optString("button_title", "Kunjungi Situs"));
        startActivity(i);
      } catch (Exception e) {
        e.printStackTrace();
        ToastUtil.show(context, e.getMessage());
      }
    }
  }

  // Handle response JSON dashboard
  private void handleDashboardResponse(JSONObject response) {
    try {
      int errCode = response.getInt("error_code");
      // A non-zero error_code shows the error dialog and skips every UI refresh below.
      if (errCode != 0) {
        ErrorDialogHelper.buildErrorDialog(context, response);
        return;
      }
      // The menu is rebuilt on every emitted response, not only the first.
      reloadMenu();
      String running = session.getRunningText();
      if (TextUtils.isEmpty(running)) running = "Tidak Ada Pengumuman";
      announcementText.setText(running);

      // Memory and disk caching are both off, so a new logo at the same URL is always fetched.
      com.bumptech.glide.Glide.with(context)
        .load(session.getLogoHeader())
        .apply(
          (new RequestOptions())
            .placeholder(2131231038)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
        )
        .into(headerImage);

      // "bottom" is the default and "middle" the second choice; any other value picks the third
      // set of wrapper, pager and indicator views.
      String position = response.optString("dashboard_banner_position", "bottom");
      boolean posBottom = position.equalsIgnoreCase("bottom");
      boolean posMiddle = position.equalsIgnoreCase("middle");

      View viewPagerWrapper = rootView.findViewById(
        posBottom ? 2131362316 : (posMiddle ? 2131362317 : 2131362318)
      );

      bannerPager = (CustomViewPager) rootView.findViewById(
        posBottom ? 2131362581 : (posMiddle ? 2131362582 : 2131362584)
      );

      IndicatorsView indicatorsView = (IndicatorsView) rootView.findViewById(
        posBottom ? 2131362230 : (posMiddle ? 2131362231 : 2131362232)
      );

      JSONArray banners = response.optJSONArray("dashboard_banner_list");
      // With a missing or empty list, the wrapper's visibility is not changed here.
      if (banners != null && banners.length() > 0) {
        viewPagerWrapper.setVisibility(View.VISIBLE);
        ArrayList list = new ArrayList<>();
        for (int i = 0; i < banners.length(); i++) {
          JSONObject b = banners.getJSONObject(i);
          list.add(new BannerItem(b.toString(), b.getString("image_url")));
        }
        ImagePagerAdapter adapterBanner = new ImagePagerAdapter(context, list, indicatorsView);
        adapterBanner.setOnItemClickListener(bv -> openPromoDetail(bv));
        bannerPager.setAdapter(adapterBanner);
        // A limit of size minus one keeps every banner page loaded; one banner passes 0.
        bannerPager.setOffscreenPageLimit(list.size() - 1);
        indicatorsView.setViewPager(bannerPager);
        // Advances every 4000 ms; it is stopped in onDestroyView when bannerPager has been set.
        ViewPagerAutoScroll.startAutoScroll(bannerPager, 4000L);
      }
    } catch (Exception e) {
      e.printStackTrace();
      ToastUtil.show(context, e.getMessage());
    }
  }

  // Klik item menu
  private void onMenuItemClick(View v) {
    // The tag is the MenuItem2 that the adapter put on the item view; MenuRouter decides where it
    // opens.
    MenuItem2 item = (MenuItem2) v.getTag();
    MenuRouter.openMenuItem(context, item);
  }

  // Pilih tab pertama ketika load
  private void selectFirstTab() {
    // Index 0 always exists after reloadMenu, because "Semua" is always added. If tab 0 is already
    // selected, the reselect callback refilters instead.
    categoryTabs.getTabAt(0).select();
  }

  // Filter tampilan item menu berdasarkan tab aktif
  private void filterMenuItems(TabLayout.Tab tabSel) {
    menuAdapter.clearItems();
    String catTag = tabSel.getTag() == null ? "" : tabSel.getTag().toString();
    // "Pilihan Saya" rebuilds its list from the stored pairs each time, so saved edits appear
    // without a reload.
    if (catTag.equalsIgnoreCase("kustom")) {
      menuAdapter.addItems(buildPrimaryMenu());
    } else if (catTag.equalsIgnoreCase("semua")) {
      menuAdapter.addItems(allMenuItems);
    } else {
      String groupTab = tabSel.getText().toString();
      // Copies the group so that adapter changes cannot alter menuGroups.
      ArrayList list = new ArrayList((Collection) menuGroups.get(groupTab));
      menuAdapter.addItems(list);
    }
  }

  // Jadwalkan pemilihan tab pertama setelah layout siap
  private void scheduleSelectFirstTab() {
    // Posting defers the selection until the view's pending work, including the new tabs, has run.
    categoryTabs.post(this::selectFirstTab);
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The session singleton must be set before any response arrives, because reloadMenu reads it.
    View root = inflater.inflate(2131558594, container, false);
    session = AppConfig.getInstance();
    rootView = root;

    shortcutContainer = root.findViewById(2131362459);
    balanceRefreshButton = root.findViewById(2131362650);
    searchButton = root.findViewById(2131361987);
    announcementText = root.findViewById(2131362662);
    editMenuButton = root.findViewById(2131361950);
    categoryTabs = root.findViewById(2131362772);

    balanceRefreshButton.setOnClickListener(this);
    searchButton.setOnClickListener(this);
    editMenuButton.setOnClickListener(this);
    announcementText.setOnClickListener(this::copyAnnouncement);
    // setSelected lets a TextView marquee scroll without focus, if the layout uses one.
    announcementText.setSelected(true);

    balanceText = root.findViewById(2131362674);
    pointsText = root.findViewById(2131362620);
    headerImage = root.findViewById(2131362373);

    RecyclerView rvProduct = root.findViewById(2131362672);
    // A four-column grid with nested scrolling off, so it scrolls with its parent.
    rvProduct.setLayoutManager(new GridLayoutManager(context, 4));
    rvProduct.setRecycledViewPool(new RecyclerView.RecycledViewPool());
    rvProduct.addItemDecoration(new SpaceItemDecoration(appUtils.dpToPx(8.0f)));
    rvProduct.setNestedScrollingEnabled(false);

    menuAdapter = new ProductAdapter(context);
    menuAdapter.setClickListener(menuItemClickListener);
    rvProduct.setAdapter(menuAdapter);

    categoryTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        filterMenuItems(tab);
      }
      @Override public void onTabUnselected(TabLayout.Tab tab) {}
      // Reselection also refilters; selectFirstTab and the save path rely on this when tab 0 is
      // already chosen.
      @Override public void onTabReselected(TabLayout.Tab tab) {
        filterMenuItems(tab);
      }
    });

    // Tied to the view lifecycle, so responses reach handleDashboardResponse only while this view
    // exists.
    getViewModel().getConfigResponse().observe(getViewLifecycleOwner(), response -> handleDashboardResponse((JSONObject) response));

    return root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (bannerPager != null) {
      ViewPagerAutoScroll.stopAutoScroll(bannerPager);
    }
  }

  @Override
  public void onClick(View v) {
    // Read before the branches. Shortcut views carry a MenuItem2, and the edit and save checks are
    // reached only if those views have no tag.
    MenuItem2 clicked = (MenuItem2) v.getTag();

    if (v == searchButton) {
      // A new search sheet and adapter are built on every tap.
      View sheetView = getLayoutInflater().inflate(2131558513, null);
      EditText searchInput = sheetView.findViewById(2131362283);
      RecyclerView rvResults = sheetView.findViewById(2131362669);
      rvResults.setNestedScrollingEnabled(false);
      rvResults.setLayoutManager(new GridLayoutManager(context, 4));
      rvResults.addItemDecoration(new SpaceItemDecoration(appUtils.dpToPx(8.0f)));

      final ProductAdapter searchAdapter = new ProductAdapter(context);
      searchAdapter.useDefaultLayout();
      searchAdapter.setClickListener(menuItemClickListener);
      rvResults.setAdapter(searchAdapter);

      searchInput.addTextChangedListener(new TextWatcher() {
        // Empties the results, then keeps items whose label contains the trimmed lowercase query.
        // Example: " pl " becomes "pl", which matches "PLN". An empty query leaves the list empty;
        // afterwards the keyboard is hidden.
        private void applyFilter(ProductAdapter adapter, Editable s, EditText input) {
          View viewToHide = input;
          try {
            adapter.clearItems();
            ArrayList filtered = new ArrayList();
            String query = s.toString().toLowerCase().trim();
            if (!query.isEmpty()) {
              for (int i = 0; i < allMenuItems.size(); i++) {
                MenuItem2 item = (MenuItem2) allMenuItems.get(i);
                if (item.getLabel().toLowerCase().trim().contains(query)) {
                  filtered.add(item);
                }
              }
            }
            adapter.addItems(filtered);
            if (input == null) {
              viewToHide = new View(context);
            }
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
              imm.hideSoftInputFromWindow(viewToHide.getWindowToken(), 0);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        @Override
        public void afterTextChanged(Editable s) {
          // Debounce: each change cancels the pending run and schedules a new one 1000 ms later.
          // Typing "p", "l", "n" less than a second apart filters once, for "pln".
          handler.removeCallbacks(searchRunnable);
          searchRunnable = () -> applyFilter(searchAdapter, s, searchInput);
          handler.postDelayed(searchRunnable, 1000);
        }
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
      });

      com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
      dialog.setContentView(sheetView);
      dialog.show();
      searchInput.requestFocus();
      if (dialog.getWindow() != null) {
        dialog.getWindow().setSoftInputMode(5);
      }
    } else if (v == balanceRefreshButton) {
      // The saldo request runs only for a logged-in user; otherwise the no-internet toast is
      // shown.
      if (authChecker.isLoggedIn()) {
        showProcessingProgress();
        new RequestSender().sendAsync(context, ServerUrls.get().getSaldoUrl(), new RequestBuilder(context).createBaseParams("saldo"), new RequestSender.ResponseCallback() {
          @Override
          public void onSuccess(JSONObject response) {
            try {
              hideProgress();
              if (response.getInt("error_code") == 0) {
                // The four account values are stored first, and the labels are then redrawn from
                // userPrefs.
                JSONObject acc = response.getJSONObject("account");
                userPrefs.putString("saldo", acc.getString("saldo"));
                userPrefs.putString("bonus", acc.getString("bonus"));
                userPrefs.putString("hutang", acc.getString("hutang"));
                userPrefs.putString("total_poin", acc.getString("total_poin"));
                balanceText.setText("Rp " + appUtils.formatNumber("" + userPrefs.getBalance()));
                pointsText.setText(appUtils.formatNumber("" + userPrefs.getPoints()));
              } else {
                ErrorDialogHelper.buildErrorDialog(context, response);
              }
            } catch (Exception e) {
              e.printStackTrace();
              ToastUtil.show(context, e.getMessage());
            }
          }
          @Override
          public void onError(String message) {
            // The progress indicator is hidden on failure too, before the message is shown.
            hideProgress();
            ToastUtil.show(context, message);
          }
        });
      } else {
        ToastUtil.showNoInternet(context);
      }
    } else if (clicked != null) {
      if (clicked.getType().equalsIgnoreCase("more")) {
        Bundle args = new Bundle();
        // An empty JSON array is passed when no secondary group was ever loaded.
        args.putString("menu_administrasi_secondary", (secondaryMenuJson != null ? secondaryMenuJson : new JSONArray()).toString());
        MoreMenuSheet sheet = new MoreMenuSheet();
        sheet.setArguments(args);
        sheet.show(getChildFragmentManager(), sheet.getTag());
      } else {
        MenuRouter.openMenuItem(context, clicked);
      }
    } else if (v == editMenuButton) {
      // The sheet is built once and reused, so its adapters and save button stay across openings.
      if (menuEditorDialog != null && menuEditorDialog.isShowing()) {
        menuEditorDialog.dismiss();
      }
      if (menuEditorDialog == null) {
        View view = getLayoutInflater().inflate(2131558580, null);
        saveMenuButton = view.findViewById(2131362722);
        saveMenuButton.setOnClickListener(this);

        RecyclerView rvPrimary = view.findViewById(2131362663);
        rvPrimary.setNestedScrollingEnabled(false);
        rvPrimary.setLayoutManager(new GridLayoutManager(context, 4));
        rvPrimary.addItemDecoration(new SpaceItemDecoration(appUtils.dpToPx(8.0f)));
        primaryMenuAdapter = new ProductAdapter(context);
        primaryMenuAdapter.useDefaultLayout();
        rvPrimary.setAdapter(primaryMenuAdapter);

        RecyclerView rvSecondary = view.findViewById(2131362671);
        rvSecondary.setNestedScrollingEnabled(false);
        rvSecondary.setLayoutManager(new GridLayoutManager(context, 4));
        rvSecondary.addItemDecoration(new SpaceItemDecoration(appUtils.dpToPx(8.0f)));
        secondaryMenuAdapter = new ProductAdapter(context);
        secondaryMenuAdapter.useDefaultLayout();
        rvSecondary.setAdapter(secondaryMenuAdapter);

        ItemTouchHelper helper = createItemTouchHelper();
        // Dragging is enabled only in the primary list; the secondary list changes only by taps.
        helper.attachToRecyclerView(rvPrimary);

        primaryMenuAdapter.setMode(2);
        secondaryMenuAdapter.setMode(1);

        primaryMenuAdapter.setClickListener(primaryItemClickListener);
        secondaryMenuAdapter.setClickListener(secondaryItemClickListener);

        menuEditorDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
        menuEditorDialog.setContentView(view);
      }

      // Both lists are rebuilt from the stored pairs on each opening, which drops unsaved edits.
      primaryMenuAdapter.clearItems();
      secondaryMenuAdapter.clearItems();
      primaryMenuAdapter.addItems(buildPrimaryMenu());
      try {
        JSONArray secArr = userPrefs.getSecondaryMenu();
        // A failure here leaves secondary empty while the primary list is still shown.
        ArrayList secItems = resolveMenuItems(secArr);
        secondaryMenuAdapter.addItems(secItems);
      } catch (Exception e) {
        e.printStackTrace();
      }
      primaryMenuAdapter.notifyDataSetChanged();
      secondaryMenuAdapter.notifyDataSetChanged();
      menuEditorDialog.show();
    } else if (v == saveMenuButton) {
      try {
        JSONArray out = new JSONArray();
        // The adapter's current order, including drag moves, is stored as fitur/category pairs.
        for (int i = 0; i < primaryMenuAdapter.getItemCount(); i++) {
          MenuItem2 mi = (MenuItem2) primaryMenuAdapter.getItem(i);
          out.put(new JSONObject().put("fitur", mi.getType()).put("category", mi.getCategory()));
        }
        userPrefs.setPrimaryMenu(out);

        JSONArray outSec = new JSONArray();
        for (int i = 0; i < secondaryMenuAdapter.getItemCount(); i++) {
          MenuItem2 mi2 = (MenuItem2) secondaryMenuAdapter.getItem(i);
          outSec.put(new JSONObject().put("fitur", mi2.getType()).put("category", mi2.getCategory()));
        }
        userPrefs.setSecondaryMenu(outSec);
        // The sheet closes only after both lists are stored; on a JSONException it stays open.
        menuEditorDialog.dismiss();
      } catch (JSONException e) {
        e.printStackTrace();
        ToastUtil.show(context, "Gagal menyimpan menu: " + e.getMessage());
      }
      // Runs even after a failed save; it reselects tab 0 so that "Pilihan Saya" redraws from the
      // stored pairs.
      scheduleSelectFirstTab();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // balanceReceiver is registered in onResume and removed here; the two calls must stay paired.
    LocalBroadcastManager.getInstance(context).unregisterReceiver(balanceReceiver);
  }

  @Override
  public void onResume() {
    super.onResume();
    // update tampilan saldo terakhir
    balanceText.setText("Rp " + appUtils.formatNumber("" + userPrefs.getBalance()));
    pointsText.setText(appUtils.formatNumber("" + userPrefs.getPoints()));
    LocalBroadcastManager.getInstance(context).registerReceiver(balanceReceiver, balanceFilter);
  }
}
