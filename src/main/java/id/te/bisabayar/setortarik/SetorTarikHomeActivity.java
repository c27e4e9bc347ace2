package id.te.bisabayar.setortarik;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelLazy;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.ErrorDialogHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.ui.binding.DrawerMainBinding;
import app.ui.binding.LinearImageTextBinding;

import app.purchase.BaseFragment;

import app.prefs.AppConfig;
import app.prefs.MenuRouter;
import app.prefs.NotifPrefs;
import app.prefs.CustomerPrefs;

import app.home2.HomeFragment;

import id.te.bisabayar.activity.BaseActivity;
import id.te.bisabayar.activity.SidikJariActivity;

import app.purchase.DashboardInfoFragment;

import app.model.MenuItem2;

import app.network.RequestSender;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import app.account.AccountFragment;

import riwayat.RiwayatFragment;

import transaksi.TransaksiFragment;

import app.util.ClipboardUtil;
import app.util.TextIconDrawable;
import app.util.ToastUtil;

import viewmodel.HomeViewModel;

/**
 * Home screen with bottom navigation over one fragment container, a menu grid built from stored
 * config, an unread badge, and a config sync on every creation.
 */
public final class SetorTarikHomeActivity extends BaseActivity {
    private DrawerMainBinding binding;
    private final Lazy viewModel;
    private BaseFragment currentFragment;
    private BadgeDrawable notificationBadge;
    private final BroadcastReceiver notificationReceiver;

