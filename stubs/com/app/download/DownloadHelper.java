/*
 * Stand-in for the points and offer-wall ad service's download task: it downloads a file to the
 * place DownloadTask checks and keeps a record of installed apks.
 */
package com.app.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

class DownloadHelper extends AsyncTask<String, Void, Boolean> {
    static boolean cacheEnabled = false;
    static boolean paused, installing;
    /** Apk name to whether its download finished. */
    static Map<String, Boolean> pendingMap = new HashMap<String, Boolean>();
    private final Context context;
    private final Downloader owner;
    private String apkName;

    DownloadHelper(Context context) {
        this.context = context;
        this.owner = null;
    }

    DownloadHelper(Context context, Downloader owner, String adId, String packageName, String apkName, String fileName) {
        this.context = context;
        this.owner = owner;
        this.apkName = apkName;
    }

    /** Keeps the installed apk's record in the app's preferences. */
    void record(ApkRecord record) {
        context.getSharedPreferences("apkRecords", Context.MODE_PRIVATE).edit()
                .putBoolean(record.apkName, true).commit();
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        File target, partial;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String dir = owner != null ? owner.apkDir : "/sdcard/download/";
            new File(dir).mkdirs();
            target = new File(dir, apkName);
            partial = new File(dir, apkName + ".tmp");
        } else {
            target = context.getFileStreamPath(apkName);
            partial = target;
        }
        pendingMap.put(apkName, false);
        try {
            InputStream in = new URL(urls[0]).openStream();
            OutputStream out = new FileOutputStream(partial);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            if (partial != target && !partial.renameTo(target)) {
                return false;
            }
            pendingMap.put(apkName, true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
