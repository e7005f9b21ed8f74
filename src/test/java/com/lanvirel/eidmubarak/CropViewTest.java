/*
 * Runs CropView under Robolectric on a 200x100 red photo stored as temp_img.png in the
 * EidPhotoFrames2020 folder. Touch events are sent straight to draw_on_image to trace an outline;
 * crop_it then overwrites the same file and starts ImageEditingActivity with the same folder and
 * category. The tests check that a closed outline cuts the photo down to its bounds with
 * transparent outside, and that a reset, a tap or a straight line leaves it whole.
 */
package com.lanvirel.eidmubarak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropViewTest {

    File dir;
    File photo;
    CropView activity;

    @Before
    public void setUp() throws Exception {
        // What ChooseActivity's Done hands over: the directory holding the cropped photo.
        Context context = RuntimeEnvironment.getApplication();
        // getDir creates the folder if needed; its path is what Done on the earlier screen passes
        // as image_Uri.
        dir = context.getDir("EidPhotoFrames2020", Context.MODE_PRIVATE);
        photo = new File(dir, "temp_img.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, CropView.class);
        intent.putExtra("image_Uri", dir.getAbsolutePath());
        intent.putExtra("category", "create_frames");
        activity = Robolectric.buildActivity(CropView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap decode(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Traces a diamond through the middles of the edges of draw_on_image, 10 px in. */
    private void traceDiamond() {
        View view = activity.findViewById(R.id.draw_on_image);
        float w = view.getWidth();
        float h = view.getHeight();
        // Five points, the last equal to the first, so the outline is closed; e.g. for a 300x150
        // view the corners are (150,10), (290,75), (150,140), (10,75).
        trace(new float[][] {{w / 2, 10}, {w - 10, h / 2}, {w / 2, h - 10}, {10, h / 2}, {w / 2, 10}});
    }

    /** One finger on draw_on_image: down at the first point, up at the last. */
    private void trace(float[][] points) {
        View view = activity.findViewById(R.id.draw_on_image);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // The first point is DOWN, the last UP and the rest MOVE; with two points the stroke
            // is just DOWN then UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share one downTime, with event times 10 ms apart, as one gesture needs.
            MotionEvent event = MotionEvent.obtain(time, time + i * 10, action, points[i][0], points[i][1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private void cropAndCheckNextScreen() {
        activity.findViewById(R.id.crop_it).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(dir.getAbsolutePath(), next.getStringExtra("image_Uri"));
        assertEquals("create_frames", next.getStringExtra("category"));
    }

    @Test
    public void cropKeepsInsideOfOutlineTrimmed() throws Exception {
        traceDiamond();
        cropAndCheckNextScreen();

        Bitmap cut = decode(photo);
        // The diamond sits 10 px inside the view's edges, so the cut is a little smaller than
        // 200x100 on both sides, but well over 170 and 70.
        assertTrue(cut.getWidth() < 200 && cut.getWidth() > 170);
        assertTrue(cut.getHeight() < 100 && cut.getHeight() > 70);
        assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
        // The top-left and bottom-right corners are outside the diamond, so they must be fully
        // transparent.
        assertEquals(0, Color.alpha(cut.getPixel(0, 0)));
        assertEquals(0, Color.alpha(cut.getPixel(cut.getWidth() - 1, cut.getHeight() - 1)));
    }

    @Test
    public void resetThenCropPassesPhotoWhole() throws Exception {
        traceDiamond();
        activity.findViewById(R.id.reset).performClick();
        cropAndCheckNextScreen();

        Bitmap whole = decode(photo);
        assertEquals(200, whole.getWidth());
        assertEquals(100, whole.getHeight());
        assertEquals(Color.RED, whole.getPixel(0, 0));
    }

    @Test
    public void tapOrStraightStrokeThenCropPassesPhotoWhole() throws Exception {
        // Two events at the same point enclose no area, so there is nothing to cut.
        trace(new float[][] {{51, 41}, {51, 41}});
        cropAndCheckNextScreen();
        assertEquals(200, decode(photo).getWidth());

        // The four points lie on one line, slope 0.5, so they outline no area and the photo is
        // kept whole.
        trace(new float[][] {{20, 10}, {60, 30}, {100, 50}, {140, 70}});
        cropAndCheckNextScreen();
        Bitmap whole = decode(photo);
        assertEquals(200, whole.getWidth());
        assertEquals(100, whole.getHeight());
        assertEquals(Color.RED, whole.getPixel(100, 50));
    }
}
