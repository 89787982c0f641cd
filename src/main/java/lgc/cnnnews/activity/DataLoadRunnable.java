/*
 * Runs off the UI thread. It stores extractLinks(baseUrl, dailyDate) in rawDayList, then sends
 * what 0 to loadHandler so the result is consumed on that handler's thread.
 */
package lgc.cnnnews.activity;

final class DataLoadRunnable
    implements Runnable
{

    final MainActivity mainActivity;

    DataLoadRunnable(MainActivity mainactivity)
    {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public final void run()
    {
        mainActivity.rawDayList = MainActivity.extractLinks(mainActivity.baseUrl, mainActivity.dailyDate);
        mainActivity.loadHandler.obtainMessage(0).sendToTarget();
    }
}
