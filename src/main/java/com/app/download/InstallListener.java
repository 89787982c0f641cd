/*
 * Handles the dialog's install button: it opens the downloaded APK with the system package-archive
 * viewer and then records the install via DownloadHelper. It relies on DownloadTask having set
 * apkDir and apkName before showing the dialog.
 */
package com.app.download;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class InstallListener implements android.content.DialogInterface.OnClickListener {
    final DownloadTask task;

    InstallListener(DownloadTask task) {
        this.task = task;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        // Set before the install screen starts; DownloadHelper owns this flag.
        DownloadHelper.installing = true;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(task.downloader.apkDir
                + task.downloader.apkName)), "application/vnd.android.package-archive");
        task.context.startActivity(intent);
        // The record is created only after startActivity returns, so an exception there skips the
        // record.
        task.downloader.apkRecord = new ApkRecord(task.downloader.apkName);
        new DownloadHelper(task.context).record(task.downloader.apkRecord);
    }
}
