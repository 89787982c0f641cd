/*
 * Stand-in for the points and offer-wall ad service's record of an installed apk.
 */
package com.app.download;

class ApkRecord {
    final String apkName;

    ApkRecord(String apkName) {
        this.apkName = apkName;
    }
}