    public SetorTarikHomeActivity() {
        DefaultFactorySupplier factoryProducer = new DefaultFactorySupplier(this);
        // Created lazily on first getViewModel() call; the three suppliers tie it to this
        // activity's store, factory and extras.
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(HomeViewModel.class), new StoreSupplier(this), factoryProducer, new CreationExtrasSupplier((Function0) null, this));
        this.notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                // Only "notif-baru" broadcasts whose transaction-status extra is true refresh the
                // badge; a missing extra counts as false.
                if (StringsKt.equals(intent.getAction(), "notif-baru", true)
                        && intent.getBooleanExtra("notif-extra-transaction-status", false)) {
                    SetorTarikHomeActivity.access$updateBadge(SetorTarikHomeActivity.this);
                }
            }
        };
    }

    /**
     * Static bridges through which the nested receiver and request callback reach this activity's
     * private members.
     */
    public static final void access$updateBadge(SetorTarikHomeActivity setorTarikHomeActivity) {
        setorTarikHomeActivity.updateBadge();
    }

    public static final DrawerMainBinding access$getBinding$p(SetorTarikHomeActivity setorTarikHomeActivity) {
        return setorTarikHomeActivity.binding;
    }

    public static final Context access$getContext(SetorTarikHomeActivity setorTarikHomeActivity) {
        return setorTarikHomeActivity.context;
    }

    public static final CustomerPrefs access$getSession(SetorTarikHomeActivity setorTarikHomeActivity) {
        return setorTarikHomeActivity.prefs;
    }

    public static final HomeViewModel access$getViewModel(SetorTarikHomeActivity setorTarikHomeActivity) {
        return setorTarikHomeActivity.getViewModel();
    }

    public static final void access$loadMenus(SetorTarikHomeActivity setorTarikHomeActivity) {
        setorTarikHomeActivity.loadMenus();
    }

    /**
     * Must run only after onCreate has assigned notificationBadge. The badge is touched only when
     * the unread count differs from its current value, and the flag passed along is true only for
     * a positive count, so zero unread gives false.
     */
    private final void updateBadge() {
        int count = NotifPrefs.get().getTransactionStatusCount();
        BadgeDrawable currentBadge = this.notificationBadge;
        Intrinsics.checkNotNull(currentBadge);
        if (currentBadge.getNumber() != count) {
            BadgeDrawable badgeToUpdate = this.notificationBadge;
            Intrinsics.checkNotNull(badgeToUpdate);
            badgeToUpdate.setNumber(count);
            BadgeDrawable badgeToShow = this.notificationBadge;
            Intrinsics.checkNotNull(badgeToShow);
            badgeToShow.setVisible(count > 0);
        }
    }

    /**
     * Icons are tried in order: strings matching "http" go through Glide, strings matching "&#"
     * are drawn as text, anything else is looked up by drawable name; when that gives no drawable,
     * defaultIcon is shown.
     */
    private final View createMenuView(String type, String label, String icon, int defaultIcon, String url, boolean embed, String json) {
        LinearImageTextBinding itemBinding = LinearImageTextBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(itemBinding, "inflate(...)");
        // The whole item JSON travels with the menu so MenuRouter gets every key, not just the
        // ones read here.
        MenuItem2 menu = new MenuItem2(type, label, icon, defaultIcon, "", url, embed, json);
        itemBinding.getRoot().setOnClickListener(view -> onMenuClicked(this, menu, view));
        itemBinding.titleView.setText(label);
        ImageView iconView = itemBinding.imageView;
        Intrinsics.checkNotNullExpressionValue(iconView, "imageView");
        if (StringsKt.startsWith(icon, "http", false)) {
            ((RequestBuilder) Glide.with(this).load(icon).placeholder(defaultIcon)).into(iconView);
        } else if (StringsKt.startsWith(icon, "&#", false)) {
            // Icon given as an HTML character entity, drawn as text
            TextIconDrawable textDrawable = new TextIconDrawable(this, appUtil.toSpanned(icon).toString(), false, false);
            textDrawable.setTextColor(ContextCompat.getColor(this, 2131100522));
            iconView.setImageDrawable(textDrawable);
        } else {
            Drawable drawable = appUtil.getDrawableByName(icon);
            if (drawable != null) {
                iconView.setImageDrawable(drawable);
            } else {
                iconView.setImageResource(defaultIcon);
            }
        }
        LinearLayout root = itemBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    private static final void onMenuClicked(SetorTarikHomeActivity setorTarikHomeActivity, MenuItem2 menu, View view) {
        Intrinsics.checkNotNullParameter(setorTarikHomeActivity, "this$0");
        Intrinsics.checkNotNullParameter(menu, "$menu");
        MenuRouter.openMenuItem(setorTarikHomeActivity, menu);
    }

    private final HomeViewModel getViewModel() {
        return (HomeViewModel) this.viewModel.getValue();
    }

    /**
     * Clears leftPanel first because this runs both in onCreate and again after a successful
     * sync; without the clear, items would be doubled. Only groups with a non-empty "administrasi"
     * array contribute. Each section needs a "value" array, and each item needs "type", "label"
     * and "icon"; "url" and "embed" are optional, with embed defaulting to false.
     */
    private final void loadMenus() {
        DrawerMainBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        currentBinding.leftPanel.removeAllViews();
        // Any parse failure stops the remaining items, but views already added stay in the
        // container.
        try {
            JSONArray groups = new JSONArray(AppConfig.getInstance().getMenu());
            int groupCount = groups.length();
            for (int i = 0; i < groupCount; i++) {
                JSONObject group = groups.getJSONObject(i);
                Intrinsics.checkNotNullExpressionValue(group, "getJSONObject(...)");
                JSONArray sections = group.optJSONArray("administrasi");
                if (sections != null && sections.length() > 0) {
                    int sectionCount = sections.length();
                    for (int j = 0; j < sectionCount; j++) {
                        JSONArray items = sections.getJSONObject(j).getJSONArray("value");
                        int itemCount = items.length();
                        for (int k = 0; k < itemCount; k++) {
                            JSONObject item = items.getJSONObject(k);
                            DrawerMainBinding itemBinding = this.binding;
                            if (itemBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                itemBinding = null;
                            }
                            ViewGroup menuContainer = itemBinding.leftPanel;
                            String type = item.getString("type");
                            Intrinsics.checkNotNullExpressionValue(type, "getString(...)");
                            String label = item.getString("label");
                            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                            String icon = item.getString("icon");
                            Intrinsics.checkNotNullExpressionValue(icon, "getString(...)");
                            String url = item.optString("url");
                            Intrinsics.checkNotNullExpressionValue(url, "optString(...)");
                            boolean embed = item.optBoolean("embed", false);
                            String json = item.toString();
                            Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
                            menuContainer.addView(createMenuView(type, label, icon, 2131230853, url, embed, json));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Defaults are added only when nothing at all was added, so a failure after the first
        // valid item leaves a partial list with no defaults.
        DrawerMainBinding checkBinding = this.binding;
        if (checkBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            checkBinding = null;
        }
        // Default menus when none could be loaded
        if (checkBinding.leftPanel.getChildCount() == 0) {
            DrawerMainBinding fallbackBinding = this.binding;
            if (fallbackBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                fallbackBinding = null;
            }
            ViewGroup menuContainer = fallbackBinding.leftPanel;
            menuContainer.addView(createMenuView("deposit", "Deposit", "", 2131230839, "", false, ""));
            menuContainer.addView(createMenuView("daftar_harga", "Daftar Harga", "", 2131230991, "", false, ""));
            menuContainer.addView(createMenuView("mutasi", "Mutasi", "", 2131231021, "", false, ""));
            menuContainer.addView(createMenuView("more", "More", "", 2131231000, "", false, ""));
        }
    }

    /**
     * currentFragment is recorded even for null, which clears the record without changing the
     * container.
     */
    private final void showFragment(BaseFragment fragment) {
        this.currentFragment = fragment;
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(id.te.bisabayar.R.id.frameContainer, fragment).commit();
        }
    }

    /**
     * Reselecting the tab whose fragment is already current keeps the existing instance instead of
     * rebuilding it. Every id, known or not, returns true.
     */
    private static final boolean onNavigationItemSelected(SetorTarikHomeActivity setorTarikHomeActivity, MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(setorTarikHomeActivity, "this$0");
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        switch (menuItem.getItemId()) {
            case 2131362528:
                if (!(setorTarikHomeActivity.currentFragment instanceof HomeFragment)) {
                    setorTarikHomeActivity.showFragment(new HomeFragment());
                    break;
                }
                break;
            case 2131362531:
                if (!(setorTarikHomeActivity.currentFragment instanceof DashboardInfoFragment)) {
                    setorTarikHomeActivity.showFragment(new DashboardInfoFragment());
                    break;
                }
                break;
            case 2131362524:
                if (!(setorTarikHomeActivity.currentFragment instanceof AccountFragment)) {
                    setorTarikHomeActivity.showFragment(new AccountFragment());
                    break;
                }
                break;
            case 2131362527:
                if (!(setorTarikHomeActivity.currentFragment instanceof RiwayatFragment)) {
                    setorTarikHomeActivity.showFragment(new RiwayatFragment());
                    break;
                }
                break;
            case 2131362516:
                if (!(setorTarikHomeActivity.currentFragment instanceof TransaksiFragment)) {
                    setorTarikHomeActivity.showFragment(new TransaksiFragment());
                    break;
                }
                break;
        }
        return true;
    }

    public final void openDrawer() {
        DrawerMainBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        currentBinding.contentDrawer.openDrawer(8388611);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // binding must be assigned before any of the code below reads it.
        DrawerMainBinding inflated = DrawerMainBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
        this.binding = inflated;
        DrawerMainBinding progressBinding = null;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflated = null;
        }
        setContentView(inflated.getRoot());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        DrawerMainBinding drawerBinding = this.binding;
        if (drawerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            drawerBinding = null;
        }
        drawerBinding.contentDrawer.setDrawerLockMode(1);
        DrawerMainBinding labelBinding = this.binding;
        if (labelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            labelBinding = null;
        }
        labelBinding.bottomNav.setLabelVisibilityMode(1);
        DrawerMainBinding listenerBinding = this.binding;
        if (listenerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            listenerBinding = null;
        }
        listenerBinding.bottomNav.setOnItemSelectedListener(item -> onNavigationItemSelected(this, item));
        // These cached responses are emptied each time this screen is created, together with one
        // custom-voucher entry per "category" in the "custom-voucher" array.
        this.prefs.setPlnPrepaidResponse("");
        this.prefs.setPdamRegionResponse("");
        this.prefs.setProductResponse("");
        JSONArray vouchers = AppConfig.getInstance().filterTransactionsByType("custom-voucher");
        // Only JSONException is caught here; entries before a failing one are already cleared.
        try {
            int length = vouchers.length();
            for (int i = 0; i < length; i++) {
                this.prefs.setCustomVoucherResponse(vouchers.getJSONObject(i).optString("category"), "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Recorded as currentFragment so selecting the Home tab at start does not create a second
        // HomeFragment.
        HomeFragment homeFragment = new HomeFragment();
        this.currentFragment = homeFragment;
        getSupportFragmentManager().beginTransaction().replace(id.te.bisabayar.R.id.frameContainer, homeFragment).commit();
        DrawerMainBinding badgeBinding = this.binding;
        if (badgeBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            badgeBinding = null;
        }
        // The badge flag is set to false first, then updateBadge brings it in line with the stored
        // unread count.
        this.notificationBadge = badgeBinding.bottomNav.getOrCreateBadge(2131362530);
        BadgeDrawable badge = this.notificationBadge;
        if (badge != null) {
            badge.setVisible(false);
        }
        updateBadge();
        // Registered only after the badge exists because onReceive calls updateBadge; onDestroy
        // unregisters it.
        IntentFilter intentFilter = new IntentFilter("notif-baru");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.notificationReceiver, intentFilter);
        DrawerMainBinding rowBinding = this.binding;
        if (rowBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            rowBinding = null;
        }
        // Lives in rightPanel, outside leftPanel, so the clearing in loadMenus never removes
        // it.
        rowBinding.rightPanel.addView(createMenuView("riwayat_pembelian_penjualan", "Pembayaran/Pembelian", "", 2131231169, "", false, ""));
        // Menus are first built from whatever config is already stored, and rebuilt if the sync
        // below succeeds.
        loadMenus();
        // Without a connection the stored config is kept as is and only a toast is shown.
        if (this.network.isConnected()) {
            DrawerMainBinding loadingBinding = this.binding;
            if (loadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                progressBinding = loadingBinding;
            }
            // Every path through both callbacks hides this again.
            progressBinding.progressBar.setVisibility(View.VISIBLE);
            new RequestSender().sendAsync(this, this.session.getConfigUrl(), new app.network.RequestBuilder(this).createBaseParams("config"), new RequestSender.ResponseCallback() {
                private static final void openFingerprintSettings(SetorTarikHomeActivity setorTarikHomeActivity, DialogInterface dialogInterface, int which) {
                    Intrinsics.checkNotNullParameter(setorTarikHomeActivity, "this$0");
                    setorTarikHomeActivity.startActivity(new Intent(SetorTarikHomeActivity.access$getContext(setorTarikHomeActivity), SidikJariActivity.class));
                }

                @Override
                public void onSuccess(JSONObject response) {
                    Intrinsics.checkNotNullParameter(response, "response");
                    try {
                        DrawerMainBinding resultBinding = SetorTarikHomeActivity.access$getBinding$p(SetorTarikHomeActivity.this);
                        if (resultBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            resultBinding = null;
                        }
                        resultBinding.progressBar.setVisibility(View.GONE);
                        // A non-zero error_code stores nothing, so menus stay as built from the
                        // old config.
                        if (response.getInt("error_code") != 0) {
                            ErrorDialogHelper.buildErrorDialog(SetorTarikHomeActivity.access$getContext(SetorTarikHomeActivity.this), response);
                            return;
                        }
                        // The get* calls throw on a missing key. Setters before the missing key
                        // have already saved their values, later ones are skipped, and the catch
                        // below shows an error. Absent intervals default to 15 for chat and 30 for
                        // mutasi; the default menu count is 7. Printer settings are set only when
                        // "config_printer" is present.
                        AppConfig appConfig = AppConfig.getInstance();
                        appConfig.setChatCategory(response.getJSONArray("chat_category").toString());
                        appConfig.setMenu(response.getJSONArray("menu2").toString());
                        JSONObject formatMsg = response.getJSONObject("format_msg");
                        appConfig.setComplaint(formatMsg.getString("komplain"));
                        appConfig.setDeposit(formatMsg.getString("deposit"));
                        appConfig.setKonfirmasi(formatMsg.getString("konfirmasi"));
                        appConfig.setTransfer(formatMsg.getString("transfer"));
                        appConfig.setDepositHapus(formatMsg.getString("deposit_hapus"));
                        JSONObject config = response.getJSONObject("config");
                        appConfig.setMinimalDeposit(config.getString("minimal_deposit"));
                        appConfig.setMaximalDeposit(config.getString("maximal_deposit"));
                        appConfig.setDepositList(config.getJSONArray("list_deposit").toString());
                        appConfig.setWhatsappServer(config.getString("whatsapp_server"));
                        appConfig.setEmailServer(config.getString("email_server"));
                        appConfig.setPhoneServer(config.getString("phone_server"));
                        appConfig.setBankList(config.getJSONArray("list_bank").toString());
                        appConfig.setLogoHeader(config.getString("logo_header"));
                        appConfig.setChatInterval(config.optInt("chat_interval", 15));
                        appConfig.setInfoComingSoon(config.getString("info_coming_son"));
                        appConfig.setMutasiInterval(config.optInt("mutasi_interval", 30));
                        appConfig.setStrukFormat(response.getJSONObject("struk_format").toString());
                        appConfig.setStrukCustomAdmin(response.getJSONArray("struk_custome_admin").toString());
                        appConfig.setStrukCustomHargaMin(response.getString("struk_custome_harga_min"));
                        appConfig.setStrukCustomHargaMax(response.getString("struk_custome_harga_max"));
                        appConfig.setDefaultMenuCount(config.optInt("jumlah_menu_default", 7));
                        JSONObject printerConfig = response.optJSONObject("config_printer");
                        if (printerConfig != null) {
                            appConfig.setPrinterDpi(printerConfig.optString("printer_dpi", ""));
                            appConfig.setPrinterWidthMm(printerConfig.optString("printer_width_mm", ""));
                            appConfig.setPrinterCharsPerLine(printerConfig.optString("printer_nbr_characters_per_line", ""));
                        }
                        appConfig.setRunningText(response.getString("running_text"));
                        appConfig.setBillProduct(response.getJSONArray("bill_product").toString());
                        appConfig.setMenuEditable(response.optBoolean("is_menu_editable", false));
                        // Menus are rebuilt and the view model gets the response only after every
                        // setter above has succeeded.
                        SetorTarikHomeActivity.access$loadMenus(SetorTarikHomeActivity.this);
                        SetorTarikHomeActivity.access$getViewModel(SetorTarikHomeActivity.this).getConfigResponse().setValue(response);
                        // The pending flag is cleared right after the prompt is raised, so it does
                        // not come back on later syncs, whichever button is chosen. Only
                        // "Aktifkan" opens SidikJariActivity.
                        if (SetorTarikHomeActivity.access$getSession(SetorTarikHomeActivity.this).isFingerprintOfferPending()) {
                            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(SetorTarikHomeActivity.access$getContext(SetorTarikHomeActivity.this))
                                    .setTitle("Pengenalan Sidik Jari")
                                    .setMessage("Aktifkan fitur pengenalan sidik jari, agar data Anda lebih aman. Anda dapat mengubahnya pada lain waktu di menu Akun -> Sidik Jari")
                                    .setNegativeButton("Lain kali", null);
                            SetorTarikHomeActivity activity = SetorTarikHomeActivity.this;
                            dialogBuilder.setPositiveButton("Aktifkan", (dialogInterface, which) -> openFingerprintSettings(activity, dialogInterface, which)).show();
                            SetorTarikHomeActivity.access$getSession(SetorTarikHomeActivity.this).setFingerprintOfferPending(false);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ClipboardUtil.showError(SetorTarikHomeActivity.access$getContext(SetorTarikHomeActivity.this), e.getMessage());
                    }
                }

                @Override
                public void onError(String error) {
                    Intrinsics.checkNotNullParameter(error, "error");
                    try {
                        DrawerMainBinding errorBinding = SetorTarikHomeActivity.access$getBinding$p(SetorTarikHomeActivity.this);
                        if (errorBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            errorBinding = null;
                        }
                        errorBinding.progressBar.setVisibility(View.GONE);
                        ClipboardUtil.showError(SetorTarikHomeActivity.access$getContext(SetorTarikHomeActivity.this), error);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            });
            return;
        }
        ToastUtil.show(this.context, "Maaf tidak ada koneksi internet, sinkronisasi data gagal dilakukan");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.notificationReceiver);
    }

    /**
     * The key code is never checked, so these rules apply to every key. An open drawer is closed
     * and the key consumed. Only when HomeFragment is in the container does default handling run.
     * Otherwise the key selects the item id that the navigation listener maps to HomeFragment.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        DrawerMainBinding drawerBinding = this.binding;
        DrawerMainBinding target = null;
        if (drawerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            drawerBinding = null;
        }
        if (drawerBinding.contentDrawer.isDrawerOpen(8388611)) {
            DrawerMainBinding closeBinding = this.binding;
            if (closeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                target = closeBinding;
            }
            target.contentDrawer.closeDrawer(8388611);
            return true;
        } else if (getSupportFragmentManager().findFragmentById(id.te.bisabayar.R.id.frameContainer) instanceof HomeFragment) {
            return super.onKeyDown(i, keyEvent);
        } else {
            DrawerMainBinding navigationBinding = this.binding;
            if (navigationBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                target = navigationBinding;
            }
            target.bottomNav.setSelectedItemId(2131362528);
            return true;
        }
    }
}
