/*
 * Gives folders under the app's internal files directory by name, creating any missing folder
 * before handing it back as a File.
 */
package app.util;

import android.content.Context;

import java.io.File;

/**
 * Mengatur direktori aplikasi
 */
class AppDirectories {

    private final AppHelper storage;
    private final Context context;

    AppDirectories(Context context) {
        this.context = context;
        this.storage = new AppHelper(context);
    }

    /**
     * The same File is returned whether the folder already existed or was just created; the result
     * of mkdirs is not checked.
     */
    File getDirectory(String directoryName) {
        File dirs = new File(context.getFilesDir(), directoryName);
        if (!dirs.exists())
            dirs.mkdirs();
        return dirs;
    }

}
