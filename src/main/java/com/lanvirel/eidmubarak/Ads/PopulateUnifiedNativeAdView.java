/*
 * Does all its work in the constructor, so creating an instance is the whole call and no reference
 * is kept. The four views are looked up by id inside adView, so adView must contain all of them,
 * or a set call meets a null view.
 */
package com.lanvirel.eidmubarak.Ads;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lanvirel.eidmubarak.R;

/**
 * Binds a native ad's headline, body, call to action and icon into the views of
 * ad_unified_layout, hiding those the ad has no value for, and registers the ad with its view.
 */
public class PopulateUnifiedNativeAdView {

    public PopulateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        TextView bodyView = adView.findViewById(R.id.ad_body);
        Button callToActionView = adView.findViewById(R.id.ad_call_to_action);
        ImageView iconView = adView.findViewById(R.id.ad_app_icon);

        headlineView.setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the body's space so the layout does not shift, while a missing icon
            // below uses GONE and gives its space up.
            bodyView.setVisibility(View.INVISIBLE);
        } else {
            // Visibility is set in both branches because the same adView may be filled again with
            // an ad that has the asset after one that lacked it.
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            callToActionView.setVisibility(View.INVISIBLE);
        } else {
            callToActionView.setVisibility(View.VISIBLE);
            callToActionView.setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        // The ad is handed to the view only after every asset view holds its value.
        adView.setNativeAd(nativeAd);
    }
}
