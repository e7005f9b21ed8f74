/*
 * Fills the ad view through PopulateUnifiedNativeAdView, then copies the ad's icon into a separate
 * ImageButton. Without an icon, the button keeps whatever image it had.
 */
package com.lanvirel.eidmubarak.Ads;

import android.widget.ImageButton;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Binds the ad like PopulateUnifiedNativeAdView and also shows its icon in the given button.
 */
public class PopulateUnifiedNativeAdViewIcon {

    public PopulateUnifiedNativeAdViewIcon(NativeAd nativeAd, NativeAdView adView, ImageButton iconButton) {
        new PopulateUnifiedNativeAdView(nativeAd, adView);
        if (nativeAd.getIcon() != null) {
            iconButton.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
    }
}
