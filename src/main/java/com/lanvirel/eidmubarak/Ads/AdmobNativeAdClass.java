/*
 * Requests one native ad for the unit id in admob_nativead_ad_main. The builder joins a listener
 * for the loaded ad, a failure listener that does nothing and default native options, and loadAd
 * starts the request. The constructor returns before any callback, and the app-wide field changes
 * only when an ad arrives.
 */
package com.lanvirel.eidmubarak.Ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.lanvirel.eidmubarak.MyApplicationClass;
import com.lanvirel.eidmubarak.R;

/**
 * Loads a native ad and keeps it in MyApplicationClass.nativeAppInstallAd2; on a failed load the
 * field is left as it was.
 */
public class AdmobNativeAdClass {

    public AdmobNativeAdClass(Activity activity) {
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getResources().getString(R.string.admob_nativead_ad_main))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The ad held before is destroyed before the field takes the new one, so
                        // only one loaded native ad is kept at a time.
                        if (MyApplicationClass.nativeAppInstallAd2 != null) {
                            MyApplicationClass.nativeAppInstallAd2.destroy();
                        }
                        MyApplicationClass.nativeAppInstallAd2 = nativeAd;
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        // A new AdRequest is built for each load; nothing is retried after a failure.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
