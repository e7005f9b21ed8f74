/*
 * Turns the touch events of a view into pan deltas for any number of fingers. onTouchEvent must be
 * given every event; it resets the reference focus when the set of fingers changes and, on each
 * move, stores the delta and calls the listener, which reads it through getFocusDelta. The same
 * PointF is reused for every delta, so a listener must copy it to keep it.
 */
package com.lanvirel.eidmubarak;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Reports how far the focus point of the fingers on the screen (the average of their positions)
 * moved since the last event. A finger going down or up starts a new reference point, so the
 * focus jumping to a new average is not reported as a move.
 */
public class MoveGestureDetector {

    /**
     * onMove returns true when it used the delta. Returning false keeps the old reference point,
     * so the next delta also holds the movement not yet used.
     */
    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnMoveGestureListener mListener;
    private final PointF mFocusDelta = new PointF();
    private PointF mPrevFocus;

    /**
     * The context is not kept; only the listener is.
     */
    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        mListener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mPrevFocus = getFocus(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // A move before any down, or after up or cancel has cleared the reference, is
                // ignored.
                if (mPrevFocus == null)
                    break;
                PointF focus = getFocus(event);
                // Example: a reference at (100, 200) and fingers now averaging (110, 195) give a
                // delta of (10, −5).
                mFocusDelta.set(focus.x - mPrevFocus.x, focus.y - mPrevFocus.y);
                if (mListener.onMove(this))
                    mPrevFocus = focus;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPrevFocus = null;
                break;
        }
    }

    /**
     * Average position of the fingers that stay down: on ACTION_POINTER_UP the lifting finger is
     * left out.
     */
    private static PointF getFocus(MotionEvent event) {
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip)
                continue;
            x += event.getX(i);
            y += event.getY(i);
            count++;
        }
        // count is never zero here: on ACTION_POINTER_UP at least one other finger stays down, and
        // other actions skip no finger.
        return new PointF(x / count, y / count);
    }

    /** Movement of the focus point, in pixels, for the current onMove. */
    public PointF getFocusDelta() {
        return mFocusDelta;
    }
}
