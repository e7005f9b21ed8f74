/*
 * Edits a photo set against a frame: the photo file handed over by the previous screen is fitted
 * to the screen and shown in an ImageView that shares a layout with a frame view. Four gesture
 * listeners write shared scale, rotation, focus and alpha fields, and onTouch turns them into the
 * view's matrix. Pixels pass through a chain: baseBitmap is rendered into unfilteredBitmap, which
 * is filtered into resultBitmap, while workingBitmap is what filters and the eraser start from.
 * Frame, filter, flip and eraser actions rebuild parts of that chain, and saving captures the
 * layout as PNG for StickerTextActivity. checkImageRotation must run before the first
 * rebuildResultBitmap.
 */
package com.lanvirel.eidmubarak;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubFilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements View.OnTouchListener so that onTouch, registered on touchImage in onCreate, receives
 * every touch on the photo view. Touches that no view consumes reach the activity's onTouchEvent
 * instead, which drives a separate scale detector.
 */
public class ImageEditingActivity extends AppCompatActivity implements View.OnTouchListener{

    /**
     * Container for the photo views and the frame. onCreate sizes it to frameBitmap and
     * getScreenShot renders it, so its size is also the size of the saved image.
     */
    RelativeLayout rootLayout;
    /**
     * Only one of bottomImage and topImage receives the photo, and the category chosen in onCreate
     * decides which. Both are sized to frameBitmap.
     */
    ImageView bottomImage;
    ImageView topImage;
    ImageView frameImage;

    ImageButton selectSuitButton;
    ImageButton shareImageButton;
    ImageButton flipButton;
    ImageButton photoButton;
    /**
     * Holds whichever frame or background button currently carries the transparent_bg highlight.
     * Each selection clears this button's background before reassigning the field, so the
     * highlight moves from button to button instead of piling up.
     */
    ImageButton selectedFrameButton;
    /**
     * Same role as selectedFrameButton, but for the filter buttons in applyFilter. It starts on
     * Filter1, the no-filter choice.
     */
    ImageButton selectedFilterButton;
    ImageButton eraserButton;

    RelativeLayout effectsLayout;
    RelativeLayout eraseLayout;
    /**
     * In-screen exit confirmation shown by onBackPressed. noButton hides it again, and yesButton
     * hides it and finishes the activity.
     */
    RelativeLayout exitLayout;

    /**
     * imagesScroll is the panel opened for "frames", createImagesScroll the one opened for
     * "create_frames", and effectsScroll holds the filters. onTouch hides all three while a finger
     * is down or moving.
     */
    HorizontalScrollView imagesScroll;
    HorizontalScrollView effectsScroll;
    HorizontalScrollView createImagesScroll;

    TextView doneText;
    TextView effectsText;
    TextView eraseText;
    TextView flipText;
    TextView framesText;

    /**
     * These flags remember which panel the user left open. onTouch hides every panel on
     * ACTION_DOWN and ACTION_MOVE and reads the flags on ACTION_UP to decide what to show again.
     * panelVisible starts true because onCreate opens the category's panel.
     */
    boolean effectsVisible = false;
    boolean panelVisible = true;

    /**
     * Display size in pixels, read once in onCreate. It bounds the fitted photo and the frame
     * bitmap and supplies the default gesture focus, and it is not read again after the
     * orientation requests in onResume.
     */
    int screenWidth;
    int screenHeight;

    /**
     * True while the shown photo is the unmirrored baseBitmap. The flip handler toggles it, and
     * onActivityResult sets it to true because the eraser result becomes the new base.
     */
    Boolean unmirrored = true;

    static {
        // Loaded in the static initializer so the native code behind Filter.processFilter is
        // present before any filter in applyFilter or applyActiveFilter runs.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Last capture of rootLayout taken by saveImage, kept so that onDestroy can recycle it.
     */
    Bitmap screenShotBitmap;
    /**
     * The bitmap that filters (through copyWorkingBitmap) and the eraser start from. It is
     * baseBitmap or its left-right mirror, depending on unmirrored, and is often the same object
     * as baseBitmap rather than a copy.
     */
    Bitmap workingBitmap;
    /**
     * Photo decoded from temp_img.png in onCreate. checkImageRotation fits it to the screen when
     * scaleImage fails.
     */
    Bitmap sourceBitmap;
    /**
     * Fresh ARGB_8888 copy of workingBitmap made by copyWorkingBitmap. Every filter in applyFilter
     * processes it, and Filter1 shows it as it is.
     */
    Bitmap originalBitmap;
    /**
     * Screen-fitted, unmirrored photo. checkImageRotation sets it, onActivityResult replaces it
     * with the eraser result, and rebuildResultBitmap always starts from it.
     */
    Bitmap baseBitmap;
    /**
     * ARGB_8888 rendering of baseBitmap made by rebuildResultBitmap, which applyActiveFilter
     * reads.
     */
    Bitmap unfilteredBitmap;
    /**
     * baseBitmap with activeFilter applied, or the unfilteredBitmap object itself when no filter
     * is set. The flip handler and onActivityResult display it.
     */
    Bitmap resultBitmap;
    /**
     * Screen-fitted output of checkImageRotation, which also becomes baseBitmap and workingBitmap.
     */
    Bitmap processedBitmap = null;
    /**
     * Output of the filter chosen most recently in applyFilter. For Filter1 it is originalBitmap
     * itself.
     */
    Bitmap filterResultBitmap;

    /**
     * Uri returned by saveBitmap: a MediaStore content Uri from API 29 on, and a file Uri below
     * that.
     */
    Uri savedImageUri;
    /**
     * File Uri of Temp_100.png, set by TempSaveBitmap.
     */
    Uri tempImageUri;
    Uri imageUri = null;

    final Context activityContext = this;
    /**
     * Shared by saveImage and erase. Each one shows a new dialog here and dismisses it from its
     * own delayed task.
     */
    ProgressDialog progressDialog;
    /**
     * Intent extra that onCreate, the frames button handler and onTouch switch on. Only "frames"
     * and "create_frames" have cases.
     */
    String category;
    String progressMessage;
    /**
     * Decoded frame or background resource, fitted within the screen width less 60dp and the
     * screen height. Only its width and height are used, to size rootLayout and the three image
     * views.
     */
    Bitmap frameBitmap;
    /**
     * Created with the activity and so bound to the main thread's looper, which means saveImage's
     * delayed task runs on the UI thread.
     */
    Handler handler = new Handler();
    Timer timer;
    /**
     * Activity-level pinch detector, together with the matrix its ScaleMatrixListener writes onto
     * targetImage. It is separate from mScaleDetector, which feeds onTouch.
     */
    ScaleGestureDetector scaleDetector;
    Matrix scaleMatrix;
    /**
     * Static, so every instance of this activity shares it. onCreate sets it to screenWidth, and
     * scaleImage downsamples any photo whose rotated width or height is larger.
     */
    static int maxImageSize;
    /**
     * Filter most recently chosen in applyFilter, or null for none. rebuildResultBitmap() reapplies
     * it through applyActiveFilter so a flip or an eraser round trip keeps the chosen look.
     */
    Filter activeFilter;

    Button noButton;
    Button yesButton;
    /**
     * targetImage receives bitmaps and touchImage receives the touch listener and gesture matrix.
     * In both categories they refer to the same view: bottomImage for "frames" and topImage for
     * "create_frames".
     */
    ImageView targetImage;
    ImageView touchImage;

    /**
     * Size of the fitted photo from checkImageRotation. onTouch and setMatrix use it to find the
     * centre of the scaled photo.
     */
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Matrix placed on touchImage. onTouch rebuilds it from scratch on every event out of the
     * gesture fields, so it carries no transform history of its own.
     */
    private Matrix mMatrix = new Matrix();
    /**
     * Request code for EraserActivity. onActivityResult also requires a result code of 3, the same
     * number.
     */
    public static int Request_Code=3;

    /**
     * onTouch feeds the same events to all four detectors, and each listener updates only its own
     * field.
     */
    private MoveGestureDetector mMoveDetector;
    private ScaleGestureDetector mScaleDetector;
    private RotateGestureDetector mRotateDetector;
    private ShoveGestureDetector mShoveDetector;

    /**
     * Number of the frame picked through onClick, which setMatrix uses to choose the photo's start
     * position. It starts at 0, a frame that setMatrix centres.
     */
    int frameIndex = 0;

    /**
     * Gesture state shared by the listeners and onTouch. mScaleFactor is clamped to 0.1–10 by
     * ScaleListener, mFocusX/mFocusY is where the centre of the scaled photo goes in view
     * coordinates, and mAlpha is the 0–255 view alpha. setMatrix resets the scale to 1.5 and the
     * rotation to 0.
     */
    private float mScaleFactor = .8f;
    private float mRotationDegrees = 0.f;
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    private int mAlpha = 255;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_image_editing);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        rootLayout = findViewById(R.id.rootRelative);
        bottomImage = findViewById(R.id.bottom_image);
        topImage = findViewById(R.id.top_image);
        frameImage = findViewById(R.id.frame_image);

