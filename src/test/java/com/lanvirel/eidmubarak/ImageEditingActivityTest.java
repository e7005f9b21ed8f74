/*
 * Drives ImageEditingActivity under Robolectric with the same extras ChooseActivity sends: a photo
 * directory and a category. It then checks what can be observed from outside: the screenshot file
 * and next intent after Done, the pixels in bottom_image, its image matrix after synthetic touch
 * gestures, the eraser round trip, the exit panel and the count of timer threads. start writes a
 * two-colour 200 x 200 PNG into a private directory and keeps the controller, so a lifecycle test
 * can pause and resume the same activity. touch builds multi-pointer MotionEvents from one shared,
 * rising clock, so the events of a gesture arrive in time order.
 */
package com.lanvirel.eidmubarak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Set;

/**
 * The frames editor, started as ChooseActivity starts it. The screen is pinned to 320 x 470 px,
 * so the 400 px placeholder frames become 260 x 260 (screen width less 60 dp).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
public class ImageEditingActivityTest {

    // the photo: left half A, right half B; Filter5 adds 30 to each channel
    static final int A = Color.rgb(100, 60, 140), B = Color.rgb(40, 120, 200);
    /**
     * Each channel of A30 and B30 is that of A and B plus 30; the largest result is 200 + 30 =
     * 230, so no channel reaches 255 and nothing is clamped.
     */
    static final int A30 = Color.rgb(130, 90, 170), B30 = Color.rgb(70, 150, 230);
    /**
     * Exact colours expected where frame 12's border and background 47 show in a capture; the
     * tests compare them with no tolerance.
     */
    static final int FRAME_12 = Color.rgb(34, 229, 131), BACKGROUND_47 = Color.rgb(121, 130, 242);

    /**
     * getDir on this context resolves to the same private directories the activity uses, so files
     * written here are the ones the tests expect it to read.
     */
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Event clock for touch; it only ever rises, by 20 ms per event, for the whole test.
     */
    long time;
    ActivityController<ImageEditingActivity> controller;

    /**
     * image_Uri carries the directory path, not a file or content URI, and the photo must be named
     * temp_img.png inside it; setup() runs create, start, resume and makes the activity visible.
     */
    ImageEditingActivity start(String category) throws Exception {
        File dir = context.getDir("EidPhotoFrames2020", Context.MODE_PRIVATE);
        writePng(halves(A, B), new File(dir, "temp_img.png"));
        Intent intent = new Intent(context, ImageEditingActivity.class);
        intent.putExtra("image_Uri", dir.getAbsolutePath());
        intent.putExtra("category", category);
        controller = Robolectric.buildActivity(ImageEditingActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * The split is at x = 100: columns 0 to 99 get left and columns 100 to 199 get right, over all
     * 200 rows.
     */
    static Bitmap halves(int left, int right) {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(left);
        for (int x = 100; x < 200; x++)
            for (int y = 0; y < 200; y++)
                b.setPixel(x, y, right);
        return b;
    }

    /**
     * PNG is lossless, so decoding gives back exactly these pixels and the exact-colour assertions
     * hold.
     */
    static void writePng(Bitmap b, File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * performClick calls the view's click listener at once, without a touch event.
     */
    static void click(ImageEditingActivity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * The main looper is paused under Robolectric, so delayed posts run only when its clock is
     * advanced here.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The coordinates are in the drawable's bitmap, not in the view, and the drawable must be a
     * BitmapDrawable or the cast throws.
     */
    static int pixel(ImageView v, int x, int y) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(x, y);
    }

    /** Touches v with one pointer per x, y pair; pointer is the index going down or up. */
    void touch(View v, int action, int pointer, float... xy) {
        // One pointer per x, y pair; an odd trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // The id equals the index, so pointer i keeps its id across every event of a gesture.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // For DOWN, MOVE and UP, pointer 0 leaves the action unchanged; for POINTER_DOWN or
        // POINTER_UP with pointer 1, the second pair is the finger going down or up. The down time
        // stays 0 and the clock moves 20 ms before each event.
        v.dispatchTouchEvent(MotionEvent.obtain(0, time += 20, action | (pointer << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /**
     * Row-major 3 x 3 values, indexed with the Matrix.M* constants.
     */
    static float[] values(ImageView v) {
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        return m;
    }

    /** Where the photo's centre is drawn. */
    static float[] centre(ImageView v) {
        // The midpoint of the drawable's intrinsic size, mapped through the image matrix into view
        // coordinates.
        float[] p = {v.getDrawable().getIntrinsicWidth() / 2f, v.getDrawable().getIntrinsicHeight() / 2f};
        v.getImageMatrix().mapPoints(p);
        return p;
    }

    @Test
    public void framesDoneCapturesFrameOverFilteredPhotoAndOpensStickerText() throws Exception {
        ImageEditingActivity a = start("frames");
        // Frame first, then two filters; the last assertion shows Filter5 replaces Filter2 rather
        // than stacking on it.
        click(a, R.id.imgButton12);
        click(a, R.id.Filter2);
        click(a, R.id.Filter5);
        click(a, R.id.shareimagebutton);
        // The capture and the start of StickerTextActivity happen only after the looper advances,
        // so one second is idled first.
        idle(1000);

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StickerTextActivity.class.getName(), next.getComponent().getClassName());
        File dir = context.getDir("EidMubarak", Context.MODE_PRIVATE);
        assertEquals(dir.getAbsolutePath(), next.getStringExtra("imageToShare-uri"));
        Bitmap shot = BitmapFactory.decodeStream(new FileInputStream(new File(dir, "temp_img1.png")));
        assertEquals(260, shot.getWidth());
        assertEquals(260, shot.getHeight());
        // frame 12 puts the photo's centre at (240, 385): it fills the lower part, border included
        assertEquals(FRAME_12, shot.getPixel(2, 258));
        // Filter5 on the unfiltered photo, not on top of Filter2
        assertEquals(A30, shot.getPixel(130, 195));
    }

    @Test
    public void flipMirrorsThePhotoAndKeepsTheFilter() throws Exception {
        ImageEditingActivity a = start("frames");
        ImageView photo = a.findViewById(R.id.bottom_image);
        // Before any filter, x = 10 shows the photo's left half unchanged.
        assertEquals(A, pixel(photo, 10, 160));
        click(a, R.id.Filter5);
        click(a, R.id.flipview);
        // After the flip the left edge shows the right half B, still raised by 30, so the flip
        // works on the filtered image.
        assertEquals(B30, pixel(photo, 10, 160));
        assertEquals(A30, pixel(photo, 310, 160));
        click(a, R.id.flipview);
        // A second flip restores the original side, still filtered.
        assertEquals(A30, pixel(photo, 10, 160));
    }

    @Test
    public void oneFingerDragsThePhotoAndAFramePickPlacesItAnew() throws Exception {
        ImageEditingActivity a = start("frames");
        ImageView photo = a.findViewById(R.id.bottom_image);
        click(a, R.id.imgButton12);
        // Copied so the later comparison is against the placement as it was, not against a matrix
        // that may change along with the view.
        Matrix placed = new Matrix(photo.getImageMatrix());
        float[] before = values(photo);

        // Down at (100, 100), then two moves of (15, 20), for a total of (30, 40); the translation
        // must grow by exactly that and the scale must stay the same.
        touch(photo, MotionEvent.ACTION_DOWN, 0, 100, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 0, 115, 120);
        touch(photo, MotionEvent.ACTION_MOVE, 0, 130, 140);
        touch(photo, MotionEvent.ACTION_UP, 0, 130, 140);
        float[] after = values(photo);
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 40, after[Matrix.MTRANS_Y], 0.01);
        assertEquals(before[Matrix.MSCALE_X], after[Matrix.MSCALE_X], 0.001);

        // Picking the same frame again resets the photo to that frame's placement and drops the
        // drag.
        click(a, R.id.imgButton12);
        assertEquals(placed, photo.getImageMatrix());
    }

    /**
     * Two fingers turn a quarter clockwise, then spread apart. The photo turns and grows with
     * them; its centre stays put, so neither the second finger's arrival nor its lifting moves it.
     */
    @Test
    public void twoFingersTurnAndPinchThePhotoAboutItsCentre() throws Exception {
        ImageEditingActivity a = start("frames");
        ImageView photo = a.findViewById(R.id.bottom_image);
        // Recorded in view coordinates before any gesture; 1.5 is the scale the activity starts
        // with.
        float[] centre = centre(photo);
        assertEquals(1.5f, values(photo)[Matrix.MSCALE_X], 0.001);

        // Both fingers lie on a circle of radius 100 around (130, 130), opposite each other.
        float cx = 130, cy = 130, r = 100;
        double angle = Math.PI;
        // With angle = π, dx = -100 and dy ≈ 0, so the first move puts pointers at (230, 130) and
        // (30, 130), exactly where they went down, and nothing jumps.
        touch(photo, MotionEvent.ACTION_DOWN, 0, cx + r, cy);
        touch(photo, MotionEvent.ACTION_POINTER_DOWN, 1, cx + r, cy, cx - r, cy);
        // Steps 0 to 10 move the angle from π to 3π/2 in steps of π/20, a 90° turn. Steps 11 to 20
        // add 5 to r each time, up to 150, so the fingers move from 200 to 300 apart.
        for (int step = 0; step <= 20; step++) {
            if (step <= 10)
                angle = Math.PI + step * Math.PI / 20;
            else
                r += 5;
            float dx = (float) (r * Math.cos(angle)), dy = (float) (r * Math.sin(angle));
            touch(photo, MotionEvent.ACTION_MOVE, 0, cx - dx, cy - dy, cx + dx, cy + dy);
        }
        // At 3π/2, dx = 0 and dy = -r, so pointer 0 sits at (cx, cy + r) and pointer 1 at (cx, cy
        // - r); r is 150 here.
        touch(photo, MotionEvent.ACTION_POINTER_UP, 1, cx, cy + r, cx, cy - r);
        touch(photo, MotionEvent.ACTION_UP, 0, cx, cy + r);

        float[] m = values(photo);
        // MSCALE_X is s·cosθ and MSKEW_Y is s·sinθ, so atan2 gives the turn and hypot gives the
        // scale; 1.5 times 300 / 200 would be 2.25, and the test asks only for more than 1.7.
        assertEquals(90, Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 1);
        assertTrue(Math.hypot(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]) > 1.7);
        float[] now = centre(photo);
        assertEquals(centre[0], now[0], 0.5);
        assertEquals(centre[1], now[1], 0.5);
    }

    @Test
    public void createFramesEraserResultComesBackAsThePhotoOverTheBackground() throws Exception {
        // The create_frames category, the one whose editor has the eraser, gets the same
        // two-colour photo.
        ImageEditingActivity a = start("create_frames");
        click(a, R.id.eraser);
        idle(1000);

        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EraserActivity.class.getName(), sent.intent.getComponent().getClassName());
        // The result must come back under this same code for the activity to treat it as the
        // eraser's.
        assertEquals(3, sent.requestCode);
        // The photo given to the eraser is temp_img2.png inside the directory passed as image_Uri.
        Bitmap handed = BitmapFactory.decodeStream(new FileInputStream(
                new File(sent.intent.getStringExtra("image_Uri"), "temp_img2.png")));
        // It is still the original, unfiltered left half A.
        assertEquals(A, handed.getPixel(10, 160));

        // the eraser returns the photo with its right half erased
        File dir = context.getDir("EidMubarak", Context.MODE_PRIVATE);
        // The left half is B so the returned photo can be told apart from the original A; the
        // right half is fully transparent.
        writePng(halves(B, Color.TRANSPARENT), new File(dir, "temp_img.png"));
        // Delivers the result intent, with request code 3, for the intent that was started.
        shadowOf(a).receiveResult(sent.intent, 3, new Intent().putExtra("image_Uri", dir.getAbsolutePath()));

        Bitmap shot = a.getScreenShot();
        // the photo's centre lies at the screen centre (160, 235): left half at x < 160
        assertEquals(B, shot.getPixel(60, 130));
        // Where the right half was erased, the background shows through.
        assertEquals(BACKGROUND_47, shot.getPixel(220, 130));
    }

    @Test
    public void backShowsTheExitPanelNoStaysYesLeaves() throws Exception {
        ImageEditingActivity a = start("frames");
        View exit = a.findViewById(R.id.exit_layout);
        // The panel exists from the start but is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, exit.getVisibility());
        a.onBackPressed();
        assertEquals(View.VISIBLE, exit.getVisibility());
        // the panel takes a tap where Done lies under it
        int[] done = new int[2];
        a.findViewById(R.id.shareimagebutton).getLocationInWindow(done);
        // The tap goes through the decor view at Done's window position, so whatever lies on top
        // there receives it.
        touch(a.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, 0, done[0] + 5, done[1] + 5);
        touch(a.getWindow().getDecorView(), MotionEvent.ACTION_UP, 0, done[0] + 5, done[1] + 5);
        // Idled past the delay Done uses, so a Done that had fired would already have started its
        // activity.
        idle(2000);
        assertNull(shadowOf(a).getNextStartedActivity());
        click(a, R.id.no);
        assertEquals(View.INVISIBLE, exit.getVisibility());
        // No hides the panel and keeps the activity running; a second back press shows it again
        // for Yes.
        assertFalse(a.isFinishing());
        a.onBackPressed();
        click(a, R.id.yes);
        assertTrue(a.isFinishing());
    }

    @Test
    public void eachResumeLeavesOneOrientationTimerRunning() throws Exception {
        // Threads alive before the activity starts, so only threads created by it are counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        start("frames");
        for (int i = 0; i < 3; i++) {
            // Three pause and resume cycles; a timer per resume that pause did not cancel would
            // leave three.
            controller.pause().resume();
        }
        assertEquals(1, ChooseActivityTest.newTimers(before, 1));
        controller.pause();
        // After the last pause no new timer thread remains.
        assertEquals(0, ChooseActivityTest.newTimers(before, 0));
    }
}
