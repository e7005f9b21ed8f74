/*
 * Drives EraserActivity under Robolectric on a screen small enough that the photo is shown at its
 * own size, so view and image pixels line up until a pinch zooms. Touches go either to the eraser
 * view itself or, for zoom, to the parent of mainLayout; touch and touch2 build one- and
 * two-finger events, stroke drags a finger across the whole width, shown reads what the view draws
 * and done reads the saved PNG. The tests cover erase strokes, auto erase, undo and redo, repair,
 * zoom and pan that change no pixels, brush sliders, a save that cannot be written, and clearing
 * the Temp folder on destroy.
 */
package com.lanvirel.eidmubarak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * EraserActivity as ImageEditingActivity.erase starts it: the extra "image_Uri" names the private
 * directory "EidPhotoFrames2020" holding temp_img2.png. The photo is 320x340 (the 320x470 screen
 * less the 130dp tool bars, so it is not rescaled): white, with a light grey band along the top and a blue
 * block at x 100..220, y 60..280. The brush sits 100 px (the offset's starting value) above the
 * finger, so a finger at y 340 erases image row 240.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
public class EraserActivityTest {

    private static final int BLUE = Color.BLUE;
    /**
     * 0xF0 is 240 per channel, 15 below white's 255, which puts the band inside the fill threshold
     * of 20.
     */
    private static final int GREY = 0xFFF0F0F0;

    /**
     * Kept so tearDown can destroy the activity; the destroy test sets it to null after destroying
     * it itself.
     */
    private ActivityController<EraserActivity> controller;
    private EraserActivity activity;
    private View eraser;
    /** Where touches go: the eraser, or main_rel, which hands them on through mainLayout's zoom. */
    private View touched;
    private Bitmap source;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    private void start() throws Exception {
        source = Bitmap.createBitmap(320, 340, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(GREY);
        canvas.drawRect(0, 0, 320, 30, paint);
        paint.setColor(BLUE);
        canvas.drawRect(100, 60, 220, 280, paint);

        Context app = RuntimeEnvironment.getApplication();
        File dir = app.getDir("EidPhotoFrames2020", Context.MODE_PRIVATE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "temp_img2.png"))) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, EraserActivity.class);
        intent.putExtra("image_Uri", dir.toString());
        controller = Robolectric.buildActivity(EraserActivity.class, intent).setup();
        activity = controller.get();
        idle();
        // The eraser is the first child of rootLayout; touches start there until a test switches
        // them to the zoom layer.
        eraser = ((ViewGroup) activity.findViewById(R.id.rootLayout)).getChildAt(0);
        touched = eraser;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are 0 for every event; only the action and position matter
        // here.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        touched.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Two fingers: action is MOVE or the POINTER_DOWN/UP of the second finger. */
    private void touch2(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] xy = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i][0];
            coords[i].y = xy[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        if (action != MotionEvent.ACTION_MOVE) {
            // Puts the second finger's index, 1, into the action's pointer index bits; e.g.
            // ACTION_POINTER_DOWN 5 becomes 5 | 256 = 261.
            action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        // Two pointers, then meta state 0, button state 0, x and y precision 1, device 0, edge
        // flags 0, source 0 and flags 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        touched.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger stroke along row fingerY, from x 5 to x 315. */
    private void stroke(float fingerY) {
        // Down, two moves and up across nearly the full 320 px width, so any brush along that row
        // crosses the white and the blue block.
        touch(MotionEvent.ACTION_DOWN, 5, fingerY);
        touch(MotionEvent.ACTION_MOVE, 160, fingerY);
        touch(MotionEvent.ACTION_MOVE, 315, fingerY);
        touch(MotionEvent.ACTION_UP, 315, fingerY);
        idle();
    }

    /** What the view that takes the touches shows now. */
    private Bitmap shown() {
        // Drawing the view that takes the touches includes any zoom and pan applied to it, so
        // pixels here are screen positions.
        Bitmap bitmap = Bitmap.createBitmap(touched.getWidth(), touched.getHeight(), Bitmap.Config.ARGB_8888);
        touched.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Presses Done and reads the PNG the result Intent points at. */
    private Bitmap done() throws Exception {
        click(R.id.done_eraser);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Done ends the screen with result code 3 and an Intent naming the folder that holds
        // temp_img.png.
        assertEquals(3, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        File file = new File(result.getStringExtra("image_Uri"), "temp_img.png");
        Bitmap bitmap;
        try (FileInputStream in = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        assertNotNull(bitmap);
        return bitmap;
    }

    @Test
    public void eraseStrokeAndAutoEraseThenDoneReturnsTransparentPixels() throws Exception {
        start();
        click(R.id.eraser);
        // A finger at y 340 with the brush 100 px higher erases image row 240, which crosses the
        // blue block at y 60..280.
        stroke(340);

        click(R.id.auto_eraser);
        // A tap at finger (10, 200) aims at image pixel (10, 100) on the white background.
        touch(MotionEvent.ACTION_DOWN, 10, 200);
        touch(MotionEvent.ACTION_UP, 10, 200);
        idle();

        Bitmap result = done();
        assertEquals(320, result.getWidth());
        assertEquals(340, result.getHeight());
        // the stroke cleared row 240 across the white and the blue
        assertEquals(0, Color.alpha(result.getPixel(50, 240)));
        assertEquals(0, Color.alpha(result.getPixel(160, 240)));
        assertEquals(0, Color.alpha(result.getPixel(290, 240)));
        // the fill cleared the white joined to the tapped pixel, and the grey band within
        // the threshold (20) of it
        assertEquals(0, Color.alpha(result.getPixel(10, 100)));
        assertEquals(0, Color.alpha(result.getPixel(300, 150)));
        assertEquals(0, Color.alpha(result.getPixel(160, 10)));
        // it stopped at the blue block, and the stroke cut the white below from it
        assertEquals(BLUE, result.getPixel(160, 100));
        assertEquals(BLUE, result.getPixel(101, 160));
        assertEquals(Color.WHITE, result.getPixel(160, 320));
    }

    @Test
    public void undoBringsAStrokeBackAndRedoClearsItAgain() throws Exception {
        start();
        click(R.id.eraser);
        stroke(340);
        stroke(200);
        // The second stroke, finger at 200, cleared row 100.
        assertEquals(0, Color.alpha(shown().getPixel(160, 240)));
        assertEquals(0, Color.alpha(shown().getPixel(160, 100)));

        // The first undo brings back the later stroke at row 100; row 240 stays cleared until the
        // second undo.
        click(R.id.undo);
        assertEquals(BLUE, shown().getPixel(160, 100));
        assertEquals(0, Color.alpha(shown().getPixel(160, 240)));
        click(R.id.undo);
        assertEquals(BLUE, shown().getPixel(160, 240));

        click(R.id.redo);
        assertEquals(0, Color.alpha(shown().getPixel(160, 240)));
        assertEquals(BLUE, shown().getPixel(160, 100));
        click(R.id.redo);
        assertEquals(0, Color.alpha(shown().getPixel(160, 100)));

        // a new stroke after an undo drops what could be redone
        click(R.id.undo);
        // Finger at 400 erases row 300, below the block; starting a new stroke empties the redo
        // list, so the next redo does nothing.
        stroke(400);
        click(R.id.redo);
        assertEquals(BLUE, shown().getPixel(160, 100));
    }

    @Test
    public void repairRestoresWhatAStrokeCleared() throws Exception {
        start();
        click(R.id.eraser);
        stroke(340);
        click(R.id.auto_eraser);
        touch(MotionEvent.ACTION_DOWN, 10, 200);
        touch(MotionEvent.ACTION_UP, 10, 200);
        click(R.id.repair);
        // Repair strokes at the same rows restore rows 240 and 100 from the original photo.
        stroke(340);
        stroke(200);

        Bitmap result = done();
        assertEquals(BLUE, result.getPixel(160, 240));
        assertEquals(Color.WHITE, result.getPixel(50, 240));
        assertEquals(Color.WHITE, result.getPixel(50, 100));
        // outside the repair strokes the fill stays
        assertEquals(0, Color.alpha(result.getPixel(50, 160)));
    }

    @Test
    public void zoomModePansAndPinchesTheViewButMovesNoPixels() throws Exception {
        start();
        // The zoom layer takes the touches from here on, so positions below are screen positions.
        touched = (View) EraserActivity.mainLayout.getParent();
        // the activity starts in zoom mode: a one-finger drag erases nothing
        stroke(300);
        // spread two fingers about (160, 170) to twice the distance
        touch(MotionEvent.ACTION_DOWN, 120, 170);
        touch2(MotionEvent.ACTION_POINTER_DOWN, 120, 170, 200, 170);
        touch2(MotionEvent.ACTION_MOVE, 80, 170, 240, 170);
        // view x 90 shows image x 125, inside the blue block
        assertEquals(BLUE, shown().getPixel(90, 170));
        assertEquals(Color.WHITE, shown().getPixel(10, 170));
        // lift one finger; the other pans 40 px right: view x 90 now shows image x 105
        touch2(MotionEvent.ACTION_POINTER_UP, 80, 170, 240, 170);
        touch(MotionEvent.ACTION_MOVE, 120, 170);
        touch(MotionEvent.ACTION_UP, 120, 170);
        assertEquals(BLUE, shown().getPixel(90, 170));
        // After the 40 px pan, image x is (x - 40 + 160) / 2, so x 75 shows 97.5, just left of the
        // block at 100.
        assertEquals(Color.WHITE, shown().getPixel(75, 170));
        // pinch back in, past the whole image
        touch(MotionEvent.ACTION_DOWN, 80, 170);
        touch2(MotionEvent.ACTION_POINTER_DOWN, 80, 170, 240, 170);
        touch2(MotionEvent.ACTION_MOVE, 150, 170, 170, 170);
        touch2(MotionEvent.ACTION_POINTER_UP, 150, 170, 170, 170);
        touch(MotionEvent.ACTION_UP, 150, 170);
        idle();

        Bitmap result = done();
        // Every pixel is compared, proving zooming and panning never changed the saved image.
        for (int y = 0; y < 340; y++) {
            for (int x = 0; x < 320; x++) {
                assertEquals("pixel " + x + "," + y, source.getPixel(x, y), result.getPixel(x, y));
            }
        }
    }

    @Test
    public void doneAfterZoomingSavesTheWholePhotoWithTheEdits() throws Exception {
        start();
        touched = (View) EraserActivity.mainLayout.getParent();
        // twice the size about (160, 170): screen x, y shows image (x + 160) / 2, (y + 170) / 2
        touch(MotionEvent.ACTION_DOWN, 120, 170);
        touch2(MotionEvent.ACTION_POINTER_DOWN, 120, 170, 200, 170);
        touch2(MotionEvent.ACTION_MOVE, 80, 170, 240, 170);
        touch2(MotionEvent.ACTION_POINTER_UP, 80, 170, 240, 170);
        touch(MotionEvent.ACTION_UP, 80, 170);
        click(R.id.eraser);
        // the brush, 100 px above the finger, runs along screen row 200: image row 185, x 82..237,
        // 38 px wide on screen, 19 in the image
        stroke(300);

        Bitmap result = done();
        assertEquals(320, result.getWidth());
        assertEquals(340, result.getHeight());
        assertEquals(0, Color.alpha(result.getPixel(90, 185)));
        assertEquals(0, Color.alpha(result.getPixel(160, 178)));
        assertEquals(0, Color.alpha(result.getPixel(230, 192)));
        for (int y = 0; y < 340; y++) {
            for (int x = 0; x < 320; x++) {
                // Only the area the stroke could reach is skipped: x from 40 and rows within 40 of
                // 185; everything else must match the original exactly.
                if (x < 40 || Math.abs(y - 185) > 40) {
                    assertEquals("pixel " + x + "," + y, source.getPixel(x, y), result.getPixel(x, y));
                }
            }
        }
    }

    @Test
    public void doneEndsTheScreenEvenWhenThePngCannotBeWritten() throws Exception {
        start();
        // a folder where the PNG goes cannot be opened for writing
        File blocked = new File(activity.getDir("EidMubarak", Context.MODE_PRIVATE), "temp_img.png");
        blocked.delete();
        // A folder with the PNG's name makes opening the file for writing fail; the finally block
        // removes it so later tests can write there.
        assertTrue(blocked.mkdir());
        try {
            click(R.id.done_eraser);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(3, shadowOf(activity).getResultCode());
            assertTrue(activity.isFinishing());
        } finally {
            blocked.delete();
        }
    }

    @Test
    public void slidersSetBrushWidthOffsetAndSoftness() throws Exception {
        start();
        click(R.id.eraser);
        // width 8 + 0, offset 0, softness 2 + 0: the finger's own row, 4 px either side
        ((SeekBar) activity.findViewById(R.id.seek_brush)).setProgress(0);
        ((SeekBar) activity.findViewById(R.id.seek_offset)).setProgress(0);
        ((SeekBar) activity.findViewById(R.id.seek_smoothness)).setProgress(0);
        stroke(240);
        Bitmap shown = shown();
        assertEquals(0, Color.alpha(shown.getPixel(160, 240)));
        // Row 242 is within the 4 px either side of row 240; row 256 lies outside the brush and
        // its softness and stays blue.
        assertEquals(0, Color.alpha(shown.getPixel(160, 242)));
        assertEquals(BLUE, shown.getPixel(160, 256));
        // Row 140 is 100 px above the finger, so staying blue shows the offset slider really moved
        // the brush to the finger.
        assertEquals(BLUE, shown.getPixel(160, 140));
    }

    @Test
    public void destroyEmptiesTheTempFolderOnExternalStorage() throws Exception {
        start();
        // A file inside a subfolder checks that destroy removes Temp with everything under it.
        File nested = new File(Environment.getExternalStorageDirectory(), "Temp/sub");
        nested.mkdirs();
        new FileOutputStream(new File(nested, "a.png")).close();
        controller.destroy();
        controller = null;
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Temp").exists());
    }
}
