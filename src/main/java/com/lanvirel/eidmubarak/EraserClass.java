/*
 * State is split between two static lists that every instance shares and this view's bitmaps: no
 * code here draws on originalBitmap, editBitmap is what is shown, and strokeStartBitmap holds
 * editBitmap as it was before the stroke in progress. A touch goes either to zoom, which moves
 * EraserActivity.mainLayout, or to the editing path, which builds an Action and draws it with
 * apply. undo and redo keep the lists in step with what editBitmap shows.
 */
package com.lanvirel.eidmubarak;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The eraser's view: it shows the image, pans and pinch-zooms it while EraserActivity.ZoomEnabled
 * is set (as EraserActivity.mainLayout's own scale and translation, which Done's capture of
 * mainLayout leaves out), and otherwise edits it by the mode: 0 erases along a stroke, 1 brings
 * the original pixels back along a stroke, 2 clears the region of similar colour joined to the
 * tapped pixel. The brush and the target sit offsetDistance px above the finger. Every finished
 * edit is kept in UndoArray; undo rebuilds the image from the original by replaying the edits left.
 */
public class EraserClass extends View
{
    /**
     * Static, so these lists are shared by every EraserClass and outlive it; undo replays whatever
     * they hold onto this view's original.
     */
    public static ArrayList<Action> UndoArray = new ArrayList<>();
    public static ArrayList<Action> RedoArray = new ArrayList<>();

    /**
     * Read-only source: undo restores from it and mode 1 paints it back through a shader.
     */
    Bitmap originalBitmap;
    Bitmap editBitmap;
    /**
     * Each move restores this snapshot and redraws the whole stroke, so the blurred, anti-aliased
     * path is drawn once instead of piling up alpha where its segments overlap.
     */
    Bitmap strokeStartBitmap;
    Canvas editCanvas;
    /**
     * SRC replaces pixels, alpha included, so copying a snapshot back also restores erased pixels;
     * the default SRC_OVER would leave them clear.
     */
    Paint copyPaint = new Paint();
    Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Defaults match the starting progress of EraserActivity's sliders.
    int mode = 0;
    int strokeWidth = 38;
    int offsetDistance = 100;
    int thresholdSize = 20;
    int smoothness = 17;
    boolean showBrush;
    boolean showTarget;

    // The zoom: position in mainLayout's frame = view (and bitmap) position * scale + translation.
    float scale = 1;
    float transX;
    float transY;
    float lastX;
    float lastY;
    float lastDistance;
    float brushX;
    float brushY;
    Action currentStroke;

    /** One finished edit: a stroke (mode 0 or 1) or a fill (mode 2), in bitmap pixels. */
    static class Action
    {
        int mode;
        Path path = new Path();
        /**
         * Width and smoothness are stored already divided by the zoom scale, so a replay draws the
         * same bitmap pixels at any later zoom.
         */
        float width;
        float smoothness;
        /**
         * x, y and threshold are used only by a fill.
         */
        int x;
        int y;
        int threshold;
    }

    public EraserClass(Context context, Bitmap bitmap)
    {
        super(context);
        originalBitmap = bitmap;
        // A mutable ARGB_8888 copy, since erasing needs a bitmap that can be drawn on and has an
        // alpha channel.
        editBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        editCanvas = new Canvas(editBitmap);
        copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(3);
        cursorPaint.setColor(Color.RED);
    }

    /**
     * Takes effect at the next press; a stroke in progress keeps the mode it started with.
     */
    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public void UpdateCategoryBrush(boolean brush, boolean auto)
    {
        showBrush = brush;
        showTarget = auto;
        invalidate();
    }

    public void setPaintStrokeWidth(int width)
    {
        // Only the cursor changes now; the width is read when the next stroke starts.
        strokeWidth = width;
        invalidate();
    }

    public void setOffsetDistance(int distance)
    {
        // In screen pixels; onTouchEvent divides it by the zoom scale so the gap looks the same at
        // any zoom.
        offsetDistance = distance;
    }

    public void setThresholdSize(int size)
    {
        thresholdSize = size;
    }

    public void setSmoothness(int size)
    {
        // A blur radius in screen pixels, turned into bitmap pixels when a stroke begins.
        smoothness = size;
    }

    public void undo()
    {
        if (UndoArray.isEmpty())
            return;
        // Erased pixels cannot be recovered from editBitmap itself, so the image is reset to the
        // original and the remaining actions are replayed in order. Example: with strokes A, B and
        // C, undo draws the original, then A and B.
        RedoArray.add(UndoArray.remove(UndoArray.size() - 1));
        editCanvas.drawBitmap(originalBitmap, 0, 0, copyPaint);
        for (Action action : UndoArray)
        {
            apply(action);
        }
        invalidate();
    }

