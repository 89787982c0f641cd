/*
 * Stand-in for the banner ad service's view. There is no ad server here, so the listener is told
 * that no fresh ad came.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DomobAdView extends View {
    public DomobAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(DomobAdListener listener) {
        listener.onFailedToReceiveFreshAd();
    }
}
