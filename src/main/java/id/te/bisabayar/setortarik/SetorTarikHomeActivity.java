package id.te.bisabayar.setortarik;

import Q4.l_2;
import Q4.u_2;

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
import androidx.lifecycle.ViewModelLazy;

import api.ErrorResponses;

import com.bumptech.glide.Glide;
import app.network.RequestBuilder;

import databinding.ActivitySetorTarikHomeBinding;
import databinding.MenuItemBinding;

import fragment.BaseFragment;

import helper.ApiEndpoint;
import app.prefs.AppConfig;
import helper.MenuHandler;
import helper.NotificationStore;
import helper.SessionManager;

import app.home2.HomeFragment;

import id.te.bisabayar.activity.BaseActivity;
import id.te.bisabayar.activity.SidikJariActivity;

import info.InfoFragment;

import model.HomeMenu;

import network.ApiClient;
import network.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import profil.ProfilFragment;

import riwayat.RiwayatFragment;

import transaksi.TransaksiFragment;

import util.MessageDialog;
import util.TextDrawable;
import util.Toasts;

import viewmodel.HomeViewModel;

/**
 * Home screen with bottom navigation over one fragment container, a menu grid built from stored
 * config, an unread badge, and a config sync on every creation.
 */
public final class SetorTarikHomeActivity extends BaseActivity {
    private ActivitySetorTarikHomeBinding binding;
    private final C4.f_2 viewModel;
    private BaseFragment currentFragment;
    private h2.a_2 notificationBadge;
    private final BroadcastReceiver notificationReceiver;

