/*
 * Application subclass whose only job here is to hold one static native ad that several screens
 * read.
 */
package com.lanvirel.eidmubarak;

import android.app.Application;

import com.google.android.gms.ads.nativead.NativeAd;

public class MyApplicationClass extends Application {
    // The native ad loaded by AdmobNativeAdClass, shared by the screens' exit overlays.
    public static NativeAd nativeAppInstallAd2;
}
