/*
 * Drives the first screen through the consent dialog under Robolectric and checks what each answer
 * leads to. answerConsent is the usual opening step: it starts ChooseActivity, clicks a dialog
 * button and forgets the dialog, so later screens start with the answer already stored in
 * AdmobConsent.sharedPreferences_consent. loadEnded and runLooperFor alternate real sleeps with
 * main-looper idling, because a screen builds its AdLoader on another thread and the failed load
 * reports back through the looper. Static fields on AdmobConsent, ConstantValues,
 * MyApplicationClass and AdmobFullScreenAd outlive a single test, so freshProcess clears them
 * before each one.
 */
package com.lanvirel.eidmubarak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdLoader;
import com.lanvirel.eidmubarak.Ads.AdmobConsent;
import com.lanvirel.eidmubarak.Ads.AdmobFullScreenAd;
import com.lanvirel.eidmubarak.openadclasses.ConstantValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Supplier;

/**
 * The consent rule: the first screen asks once and the answer persists; refused, no ad code runs;
 * given, the screens run their ad code to the failed load (no ad server here) and keep working.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsConsentTest {

    @Before
    public void freshProcess() {
        // Nulling the preferences handle makes the next screen fetch it again, as a new process
        // would; otherwise a handle from an earlier test would be reused.
        AdmobConsent.sharedPreferences_consent = null;
        ConstantValues.mIntersterialAd_showing = false;
        MyApplicationClass.nativeAppInstallAd2 = null;
        AdmobFullScreenAd.interstitialAd_admob = null;
    }

    private ChooseActivity startChoose() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseActivity.class);
        // ChooseActivity reads the category extra and passes it to the next screen, which the Done
        // check below relies on.
        intent.putExtra("category", "frames");
        return Robolectric.buildActivity(ChooseActivity.class, intent).setup().get();
    }

    /** Starts the first screen and answers the consent dialog with the given button. */
    private void answerConsent(int button) {
        startChoose();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // The button click only queues the dialog's follow-up work; idling runs it so the answer
        // is stored before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the record means a later getLatestAlertDialog returns null unless a new dialog
        // appears, which is what the "asked only once" checks test for.
        ShadowAlertDialog.reset();
    }

    private void runLooperFor(long millis) throws InterruptedException {
        // Each round idles then sleeps 20 ms of real time, so 200 ms gives ten rounds plus the
        // final idle; the sleeps give the other thread time to post its results.
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a screen's loader thread to build its AdLoader, then for that load to end. */
    private void loadEnded(Supplier<AdLoader> loader) throws InterruptedException {
        // Up to 250 rounds of about 20 ms, roughly 5 s, waiting for the loader to appear; the
        // assertNotNull below fails if it never does.
        for (int i = 0; i < 250 && loader.get() == null; i++) {
            runLooperFor(20);
        }
        assertNotNull(loader.get());
        runLooperFor(200);
        // With no ad server reachable, the load ends by failing, and isLoading false shows it
        // finished rather than hanging.
        assertFalse(loader.get().isLoading());
    }

    @Test
    public void firstScreenAsksOnceAndTheAnswerPersists() {
        answerConsent(DialogInterface.BUTTON_POSITIVE);
        // the asking screen itself runs no ad code
        assertFalse(ConstantValues.mIntersterialAd_showing);
        assertTrue(AdmobConsent.sharedPreferences_consent.getBoolean("consent", false));

        // a new process: the stored answer is found, nobody is asked again
        AdmobConsent.sharedPreferences_consent = null;
        startChoose();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(AdmobConsent.sharedPreferences_consent.getBoolean("consent", false));
    }

    @Test
    public void refusedConsentRunsNoAdCode() throws Exception {
        answerConsent(DialogInterface.BUTTON_NEGATIVE);
        // A refusal is stored too, not just left unset, so the dialog stays away on later starts.
        assertTrue(AdmobConsent.sharedPreferences_consent.contains("consent"));

        ChooseActivity activity = startChoose();
        runLooperFor(200);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(ConstantValues.mIntersterialAd_showing);
        // A null loader shows the screen never reached its ad-loading code.
        assertNull(activity.adLoader);
    }

    @Test
    public void givenConsentChooseLoadsToFailureAndKeepsWorking() throws Exception {
        answerConsent(DialogInterface.BUTTON_POSITIVE);

        ChooseActivity activity = startChoose();
        // The flag is already set when setup returns, before any ad request has finished.
        assertTrue(ConstantValues.mIntersterialAd_showing);
        // every load ends in its failure callback: no ad anywhere
        loadEnded(() -> activity.adLoader);
        assertNull(activity.nativeAd);
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.fl_adplaceholder)).getChildCount());
        assertNull(MyApplicationClass.nativeAppInstallAd2);
        assertNull(AdmobFullScreenAd.interstitialAd_admob);

        // A bitmap in the crop view gives Done something to save; the 600 ms idle below lets
        // Done's delayed hand-off start the next screen.
        activity.cropImageView.setImageBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        activity.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("frames", next.getStringExtra("category"));
    }

    @Test
    public void givenConsentEraserAndStickerScreensKeepWorking() throws Exception {
        answerConsent(DialogInterface.BUTTON_POSITIVE);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        Bitmap picture = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // Written under both names into the files directory passed as the screens' extra, so the
        // eraser and sticker screens each find the picture they open.
        for (String name : new String[]{"temp_img1.png", "temp_img2.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        Intent eraserIntent = new Intent(RuntimeEnvironment.getApplication(), EraserActivity.class);
        eraserIntent.putExtra("image_Uri", dir.getPath());
        EraserActivity eraser = Robolectric.buildActivity(EraserActivity.class, eraserIntent).setup().get();
        loadEnded(() -> eraser.adLoader);
        // the failed load keeps the ad button from opening the ad overlay
        eraser.findViewById(R.id.ad).performClick();
        // INVISIBLE is checked on purpose: the ad button tap has to leave the overlay hidden, and
        // the screen must not close.
        assertEquals(View.INVISIBLE, eraser.findViewById(R.id.ad_layout).getVisibility());
        assertFalse(eraser.isFinishing());

        Intent stickerIntent = new Intent(RuntimeEnvironment.getApplication(), StickerTextActivity.class);
        stickerIntent.putExtra("imageToShare-uri", dir.getPath());
        StickerTextActivity sticker = Robolectric.buildActivity(StickerTextActivity.class, stickerIntent).setup().get();
        runLooperFor(200);
        // the banner slot was found and asked for an ad; it stays empty
        assertNotNull(sticker.adView);
        assertEquals(0, sticker.adView.getChildCount());
        assertFalse(sticker.isFinishing());
        assertNull(MyApplicationClass.nativeAppInstallAd2);
    }
}
