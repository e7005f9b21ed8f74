/*
 * Paints a 120 x 120 photo with known regions, writes it as temp_img.png, and opens
 * ImageEditingActivity for the frames category. It then calls applyFilter on one instance, filter
 * after filter, and samples the bitmap bottom_image shows at fractional positions. Sampling by
 * fraction keeps the checks independent of the size at which the photo is shown. The overlay and
 * brightness numbers are worked out from the plain photo, so each filter must start from the
 * original, not from the previous result. Colour checks allow 2 per channel and require full
 * alpha.
 */
package com.lanvirel.eidmubarak;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The frames editor's filter buttons (applyFilter, Filter1..20) on a photo of known colours: grey
 * 100 around a dark (40) and a light (210) patch, a black-to-white strip across the middle and a
 * coloured band (150, 100, 80).
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoFiltersTest {

    /**
     * A new directory for each test, removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    ImageEditingActivity activity;

    @Before
    public void startFramesEditor() throws Exception {
        // Rows 12 to 29 get the dark patch at x < 60 and the light one at x ≥ 60, rows 54 to 65
        // the grey strip and rows 90 to 107 the coloured band; everything else stays grey 100.
        Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(100, 100, 100));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(40, 40, 40));
        canvas.drawRect(0, 12, 60, 30, paint);
        paint.setColor(Color.rgb(210, 210, 210));
        canvas.drawRect(60, 12, 120, 30, paint);
        paint.setColor(Color.rgb(150, 100, 80));
        canvas.drawRect(0, 90, 120, 108, paint);
        for (int x = 0; x < 120; x++) {
            // level runs from 0 at x = 0 to 119 · 255 / 119 = 255 at x = 119, with integer
            // division in between.
            int level = x * 255 / 119;
            paint.setColor(Color.rgb(level, level, level));
            canvas.drawRect(x, 54, x + 1, 66, paint);
        }
        File dir = folder.newFolder();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "temp_img.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // as ChooseActivity starts it for the category "frames"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditingActivity.class);
        // Like ChooseActivity, the test passes the directory, and the activity reads temp_img.png
        // inside it.
        intent.putExtra("image_Uri", dir.getPath());
        intent.putExtra("category", "frames");
        activity = Robolectric.buildActivity(ImageEditingActivity.class, intent).setup().get();
    }

    /** Clicks the filter button and returns the photo bottom_image then shows. */
    Bitmap apply(int filterId) {
        // Calls the handler directly with the button as its view, the way a layout onClick would.
        activity.applyFilter(activity.findViewById(filterId));
        ImageView photo = activity.findViewById(R.id.bottom_image);
        return ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }

    static int at(Bitmap b, double fx, double fy) {
        // Fractions are scaled by size - 1, so 0 and 1 hit the first and last pixel; 0.5 on a 120
        // px side gives 59.
        return b.getPixel((int) (fx * (b.getWidth() - 1)), (int) (fy * (b.getHeight() - 1)));
    }

    static void assertRgb(String what, int expected, int actual) {
        assertTrue(what + ": expected " + Integer.toHexString(expected) + ", got " + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) <= 2
                        && Math.abs(Color.green(expected) - Color.green(actual)) <= 2
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 2
                        && Color.alpha(actual) == 255);
    }

    /**
     * On the 120 px photo these land at GREY (59, 41) in plain grey, DARK (29, 20) and LIGHT (89,
     * 20) in the patches, COLOUR y = 98 in the band, and CENTRE (59, 59) in the strip at level
     * 126.
     */
    static final double[] GREY = {0.5, 0.35}, DARK = {0.25, 0.175}, LIGHT = {0.75, 0.175},
            COLOUR = {0.5, 0.825}, CENTRE = {0.5, 0.5};

    static int at(Bitmap b, double[] p) {
        return at(b, p[0], p[1]);
    }

    @Test
    public void eachFilterChangesThePhotoAsItsSubfiltersSay() {
        // Filter1 leaves the photo's values as they are.
        Bitmap plain = apply(R.id.Filter1);
        assertRgb("Filter1 grey", Color.rgb(100, 100, 100), at(plain, GREY));
        assertRgb("Filter1 colour", Color.rgb(150, 100, 80), at(plain, COLOUR));

        // colour overlays of depth 100: the grey rises by 100 times each weight
        Object[][] overlays = {
                {R.id.Filter2, .7f, 0f, 1f}, {R.id.Filter3, .2f, .2f, 0f}, {R.id.Filter6, 0f, .4f, 1f},
                {R.id.Filter7, .5f, .5f, .5f}, {R.id.Filter8, .1f, 1f, .8f}, {R.id.Filter9, .3f, .5f, 0f},
                {R.id.Filter10, .8f, 0f, .5f}, {R.id.Filter11, 1f, .5f, 0f}, {R.id.Filter12, 0f, 0f, 1f},
                {R.id.Filter13, 1f, .5f, 0f}, {R.id.Filter14, .3f, 0f, .8f}, {R.id.Filter17, .8f, 0f, 0f},
                {R.id.Filter18, 0f, .6f, 0f}};
        // For example Filter2's weights .7, 0, 1 turn grey 100 into (170, 100, 200); the expected
        // value uses Math.round of 100 times each weight.
        for (Object[] o : overlays) {
            int grey = at(apply((Integer) o[0]), GREY);
            assertRgb("overlay " + o[1] + " " + o[2] + " " + o[3], Color.rgb(100 + Math.round(100 * (Float) o[1]),
                    100 + Math.round(100 * (Float) o[2]), 100 + Math.round(100 * (Float) o[3])), grey);
        }

        Bitmap contrast = apply(R.id.Filter4);
        // Contrast pushes the 40 patch to 30 or below and the 210 patch to 220 or above.
        assertTrue("contrast darkens dark", Color.red(at(contrast, DARK)) <= 30);
        assertTrue("contrast lightens light", Color.red(at(contrast, LIGHT)) >= 220);

        // Grey 100 becomes 130 and the band (150, 100, 80) becomes (180, 130, 110).
        Bitmap brighter = apply(R.id.Filter5);
        assertRgb("brightness grey", Color.rgb(130, 130, 130), at(brighter, GREY));
        assertRgb("brightness colour", Color.rgb(180, 130, 110), at(brighter, COLOUR));

        Bitmap vignette = apply(R.id.Filter15);
        // Compared with the plain photo's centre, the strip pixel near level 126.
        assertRgb("vignette keeps the centre", at(plain, CENTRE), at(vignette, CENTRE));
        // The sampled corners, pixels (0, 0), (119, 119) and (119, 0), are grey 100 in the plain
        // photo and must fall below 40.
        assertTrue("vignette darkens the corners", Color.red(at(vignette, 0, 0)) < 40
                && Color.red(at(vignette, 1, 1)) < 40 && Color.red(at(vignette, 1, 0)) < 40);

        // tone curves through (100, 159) and (100, 200) on rgb, the channel curves null
        assertRgb("curve 16 grey", Color.rgb(159, 159, 159), at(apply(R.id.Filter16), GREY));
        assertRgb("curve 19 grey", Color.rgb(200, 200, 200), at(apply(R.id.Filter19), GREY));

        Bitmap saturated = apply(R.id.Filter20);
        // Grey has no saturation to raise, so it stays 100; the band's channels are pushed apart,
        // with red above 200, green below 90 and blue below 30.
        assertRgb("saturation keeps grey", Color.rgb(100, 100, 100), at(saturated, GREY));
        int colour = at(saturated, COLOUR);
        assertTrue("saturation spreads the colour " + Integer.toHexString(colour),
                Color.red(colour) > 200 && Color.green(colour) < 90 && Color.blue(colour) < 30);
    }
}
