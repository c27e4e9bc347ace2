/*
 * Writes a Bitmap as a PNG into the shared Pictures folder and tells the user the result with a
 * toast. On Android 10 and later it inserts a MediaStore entry and streams the image into it. On
 * older versions it writes a file directly and asks the media scanner to index it.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public abstract class ImageSaver {

    /**
     * Menyimpan Bitmap ke Galeri (Pictures directory)
     */
    public static final void saveToGallery(Context context, Bitmap bitmap) {
        try {
            // The name comes from the current time in milliseconds, for example
            // "IMG_1700000000000.png".
            String fileName = "IMG_" + System.currentTimeMillis() + ".png";

            // RELATIVE_PATH only exists from Android 10 (API 29), so older devices take the direct
            // file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+
                ContentResolver resolver = context.getContentResolver();

                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                // Places the new entry under the Pictures folder of shared storage.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

                // A null Uri means no entry was created; nothing is written and no toast is shown.
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (imageUri != null) {
                    try (OutputStream outputStream = resolver.openOutputStream(imageUri)) {
                        if (outputStream != null) {
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            Toast.makeText(context, "Gambar tersimpan di Galeri", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } else {
                // Sebelum Android 10
                File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // Writes directly into the public Pictures folder.
                File imageFile = new File(picturesDir, fileName);

                // try-with-resources closes the stream before the scan, so the scanner sees the
                // complete file.
                try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                }

                // Scan media agar muncul di Galeri
                MediaScannerConnection.scanFile(context,
                        new String[]{imageFile.getAbsolutePath()},
                        new String[]{"image/png"}, null);

                // The toast appears once the file is written, without waiting for the scan to
                // finish.
                Toast.makeText(context, "Gambar tersimpan di Galeri", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception in either branch ends here, and the toast shows the exception's text.
            Toast.makeText(context, "Terjadi masalah: " + e, Toast.LENGTH_LONG).show();
        }
    }
}
