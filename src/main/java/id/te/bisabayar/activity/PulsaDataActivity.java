/*
 * Takes a destination phone number and loads the products that can be bought for it, showing them
 * as tabs. The number can be typed, picked from contacts, scanned from a QR code, spoken, or
 * chosen from favorites, and each source appends its text to the input through TextViewHelper.
 * checkPulsa checks the input and connectivity and hides the previous results. It then posts a
 * "pulsa_check" request with destination and category. On success it fills a TabPagerAdapter with
 * one ProductBaseFragment per product group and gives each tab a custom view. createHeaderView
 * builds the layout, registers the contact launchers and reads the intent extras, and onClick
 * routes the check and contacts buttons.
 */
package id.te.bisabayar.activity;

import app.network.RequestBuilder;
import app.network.RequestSender;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import app.adapter.TabPagerAdapter;
import app.contract.PickContactContract;
import app.prefs.UiFactory;
import app.purchase.ProductBaseFragment;
import http.HttpClient;
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import app.ui.ErrorDialogHelper;
import app.util.CarrierLogoResolver;
import app.util.TextViewHelper;
import app.util.ToastUtil;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.bumptech.glide.request.RequestOptions;

import id.te.bisabayar.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PulsaDataActivity extends BalanceActivity {


    private EditText phoneInput;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private TabPagerAdapter pagerAdapter;

    /**
     * Sent with every check request; createHeaderView turns a missing "category" extra into "", so
     * after that it is never null.
     */
    private String category;

    private View contactsButton;

    private View checkButton;

    private View loadingView;

    /**
     * Assigned in createHeaderView, not at construction, so it stays null until the header has
     * been built.
     */
    private ActivityResultLauncher contactPermissionLauncher;

    private ActivityResultLauncher contactPickerLauncher;

    private ImageView iconImage;

    /**
     * Each of these three launchers feeds the returned text into phoneInput and does nothing on
     * cancel or missing data.
     */
    private final ActivityResultLauncher qrScanLauncher =
            registerForActivityResult(new StartActivityForResult(), result -> onQrScanResult((ActivityResult) result));

    private final ActivityResultLauncher speechLauncher =
            registerForActivityResult(new StartActivityForResult(), result -> onSpeechResult((ActivityResult) result));

    private final ActivityResultLauncher favoriteLauncher =
            registerForActivityResult(new StartActivityForResult(), result -> onFavoriteResult((ActivityResult) result));

    /**
     * Static accessors used by the anonymous response callback in checkPulsa to reach the views
     * and adapter it updates.
     */
    static TabPagerAdapter getPagerAdapter(PulsaDataActivity pulsaDataActivity) {
        return pulsaDataActivity.pagerAdapter;
    }

    static ImageView getIconImage(PulsaDataActivity pulsaDataActivity) {
        return pulsaDataActivity.iconImage;
    }

    static View getLoadingView(PulsaDataActivity pulsaDataActivity) {
        return pulsaDataActivity.loadingView;
    }

    static ViewPager getViewPager(PulsaDataActivity pulsaDataActivity) {
        return pulsaDataActivity.viewPager;
    }

    static TabLayout getTabLayout(PulsaDataActivity pulsaDataActivity) {
        return pulsaDataActivity.tabLayout;
    }

    private void onQrScanResult(ActivityResult activityResult) {
        Intent data = activityResult.getData();
        if (activityResult.getResultCode() == RESULT_OK && data != null) {
            // The QR scanner returns its decoded text under "hasil_intent".
            String stringExtra = data.getStringExtra("hasil_intent");
            TextViewHelper.appendSuffixToInput(phoneInput, stringExtra);
        }
    }

    /**
     * Only the top recognition candidate is used, with spaces removed, so a spoken "0812 3456" is
     * appended as "08123456"; an empty or missing list leaves the input unchanged.
     */
    private void onSpeechResult(ActivityResult activityResult) {
        Intent data = activityResult.getData();
        if (activityResult.getResultCode() == RESULT_OK && data != null) {
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("android.speech.extra.RESULTS");
            if (stringArrayListExtra != null) {
                if (!stringArrayListExtra.isEmpty()) {
                    String string = stringArrayListExtra.get(0);
                    TextViewHelper.appendSuffixToInput(phoneInput, string.replaceAll(" ", ""));
                }
            }
        }
    }

    private void onFavoriteResult(ActivityResult activityResult) {
        Intent data = activityResult.getData();
        if (activityResult.getResultCode() == RESULT_OK && data != null) {
            String hasilIntent = data.getStringExtra("hasil_intent");
            TextViewHelper.appendSuffixToInput(phoneInput, hasilIntent);
        }
    }

    private void onEndIconClick(View v) {
        appUtil.clearText(phoneInput);
    }

    /**
     * actionId 6 is EditorInfo.IME_ACTION_DONE: pressing Done on the keyboard runs the check and
     * consumes the event, and any other action returns false for default handling.
     */
    private boolean onDestinationEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 6) {
            checkPulsa();
            return true;
        }
        return false;
    }

    private void onFavoriteClick(View view) {
        favoriteLauncher.launch(new Intent(context, DaftarFavoritActivity.class));
    }

    private void onScanClick(View view) {
        qrScanLauncher.launch(new Intent(context, PindaiKodeQrActivity.class));
    }

    /**
     * Starts the system speech recognizer with an Indonesian free-form model. If no recognizer can
     * handle the intent, launch throws, and the message is shown as a toast instead of crashing.
     */
    private void onVoiceSearchClick(View view) {
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        intent.putExtra("android.speech.extra.LANGUAGE", "id-ID");
        intent.putExtra("android.speech.extra.PROMPT", "Katakan sesuatu!");
        try {
            this.speechLauncher.launch(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "Error " + e.getMessage());
        }
    }

    /**
     * A grant opens the contact picker at once. A denial shows a dialog whose "Izinkan" button
     * opens the app's settings page.
     */
    private void onContactPermissionResult(Boolean granted) {
        if (granted) {
            pickContact();
        } else {
            new MaterialAlertDialogBuilder(context).setTitle("Gagal").setMessage("Izin akses kontak ditolak, Anda tidak dapat mengakses kontak").setNegativeButton("Tutup", null).setPositiveButton("Izinkan", (dialogInterface, i) -> openAppSettings(dialogInterface, i)).show();
        }
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        Intent it = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        it.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(it);
    }

    /**
     * A null URI, as from a cancelled pick, is ignored. The cursor is closed in finally even if
     * reading the row throws.
     */
    private void onContactPicked(Uri uri) {
        if (uri != null) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // "data1" is the phone-number column of a contact phone row; trimming and
                        // removing dashes and spaces turns " 0812-3456 789 " into "08123456789".
                        String number = cursor.getString(cursor.getColumnIndex("data1"));
                        number = number.trim();
                        number = number.replaceAll("-", "");
                        number = number.replaceAll(" ", "");
                        TextViewHelper.appendSuffixToInput(phoneInput, number);
                        phoneInput.requestFocus();
                        // The 400 ms delay lets the focus request take effect before the keyboard
                        // is shown and the check runs.
                        phoneInput.postDelayed(() -> showKeyboardAndCheck(), 400L);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
    }

    private void showKeyboardAndCheck() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
        if (inputMethodManager != null) {
            // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
            inputMethodManager.showSoftInput(phoneInput, 1);
        }
        checkPulsa();
    }

    private void pickContact() {
        // The picker contract takes no input, so null is passed.
        this.contactPickerLauncher.launch(null);
    }

    private void checkPulsa() {
        // The empty check uses getDestination, so input made only of spaces counts as empty.
        if (getDestination().isEmpty()) {
            ToastUtil.showToast(this, "Silakan masukkan nomor tujuan Anda");
            return;
        }
        if (!network.isConnected()) {
            ToastUtil.showNoInternet(this);
            return;
        }

        // Old results are cleared and hidden before the request, so stale tabs never show while
        // the loading view spins.
        iconImage.setImageBitmap(null);
        this.pagerAdapter.clearPages();
        iconImage.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        HttpClient.prepare();

        HashMap params = new RequestBuilder(this).createBaseParams("pulsa_check");
        params.put("destination", getDestination());
        params.put("category", this.category);
        // The callback runs against this activity's views, so the success path updates the header
        // that createHeaderView built.
        new RequestSender().sendAsync(this, this.session.getPulsaCheckUrl(), params, new RequestSender.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // The loading view is hidden first so it disappears on both the error and the
                    // success path.
                    PulsaDataActivity.getLoadingView(PulsaDataActivity.this).setVisibility(View.GONE);
                    // Any nonzero error_code shows the server's error dialog and leaves the icon
                    // and tabs hidden.
                    if (response.getInt("error_code") != 0) {
                        ErrorDialogHelper.buildErrorDialog(PulsaDataActivity.this.context, response);
                        return;
                    }
                    PulsaDataActivity.getIconImage(PulsaDataActivity.this).setVisibility(View.VISIBLE);
                    PulsaDataActivity.getTabLayout(PulsaDataActivity.this).setVisibility(View.VISIBLE);
                    PulsaDataActivity.getViewPager(PulsaDataActivity.this).setVisibility(View.VISIBLE);

                    String imageUrl = response.getString("icon");
                    // The placeholder is picked from the icon URL by CarrierLogoResolver and stays
                    // on screen until Glide finishes loading the image.
                    Glide.with(PulsaDataActivity.this) // Inisialisasi Glide
                            .load(imageUrl)                      // Muat gambar
                            .apply(new RequestOptions().placeholder(CarrierLogoResolver.getCarrierLogoRes(imageUrl))) // Terapkan opsi tambahan
                            .into(PulsaDataActivity.getIconImage(PulsaDataActivity.this));           // Target ImageView

                    // A missing or empty "result" array leaves the tab area visible but empty, and
                    // the keyboard is not hidden.
                    JSONArray products = response.optJSONArray("result");
                    if (products != null && products.length() > 0) {

                        ArrayList fragments = new ArrayList();
                        // Each product entry becomes one fragment. The whole entry JSON goes in
                        // under "data", "category" becomes the tab title and "icon" becomes the
                        // fragment's selected code.
                        for (int i = 0; i < products.length(); i++) {
                            JSONObject prod = products.getJSONObject(i);
                            // throws when an entry has no id
                            prod.getString("id");
                            String tabName = prod.getString("category");
                            String selectedCode = prod.getString("icon");

                            Bundle bundle = new Bundle();
                            bundle.putString("data", prod.toString());
                            ProductBaseFragment fragment = UiFactory.INSTANCE.createHomeFactory();
                            fragment.category = tabName;
                            fragment.setSelectedCode(selectedCode);
                            fragment.setArguments(bundle);
                            fragments.add(fragment);
                        }
                        // Adding pages makes the TabLayout, linked through setupWithViewPager,
                        // create one tab per page.
                        PulsaDataActivity.getPagerAdapter(PulsaDataActivity.this).addPages(fragments);

                        // Tab i is paired with fragments.get(i); clearPages emptied the adapter
                        // beforehand, so the tab count matches the list size.
                        for (int i = 0; i < PulsaDataActivity.getTabLayout(PulsaDataActivity.this).getTabCount(); i++) {
                            TabLayout.Tab tab = PulsaDataActivity.getTabLayout(PulsaDataActivity.this).getTabAt(i);
                            ProductBaseFragment fragment = (ProductBaseFragment) fragments.get(i);
                            String selectedCode = fragment.getSelectedCode();
                            View tabView = LayoutInflater.from(PulsaDataActivity.this.context).inflate(R.layout.app_custom_tab_layout, null);
                            ImageView imageView = tabView.findViewById(R.id.product_provider);
                            TextView textView = tabView.findViewById(R.id.product_title);
                            textView.setText(fragment.category);
                            // An icon starting with "http" is loaded by Glide. Otherwise "1" maps
                            // to ic_eps, "2" to ic_ekto, and any other code to stat_noti, matched
                            // ignoring case.
                            if (selectedCode.startsWith("http")) {
                                Glide.with(PulsaDataActivity.this).applyDefaultRequestOptions((RequestOptions) new RequestOptions().placeholder(R.drawable.stat_noti)).load(selectedCode).into(imageView);
                            } else {
                                imageView.setImageResource(selectedCode.equalsIgnoreCase("1") ? R.drawable.ic_eps : (selectedCode.equalsIgnoreCase("2") ? R.drawable.ic_ekto : R.drawable.stat_noti));
                            }
                            tab.setCustomView(tabView);
                        }

                        // hideSoftInputFromWindow needs a view to read a window token from, so a
                        // fresh View stands in when nothing has focus.
                        View view = PulsaDataActivity.this.getCurrentFocus();
                        if (view == null) {
                            view = new View(PulsaDataActivity.this);
                        }
                        InputMethodManager imm = (InputMethodManager) PulsaDataActivity.this.getSystemService("input_method");
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(PulsaDataActivity.this.context, e.getMessage());
                }
            }

            @Override
            public void onError(String errorMessage) {
                PulsaDataActivity.getLoadingView(PulsaDataActivity.this).setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected View createHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.app_layout_pulsa_data, null);

        this.contactPermissionLauncher = registerForActivityResult(new RequestPermission(), granted -> onContactPermissionResult((Boolean) granted));
        this.contactPickerLauncher = registerForActivityResult(new PickContactContract(), uri -> onContactPicked((Uri) uri));

        Intent intent = getIntent();

        // This local holds the screen label, not the category field.
        String category = intent.getStringExtra("label");
        this.category = intent.getStringExtra("category");

        String str = this.category;
        if (str == null || TextUtils.isEmpty(str)) {
            str = "";
        }
        this.category = str;
        if (TextUtils.isEmpty(category)) {
            category = "Pulsa-Data";
        }
        setTitle(category);

        this.contactsButton = view.findViewById(R.id.btn_clear);
        this.phoneInput = (EditText) view.findViewById(R.id.rt_icon);
        this.checkButton = view.findViewById(R.id.search_btn);
        this.loadingView = view.findViewById(R.id.pb_check_products);
        this.iconImage = (ImageView) view.findViewById(R.id.if_icon);
        TextInputLayout searchLayout = (TextInputLayout) view.findViewById(R.id.search_layout);
        try {
            JSONObject data = new JSONObject(intent.getStringExtra("rawData"));
            searchLayout.setHint(data.optString("dest_label", "No. Telepon"));
            TextView textView = (TextView) view.findViewById(R.id.title_instruction);
            String desc = data.optString("dest_description");
            if (TextUtils.isEmpty(desc)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(desc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchLayout.setEndIconOnClickListener(view2 -> onEndIconClick(view2));

        // Both buttons go through onClick, which tells them apart by identity.
        this.contactsButton.setOnClickListener(this);
        this.checkButton.setOnClickListener(this);

        this.tabLayout = (TabLayout) view.findViewById(R.id.product_tab);
        this.viewPager = (ViewPager) view.findViewById(R.id.tab_content);
        this.pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        // State saving from the parent is turned off for the pager, so its pages are not saved
        // with the parent and come only from a new check.
        this.viewPager.setSaveFromParentEnabled(false);
        this.tabLayout.setupWithViewPager(this.viewPager);

        String destination = intent.getStringExtra("destination");
        // Prefills the number from the "destination" extra and puts the cursor at the end of the
        // text.
        phoneInput.setText(destination);
        phoneInput.setSelection(phoneInput.getText().length());
        phoneInput.setOnEditorActionListener((textView, i, keyEvent) -> onDestinationEditorAction(textView, i, keyEvent));

        view.findViewById(R.id.btn_favorit).setOnClickListener(view3 -> onFavoriteClick(view3));
        view.findViewById(R.id.btn_scan).setOnClickListener(view3 -> onScanClick(view3));
        view.findViewById(R.id.btn_suara).setOnClickListener(view3 -> onVoiceSearchClick(view3));
        return view;
    }

    public String getCategory() {
        return this.category;
    }

    /**
     * Trims and removes every space, so " 0812 345 " becomes "0812345"; checkPulsa uses this value
     * both for the empty check and as the request parameter.
     */
    public String getDestination() {
        return phoneInput.getText().toString().trim().replaceAll(" ", "");
    }

    /**
     * The check button runs checkPulsa. The contacts button opens the picker when READ_CONTACTS is
     * held and otherwise asks for it. Any other view goes to BalanceActivity's handler.
     */
    @Override
    public void onClick(View v) {
        if (v == this.checkButton) {
            checkPulsa();
            return;
        }
        if (v != this.contactsButton) {
            super.onClick(v);
        } else if (appUtil.hasPermission("android.permission.READ_CONTACTS")) {
            pickContact();
        } else {
            this.contactPermissionLauncher.launch("android.permission.READ_CONTACTS");
        }
    }
}
