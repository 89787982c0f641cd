package lgc.cnnnews.activity;

import com.app.download.AppConnect;

import lgc.cnnnews.ads.JiFenAdView;

final class ConfigFetchRunnable
    implements Runnable
{

    final MainActivity mainActivity;

    ConfigFetchRunnable(MainActivity mainactivity)
    {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public final void run()
    {
        // Fetch the online config value, then let the UI thread apply it
        JiFenAdView.configValue = AppConnect.getInstance(mainActivity).getConfig_Sync(JiFenAdView.configKey);
        // The what value 68 must match the case ConfigHandler handles, or the fetched value is
        // stored but never applied.
        mainActivity.pointsHandler.obtainMessage(68).sendToTarget();
    }
}
