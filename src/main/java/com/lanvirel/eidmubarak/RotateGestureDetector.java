/*
 * Tracks the angle of the line from pointer 0 to pointer 1 across touch events and passes the
 * change to a listener on each two-finger move. The reference angle is set when an extra finger
 * lands, or lazily on the first move if still unset. Any other action clears it, and the
 * listener's answer decides whether it advances.
 */
package com.lanvirel.eidmubarak;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports how many degrees the line between the first two fingers turned since the last event.
 * A finger going down or up starts a new reference line.
 */
public class RotateGestureDetector {

    /**
     * onRotate returns true when it used the delta. Returning false keeps the old reference line,
     * so the next delta also holds the turn not yet used.
     */
    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnRotateGestureListener mListener;
    private float mRotationDegreesDelta;
    /** Angle of the reference line in degrees, or NaN while fewer than two fingers are known. */
    private float mPrevAngle = Float.NaN;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        mListener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Any extra finger resets the line to the first two pointers' current angle, even
                // when a third finger lands.
                mPrevAngle = getAngle(event);
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() < 2)
                    break;
                float angle = getAngle(event);
                if (Float.isNaN(mPrevAngle)) {
                    mPrevAngle = angle;
                    break;
                }
                // crossing the +-180 degree line gives a delta 360 off, the same turn to a matrix
                mRotationDegreesDelta = mPrevAngle - angle;
                if (mListener.onRotate(this))
                    mPrevAngle = angle;
                break;

            // ACTION_DOWN, ACTION_UP, ACTION_POINTER_UP and ACTION_CANCEL all land here and drop
            // the reference, so the next two-finger move only sets a new one.
            default:
                mPrevAngle = Float.NaN;
                break;
        }
    }

    private static float getAngle(MotionEvent event) {
        // atan2 of dy over dx gives -180 to 180 degrees. Only pointer indexes 0 and 1 are read, so
        // callers must already have two pointers.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    /**
     * Degrees the line turned for the current onRotate: positive when it turned counter-clockwise
     * on the screen (y pointing down), so subtracting it follows the fingers.
     */
    public float getRotationDegreesDelta() {
        return mRotationDegreesDelta;
    }
}
