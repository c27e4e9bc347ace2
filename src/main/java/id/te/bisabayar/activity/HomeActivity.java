/*
 * Hosts the main screen: a bottom navigation bar swaps five tab fragments into one content
 * container, and badges on the chat and history tabs show unread counts. On creation it clears
 * cached product data and loads badge counts from NotifPrefs. When online, it schedules periodic
 * chat and transaction workers and fetches the server config. A successful config response is
 * stored in AppConfig before the tab fragments are built and the home tab is shown. Local
 * broadcasts with action "notif-baru" refresh the badges while the activity lives; the receivers
 * are registered in onCreate and unregistered in onDestroy.
 */
package id.te.bisabayar.activity;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlin.text.StringsKt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelLazy;

import app.network.RequestBuilder;
import app.network.RequestSender;

import app.prefs.AppConfig;
import app.prefs.NotifPrefs;
import app.prefs.ServerUrls;
import app.prefs.UiFactory;

import app.ui.binding.ProgressNavBinding;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.purchase.AccountFragment;
import app.purchase.BaseFragment;
import app.purchase.ChatTabsFragment;
import app.purchase.DashboardInfoFragment;
import app.purchase.TrxHistoryFragment;

import com.google.android.material.badge.BadgeDrawable;

import app.ui.ErrorDialogHelper;


import id.te.bisabayar.R;
import id.te.bisabayar.worker.ChatWorker;
import id.te.bisabayar.worker.TransactionWorker;

import java.util.concurrent.TimeUnit;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ClipboardUtil;
import app.util.ToastUtil;

import viewmodel.HomeViewModel;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

public final class HomeActivity extends BaseActivity {
    /**
     * The five tab fragments stay null until the config request succeeds. They are assigned
     * together in onSuccess, so before that the navigation handler has nothing to show.
     */
    private app.home.BaseFragment homeFragment;
    private AccountFragment paymentFragment;
    private TrxHistoryFragment historyFragment;
    private ChatTabsFragment chatFragment;
    private DashboardInfoFragment profileFragment;
    /**
     * Reacts only to "notif-baru" broadcasts carrying the new-chat extra. An intent carrying both
     * extras updates both badges, because the two receivers share one filter.
     */
    private final BroadcastReceiver notifChatReceiver;
    /**
     * The fragment last put in the container by this class. The navigation handler compares it by
     * identity, so selecting the tab that is already shown does nothing.
     */
    private BaseFragment currentFragment;
    /**
     * Created hidden in onCreate through getOrCreateBadge. They stay null only if the navigation
     * view returns null.
     */
    private BadgeDrawable chatBadge, transactionBadge;
    /**
     * Holds a ViewModelLazy, so the HomeViewModel is created or fetched from the store on the
     * first getViewModel call, not in the constructor.
     */
    private final Lazy viewModel;
    private ProgressNavBinding binding;
    private final BroadcastReceiver notifTransactionReceiver;

