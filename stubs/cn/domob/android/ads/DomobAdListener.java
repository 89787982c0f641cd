/*
 * Stand-in for the banner ad service's listener: fresh ad, no fresh ad, landing page opening,
 * landing page closed.
 */
package cn.domob.android.ads;

public interface DomobAdListener {
    void onReceivedFreshAd();

    void onFailedToReceiveFreshAd();

    void onLandingPageOpening();

    void onLandingPageClose();
}
