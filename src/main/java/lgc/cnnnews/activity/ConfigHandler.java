/*
 * Handles messages on MainActivity's thread and acts only on what 68, which ConfigFetchRunnable
 * sends after writing JiFenAdView.configValue.
 */
package lgc.cnnnews.activity;

import android.os.Handler;
import android.os.Message;

final class ConfigHandler extends Handler
{

    final MainActivity mainActivity;

    ConfigHandler(MainActivity mainactivity)
    {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            return;

        // By the time this runs, the fetched config value is already stored, so refreshAdConfig
        // reads the new value.
        case 68:
            MainActivity.refreshAdConfig(mainActivity);
            break;
        }
    }
}
