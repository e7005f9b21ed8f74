/*
 * Tests ShareImage22, the screen that shows the finished picture and saves it, shares it or
 * returns home. Before each test a 200×100 PNG named temp_img.png is written into the private
 * EidPhotoFrames folder, and that folder's path is passed as imageToShare-uri. Because the picture
 * is not square, every check can recognise it by its width and height. Saving is checked through
 * the MediaStore rows, sharing through the chooser intent Robolectric records, and Home through
 * the started intent's flags.
 */
package com.lanvirel.eidmubarak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ShareImage22Test {
    private ShareImage22 activity;

    /** Starts the screen as StickerTextActivity's Save does, with the folder it saved into. */
    @Before
    public void start() throws Exception {
        // FileProvider caches its roots statically; each test has its own data directory.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        Context context = RuntimeEnvironment.getApplication();
        File folder = context.getDir("EidPhotoFrames", Context.MODE_PRIVATE);
        // Width and height differ, so the checks on 200 and 100 below also catch a picture that
        // came out rotated or resized.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "temp_img.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, ShareImage22.class)
                .putExtra("imageToShare-uri", folder.getAbsolutePath())
                .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity = Robolectric.buildActivity(ShareImage22.class, intent).setup().get();
    }

    @Test
    public void saveAddsOneImageToMediaStore() throws Exception {
        ImageView shown = activity.findViewById(R.id.outputimage);
        // The screen shows the file's own bitmap, 200 wide as written in start.
        assertEquals(200, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        activity.findViewById(R.id.save_button).performClick();
        Cursor images = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null);
        // Exactly one row means one Save press inserts one image; columns are read by their order
        // in the projection: id, MIME type, relative path.
        assertEquals(1, images.getCount());
        images.moveToFirst();
        assertEquals("image/png", images.getString(1));
        assertTrue(images.getString(2).startsWith("Pictures"));
        Uri saved = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.getLong(0));
        // Reading back through the row's content URI shows bytes were written, not just a row;
        // height 100 matches the picture from start.
        Bitmap picture = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(saved));
        assertEquals(100, picture.getHeight());
        assertEquals("Image saved to Pictures", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStartsAChooserWithTheImage() throws Exception {
        activity.findViewById(R.id.shareimagebutton).performClick();
        // Share must start a chooser that wraps the ACTION_SEND intent rather than sending
        // directly.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI with the read grant lets the receiving app open the image; the decode
        // below reads it through this app's resolver.
        assertEquals("content", image.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Bitmap shared = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(image));
        assertEquals(200, shared.getWidth());
        assertEquals(100, shared.getHeight());
    }

    @Test
    public void homeReturnsToTheLauncherClearingTheScreensAbove() {
        activity.findViewById(R.id.home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // With CLEAR_TOP, the activities above an existing MainActivity in the task are closed
        // rather than a new one being stacked on them.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
