// Stand-in for com.zomato.photofilters (not served by any registry): one step of a Filter.
package com.zomato.photofilters.imageprocessors;

/**
 * Steps take pixel arrays here; the library's steps take a Bitmap.
 */
public interface SubFilter {
    /** Changes the ARGB pixels (as Bitmap.getPixels gives them) of a width x height picture in place. */
    void process(int[] pixels, int width, int height);
}
