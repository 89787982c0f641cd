/*
 * Stand-in for the points and offer-wall ad service. It holds a points balance that starts at 0
 * (unpaid); only a test's own call to awardPoints raises it. There is no offer wall and there are
 * no online values here.
 */
package com.app.download;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppConnect {
    private static AppConnect instance;
    private final Context application;
    private int points = 0;

    private AppConnect(Context application) {
        this.application = application;
    }

    /** One shared instance for the running application. */
    public static AppConnect getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application) {
            instance = new AppConnect(application);
        }
        return instance;
    }

    public void getPoints(UpdatePointsNotifier notifier) {
        notifier.getUpdatePoints("points", points);
    }

    public void spendPoints(int amount, UpdatePointsNotifier notifier) {
        if (amount <= points) {
            points -= amount;
            notifier.getUpdatePoints("points", points);
        } else {
            notifier.getUpdatePointsFailed("not enough points");
        }
    }

    /** For tests only: what a completed offer would award. */
    public void awardPoints(int amount, UpdatePointsNotifier notifier) {
        points += amount;
        notifier.getUpdatePoints("points", points);
    }

    /** No online values here. */
    public String getConfig_Sync(String key) {
        return null;
    }

    /** No offer wall here: shows nothing. */
    public void showOffers(Context context) {
    }

    public void close() {
    }

    /** The messages DownloadTask shows. */
    static Map loadMessages(Context context) {
        Map messages = new HashMap();
        messages.put("failed_to_download", "下载失败，请稍后再试");
        messages.put("reminder", "提示");
        messages.put("app_already_exists", "该应用已下载，是否安装？");
        messages.put("install", "安装");
        messages.put("download_again", "重新下载");
        messages.put("waitting_for_download", "正在等待下载");
        return messages;
    }
}
