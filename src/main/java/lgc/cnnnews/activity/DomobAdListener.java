package lgc.cnnnews.activity;

import android.util.Log;

/**
 * Implements the ad view's listener; every callback below only writes its event name to the log
 * and touches nothing else.
 */
final class DomobAdListener implements cn.domob.android.ads.DomobAdListener
{
    final ListActivity listActivity;

    DomobAdListener(ListActivity listactivity)
    {
        super();
        listActivity = listactivity;
    }

    @Override
    public final void onReceivedFreshAd()
    {
        Log.i("DomobSDKDemo", "onReceivedFreshAd");
    }

    @Override
    public final void onFailedToReceiveFreshAd()
    {
        Log.i("DomobSDKDemo", "onFailedToReceiveFreshAd");
    }

    @Override
    public final void onLandingPageOpening()
    {
        Log.i("DomobSDKDemo", "onLandingPageOpening");
    }

    @Override
    public final void onLandingPageClose()
    {
        Log.i("DomobSDKDemo", "onLandingPageClose");
    }
}
