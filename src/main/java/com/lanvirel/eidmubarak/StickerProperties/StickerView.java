/*
 * A base for stickers that are child views: the FrameLayout itself is moved, scaled and rotated
 * through its View properties rather than through a matrix. The border and handles are drawn after
 * the children, so they appear on top. onTouch works in raw screen coordinates, because the view's
 * own coordinates shift as it moves, scales or turns. It picks a mode on down and applies it on
 * each move. On up it records the tap time that decides whether the next down is a double tap.
 */
package com.lanvirel.eidmubarak.StickerProperties;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A sticker frame over the picture. Its content sits inside a margin of one handle radius; while
 * the controls show, a border and two round handles are drawn over it: top-left deletes, bottom-
 * right scales and turns the sticker around its centre. Dragging elsewhere moves it. A touch
 * reports onEdit and onTop, a second tap soon after the first reports onClick.
 */
public abstract class StickerView extends FrameLayout implements View.OnTouchListener {

    public interface OperationListener {
        void onDelete();

        void onEdit(View.OnTouchListener stickerView);

        void onClick(MotionEvent event);

        void onTop(View.OnTouchListener stickerView);
    }

    /**
     * MODE_NONE ignores moves, MODE_MOVE drags the view, and MODE_SCALE scales and turns it.
     */
    private static final int MODE_NONE = 0, MODE_MOVE = 1, MODE_SCALE = 2;

    /**
     * 12 dp converted to pixels. It is also the inset for the border and, in subclasses, for the
     * content.
     */
    protected final float handleRadius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OperationListener operationListener;
    private boolean controlItemsHidden = false;

    private int mode = MODE_NONE;
    private boolean moved;
    /**
     * Time of the last release without movement, or -1 when no release can start a double tap.
     */
    private long lastTapTime = -1;
    private float downRawX, downRawY, startX, startY;
    /**
     * Snapshot taken on a scale down: the centre on screen, the starting scale and rotation, and
     * the finger's starting distance and angle from the centre.
     */
    private float centerRawX, centerRawY, startScale, startRotation, startDistance, startAngle;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.DKGRAY);
        setWillNotDraw(false);
        // The view listens to its own touches, so onTouch gets its local coordinates as well as
        // the raw ones.
        setOnTouchListener(this);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setControlItemsHidden(boolean hidden) {
        controlItemsHidden = hidden;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the controls lie over the content.
        super.dispatchDraw(canvas);
        if (controlItemsHidden) {
            return;
        }
        float r = handleRadius;
        // The border and handle centres sit one radius in from each edge, so the handle circles
        // fit inside the view's bounds.
        float right = getWidth() - r, bottom = getHeight() - r;
        canvas.drawRect(r, r, right, bottom, borderPaint);
        // delete handle: a cross in a circle
        canvas.drawCircle(r, r, r, handlePaint);
        canvas.drawLine(r / 2, r / 2, r * 1.5f, r * 1.5f, borderPaint);
        canvas.drawLine(r * 1.5f, r / 2, r / 2, r * 1.5f, borderPaint);
        // scale and rotate handle: a ring in a circle
        canvas.drawCircle(right, bottom, r, handlePaint);
        canvas.drawCircle(right, bottom, r / 2, borderPaint);
    }

    private boolean onHandle(MotionEvent event, float x, float y) {
        // The hit zone is 1.5 handle radii, a little larger than the drawn circle; hidden controls
        // can never be hit.
        return !controlItemsHidden && Math.hypot(event.getX() - x, event.getY() - y) <= handleRadius * 1.5f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is checked first, so a touch there never starts a move or counts as a
                // tap.
                if (onHandle(event, handleRadius, handleRadius)) {
                    mode = MODE_NONE;
                    if (operationListener != null) {
                        operationListener.onDelete();
                    }
                    return true;
                }
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                moved = false;
                if (onHandle(event, getWidth() - handleRadius, getHeight() - handleRadius)) {
                    mode = MODE_SCALE;
                    // The centre on screen: the touch minus its offset from the centre, turned and
                    // scaled as the view is.
                    double dx = (event.getX() - getWidth() / 2f) * getScaleX();
                    double dy = (event.getY() - getHeight() / 2f) * getScaleY();
                    double turn = Math.toRadians(getRotation());
                    // Example: unrotated at scale 1, a 200 x 100 view touched at local (190, 90)
                    // and raw (500, 400) gives dx 90 and dy 40, so the centre is at (410, 360).
                    centerRawX = downRawX - (float) (dx * Math.cos(turn) - dy * Math.sin(turn));
                    centerRawY = downRawY - (float) (dx * Math.sin(turn) + dy * Math.cos(turn));
                    startScale = getScaleX();
                    startRotation = getRotation();
                    // Later scale is startScale times the current distance over this one; rotation
                    // adds the change in angle to startRotation.
                    startDistance = (float) Math.hypot(downRawX - centerRawX, downRawY - centerRawY);
                    startAngle = (float) Math.toDegrees(Math.atan2(downRawY - centerRawY, downRawX - centerRawX));
                } else {
                    mode = MODE_MOVE;
                    startX = getX();
                    startY = getY();
                }
                // A down within the double-tap timeout of the last still release is the second tap
                // of a pair.
                boolean doubleTap = lastTapTime >= 0
                        && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout();
                if (doubleTap) {
                    // this tap ends the pair, so its release does not start another
                    moved = true;
                }
                if (operationListener != null) {
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                    // bringToFront raises the view among its siblings, so it draws above them and
                    // takes touches before them. It runs only when a listener is set.
                    bringToFront();
                    if (doubleTap) {
                        operationListener.onClick(event);
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float rawX = event.getRawX(), rawY = event.getRawY();
                // Past the touch slop the gesture counts as a drag, so its release will not start
                // a tap pair.
                if (Math.hypot(rawX - downRawX, rawY - downRawY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                if (mode == MODE_MOVE) {
                    // Offsets are added to the position captured on down, so rounding errors never
                    // build up.
                    setX(startX + rawX - downRawX);
                    setY(startY + rawY - downRawY);
                } else if (mode == MODE_SCALE && startDistance > 0) {
                    // Example: startScale 1 with a start distance of 100 and a current distance of
                    // 150 gives scale 1.5.
                    float scale = startScale * (float) Math.hypot(rawX - centerRawX, rawY - centerRawY) / startDistance;
                    setScaleX(scale);
                    setScaleY(scale);
                    setRotation(startRotation + (float) Math.toDegrees(Math.atan2(rawY - centerRawY, rawX - centerRawX)) - startAngle);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only a still release arms the next down as a double tap.
                lastTapTime = moved ? -1 : event.getEventTime();
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel leaves lastTapTime as it was.
                mode = MODE_NONE;
                return true;
        }
        // Other actions, such as extra fingers going down or up, are consumed as well.
        return true;
    }
}
