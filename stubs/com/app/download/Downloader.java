/*
 * Stand-in for the points and offer-wall ad service's downloader: it makes the HTTP requests
 * DownloadTask asks for and hands the download itself to DownloadHelper.
 */
package com.app.download;

import android.app.AlertDialog;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

class Downloader {
    static Map messages;
    final Context context;
    boolean retryFlag = true;
    String apkName, apkDir;
    File apkFile;
    AlertDialog dialog;
    ApkRecord apkRecord;

    Downloader(Context context) {
        this.context = context;
    }

    /**
     * GET, or POST when a body is given, following redirects. Returns the reply, whose entity
     * carries its content length (-1 when unknown), and the final URL.
     */
    Object[] fetch(String url, List headers, ByteArrayEntity body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setInstanceFollowRedirects(true);
        if (headers != null) {
            for (Object header : headers) {
                conn.setRequestProperty(((Header) header).getName(), ((Header) header).getValue());
            }
        }
        if (body != null) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            body.writeTo(out);
            out.close();
        }
        int code = conn.getResponseCode();
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, conn.getResponseMessage());
        BasicHttpEntity entity = new BasicHttpEntity();
        entity.setContentLength(conn.getContentLengthLong());
        entity.setContent(code < 400 ? conn.getInputStream() : conn.getErrorStream());
        response.setEntity(entity);
        return new Object[] { response, conn.getURL().toString() };
    }

    /** Downloads url to apkDir + apkName, or to the app's files when no external storage is mounted. */
    void startDownload(String url, String packageName, String fileName) {
        new DownloadHelper(context, this, "", packageName, apkName, fileName).execute(new String[] { url });
    }
}
