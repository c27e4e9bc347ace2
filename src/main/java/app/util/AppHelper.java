/*
 * Android helpers that all work through one Context: unit and screen measurement, HTML and date
 * text, package and device identity, bitmap capture to a shareable file, choice of activity by app
 * variant, and outgoing links, SMS and WhatsApp messages. Screen capture runs captureView and then
 * saveBitmapToUri, which writes a JPEG and returns a FileProvider content URI. Sending a message
 * prefers WhatsApp through openUrl and falls back to sendSms. The alias block near the end only
 * forwards to the members above it and adds no behavior.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.adapter.IconTextAdapter;
import app.prefs.ServerUrls;
import app.model.OptionItem;
import id.te.bisabayar.R;
import id.te.bisabayar.activity.AuthActivity;
import id.te.bisabayar.activity.AuthUsingWhatsAppActivity;
import id.te.bisabayar.activity.HomeActivity;
import id.te.bisabayar.setortarik.SetorTarikHomeActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

public class AppHelper {
    /**
     * Every instance method uses this context; the screen-size methods cast it, so it must be an
     * Activity for them.
     */
    private final Context context;

    public AppHelper(Context context) {
        this.context = context;
    }

    /**
     * Multiplies by the display density and truncates toward zero, so 10 dp at density 2.625 gives
     * 26.25 and returns 26.
     */
    public int dpToPx(float fDp) {
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the fDp to pr pixels.
        return (int) (fDp * scale);
    }

    /**
     * Casts the context to Activity, so a non-Activity context throws ClassCastException; the
     * value comes from the default display's current metrics.
     */
    public int getScreenHeight(){
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Has the same Activity requirement as getScreenHeight and returns widthPixels instead.
     */
    public int getScreenWidth(){
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * From API 24 the legacy flag keeps the older spacing for block elements; below that level the
     * one-argument overload is used, because the flag-taking variant does not exist there.
     */
    public Spanned toSpanned(String s) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(s);
        }
    }

    /**
     * Uppercases only the first character, using the default locale, and leaves the rest as it is,
     * so "menunggu" becomes "Menunggu"; null or empty input gives an empty string.
     */
    public String capitalizeFirst(String s) {
        if (TextUtils.isEmpty(s)) return "";
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /**
     * A new formatter is made on each call, so no SimpleDateFormat instance is shared. It formats
     * the calendar's instant in the default time zone, not in the calendar's own zone.
     */
    public String formatDate(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendar.getTime());
    }

    /**
     * Works like formatDate but adds a 24-hour clock time with seconds.
     */
    public String formatDateTime(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(calendar.getTime());
    }

    /**
     * Hands the whole string to TextViewHelper.formatRupiah; the number and currency aliases near
     * the end send their arguments here.
     */
    public String encodeText(String text) {
        return TextViewHelper.formatRupiah(text);
    }

    /**
     * Gives the same result as formatDateTime(Calendar.getInstance()).
     */
    public String getCurrentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        return sdf.format(calendar.getTime());
    }

    /**
     * Looks the name up at runtime among this package's drawable resources. getIdentifier returns
     * 0 when no such name exists, and that case returns null, as does any exception.
     */
    public Drawable getDrawableByName(String drawableName) {
        try {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier(
                    drawableName,
                    "drawable",
                    context.getPackageName()
            );

            if (resourceId == 0) return null;

            return resources.getDrawable(resourceId, null);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // package install time in millis
    public String getInstallTime() {
        // When the package info is unavailable it falls back to the current time, so in that case
        // the value differs on every call.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long installTime = packageInfo.firstInstallTime;
            return installTime + "";
        } catch (Exception ex) {
            ex.printStackTrace();
            return System.currentTimeMillis()+"";
        }
    }

    /**
     * Returns an empty string if the package lookup fails.
     */
    public String getAppVersionName() {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Falls back to getInstallTime, which can itself fall back to the current time, so a failing
     * lookup yields a millisecond timestamp string in place of the secure id.
     */
    public String getAndroidId() {
        try {
            return android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            ex.printStackTrace();
            return getInstallTime();
        }
    }

    /**
     * A BitmapDrawable that holds a bitmap gives back that bitmap without any drawing. Any other
     * drawable is rendered onto a new ARGB_8888 bitmap of its intrinsic size, or onto a 1x1 bitmap
     * when it reports a size of zero or less, such as -1. A null drawable fails at the size check.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            if (bd.getBitmap() != null) return bd.getBitmap();
        }

        Bitmap bmp;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bmp = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888
            );
        } else {
            bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bmp);
        // The bounds must cover the canvas, otherwise the drawable would paint at whatever bounds
        // it had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bmp;
    }

    /**
     * Every capture is saved under the same file name, so each call overwrites the previous image
     * and older URIs show the latest content.
     */
    public Uri captureViewToUri(View view) throws IOException {
        Bitmap bitmap = captureView(view);
        return saveBitmapToUri(bitmap, "struk.jpg");
    }

    /**
     * The view must already be laid out, because createBitmap throws IllegalArgumentException for
     * a zero width or height.
     */
    private Bitmap captureView(View view) {
        // Select the entire view instead of just the visible parts
        Bitmap returnedBitmap = Bitmap.createBitmap(
                view.getWidth(),
                view.getHeight(),
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(returnedBitmap);

        // Applies the view's current bounds again, so its position stays the same before it is
        // drawn into the full-size bitmap.
        view.layout(
                view.getLeft(),
                view.getTop(),
                view.getRight(),
                view.getBottom()
        );

        view.draw(canvas);

        return returnedBitmap;
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory, then writes the bytes into the
     * images directory from AppDirectories. An existing file with the same name is truncated and
     * replaced, and write errors propagate to the caller.
     */
    public Uri saveBitmapToUri(Bitmap bitmap, String fileName) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        AppDirectories storageHelper = new AppDirectories(context);
        File imagesDir = storageHelper.getDirectory("images");
        File file = new File(imagesDir, fileName);

        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bytes.toByteArray());
        }

        // The authority must match a FileProvider declared as this package name plus .provider,
        // and its paths must cover the images directory; otherwise getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".provider",
                file
        );
    }

    /**
     * Picks the landing screen from the configured app variant, compared ignoring case; every
     * other variant gets HomeActivity.
     */
    public Class getHomeActivityClass() {
        if (ServerUrls.get().getAppVariant().equalsIgnoreCase("sakupandai")) {
            return SetorTarikHomeActivity.class;
        }
        return HomeActivity.class;
    }

    /**
     * Uses the same variant test as getHomeActivityClass and picks the WhatsApp-based sign-in
     * screen for that variant.
     */
    public Class getAuthActivityClass() {
        if (ServerUrls.get().getAppVariant().equalsIgnoreCase("sakupandai")) {
            return AuthUsingWhatsAppActivity.class;
        }
        return AuthActivity.class;
    }

    /**
     * Any failure to start a viewer, such as no installed app that handles the URI, is caught and
     * shown as a short toast; nothing is thrown to the caller.
     */
    public void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, "No application can open " + url, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so the method returns true without
     * checking.
     */
    public boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    public boolean isWhatsAppInstalled() {
        return isPackageInstalled("com.whatsapp");
    }

    /**
     * Uses WhatsApp only when phone is non-empty and the app is installed. Otherwise smsPhone,
     * which may differ from phone, gets an SMS. phone must not be null.
     */
    public void sendWhatsAppOrSms(String phone, String smsPhone, String message) {
        if (phone.length() > 0 && isWhatsAppInstalled()) {
            try {
                // Strips plus signs and URL-encodes the message as UTF-8, so +628123 becomes
                // 628123 and spaces become plus signs. openUrl catches its own failures, so the
                // catch below runs only when building the link throws.
                String url = "https://wa.me/" + phone.replace("+","") + "?text=" + URLEncoder.encode(message, "UTF-8");
                openUrl(url);
            } catch (Exception ex) {
                ex.printStackTrace();
                ToastUtil.showToast(context, "Gagal membuka whatsapp\n" + ex.getMessage());
                sendSms(smsPhone, message);
            }
        } else {
            sendSms(smsPhone, message);
        }
    }

    /**
     * The smsto scheme with sms_body fills in the message in the user's SMS app. startActivity is
     * not guarded here, so a missing SMS app throws to the caller.
     */
    public void sendSms(String phone, String message) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO)
                .setData(Uri.parse("smsto:" + phone))
                .putExtra("sms_body", message)
                .putExtra("exit_on_sent", true);
        context.startActivity(sendIntent);
    }

    public void showAutoTimeWarning() {
        // The warning appears when either automatic time or automatic time zone is off. A setting
        // that cannot be found counts as off, because both readers default to 0.
        if (isAutoTimeEnabled() != 0 && isAutoTimeZoneEnabled() != 0) return;

        // The dialog cannot be dismissed with back or with a tap outside it; its only button opens
        // the system date settings.
        new MaterialDialog.Builder(context)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .title("Perhatian")
                .content("Mohon pastikan waktu dan zona waktu otomatis tercentang")
                .positiveText("Pengaturan")
                .onPositive(this::openDateSettings)
                .show();
    }

    private void openDateSettings(MaterialDialog dialog, DialogAction action) {
        context.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
    }

    /**
     * Only whether the lookup succeeds matters here; NameNotFoundException means the package is
     * not installed.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Any nonzero value means the setting is enabled; a missing setting reads as 0.
     */
    private int isAutoTimeZoneEnabled() {
        return android.provider.Settings.Global.getInt(
                context.getContentResolver(),
                android.provider.Settings.Global.AUTO_TIME_ZONE, 0
        );
    }

    private int isAutoTimeEnabled() {
        return android.provider.Settings.Global.getInt(
                context.getContentResolver(),
                android.provider.Settings.Global.AUTO_TIME, 0
        );
    }

    /**
     * Offers two options whose ids choose the input type: id 1 sets the numeric keypad type and id
     * 2 sets plain text.
     */
    public void showKeyboardTypeDialog(EditText editText) {
        ArrayList list = new ArrayList<>();

        list.add(new OptionItem(1, R.drawable.ic_apps, "Angka"));
        list.add(new OptionItem(2, R.drawable.ic_keyboard, "Bebas"));

        IconTextAdapter adapter = new IconTextAdapter(context, list);

        // The dialog is built after this listener, so the listener reads it from the adapter's
        // selected slot when the click happens.
        adapter.setOnItemClickListener((obj, pos, view) -> {
            MaterialDialog dialog = (MaterialDialog) adapter.getSelected();
            OptionItem item = (OptionItem) obj;
            if (item.getId() == 1) {
                // phone-class keypad for numeric input
                editText.setInputType(195);
            } else if (item.getId() == 2) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            if (dialog != null) dialog.dismiss();
        });

        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title("Pilih Jenis Keyboard")
                .adapter(adapter, new LinearLayoutManager(context))
                .build();

        // Storing the dialog in the adapter is what lets the click listener dismiss it; without
        // this, the choice would still apply but the dialog would stay open.
        adapter.setSelected(dialog);
        dialog.show();
    }

    // Other names callers use for the members above.
    public String formatNumber(Object value) { return encodeText(String.valueOf(value)); }
    /**
     * String.valueOf accepts any object, so 15000 becomes "15000" before formatting, and null
     * becomes the text "null".
     */
    public String formatCurrency(Object value) { return encodeText(String.valueOf(value)); }
    public String formatRupiah(Object value) { return encodeText(String.valueOf(value)); }
    public Spanned fromHtml(String s) { return toSpanned(s); }
    public Spanned formatHtml(String s) { return toSpanned(s); }
    public Spanned toHtml(String s) { return toSpanned(s); }
    public String formatStatus(String s) { return capitalizeFirst(s); }
    public String statusLabel(String s) { return capitalizeFirst(s); }
    public String statusTitle(String s) { return capitalizeFirst(s); }
    public String getStatusTitle(String s) { return capitalizeFirst(s); }
    public int dp(float dp) { return dpToPx(dp); }
    public int toPx(float dp) { return dpToPx(dp); }
    public int getHeight() { return getScreenHeight(); }
    public int getWidth() { return getScreenWidth(); }
    public String getAppVersion() { return getAppVersionName(); }
    public String getVersionName() { return getAppVersionName(); }
    public Class getLoginClass() { return getAuthActivityClass(); }
    public Class getLoginActivityClass() { return getAuthActivityClass(); }
    public Class getMainActivityClass() { return getHomeActivityClass(); }
    public Class getDashboardClass() { return getHomeActivityClass(); }
    public Class getMenuActivityClass() { return getHomeActivityClass(); }
    /**
     * Uses the same fixed file name as captureViewToUri, so it overwrites the previous capture.
     */
    public Uri getViewImageUri(View view) throws IOException { return captureViewToUri(view); }
    public Uri saveBitmap(Bitmap bitmap, String fileName) throws IOException { return saveBitmapToUri(bitmap, fileName); }
    /**
     * Passes all three arguments through unchanged and keeps the WhatsApp-first, SMS-fallback
     * order.
     */
    public void sendVerification(String phone, String smsPhone, String message) { sendWhatsAppOrSms(phone, smsPhone, message); }

    public void clearText(EditText editText) {
        editText.setText("");
    }

    public void clearInput(EditText editText) {
        clearText(editText);
    }

    /**
     * A new random id for this installation, stored by the caller when none exists yet.
     */
    public String generateFid() {
        // Returns a fresh random version-4 UUID as a 36-character hyphenated string.
        return UUID.randomUUID().toString();
    }
}
