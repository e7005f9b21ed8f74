// Stand-in for Google Mobile Ads (an ad service that cannot be reached here), written from the app's
// calls only. No ad server is contacted: banners stay empty, other loads end in failure callbacks.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /**
     * There is nothing to set up, so the listener is called at once.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Called before initialize returns, unlike the real SDK's later, asynchronous callback.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
