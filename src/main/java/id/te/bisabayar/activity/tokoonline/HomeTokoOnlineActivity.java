/*
 * Builds the online shop's home screen once the user has a session. onCreate sets up a Google
 * sign-in client and, when the network is connected, posts a "config" request to the e-commerce
 * URL. It stores categories, sort options, couriers, payments and other lists in ConfigStore, then
 * calls isSessionValid() to choose between building the main UI and showing a login-provider
 * dialog. That dialog's buttons carry their LoginProvider as a tag and route a click to app login,
 * Google sign-in or phone verification. The main UI is a bottom navigation bar that swaps four
 * fragments into one container, and currentFragment drives the action bar elevation and search
 * mode.
 */
package id.te.bisabayar.activity.tokoonline;

import app.network.ApiRequest;
import api.AuthApi;

import app.purchase.BaseFragment;

import app.shop.ui.AuctionCategoryFragment;
import app.shop.ui.CategoryFragment;
import app.shop.ui.MarketTabsFragment;
import app.shop.ui.ProfileFragment;

import app.prefs.ServerUrls;
import config.ConfigStore;
import store.SessionManager;

import app.ui.ErrorDialogHelper;

import app.util.AppLogger;
import app.util.ClipboardUtil;
import app.util.ToastUtil;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationBarView;

import id.te.bisabayar.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"InflateParams", "SetTextI18n"})
public class HomeTokoOnlineActivity extends AbstractSearchActivity {
    private BottomNavigationView bottomNavigation;
    private View fragmentContainer;
    // The fragment last put in the container; switchFragment compares it with the incoming one
    // before overwriting it, and the bottom navigation uses it to ignore taps on the tab already
    // shown.
    private BaseFragment currentFragment;
    // Makes setupMainUi run only once, although the config response, onResume and the Google login
    // confirmation can each reach it.
    private boolean uiInitialized = false;
    private ActionBar actionBar;
    // Passed back to the action bar when leaving MarketTabsFragment. onCreate replaces a zero
    // reading with appUtil.dp(4).
    private float defaultElevation = 0;
    // The first onResume follows onCreate, which loads the config itself
    private boolean skipNextResume = true;

    // Closes the provider dialog if it is open, then builds the main UI; repeat calls only close
    // the dialog because setupMainUi ignores them.
    private void dismissDialogAndSetup() {
        if (providerDialog != null && providerDialog.isShowing()) {
            providerDialog.dismiss();
        }
        setupMainUi();
    }

    private GoogleSignInClient googleSignInClient;
    private Dialog providerDialog;

    // One entry of the login-provider JSON array; key chooses the login route in onProviderClicked
    // and is compared ignoring case, so "Google" and "google" both select Google sign-in.
    private static class LoginProvider {
        private String name, key, logo;

        LoginProvider(String name, String key, String logo) {
            this.name = name;
            this.key = key;
            this.logo = logo;
        }

        String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        /**
         * Both "bisabayar" and "app" select the app's own account login.
         */
        boolean isBisabayar() {
            return key.equalsIgnoreCase("bisabayar") || key.equalsIgnoreCase("app");
        }

        boolean isGoogle() {
            return key.equalsIgnoreCase("google");
        }

        boolean isPhone() {
            return key.equalsIgnoreCase("phone");
        }
    }

    // One listener shared by every provider button; the clicked provider is read back from the
    // view's tag.
    private View.OnClickListener providerClickListener = this::onProviderClicked;

    private AuthApi authApi;

    // Positive action of the phone dialog: the typed number goes to
    // GuestVerificationByPhoneActivity as the "phone" extra.
    private void startPhoneVerification(MaterialDialog dialog, DialogAction action) {
        EditText inputPhone = dialog.getInputEditText();
        startActivity(new Intent(context, GuestVerificationByPhoneActivity.class)
                .putExtra("phone", inputPhone.getText().toString()));
    }

