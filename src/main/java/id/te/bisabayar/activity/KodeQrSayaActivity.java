/*
 * Shows a QR code built from the user id and user code joined by "#", and lets the user share it
 * as a JPEG. The bitmap is created in onCreate and stored in a field that the share menu action
 * reads later.
 */
package id.te.bisabayar.activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import id.te.bisabayar.R;

import app.util.ToastUtil;

public class KodeQrSayaActivity extends BaseActivity {
    /**
     * Stays null when QR generation fails. The share action checks for that and shows an error
     * instead.
     */
    private Bitmap qrBitmap;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_kode_qr_saya);

        try {
            // The QR code is square: screen width minus 24dp, in pixels, for both sides.
            int qrSize = appUtil.getScreenWidth() - appUtil.dpToPx(24f);
            MultiFormatWriter encoder = new MultiFormatWriter();
            String uid = prefs.getUserId() + "#" + prefs.getUserCode();

            qrBitmap = com.budiyev.android.codescanner.BarcodeUtils.createBitmap(encoder.encode(uid, BarcodeFormat.QR_CODE, qrSize, qrSize));

            ImageView imageView = findViewById(R.id.imageview);
            imageView.setImageBitmap(qrBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this, "Gagal generate kode QR: " + e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.local_printer_activity, menu);
        return true;
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share item saves the bitmap through appUtil and sends the returned Uri with
        // ACTION_SEND. Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving
        // app read that Uri.
        if (item.getItemId() == R.id.appbar_bagikan) {
            if (qrBitmap == null) {
                ToastUtil.show(this, "Kode QR gagal digenerate");
            } else {
                try {
                    Uri uri = appUtil.saveBitmap(qrBitmap, "kodeqrsaya.jpg");

                    Intent intent = new Intent(Intent.ACTION_SEND)
                            .putExtra(Intent.EXTRA_STREAM, uri)
                            .setType("image/jpeg")
                            .addFlags(1);

                    startActivity(Intent.createChooser(intent, "Bagikan Ke"));
                } catch (Exception e) {
                    // Save or launch failures are shown to the user, and the item still counts as
                    // handled.
                    ToastUtil.show(this, "Kode QR gagal dibagikan: " + e.getMessage());
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
