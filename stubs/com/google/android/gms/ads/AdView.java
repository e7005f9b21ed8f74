// Stand-in for Google Mobile Ads (an ad service that cannot be reached here), written from the app's
// calls only. No ad server is contacted: banners stay empty, other loads end in failure callbacks.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner slot: a plain FrameLayout that stays empty.
 */
public class AdView extends FrameLayout {
    /**
     * Unlike the real AdView, it has no ad size or unit id.
     */
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad server is contacted: the slot stays empty. */
    public void loadAd(AdRequest adRequest) {
    }
}