        selectSuitButton = findViewById(R.id.selectsuitbutton);
        shareImageButton = findViewById(R.id.shareimagebutton);
        flipButton = findViewById(R.id.flipview);
        photoButton = findViewById(R.id.Photo);


        effectsLayout = findViewById(R.id.rel_effects);
        eraseLayout = findViewById(R.id.rel_erase);
        imagesScroll = findViewById(R.id.scrollViewImages);
        effectsScroll = findViewById(R.id.effectsScroll);
        createImagesScroll = findViewById(R.id.scrollViewImages_create);

        doneText = findViewById(R.id.done_text);
        effectsText = findViewById(R.id.effects_text);
        eraseText = findViewById(R.id.erase_text);
        flipText = findViewById(R.id.flip_text);
        framesText = findViewById(R.id.frames_text);

        eraserButton = findViewById(R.id.eraser);

        selectedFilterButton = findViewById(R.id.Filter1);
        selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);

        noButton = findViewById(R.id.no);
        yesButton = findViewById(R.id.yes);
        exitLayout = findViewById(R.id.exit_layout);

        // All three panels start hidden, and the category switch below shows the one that belongs
        // to this category.
        effectsScroll.setVisibility(View.INVISIBLE);
        createImagesScroll.setVisibility(View.INVISIBLE);
        imagesScroll.setVisibility(View.INVISIBLE);

        // Only "frames" and "create_frames" have cases below, and only those set targetImage,
        // touchImage and frameBitmap, which the rest of onCreate uses.
        category = getIntent().getStringExtra("category");

        // The frames button starts tinted as selected, matching the panel that starts open.
        selectSuitButton.setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.MULTIPLY);
        framesText.setTextColor(getResources().getColor(R.color.selected));

        DisplayMetrics displayMetric= getResources().getDisplayMetrics();
        screenWidth = displayMetric.widthPixels;
        screenHeight = displayMetric.heightPixels;

        switch (category){

            case "frames":
                targetImage = bottomImage;
                touchImage = findViewById(R.id.bottom_image);
                eraseLayout.setVisibility(View.GONE);
                frameImage.setImageResource(R.drawable.image_75);
                frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.image_60);
                // Example: on a 1080×2160 screen at density 3 the bound is 900×2160. A 1000×1500
                // resource has ratios 0.9 and 1.44, so the smaller one wins and it becomes
                // 900×1350.
                frameBitmap =  resizeImageToNewSize(frameBitmap, (int) (screenWidth - displayMetric.density * 60), screenHeight);
                imagesScroll.setVisibility(View.VISIBLE);
                selectedFrameButton = findViewById(R.id.imgButton75);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                // In both categories the share button shows the done icon and label, and saveImage
                // is the step that follows.
                shareImageButton.setImageResource(R.drawable.done);
                doneText.setText("Done");
                progressMessage = "Image is processing";
                break;

            case "create_frames":
                targetImage = topImage;
                touchImage = findViewById(R.id.top_image);
                // eraseLayout is shown only in this category, so the eraser is reachable only when
                // the photo is in topImage.
                eraseLayout.setVisibility(View.VISIBLE);
                frameImage.setImageResource(R.drawable.background_47);
                createImagesScroll.setVisibility(View.VISIBLE);
                selectedFrameButton = findViewById(R.id.but46);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.background_32);
                frameBitmap =  resizeImageToNewSize(frameBitmap, (int) (screenWidth - displayMetric.density * 60), screenHeight);

                shareImageButton.setImageResource(R.drawable.done);
                doneText.setText("Done");
                progressMessage = "Image is processing";
                break;
        }

        // Load the image handed over by the previous screen into sourceBitmap.

        String filePath = getIntent().getStringExtra("image_Uri");
        // The extra is a directory path and the file name temp_img.png is fixed. If the file
        // cannot be opened, sourceBitmap stays null.
        try {
            File f=new File(filePath, "temp_img.png");
            FileInputStream in = new FileInputStream(f);
            sourceBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Size the views to the frame and set up the working bitmap.

        workingBitmap =  sourceBitmap;
        // These first values come from the raw decoded photo. checkImageRotation below replaces
        // them with the screen-fitted size.
        mImageWidth = workingBitmap.getWidth();
        mImageHeight = sourceBitmap.getHeight();
        // rootLayout and the three image views all take the fitted frame's size, so the frame, the
        // photo view and the later screenshot line up with each other.
        rootLayout.getLayoutParams().width = frameBitmap.getWidth();
        rootLayout.getLayoutParams().height = frameBitmap.getHeight();
        topImage.getLayoutParams().width = frameBitmap.getWidth();
        topImage.getLayoutParams().height = frameBitmap.getHeight();
        bottomImage.getLayoutParams().width = frameBitmap.getWidth();
        bottomImage.getLayoutParams().height = frameBitmap.getHeight();
        frameImage.getLayoutParams().width = frameBitmap.getWidth();
        frameImage.getLayoutParams().height = frameBitmap.getHeight();

        // Must run before rebuildResultBitmap(), because it sets baseBitmap, which
        // rebuildResultBitmap() draws. It also sets mImageWidth and mImageHeight to the
        // screen-fitted size that all the matrices below use.
        checkImageRotation(filePath);
        // activeFilter is still null here, so this leaves resultBitmap as the same object as
        // unfilteredBitmap and targetImage showing baseBitmap.
        rebuildResultBitmap();

        // Start the focus at the centre of the fitted photo, for example (540, 720) for a
        // 1080×1440 photo.
        mFocusX = mImageWidth / 2.0f;
        mFocusY = mImageHeight / 2.0f;

        // this is the view where we handle touch events as well as draw a bitmap.
        touchImage.setOnTouchListener(this);

        // scalePostX is the full scaled width but scalePostY is already half the scaled height. So
        // newX subtracts half of scalePostX and newY subtracts all of scalePostY, and both centre
        // the scaled photo on the focus. For a 1080×1440 photo at 0.8: scalePostX is 864 and
        // scalePostY is 576, giving newX = 540 − 432 = 108 and newY = 720 − 576 = 144.
        float scalePostX = mImageWidth * mScaleFactor;
        float scalePostY = mImageHeight * mScaleFactor / 2.0f;

        mMatrix.postScale(mScaleFactor, mScaleFactor);

        float newX = mFocusX - (scalePostX / 2.0f);
        float newY = mFocusY - (scalePostY);

        System.out.println(" newX " + newX +" newY " + newY );

        // fall back to the screen centre when the image would start off screen
        if(newX < 0 || newX > screenWidth) {
            newX = screenWidth / 2.0f;
            newY = screenHeight / 2.0f;
            mFocusX = newX;
            mFocusY = newY;
        }

        mMatrix.postTranslate(newX, newY);
        touchImage.setImageMatrix(mMatrix);
        // set up the Gesture Detectors
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        mShoveDetector = new ShoveGestureDetector(getApplicationContext(), new ShoveListener());

        scaleMatrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(this, new ScaleMatrixListener());
        maxImageSize = screenWidth;
        // Runs last, so the placement the user first sees comes from frameIndex, which is still 0
        // here: scale 1.5, centred on the screen.
        setMatrix();


        // Toggles the category's frame panel and always hides the filter panel. changeColors first
        // turns every button white, so after closing the panel all buttons are white, and after
        // opening it only the frames button is tinted.
        selectSuitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                changeColors();
                effectsVisible = false;
                effectsScroll.setVisibility(View.INVISIBLE);
                switch (category)
                {
                    case "frames":
                        createImagesScroll.setVisibility(View.INVISIBLE);
                        if(imagesScroll.getVisibility() == View.INVISIBLE) {
                            imagesScroll.setVisibility(View.VISIBLE);
                            panelVisible = true;
                            selectSuitButton.setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.MULTIPLY);
                            framesText.setTextColor(getResources().getColor(R.color.selected));
                        }
                        else {
                            panelVisible = false;
                            imagesScroll.setVisibility(View.INVISIBLE);
                        }
                        break;

                    case "create_frames":
                        imagesScroll.setVisibility(View.INVISIBLE);
                        if(createImagesScroll.getVisibility() == View.INVISIBLE){
                            panelVisible = true;
                            createImagesScroll.setVisibility(View.VISIBLE);
                            selectSuitButton.setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.MULTIPLY);
                            framesText.setTextColor(getResources().getColor(R.color.selected));
                        }
                        else{
                            panelVisible = false;
                            createImagesScroll.setVisibility(View.INVISIBLE);
                        }
                        break;
                }

            }
        });


        // Toggles the filter panel and hides both frame panels. Clearing panelVisible stops
        // onTouch from reopening a frame panel when the finger lifts.
        photoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                changeColors();
                panelVisible = false;
                imagesScroll.setVisibility(View.INVISIBLE);
                createImagesScroll.setVisibility(View.INVISIBLE);
                if(effectsScroll.getVisibility() == View.INVISIBLE) {
                    effectsScroll.setVisibility(View.VISIBLE);
                    effectsVisible = true;
                    photoButton.setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.MULTIPLY);
                    effectsText.setTextColor(getResources().getColor(R.color.selected));
                }
                else {
                    effectsScroll.setVisibility(View.INVISIBLE);
                    effectsVisible = false;
                }
            }
        });

        // The 300 ms runnable only turns the button and label back to white. It is posted before
        // the drawable check, so the tint blinks even when nothing is flipped.
        flipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                flipButton.setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.MULTIPLY);
                flipText.setTextColor(getResources().getColor(R.color.selected));
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        flipButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        flipText.setTextColor(Color.WHITE);
                    }
                }, 300);

                // With no drawable there is nothing to mirror, and unmirrored keeps its value.
                if(targetImage.getDrawable() == null)
                    return;

                // rebuildResultBitmap() first re-renders unfilteredBitmap and resultBitmap from the
                // unmirrored baseBitmap and reapplies activeFilter, and the view is then set to the
                // mirror of that. workingBitmap becomes the mirrored base, so a later filter or
                // erase starts from what is on screen. Type 2 is a left-right mirror.
                if(unmirrored){
                    unmirrored = false;
                    rebuildResultBitmap();
                    workingBitmap = flip(baseBitmap, 2);
                    targetImage.setImageBitmap(flip(resultBitmap,2));
                    flipButton.setImageResource(R.drawable.flip_2);
                }
                else{
                    unmirrored = true;
                    rebuildResultBitmap();
                    workingBitmap = baseBitmap;
                    targetImage.setImageBitmap(resultBitmap);
                    flipButton.setImageResource(R.drawable.flip_1);
                }
                System.out.println("######## flip " +unmirrored);
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            public void onClick(View v) {
                // Requests portrait and then closes the activity. onPause, which runs as it
                // finishes, cancels the timer that keeps requesting landscape.
                exitLayout.setVisibility(View.INVISIBLE);
                //Portrait
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                finish();
            }
        });
    }

    /**
     * Resets the photo's transform for the current frameIndex: scale 1.5, no rotation, and a focus
     * chosen per frame, with the scaled photo's centre placed on that focus. It writes
     * mScaleFactor, mRotationDegrees, mFocusX and mFocusY, so the next gesture in onTouch
     * continues from this state and not from the earlier drag.
     */
    public void setMatrix(){

        mScaleFactor = 1.5f;
        mRotationDegrees = 0.f;

        // The old matrix is reset and then a new one replaces it. touchImage receives the new
        // object at the end.
        mMatrix.reset();
        mMatrix = new Matrix();

        mMatrix.postScale(mScaleFactor, mScaleFactor);

        System.out.println("@@@@@@@@@@@@@ positionnnn 1st time :" + frameIndex );

        // place the photo where the chosen frame leaves room for it
        switch (frameIndex)
        {
            case 11:
            case 13:
            case 15:
            case 27:
            case 71:
                mFocusX = screenWidth /4.0f;
                mFocusY = (screenHeight / 2.0f) + 150;
                break;

            case 58:
            case 59:
                mFocusX = (screenWidth /4.0f) * 3;
                mFocusY = (screenHeight / 2.0f) + 150;
                break;

            case 72:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 70:
            case 73:
                mFocusX = (screenWidth /4.0f) * 3;
                mFocusY = (screenHeight / 2.0f) + 150;
                break;

            case 2:
            case 30:
            case 39:
            case 36:
            case 35:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 32:
            case 31:
            case 48:
            case 17:
            case 41:
            case 12:
            case 9:
            case 40:
            case 16:
            case 42:
            case 22:
            case 14:
            case 46:
            case 10:
            case 53:
            case 43:
            case 38:
            case 44:
            case 54:
            case 55:
            case 45:
            case 20:
            case 18:
            case 50:
            case 19:
            case 52:
            case 25:
            case 26:
            case 51:
                mFocusX = (screenWidth /4.0f) * 3;
                mFocusY = (screenHeight / 2.0f) + 150;
                break;

            case 0:
            case 21:
            case 23:
            case 33:
            case 28:
            case 24:
            case 49:
            case 47:
            case 8:
            case 1:
            case 29:
            case 34:
            case 37:
                mFocusX = screenWidth /2.0f;
                mFocusY = screenHeight / 2.0f;
                System.out.println("@@@@@@@@@@@@@ positionnnn :" + frameIndex );
                break;

            default:
                mFocusX = screenWidth /2.0f;
                mFocusY = screenHeight / 2.0f;
                break;
        }

        // Puts the scaled photo's centre on the focus. For a 1080×1440 photo at 1.5 the scaled
        // size is 1620×2160, so with focus (810, 1230) the offset is (810 − 810, 1230 − 1080) =
        // (0, 150).
        mMatrix.postTranslate(mFocusX - (mImageWidth * mScaleFactor / 2.0f), mFocusY - (mImageHeight * mScaleFactor / 2.0f));
        touchImage.setImageMatrix(mMatrix);

    }

    /**
     * Clears every toolbar tint and effectsVisible. Handlers call it first and then tint only
     * their own button, so theirs is the one left highlighted.
     */
    public void changeColors(){
        effectsVisible = false;

        shareImageButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        flipButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        photoButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        eraserButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        selectSuitButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        doneText.setTextColor(Color.WHITE);
        effectsText.setTextColor(Color.WHITE);
        eraseText.setTextColor(Color.WHITE);
        flipText.setTextColor(Color.WHITE);
        framesText.setTextColor(Color.WHITE);
    }

    /**
     * Redraws baseBitmap into a new ARGB_8888 unfilteredBitmap through the view's drawable, then
     * refreshes resultBitmap with activeFilter. It leaves targetImage showing baseBitmap, so
     * callers that want the filtered look set resultBitmap afterwards, as the flip handler and
     * onActivityResult do.
     */
    public void rebuildResultBitmap()
    {
        targetImage.setImageBitmap(baseBitmap);
        final Drawable drawable = targetImage.getDrawable();
        // Drawing through the drawable yields a bitmap separate from baseBitmap, so a filter that
        // writes into unfilteredBitmap leaves baseBitmap unchanged.
        unfilteredBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(unfilteredBitmap));
        applyActiveFilter();
    }


    /**
     * Fits the photo to the screen and makes it the new base. It tries scaleImage on imageUri,
     * which applies the MediaStore orientation, and on any exception fits sourceBitmap instead. In
     * both branches mImageWidth, mImageHeight, baseBitmap and workingBitmap come from the fitted
     * bitmap, and targetImage shows it. Example: a 3000×4000 photo on a 1080×2160 screen has
     * ratios 0.36 and 0.54, so it becomes 1080×1440.
     */
    public void checkImageRotation(String filePath){
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try{
            processedBitmap = scaleImage(ImageEditingActivity.this, imageUri);
            processedBitmap = resizeImageToNewSize(processedBitmap, screenWidth, screenHeight);
            mImageWidth = processedBitmap.getWidth();
            mImageHeight = processedBitmap.getHeight();

            targetImage.setImageBitmap(processedBitmap);

            baseBitmap = processedBitmap;
            workingBitmap = baseBitmap;
        }
        catch (Exception e){
            processedBitmap = resizeImageToNewSize(sourceBitmap, screenWidth, screenHeight);
            mImageWidth = processedBitmap.getWidth();
            mImageHeight = processedBitmap.getHeight();

            targetImage.setImageBitmap(processedBitmap);

            baseBitmap = processedBitmap;
            workingBitmap = baseBitmap;
        }

    }

    /**
     * Saves the composed screen. It hides every panel, shows a progress dialog, and after 1000 ms
     * captures rootLayout, writes it to private storage and opens StickerTextActivity.
     */
    public void saveImage(View v) {
        changeColors();
        effectsScroll.setVisibility(View.INVISIBLE);
        imagesScroll.setVisibility(View.INVISIBLE);
        createImagesScroll.setVisibility(View.INVISIBLE);

        shareImageButton.setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.MULTIPLY);
        doneText.setTextColor(getResources().getColor(R.color.selected));
        // progressMessage was set by the category switch in onCreate. The dialog stays up until
        // the delayed task below dismisses it.
        progressDialog = ProgressDialog.show(ImageEditingActivity.this, "Please Wait", progressMessage);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                screenShotBitmap = getScreenShot();
                String filePath = saveToInternalStorage(ImageEditingActivity.this, screenShotBitmap);

                // If another app's task is on top, the next screen is not opened, but the PNG is
                // still written and the dialog still dismissed.
                if(!(isApplicationSentToBackground(ImageEditingActivity.this))) {
                    Intent intent = new Intent(ImageEditingActivity.this, StickerTextActivity.class);
                    // The extra is the directory path returned by saveToInternalStorage. The file
                    // inside it is temp_img1.png.
                    intent.putExtra("imageToShare-uri", filePath.toString());
                    startActivity(intent);
                }
                progressDialog.dismiss(); //dismmiss dialog
                shareImageButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                doneText.setTextColor(Color.WHITE);
            }
        }, 1000);
    }


    /**
     * bitmap1 from the drawing cache is used only for its width and height. The returned bitmap is
     * a fresh ARGB_8888 canvas that view.draw fills with the layout and its children as they are
     * on screen, including the photo's current matrix and alpha.
     */
    public Bitmap getScreenShot() {
        View view = findViewById(R.id.rootRelative);
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap1 = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        Bitmap bitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG to temp_img1.png in the app-private "EidMubarak" directory from
     * getDir, replacing any earlier save, and returns the directory path, not the file path.
     * Failures are only printed, so the path comes back even when nothing was written.
     */
    static String saveToInternalStorage(Context context, Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File directory = cw.getDir("EidMubarak", Context.MODE_PRIVATE);
        File mypath = new File(directory,"temp_img1.png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }



    /**
     * Same steps as saveToInternalStorage, but into the private "EidPhotoFrames2020" directory and
     * temp_img2.png. erase uses it to hand workingBitmap to EraserActivity.
     */
    private String saveToInternalStorage2(Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("EidPhotoFrames2020", Context.MODE_PRIVATE);
        File mypath = new File(directory,"temp_img2.png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // let the touch events pass on to all detectors
        mScaleDetector.onTouchEvent(event);
        mRotateDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);
        mShoveDetector.onTouchEvent(event);
        // all of the matrix transformations are applied in the following order:
        // scale
        // rotate
        // translate
        float scalePostX = mImageWidth * mScaleFactor / 2.0f;
        float scalePostY = mImageHeight * mScaleFactor / 2.0f;

        // The matrix is rebuilt from absolute state on each event, so a delta is never applied
        // twice.
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees, scalePostX, scalePostY);
        mMatrix.postTranslate(mFocusX - scalePostX, mFocusY - scalePostY);
        // The cast relies on the listener being attached to an ImageView, as onCreate does with
        // touchImage.
        ImageView view1 = (ImageView) view;
        view1.setImageMatrix(mMatrix);

        // apply the alpha set by the shove gesture
        view1.setAlpha(mAlpha);

        // getAction() is not masked, so second-finger events such as ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP match no case and leave the panels as they are.
        final int action = event.getAction();

        switch (action) {

            // On lift, each panel comes back only if its flag says it was open. A panel closed by
            // a toolbar handler has its flag cleared and stays closed.
            case MotionEvent.ACTION_UP:
                if(effectsVisible)
                    effectsScroll.setVisibility(View.VISIBLE);

                if(panelVisible)
                {
                    switch (category){

                        case "frames":
                            imagesScroll.setVisibility(View.VISIBLE);
                            break;

                        case "create_frames":
                            createImagesScroll.setVisibility(View.VISIBLE);
                            break;

                    }
                }
                break;

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                effectsScroll.setVisibility(View.INVISIBLE);
                imagesScroll.setVisibility(View.INVISIBLE);
                createImagesScroll.setVisibility(View.INVISIBLE);
                break;
        }

        return true;
    }



    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // pass the touch events on to the scale detector
        scaleDetector.onTouchEvent(ev);
        return true;
    }



    // Scales the bitmap to fit within the given width and height, keeping its aspect ratio
    public Bitmap resizeImageToNewSize(Bitmap bitmapInput,int width,int height) {
        int imageWidth = bitmapInput.getWidth();
        int imageHeight = bitmapInput.getHeight();

        float finalWidth = width;
        float finalHeight = height;
        // A bitmap that already has exactly the target size keeps it. Otherwise the smaller ratio
        // wins so both sides fit: 1000×500 into 720×1280 gives ratios 0.72 and 2.56, so 720×360.
        // Small bitmaps are enlarged the same way: 360×200 into 720×1280 uses ratio 2 and becomes
        // 720×400.
        if (imageHeight != height || imageWidth != width) {
            float ratioWidth = finalWidth / imageWidth;
            float ratioHeight = finalHeight / imageHeight;
            float ratio = ratioWidth < ratioHeight ? ratioWidth : ratioHeight;
            finalHeight = imageHeight * ratio;
            finalWidth = imageWidth * ratio;
        }
        // The int casts truncate the float sizes, so 359.9 becomes 359. Filtering is on, so the
        // scaled pixels are smoothed.
        return Bitmap.createScaledBitmap(bitmapInput, (int) finalWidth, (int) finalHeight, true);
    }


    /**
     * Deletes a file, or a directory tree depth first. It stops at the first child that cannot be
     * removed and returns false, leaving the rest in place. Null, or a path that is neither a file
     * nor a directory, returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Clears this app's cache directory, the directory itself included. Any exception is
     * swallowed, so callers cannot tell whether it worked.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) { }
    }


    /**
     * On API 27 and above, a Timer requests landscape right away and then every 300 ms from its
     * own thread, until onPause cancels it.
     */
    @Override
    protected void onResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) (timer = new Timer()).schedule(new TimerTask() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }, 0, 300);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled Timer cannot be scheduled again, which is why onResume creates a new Timer
        // every time.
        if (timer != null) timer.cancel();
    }

    @Override
    protected void onDestroy() {
        // sourceBitmap and processedBitmap are recycled only as a pair, when both exist.
        if (sourceBitmap != null && processedBitmap != null) {
            sourceBitmap.recycle();
            processedBitmap.recycle();
            sourceBitmap = null;
            processedBitmap = null;
        }

        // Several fields can point to one Bitmap object. After checkImageRotation,
        // processedBitmap, baseBitmap and workingBitmap are the same bitmap, and resultBitmap is
        // unfilteredBitmap while no filter is set.
        if (baseBitmap != null)
            baseBitmap.recycle();
        if (unfilteredBitmap != null)
            unfilteredBitmap.recycle();
        if (screenShotBitmap != null)
            screenShotBitmap.recycle();
        if (workingBitmap != null)
            workingBitmap.recycle();
        if (originalBitmap != null)
            originalBitmap.recycle();
        if (filterResultBitmap != null)
            filterResultBitmap.recycle();
        if (resultBitmap != null)
            resultBitmap.recycle();

        // Runs a garbage collection, the cache deletion, finalization and a second collection.
        // deleteCache clears the cache directory of the whole app, not only what this screen
        // wrote.
        Runtime.getRuntime().gc();
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        exitLayout.setVisibility(View.VISIBLE);
    }

    // To save image in storage

    public Uri saveBitmap(Bitmap bitmap) {
        // From API 29 the image goes through MediaStore into Pictures/EidPhotoFrames2021, and a
        // content Uri is returned. Earlier versions write the file directly to external storage
        // and return a file Uri, or null when the write fails. The random suffix is 0 to 999, so
        // two saves can get the same name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            // Example: if nextInt(1000) returns 42, the display name on this path is
            // EidPhotoFrames202142.png.
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "EidPhotoFrames2021" + new Random().nextInt(1000) + ".png");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "EidPhotoFrames2021");

            // If insert returns null, requireNonNull on the next line throws NullPointerException,
            // which the catch for IOException does not handle.
            savedImageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            try {
                OutputStream fos = resolver.openOutputStream(Objects.requireNonNull(savedImageUri));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                Objects.requireNonNull(fos);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println("#### savedImageUri >Q " + savedImageUri);
        } else {
            // This branch puts an underscore in the name, so the same draw of 42 gives
            // EidPhotoFrames2021_42.png. mkdirs creates any missing parent directories.
            String root = Environment.getExternalStorageDirectory() + "/EidPhotoFrames2021";
            File myDir = new File(root);
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            int quality = 100;
            String name = String.format("%s_%d.png", "EidPhotoFrames2021", (new Random().nextInt(1000)));
            File imageFile = new File(myDir, name);

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
                fos.close();
            } catch (Exception e) {
                // A write that throws returns null before MediaStore is told about the file, so a
                // non-null result means no exception was raised while writing.
                return null;
            }

            // Registers the written file in MediaStore by its absolute path through the DATA
            // column. The method still returns the file Uri, not the content Uri from insert.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "EidPhotoFrames2021");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            values.put(MediaStore.Images.ImageColumns.DATA, imageFile.getAbsolutePath());
            savedImageUri = Uri.fromFile(imageFile.getAbsoluteFile());
            //Register MediaStore
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            System.out.println("#### savedImageUri <Q " + savedImageUri);
        }
        return savedImageUri;
    }

    /**
     * Hides the panels, shows a dialog, and after 1000 ms writes workingBitmap to temp_img2.png
     * and starts EraserActivity for a result with Request_Code. After a flip workingBitmap is the
     * mirrored base, so the eraser receives the mirrored photo, and onActivityResult then adopts
     * its result as the new unmirrored base.
     */
    public void erase(View v){
        changeColors();
        effectsScroll.setVisibility(View.INVISIBLE);
        imagesScroll.setVisibility(View.INVISIBLE);
        createImagesScroll.setVisibility(View.INVISIBLE);

        eraserButton.setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.MULTIPLY);
        eraseText.setTextColor(getResources().getColor(R.color.selected));
        progressDialog = ProgressDialog.show(ImageEditingActivity.this, "Please Wait", "Image is processing");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // workingBitmap is saved, not the filtered image, so the eraser works on the photo
                // without the filter. rebuildResultBitmap() puts the filter back when the result
                // returns.
                String filePath = saveToInternalStorage2(workingBitmap);

                if(!(isApplicationSentToBackground(ImageEditingActivity.this))) {
                    Intent intent = new Intent(ImageEditingActivity.this, EraserActivity.class);
                    // The extra is the "EidPhotoFrames2020" directory path, and the file inside it
                    // is temp_img2.png.
                    intent.putExtra("image_Uri", filePath.toString());
                    startActivityForResult(intent, Request_Code);
                }
                progressDialog.dismiss(); //dismmiss dialog
                eraserButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                eraseText.setTextColor(Color.WHITE);
            }
        }, 1000);

    }



    /**
     * Looks only at the top activity of the first running task. It returns true when that activity
     * belongs to another package, and false when it belongs to this app, when the list is empty,
     * or when anything throws.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception ex) {

        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Request_Code && resultCode == 3) {
            String filePath = data.getStringExtra("image_Uri");
            try {
                File f=new File(filePath, "temp_img.png");
                FileInputStream in = new FileInputStream(f);
                // If the file cannot be opened, workingBitmap keeps its previous value, and the
                // steps below fit and rebuild from that one.
                workingBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The eraser result becomes the new unmirrored base, which is why unmirrored returns to
            // true. rebuildResultBitmap() then reapplies activeFilter, and the filtered resultBitmap
            // is shown.
            baseBitmap =  resizeImageToNewSize(workingBitmap, screenWidth, screenHeight);
            workingBitmap = baseBitmap;
            unmirrored = true;
            rebuildResultBitmap();
            targetImage.setImageBitmap(resultBitmap);
            System.out.println("######## flip in onactivity " + unmirrored);
        }
    }


    /**
     * Writes the bitmap as PNG to EidPhotoFrames2020/Temp on external storage under the name
     * Temp_100.png, where 100 is the quality value formatted through "%s_%d", and registers it in
     * MediaStore. A null or recycled bitmap returns at once.
     */
    public void TempSaveBitmap(Bitmap bitmap){
        if(bitmap == null || bitmap.isRecycled())
        {
            return ;
        }

        String root = Environment.getExternalStorageDirectory()+"/EidPhotoFrames2020/Temp";
        File myDir = new File(root);

        String name = "Temp";

        if(!myDir.exists()){
            myDir.mkdirs();
        }
        int quality = 100;
        String fname = String.format("%s_%d.png", name, quality);
        File file = new File (myDir, fname);
        // An existing file is deleted and recreated empty before the write, so each call replaces
        // the previous Temp_100.png.
        if (file.exists() && file.delete())
        {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (Exception e){}

        // The DATA column carries the absolute path that MediaStore indexes, and tempImageUri
        // keeps the file Uri of the same file.
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        tempImageUri = Uri.fromFile(file.getAbsoluteFile());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        System.out.println("imageFile" + file);
    }


    /**
     * Handles the frame buttons: imgButtonN sets frameIndex to N, shows drawable image_N in
     * frameImage and moves the highlight to this button. setMatrix runs after the switch for every
     * view passed in, even one that matches no case, so each call resets the photo's scale,
     * rotation and position.
     */
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.imgButton1:
                frameIndex = 1;
                frameImage.setImageResource(R.drawable.image_1);
                // Clearing the old button before reassigning selectedFrameButton keeps the
                // highlight on one button. Every case repeats these three steps.
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton1);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton2:
                frameIndex = 2;
                frameImage.setImageResource(R.drawable.image_2);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton2);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton3:
                frameIndex = 3;
                frameImage.setImageResource(R.drawable.image_3);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton3);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton4:
                frameIndex = 4;
                frameImage.setImageResource(R.drawable.image_4);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton4);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton5:
                frameIndex = 5;
                frameImage.setImageResource(R.drawable.image_5);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton5);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton6:
                frameIndex = 6;
                frameImage.setImageResource(R.drawable.image_6);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton6);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton7:
                frameIndex = 7;
                frameImage.setImageResource(R.drawable.image_7);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton7);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton8:
                frameIndex = 8;
                frameImage.setImageResource(R.drawable.image_8);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton8);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton9:
                frameIndex = 9;
                frameImage.setImageResource(R.drawable.image_9);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton9);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;


            case R.id.imgButton10:
                frameIndex = 10;
                frameImage.setImageResource(R.drawable.image_10);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton10);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton11:
                frameIndex = 11;
                frameImage.setImageResource(R.drawable.image_11);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton11);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton12:
                frameIndex = 12;
                frameImage.setImageResource(R.drawable.image_12);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton12);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton13:
                frameIndex = 13;
                frameImage.setImageResource(R.drawable.image_13);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton13);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton14:
                frameIndex = 14;
                frameImage.setImageResource(R.drawable.image_14);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton14);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton15:
                frameIndex = 15;
                frameImage.setImageResource(R.drawable.image_15);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton15);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton16:
                frameIndex = 16;
                frameImage.setImageResource(R.drawable.image_16);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton16);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton17:
                frameIndex = 17;
                frameImage.setImageResource(R.drawable.image_17);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton17);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton18:
                frameIndex = 18;
                frameImage.setImageResource(R.drawable.image_18);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton18);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton19:
                frameIndex = 19;
                frameImage.setImageResource(R.drawable.image_19);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton19);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton20:
                frameIndex = 20;
                frameImage.setImageResource(R.drawable.image_20);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton20);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton21:
                frameIndex = 21;
                frameImage.setImageResource(R.drawable.image_21);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton21);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton22:
                frameIndex = 22;
                frameImage.setImageResource(R.drawable.image_22);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton22);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton23:
                frameIndex = 23;
                frameImage.setImageResource(R.drawable.image_23);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton23);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton24:
                frameIndex = 24;
                frameImage.setImageResource(R.drawable.image_24);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton24);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton25:
                frameIndex = 25;
                frameImage.setImageResource(R.drawable.image_25);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton25);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton26:
                frameIndex = 26;
                frameImage.setImageResource(R.drawable.image_26);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton26);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton27:
                frameIndex = 27;
                frameImage.setImageResource(R.drawable.image_27);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton27);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton28:
                frameIndex = 28;
                frameImage.setImageResource(R.drawable.image_28);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton28);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton29:
                frameIndex = 29;
                frameImage.setImageResource(R.drawable.image_29);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton29);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton30:
                frameIndex = 30;
                frameImage.setImageResource(R.drawable.image_30);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton30);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton31:
                frameIndex = 31;
                frameImage.setImageResource(R.drawable.image_31);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton31);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton32:
                frameIndex = 32;
                frameImage.setImageResource(R.drawable.image_32);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton32);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton33:
                frameIndex = 33;
                frameImage.setImageResource(R.drawable.image_33);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton33);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton34:
                frameIndex = 34;
                frameImage.setImageResource(R.drawable.image_34);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton34);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton35:
                frameIndex = 35;
                frameImage.setImageResource(R.drawable.image_35);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton35);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton36:
                frameIndex = 36;
                frameImage.setImageResource(R.drawable.image_36);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton36);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton37:
                frameIndex = 37;
                frameImage.setImageResource(R.drawable.image_37);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton37);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton38:
                frameIndex = 38;
                frameImage.setImageResource(R.drawable.image_38);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton38);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton39:
                frameIndex = 39;
                frameImage.setImageResource(R.drawable.image_39);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton39);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton40:
                frameIndex = 40;
                frameImage.setImageResource(R.drawable.image_40);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton40);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton41:
                frameIndex = 41;
                frameImage.setImageResource(R.drawable.image_41);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton41);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton42:
                frameIndex = 42;
                frameImage.setImageResource(R.drawable.image_42);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton42);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton43:
                frameIndex = 43;
                frameImage.setImageResource(R.drawable.image_43);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton43);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton44:
                frameIndex = 44;
                frameImage.setImageResource(R.drawable.image_44);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton44);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton45:
                frameIndex = 45;
                frameImage.setImageResource(R.drawable.image_45);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton45);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton46:
                frameIndex = 46;
                frameImage.setImageResource(R.drawable.image_46);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton46);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton47:
                frameIndex = 47;
                frameImage.setImageResource(R.drawable.image_47);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton47);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton48:
                frameIndex = 48;
                frameImage.setImageResource(R.drawable.image_48);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton48);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton49:
                frameIndex = 49;
                frameImage.setImageResource(R.drawable.image_49);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton49);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton50:
                frameIndex = 50;
                frameImage.setImageResource(R.drawable.image_50);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton50);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton51:
                frameIndex = 51;
                frameImage.setImageResource(R.drawable.image_51);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton51);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton52:
                frameIndex = 52;
                frameImage.setImageResource(R.drawable.image_52);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton52);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton53:
                frameIndex = 53;
                frameImage.setImageResource(R.drawable.image_53);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton53);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton54:
                frameIndex = 54;
                frameImage.setImageResource(R.drawable.image_54);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton54);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton55:
                frameIndex = 55;
                frameImage.setImageResource(R.drawable.image_55);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton55);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton56:
                frameIndex = 56;
                frameImage.setImageResource(R.drawable.image_56);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton56);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton57:
                frameIndex = 57;
                frameImage.setImageResource(R.drawable.image_57);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton57);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton58:
                frameIndex = 58;
                frameImage.setImageResource(R.drawable.image_58);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton58);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton59:
                frameIndex = 59;
                frameImage.setImageResource(R.drawable.image_59);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton59);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton60:
                frameIndex = 60;
                frameImage.setImageResource(R.drawable.image_60);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton60);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton61:
                frameIndex = 61;
                frameImage.setImageResource(R.drawable.image_61);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton61);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton62:
                frameIndex = 62;
                frameImage.setImageResource(R.drawable.image_62);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton62);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton63:
                frameIndex = 63;
                frameImage.setImageResource(R.drawable.image_63);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton63);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton64:
                frameIndex = 64;
                frameImage.setImageResource(R.drawable.image_64);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton64);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton65:
                frameIndex = 65;
                frameImage.setImageResource(R.drawable.image_65);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton65);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton66:
                frameIndex = 66;
                frameImage.setImageResource(R.drawable.image_66);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton66);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton67:
                frameIndex = 67;
                frameImage.setImageResource(R.drawable.image_67);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton67);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton68:
                frameIndex = 68;
                frameImage.setImageResource(R.drawable.image_68);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton68);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton69:
                frameIndex = 69;
                frameImage.setImageResource(R.drawable.image_69);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton69);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton70:
                frameIndex = 70;
                frameImage.setImageResource(R.drawable.image_70);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton70);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.imgButton71:
                frameIndex = 71;
                frameImage.setImageResource(R.drawable.image_71);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton71);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton72:
                frameIndex = 72;
                frameImage.setImageResource(R.drawable.image_72);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton72);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton73:
                frameIndex = 73;
                frameImage.setImageResource(R.drawable.image_73);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton73);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton74:
                frameIndex = 74;
                frameImage.setImageResource(R.drawable.image_74);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton74);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton75:
                frameIndex = 75;
                frameImage.setImageResource(R.drawable.image_75);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton75);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton76:
                frameIndex = 76;
                frameImage.setImageResource(R.drawable.image_76);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton76);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton77:
                frameIndex = 77;
                frameImage.setImageResource(R.drawable.image_77);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton77);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton78:
                frameIndex = 78;
                frameImage.setImageResource(R.drawable.image_78);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton78);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.imgButton79:
                frameIndex = 79;
                frameImage.setImageResource(R.drawable.image_79);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.imgButton79);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

        }
        // Runs after the switch, so the new frameIndex decides the position. Any drag, pinch or
        // rotation the user made is replaced.
        setMatrix();
    }

    /**
     * Handles the background buttons: butN shows background_(N+1). For example, but0 gives
     * background_1 and but46 gives background_47, the pair onCreate starts with. Unlike onClick it
     * leaves frameIndex and the photo's transform unchanged.
     */
    public void onClick1(View view) {

        switch (view.getId()) {

            case R.id.but0:
                frameImage.setImageResource(R.drawable.background_1);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but0);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but1:
                frameImage.setImageResource(R.drawable.background_2);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but1);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but2:
                frameImage.setImageResource(R.drawable.background_3);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but2);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but3:
                frameImage.setImageResource(R.drawable.background_4);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but3);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but4:
                frameImage.setImageResource(R.drawable.background_5);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but4);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but5:
                frameImage.setImageResource(R.drawable.background_6);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but5);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but6:
                frameImage.setImageResource(R.drawable.background_7);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but6);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but7:
                frameImage.setImageResource(R.drawable.background_8);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but7);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but8:
                frameImage.setImageResource(R.drawable.background_9);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but8);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but9:
                frameImage.setImageResource(R.drawable.background_10);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but9);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but10:
                frameImage.setImageResource(R.drawable.background_11);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but10);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but11:
                frameImage.setImageResource(R.drawable.background_12);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but11);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but12:
                frameImage.setImageResource(R.drawable.background_13);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but12);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but13:
                frameImage.setImageResource(R.drawable.background_14);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but13);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but14:
                frameImage.setImageResource(R.drawable.background_15);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but14);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but15:
                frameImage.setImageResource(R.drawable.background_16);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but15);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but16:
                frameImage.setImageResource(R.drawable.background_17);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but16);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but17:
                frameImage.setImageResource(R.drawable.background_18);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but17);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but18:
                frameImage.setImageResource(R.drawable.background_19);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but18);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but19:
                frameImage.setImageResource(R.drawable.background_20);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but19);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but20:
                frameImage.setImageResource(R.drawable.background_21);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but20);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but21:
                frameImage.setImageResource(R.drawable.background_22);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but21);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but22:
                frameImage.setImageResource(R.drawable.background_23);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but22);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but23:
                frameImage.setImageResource(R.drawable.background_24);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but23);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but24:
                frameImage.setImageResource(R.drawable.background_25);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but24);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but25:
                frameImage.setImageResource(R.drawable.background_26);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but25);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but26:
                frameImage.setImageResource(R.drawable.background_27);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but26);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but27:
                frameImage.setImageResource(R.drawable.background_28);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but27);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but28:
                frameImage.setImageResource(R.drawable.background_29);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but28);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but29:
                frameImage.setImageResource(R.drawable.background_30);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but29);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but30:
                frameImage.setImageResource(R.drawable.background_31);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but30);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but31:
                frameImage.setImageResource(R.drawable.background_32);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but31);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but32:
                frameImage.setImageResource(R.drawable.background_33);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but32);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but33:
                frameImage.setImageResource(R.drawable.background_34);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but33);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but34:
                frameImage.setImageResource(R.drawable.background_35);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but34);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but35:
                frameImage.setImageResource(R.drawable.background_36);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but35);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but36:
                frameImage.setImageResource(R.drawable.background_37);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but36);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but37:
                frameImage.setImageResource(R.drawable.background_38);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but37);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but38:
                frameImage.setImageResource(R.drawable.background_39);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but38);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but39:
                frameImage.setImageResource(R.drawable.background_40);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but39);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but40:
                frameImage.setImageResource(R.drawable.background_41);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but40);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but41:
                frameImage.setImageResource(R.drawable.background_42);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but41);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but42:
                frameImage.setImageResource(R.drawable.background_43);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but42);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but43:
                frameImage.setImageResource(R.drawable.background_44);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but43);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but44:
                frameImage.setImageResource(R.drawable.background_45);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but44);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but45:
                frameImage.setImageResource(R.drawable.background_46);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but45);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but46:
                frameImage.setImageResource(R.drawable.background_47);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but46);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but47:
                frameImage.setImageResource(R.drawable.background_48);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but47);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but48:
                frameImage.setImageResource(R.drawable.background_49);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but48);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but49:
                frameImage.setImageResource(R.drawable.background_50);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but49);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.but50:
                frameImage.setImageResource(R.drawable.background_51);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = findViewById(R.id.but50);
                selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
        }
    }

    /**
     * Each filter starts from a fresh copy of workingBitmap made by copyWorkingBitmap, so picking
     * filters one after another replaces the effect instead of stacking it. activeFilter is stored
     * so rebuildResultBitmap() can reapply it after a flip or an eraser round trip.
     */
    public void applyFilter(View v) {
        switch (v.getId()) {
            case R.id.Filter1:
                // Filter1 means no effect. It shows the plain copy and clears activeFilter, so
                // rebuildResultBitmap will reuse unfilteredBitmap as resultBitmap.
                copyWorkingBitmap();
                activeFilter = null;
                targetImage.setImageBitmap(originalBitmap);
                filterResultBitmap = originalBitmap;
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = findViewById(R.id.Filter1);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;


            case R.id.Filter2:
                copyWorkingBitmap();
                // Each case builds a new Filter with one sub-filter, so only the latest choice is
                // stored and the previous activeFilter object is dropped.
                activeFilter = new Filter();
                // Colour overlay with depth 100 and red, green and blue fractions 0.7, 0 and 1.
                // The other overlay cases differ only in these three fractions.
                activeFilter.addSubFilter(new ColorOverlaySubFilter(100, .7f, 0.0f, 1.0f));
                // processFilter receives originalBitmap, the fresh copy, and its return value is
                // both shown and kept in filterResultBitmap.
                filterResultBitmap = activeFilter.processFilter(originalBitmap);
                targetImage.setImageBitmap(filterResultBitmap);
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = findViewById(R.id.Filter2);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;


            case R.id.Filter3:
                copyWorkingBitmap();
                activeFilter = new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubFilter(100, .2f, .2f, .0f));
                filterResultBitmap = activeFilter.processFilter(originalBitmap);
                targetImage.setImageBitmap(filterResultBitmap);

                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = findViewById(R.id.Filter3);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.Filter4:
                copyWorkingBitmap();
                activeFilter = new Filter();
                activeFilter.addSubFilter(new ContrastSubFilter(1.2f));
                filterResultBitmap = activeFilter.processFilter(originalBitmap);
                targetImage.setImageBitmap(filterResultBitmap);

                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = findViewById(R.id.Filter4);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.Filter5:
                copyWorkingBitmap();
                activeFilter = new Filter();
                activeFilter.addSubFilter(new BrightnessSubFilter(30));
                filterResultBitmap = activeFilter.processFilter(originalBitmap);
                targetImage.setImageBitmap(filterResultBitmap);

                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = findViewById(R.id.Filter5);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.Filter6:
                copyWorkingBitmap();
                activeFilter = new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubFilter(100, .0f, .4f, 1.0f));
                filterResultBitmap = activeFilter.processFilter(originalBitmap);
                targetImage.setImageBitmap(filterResultBitmap);

                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = findViewById(R.id.Filter6);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.Filter7:
                copyWorkingBitmap();
                activeFilter = new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubFilter(100, .5f, .5f, .5f));
                filterResultBitmap = activeFilter.processFilter(originalBitmap);
                targetImage.setImageBitmap(filterResultBitmap);

                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = findViewById(R.id.Filter7);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.Filter8:
                copyWorkingBitmap();
                activeFilter = new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubFilter(100, .1f, 1f, 0.8f));
                filterResultBitmap = activeFilter.processFilter(originalBitmap);
                targetImage.setImageBitmap(filterResultBitmap);

                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = findViewById(R.id.Filter8);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.Filter9:
                copyWorkingBitmap();
                activeFilter = new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubFilter(100, .3f, .5f, .0f));
                filterResultBitmap = activeFilter.processFilter(originalBitmap);
                targetImage.setImageBitmap(filterResultBitmap);

                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = findViewById(R.id.Filter9);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.Filter10:
                copyWorkingBitmap();
                activeFilter = new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubFilter(100, .8f, .0f, 0.5f));
                filterResultBitmap = activeFilter.processFilter(originalBitmap);
                targetImage.setImageBitmap(filterResultBitmap);

                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = findViewById(R.id.Filter10);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.Filter11:
                copyWorkingBitmap();
                activeFilter = new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubFilter(100, 1f, .5f, 0.0f));
                filterResultBitmap = activeFilter.processFilter(originalBitmap);
                targetImage.setImageBitmap(filterResultBitmap);

                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = findViewById(R.id.Filter11);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.Filter12:
                copyWorkingBitmap();
                activeFilter = new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubFilter(100, 0f, .0f, 1.0f));
                filterResultBitmap = activeFilter.processFilter(originalBitmap);
                targetImage.setImageBitmap(filterResultBitmap);

                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = findViewById(R.id.Filter12);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.Filter13:
                copyWorkingBitmap();
                activeFilter = new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubFilter(100, 1f, .5f, .0f));
                filterResultBitmap = activeFilter.processFilter(originalBitmap);
                targetImage.setImageBitmap(filterResultBitmap);

                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = findViewById(R.id.Filter13);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.Filter14:
                copyWorkingBitmap();
                activeFilter = new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubFilter(100, 0.3f, .0f, 0.8f));
                filterResultBitmap = activeFilter.processFilter(originalBitmap);
                targetImage.setImageBitmap(filterResultBitmap);

                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = findViewById(R.id.Filter14);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.Filter15:
                copyWorkingBitmap();
                activeFilter = new Filter();
                // Unlike the other sub-filters, the vignette takes a Context along with its
                // strength of 200.
                activeFilter.addSubFilter(new VignetteSubFilter(getApplicationContext(), 200));
                filterResultBitmap = activeFilter.processFilter(originalBitmap);
                targetImage.setImageBitmap(filterResultBitmap);

                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = findViewById(R.id.Filter15);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.Filter16:
                copyWorkingBitmap();
                activeFilter = new Filter();

                // Tone curve for the combined RGB channel through (0,0), (100,159) and (255,255).
                // Black and white stay fixed and input level 100 rises to 159, which brightens the
                // mid tones.
                final Point[] pointsC = {
                        new Point(0, 0),
                        new Point(100, 159),
                        new Point(255, 255)
                };

                // The null arguments leave the separate red, green and blue curves unset, so only
                // the combined curve applies.
                activeFilter.addSubFilter(new ToneCurveSubFilter(pointsC, null, null, null));
                filterResultBitmap = activeFilter.processFilter(originalBitmap);
                targetImage.setImageBitmap(filterResultBitmap);

                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = findViewById(R.id.Filter16);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.Filter17:
                copyWorkingBitmap();
                activeFilter = new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubFilter(100, .8f, .0f, .0f));
                filterResultBitmap = activeFilter.processFilter(originalBitmap);
                targetImage.setImageBitmap(filterResultBitmap);

                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = findViewById(R.id.Filter17);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.Filter18:
                copyWorkingBitmap();
                activeFilter = new Filter();
                activeFilter.addSubFilter(new ColorOverlaySubFilter(100, .0f, .6f, .0f));
                filterResultBitmap = activeFilter.processFilter(originalBitmap);
                targetImage.setImageBitmap(filterResultBitmap);

                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = findViewById(R.id.Filter18);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.Filter19:
                copyWorkingBitmap();
                activeFilter = new Filter();

                // Same curve shape with a steeper lift: level 100 maps to 200.
                final Point[] pointsS = {
                        new Point(0, 0),
                        new Point(100, 200),
                        new Point(255, 255)
                };

                activeFilter.addSubFilter(new ToneCurveSubFilter(pointsS, null, null, null));
                filterResultBitmap = activeFilter.processFilter(originalBitmap);
                targetImage.setImageBitmap(filterResultBitmap);

                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = findViewById(R.id.Filter19);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.Filter20:
                copyWorkingBitmap();
                activeFilter = new Filter();
                activeFilter.addSubFilter(new SaturationSubFilter(4.3f));
                filterResultBitmap = activeFilter.processFilter(originalBitmap);
                targetImage.setImageBitmap(filterResultBitmap);

                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = findViewById(R.id.Filter20);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
        }
    }


    /**
     * Shows workingBitmap, then draws it into a new ARGB_8888 bitmap, so filters in applyFilter
     * never receive the workingBitmap object. This is different from applyActiveFilter, which fills
     * resultBitmap from unfilteredBitmap.
     */
    public void copyWorkingBitmap() {

        // Leaves targetImage showing workingBitmap, and each filter case then replaces it with its
        // own output.
        targetImage.setImageBitmap(workingBitmap);
        Drawable d = targetImage.getDrawable();
        originalBitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(originalBitmap));
    }

    /**
     * With no filter, resultBitmap is the unfilteredBitmap object itself, not a copy. Otherwise it
     * is processFilter's output for unfilteredBitmap. It reads activeFilter as applyFilter last
     * left it.
     */
    public void applyActiveFilter() {
        if (activeFilter == null) {
            resultBitmap = unfilteredBitmap;
        } else {
            resultBitmap = activeFilter.processFilter(unfilteredBitmap);
        }
    }

    // scale and rotate the image
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Multiplies in the detector's factor for this event, so the scale compounds over the
            // pinch, then clamps the result to 0.1–10. Example: 1.5 × 1.1 = 1.65, and growth past
            // 10 stays at 10.
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(.1f, Math.min(mScaleFactor, 10.0f));
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // The running angle has no bound, and postRotate in onTouch accepts any number of
            // degrees.
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // Adds the focus movement to mFocusX and mFocusY. onTouch places the scaled photo's
            // centre there, so the photo moves by the same delta.
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;
            return true;
        }
    }

    /**
     * Keeps mAlpha within 0–255 after each shove update. onTouch applies mAlpha with setAlpha
     * after every event.
     */
    private class ShoveListener extends ShoveGestureDetector.SimpleOnShoveGestureListener {
        @Override
        public boolean onShove(ShoveGestureDetector detector) {
            mAlpha += detector.getShovePixelsDelta();
            if (mAlpha > 255) {
                mAlpha = 255;
            } else if (mAlpha < 0) {
                mAlpha = 0;
            }
            mAlpha = 255;
            return true;
        }
    }


    /**
     * Uses only this event's scale factor, clamped to 0.1–0.5, and sets it as an absolute scale
     * with no translation, so the photo is drawn from the view's top-left corner at a fraction of
     * its size. Example: a factor of 1.02 clamps to 0.5, and 0.05 clamps to 0.1.
     */
    public class ScaleMatrixListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        //when move fingers on the screen
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale;
            scale = Math.max(0.1f, Math.min(detector.getScaleFactor(), 0.5f));
            scaleMatrix.setScale(scale, scale);
            targetImage.setImageMatrix(scaleMatrix);
            return true;
        }
    }
    /**
     * Type 1 mirrors top to bottom, type 2 left to right, and any other type returns null.
     * createBitmap applies the matrix over the whole source, so a 100×50 bitmap stays 100×50, and
     * the source bitmap is not changed.
     */
    public static Bitmap flip(Bitmap src, int type) {
        Matrix matrix = new Matrix();
        if (type == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type != 2) {
            return null;
        } else {
            matrix.preScale(-1.0f, 1.0f);
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Reads the MediaStore ORIENTATION column for the Uri. A result with a row count other than
     * one gives -1, which scaleImage treats as no rotation because it rotates only for values
     * above 0.
     */
    private int getOrientation(ImageEditingActivity context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        if (cursor.getCount() != 1) {
            return -1;
        }
        cursor.moveToFirst();
        return cursor.getInt(0);
    }

    /**
     * Decodes in two passes. The first reads only the bounds. The second decodes with downsampling
     * when either side, swapped for a 90 or 270 orientation, exceeds maxImageSize. The bitmap is
     * then rotated and re-encoded. Example: a 4000×3000 image at orientation 90 on a 1080-wide
     * screen counts as 3000×4000, with ratios 2.78 and 3.70, so inSampleSize is (int) 3.70 = 3.
     */
    private Bitmap scaleImage(ImageEditingActivity context, Uri photoUri) throws IOException {
        InputStream is = context.getContentResolver().openInputStream(photoUri);
        BitmapFactory.Options dbo = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels. That pass
        // consumes the stream, which is why it is closed and opened again below.
        dbo.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, dbo);
        is.close();


        int rotatedWidth, rotatedHeight;
        int orientation = getOrientation(context, photoUri);
        // For a quarter-turn orientation the stored width and height swap roles, so the size limit
        // is checked against the photo as it will look after rotation.
        if (orientation == 90 || orientation == 270){
            rotatedWidth = dbo.outHeight;
            rotatedHeight = dbo.outWidth;
            System.out.print("mImageWidth rotatedWidth "+ rotatedWidth+ " mImageHeight rotatedHeight "+rotatedHeight);
        } else {
            rotatedWidth = dbo.outWidth;
            rotatedHeight = dbo.outHeight;
            System.out.print("mImageWidth rotatedWidth else "+ rotatedWidth+ " mImageHeight rotatedHeight else "+rotatedHeight);
        }
        is = context.getContentResolver().openInputStream(photoUri);
        Bitmap srcBitmap = null;
        if (rotatedWidth> maxImageSize || rotatedHeight> maxImageSize) {
            float widthRatio = (float) rotatedWidth / maxImageSize;
            float heightRatio = (float) rotatedHeight / maxImageSize;
            System.out.print("mImageWidth widthRatio "+ widthRatio+ " mImageHeight heightRatio "+heightRatio);
            float maxRatio = Math.max(widthRatio, heightRatio);
            System.out.println("mImageWidth "+Math.max(widthRatio, heightRatio));
            // Decode a downsampled bitmap from the stream
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The cast truncates, so a ratio between 1 and 2 gives a sample size of 1 and no
            // downsampling.
            options.inSampleSize = (int) maxRatio;
            srcBitmap = BitmapFactory.decodeStream(is, null, options);
            System.out.print("mImageWidth 0 "+srcBitmap.getWidth()+ " mImageHeight 0 "+srcBitmap.getHeight());
        } else {
            srcBitmap = BitmapFactory.decodeStream(is);
            System.out.print("mImageWidth 0 "+srcBitmap.getWidth()+ " mImageHeight 0 "+srcBitmap.getHeight());
        }
        is.close();
        // Only positive orientations rotate. 0, and the -1 from getOrientation, keep the decoded
        // bitmap as it is.
        if(orientation>0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0,srcBitmap.getWidth(), srcBitmap.getHeight() , matrix,true);
        }

        // The bitmap goes through PNG or JPEG at quality 100 and is decoded again. Any other type
        // leaves the buffer empty, which gives a null bitmap.
        String mimeType = context.getContentResolver().getType(photoUri);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // getType must return a MIME type here. Only "image/png", "image/jpg" and "image/jpeg" are
        // written into the buffer.
        if (mimeType.equals("image/png")) {
            srcBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        } else if (mimeType.equals("image/jpg") || mimeType.equals("image/jpeg")) {
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }
        byte[] bitmapdata = baos.toByteArray();
        baos.close();
        return BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
    }

}
