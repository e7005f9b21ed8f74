// Stand-in for com.zomato.photofilters (not served by any registry): maps levels through curves
// given by points (0..255); a null curve leaves its channels alone.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ToneCurveSubFilter implements SubFilter {
    private float[] rgb;
    private float[] red;
    private float[] green;
    private float[] blue;

    public ToneCurveSubFilter(Point[] rgbKnots, Point[] redKnots, Point[] greenKnots, Point[] blueKnots) {
        rgb = toArray(rgbKnots);
        red = toArray(redKnots);
        green = toArray(greenKnots);
        blue = toArray(blueKnots);
    }

    private static float[] toArray(Point[] knots) {
        if (knots == null) {
            return null;
        }
        float[] values = new float[knots.length * 2];
        for (int i = 0; i < knots.length; i++) {
            values[2 * i] = knots[i].x;
            values[2 * i + 1] = knots[i].y;
        }
        return values;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        NativeImageProcessor.toneCurve(pixels, rgb, red, green, blue);
    }
}
