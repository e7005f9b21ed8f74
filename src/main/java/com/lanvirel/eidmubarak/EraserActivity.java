/*
 * Runs the photo-eraser screen. It reads temp_img2.png from the directory named in the "image_Uri"
 * extra, scales it to fit the screen less 130 dp, and gives it to an EraserClass view placed in
 * rootLayout. Tool buttons set the four public static mode flags together with eraser.setMode and
 * UpdateCategoryBrush, and the seek bars pass brush size, offset, threshold and smoothness to that
 * same view. The done button draws main_layout into a bitmap, saves it as temp_img.png in the
 * private "EidMubarak" directory, and returns that directory path with result code 3. Native ads
 * load only after stored consent and a connected network, and onDestroy frees the bitmap, the
 * undo/redo lists and the temporary directories.
 */
package com.lanvirel.eidmubarak;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvirel.eidmubarak.Ads.AdmobConsent;
import com.lanvirel.eidmubarak.Ads.AdmobNativeAdClass;
import com.lanvirel.eidmubarak.Ads.PopulateUnifiedNativeAdView;
import com.lanvirel.eidmubarak.Ads.PopulateUnifiedNativeAdViewIcon;
import com.lanvirel.eidmubarak.openadclasses.ConstantValues;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EraserActivity extends AppCompatActivity 
{
    /**
     * Flags for the active tool. Each tool handler sets exactly one of them true and the other
     * three false. Because they are static, they outlive this instance, so onCreate sets them all
     * again before the first touch; EraserEnabled's initial true is replaced there.
     */
    public static boolean ZoomEnabled;
    public static boolean EraserEnabled = true;
    public static boolean AutoEraser;
    public static boolean RepairEnabled;
    /**
     * Static view references for the option panels, set again in each onCreate; the handlers show
     * or hide them per tool.
     */
    public static LinearLayout brush_offset_layout;
    ImageButton autoEraserButton;
    ImageButton eraserButton;
    ImageButton repairButton;
    ImageButton zoomButton;
    ImageButton bgColorButton;
    ImageButton adButton;
    ImageButton undoButton;
    ImageButton redoButton;
    ImageButton doneEraserButton;

    TextView autoEraseText;
    TextView eraserText;
    TextView zoomText;
    TextView repairText;
    TextView bgColorText;
    TextView undoText;
    TextView redoText;
    TextView adText;
    TextView doneEraserText;

    /**
     * Static so they are reachable without an activity reference. Their ranges and defaults are
     * set in onCreate before their listeners are attached.
     */
    public static  SeekBar seek_brush;
    public static  SeekBar seek_offset;
    public static  SeekBar seek_threshold;
    public static  SeekBar seek_smooth;
    public static  RelativeLayout smoothness_layout;
    public static  RelativeLayout threshold_layout;
    RelativeLayout exitLayout;
    Button yesButton;
    Button noButton;
    /**
     * screenHeight is reduced by 130 dp in onCreate, so it holds the height left for the image
     * rather than the full display height.
     */
    int screenHeight;
    int screenWidth;

    /**
     * Holds the decoded and resized source image first, then the captured result when done is
     * pressed; onDestroy recycles whichever one it holds at that point.
     */
    Bitmap image;
    EraserClass eraser;
    /**
     * Set to false when the result is returned and again in onDestroy.
     */
    boolean active = true;
    Handler handler = new Handler();
    NativeAd nativeAd;
    AdLoader adLoader;
    /**
     * Written by the native ad loader callbacks, possibly off the main thread; the ad button reads
     * it to decide whether the ad panel may be shown.
     */
    boolean adLoaded;
    public static RelativeLayout admobNativeShow, mainLayout;
    ImageButton adShowButton, closeAdButton;
    public static RelativeLayout rootLayout;
    ProgressDialog progressDialog;
    /**
     * Tracks which of the two checkerboard backgrounds main_layout currently shows; the background
     * button flips it on each click.
     */
    boolean transparentBackground = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // to hide app title bar
        getSupportActionBar().hide();
        setContentView(R.layout.activity_erase);
        // to set full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // There are three cases here. If no consent preferences object exists yet, an AdmobConsent
        // is constructed instead. If it exists but "consent" is false or missing, no ad work
        // happens. If consent is true, ads are initialised only while a network is connected.
        if (AdmobConsent.sharedPreferences_consent!=null)
        {

            if (AdmobConsent.sharedPreferences_consent.getBoolean("consent", false))
            {

                if (isConnectingToInternet())
                {

                    MobileAds.initialize(this, new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                            // Runs only after MobileAds has finished initialising, so both ad
                            // loads below are started with a ready SDK.
                            ConstantValues.mIntersterialAd_showing = false;

                            AdmobNativeAddLoad();
                            showNativeAd_exit();
                        }
                    });

                }



            }
        }
        else
        {
            new AdmobConsent(EraserActivity.this);
        }



        mainLayout = findViewById(R.id.main_layout);
        rootLayout = findViewById(R.id.rootLayout);
        autoEraserButton = findViewById(R.id.auto_eraser);
        eraserButton = findViewById(R.id.eraser);
        repairButton = findViewById(R.id.repair);
        zoomButton = findViewById(R.id.zoom);
        bgColorButton = findViewById(R.id.bg_color);
        adButton = findViewById(R.id.ad);
        undoButton = findViewById(R.id.undo);
        redoButton = findViewById(R.id.redo);
        doneEraserButton = findViewById(R.id.done_eraser);

        autoEraseText = findViewById(R.id.auto_erase_text);
        eraserText = findViewById(R.id.eraser_text);
        zoomText = findViewById(R.id.zoom_text);
        repairText = findViewById(R.id.repair_text);
        bgColorText = findViewById(R.id.bg_color_text);
        undoText = findViewById(R.id.undo_text);
        redoText = findViewById(R.id.redo_text);
        adText = findViewById(R.id.ad_text);
        doneEraserText = findViewById(R.id.done_eraser_text);


        brush_offset_layout = findViewById(R.id.brush_offset_layout);
        threshold_layout = findViewById(R.id.threshold_layout);
        smoothness_layout = findViewById(R.id.smoothness_layout);
        seek_brush = findViewById(R.id.seek_brush);
        seek_offset = findViewById(R.id.seek_offset);
        seek_threshold = findViewById(R.id.seek_threshold);
        seek_smooth = findViewById(R.id.seek_smoothness);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        float density = getResources().getDisplayMetrics().density;
        // Leaves room for the toolbars. For example, a 1920 px display at density 2.0 leaves 1920
        // - 260 = 1660 px for the image.
        screenHeight = screenHeight - (int) (130 * density);

        // The extra holds a directory path, not a file path; the image is always read from
        // temp_img2.png inside it.
        String imageUri = getIntent().getStringExtra("image_Uri");
        try
        {

            File f = new File(imageUri, "temp_img2.png");
            FileInputStream in = new FileInputStream(f);
            image = BitmapFactory.decodeStream(in);
            in.close();
        }
        catch (IOException e)
        {
            // A failed read only logs, so image stays null and the resize below gets a null
            // bitmap.
            e.printStackTrace();
        }

        try
        {
            // Any exception from resizing, including a null image, is swallowed here, and image
            // keeps whatever value it had before the call.
            image = resizeImageToNewSize(image, screenWidth, screenHeight);
        }
        catch (Exception e)
        {
        }

        // The eraser view is built on the fitted bitmap and added on top of rootLayout, so its
        // coordinates match the on-screen image size.
        eraser = new EraserClass(this, image);

        rootLayout.addView(eraser);

        // The screen starts in zoom mode, matching the zoom button's highlight and the hidden
        // option panels set further down. setMode is not called here, so EraserClass keeps its own
        // initial mode.
        EraserEnabled = false;
        RepairEnabled = false;
        AutoEraser = false;
        ZoomEnabled = true;

        eraser.UpdateCategoryBrush(false, false);
        zoomButton.setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.MULTIPLY);

        zoomText.setTextColor(getResources().getColor(R.color.selected));

        undoButton.setOnClickListener(new OnClickListener() 
		{
            @Override
            public void onClick(View view) 
            {
                // Undo gives no lasting selection: the button is highlighted for 300 ms and then
                // turned white again through the handler.
                undoButton.setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.MULTIPLY);
                undoText.setTextColor(getResources().getColor(R.color.selected));
                eraser.undo();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run() 
                    {
                        undoButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        undoText.setTextColor(Color.WHITE);
                    }
                }, 300);

            }
        });

        redoButton.setOnClickListener(new OnClickListener() 
		{
            @Override
            public void onClick(View view)
			{
                // Same 300 ms flash as undo, around eraser.redo().
                redoButton.setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.MULTIPLY);
                redoText.setTextColor(getResources().getColor(R.color.selected));
                eraser.redo();
                handler.postDelayed(new Runnable() 
				{
                    @Override
                    public void run() 
                    {
                        redoButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        redoText.setTextColor(Color.WHITE);

                    }
                }, 300);
            }
        });

        doneEraserButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The dialog stays open until the delayed capture below dismisses it.
                progressDialog = ProgressDialog.show(EraserActivity.this, "Please Wait", "Image is processing");

                resetColor();
                doneEraserButton.setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.MULTIPLY);
                doneEraserText.setTextColor(getResources().getColor(R.color.selected));
                AutoEraser = false;
                EraserEnabled = true;
                RepairEnabled = false;
                ZoomEnabled = false;
                // Before capture the tool is forced to mode 0 with UpdateCategoryBrush(false,
                // false) and every option panel is hidden, so the editor state is reset when the
                // image is taken.
                eraser.setMode(0);
                eraser.UpdateCategoryBrush(false, false);

                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.INVISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);


                // Posting with a 500 ms delay gives control back to the main looper, so the dialog
                // and the views changed above can lay out and redraw before main_layout is drawn
                // into a bitmap.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        image = getScreenShot();

                        String imgUri = saveToInternalStorage(image);

                        // The result is returned and the screen finished only while this app's
                        // package owns the top task. Otherwise the activity stays open, but the
                        // button colours and the dialog are still reset below.
                        if(!(isApplicationSentToBackground(EraserActivity.this)))
                        {
                            Intent intent = new Intent();
                            intent.putExtra("image_Uri", imgUri);
                            // Result code 3 carries the directory path from saveToInternalStorage;
                            // the caller finds temp_img.png inside that directory.
                            setResult(3, intent);
                            active = false;
                            finish();
                        }

                        doneEraserButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        doneEraserText.setTextColor(Color.WHITE);
                        progressDialog.dismiss();

                    }
                }, 500);

            }
        });

        // Auto mode uses mode 2 with UpdateCategoryBrush(false, true) and shows the threshold and
        // offset panels, since those are its settings.
        autoEraserButton.setOnClickListener(new OnClickListener()
		{
            @Override
            public void onClick(View view)
			{
                resetColor();
                autoEraserButton.setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.MULTIPLY);
                autoEraseText.setTextColor(getResources().getColor(R.color.selected));
                AutoEraser = true;
                EraserEnabled = false;
                RepairEnabled = false;
                ZoomEnabled = false;
                eraser.setMode(2);
                eraser.UpdateCategoryBrush(false, true);
                threshold_layout.setVisibility(View.VISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);
            }
        });

        // Manual erase uses mode 0 with UpdateCategoryBrush(true, false) and shows the offset and
        // smoothness panels.
        eraserButton.setOnClickListener(new OnClickListener() 
		{
            @Override
            public void onClick(View view)
			{
                resetColor();
                eraserButton.setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.MULTIPLY);
                eraserText.setTextColor(getResources().getColor(R.color.selected));
                AutoEraser = false;
                EraserEnabled = true;
                RepairEnabled = false;
                ZoomEnabled = false;
                eraser.setMode(0);
                eraser.UpdateCategoryBrush(true, false);
                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.VISIBLE);
            }
        });

        // Repair uses mode 1 with the same brush flags as erase, but only the offset panel is
        // shown.
        repairButton.setOnClickListener(new OnClickListener() 
		{
            @Override
            public void onClick(View view)
			{
                resetColor();
                repairButton.setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.MULTIPLY);
                repairText.setTextColor(getResources().getColor(R.color.selected));
                AutoEraser = false;
                EraserEnabled = false;
                RepairEnabled = true;
                ZoomEnabled = false;
                eraser.setMode(1);
                eraser.UpdateCategoryBrush(true, false);
                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);
            }
        });

        // Zoom changes only the flags and the brush category. It does not call setMode, so
        // EraserClass keeps the mode of the last drawing tool.
        zoomButton.setOnClickListener(new View.OnClickListener()
		{
            @Override
            public void onClick(View view) 
			{
                resetColor();
                zoomButton.setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.MULTIPLY);
                zoomText.setTextColor(getResources().getColor(R.color.selected));
                AutoEraser = false;
                EraserEnabled = false;
                RepairEnabled = false;
                ZoomEnabled = true;
                eraser.UpdateCategoryBrush(false, false);
                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.INVISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);
            }
        });

        // This button is not part of resetColor's tool group: only its text flashes for 300 ms,
        // and its icon changes to show the current background.
        bgColorButton.setOnClickListener(new View.OnClickListener() 
		{
            @Override
            public void onClick(View view) 
			{
                bgColorText.setTextColor(getResources().getColor(R.color.selected));
                handler.postDelayed(new Runnable() 
				{
                    @Override
                    public void run() 
                    {
                        bgColorText.setTextColor(Color.WHITE);
                    }
                }, 300);

                if(transparentBackground == false)
                {
                    transparentBackground = true;
                    bgColorButton.setImageResource(R.drawable.trans_icon1);
                    mainLayout.setBackgroundResource(R.drawable.transparent_2);
                }
                else
                {
                    transparentBackground = false;
                    bgColorButton.setImageResource(R.drawable.trans_icon2);
                    mainLayout.setBackgroundResource(R.drawable.transparent);
                }

            }
        });

        // All three panels start hidden, which matches the zoom mode chosen above.
        threshold_layout.setVisibility(View.INVISIBLE);
        brush_offset_layout.setVisibility(View.INVISIBLE);
        smoothness_layout.setVisibility(View.INVISIBLE);

        // Progress is set before the listener is attached, so these defaults are not sent to
        // eraser by the listener. Brush width is 8 + progress, giving 8 to 108; the default 30
        // stands for 38.
        seek_brush.setMax(100);
        seek_brush.setProgress(30);
        seek_brush.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
            @Override
            public void onStopTrackingTouch(SeekBar sb) {}
            @Override
            public void onStartTrackingTouch(SeekBar sb) {}
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
            {
                eraser.setPaintStrokeWidth(8 + progress);
            }
        });

        // Offset is passed through unchanged, in the range 0 to 200, with 100 as the starting
        // value.
        seek_offset.setMax(200);
        seek_offset.setProgress(100);
        seek_offset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
            @Override
            public void onStopTrackingTouch(SeekBar sb) {}
            @Override
            public void onStartTrackingTouch(SeekBar sb) {}
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
            {
                eraser.setOffsetDistance(progress);
            }
        });

        // Threshold range is 0 to 50, starting at 20, passed unchanged to the auto eraser.
        seek_threshold.setMax(50);
        seek_threshold.setProgress(20);
        seek_threshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
            @Override
            public void onStopTrackingTouch(SeekBar sb) {}
            @Override
            public void onStartTrackingTouch(SeekBar sb) {}
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
            {
                eraser.setThresholdSize(progress);
            }
        });

        // Smoothness is 2 + progress, giving 2 to 42; the default 15 stands for 17.
        seek_smooth.setMax(40);
        seek_smooth.setProgress(15);
        seek_smooth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
            @Override
            public void onStopTrackingTouch(SeekBar sb) {}
            @Override
            public void onStartTrackingTouch(SeekBar sb) {}
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
            {
                eraser.setSmoothness(2 + progress);
            }
        });


        noButton= findViewById(R.id.no);
        yesButton= findViewById(R.id.yes);

        exitLayout= findViewById(R.id.exit_layout);
        // Hidden at first and shown by onBackPressed, so it acts as the exit confirmation.
        exitLayout.setVisibility(View.INVISIBLE);

        noButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View view)
            {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });

        yesButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View view)
            {
                exitLayout.setVisibility(View.INVISIBLE);

                // Calls the superclass method directly, because this class's onBackPressed only
                // shows exitLayout and would never leave the screen.
                EraserActivity.super.onBackPressed();

            }
        });

        // R.id.ad is the same view already held in adButton, so both fields refer to one button.
        adShowButton = findViewById(R.id.ad);

        admobNativeShow = findViewById(R.id.ad_layout);
        admobNativeShow.setVisibility(View.INVISIBLE);
        closeAdButton = findViewById(R.id.close_ad);

        // The ad panel toggles only when a network is connected and an ad has loaded. Online with
        // no ad forces it hidden, and offline shows a toast.
        adShowButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(isConnectingToInternet())
                {
                    if (adLoaded)
                    {

                        if (admobNativeShow.getVisibility() == View.INVISIBLE)
                        {
                            admobNativeShow.setVisibility(View.VISIBLE);
                        }
                        else
                            admobNativeShow.setVisibility(View.INVISIBLE);
                    }
                    else
                        admobNativeShow.setVisibility(View.INVISIBLE);

                }
                else
                {
                    Toast.makeText(EraserActivity.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        closeAdButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                admobNativeShow.setVisibility(View.INVISIBLE);
            }
        });

        // The shake animation runs once when the screen is created, to draw attention to the ad
        // button.
        Animation animationShake = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
        adShowButton.startAnimation(animationShake);
    }


    /**
     * Fits the bitmap inside the target box while keeping its aspect ratio, by using the smaller
     * of the two scale factors for both sides. It scales up as well as down. For example, 1000x500
     * into 1080x1660 gives factors 1.08 and 3.32, so 1.08 is used and the result is 1080x540.
     * Sizes are truncated to int, and an exact size match keeps the original dimensions.
     */
    public Bitmap resizeImageToNewSize(Bitmap originImage, int newWidth, int newHeight)
    {
        int width = originImage.getWidth();
        float resizedWidth, resizedHeight;

        int height = originImage.getHeight();

        if(height != newHeight || width != newWidth )
        {
            float scaleWidth = (float) newWidth / width;
            float scaleHeight = (float) newHeight / height;
            if(scaleWidth < scaleHeight )
            {
                scaleHeight = scaleWidth;
            }
            else
            {
                scaleWidth = scaleHeight;
            }

            resizedHeight = height * scaleHeight ;
            resizedWidth = width* scaleWidth ;

        }
        else
        {
            resizedHeight = height ;
            resizedWidth = width ;
        }
        return Bitmap.createScaledBitmap(originImage, (int) resizedWidth, (int) resizedHeight, true);
    }

    /**
     * Turns only the four mode buttons and their labels back to white. Undo, redo, done and
     * background manage their own colours.
     */
    public void resetColor()
    {
        autoEraserButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        autoEraseText.setTextColor(Color.WHITE);

        eraserButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        eraserText.setTextColor(Color.WHITE);

        repairButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        repairText.setTextColor(Color.WHITE);

        zoomButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        zoomText.setTextColor(Color.WHITE);

    }

    /**
     * Any failure while clearing the cache directory is ignored, so teardown carries on.
     */
    public static void deleteCache(Context context)
    {
        try
        {
            File dir = context.getCacheDir();
            deleteDir(dir);
        }
        catch (Exception e) { }
    }

    /**
     * Deletes depth-first, because a directory can only be removed once it is empty. It returns
     * false at the first child that cannot be deleted, leaving later siblings in place, and also
     * returns false for null or a path that is neither a file nor a directory.
     */
    public static boolean deleteDir(File dir)
    {
        if (dir != null && dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        }
        else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * getDir creates the private directory if it is missing. Each save overwrites the same
     * temp_img.png, so only the latest result is kept.
     */
    private String saveToInternalStorage(Bitmap bitmapImage)
    {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("EidMubarak", Context.MODE_PRIVATE);
        File mypath = new File(directory, "temp_img.png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (fos != null) fos.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // The directory path is returned even if compressing or writing failed, so the caller may
        // find a stale file or none.
        return directory.getAbsolutePath();
    }

    @Override
    protected void onDestroy() 
    {
        // Teardown order: free the bitmap, detach views, clear the static undo/redo lists so they
        // do not outlive this screen, then delete the cache and the external Temp directory.
        Runtime.getRuntime().gc();
        active = false;

        if(image != null)
        {
            image.recycle();
            image = null;
        }

        RelativeLayout lay = findViewById(R.id.main_rel);
        lay.removeAllViews();

        // These lists are static on EraserClass, so without clearing them the history of this
        // session would remain for the next eraser screen.
        EraserClass.UndoArray.clear();
        EraserClass.RedoArray.clear();
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        // Only the direct children of Temp are deleted here; DirectoryCleaner then runs on the
        // same directory before it is removed.
        File dtemp = new File(Environment.getExternalStorageDirectory() + "/Temp");
        if (dtemp.isDirectory())
        {
            String[] children = dtemp.list();
            for (int i = 0; i < children.length; i++)
            {
                new File(dtemp, children[i]).delete();
            }
        }
        dtemp.delete();
        File dirCache = new File(Environment.getExternalStorageDirectory(), "Temp");
        DirectoryCleaner dirClean = new DirectoryCleaner(dirCache);
        dirClean.clean();
        dirCache.delete();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back press never leaves the screen directly; leaving happens only through yesButton.
        exitLayout.setVisibility(View.VISIBLE);

    }

    private void showNativeAd_exit()
    {
        AdmobNativeAddLoad2();
    }

    /**
     * The AdLoader is built and started on a one-off background thread. The placeholder is changed
     * only inside runOnUiThread, because views may only be touched on the main thread. The unit id
     * comes from a string resource.
     */
    public void AdmobNativeAddLoad()
    {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                adLoader = new AdLoader.Builder(EraserActivity.this, getResources().getString(R.string.admob_nativead_ad_share))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener()
                        {
                            @Override
                            public void onNativeAdLoaded(final NativeAd ad)
                            {
                                // The isLoading check means a placeholder update waits until the
                                // loader has finished. Before that, the ad only marks adLoaded.
                                adLoaded = true;

                                if (adLoader.isLoading())
                                {
                                    adLoaded = true;
                                }
                                else
                                {
                                    if (nativeAd != null)
                                    {
                                        // The previous ad is destroyed before it is replaced, so
                                        // only one NativeAd is held at a time.
                                        nativeAd.destroy();
                                    }
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run() {
                                            nativeAd = ad;
                                            FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                                            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_layout, null);
                                            if (nativeAd != null)
                                            {
                                                // The icon populator also receives adShowButton, so
                                                // the loaded ad can change that button as well as
                                                // adView.
                                                new PopulateUnifiedNativeAdViewIcon(ad, adView, adShowButton);
                                                frameLayout.removeAllViews();
                                                frameLayout.addView(adView);
                                            }


                                        }
                                    });
                                }

                            }
                        })
                        .withAdListener(new AdListener()
                        {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError)
                            {
                                // A failed load clears adLoaded, so the ad button keeps the panel
                                // hidden.
                                adLoaded = false;
                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();

                adLoader.loadAd(new AdRequest.Builder().build());
            }
        });
        // The thread ends once its one task has run, whether or not an ad arrives.
        executor.shutdown();

    }

    /**
     * Uses an ad preloaded in MyApplicationClass for the second placeholder. If none is there, an
     * AdmobNativeAdClass is created with this activity instead, and nothing is shown here.
     * Exceptions while inflating or populating are ignored.
     */
    public void AdmobNativeAddLoad2()
    {
        if (MyApplicationClass.nativeAppInstallAd2 != null)
        {

            try
            {

                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder2);
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_layout, null);
                if ((frameLayout != null) && (adView != null))
                {
                    new PopulateUnifiedNativeAdView(MyApplicationClass.nativeAppInstallAd2, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            }
            catch (Exception ignored) {

            }
        }
        else
        {
            new AdmobNativeAdClass(this);
        }
    }

    /**
     * Draws main_layout into an ARGB_8888 bitmap at its measured size, so erased pixels stay
     * transparent. Its background is made transparent first, which also replaces any background
     * chosen with the background button. On failure it logs and returns null.
     */
    public Bitmap getScreenShot()
    {
        View view = null;
        Bitmap screenshot = null;
        try {
            view = findViewById(R.id.main_layout);

            view.setBackgroundColor(Color.TRANSPARENT);

            screenshot = Bitmap.createBitmap(view.getMeasuredWidth(),
                    view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(screenshot);
            view.draw(canvas);
        } catch (Exception e) {
            Log.d("ScreenShotActivity",
                    "Failed to capture screenshot because:" + e.getMessage());
        }
        return screenshot;
    }

    /**
     * Returns true only when the top running task belongs to another package. An empty task list
     * or any exception counts as not in the background.
     */
    public boolean isApplicationSentToBackground(final Context context)
    {
        try
        {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty())
            {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName()))
                {
                    return true;
                }
            }
        }
        catch (Exception ignored){
        }
        return false;
    }

    /**
     * Returns true as soon as any reported network is in the CONNECTED state, and false if the
     * service or the list is missing.
     */
    public boolean isConnectingToInternet()
    {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }

        }
        return false;
    }

}