    public SetorTarikHomeActivity() {
        DefaultFactorySupplier factoryProducer = new DefaultFactorySupplier(this);
        // Created lazily on first getViewModel() call; the three suppliers tie it to this
        // activity's store, factory and extras.
        this.viewModel = new ViewModelLazy(u_2.b(HomeViewModel.class), new StoreSupplier(this), factoryProducer, new CreationExtrasSupplier((P4.a_2) null, this));
        this.notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                l_2.g(context, "context");
                l_2.g(intent, "intent");
                // Only "notif-baru" broadcasts whose transaction-status extra is true refresh the
                // badge; a missing extra counts as false.
                if (X4.e_2.l(intent.getAction(), "notif-baru", true)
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

    public static final ActivitySetorTarikHomeBinding access$getBinding$p(SetorTarikHomeActivity setorTarikHomeActivity) {
        return setorTarikHomeActivity.binding;
    }

    public static final Context access$getContext(SetorTarikHomeActivity setorTarikHomeActivity) {
        return setorTarikHomeActivity.context;
    }

    public static final SessionManager access$getSession(SetorTarikHomeActivity setorTarikHomeActivity) {
        return setorTarikHomeActivity.session;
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
        int count = NotificationStore.getInstance().getUnreadCount();
        h2.a_2 currentBadge = this.notificationBadge;
        l_2.d(currentBadge);
        if (currentBadge.p() != count) {
            h2.a_2 badgeToUpdate = this.notificationBadge;
            l_2.d(badgeToUpdate);
            badgeToUpdate.P(count);
            h2.a_2 badgeToShow = this.notificationBadge;
            l_2.d(badgeToShow);
            badgeToShow.Q(count > 0);
        }
    }

    /**
     * Icons are tried in order: strings matching "http" go through Glide, strings matching "&#"
     * are drawn as text, anything else is looked up by IconText; when that gives no drawable,
     * defaultIcon is shown.
     */
    private final View createMenuView(String type, String label, String icon, int defaultIcon, String url, boolean embed, String json) {
        MenuItemBinding itemBinding = MenuItemBinding.inflate(getLayoutInflater());
        l_2.f(itemBinding, "inflate(...)");
        // The whole item JSON travels with the menu so MenuHandler gets every key, not just the
        // ones read here.
        HomeMenu menu = new HomeMenu(type, label, icon, defaultIcon, "", url, embed, json);
        itemBinding.getRoot().setOnClickListener(view -> onMenuClicked(this, menu, view));
        itemBinding.labelMenu.setText(label);
        ImageView iconView = itemBinding.iconMenu;
        l_2.f(iconView, "iconMenu");
        if (X4.e_2.s(icon, "http", false, 2, (Object) null)) {
            ((RequestBuilder) Glide.with(this).load(icon).g(defaultIcon)).into(iconView);
        } else if (X4.e_2.s(icon, "&#", false, 2, (Object) null)) {
            // Icon given as an HTML character entity, drawn as text
            TextDrawable textDrawable = new TextDrawable(this, IconText.fromHtml(icon).toString(), false, false);
            textDrawable.setTextColor(y.a_2.b(this, 2131100522));
            iconView.setImageDrawable(textDrawable);
        } else {
            Drawable drawable = IconText.drawableOf(icon);
            if (drawable != null) {
                iconView.setImageDrawable(drawable);
            } else {
                iconView.setImageResource(defaultIcon);
            }
        }
        LinearLayout root = itemBinding.getRoot();
        l_2.f(root, "getRoot(...)");
        return root;
    }

    private static final void onMenuClicked(SetorTarikHomeActivity setorTarikHomeActivity, HomeMenu menu, View view) {
        l_2.g(setorTarikHomeActivity, "this$0");
        l_2.g(menu, "$menu");
        MenuHandler.open(setorTarikHomeActivity, menu);
    }

    private final HomeViewModel getViewModel() {
        return (HomeViewModel) this.viewModel.getValue();
    }

    /**
     * Clears menuContainer first because this runs both in onCreate and again after a successful
     * sync; without the clear, items would be doubled. Only groups with a non-empty "administrasi"
     * array contribute. Each section needs a "value" array, and each item needs "type", "label"
     * and "icon"; "url" and "embed" are optional, with embed defaulting to false.
     */
    private final void loadMenus() {
        ActivitySetorTarikHomeBinding currentBinding = this.binding;
        if (currentBinding == null) {
            l_2.s("binding");
            currentBinding = null;
        }
        currentBinding.menuContainer.removeAllViews();
        // Any parse failure stops the remaining items, but views already added stay in the
        // container.
        try {
            JSONArray groups = new JSONArray(AppConfig.getInstance().getMenuJson());
            int groupCount = groups.length();
            for (int i = 0; i < groupCount; i++) {
                JSONObject group = groups.getJSONObject(i);
                l_2.f(group, "getJSONObject(...)");
                JSONArray sections = group.optJSONArray("administrasi");
                if (sections != null && sections.length() > 0) {
                    int sectionCount = sections.length();
                    for (int j = 0; j < sectionCount; j++) {
                        JSONArray items = sections.getJSONObject(j).getJSONArray("value");
                        int itemCount = items.length();
                        for (int k = 0; k < itemCount; k++) {
                            JSONObject item = items.getJSONObject(k);
                            ActivitySetorTarikHomeBinding itemBinding = this.binding;
                            if (itemBinding == null) {
                                l_2.s("binding");
                                itemBinding = null;
                            }
                            ViewGroup menuContainer = itemBinding.menuContainer;
                            String type = item.getString("type");
                            l_2.f(type, "getString(...)");
                            String label = item.getString("label");
                            l_2.f(label, "getString(...)");
                            String icon = item.getString("icon");
                            l_2.f(icon, "getString(...)");
                            String url = item.optString("url");
                            l_2.f(url, "optString(...)");
                            boolean embed = item.optBoolean("embed", false);
                            String json = item.toString();
                            l_2.f(json, "toString(...)");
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
        ActivitySetorTarikHomeBinding checkBinding = this.binding;
        if (checkBinding == null) {
            l_2.s("binding");
            checkBinding = null;
        }
        // Default menus when none could be loaded
        if (checkBinding.menuContainer.getChildCount() == 0) {
            ActivitySetorTarikHomeBinding fallbackBinding = this.binding;
            if (fallbackBinding == null) {
                l_2.s("binding");
                fallbackBinding = null;
            }
            ViewGroup menuContainer = fallbackBinding.menuContainer;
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
            g0().o().o(id.te.bisabayar.R.id.fragment_container, fragment).h();
        }
    }

    /**
     * Reselecting the tab whose fragment is already current keeps the existing instance instead of
     * rebuilding it. Every id, known or not, returns true.
     */
    private static final boolean onNavigationItemSelected(SetorTarikHomeActivity setorTarikHomeActivity, MenuItem menuItem) {
        l_2.g(setorTarikHomeActivity, "this$0");
        l_2.g(menuItem, "menuItem");
        switch (menuItem.getItemId()) {
            case 2131362528:
                if (!(setorTarikHomeActivity.currentFragment instanceof HomeFragment)) {
                    setorTarikHomeActivity.showFragment(new HomeFragment());
                    break;
                }
                break;
            case 2131362531:
                if (!(setorTarikHomeActivity.currentFragment instanceof InfoFragment)) {
                    setorTarikHomeActivity.showFragment(new InfoFragment());
                    break;
                }
                break;
            case 2131362524:
                if (!(setorTarikHomeActivity.currentFragment instanceof ProfilFragment)) {
                    setorTarikHomeActivity.showFragment(new ProfilFragment());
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
        ActivitySetorTarikHomeBinding currentBinding = this.binding;
        if (currentBinding == null) {
            l_2.s("binding");
            currentBinding = null;
        }
        currentBinding.drawerLayout.J(8388611);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // binding must be assigned before any of the code below reads it.
        ActivitySetorTarikHomeBinding inflated = ActivitySetorTarikHomeBinding.inflate(getLayoutInflater());
        l_2.f(inflated, "inflate(...)");
        this.binding = inflated;
        ActivitySetorTarikHomeBinding progressBinding = null;
        if (inflated == null) {
            l_2.s("binding");
            inflated = null;
        }
        setContentView(inflated.getRoot());
        ActionBar actionBar = o0();
        if (actionBar != null) {
            actionBar.h();
        }
        ActivitySetorTarikHomeBinding drawerBinding = this.binding;
        if (drawerBinding == null) {
            l_2.s("binding");
            drawerBinding = null;
        }
        drawerBinding.drawerLayout.setDrawerLockMode(1);
        ActivitySetorTarikHomeBinding labelBinding = this.binding;
        if (labelBinding == null) {
            l_2.s("binding");
            labelBinding = null;
        }
        labelBinding.bottomNavigation.setLabelVisibilityMode(1);
        ActivitySetorTarikHomeBinding listenerBinding = this.binding;
        if (listenerBinding == null) {
            l_2.s("binding");
            listenerBinding = null;
        }
        listenerBinding.bottomNavigation.setOnItemSelectedListener(item -> onNavigationItemSelected(this, item));
        // These cached responses are emptied each time this screen is created, together with one
        // custom-voucher entry per "category" in the "custom-voucher" array.
        this.session.setPlnPrepaidResponse("");
        this.session.setPdamRegionResponse("");
        this.session.setProductResponse("");
        JSONArray vouchers = AppConfig.getInstance().getJsonArray("custom-voucher");
        // Only JSONException is caught here; entries before a failing one are already cleared.
        try {
            int length = vouchers.length();
            for (int i = 0; i < length; i++) {
                this.session.setCustomVoucherResponse(vouchers.getJSONObject(i).optString("category"), "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Recorded as currentFragment so selecting the Home tab at start does not create a second
        // HomeFragment.
        HomeFragment homeFragment = new HomeFragment();
        this.currentFragment = homeFragment;
        g0().o().b(id.te.bisabayar.R.id.fragment_container, homeFragment).h();
        ActivitySetorTarikHomeBinding badgeBinding = this.binding;
        if (badgeBinding == null) {
            l_2.s("binding");
            badgeBinding = null;
        }
        // The badge flag is set to false first, then updateBadge brings it in line with the stored
        // unread count.
        this.notificationBadge = badgeBinding.bottomNavigation.d(2131362530);
        h2.a_2 badge = this.notificationBadge;
        if (badge != null) {
            badge.Q(false);
        }
        updateBadge();
        // Registered only after the badge exists because onReceive calls updateBadge; onDestroy
        // unregisters it.
        IntentFilter intentFilter = new IntentFilter("notif-baru");
        f0.a_2.b(this).c(this.notificationReceiver, intentFilter);
        ActivitySetorTarikHomeBinding rowBinding = this.binding;
        if (rowBinding == null) {
            l_2.s("binding");
            rowBinding = null;
        }
        // Lives in rowActivity, outside menuContainer, so the clearing in loadMenus never removes
        // it.
        rowBinding.rowActivity.addView(createMenuView("riwayat_pembelian_penjualan", "Pembayaran/Pembelian", "", 2131231169, "", false, ""));
        // Menus are first built from whatever config is already stored, and rebuilt if the sync
        // below succeeds.
        loadMenus();
        // Without a connection the stored config is kept as is and only a toast is shown.
        if (NetworkState.isConnected()) {
            ActivitySetorTarikHomeBinding loadingBinding = this.binding;
            if (loadingBinding == null) {
                l_2.s("binding");
            } else {
                progressBinding = loadingBinding;
            }
            // Every path through both callbacks hides this again.
            progressBinding.loadingView.setVisibility(0);
            new ApiClient().request(this, ApiEndpoint.getInstance().getUrl(), new RequestParams(this).build("config"), new ApiClient.Callback() {
                private static final void openFingerprintSettings(SetorTarikHomeActivity setorTarikHomeActivity, DialogInterface dialogInterface, int which) {
                    l_2.g(setorTarikHomeActivity, "this$0");
                    setorTarikHomeActivity.startActivity(new Intent(SetorTarikHomeActivity.access$getContext(setorTarikHomeActivity), SidikJariActivity.class));
                }

                @Override
                public void onSuccess(JSONObject response) {
                    l_2.g(response, "response");
                    try {
                        ActivitySetorTarikHomeBinding resultBinding = SetorTarikHomeActivity.access$getBinding$p(SetorTarikHomeActivity.this);
                        if (resultBinding == null) {
                            l_2.s("binding");
                            resultBinding = null;
                        }
                        resultBinding.loadingView.setVisibility(8);
                        // A non-zero error_code stores nothing, so menus stay as built from the
                        // old config.
                        if (response.getInt("error_code") != 0) {
                            ErrorResponses.show(SetorTarikHomeActivity.access$getContext(SetorTarikHomeActivity.this), response);
                            return;
                        }
                        // The get* calls throw on a missing key. Setters before the missing key
                        // have already saved their values, later ones are skipped, and the catch
                        // below shows an error. Absent intervals default to 15 for chat and 30 for
                        // mutasi; the default menu count is 7. Printer settings are set only when
                        // "config_printer" is present.
                        AppConfig appConfig = AppConfig.getInstance();
                        appConfig.setChatCategory(response.getJSONArray("chat_category").toString());
                        appConfig.setMenu2(response.getJSONArray("menu2").toString());
                        JSONObject formatMsg = response.getJSONObject("format_msg");
                        appConfig.setFormatKomplain(formatMsg.getString("komplain"));
                        appConfig.setFormatDeposit(formatMsg.getString("deposit"));
                        appConfig.setFormatKonfirmasi(formatMsg.getString("konfirmasi"));
                        appConfig.setFormatTransfer(formatMsg.getString("transfer"));
                        appConfig.setFormatDepositHapus(formatMsg.getString("deposit_hapus"));
                        JSONObject config = response.getJSONObject("config");
                        appConfig.setMinimalDeposit(config.getString("minimal_deposit"));
                        appConfig.setMaximalDeposit(config.getString("maximal_deposit"));
                        appConfig.setListDeposit(config.getJSONArray("list_deposit").toString());
                        appConfig.setWhatsappServer(config.getString("whatsapp_server"));
                        appConfig.setEmailServer(config.getString("email_server"));
                        appConfig.setPhoneServer(config.getString("phone_server"));
                        appConfig.setListBank(config.getJSONArray("list_bank").toString());
                        appConfig.setLogoHeader(config.getString("logo_header"));
                        appConfig.setChatInterval(config.optInt("chat_interval", 15));
                        appConfig.setInfoComingSoon(config.getString("info_coming_son"));
                        appConfig.setMutasiInterval(config.optInt("mutasi_interval", 30));
                        appConfig.setStrukFormat(response.getJSONObject("struk_format").toString());
                        appConfig.setStrukCustomeAdmin(response.getJSONArray("struk_custome_admin").toString());
                        appConfig.setStrukCustomeHargaMin(response.getString("struk_custome_harga_min"));
                        appConfig.setStrukCustomeHargaMax(response.getString("struk_custome_harga_max"));
                        appConfig.setJumlahMenuDefault(config.optInt("jumlah_menu_default", 7));
                        JSONObject printerConfig = response.optJSONObject("config_printer");
                        if (printerConfig != null) {
                            appConfig.setPrinterDpi(printerConfig.optString("printer_dpi", ""));
                            appConfig.setPrinterWidthMm(printerConfig.optString("printer_width_mm", ""));
                            appConfig.setPrinterCharactersPerLine(printerConfig.optString("printer_nbr_characters_per_line", ""));
                        }
                        appConfig.setRunningText(response.getString("running_text"));
                        appConfig.setBillProduct(response.getJSONArray("bill_product").toString());
                        appConfig.setMenuEditable(response.optBoolean("is_menu_editable", false));
                        // Menus are rebuilt and the view model gets the response only after every
                        // setter above has succeeded.
                        SetorTarikHomeActivity.access$loadMenus(SetorTarikHomeActivity.this);
                        SetorTarikHomeActivity.access$getViewModel(SetorTarikHomeActivity.this).getConfigResponse().n(response);
                        // The pending flag is cleared right after the prompt is raised, so it does
                        // not come back on later syncs, whichever button is chosen. Only
                        // "Aktifkan" opens SidikJariActivity.
                        if (SetorTarikHomeActivity.access$getSession(SetorTarikHomeActivity.this).isFingerprintOfferPending()) {
                            o2.b_2 dialogBuilder = new o2.b_2(SetorTarikHomeActivity.access$getContext(SetorTarikHomeActivity.this))
                                    .m("Pengenalan Sidik Jari")
                                    .x("Aktifkan fitur pengenalan sidik jari, agar data Anda lebih aman. Anda dapat mengubahnya pada lain waktu di menu Akun -> Sidik Jari")
                                    .i("Lain kali", null);
                            SetorTarikHomeActivity activity = SetorTarikHomeActivity.this;
                            dialogBuilder.A("Aktifkan", (dialogInterface, which) -> openFingerprintSettings(activity, dialogInterface, which)).o();
                            SetorTarikHomeActivity.access$getSession(SetorTarikHomeActivity.this).setFingerprintOfferPending(false);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MessageDialog.showError(SetorTarikHomeActivity.access$getContext(SetorTarikHomeActivity.this), e.getMessage());
                    }
                }

                @Override
                public void onError(String error) {
                    l_2.g(error, "error");
                    try {
                        ActivitySetorTarikHomeBinding errorBinding = SetorTarikHomeActivity.access$getBinding$p(SetorTarikHomeActivity.this);
                        if (errorBinding == null) {
                            l_2.s("binding");
                            errorBinding = null;
                        }
                        errorBinding.loadingView.setVisibility(8);
                        MessageDialog.showError(SetorTarikHomeActivity.access$getContext(SetorTarikHomeActivity.this), error);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            });
            return;
        }
        Toasts.show(this.context, "Maaf tidak ada koneksi internet, sinkronisasi data gagal dilakukan");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        f0.a_2.b(this).e(this.notificationReceiver);
    }

    /**
     * The key code is never checked, so these rules apply to every key. An open drawer is closed
     * and the key consumed. Only when HomeFragment is in the container does default handling run.
     * Otherwise the key selects the item id that the navigation listener maps to HomeFragment.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        ActivitySetorTarikHomeBinding drawerBinding = this.binding;
        ActivitySetorTarikHomeBinding target = null;
        if (drawerBinding == null) {
            l_2.s("binding");
            drawerBinding = null;
        }
        if (drawerBinding.drawerLayout.C(8388611)) {
            ActivitySetorTarikHomeBinding closeBinding = this.binding;
            if (closeBinding == null) {
                l_2.s("binding");
            } else {
                target = closeBinding;
            }
            target.drawerLayout.d(8388611);
            return true;
        } else if (g0().i0(id.te.bisabayar.R.id.fragment_container) instanceof HomeFragment) {
            return super.onKeyDown(i, keyEvent);
        } else {
            ActivitySetorTarikHomeBinding navigationBinding = this.binding;
            if (navigationBinding == null) {
                l_2.s("binding");
            } else {
                target = navigationBinding;
            }
            target.bottomNavigation.setSelectedItemId(2131362528);
            return true;
        }
    }
}
