/*
 * Runs ChooseActivity under Robolectric from picking an image to handing it on. An image arrives
 * by gallery or by camera; takePhoto fakes a camera app by registering one with the package
 * manager and writing the file behind the EXTRA_OUTPUT Uri. The crop panel shows the image, Done
 * writes temp_img.png into a folder named EidPhotoFrames2020 and starts the next screen, and
 * handedOn reads that file back. Other tests cover images too small or unreadable, the crop
 * panel's buttons, orientation timer threads across resumes, and store links without a network.
 */
package com.lanvirel.eidmubarak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.canhub.cropper.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {

    /** FileProvider caches its roots statically; each test has its own files directory. */
    @Before
    public void forgetFileProviderRoots() {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    private static ChooseActivity start(String category) {
        // The Intent has no component; buildActivity sets the target class itself.
        Intent intent = new Intent().putExtra("category", category);
        return Robolectric.buildActivity(ChooseActivity.class, intent).setup().get();
    }

    private static void writePng(OutputStream out, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream is closed here, so the file is complete before the activity reads it.
        out.close();
    }

    /** Taps the camera, writes the photo behind EXTRA_OUTPUT as a camera app would, returns RESULT_OK. */
    private static void takePhoto(ChooseActivity activity, int width, int height) throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        // Without a matching ResolveInfo the package manager reports no handler for
        // ACTION_IMAGE_CAPTURE; the package and class names only need to be non-empty.
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        activity.findViewById(R.id.camera).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // imagePath is set by the camera click, so it can only be read after performClick.
        File photo = new File(activity.imagePath);
        // The Uri must come from the same FileProvider authority, or the camera app would write
        // elsewhere than imagePath.
        assertEquals(FileProvider.getUriForFile(activity, "com.lanvirel.eidmubarak.fileprovider", photo),
                request.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A width of 0 stands for a camera that returned OK without writing anything, so the file
        // created for it is deleted instead.
        if (width > 0) {
            writePng(new FileOutputStream(photo), width, height);
        } else {
            assertTrue("the camera app left no photo", photo.delete());
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent done(ChooseActivity activity) {
        activity.findViewById(R.id.done).performClick();
        // Done hands on after a delay; 600 ms of looper time lets that delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Bitmap handedOn(Intent next) throws Exception {
        // The image_Uri extra holds a directory path, not a Uri; the image is always the file
        // temp_img.png inside it.
        File file = new File(next.getStringExtra("image_Uri"), "temp_img.png");
        assertTrue(file.getParentFile().getName().endsWith("EidPhotoFrames2020"));
        return BitmapFactory.decodeStream(new FileInputStream(file));
    }

    @Test
    public void galleryImageCroppedSquareReachesTheScreenOfEachCategory() throws Exception {
        // Parallel arrays: categories[i] must lead to screens[i], e.g. "frames1" to
        // ProfileActivity.
        String[] categories = {"frames", "frames1", "create_frames"};
        Class<?>[] screens = {ImageEditingActivity.class, ProfileActivity.class, CropView.class};
        for (int i = 0; i < categories.length; i++) {
            ChooseActivity activity = start(categories[i]);
            File picked = new File(activity.getFilesDir(), "picked.png");
            writePng(new FileOutputStream(picked), 400, 300);
            activity.findViewById(R.id.gallery).performClick();
            Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, request.getAction());
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(picked)));
            View cropLayout = activity.findViewById(R.id.Crop_Activity);
            // The picked image is decoded off the main thread, so this waits up to 200 rounds of
            // 20 ms, about 4 s, for the crop panel to show.
            for (int wait = 0; wait < 200 && cropLayout.getVisibility() != View.VISIBLE; wait++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(View.VISIBLE, cropLayout.getVisibility());
            activity.findViewById(R.id.square).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Intent next = done(activity);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Bitmap result = handedOn(next);
            // Square cropping the 400x300 image gives an equal width and height above 100, so the
            // check rules out an empty or tiny crop.
            assertTrue(result.getWidth() > 100);
            assertEquals(result.getWidth(), result.getHeight());
        }
    }

    @Test
    public void cameraPhotoIsHandedOn() throws Exception {
        ChooseActivity activity = start("frames");
        takePhoto(activity, 400, 300);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());

        Bitmap result = handedOn(done(activity));
        assertEquals(Color.RED, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
        // Done without any crop change keeps the 400x300 shape, so the ratio stays 4/3 within
        // 0.05.
        assertEquals(4 / 3f, result.getWidth() / (float) result.getHeight(), 0.05f);
    }

    @Test
    public void imageTenPixelsOrLessOnASideOrUnreadableIsNotShown() throws Exception {
        ChooseActivity activity = start("frames");
        // A 400x4 photo is 4 px high, ten or fewer on a side, so the panel stays hidden.
        takePhoto(activity, 400, 4);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());
        // Width 0 makes takePhoto delete the file, so the activity gets OK but nothing it can
        // read.
        takePhoto(activity, 0, 0);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());

        activity.findViewById(R.id.gallery).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(activity.getFilesDir(), "gone.png"))));
        // Decoding fails on another thread; the loop waits up to about 4 s for the progress dialog
        // to close before the checks.
        for (int wait = 0; wait < 200 && activity.progressDialog.isShowing(); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse("the wait dialog closes", activity.progressDialog.isShowing());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());
    }

    @Test
    public void eachResumeLeavesOneOrientationTimerRunning() throws Exception {
        // Threads already alive are noted so only timers started by this activity are counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<ChooseActivity> controller = Robolectric.buildActivity(ChooseActivity.class,
                new Intent().putExtra("category", "frames")).setup();
        for (int i = 0; i < 3; i++) {
            // Three more pause and resume cycles after setup; if each pause did not stop its
            // timer, several Timer threads would be left.
            controller.pause().resume();
        }
        assertEquals(1, newTimers(before, 1));
        controller.pause();
        assertEquals(0, newTimers(before, 0));
    }

    /** The live Timer threads not in before, once at most goal of them are left (2 s at most). */
    static int newTimers(Set<Thread> before, int goal) throws InterruptedException {
        // Counts afresh each round and stops as soon as at most goal remain; e.g. with goal 0 it
        // polls every 20 ms for up to 100 rounds, then returns whatever count is left.
        int n = 0;
        for (int wait = 0; wait < 100; wait++) {
            n = 0;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // java.util.Timer names its thread "Timer-" followed by a number, which is how
                // timer threads are picked out here.
                if (t.getName().startsWith("Timer-") && !before.contains(t)) {
                    n++;
                }
            }
            if (n <= goal) {
                break;
            }
            Thread.sleep(20);
        }
        return n;
    }

    @Test
    public void cropPanelSquareFreeRotateAndBack() throws Exception {
        ChooseActivity activity = start("frames");
        takePhoto(activity, 400, 300);
        CropImageView crop = activity.findViewById(R.id.CropImageView);
        activity.findViewById(R.id.square).performClick();
        assertTrue(crop.isFixAspectRatio());
        // Square mode forces a 1:1 crop rectangle, checked within 0.02 because the rectangle is in
        // whole pixels.
        assertEquals(1f, crop.getCropRect().width() / (float) crop.getCropRect().height(), 0.02f);
        activity.findViewById(R.id.free_size).performClick();
        assertTrue(!crop.isFixAspectRatio());

        activity.findViewById(R.id.rotate).performClick();
        // Each rotate tap adds 90 degrees, so two taps give 180.
        assertEquals(90, crop.getRotatedDegrees());
        activity.findViewById(R.id.rotate).performClick();
        assertEquals(180, crop.getRotatedDegrees());

        // Back with the crop panel open closes the panel and keeps the activity running.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void storeLinksNeedANetwork() {
        ChooseActivity activity = start("frames");
        activity.findViewById(R.id.moreapps).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // With the default network state, the first store link opens a view Intent for the Play
        // Store host.
        assertEquals("play.google.com", store.getData().getHost());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and Wi-Fi are marked disconnected, so no network type is available for the
        // second link.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        activity.findViewById(R.id.freeapps).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please Connect To Internet", ShadowToast.getTextOfLatestToast());
    }
}
