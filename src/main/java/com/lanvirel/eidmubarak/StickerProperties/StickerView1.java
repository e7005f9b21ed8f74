/*
 * An image sticker that fills its parent area and draws the bitmap through a Matrix instead of
 * moving the view. The matrix is laid out lazily on the first draw or touch once the view has a
 * size. Touches then change it: a drag translates it, and the corner handle scales and rotates it
 * from a copy saved on down. Corner positions come from mapping the bitmap's corners through the
 * matrix, and hit tests map touches back through its inverse.
 */
package com.lanvirel.eidmubarak.StickerProperties;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * An image sticker drawn over the whole picture area. It starts centred, at most half the area's
 * smaller side. While in edit it shows a border and two round handles at the image's corners:
 * top-left deletes, bottom-right scales and turns the image around its centre. Dragging the image
 * moves it; touches outside it pass through to the views below.
 */
public class StickerView1 extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView1 stickerView1);

        void onTop(StickerView1 stickerView1);
    }

    private static final int MODE_NONE = 0, MODE_MOVE = 1, MODE_SCALE = 2;

    private final float handleRadius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * Copy of matrix taken on a scale down. Every move rebuilds from it, so scale and turn do not
     * compound from event to event.
     */
    private final Matrix startMatrix = new Matrix();
    private Bitmap bitmap;
    /**
     * False until place has fitted the current bitmap. setBitmap clears it, so a new bitmap is
     * re-centred.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;

    private int mode = MODE_NONE;
    private float lastX, lastY, centerX, centerY, startDistance, startAngle;

    public StickerView1(Context context) {
        super(context);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.DKGRAY);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** The image's corners on the view: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private void place() {
        // Skipped before layout, while the width is still 0, so the first draw or touch after
        // layout places the image.
        if (placed || bitmap == null || getWidth() == 0) {
            return;
        }
        // Example: a 1000 x 800 area with a 1200 x 600 bitmap gives 800 / 2 / 1200 ≈ 0.333. A 100
        // x 100 bitmap gives 4, which is capped to 1, so small images keep their size.
        float scale = Math.min(1f, Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.setScale(scale, scale);
        // Centres the scaled image; in the first example (1000 - 400) / 2 = 300 across and (800 -
        // 200) / 2 = 300 down.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        place();
        canvas.drawBitmap(bitmap, matrix, null);
        if (!inEdit) {
            return;
        }
        // Points are read in pairs, p[0],p[1] top-left through p[6],p[7] bottom-left. The path
        // follows the turned image, not an upright box.
        float[] p = corners();
        Path border = new Path();
        border.moveTo(p[0], p[1]);
        border.lineTo(p[2], p[3]);
        border.lineTo(p[4], p[5]);
        border.lineTo(p[6], p[7]);
        border.close();
        canvas.drawPath(border, borderPaint);
        float r = handleRadius;
        // delete handle: a cross in a circle
        canvas.drawCircle(p[0], p[1], r, handlePaint);
        canvas.drawLine(p[0] - r / 2, p[1] - r / 2, p[0] + r / 2, p[1] + r / 2, borderPaint);
        canvas.drawLine(p[0] + r / 2, p[1] - r / 2, p[0] - r / 2, p[1] + r / 2, borderPaint);
        // scale and rotate handle: a ring in a circle
        canvas.drawCircle(p[4], p[5], r, handlePaint);
        canvas.drawCircle(p[4], p[5], r / 2, borderPaint);
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private boolean onImage(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap pixels makes the test follow the image's rotation and
        // scale.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Touches exactly on the edges count as on the image.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        place();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // Handles react only while in edit. Outside edit, a touch on a corner still moves
                // the image if it lands on it.
                if (inEdit && near(x, y, p[0], p[1])) {
                    mode = MODE_NONE;
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (inEdit && near(x, y, p[4], p[5])) {
                    mode = MODE_SCALE;
                    // The centre is the midpoint of the top-left to bottom-right diagonal, which
                    // holds under any scale or turn.
                    centerX = (p[0] + p[4]) / 2;
                    centerY = (p[1] + p[5]) / 2;
                    startMatrix.set(matrix);
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                } else if (onImage(x, y)) {
                    mode = MODE_MOVE;
                } else {
                    // Returning false lets this touch go to the views underneath, and this view
                    // gets no further events for that gesture.
                    return false;
                }
                lastX = x;
                lastY = y;
                if (operationListener != null) {
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                    bringToFront();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_MOVE) {
                    // Each move adds the step since the last event onto the live matrix.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == MODE_SCALE && startDistance > 0) {
                    // Example: a start distance of 100 and a current distance of 50 rebuild the
                    // matrix from the saved copy at half size. The matrix is also turned by the
                    // change of angle, both about the centre.
                    float scale = (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                    matrix.set(startMatrix);
                    matrix.postScale(scale, scale, centerX, centerY);
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - startAngle, centerX, centerY);
                }
                // Redraws on every move, including in MODE_NONE.
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        return true;
    }
}
