/*
 * Stand-in for the points and offer-wall ad service's offer view: a plain class, as no offer
 * wall is shown here.
 */
package com.app.download;

public class OffersWebView {
}
