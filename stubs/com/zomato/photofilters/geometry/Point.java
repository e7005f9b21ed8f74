// Stand-in for com.zomato.photofilters (not served by any registry): a point of a tone curve,
// input level x mapped to output level y, both in 0..255.
package com.zomato.photofilters.geometry;

public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
