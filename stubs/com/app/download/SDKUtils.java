/*
 * Stand-in for the points and offer-wall ad service's file helper.
 */
package com.app.download;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SDKUtils {
    private final Context context;

    SDKUtils(Context context) {
        this.context = context;
    }

    /** Writes data to dir/fileName on external storage, or in the app's files dir without one. */
    void saveDataToLocal(String data, String fileName, String dir, boolean append) throws IOException {
        File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        File folder = new File(base, dir);
        folder.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(folder, fileName), append);
        try {
            out.write(data.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
