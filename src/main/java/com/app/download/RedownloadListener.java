/*
 * Handles the dialog's download-again button: it deletes the existing APK and restarts the
 * download with the task's resolved address, package name and file name.
 */
package com.app.download;

import android.content.DialogInterface;

final class RedownloadListener implements android.content.DialogInterface.OnClickListener {
    final DownloadTask task;

    RedownloadListener(DownloadTask task) {
        this.task = task;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        task.downloader.apkFile.delete();

        task.downloader.startDownload(task.url, task.packageName, task.fileName);
    }
}
