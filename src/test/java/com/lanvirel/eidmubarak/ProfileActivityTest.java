/*
 * Checks that ProfileActivity frames the photo it is given with the frame the user taps. The test
 * writes a 300×300 blue PNG as temp_img.png, starts the screen on that folder, taps frame7 and
 * then Done. It then reads temp_img1.png from the EidMubarak folder and expects frame_7's edge
 * colour at the edges and blue at the centre. It also expects a StickerTextActivity start that
 * points at that folder.
 */
package com.lanvirel.eidmubarak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Test
    public void doneSavesPhotoUnderChosenFrame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = context.getDir("EidPhotoFrames2020", Context.MODE_PRIVATE);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "temp_img.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, ProfileActivity.class);
        // The extra holds the folder path, not the file; the photo is the temp_img.png written
        // into it above.
        intent.putExtra("image_Uri", dir.getAbsolutePath());
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // Runs the work posted to the main looper during setup before anything is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.frame7).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.done).performClick();

        int frame7 = BitmapFactory.decodeResource(context.getResources(), R.drawable.frame_7).getPixel(2, 200);
        int frame0 = BitmapFactory.decodeResource(context.getResources(), R.drawable.frame_0).getPixel(2, 200);
        // frame_0 must differ at the sampled pixel, or the edge checks could pass without the tap
        // on frame7 taking effect.
        assertNotEquals(frame0, frame7);
        File saved = new File(context.getDir("EidMubarak", Context.MODE_PRIVATE), "temp_img1.png");
        Bitmap result = decode(saved);
        assertEquals(frame7, result.getPixel(2, result.getHeight() / 2));
        // The midpoints of the left and top edges must be frame pixels, while the centre keeps the
        // photo's blue.
        assertEquals(frame7, result.getPixel(result.getWidth() / 2, 2));
        assertEquals(Color.BLUE, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerTextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved.getParent(), next.getStringExtra("imageToShare-uri"));
    }

    static Bitmap decode(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