    // For the app login, a logged-in user is logged out by clearing the session and restarting
    // this activity, while a logged-out user goes to the auth activity flagged to finish only on
    // success. Google signs out first so that an earlier chosen account is not reused, then starts
    // sign-in with request code 2, which onActivityResult handles. Phone opens an input dialog. A
    // key matching none of these does nothing.
    private void onProviderClicked(View view) {
        LoginProvider provider = (LoginProvider) view.getTag();
        if (provider.isBisabayar()) {
            if (prefs.isLoggedIn()) {
                SessionManager.getInstance().clearSession(prefs);
                // A fresh instance runs onCreate again, so the config load and the session check
                // start over.
                startActivity(new Intent(HomeTokoOnlineActivity.this, HomeTokoOnlineActivity.class));
                HomeTokoOnlineActivity.this.finish();
            } else {
                startActivity(new Intent(context, appUtil.getAuthActivityClass()).putExtra("finish_only_when_success", true));
            }
        } else if (provider.isGoogle()) {
            googleSignInClient.signOut();
            Intent signInIntent = googleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, 2);
        } else if (provider.isPhone()) {
            new MaterialDialog.Builder(HomeTokoOnlineActivity.this)
                    .title("Input No HP")
                    .input("No HP", "", false, (dialogInterface, charSequence) -> {
                    })
                    .inputType(InputType.TYPE_CLASS_PHONE)
                    .negativeText("Batal")
                    .positiveText("Lanjutkan")
                    .onPositive(this::startPhoneVerification)
                    .show();
        }
    }

    // Replaces the shown fragment. The action bar's elevation gets 0 on entering MarketTabsFragment and
    // defaultElevation on leaving it. Search mode is turned off on entering the auction tab and
    // back on when leaving it. Moves between other tabs leave it as it is.
    private void switchFragment(BaseFragment fragment) {
        if (fragment instanceof MarketTabsFragment) {
            if (actionBar != null)
                actionBar.setElevation(0f);
        } else if (actionBar != null && currentFragment instanceof MarketTabsFragment) {
            actionBar.setElevation(defaultElevation);
        }
        // Example: Categories to Auction turns search mode off, Auction to Profile turns it back
        // on, and Categories to Profile changes nothing.
        if (fragment instanceof AuctionCategoryFragment) {
            if (!(currentFragment instanceof AuctionCategoryFragment)) {
                setSearchMode(false);
            }
        } else {
            if (currentFragment instanceof AuctionCategoryFragment) {
                setSearchMode(true);
            }
        }
        // Updated only after the checks above, which need the fragment being left.
        currentFragment = fragment;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(fragmentContainer.getId(), fragment)
                .commit();
    }

    // Handles the auth API's response to a Google login. Only a code of "ok", in any case, stores
    // data.token_session as the session token, along with the account's email and display name and
    // the login type "google". It then shows data.info with a confirm action that builds the UI.
    // Any other code is ignored here, and a missing key throws JSONException to the caller.
    private void handleGoogleLoginResponse(GoogleSignInAccount object, JSONObject jsonObject) throws JSONException {
        if (jsonObject.getString("code").equalsIgnoreCase("ok")) {
            JSONObject data = jsonObject.getJSONObject("data");
            String info = data.getString("info");
            SessionManager sessionManager = SessionManager.getInstance();
            sessionManager.setToken(data.getString("token_session"));
            sessionManager.setEmail(object.getEmail());
            sessionManager.setName(object.getDisplayName());
            sessionManager.setLoginType("google");
            ClipboardUtil.showInfoWithAction(context, info, this::onSuccessDialogConfirmed);
        }
    }

    private void onSuccessDialogConfirmed(DialogInterface dialog, int id) {
        dismissDialogAndSetup();
    }

    // Replaces the loading layout with the main layout. The categories fragment is committed
    // directly rather than through switchFragment, so startup changes neither the elevation nor
    // the search mode.
    private void setupMainUi() {
        if (!uiInitialized) {
            setContentView(R.layout.activity_home_toko_online);
            fragmentContainer = findViewById(R.id.fragment_container);
            bottomNavigation = findViewById(R.id.bottom_navigation);
            bottomNavigation.setOnItemSelectedListener(this::onBottomNavItemSelected);
            bottomNavigation.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
            currentFragment = new CategoryFragment();
            getSupportFragmentManager().beginTransaction().replace(fragmentContainer.getId(), currentFragment).commit();
            // The market tab gets a visible badge with the fixed number 3.
            BadgeDrawable drawable = bottomNavigation.getOrCreateBadge(R.id.menu_market_tabs);
            drawable.setVisible(true);
            drawable.setNumber(3);
            uiInitialized = true;
        }
    }

    // A tab creates a new fragment only when a different type is shown, so reselecting the current
    // tab keeps its fragment and state. Returning true lets the bar mark the tapped item as
    // selected.
    private boolean onBottomNavItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_categories:
                if (!(currentFragment instanceof CategoryFragment)) {
                    switchFragment(new CategoryFragment());
                }
                break;
            case R.id.menu_market_tabs:
                if (!(currentFragment instanceof MarketTabsFragment)) {
                    switchFragment(new MarketTabsFragment());
                }
                break;
            case R.id.menu_auction:
                if (!(currentFragment instanceof AuctionCategoryFragment)) {
                    switchFragment(new AuctionCategoryFragment());
                }
                break;
            case R.id.menu_profile:
                if (!(currentFragment instanceof ProfileFragment)) {
                    switchFragment(new ProfileFragment());
                }
                break;
        }
        return true;
    }

    @Override
    protected boolean isLelangMode() {
        return true;
    }

    @Override
    protected boolean hasSearchBar() {
        return true;
    }

    // Creates the dialog once and reuses it, but clears and rebuilds its buttons on each call from
    // ConfigStore's login-provider JSON, so repeated calls from onResume do not duplicate buttons.
    // Every entry needs name, key and logo; a parse error ends the loop and keeps the buttons made
    // so far, and the dialog is still shown. An empty provider string leaves the dialog with no
    // buttons.
    public void showLoginProviders() {
        if (providerDialog == null) {
            providerDialog = new Dialog(HomeTokoOnlineActivity.this);
            providerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            providerDialog.setContentView(R.layout.dialog_providers);
            // Cancelling the dialog finishes the whole activity.
            providerDialog.setOnCancelListener(this::onProviderDialogCancelled);
        }
        LinearLayout list = providerDialog.findViewById(R.id.provider_list);
        list.removeAllViews();
        try {
            String providers = ConfigStore.getInstance().getLoginProviders();
            if (providers.length() > 0) {
                JSONArray array = new JSONArray(providers);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    LoginProvider provider = new LoginProvider(obj.getString("name"), obj.getString("key"), obj.getString("logo"));
                    LayoutInflater inflater = this.getLayoutInflater();
                    MaterialButton providerButton = (MaterialButton) inflater.inflate(R.layout.item_login_provider, list, false);
                    list.addView(providerButton);
                    // Puts the provider logo into the button's icon. Only onResourceReady changes
                    // the button; the clear and failure callbacks leave it as it is.
                    CustomViewTarget iconTarget = new CustomViewTarget(providerButton) {
                        @Override
                        protected void onResourceCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            setIconDrawable((Drawable) resource, transition);
                        }

                        public void setIconDrawable(@NonNull Drawable resource, @Nullable Transition transition) {
                            ((MaterialButton) getView()).setIcon(resource);
                        }
                    };
                    RequestBuilder<Drawable> requester = Glide.with(this)
                            .load(provider.getLogo())
                            .placeholder(R.drawable.ic_placeholder);
                    requester.into(iconTarget);
                    // App-login entries are titled "Login " plus the app name instead of the
                    // configured name.
                    String title = provider.isBisabayar() ? "Login " + getString(R.string.app_name) : provider.getName();
                    providerButton.setText(title);
                    providerButton.setTag(provider);
                    providerButton.setOnClickListener(providerClickListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog may already be open from an earlier call, for example when onResume runs
        // again without a session.
        if (!providerDialog.isShowing()) {
            providerDialog.show();
        }
    }

    private void onProviderDialogCancelled(DialogInterface dialog) {
        HomeTokoOnlineActivity.this.finish();
    }

    // Acts only on a successful result for request code 2; a cancelled Google sign-in does
    // nothing, and the provider dialog stays open. The account id is sent to authApi.login as the
    // "google" credential, and handleGoogleLoginResponse handles the reply. A failed account
    // lookup shows its status code in an error dialog.
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the Google sign-in intent
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                AppLogger.log("Gugel:" + account.getId());
                authApi.login("google", account.getId(), "", "", jsonObject -> HomeTokoOnlineActivity.this.handleGoogleLoginResponse(account, jsonObject));
            } catch (ApiException ex) {
                ex.printStackTrace();
                AppLogger.log("signInResult:failed code=" + ex.getStatusCode());
                ClipboardUtil.showError(HomeTokoOnlineActivity.this, "Login menggunakan google gagal\nError code: " + ex.getStatusCode());
            }
        }
    }

    // Back leaves the activity only from the categories tab; from any other tab it selects the
    // categories item, and the navigation listener then shows a new CategoryFragment. Before
    // setupMainUi has run, the container and bar are unset, and the resulting exception falls back
    // to the default back handling.
    @Override
    public void onBackPressed() {
        try {
            if (getSupportFragmentManager().findFragmentById(fragmentContainer.getId()) instanceof CategoryFragment) {
                super.onBackPressed();
            } else {
                bottomNavigation.setSelectedItemId(R.id.menu_categories);
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }

    // The action bar's elevation is read here, before any fragment sets it to 0. The config
    // request runs only when connected; offline, a toast is shown and neither the main UI nor the
    // provider dialog appears until a later onResume checks the session.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_brand_orange);
            defaultElevation = actionBar.getElevation();
            if (defaultElevation == 0) {
                defaultElevation = appUtil.dp(4);
            }
        }
        authApi = new AuthApi(HomeTokoOnlineActivity.this);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestProfile()
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        if (network.isConnected()) {
            showProgressMessage("Menyiapkan data, silakan tunggu..");
            AndroidNetworking.post(ServerUrls.get().getEcommerceUrl())
                    .addHeaders(new ApiRequest(HomeTokoOnlineActivity.this).build("config"))
                    .doNotCacheResponse()
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onError(ANError e) {
                            try {
                                hideProgressDialog();
                                ErrorDialogHelper.showApiError(context, e);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            try {
                                hideProgressDialog();
                                // Each list is stored as its JSON string. A missing key throws
                                // JSONException, which shows the parse-error toast and leaves the
                                // later values unstored and the UI unbuilt.
                                if (jsonObject.getString("code").equalsIgnoreCase("ok")) {
                                    JSONObject obj = jsonObject.getJSONObject("data");
                                    ConfigStore config = ConfigStore.getInstance();
                                    config.setCategories(obj.getJSONArray("category").toString());
                                    config.setSortOptions(obj.getJSONArray("sort").toString());
                                    config.setPerPage(obj.getJSONObject("config").getInt("per_page"));
                                    config.setCouriers(obj.getJSONArray("courier").toString());
                                    config.setPayments(obj.getJSONArray("payment").toString());
                                    config.setStatuses(obj.getJSONArray("status_trx").toString());
                                    config.setAccountTypes(obj.getJSONArray("account_type").toString());
                                    // A valid session gets the main UI; otherwise the provider
                                    // dialog covers the loading state.
                                    if (isSessionValid()) {
                                        dismissDialogAndSetup();
                                    } else {
                                        showLoginProviders();
                                    }
                                } else {
                                    ToastUtil.show(context, "Gagal mengambil data");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.show(context, "Error memparsing data: " + e.getMessage());
                            }
                        }
                    });
        } else {
            ToastUtil.showNoNetwork(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home button opens the app home when logged in and the auth screen otherwise, with
        // CLEAR_TOP so an instance already on the stack is reused, and then finishes this
        // activity.
        if (item.getItemId() == android.R.id.home) {
            startActivity(
                    new Intent(
                            HomeTokoOnlineActivity.this,
                            prefs.isLoggedIn() ? appUtil.getHomeActivityClass() : appUtil.getAuthActivityClass()
                    ).addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
            );
            HomeTokoOnlineActivity.this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume comes right after onCreate, whose config response already decides
        // between the UI and the dialog.
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        // Later resumes, such as a return from the auth or phone verification screen, check the
        // session again. A valid session closes the dialog and builds the UI if needed; otherwise
        // the provider dialog is rebuilt and shown.
        if (isSessionValid()) {
            dismissDialogAndSetup();
        } else {
            showLoginProviders();
        }
    }
}
