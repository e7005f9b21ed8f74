/*
 * Turns two-finger vertical drags into a per-event pixel delta for a listener. The heights of
 * pointers 0 and 1 are captured when an extra finger lands, compared on each move, and cleared on
 * every other action. Only moves where both fingers travel the same way produce a delta; other
 * moves just carry the reference forward.
 */
package com.lanvirel.eidmubarak;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports how far the first two fingers moved up or down together since the last event. A move
 * where they go opposite ways (or one stays) is no shove. A finger going down or up starts anew.
 */
public class ShoveGestureDetector {

    /**
     * onShove returns true when it used the delta. Returning false keeps the old reference
     * positions, so the next delta also holds the movement not yet used.
     */
    public static class SimpleOnShoveGestureListener {
        public boolean onShove(ShoveGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnShoveGestureListener mListener;
    private float mShovePixelsDelta;
    /** Reference heights of the first two fingers, or NaN while fewer than two are known. */
    private float mPrevY0 = Float.NaN;
    private float mPrevY1 = Float.NaN;

    public ShoveGestureDetector(Context context, SimpleOnShoveGestureListener listener) {
        mListener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the first two pointers are tracked, even when a third finger lands.
                mPrevY0 = event.getY(0);
                mPrevY1 = event.getY(1);
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() < 2)
                    break;
                float y0 = event.getY(0);
                float y1 = event.getY(1);
                float dy0 = y0 - mPrevY0;
                float dy1 = y1 - mPrevY1;
                // NaN references compare false here, so the heights are only taken as new ones
                if (dy0 * dy1 > 0) {
                    // Example: the fingers move down 4 and 6 pixels; the product 24 is above 0, so
                    // the delta is (4 + 6) / 2 = 5.
                    mShovePixelsDelta = (dy0 + dy1) / 2;
                    if (!mListener.onShove(this))
                        break;
                }
                // Also reached for opposite or one-sided moves, so those are dropped rather than
                // carried into a later delta.
                mPrevY0 = y0;
                mPrevY1 = y1;
                break;

            default:
                mPrevY0 = Float.NaN;
                mPrevY1 = Float.NaN;
                break;
        }
    }

    /** Average vertical movement of the two fingers, in pixels (down is positive). */
    public float getShovePixelsDelta() {
        return mShovePixelsDelta;
    }
}