    public void redo()
    {
        if (RedoArray.isEmpty())
            return;
        Action action = RedoArray.remove(RedoArray.size() - 1);
        // Drawing only this action matches a full replay, because the image already shows every
        // action before it.
        apply(action);
        UndoArray.add(action);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The view is exactly the bitmap's size, whatever the parent asks, so view pixels and
        // bitmap pixels are the same.
        setMeasuredDimension(editBitmap.getWidth(), editBitmap.getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Places the cursor in the centre until the first touch.
        brushX = w / 2f;
        brushY = h / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawBitmap(editBitmap, 0, 0, null);

        // The cursors keep their size on screen at any zoom.
        canvas.save();
        // Scaling by 1/scale about the cursor cancels mainLayout's zoom there: at scale 2 the
        // circle is drawn at half size and shows on screen at its set size.
        canvas.scale(1 / scale, 1 / scale, brushX, brushY);
        if (showBrush)
        {
            // The diameter on screen equals strokeWidth, matching a stroke that is strokeWidth /
            // scale bitmap pixels wide.
            canvas.drawCircle(brushX, brushY, strokeWidth / 2f, cursorPaint);
        }
        if (showTarget)
        {
            canvas.drawCircle(brushX, brushY, 15, cursorPaint);
            canvas.drawLine(brushX - 25, brushY, brushX + 25, brushY, cursorPaint);
            canvas.drawLine(brushX, brushY - 25, brushX, brushY + 25, cursorPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // While zoom is on, no edit is made and the cursor stays where it was.
        if (EraserActivity.ZoomEnabled)
        {
            zoom(event);
            return true;
        }

        brushX = event.getX();
        // Example: an offset of 100 screen pixels at scale 2 is 50 view pixels, which still shows
        // as 100 on screen.
        brushY = event.getY() - offsetDistance / scale;
        float x = brushX;
        float y = brushY;

        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                if (mode != 2)
                {
                    currentStroke = new Action();
                    currentStroke.mode = mode;
                    currentStroke.width = strokeWidth / scale;
                    currentStroke.smoothness = smoothness / scale;
                    currentStroke.path.moveTo(x, y);
                    // A zero-length segment plus the round cap leaves a dot when the finger only
                    // taps.
                    currentStroke.path.lineTo(x, y);
                    strokeStartBitmap = editBitmap.copy(Bitmap.Config.ARGB_8888, false);
                    apply(currentStroke);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A fill makes no currentStroke, so moves in mode 2 only move the cursor.
                if (currentStroke != null)
                {
                    currentStroke.path.lineTo(x, y);
                    editCanvas.drawBitmap(strokeStartBitmap, 0, 0, copyPaint);
                    apply(currentStroke);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentStroke != null)
                {
                    // The stroke is already on editBitmap, so it is only recorded here.
                    addAction(currentStroke);
                    currentStroke = null;
                    strokeStartBitmap = null;
                }
                else if (mode == 2 && x >= 0 && y >= 0 && x < editBitmap.getWidth() && y < editBitmap.getHeight())
                {
                    // The fill runs on release, so the target can be dragged into place first; the
                    // bounds test keeps the offset target inside the bitmap.
                    Action fill = new Action();
                    fill.mode = 2;
                    fill.x = (int) x;
                    fill.y = (int) y;
                    fill.threshold = thresholdSize;
                    apply(fill);
                    addAction(fill);
                }
                break;
        }
        invalidate();
        return true;
    }

    private void addAction(Action action)
    {
        UndoArray.add(action);
        // A new edit makes the undone ones unreachable, so the redo list is dropped.
        RedoArray.clear();
    }

    /** One finger pans, two fingers pinch; the image always covers the view. */
    private void zoom(MotionEvent event)
    {
        // Only the first two pointers are read; a third finger has no effect.
        int count = event.getPointerCount();
        // Touches come in view pixels, the zoom works in mainLayout's frame.
        float x = transX + event.getX(0) * scale;
        float y = transY + event.getY(0) * scale;
        float distance = 0;
        if (count >= 2)
        {
            float x1 = transX + event.getX(1) * scale;
            float y1 = transY + event.getY(1) * scale;
            distance = (float) Math.hypot(x1 - x, y1 - y);
            x = (x + x1) / 2;
            y = (y + y1) / 2;
        }

        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_MOVE:
                float newScale = scale;
                if (count >= 2 && lastDistance > 0)
                {
                    // The scale never goes below 1, the size at which the image fills the view.
                    // Example: fingers that were 200 apart and are now 300 apart take scale 1.5 to
                    // 2.25.
                    newScale = Math.max(1, scale * distance / lastDistance);
                }
                // Keep the image point under the last focus under the new focus.
                transX = x - (lastX - transX) * newScale / scale;
                transY = y - (lastY - transY) * newScale / scale;
                // Example: with transX 0 and the focus at 100 both times, going from scale 1 to 2
                // gives transX = 100 − 100 × 2 = −100, so bitmap x 100 still shows at 100 × 2 −
                // 100 = 100.
                scale = newScale;
                // The clamps keep the left and top edges from moving in past 0 and the right and
                // bottom edges from moving in past the view's size, so the scaled image always
                // covers the view.
                transX = Math.min(0, Math.max(getWidth() - editBitmap.getWidth() * scale, transX));
                transY = Math.min(0, Math.max(getHeight() - editBitmap.getHeight() * scale, transY));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left behind goes on panning from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                x = transX + event.getX(index) * scale;
                y = transY + event.getY(index) * scale;
                distance = 0;
                break;
        }
        // Every event, downs included, refreshes the reference, so a new finger starts from its
        // own baseline and the image does not jump.
        lastX = x;
        lastY = y;
        lastDistance = distance;
        View layout = EraserActivity.mainLayout;
        // A pivot at 0,0 makes the layout match the mapping used above: screen position = view
        // position × scale + translation.
        layout.setPivotX(0);
        layout.setPivotY(0);
        layout.setScaleX(scale);
        layout.setScaleY(scale);
        layout.setTranslationX(transX);
        layout.setTranslationY(transY);
    }

    private void apply(Action action)
    {
        if (action.mode == 2)
        {
            fill(action);
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(action.width);
        // SOLID keeps the brush itself fully cleared and softens only its edge outside.
        paint.setMaskFilter(new BlurMaskFilter(action.smoothness, BlurMaskFilter.Blur.SOLID));
        if (action.mode == 1)
        {
            // The view has the bitmap's size, so the shader draws original pixels at the same
            // coordinates, and SRC puts them back with their alpha.
            paint.setShader(new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
        else
        {
            // DST_OUT clears the destination by the brush's alpha, so the soft edge erases only
            // partly.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }
        editCanvas.drawPath(action.path, paint);
    }

    /** Clears the 4-connected region whose every channel is within the threshold of the tapped pixel. */
    private void fill(Action action)
    {
        int width = editBitmap.getWidth();
        int height = editBitmap.getHeight();
        // Works on a full pixel copy; together with seen and stack that is three arrays of width ×
        // height entries, over a million each for 1080×1080.
        int[] pixels = new int[width * height];
        editBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int start = action.y * width + action.x;
        // Read once, so every pixel is compared with the tapped colour rather than its
        // neighbour's, and the region cannot drift along a gradient.
        int target = pixels[start];
        boolean[] seen = new boolean[pixels.length];
        // A stack with room for every pixel cannot overflow, because seen is set before each push
        // and no index is pushed twice.
        int[] stack = new int[pixels.length];
        int top = 0;
        stack[top++] = start;
        seen[start] = true;
        while (top > 0)
        {
            int i = stack[--top];
            // Clearing as each pixel is popped does not change the test, which reads only unseen
            // pixels, and those are still unchanged.
            pixels[i] = Color.TRANSPARENT;
            int px = i % width;
            int py = i / width;
            // −1 marks a neighbour past the edge; checking px keeps i − 1 from wrapping to the end
            // of the row above.
            int[] next = {px > 0 ? i - 1 : -1, px < width - 1 ? i + 1 : -1,
                    py > 0 ? i - width : -1, py < height - 1 ? i + width : -1};
            for (int n : next)
            {
                if (n >= 0 && !seen[n] && similar(pixels[n], target, action.threshold))
                {
                    seen[n] = true;
                    stack[top++] = n;
                }
            }
        }
        editBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private boolean similar(int color, int target, int threshold)
    {
        // Example: with threshold 20 and target (255, 200, 100, 50), the colour (255, 215, 90, 60)
        // is similar and (255, 225, 100, 50) is not. The tapped pixel itself is always cleared.
        return Math.abs(Color.alpha(color) - Color.alpha(target)) <= threshold
                && Math.abs(Color.red(color) - Color.red(target)) <= threshold
                && Math.abs(Color.green(color) - Color.green(target)) <= threshold
                && Math.abs(Color.blue(color) - Color.blue(target)) <= threshold;
    }
}
