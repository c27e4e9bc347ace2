package app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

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
            Bitmap bitmap = com.budiyev.android.codescanner.b_2.a(
                    new H2.l_2().b(data, H2.a_2.QR_CODE, size, size));

            imageView.setImageBitmap(bitmap);
        } catch (OutOfMemoryError e) {
            ToastUtil.showToast(imageView.getContext(), "Error displaying QR : " + e);
        } catch (Exception e) {
            ToastUtil.showToast(imageView.getContext(), "Error displaying QR : " + e);
        }
    }
}
