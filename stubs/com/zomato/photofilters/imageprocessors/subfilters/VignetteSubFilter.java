// Stand-in for com.zomato.photofilters (not served by any registry): darkens the picture towards
// its corners; alpha (0..255) is how dark the corners get, the centre is kept.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class VignetteSubFilter implements SubFilter {
    private int alpha;

    /**
     * Ignores context, which the library uses to load its vignette image.
     */
    public VignetteSubFilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        NativeImageProcessor.vignette(pixels, width, height, alpha);
    }
}
