/*
 * Stand-in for the points and offer-wall ad service's callback: how a points query answers.
 */
package com.app.download;

public interface UpdatePointsNotifier {
    void getUpdatePoints(String currencyName, int points);

    void getUpdatePointsFailed(String error);
}
