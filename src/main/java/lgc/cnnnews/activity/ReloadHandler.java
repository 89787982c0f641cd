/*
 * Handles MainActivity's what 0 message, which DataLoadRunnable sends after filling rawDayList,
 * and ignores other values.
 */
package lgc.cnnnews.activity;

import android.os.Handler;
import android.os.Message;

final class ReloadHandler extends Handler
{

    final MainActivity mainActivity;

    ReloadHandler(MainActivity mainactivity)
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

        case 0:
            // Clears loadThread before showDay, marking the finished load as gone on the handler's
            // thread.
            mainActivity.loadThread = null;
            mainActivity.showDay(mainActivity.dailyDate);
            break;
        }
    }
}
