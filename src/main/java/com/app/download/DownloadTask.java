/*
 * Checks a download address in the background, then decides on the UI thread whether to offer
 * installing an existing APK, resume a partial one, or download from scratch. doInBackground calls
 * fetch to learn the content length and the address to use. onPostExecute compares that length
 * with the .apk and .apk.tmp files in the download folder, or with an app-private file when
 * external storage is not mounted. Its decisions are written into fields of the shared Downloader
 * (apkName, apkDir, apkFile, dialog, retryFlag), which the two dialog listeners read later.
 */
package com.app.download;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

import org.apache.http.HttpResponse;

final class DownloadTask extends AsyncTask {
    final Downloader downloader;
    Context context;
    String url, fileName;
    /**
     * Stays 0 until download() runs; -1 marks a failed fetch and sends onPostExecute into the
     * retry branch.
     */
    int contentLength = 0;
    String packageName = "";

    DownloadTask(Downloader downloader, Context context, String url, String fileName) {
        super();
        this.downloader = downloader;
        this.context = context;
        this.url = url;
        this.fileName = fileName;
    }

    /**
     * Runs on the worker thread. Its return value is always false, so onPostExecute learns the
     * outcome only from contentLength and url.
     */
    private Boolean download() {
        try {
            if (url.contains("pkg=")) {
                // Takes the text after "pkg=" up to the next "&"; for example, an address ending
                // in "pkg=abc&v=2" gives "abc".
                packageName = url.substring(url.indexOf("pkg=") + 4);

                if (packageName.contains("&"))
                    packageName = packageName.substring(0, packageName.indexOf("&"));
            }

            // result[0] is read as the HttpResponse and result[1] as the address to use from now
            // on; it replaces url for every later step, including retries and the listeners.
            Object result[] = new Downloader(this.context).fetch(url, null, null);

            // A negative length, which HttpEntity reports when the size is unknown, is handled
            // like a failed fetch below.
            contentLength = (int) ((HttpResponse) result[0]).getEntity().getContentLength();
            url = (String) result[1];
        } catch (Exception e) {
            contentLength = -1;
            e.printStackTrace();
        }
        return false;
    }

    protected final Object doInBackground(Object... params) {
        return download();
    }

    protected final void onPostExecute(Object result) {
        try {
            // Loaded lazily because every branch below reads its toast and dialog text from this
            // map.
            if (Downloader.messages == null || Downloader.messages.size() == 0)
                Downloader.messages = AppConnect.loadMessages(context);

            if (contentLength < 0) {
                // A failure retries once. The retry task runs with retryFlag cleared, so a second
                // failure shows the toast and sets the flag back to true for the next attempt.
                if (downloader.retryFlag) {
                    new DownloadTask(downloader, context, url, fileName).execute(new Void[0]);
                    downloader.retryFlag = false;
                } else {
                    Toast.makeText(context,
                            (CharSequence) Downloader.messages.get("failed_to_download"),
                            Toast.LENGTH_LONG).show();

                    downloader.retryFlag = true;
                }
            } else {
                downloader.retryFlag = true;
                downloader.apkName = fileName + ".apk";
                // InstallListener builds the path as apkDir + apkName by plain concatenation, so
                // this value needs its trailing slash.
                downloader.apkDir = "/sdcard/download/";
                // A partial download lives beside the final file under the same name plus ".tmp".
                File f1 = new File(downloader.apkDir, downloader.apkName + ".tmp");
                String downloadedName = downloader.apkName;

                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    downloader.apkFile = new File(downloader.apkDir, downloader.apkName);

                    // A finished file matches the reported length exactly; the contentLength != 0
                    // check stops an empty file from matching a zero length.
                    if (downloader.apkFile != null && contentLength != 0 && downloader.apkFile.length() == contentLength) {
                        downloader.dialog = new AlertDialog.Builder(context)
                                .setTitle((CharSequence) Downloader.messages.get("reminder"))
                                .setIcon(android.R.drawable.star_big_on)
                                .setMessage((CharSequence) Downloader.messages.get("app_already_exists"))
                                .setPositiveButton((CharSequence) Downloader.messages.get("install"), new InstallListener(this))
                                .setNeutralButton((CharSequence) Downloader.messages.get("download_again"), new RedownloadListener(this)).create();
                        downloader.dialog.show();
                    } else if (f1.length() < contentLength && f1.length() != 0) {
                        if (DownloadHelper.cacheEnabled) {
                            Toast.makeText(context, (CharSequence) Downloader.messages.get("waitting_for_download"), Toast.LENGTH_SHORT).show();
                            DownloadHelper.pendingMap.put(downloader.apkName, false);
                            DownloadHelper.paused = false;
                            Thread.sleep(500);

                            // For "game.apk" with 2048 of 4096 bytes done, this gives
                            // "game.apk;2048.0;4096;<url>;<millis>;". The float division is what
                            // adds ".0". The record is saved as "game.txt".
                            String data = downloadedName + ";"
                                    + f1.length() / 1.0F + ";" + contentLength + ";"
                                    + url + ";" + System.currentTimeMillis() + ";";
                            SDKUtils util = new SDKUtils(context);
                            util.saveDataToLocal(data, downloadedName.substring(0, downloadedName.lastIndexOf(".")) + ".txt", "/Android/data/cache/downloadCache", false);
                            new DownloadHelper(context, null, "", packageName, downloadedName, downloadedName).execute(new String[]{url});
                        } else {
                            f1.delete();
                            downloader.startDownload(url, packageName, fileName);
                        }
                    } else if ((f1 != null && f1.exists()) || (downloader.apkFile != null && downloader.apkFile.exists())) {
                        if (f1.exists())
                            f1.delete();

                        if (downloader.apkFile.exists())
                            downloader.apkFile.delete();

                        downloader.startDownload(url, packageName, fileName);
                    } else
                        downloader.startDownload(url, packageName, fileName);
                } else {
                    // Without mounted external storage the file is kept in the app's private files
                    // directory, and there is no .tmp or resume path.
                    downloader.apkFile = context.getFileStreamPath(downloader.apkName);

                    // Unlike the external-storage branch, a full-size file here is deleted and
                    // downloaded again rather than offered for install.
                    if (downloader.apkFile != null && downloader.apkFile.length() == contentLength) {
                        downloader.apkFile.delete();
                        downloader.startDownload(url, packageName, fileName);
                    } else if (downloader.apkFile != null && downloader.apkFile.length() != 0) {
                        Toast.makeText(context, (CharSequence) Downloader.messages.get("waitting_for_download"), Toast.LENGTH_SHORT).show();

                        DownloadHelper.pendingMap.put(downloader.apkName, false);
                        DownloadHelper.paused = false;

                        if (downloader.apkFile.exists())
                            downloader.apkFile.delete();

                        downloader.startDownload(url, packageName, fileName);
                    } else if (downloader.apkFile != null && downloader.apkFile.length() == 0)
                        downloader.startDownload(url, packageName, fileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
