package app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.budiyev.android.codescanner.BarcodeUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;

public abstract class QrCodeUtils {

    /**
     * Generate QR code dari string dan tampilkan ke ImageView.
     *
     * @param data String yang akan dijadikan QR Code
     * @param size Ukuran QR Code (px)
     */
    public static final void displayQrCode(ImageView imageView, String data, int size) {
        // OutOfMemoryError is not an Exception, so it needs its own catch. On either failure a
        // toast appears and the ImageView keeps its old image.
        try {
            Bitmap bitmap = BarcodeUtils.createBitmap(
                    new MultiFormatWriter().encode(data, BarcodeFormat.QR_CODE, size, size));

            imageView.setImageBitmap(bitmap);
        } catch (OutOfMemoryError e) {
            ToastUtil.showToast(imageView.getContext(), "Error displaying QR : " + e);
        } catch (Exception e) {
            ToastUtil.showToast(imageView.getContext(), "Error displaying QR : " + e);
        }
    }
}
