/*
 * Drives StickerTextActivity through its own buttons and synthetic touches, and judges the results
 * mostly by pixels: views are drawn into bitmaps and pixels of known colours are counted. Each
 * test builds a fresh activity over a solid 64×75 picture. rootLayout and textView are static
 * fields of the activity, so start clears textView first, and the helpers read both fields to find
 * the stickers they add. The Save test waits for the next screen and then inspects the written
 * file.
 */
package com.lanvirel.eidmubarak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvirel.eidmubarak.StickerProperties.StickerTextView;
import com.lanvirel.eidmubarak.StickerProperties.StickerView1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The sticker and text screen, started as ImageEditingActivity's Done starts it: stickers from the
 * grid, text stickers edited through the dialog and the text toolbar, Save, back.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerTextActivityTest {

    private static final int PICTURE = Color.rgb(30, 60, 200);
    /**
     * Exact colours of the sticker_2 and sticker_3 images as the tests expect them drawn; finding
     * one at a point shows which sticker is on top there.
     */
    private static final int STICKER_2 = Color.rgb(34, 58, 229);
    private static final int STICKER_3 = Color.rgb(115, 229, 34);
    /**
     * Colour of the selection handles: a count of zero means no handle is drawn.
     */
    private static final int HANDLE = Color.DKGRAY;

    private StickerTextActivity activity;

    @Before
    public void start() throws Exception {
        // textView is static and would otherwise still hold a sticker from the previous test's
        // activity.
        StickerTextActivity.textView = null;
        Context app = RuntimeEnvironment.getApplication();
        // what ImageEditingActivity's Done leaves: a folder holding temp_img1.png
        File dir = app.getDir("EidMubarak", Context.MODE_PRIVATE);
        Bitmap picture = Bitmap.createBitmap(64, 75, Bitmap.Config.ARGB_8888);
        // A solid colour lets the saved image be judged by counting PICTURE pixels, whatever
        // scaling the screen applies.
        picture.eraseColor(PICTURE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "temp_img1.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, StickerTextActivity.class);
        // The extra is the folder, and the screen takes temp_img1.png from it;
        // aMissingPictureEndsTheScreen passes a folder without that file.
        intent.putExtra("imageToShare-uri", dir.toString());
        activity = Robolectric.buildActivity(StickerTextActivity.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, float x, float y, long time) {
        MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void tap(View v, float x, float y, long time) {
        touch(v, MotionEvent.ACTION_DOWN, x, y, time);
        // Up 20 ms after down at the same point keeps the gesture a tap.
        touch(v, MotionEvent.ACTION_UP, x, y, time + 20);
    }

    private static void drag(View v, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, x, y, t);
        touch(v, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2, t + 20);
        touch(v, MotionEvent.ACTION_MOVE, toX, toY, t + 40);
        touch(v, MotionEvent.ACTION_UP, toX, toY, t + 60);
    }

    private static Bitmap render(View v) {
        // Draws the view at its laid-out size, so it must already be laid out: a width or height
        // of 0 makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    private static int countRed(Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                if (Color.red(p) > 220 && Color.green(p) < 40 && Color.blue(p) < 40) {
                    n++;
                }
            }
        }
        return n;
    }

    private static int countDark(Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // Counts opaque pixels with a low red channel, which takes in the default dark
                // text at any exact shade.
                if (Color.alpha(b.getPixel(x, y)) > 200 && Color.red(b.getPixel(x, y)) < 60) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Opens the grid with the stickers button and picks the cell of sticker_n. */
    private StickerView1 addGridSticker(int n) {
        activity.binding.stickersbutton.performClick();
        assertEquals(View.VISIBLE, activity.binding.scrollViewImages.getVisibility());
        RecyclerView grid = activity.binding.recyclerviewStickers;
        // Lets the RecyclerView lay out and bind its cells; findViewHolderForAdapterPosition gives
        // null for a cell that is not laid out.
        idle();
        // 29 cells, with the cell at position n - 1 holding sticker_n.
        assertEquals(29, grid.getAdapter().getItemCount());
        int before = StickerTextActivity.rootLayout.getChildCount();
        grid.findViewHolderForAdapterPosition(n - 1).itemView.findViewById(R.id.item_image).performClick();
        idle();
        assertEquals(View.INVISIBLE, activity.binding.scrollViewImages.getVisibility());
        // Picking hides the grid and appends exactly one child, so the new sticker is the child at
        // the old count.
        assertEquals(before + 1, StickerTextActivity.rootLayout.getChildCount());
        return (StickerView1) StickerTextActivity.rootLayout.getChildAt(before);
    }

    /** Adds a text sticker with the text button (its panel closed first if open). */
    private StickerTextView addText() {
        // The text button toggles the panel; with it open, the click below would only close it
        // instead of adding a sticker.
        if (activity.binding.linearModifytextButton.getVisibility() == View.VISIBLE) {
            activity.binding.textstickersbutton.performClick();
        }
        activity.binding.textstickersbutton.performClick();
        idle();
        assertEquals(View.VISIBLE, activity.binding.linearModifytextButton.getVisibility());
        // The activity keeps the newest text sticker in its static textView.
        StickerTextView text = StickerTextActivity.textView;
        assertSame(StickerTextActivity.rootLayout, text.getParent());
        return text;
    }

    private void click(int id) {
        // performClick returns false when no click listener is set, so this also proves the button
        // is wired; idle then runs what the click posted.
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    private static TextView inner(StickerTextView sticker) {
        // A text sticker wraps a TextView as its first child, where the colour, typeface, shadow
        // and gravity checks are read.
        return (TextView) sticker.getChildAt(0);
    }

    @Test
    public void stickerRedBoldTextAndSaveGiveThePictureWithoutHandles() throws Exception {
        addGridSticker(3);
        StickerTextView text = addText();
        assertEquals("Double tap to Edit", text.getText());

        // a double tap opens the dialog on this sticker; set puts the trimmed text on it
        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart at the same point form the double tap.
        tap(text, 150, 150, t);
        tap(text, 150, 150, t + 100);
        idle();
        assertTrue(activity.textDialog.isShowing());
        ((EditText) activity.textDialog.findViewById(R.id.textEdit_update)).setText("Eid");
        activity.textDialog.findViewById(R.id.setText_inStickerView).performClick();
        idle();
        assertFalse(activity.textDialog.isShowing());
        assertEquals("Eid", text.getText());

        activity.binding.textColor.performClick();
        assertEquals(View.VISIBLE, activity.binding.colorTest.getVisibility());
        click(R.id.color3);
        assertEquals(Color.RED, inner(text).getCurrentTextColor());
        activity.binding.fontalligment.performClick();
        assertEquals(View.VISIBLE, activity.binding.formatAllignment.getVisibility());
        activity.binding.bold.performClick();
        assertTrue(text.isBold());
        // Handles are on screen now, which gives meaning to the zero handle count in the saved
        // file.
        assertTrue(count(render(StickerTextActivity.rootLayout), HANDLE) > 0);

        activity.binding.savebutton.performClick();
        Intent share = null;
        // Polls up to 300 times with 20 ms sleeps, about 6 s in all, so work Save does away from
        // the main looper has real time to finish before the assert below fails.
        for (int i = 0; i < 300 && share == null; i++) {
            idle();
            share = shadowOf(activity).getNextStartedActivity();
            if (share == null) {
                Thread.sleep(20);
            }
        }
        assertNotNull(share);
        File dir = activity.getDir("EidPhotoFrames", Context.MODE_PRIVATE);
        assertEquals(ShareImage22.class.getName(), share.getComponent().getClassName());
        // ShareImage22 gets the EidPhotoFrames folder that holds the saved temp_img.png, the
        // pairing ShareImage22Test sets up.
        assertEquals(dir.getAbsolutePath(), share.getStringExtra("imageToShare-uri"));

        Bitmap saved;
        try (FileInputStream in = new FileInputStream(new File(dir, "temp_img.png"))) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The file has the layout's size, not the 64×75 source size.
        assertEquals(StickerTextActivity.rootLayout.getWidth(), saved.getWidth());
        assertEquals(StickerTextActivity.rootLayout.getHeight(), saved.getHeight());
        // Over half PICTURE, over 1000 STICKER_3 and over 20 red pixels show that photo, sticker
        // and red text all reached the file, while no HANDLE or pure white pixels may appear.
        assertTrue(count(saved, PICTURE) > saved.getWidth() * saved.getHeight() / 2);
        assertTrue(count(saved, STICKER_3) > 1000);
        assertTrue(countRed(saved) > 20);
        assertEquals(0, count(saved, HANDLE));
        assertEquals(0, count(saved, Color.WHITE));
    }

    @Test
    public void touchOnTheBackgroundHidesHandlesAndPanels() {
        addGridSticker(1);
        addText();
        activity.binding.textSize.performClick();
        assertEquals(View.VISIBLE, activity.binding.relativetextsizeseekbar.getVisibility());
        assertTrue(count(render(StickerTextActivity.rootLayout), HANDLE) > 0);

        tap(StickerTextActivity.rootLayout, 2, 2, SystemClock.uptimeMillis());
        assertEquals(0, count(render(StickerTextActivity.rootLayout), HANDLE));
        assertEquals(View.INVISIBLE, activity.binding.linearModifytextButton.getVisibility());
        assertEquals(View.INVISIBLE, activity.binding.relativetextsizeseekbar.getVisibility());
    }

    @Test
    public void fontShadowSizeBoldUnderlineApplyToTheCurrentTextSticker() {
        addText();
        StickerTextView text = addText();
        activity.binding.textFont.performClick();
        assertEquals(View.VISIBLE, activity.binding.fontTextScroll.getVisibility());
        click(R.id.btn5);
        Typeface font = text.getFontType();
        // btn5 must give a typeface other than the default, set on both the sticker and its inner
        // TextView.
        assertNotSame(Typeface.DEFAULT, font);
        assertSame(font, inner(text).getTypeface());
        activity.binding.bold.performClick();
        assertTrue(text.isBold());
        // Bold keeps the same typeface object instead of swapping the font.
        assertSame(font, text.getFontType());
        click(R.id.btn2);
        assertTrue("bold kept on a new font", text.isBold());
        // The old choice loses its background, and the new one must be drawn dark enough, red plus
        // green under 300, for its white label to read.
        assertNull(activity.findViewById(R.id.btn5).getBackground());
        int picked = render(activity.findViewById(R.id.btn2)).getPixel(1, 1);
        assertTrue("the picked font stands out, its white label readable",
                Color.alpha(picked) > 0 && Color.red(picked) + Color.green(picked) < 300);

        activity.binding.shadowbtnID.performClick();
        assertEquals(View.VISIBLE, activity.binding.shadowColorTextScroll.getVisibility());
        click(R.id.shadow_color2);
        // shadow_color2 is #045392; the seek bar's progress then becomes both the stored shadow
        // width and the inner TextView's shadow radius, 10 for 10.
        assertEquals(Color.parseColor("#045392"), text.getShadowColor());
        activity.binding.seekShadowColor.setProgress(10);
        assertEquals(10, text.getShadowWidth());
        assertEquals(Color.parseColor("#045392"), inner(text).getShadowColor());
        assertEquals(10f, inner(text).getShadowRadius(), 0);

        activity.binding.textSizeSeekBar.setProgress(40);
        assertEquals(40f, text.getTextSize(), 0);

        activity.binding.underline.performClick();
        // Each press toggles the stored value: 0 after the first, 1 after the second.
        assertEquals(0, text.getUnderlineFind());
        activity.binding.underline.performClick();
        assertEquals(1, text.getUnderlineFind());
    }

    @Test
    public void aMissingPictureEndsTheScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // A folder with no temp_img1.png: setup must leave the activity finishing rather than
        // throw.
        Intent intent = new Intent(app, StickerTextActivity.class)
                .putExtra("imageToShare-uri", app.getDir("empty", Context.MODE_PRIVATE).toString());
        assertTrue(Robolectric.buildActivity(StickerTextActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void backShowsTheExitPanel() {
        activity.binding.stickersbutton.performClick();
        // The first back only closes the open sticker grid; the exit panel needs a second back,
        // where No hides it and keeps the screen and Yes finishes it.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.binding.scrollViewImages.getVisibility());
        assertEquals(View.INVISIBLE, activity.binding.exitLayout.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.binding.exitLayout.getVisibility());
        activity.binding.no.performClick();
        assertEquals(View.INVISIBLE, activity.binding.exitLayout.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        activity.binding.yes.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dialogTurnsBlankInputIntoThePlaceholderAndKeepsTrimmedText() {
        StickerTextView text = addText();
        DialogView_Window22 dialog = activity.textDialog;
        EditText edit = (EditText) dialog.findViewById(R.id.textEdit_update);
        // Input is trimmed, and blank or empty input becomes the placeholder; each result is also
        // stored in TextViewData.
        String[][] cases = {{"  Eid Mubarak \n", "Eid Mubarak"}, {"   ", "Double tap to Edit"}, {"", "Double tap to Edit"}};
        for (String[] c : cases) {
            dialog.setUpdateText(text);
            dialog.show();
            edit.setText(c[0]);
            dialog.findViewById(R.id.setText_inStickerView).performClick();
            idle();
            assertEquals(c[1], text.getText());
            assertEquals(c[1], activity.getSharedPreferences("TextViewData", Context.MODE_PRIVATE)
                    .getString("isCommingfromPreviousActivity", null));
        }
        dialog.setUpdateText(text);
        dialog.show();
        edit.setText("other");
        dialog.findViewById(R.id.cancel_dialog).performClick();
        assertEquals("cancel keeps the text", "Double tap to Edit", text.getText());
    }

    @Test
    public void alignButtonsAlignTheTextTheirWay() {
        StickerTextView text = addText();
        // Each row holds the button, the inner TextView's expected horizontal gravity and the code
        // the sticker stores: 1 left, 3 right, 2 centre.
        int[][] cases = {{R.id.leftAlign, Gravity.LEFT, 1}, {R.id.right_align, Gravity.RIGHT, 3},
                {R.id.center_align, Gravity.CENTER_HORIZONTAL, 2}};
        for (int[] c : cases) {
            click(c[0]);
            assertEquals(c[1], inner(text).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
            assertEquals(c[2], text.getAllignmentIntValue());
        }
    }

    @Test
    public void newTextStickerStartsAt24AndAtSizeZeroStillShowsItsText() {
        addText();
        StickerTextView text = addText();
        assertEquals("the slider left at 24 does not reset it", 24f, text.getTextSize(), 0);
        activity.binding.textSizeSeekBar.setProgress(0);
        assertEquals(0f, text.getTextSize(), 0);
        // Even at size 0 the text must draw over 20 dark pixels, and at 40 more than twice as many
        // as at 0.
        int atZero = countDark(render(text));
        assertTrue(atZero > 20);
        activity.binding.textSizeSeekBar.setProgress(40);
        assertTrue(countDark(render(text)) > atZero * 2);
    }

    @Test
    public void dragMovesStickersAndTheDeleteHandleRemovesThem() {
        StickerView1 sticker = addGridSticker(2);
        Bitmap before = render(sticker);
        int w = sticker.getWidth(), h = sticker.getHeight();
        // the 120 px sticker starts centred; its delete handle is on its top-left corner
        float left = (w - 120) / 2f, top = (h - 120) / 2f;
        // Drags 30 right and 20 down from the centre, so the delete handle moves from (left, top)
        // to (left + 30, top + 20).
        drag(sticker, w / 2f, h / 2f, w / 2f + 30, h / 2f + 20);
        assertFalse(render(sticker).sameAs(before));
        // A tap on the old corner must not delete, showing the handle moved with the sticker.
        tap(sticker, left, top, SystemClock.uptimeMillis());
        assertSame("the old corner is no handle now", StickerTextActivity.rootLayout, sticker.getParent());
        tap(sticker, left + 30, top + 20, SystemClock.uptimeMillis());
        assertEquals(null, sticker.getParent());
        assertFalse(activity.stickerList.contains(sticker));

        StickerTextView text = addText();
        float x = text.getX();
        // A 20 px drag right from inside the text sticker moves its x by 20, within half a pixel.
        drag(text, 150, 150, 170, 160);
        assertEquals(x + 20, text.getX(), 0.5);
        // The scale-and-rotate handle is taken to sit at (corner, corner), 12 dp inside the width;
        // dragging it by (40, 10) must both enlarge and turn the sticker.
        float corner = text.getWidth() - 12 * activity.getResources().getDisplayMetrics().density;
        drag(text, corner, corner, corner + 40, corner + 10);
        assertTrue(text.getScaleX() > 1.1f);
        assertTrue(text.getRotation() != 0);
        // (6, 6) is on the top-left delete handle, so this tap removes the text sticker.
        tap(text, 6, 6, SystemClock.uptimeMillis());
        assertEquals(null, text.getParent());
    }

    @Test
    public void aTouchedStickerComesToTheTop() {
        addGridSticker(2);
        StickerView1 upper = addGridSticker(3);
        ViewGroup root = StickerTextActivity.rootLayout;
        float x = root.getWidth() / 2f, y = root.getHeight() / 2f;
        // Both 120 px stickers start centred at x; after sticker 3 moves 60 right it spans x to x
        // + 120, so x + 30 shows both overlapping and x - 40 only sticker 2.
        drag(upper, x, y, x + 60, y);
        assertEquals(STICKER_3, render(root).getPixel((int) x + 30, (int) y));
        // a tap on the lower one where the upper one is not
        tap(root, x - 40, y, SystemClock.uptimeMillis());
        assertEquals(STICKER_2, render(root).getPixel((int) x + 30, (int) y));

        StickerTextView lowerText = addText();
        addText();
        tap(lowerText, 150, 150, SystemClock.uptimeMillis());
        assertSame(lowerText, root.getChildAt(root.getChildCount() - 1));
    }

    @Test
    public void boldAndUnderlineStartFromTheNewlySelectedText() {
        StickerTextView plain = addText();
        addText();
        // Bold and underline are switched on for the second sticker; after plain is selected and a
        // font picked, the toolbar must start from plain's own state, so one press turns bold on
        // and the first underline press gives 0.
        activity.binding.bold.performClick();
        activity.binding.underline.performClick();
        tap(plain, 150, 150, SystemClock.uptimeMillis());
        click(R.id.btn5);
        assertFalse("a font keeps it plain", plain.isBold());
        activity.binding.bold.performClick();
        assertTrue(plain.isBold());
        activity.binding.underline.performClick();
        assertEquals(0, plain.getUnderlineFind());
    }
}
