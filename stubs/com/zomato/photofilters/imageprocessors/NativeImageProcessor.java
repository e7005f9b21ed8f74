// Stand-in for com.zomato.photofilters (not served by any registry): the per-pixel work, done by
// the JNI library "NativeImageProcessor" (stubs/jni/NativeImageProcessor.c). The app loads that
// library itself (ImageEditingActivity's static block). Pixels are ARGB ints as Bitmap.getPixels
// gives them; alpha is kept.
package com.zomato.photofilters.imageprocessors;

public class NativeImageProcessor {
    /** Adds depth * weight to each of red, green and blue. */
    public static native void colorOverlay(int[] pixels, int depth, float red, float green, float blue);

    /** Moves each channel away from (above 1) or towards (below 1) mid-grey by the factor. */
    public static native void contrast(int[] pixels, float contrast);

    /** Adds the value to each of red, green and blue. */
    public static native void brightness(int[] pixels, int brightness);

    /** Moves each channel away from the pixel's grey level by the factor. */
    public static native void saturation(int[] pixels, float saturation);

    /**
     * Each curve is x0, y0, x1, y1, ... in 0..255, or null for no change. The rgb curve acts on
     * all three channels, then each channel curve on its own channel.
     */
    public static native void toneCurve(int[] pixels, float[] rgb, float[] red, float[] green, float[] blue);

    /** Darkens towards the corners; alpha (0..255) is how dark the corners get. */
    public static native void vignette(int[] pixels, int width, int height, int alpha);
}