    public HomeActivity() {
        HomeActivityViewModelOwnerFactory factoryProducer = new HomeActivityViewModelOwnerFactory(this);
        // The lambdas give, in order, the activity's ViewModelStore, its default factory and its
        // default creation extras. Passing null as the extras producer makes the last one always
        // fall back to the activity defaults.
        Lazy lazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(HomeViewModel.class), new HomeActivityViewModelStoreOwner(this),
                factoryProducer, new HomeActivityViewModelDefaultFactory(null, this));
        this.viewModel = lazy;
        this.notifChatReceiver = new BroadcastReceiver() {
            @Override // android.content.BroadcastReceiver
            public final void onReceive(Context context, Intent intent) {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                // The action comparison ignores case. A missing extra reads as false, so other
                // "notif-baru" broadcasts leave the chat badge alone.
                if (StringsKt.equals(intent.getAction(), "notif-baru", true) && intent.getBooleanExtra("notif-extra-new-chat", false)) {
                    updateChatBadge();
                }
            }
        };
        this.notifTransactionReceiver = new BroadcastReceiver() {
            @Override // android.content.BroadcastReceiver
            public final void onReceive(Context context, Intent intent) {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                // Same pattern as the chat receiver, but keyed on the transaction-status extra.
                if (StringsKt.equals(intent.getAction(), "notif-baru", true) && intent.getBooleanExtra("notif-extra-transaction-status", false)) {
                    updateTransactionBadge();
                }
            }
        };
    }


    /**
     * Sums the stored unread count for every chat category listed in AppConfig and shows it on the
     * chat tab badge. For example, categories with keys a and b holding 2 and 3 give a badge of 5,
     * while a total of 0 hides the badge.
     */
    private void updateChatBadge() {
        int chatCount = 0;
        NotifPrefs notifPrefs = NotifPrefs.get();
        try {
            JSONArray chatCategories = new JSONArray(AppConfig.getInstance().getChatCategory());
            int length = chatCategories.length();
            for (int i = 0; i < length; i++) {
                // getString throws if an entry has no "key". The loop then stops, and the counts
                // summed so far are still applied below.
                String key = chatCategories.getJSONObject(i).getString("key");
                chatCount += notifPrefs.getChatCount(key);
            }
        } catch (JSONException e) {
            // On a parse failure the badge is still updated with the partial sum, which is 0 if
            // the category list itself cannot be parsed.
            e.printStackTrace();
        }

        // Nothing is done when getNumber() on the badge already equals the new count. With no badge the
        // null checks below skip it.
        if (chatBadge == null || chatBadge.getNumber() != chatCount) {
            if (chatBadge != null) {
                chatBadge.setNumber(chatCount);
            }
            if (chatBadge != null) {
                chatBadge.setVisible(chatCount > 0);
            }
        }
    }

    /**
     * Mirrors updateChatBadge with a single stored counter. A count of 0 hides the badge; any
     * positive count shows that number.
     */
    private void updateTransactionBadge() {
        int transactionCount = NotifPrefs.get().getTransactionStatusCount();

        if (transactionBadge == null || transactionBadge.getNumber() != transactionCount) {
            if (transactionBadge != null) {
                transactionBadge.setNumber(transactionCount);
            }
            if (transactionBadge != null) {
                transactionBadge.setVisible(transactionCount > 0);
            }
        }
    }

    private HomeViewModel getViewModel() {
        return (HomeViewModel) viewModel.getValue();
    }

    /**
     * Records the fragment as current before committing, so a second selection of the same tab is
     * skipped even before the transaction has run.
     */
    private void showFragment(BaseFragment fragment) {
        currentFragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Throws if the fragment is null. Callers reach this only after their identity check shows
        // that the fragment differs from currentFragment.
        Intrinsics.checkNotNull(fragment);
        transaction.replace(R.id.layout_content, fragment);
        transaction.commit();
    }

    /**
     * Handles bottom navigation selection and always returns true, so the tapped item becomes the
     * selected one. Before the config arrives, every fragment field and currentFragment are null,
     * so the identity checks match and no tab switches.
     */
    private static final boolean onNavigationItemSelected(HomeActivity HomeActivity, MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(HomeActivity, "this$0");
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        switch (menuItem.getItemId()) {
            case R.id.menu_chat:
                // The chat tab gets a new ChatTabsFragment each time it is entered, so the one built
                // at config time is replaced here.
                if (HomeActivity.chatFragment != HomeActivity.currentFragment) {
                    HomeActivity.chatFragment = new ChatTabsFragment();
                    HomeActivity.showFragment(HomeActivity.chatFragment);
                    BadgeDrawable chatBadge = HomeActivity.chatBadge;
                    // Only the badge is reset here. The per-category counts in NotifPrefs are
                    // untouched, so the next updateChatBadge call sums them again.
                    if ((chatBadge != null ? chatBadge.getNumber() : 0) > 0) {
                        BadgeDrawable chatBadge2 = HomeActivity.chatBadge;
                        if (chatBadge2 != null) {
                            chatBadge2.setNumber(0);
                        }
                        BadgeDrawable chatBadge3 = HomeActivity.chatBadge;
                        if (chatBadge3 != null) {
                            chatBadge3.setVisible(false);
                        }
                    }
                }
                break;
            case R.id.menu_payment:
                AccountFragment paymentFragment = HomeActivity.paymentFragment;
                // Payment, profile, history and home reuse the instances built after the config
                // loaded, so their state survives tab switches.
                if (paymentFragment != HomeActivity.currentFragment) {
                    HomeActivity.showFragment(paymentFragment);
                }
                break;
            case R.id.menu_profile:
                DashboardInfoFragment profileFragment = HomeActivity.profileFragment;
                if (profileFragment != HomeActivity.currentFragment) {
                    HomeActivity.showFragment(profileFragment);
                }
                break;
            case R.id.menu_riwayat:
                TrxHistoryFragment historyFragment = HomeActivity.historyFragment;
                if (historyFragment != HomeActivity.currentFragment) {
                    HomeActivity.showFragment(historyFragment);
                }

                // The stored transaction counter is cleared whenever the history tab is selected,
                // even when it is already shown. This keeps a later updateTransactionBadge from
                // bringing the old number back.
                NotifPrefs.get().clearTransactionStatus();
                BadgeDrawable transactionBadge = HomeActivity.transactionBadge;
                int transactionCount = transactionBadge != null ? transactionBadge.getNumber() : 0;
                if (transactionCount > 0) {
                    BadgeDrawable transactionBadge2 = HomeActivity.transactionBadge;
                    if (transactionBadge2 != null) {
                        transactionBadge2.setNumber(0);
                    }
                    BadgeDrawable transactionBadge3 = HomeActivity.transactionBadge;
                    if (transactionBadge3 != null) {
                        transactionBadge3.setVisible(false);
                    }
                }
                break;
            case R.id.menu_utama:
                BaseFragment homeFragment = HomeActivity.homeFragment;
                if (homeFragment != HomeActivity.currentFragment) {
                    HomeActivity.showFragment(homeFragment);
                }
                break;
        }
        return true;
    }

    /**
     * Enqueues the chat and transaction-status workers as unique periodic work every 15 minutes,
     * the shortest period WorkManager allows. Both workers run only with a network connection.
     */
    private void scheduleBackgroundWorkers() {
        try {
            Constraints networkConstraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

            PeriodicWorkRequest chatWorkRequest = new PeriodicWorkRequest.Builder(ChatWorker.class, 15, TimeUnit.MINUTES)
                    .setInitialDelay(0, TimeUnit.MINUTES)
                    .setConstraints(networkConstraints)
                    .build();

            // REPLACE cancels any queued work under the same name and enqueues this request, so
            // every onCreate restarts the schedule with no initial delay.
            WorkManager.getInstance(this).enqueueUniquePeriodicWork("chat-worker-request", ExistingPeriodicWorkPolicy.REPLACE, chatWorkRequest);

            PeriodicWorkRequest transactionWorkRequest = new PeriodicWorkRequest.Builder(TransactionWorker.class, 15, TimeUnit.MINUTES)
                    .setInitialDelay(0, TimeUnit.SECONDS)
                    .setConstraints(networkConstraints)
                    .build();

            WorkManager.getInstance(this).enqueueUniquePeriodicWork("transaction-status-worker", ExistingPeriodicWorkPolicy.REPLACE, transactionWorkRequest);
        } catch (Exception e) {
            // A failure while scheduling is only logged. The config request in onCreate still
            // runs.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The check reads the fragment actually in the container, not currentFragment. When the
        // home tab or nothing is shown, back leaves the activity.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.layout_content);
        if (currentFragment == null || currentFragment instanceof app.home.BaseFragment) {
            super.onBackPressed();
        } else {
            ProgressNavBinding progressNavBinding = binding;
            if (progressNavBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                // Selecting the home item fires the navigation listener, which swaps the home
                // fragment in. Back from any other tab therefore returns home instead of closing.
                progressNavBinding.bottomNav.setSelectedItemId(R.id.menu_utama);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ProgressNavBinding inflate = ProgressNavBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        // The binding has to be assigned before any later step in this method, since each one
        // reads the field and throws if it is unset.
        binding = inflate;
        ProgressNavBinding progressNavBinding = binding;
        if (progressNavBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            progressNavBinding = null;
        }
        setContentView(progressNavBinding.getRoot());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        ProgressNavBinding progressNavBinding3 = binding;
        if (progressNavBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            progressNavBinding3 = null;
        }
        progressNavBinding3.bottomNav.setLabelVisibilityMode(1);
        HomeActivity HomeActivity = this;
        ProgressNavBinding progressNavBinding4 = binding;
        if (progressNavBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            progressNavBinding4 = null;
        }
        // The listener receives this activity explicitly, because onNavigationItemSelected is
        // static.
        progressNavBinding4.bottomNav.setOnItemSelectedListener(item -> onNavigationItemSelected(HomeActivity, item));
        // The cached product, operator and price lists are emptied on every creation of this
        // activity.
        prefs.setProductListCache("");
        prefs.setOperatorListCache("");
        prefs.setPriceListCache("");

        // Each config entry of type "custom-voucher" also has its per-category product cache
        // emptied. optString gives an empty category name when the field is absent.
        JSONArray customVouchers = AppConfig.getInstance().filterTransactionsByType("custom-voucher");
        try {
            for (int i = 0, len = customVouchers.length(); i < len; i++) {
                prefs.setCategoryProductCache(customVouchers.getJSONObject(i).optString("category"), "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ProgressNavBinding progressNavBinding5 = binding;
        if (progressNavBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            progressNavBinding5 = null;
        }
        // The badges are made hidden first, so a zero count from the update calls below leaves
        // nothing visible.
        chatBadge = progressNavBinding5.bottomNav.getOrCreateBadge(R.id.menu_chat);
        if (chatBadge != null) {
            chatBadge.setVisible(false);
        }

        ProgressNavBinding progressNavBinding6 = binding;
        if (progressNavBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            progressNavBinding6 = null;
        }
        transactionBadge = progressNavBinding6.bottomNav.getOrCreateBadge(R.id.menu_riwayat);
        if (transactionBadge != null) {
            transactionBadge.setVisible(false);
        }

        // The initial counts come from stored prefs, so badges are correct before any broadcast
        // arrives.
        updateChatBadge();
        updateTransactionBadge();

        IntentFilter filter = new IntentFilter("notif-baru");
        // One filter serves both receivers; each receiver filters further by its own extra.
        LocalBroadcastManager.getInstance(this).registerReceiver(notifChatReceiver, filter);
        LocalBroadcastManager.getInstance(this).registerReceiver(notifTransactionReceiver, filter);

        // When offline, no workers are scheduled and no config is fetched, so the tab fragments
        // are never built and the container stays empty.
        if (network.isConnected()) {
            scheduleBackgroundWorkers();

            ProgressNavBinding progressNavBinding7 = binding;
            if (progressNavBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                progressNavBinding7 = null;
            }
            // The progress bar stays visible until either callback hides it.
            progressNavBinding7.progressBar.setVisibility(View.VISIBLE);

            new RequestSender().sendAsync(context, ServerUrls.get().getConfigUrl(), new RequestBuilder(context).createBaseParams("config"), new RequestSender.ResponseCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Intrinsics.checkNotNullParameter(response, "response");
                    try {
                        ProgressNavBinding progressNavBinding8 = binding;
                        if (progressNavBinding8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            progressNavBinding8 = null;
                        }
                        progressNavBinding8.progressBar.setVisibility(View.GONE);
                        // Any non-zero error_code shows a dialog and returns before anything is
                        // stored, so the fragments are not created in that case.
                        if (response.getInt("error_code") != 0) {
                            ErrorDialogHelper.buildErrorDialog(HomeActivity.this.context, response);
                            return;
                        }

                        AppConfig appConfig = AppConfig.getInstance();
                        // The getX calls throw JSONException when a key is missing. The catch
                        // below then shows the message, keeping the values stored before the
                        // failing key and skipping everything after it.
                        appConfig.setChatCategory(response.getJSONArray("chat_category").toString());
                        appConfig.setMenu(response.getJSONArray("menu2").toString());

                        JSONObject formatMsg = response.getJSONObject("format_msg");
                        appConfig.setComplaint(formatMsg.getString("komplain"));
                        appConfig.setDeposit(formatMsg.getString("deposit"));
                        appConfig.setKonfirmasi(formatMsg.getString("konfirmasi"));
                        appConfig.setTransfer(formatMsg.getString("transfer"));
                        appConfig.setDepositHapus(formatMsg.getString("deposit_hapus"));

                        JSONObject configObj = response.getJSONObject("config");
                        appConfig.setMinimalDeposit(configObj.getString("minimal_deposit"));
                        appConfig.setMaximalDeposit(configObj.getString("maximal_deposit"));
                        appConfig.setDepositList(configObj.getJSONArray("list_deposit").toString());
                        appConfig.setWhatsappServer(configObj.getString("whatsapp_server"));
                        appConfig.setEmailServer(configObj.getString("email_server"));
                        appConfig.setPhoneServer(configObj.getString("phone_server"));
                        appConfig.setBankList(configObj.getJSONArray("list_bank").toString());
                        appConfig.setLogoHeader(configObj.getString("logo_header"));
                        // The optX calls fall back to their defaults, for example a chat interval
                        // of 15 and a mutasi interval of 30, instead of failing.
                        appConfig.setChatInterval(configObj.optInt("chat_interval", 15));
                        appConfig.setInfoComingSoon(configObj.getString("info_coming_son"));
                        appConfig.setMutasiInterval(configObj.optInt("mutasi_interval", 30));

                        JSONArray localPortArr = configObj.optJSONArray("list_local_port");
                        // An absent port list is stored as an empty string rather than the text of
                        // a JSON array.
                        appConfig.setLocalPortList(localPortArr != null ? localPortArr.toString() : "");
                        appConfig.setUrlRedirect(configObj.optString("url_redirect"));

                        appConfig.setStrukFormat(response.getJSONObject("struk_format").toString());
                        appConfig.setStrukCustomAdmin(response.getJSONArray("struk_custome_admin").toString());
                        appConfig.setStrukCustomHargaMin(response.getString("struk_custome_harga_min"));
                        appConfig.setStrukCustomHargaMax(response.getString("struk_custome_harga_max"));
                        appConfig.setDefaultMenuCount(configObj.optInt("jumlah_menu_default", 7));

                        JSONObject printerConfig = response.optJSONObject("config_printer");
                        // The printer settings are written only when the block exists, so
                        // previously stored values remain otherwise.
                        if (printerConfig != null) {
                            appConfig.setPrinterDpi(printerConfig.optString("printer_dpi", ""));
                            appConfig.setPrinterWidthMm(printerConfig.optString("printer_width_mm", ""));
                            appConfig.setPrinterCharsPerLine(printerConfig.optString("printer_nbr_characters_per_line", ""));
                        }

                        appConfig.setRunningText(response.getString("running_text"));
                        appConfig.setBillProduct(response.getJSONArray("bill_product").toString());
                        appConfig.setHomeTheme(response.optString("home_theme", "classic"));
                        appConfig.setPulsaTheme(response.optString("pulsa_theme", "v1"));
                        appConfig.setVoucherTheme(response.optString("voucher_theme", "v1"));
                        appConfig.setV2Slogan(response.optString("v2_slogan", "Bayar Disini Aja!"));
                        appConfig.setHomeIconStyle(response.optString("home_icon_style"));

                        // Initialize fragments
                        homeFragment = UiFactory.INSTANCE.createPageFactory();
                        // The fragments are created only after the config above has been written
                        // to AppConfig.
                        paymentFragment = new AccountFragment();
                        historyFragment = new TrxHistoryFragment();
                        chatFragment = new ChatTabsFragment();
                        profileFragment = new DashboardInfoFragment();

                        // Start with home fragment
                        currentFragment = homeFragment;
                        BaseFragment fragment = currentFragment;
                        // The factory result may be null. In that case nothing is committed and
                        // the container stays empty.
                        if (fragment != null) {
                            HomeActivity.this.getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.layout_content, fragment)
                                    .commit();
                        }

                        // Observers of the view model receive the raw response only after
                        // AppConfig holds the new values and the home fragment transaction has
                        // been committed.
                        HomeActivity.this.getViewModel().getConfigResponse().setValue(response);

                        // The offer appears at most once: the flag is cleared right after the
                        // dialog is shown, whichever button the user picks.
                        if (HomeActivity.this.prefs.shouldOfferFingerprint()) {
                            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(HomeActivity.this.context)
                                    .setTitle("Pengenalan Sidik Jari")
                                    .setMessage("Aktifkan fitur pengenalan sidik jari, agar data Anda lebih aman. Anda dapat mengubahnya pada lain waktu di menu Akun -> Sidik Jari")
                                    .setNegativeButton("Lain kali", null)
                                    .setPositiveButton("Aktifkan", (dialogInterface, i) ->
                                            HomeActivity.this.startActivity(
                                                    new Intent(HomeActivity.this.context, SidikJariActivity.class)));
                            alertDialogBuilder.show();
                            HomeActivity.this.prefs.setShouldOfferFingerprint(false);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse or UI failure in this callback ends up here, after the
                        // progress bar has already been hidden.
                        ToastUtil.show(HomeActivity.this.context, e.getMessage());
                    }
                }

                @Override
                public void onError(String error) {
                    Intrinsics.checkNotNullParameter(error, "error");
                    try {
                        ProgressNavBinding progressNavBinding8 = binding;
                        if (progressNavBinding8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            progressNavBinding8 = null;
                        }
                        // On a request error only the message is shown. The fragments are not
                        // built, so the content area stays empty.
                        progressNavBinding8.progressBar.setVisibility(View.GONE);
                        ToastUtil.show(HomeActivity.this.context, error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            // Offline users see this message instead of a progress bar, and the cleared caches are
            // not refilled.
            ClipboardUtil.showMessage(context, "Maaf tidak ada koneksi internet, sinkronisasi data gagal dilakukan");
        }

        // This check runs whether or not the device is online, using whatever AppConfig already
        // holds.
        if (AppConfig.getInstance().hasNewPrivacyVersion()) {
            try {
                startActivity(new Intent(context, TNCActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate, so each one is unregistered exactly once
        // here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notifChatReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notifTransactionReceiver);
    }
}
