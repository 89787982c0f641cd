package lgc.cnnnews.activity;

import android.util.Log;

/**
 * Implements t; every callback below only writes its event name to the log and touches nothing
 * else.
 */
final class DomobAdListener implements cn.domob.android.ads.t
{
    final ListActivity listActivity;

    DomobAdListener(ListActivity listactivity)
    {
        super();
        listActivity = listactivity;
    }

    @Override
    public final void a()
    {
        Log.i("DomobSDKDemo", "onReceivedFreshAd");
    }

    @Override
    public final void b()
    {
        Log.i("DomobSDKDemo", "onFailedToReceiveFreshAd");
    }

    @Override
    public final void c()
    {
        Log.i("DomobSDKDemo", "onLandingPageOpening");
    }

    @Override
    public final void d()
    {
        Log.i("DomobSDKDemo", "onLandingPageClose");
    }
}
