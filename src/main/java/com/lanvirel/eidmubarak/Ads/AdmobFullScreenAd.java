/*
 * Starts a load of the full-screen ad whose unit id is the string fullscreen_ad and returns at
 * once. The static field is set only when the load callback arrives, so until then a reader may
 * find null or an ad from an earlier load.
 */
package com.lanvirel.eidmubarak.Ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lanvirel.eidmubarak.R;

/**
 * Loads a full-screen ad into interstitialAd_admob; a failed load leaves it null.
 */
public class AdmobFullScreenAd {
    public static InterstitialAd interstitialAd_admob;

    public AdmobFullScreenAd(Activity activity) {
        InterstitialAd.load(activity, activity.getResources().getString(R.string.fullscreen_ad),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        interstitialAd_admob = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing here also drops any ad left by an earlier successful load.
                        interstitialAd_admob = null;
                    }
                });
    }
}
