/*
 * Runs a full-screen editor that loads a background image from a folder path in the launching
 * intent, lets the user place image stickers and editable text stickers over it, and saves the
 * composed result. onCreate decodes and scales the image, sizes rootLayout to match it, and wires
 * the controls through initVal, which calls textValuesOptions, which calls init. Image stickers
 * come from the built-in grid adapter or from someEvent, and text stickers come from
 * addTextSticker. The static textView field names the text sticker that the text toolbar works on.
 * Most toolbar handlers first call unselectUiColors, resetTextToolbarColors and hideTextLayouts,
 * so only one tool's panels are open at a time. Saving captures rootLayout on the main thread,
 * writes a PNG on a worker thread, and opens the share screen back on the main thread.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.markushi.ui.CircleButton;

import com.lanvirel.eidmubarak.Ads.AdmobConsent;
import com.lanvirel.eidmubarak.Ads.AdmobNativeAdClass;
import com.lanvirel.eidmubarak.Ads.PopulateUnifiedNativeAdView;
import com.lanvirel.eidmubarak.StickerProperties.My_Application;
import com.lanvirel.eidmubarak.StickerProperties.StickerTextView;
import com.lanvirel.eidmubarak.StickerProperties.StickerView;
import com.lanvirel.eidmubarak.StickerProperties.StickerView1;
import com.lanvirel.eidmubarak.databinding.ActivityStickerTextBinding;
import com.lanvirel.eidmubarak.openadclasses.ConstantValues;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Implementing onSomeEventListener means any holder of that listener can hand this activity a
 * drawable resource id through someEvent, which turns it into a new image sticker.
 */
public class StickerTextActivity extends AppCompatActivity implements onSomeEventListener {


    /**
     * Generated bindings for activity_sticker_text. Assigned in onCreate, and set to null in
     * onDestroy after the root's children are removed; nearly every handler in the class reads
     * views through it.
     */
    ActivityStickerTextBinding binding;

    public static boolean isStickerTouched;
    /**
     * Static flag set to true from the delete callback of stickers added through the grid adapter.
     */
    static boolean stickerDeleted;
    /**
     * The text sticker the text toolbar acts on, kept public and static so it can be reached
     * without an instance of this activity. addTextSticker and each text sticker's onEdit assign
     * it. The seek bars, color, shadow, bold and underline handlers return early while it is null.
     */
    public static StickerTextView textView;

    /**
     * The 1-based grid number of the last sticker picked from the adapter; addStickerView builds
     * the drawable name from it, so picking position 4 gives "sticker_5".
     */
    int stickerIndex;
    /**
     * Display height in pixels from DisplayMetrics; onCreate uses it, minus a reserved strip, as
     * the maximum height for the background image.
     */
    int screenHeight;
    /**
     * shadowColor and shadowWidth mirror the active text sticker's shadow so the seek bar and the
     * palette can reapply one part while keeping the other. boldStyle holds Typeface.BOLD or
     * Typeface.NORMAL and is the value applyFonts checks when a new font is chosen.
     */
    int shadowColor, shadowWidth = 0, boldStyle = Typeface.NORMAL;
    /**
     * Pixels per dp from DisplayMetrics; onCreate multiplies 95 by it to turn that many dp into
     * pixels before subtracting them from the screen height.
     */
    float screenDensity;
    /**
     * Typeface last applied to, or read from, the active text sticker. The bold toggle and the
     * font buttons both pass it to setFontFace, so changing the weight keeps the font and changing
     * the font keeps the weight.
     */
    Typeface currentTypeface;
    int screenWidth;
    /**
     * Container that holds the sticker views, resized in onCreate to the exact size of the scaled
     * background bitmap. getScreenShot captures this view, so anything added to it ends up in the
     * saved image. It is public and static, so it stays reachable without an instance.
     */
    public static RelativeLayout rootLayout;


    /**
     * Modal dialog shown when saving starts; the main-thread runnable posted by the save worker
     * dismisses it after the file is written.
     */
    ProgressDialog progressDialog;
    /**
     * Font button currently drawn with the highlight background; applyFonts moves the highlight,
     * and resetTextToolbarColors clears it.
     */
    Button selectedFontButton;
    /**
     * Banner view, looked up and loaded only inside the ads initialization callback, so it stays
     * null when ads are not initialized.
     */
    AdView adView;
    /**
     * The toolbar's record of whether the active text sticker is underlined. The underline button
     * flips it, and AlignmentsSetOriginal reloads it from the sticker whenever a text sticker
     * becomes active.
     */
    boolean underlineEnabled = false;
    /**
     * The image sticker currently in edit mode. setCurrentEdit and the stickers' onEdit callbacks
     * switch it, turning the previous one off first, and unselectUiColors turns it off without
     * clearing the reference.
     */
    StickerView1 currentEditSticker;
    /**
     * Palette buttons that currently show the ring highlight for text color and for shadow color.
     * Each palette keeps at most one ring, because a new pick clears the old button before marking
     * the clicked one.
     */
    CircleButton selectedColorButton, selectedShadowButton;
    /**
     * Single text-edit dialog reused for every text sticker; callers bind it to a sticker with
     * setUpdateText before calling show.
     */
    DialogView_Window22 textDialog;
    /**
     * Adapter for the built-in sticker grid, created in onCreate and attached to a three-column
     * GridLayoutManager.
     */
    StickersAdapter stickersAdapter;

    /**
     * Last value reported by the text size seek bar, written back to the bar when the user lifts a
     * finger.
     */
    int textSizeProgress = 10;
    /**
     * Whether the bold toggle is on for the active text sticker; apply_format flips it together
     * with boldStyle, and AlignmentsSetOriginal reloads it from the sticker.
     */
    boolean boldEnabled = false;
    /**
     * The decoded background image after scaling to fit the screen; shown in frameimageview and
     * recycled in onDestroy.
     */
    Bitmap backgroundBitmap;
    /**
     * Created while the activity is constructed on the main thread, so the delayed cleanup
     * runnables posted to it run on the main thread.
     */
    Handler handler = new Handler();
    /**
     * Result of the last saveBitmap call; reset to null at the start of each call and returned at
     * its end.
     */
    Uri savedImageUri;
    /**
     * Image stickers added from the built-in grid. onTop moves a sticker to the end of this list,
     * so list order follows the last sticker raised.
     */
    ArrayList<StickerView1> stickerList = new ArrayList<>();
    /**
     * Text stickers added by addTextSticker, in the order onTop leaves them; created in onCreate
     * before any sticker can be added.
     */
    ArrayList<StickerTextView> textStickers;
    /**
     * Image stickers added through someEvent and stickerImage. someEvent reads its size to cap how
     * many can be added, and onTop reorders it.
     */
    ArrayList<StickerView1> imageStickers;
    /**
     * The activity itself, held as a Context; addStickerView uses it to look up drawable ids by
     * name in this package.
     */
    final Context activityContext = this;

    /**
     * Order matters here. The image must be decoded and scaled before rootLayout and the ImageView
     * take its size, and initVal needs both binding and rootLayout to exist. If the image file
     * cannot be read, the activity finishes and returns before any layout or listener setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

/////////////////////// to hide statusbar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The content view is set through DataBindingUtil so that every binding field used below
        // exists. FLAG_FULLSCREEN is added to the window before this call.
        binding = DataBindingUtil.setContentView(StickerTextActivity.this, R.layout.activity_sticker_text);


/////////////////////// INITIALIZING ADS
        if (AdmobConsent.sharedPreferences_consent != null) {
            // Ads load only when the consent preferences exist, the stored "consent" flag is true,
            // and some network is connected. If the preferences exist but consent is false or the
            // device is offline, nothing ad-related happens in this call.
            if (AdmobConsent.sharedPreferences_consent.getBoolean("consent", false) && isConnectingToInternet()) {
                // The banner and the native ad are requested only inside this callback, that is,
                // after the ads SDK reports that initialization is complete.
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        // Resets a shared flag on ConstantValues to false before loading the
                        // banner and the native ad.
                        ConstantValues.mIntersterialAd_showing = false;
                        adView = findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                        showNativeAd_exit();
                    }
                });
            }
        } else {
            // With no consent preferences available, an AdmobConsent is constructed with this
            // activity, and no ad is requested on this pass through onCreate.
            new AdmobConsent(this);
        }


///////////////////////////////////////////////////////////////////////
        freeMemory();
        // freeMemory and these extra calls only ask the runtime to run finalizers and collect
        // garbage; the JVM is free to ignore such requests.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
///////////////////////////////////////////////////////////////////////


        rootLayout = findViewById(R.id.rootlayout);
        // Display size and density in physical pixels, read once here and used for the background
        // target size and, through the adapter, for grid cell sizes.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;

/////////////////////// folder of the source image passed in the intent
        String path = getIntent().getStringExtra("imageToShare-uri");

        // The intent extra is a folder path, and the file temp_img1.png inside it is decoded. If
        // the extra is missing, new File(null, name) resolves to just the file name, opening it
        // throws FileNotFoundException, and the catch below finishes the activity.
        try {

            File filePath = new File(path, "temp_img1.png");
            FileInputStream in = new FileInputStream(filePath);
            backgroundBitmap = BitmapFactory.decodeStream(in);
            in.close();

        } catch (IOException e) {
            // finish() only schedules closing the activity, so the return is what stops the rest
            // of onCreate from running without a bitmap.
            finish();
            e.printStackTrace();
            return;
        }

///////////////////////////////////////////////////////////////////////

        backgroundBitmap = resizeImageToNewSize(backgroundBitmap, screenWidth, (int) (screenHeight - 95 * screenDensity));


/////////////////////// background image
        rootLayout.getLayoutParams().width = backgroundBitmap.getWidth();
        // rootLayout and the ImageView take the scaled bitmap's exact size. That size fits within
        // the screen width and the screen height minus 95 dp, for example within 1080 x 1635 px on
        // a 1080 x 1920 screen of density 3, since 1920 - 95*3 = 1635. Stickers and the saved
        // capture therefore cover only the image.
        rootLayout.getLayoutParams().height = backgroundBitmap.getHeight();
        binding.frameimageview.getLayoutParams().width = backgroundBitmap.getWidth();
        binding.frameimageview.getLayoutParams().height = backgroundBitmap.getHeight();
        binding.frameimageview.setImageBitmap(backgroundBitmap);
//////////////////////////////////////////////////


        textDialog = new DialogView_Window22(this);
        // The activity reference is kept in a static field, so it stays reachable until it is
        // reassigned.
        My_Application.img_effect = this;

        // Both lists must exist before initVal, because a text sticker or image sticker can be
        // added as soon as the listeners are wired.
        textStickers = new ArrayList<StickerTextView>();
        imageStickers = new ArrayList<StickerView1>();

///////////////////////// calling functions
        initVal();
//////////////////////////
        stickersAdapter = new StickersAdapter(this);
        // Three spans, which matches the adapter sizing each cell to one third of the screen
        // width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        binding.recyclerviewStickers.setLayoutManager(gridLayoutManager);
        binding.recyclerviewStickers.setAdapter(stickersAdapter);

        ///////////////////////////////////////////////////////////////////////////////
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 700 ms after onCreate on the main thread. It deletes the app cache
                // directory recursively and asks for garbage collection again.
                freeMemory();
                deleteCache(StickerTextActivity.this);
                Runtime.getRuntime().runFinalization();
                Runtime.getRuntime().gc();
            }
        }, 700);
        ///////////////////////////////////////////////////////////////////////////////
        ///////////////////////////////////////////////////////////////////////////////


    }

    /**
     * Delegates to AdmobNativeAddLoad2; the ads initialization callback calls it after the banner
     * is requested.
     */
    private void showNativeAd_exit() {
        AdmobNativeAddLoad2();
    }


    /**
     * Shows the native ad cached on MyApplicationClass, if there is one, inside fl_adplaceholder2.
     * Otherwise it constructs an AdmobNativeAdClass and shows nothing in this call.
     */
    public void AdmobNativeAddLoad2() {
        if (MyApplicationClass.nativeAppInstallAd2 != null) {
            try {
                FrameLayout fl_adplaceholder = findViewById(R.id.fl_adplaceholder2);
                // The ad layout is inflated detached. Any exception from inflating or populating
                // is swallowed before the placeholder is cleared, so a failure leaves whatever the
                // placeholder already showed.
                NativeAdView unifiedNativeAdView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_layout, null);
                if (fl_adplaceholder != null && unifiedNativeAdView != null) {
                    new PopulateUnifiedNativeAdView(MyApplicationClass.nativeAppInstallAd2, unifiedNativeAdView);
                    // Old content is removed first so that repeated calls leave exactly one ad
                    // view in the placeholder.
                    fl_adplaceholder.removeAllViews();
                    fl_adplaceholder.addView(unifiedNativeAdView);
                }
            } catch (Exception ignored) {
            }
        } else {
            // No cached native ad exists, so an AdmobNativeAdClass is created with this activity
            // instead, and the placeholder is left untouched.
            new AdmobNativeAdClass(StickerTextActivity.this);
        }
    }

    /**
     * Wires the background touch, the exit confirmation buttons, the bottom bar (stickers, text
     * stickers, save), and then the text toolbar through textValuesOptions.
     */
    public void initVal() {

/////////////////////// to unselect icons on touching background
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            // Touching the bare background clears every selection: sticker edit modes, toolbar
            // highlights, text panels, the text toolbar and the sticker grid.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                unselectUiColors();
                resetTextToolbarColors();
                hideTextLayouts();
                binding.linearModifytextButton.setVisibility(View.INVISIBLE);

                binding.scrollViewImages.setVisibility(View.INVISIBLE);
                binding.stickersText.setTextColor(getResources().getColor(R.color.unselected));
                // Returning false leaves the touch unconsumed, so the rest of the gesture is not
                // claimed by rootLayout.
                return false;
            }
        });
///////////////////// exit playout  yes btn
        binding.yes.setOnClickListener(new View.OnClickListener() {
            // Confirms exit: hides the confirmation layout, finishes the activity, and runs the
            // superclass back handling.
            @Override
            public void onClick(View v) {
                binding.exitLayout.setVisibility(View.INVISIBLE);
                finish();
                // StickerTextActivity.super calls AppCompatActivity's onBackPressed directly,
                // bypassing this class's override, which would only toggle the exit layout again.
                StickerTextActivity.super.onBackPressed();
            }
        });
///////////////////// Exit Layout NO btn
        binding.no.setOnClickListener(new View.OnClickListener() {
            // Cancels exit by hiding the confirmation layout; the editor state is left as it was.
            @Override
            public void onClick(View v) {
                binding.exitLayout.setVisibility(View.INVISIBLE);
            }
        });
///////////////////// stickers Btn
        binding.stickersbutton.setOnClickListener(new View.OnClickListener() {
            // Toggles the sticker grid. Before either branch it clears selections and closes the
            // text toolbar, so the grid and the text tools are never open together from this
            // button.
            @Override
            public void onClick(View v) {
                unselectUiColors();
                resetTextToolbarColors();
                hideTextLayouts();
                binding.linearModifytextButton.setVisibility(View.INVISIBLE);
                // The stickers label is highlighted only on opening, because unselectUiColors has
                // already greyed it for the closing case.
                if (binding.scrollViewImages.getVisibility() == View.VISIBLE) {
                    binding.scrollViewImages.setVisibility(View.INVISIBLE);
                } else {
                    binding.scrollViewImages.setVisibility(View.VISIBLE);
                    binding.stickersText.setTextColor(getResources().getColor(R.color.selected));
                }

            }
        });
///////////////////// Text Stickers Btn
        binding.textstickersbutton.setOnClickListener(new View.OnClickListener() {
            // Toggles the text toolbar with a slide animation and closes the sticker grid. Opening
            // the toolbar also creates a new text sticker.
            @Override
            public void onClick(View v) {

                unselectUiColors();
                resetTextToolbarColors();
                hideTextLayouts();
                binding.scrollViewImages.setVisibility(View.INVISIBLE);

                // Closing plays bottom_down and opening plays bottom_up, so the animation follows
                // the new visibility.
                if (binding.linearModifytextButton.getVisibility() == View.VISIBLE) {
                    binding.linearModifytextButton.setVisibility(View.INVISIBLE);
                        binding.linearModifytextButton.startAnimation(AnimationUtils.loadAnimation(StickerTextActivity.this, R.anim.bottom_down));
                } else {
                    binding.linearModifytextButton.setVisibility(View.VISIBLE);
                    binding.headertext.setText("Text Stickers");
                        binding.linearModifytextButton.startAnimation(AnimationUtils.loadAnimation(StickerTextActivity.this, R.anim.bottom_up));
                    // A sticker is added on every opening. For example, open, close, open, close,
                    // open leaves three new text stickers on the image.
                    addTextSticker();
                    binding.textstickersText.setTextColor(getResources().getColor(R.color.selected));
                    binding.textstickersbutton.setColorFilter(getResources().getColor(R.color.selected));
                }
            }


        });


        ///////////////////// save image button

        binding.savebutton.setOnClickListener(new View.OnClickListener() {
            // Starts a save. Selections and panels are cleared before the capture so the editing
            // state is off when rootLayout is drawn.
            @Override
            public void onClick(View v) {

                // The dialog is shown before any work begins; only the main-thread runnable at the
                // end dismisses it.
                progressDialog = ProgressDialog.show(StickerTextActivity.this, "Please Wait", "Image is processing");
                unselectUiColors();
                resetTextToolbarColors();
                hideTextLayouts();
                binding.scrollViewImages.setVisibility(View.INVISIBLE);
                binding.linearModifytextButton.setVisibility(View.INVISIBLE);

                binding.savebutton.setColorFilter(getResources().getColor(R.color.selected));
                binding.saveText.setTextColor(getResources().getColor(R.color.selected));
                // The capture draws views, so it runs here on the main thread; only the PNG write
                // is moved to the worker thread.
                Bitmap screenShot = getScreenShot();

                // The worker writes the file, then posts back to the main thread, because starting
                // an activity and changing views must happen there.
                new Thread(new Runnable() {
                    public void run() {
                        // The returned value is the folder path, not the file path; the file
                        // inside it is named temp_img.png.
                        final String filePath = saveToInternalStorage(screenShot);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If another app's activity is on top, the share screen is not
                                // started. The save button is still reset and the dialog dismissed
                                // either way.
                                if (!isApplicationSentToBackground(StickerTextActivity.this)) {
                                    Intent i = new Intent(StickerTextActivity.this, ShareImage22.class);
                                    // Uses the same extra key this activity reads in onCreate, and
                                    // likewise passes a folder rather than a file.
                                    i.putExtra("imageToShare-uri", filePath.toString());
                                    // REORDER_TO_FRONT brings an existing share activity in the
                                    // task to the front instead of stacking a new one.
                                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(i);
                                    freeMemory();
                                }

                                // Runs whether or not the share screen was started, returning the
                                // save button and its label to their idle colors.
                                binding.savebutton.setColorFilter(getResources().getColor(R.color.transparency_color));
                                binding.saveText.setTextColor(getResources().getColor(R.color.unselected));
                                progressDialog.dismiss();
                            }
                        });

                    }
                }).start();
            }
        });

        // The text toolbar listeners are wired last; textValuesOptions in turn ends by calling
        // init to preview the fonts on their buttons.
        textValuesOptions();
    }

/////////////////////////// image sticker
    @Override
    public void someEvent(int id) {
        // Receives a drawable resource id and turns it into an image sticker, closing the grid and
        // clearing selections first. A cleanup pass runs 1.5 s later.
        binding.scrollViewImages.setVisibility(View.INVISIBLE);
        unselectUiColors();
        // The check allows adding while nine or fewer stickers exist. With 9 present the tenth is
        // added; with 10 present the toast is shown, so at most 10 fit in imageStickers.
        if (imageStickers.size() <= 9)
            stickerImage(id);
        else
            Toast.makeText(this, "Please remove some stickers to add new stickers", Toast.LENGTH_SHORT).show();

        // Posted to the main-thread handler, so it runs 1500 ms later even if more stickers are
        // added in between.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                freeMemory();
            }
        }, 1500);
    }


    /////////////////////////////////// stickers

    public void stickerImage(int id) {


        // Builds an image sticker from a drawable id, tracks it in imageStickers, adds it over the
        // whole root, and makes it the one in edit mode. Cache deletion and collection requests
        // run before and after.
        freeMemory();
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        // The view is built with the application context, not the activity.
        final StickerView1 stickerView1 = new StickerView1(getApplicationContext());
        // decodeResource returns the drawable decoded as a bitmap, which becomes the sticker's
        // bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);

        stickerView1.setBitmap(bitmap);
        // The callbacks keep imageStickers, the layout and the edit selection in step with what
        // the user does on the sticker.
        stickerView1.setOperationListener(new StickerView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Deleting removes the sticker from both the tracking list and the layout, so the
                // size cap in someEvent frees one slot.
                imageStickers.remove(stickerView1);
                rootLayout.removeView(stickerView1);
                freeMemory();

            }

            // Makes this sticker the only one in edit mode and raises it. If a text sticker
            // exists, its controls are hidden and the text toolbar is closed, so image and text
            // editing are not active together.
            @Override
            public void onEdit(StickerView1 stickerView1) {

                if (currentEditSticker != null){
                    currentEditSticker.setInEdit(false);
                }


                currentEditSticker.setInEdit(false);
                currentEditSticker = stickerView1;
                currentEditSticker.setInEdit(true);
                // bringToFront moves the view to the end of rootLayout's children, so it is drawn
                // over the others.
                currentEditSticker.bringToFront();
                if (textView != null) {
                    textView.setControlItemsHidden(true);

                    resetTextToolbarColors();
                    hideTextLayouts();
                    binding.textstickersbutton.setColorFilter(getResources().getColor(R.color.transparency_color));
                    binding.textstickersText.setTextColor(getResources().getColor(R.color.unselected));
                    binding.linearModifytextButton.setVisibility(View.INVISIBLE);
                }
            }

            // Moves the sticker to the end of imageStickers. For example, [A, B, C] with onTop(A)
            // becomes [B, C, A], and onTop(C) returns early because C is already last.
            @Override
            public void onTop(StickerView1 stickerView1) {
                int position = imageStickers.indexOf(stickerView1);
                if (position == imageStickers.size() - 1) {
                    return;
                }

                // remove(int) returns the removed element, which is then appended; add(size, x) is
                // equivalent to add(x).
                StickerView1 stickerTemp = imageStickers.remove(position);
                imageStickers.add(imageStickers.size(), stickerTemp);
            }
        });
        // The sticker fills the root with no placement rule, so its own drawing decides where the
        // bitmap appears.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(stickerView1, lp2);
        imageStickers.add(stickerView1);
        // Called after the view is in the layout, so the new sticker becomes the one in edit mode
        // and the previous one is turned off.
        setCurrentEdit(stickerView1);
        // Clears the cache directory again and asks for another collection after the decoded
        // bitmap is attached.
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
    }


    /////////////////////////////////////// STICKERS ADAPTER
    public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.MyViewHolder> {
        /**
         * Serves a fixed grid of 29 drawables named sticker_1 to sticker_29, resolving resources
         * through the enclosing activity; the stored context is the one passed by onCreate.
         */
        Context context;

        public StickersAdapter(Context context) {
            this.context = context;

        }

        /**
         * Inflates with parent and attachToRoot false, as RecyclerView requires, so the row keeps
         * layout params from the parent without being attached.
         */
        @NonNull
        @Override
        public StickersAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridframeslist, parent, false);
            return new MyViewHolder(view);
        }

        /**
         * Sizes the cell and the image each time it binds, then loads the drawable for this
         * position and wires its click.
         */
        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            // For a 1080 px wide screen, the cell becomes 360 x 360 px and the image 270 x 270 px,
            // which gives three cells per row.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            holder.parentLayout.getLayoutParams().width = (width / 3);
            holder.parentLayout.getLayoutParams().height = (width / 3);

            holder.itemImage.getLayoutParams().width = (width / 4);
            holder.itemImage.getLayoutParams().height = (width / 4);

            // Position is 0-based and names are 1-based, so position 0 loads "sticker_1".
            // getIdentifier returns 0 when no drawable has that name.
            int drawableResourceId = getResources().getIdentifier("sticker_" + (position + 1), "drawable", getPackageName());
            //Getting the image according to the string.
            Glide.with(StickerTextActivity.this)
                    .load(drawableResourceId)
                    .into(holder.itemImage);


            // Passes the 1-based number to addStickerView, then greys the stickers label, clears
            // the grid's child views and hides the panel.
            holder.itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addStickerView(v, position + 1);
                    binding.stickersText.setTextColor(getResources().getColor(R.color.defalut_color));
                    // removeAllViews works on the RecyclerView's child views directly, not through
                    // the adapter.
                    binding.recyclerviewStickers.removeAllViews();
                    binding.scrollViewImages.setVisibility(View.INVISIBLE);
                }
            });
        }

        /**
         * Returning the position makes every position its own view type, and RecyclerView only
         * reuses a holder for the same type, so cells are not recycled between positions.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * The id simply equals the position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Fixed count; each position from 0 to 28 needs a drawable named sticker_(position + 1)
         * for getIdentifier to resolve.
         */
        @Override
        public int getItemCount() {
            return 29;
        }

        /**
         * Caches the cell root and its image button, found once per inflated row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {


            ImageButton itemImage;
            RelativeLayout parentLayout;

            public MyViewHolder(View itemView) {
                super(itemView);

                parentLayout = itemView.findViewById(R.id.parent_layout);
                itemImage = itemView.findViewById(R.id.item_image);
            }
        }
    }


    /**
     * Adds a sticker from the built-in grid, centered in the root, tracked in stickerList and put
     * into edit mode. The drawable must be a BitmapDrawable for the cast to succeed.
     */
    private void addStickerView(View view, final int count) {
        // Built with the application context, like the stickers from stickerImage.
        final StickerView1 stickerView1 = new StickerView1(getApplicationContext());
        stickerIndex = count;
        String drawableName = "sticker_" + stickerIndex;
        // Name-based lookup, so the number must correspond to an existing sticker_N drawable in
        // this package.
        int drawableResourceId = activityContext.getResources().getIdentifier(drawableName, "drawable", activityContext.getPackageName());
        // The sticker takes the Bitmap held by the drawable; no scaled copy is made here.
        stickerView1.setBitmap(((BitmapDrawable) getResources().getDrawable(drawableResourceId)).getBitmap());
        // Hides the active text sticker's controls so that only the new image sticker shows
        // editing handles.
        if (textView != null) {
            textView.setControlItemsHidden(true);
        }
        // Same callback shape as in stickerImage, but these callbacks work on stickerList rather
        // than imageStickers.
        stickerView1.setOperationListener(new StickerView1.OperationListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onDeleteClick() {
                // Removes from the list and the layout, closes the grid, and records the deletion
                // in the static flag.
                stickerList.remove(stickerView1);
                rootLayout.removeView(stickerView1);
                binding.scrollViewImages.setVisibility(View.INVISIBLE);
                stickerDeleted = true;
                // A local Handler on the main thread greys the stickers label 300 ms after the
                // delete.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.stickersText.setTextColor(getResources().getColor(R.color.unselected));
                    }
                }, 300);
            }

            // Switches edit mode from the previous sticker to this one and hides the text
            // sticker's controls. Unlike stickerImage's onEdit, it does not raise the view.
            @Override
            public void onEdit(StickerView1 stickerView1) {
                currentEditSticker.setInEdit(false);
                currentEditSticker = stickerView1;
                stickerView1.setInEdit(true);
                if (textView != null) {
                    textView.setControlItemsHidden(true);
                }
            }

            // Moves this sticker to the end of stickerList; a sticker that is already last is left
            // in place.
            @Override
            public void onTop(StickerView1 stickerView1) {
                int position = stickerList.indexOf(stickerView1);
                if (position == stickerList.size() - 1) {
                    return;
                }
                StickerView1 topSticker = stickerList.remove(position);
                stickerList.add(stickerList.size(), topSticker);
            }
        });

        // MATCH_PARENT plus CENTER_IN_PARENT; the rule matters only if the sticker view measures
        // smaller than the root.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(stickerView1, lp2);
        // Added to the list after being added to the layout, then made the current edit target.
        stickerList.add(stickerView1);
        setCurrentEdit(stickerView1);
    }

    /**
     * Returns the text toolbar to its idle look. text1 to text5 label the alignment, color, font,
     * size and shadow tools, as shown by which label each tool's click handler highlights.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void resetTextToolbarColors() {

        // Clears the highlighted font button but keeps the reference, so applyFonts clears it
        // again harmlessly on the next pick.
        if (selectedFontButton != null) {
            selectedFontButton.setBackgroundResource(0);
        }
        binding.text1.setTextColor(getResources().getColor(R.color.unselected));
        binding.text2.setTextColor(getResources().getColor(R.color.unselected));
        binding.text3.setTextColor(getResources().getColor(R.color.unselected));
        binding.text4.setTextColor(getResources().getColor(R.color.unselected));
        binding.text5.setTextColor(getResources().getColor(R.color.unselected));
        // Tool icons are filtered with transparency_color, while the labels get the unselected
        // color.
        binding.shadowbtnID.setColorFilter(getResources().getColor(R.color.transparency_color));
        binding.textFont.setColorFilter(getResources().getColor(R.color.transparency_color));
        binding.fontalligment.setColorFilter(getResources().getColor(R.color.transparency_color));
        binding.textColor.setColorFilter(getResources().getColor(R.color.transparency_color));
        binding.textSize.setColorFilter(getResources().getColor(R.color.transparency_color));
    }


    /**
     * Wires the text toolbar. Each tool button follows one pattern: if its own panel is showing,
     * close everything; otherwise close everything and open only its panel, highlighting its icon
     * and label. Also wires the seek bars, alignment, bold and underline, then calls init.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void textValuesOptions() {
        // The shadow tool opens two panels together, the width seek bar and the shadow palette.
        binding.shadowbtnID.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {

                // Opening or closing the shadow tool removes the ring from both the text color and
                // the shadow color palettes.
                if (selectedColorButton != null) {
                    selectedColorButton.setBackgroundResource(0);
                }
                if (selectedShadowButton != null) {
                    selectedShadowButton.setBackgroundResource(0);
                }
                // Only the palette's visibility is checked, since the two shadow panels are always
                // shown and hidden together.
                if (binding.shadowColorTextScroll.getVisibility() == View.VISIBLE) {
                    hideTextLayouts();
                    resetTextToolbarColors();
                } else {
                    hideTextLayouts();
                    resetTextToolbarColors();
                    binding.shadowbtnID.setColorFilter(getResources().getColor(R.color.selected));
                    binding.text5.setTextColor(getResources().getColor(R.color.selected));
                    binding.relativeShadowseekbar1.setVisibility(View.VISIBLE);
                    binding.relativeShadowseekbar1.startAnimation(AnimationUtils.loadAnimation(StickerTextActivity.this, R.anim.bottom_up));
                    binding.shadowColorTextScroll.setVisibility(View.VISIBLE);
                    binding.shadowColorTextScroll.startAnimation(AnimationUtils.loadAnimation(StickerTextActivity.this, R.anim.bottom_up));
                }
            }
        });

        // Font tool: toggles the font list using the same close-all-then-open pattern.
        binding.textFont.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {

                // hideTextLayouts and resetTextToolbarColors run in both branches, so another
                // tool's panel never stays open under this one.
                if (binding.fontTextScroll.getVisibility() == View.VISIBLE) {
                    hideTextLayouts();
                    resetTextToolbarColors();
                } else {
                    hideTextLayouts();
                    resetTextToolbarColors();
                    binding.textFont.setColorFilter(getResources().getColor(R.color.selected));
                    binding.text3.setTextColor(getResources().getColor(R.color.selected));
                    binding.fontTextScroll.setVisibility(View.VISIBLE);
                    binding.fontTextScroll.startAnimation(AnimationUtils.loadAnimation(StickerTextActivity.this, R.anim.bottom_up));
                }
            }
        });

        // Alignment tool: toggles the alignment and format panel.
        binding.fontalligment.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {

                if (binding.formatAllignment.getVisibility() == View.VISIBLE) {
                    hideTextLayouts();
                    resetTextToolbarColors();
                } else {
                    hideTextLayouts();
                    resetTextToolbarColors();
                    binding.fontalligment.setColorFilter(getResources().getColor(R.color.selected));
                    binding.text1.setTextColor(getResources().getColor(R.color.selected));
                    binding.formatAllignment.setVisibility(View.VISIBLE);
                    binding.formatAllignment.startAnimation(AnimationUtils.loadAnimation(StickerTextActivity.this, R.anim.bottom_up));
                }
            }
        });

        // Color tool: toggles the text color palette.
        binding.textColor.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {

                if (binding.colorTest.getVisibility() == View.VISIBLE) {
                    hideTextLayouts();
                    resetTextToolbarColors();
                } else {
                    hideTextLayouts();
                    resetTextToolbarColors();
                    binding.textColor.setColorFilter(getResources().getColor(R.color.selected));
                    binding.text2.setTextColor(getResources().getColor(R.color.selected));
                    binding.colorTest.setVisibility(View.VISIBLE);
                    binding.colorTest.startAnimation(AnimationUtils.loadAnimation(StickerTextActivity.this, R.anim.bottom_up));
                }
            }
        });

        // Size tool: toggles the size seek bar, but only once a text sticker exists.
        binding.textSize.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {

                if (binding.relativetextsizeseekbar.getVisibility() == View.VISIBLE) {
                    hideTextLayouts();
                    resetTextToolbarColors();
                } else {
                    hideTextLayouts();
                    resetTextToolbarColors();
                    binding.textSize.setColorFilter(getResources().getColor(R.color.selected));
                    binding.text4.setTextColor(getResources().getColor(R.color.selected));
                    // With no text sticker, the icon and label are still highlighted, but a toast
                    // is shown and the panel stays closed.
                    if (textView == null) {
                        Toast.makeText(getApplicationContext(), "Please add Text", Toast.LENGTH_SHORT).show();
                    } else {
                        binding.relativetextsizeseekbar.setVisibility(View.VISIBLE);
                        binding.relativetextsizeseekbar.startAnimation(AnimationUtils.loadAnimation(StickerTextActivity.this, R.anim.bottom_up));
                    }
                }
            }
        });

        /////////////////////////// shadow width
        binding.seekShadowColor.getProgressDrawable().setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.SRC_IN);
        binding.seekShadowColor.getThumb().setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.SRC_IN);
        // Shadow width slider. Because the listener does not check fromUser, calls to setProgress
        // from code also run it against the active sticker.
        binding.seekShadowColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textView == null) {
                    return;
                }
                // The width comes from the slider and the color is read back from the sticker, so
                // moving the slider keeps the last chosen shadow color.
                shadowWidth = progress;
                System.out.println(progress);
                shadowColor = textView.getShadowColor();
                textView.setShadowColor(shadowColor, shadowWidth);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        /////////////////////////// text size
        binding.textSizeSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.SRC_IN);
        binding.textSizeSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.SRC_IN);
        // Text size slider; like the shadow slider it reacts to changes made from code as well as
        // by the user.
        binding.textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textView == null) {
                    return;
                }
                textSizeProgress = progress;
                System.out.println(progress);
                // The raw progress value is used as the text size, so the seek bar's range in the
                // layout sets the range of sizes.
                textView.setTextSize(textSizeProgress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (textView == null) {
                    return;
                }
                // Writes the last reported progress back to the bar when the drag ends, which
                // leaves the bar unchanged.
                seekBar.setProgress(textSizeProgress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });

        // Right align: apply_format sets the gravity, then the icons are recolored and the choice
        // is stored as 3.
        binding.rightAlign.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {
                apply_format(v);
                binding.rightAlign.setColorFilter(getResources().getColor(R.color.selected));
                binding.leftAlign.setColorFilter(getResources().getColor(R.color.unselected));
                binding.centerAlign.setColorFilter(getResources().getColor(R.color.unselected));
                // The stored 1, 2 or 3 is what AlignmentsSetOriginal reads to highlight left,
                // center or right when the sticker becomes active again.
                textView.setAllignmentIntValue(3);
            }
        });

        binding.leftAlign.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {
                apply_format(v);
                binding.rightAlign.setColorFilter(getResources().getColor(R.color.unselected));
                binding.leftAlign.setColorFilter(getResources().getColor(R.color.selected));
                binding.centerAlign.setColorFilter(getResources().getColor(R.color.unselected));
                // Left alignment is stored as 1.
                textView.setAllignmentIntValue(1);
            }
        });

        binding.centerAlign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply_format(v);
                binding.rightAlign.setColorFilter(getResources().getColor(R.color.unselected));
                binding.leftAlign.setColorFilter(getResources().getColor(R.color.unselected));
                binding.centerAlign.setColorFilter(getResources().getColor(R.color.selected));
                // Center alignment is stored as 2.
                textView.setAllignmentIntValue(2);
            }
        });

        // Bold is handled entirely by apply_format, which toggles both the face and the icon.
        binding.bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply_format(v);
            }
        });

        // Underline toggle. Turning it on goes through apply_format; turning it off calls
        // removeUnderline directly. The flag is flipped after the sticker changes.
        binding.underline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (textView == null) {
                    return;
                }
                // At this point underlineEnabled is false, which is the condition apply_format's
                // underline case also requires.
                if (!underlineEnabled) {
                    apply_format(v);
                    binding.underline.setColorFilter(getResources().getColor(R.color.selected));
                    underlineEnabled = true;
                } else if (underlineEnabled) {
                    textView.removeUnderline();
                    binding.underline.setColorFilter(getResources().getColor(R.color.transparency_color));
                    underlineEnabled = false;
                }
            }
        });

        // Font buttons get their preview typefaces only after all toolbar listeners are set.
        init();
    }

    /**
     * Dispatches on the clicked view's id. It toggles bold, adds underline, or sets gravity on the
     * active text sticker, and does nothing when there is no text sticker.
     */
    public void apply_format(View v) {
        if (textView == null) {
            return;
        }
        // Ids that match no case fall through the switch and change nothing.
        switch (v.getId()) {
            case R.id.bold:
                // Going from off to on applies currentTypeface with Typeface.BOLD, sets boldStyle
                // to BOLD and highlights the icon. The else branch undoes each of those, so the
                // flag and the style stay paired.
                if (!boldEnabled) {
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                    boldStyle = Typeface.BOLD;
                    binding.bold.setColorFilter(getResources().getColor(R.color.selected));
                    boldEnabled = true;
                } else {
                    boldEnabled = false;
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                    boldStyle = Typeface.NORMAL;
                    binding.bold.setColorFilter(getResources().getColor(R.color.transparency_color));
                }
                break;
            case R.id.underline:
                // Only adds underline; the caller flips underlineEnabled afterwards, and removal
                // happens in the underline click handler.
                if (!underlineEnabled) {
                    textView.setUnderline(binding.underline);
                }
                break;
            // Gravity comes from the platform Gravity constants; the stored 1, 2 or 3 is set
            // separately by the button handlers.
            case R.id.center_align:
                textView.setText_Allignment(Gravity.CENTER);
                break;
            case R.id.leftAlign:
                textView.setText_Allignment(Gravity.LEFT);
                break;
            case R.id.right_align:
                textView.setText_Allignment(Gravity.RIGHT);
                break;
        }
    }


    /**
     * Applies a preset shadow color chosen by the clicked button's id, keeping the current
     * shadowWidth, and moves the palette ring to that button. The view must be a CircleButton for
     * the cast.
     */
    public void applyShadowColor(View v) {
        if (textView == null) {
            return;
        }
        // Every case follows one pattern: set the color with the current width, clear the old
        // ring, then mark the clicked button.
        switch (v.getId()) {
            case R.id.shadow_color1:
                // shadowColor is not assigned here; the width slider reads the color back from the
                // sticker instead.
                textView.setShadowColor(Color.WHITE, shadowWidth);
                if (selectedShadowButton != null)
                    selectedShadowButton.setBackgroundResource(0);
                // The clicked button becomes the palette's ring owner, so the next pick clears it
                // first.
                selectedShadowButton = (CircleButton) v;
                selectedShadowButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color2:
                textView.setShadowColor(Color.parseColor("#045392"), shadowWidth);
                if (selectedShadowButton != null)
                    selectedShadowButton.setBackgroundResource(0);
                selectedShadowButton = (CircleButton) v;
                selectedShadowButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color3:
                textView.setShadowColor(Color.parseColor("#07AEC4"), shadowWidth);
                if (selectedShadowButton != null)
                    selectedShadowButton.setBackgroundResource(0);
                selectedShadowButton = (CircleButton) v;
                selectedShadowButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color4:
                textView.setShadowColor(Color.parseColor("#000000"), shadowWidth);
                if (selectedShadowButton != null)
                    selectedShadowButton.setBackgroundResource(0);
                selectedShadowButton = (CircleButton) v;
                selectedShadowButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color5:
                textView.setShadowColor(Color.parseColor("#CEB903"), shadowWidth);
                if (selectedShadowButton != null)
                    selectedShadowButton.setBackgroundResource(0);
                selectedShadowButton = (CircleButton) v;
                selectedShadowButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color6:
                textView.setShadowColor(Color.parseColor("#043B66"), shadowWidth);
                if (selectedShadowButton != null)
                    selectedShadowButton.setBackgroundResource(0);
                selectedShadowButton = (CircleButton) v;
                selectedShadowButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color7:
                textView.setShadowColor(Color.parseColor("#424242"), shadowWidth);
                if (selectedShadowButton != null)
                    selectedShadowButton.setBackgroundResource(0);
                selectedShadowButton = (CircleButton) v;
                selectedShadowButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color8:
                textView.setShadowColor(Color.parseColor("#9E9E9E"), shadowWidth);
                if (selectedShadowButton != null)
                    selectedShadowButton.setBackgroundResource(0);
                selectedShadowButton = (CircleButton) v;
                selectedShadowButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color9:
                textView.setShadowColor(Color.parseColor("#E91E63"), shadowWidth);
                if (selectedShadowButton != null)
                    selectedShadowButton.setBackgroundResource(0);
                selectedShadowButton = (CircleButton) v;
                selectedShadowButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color10:
                textView.setShadowColor(Color.parseColor("#d50000"), shadowWidth);
                if (selectedShadowButton != null)
                    selectedShadowButton.setBackgroundResource(0);
                selectedShadowButton = (CircleButton) v;
                selectedShadowButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color11:
                textView.setShadowColor(Color.parseColor("#18FFFF"), shadowWidth);
                if (selectedShadowButton != null)
                    selectedShadowButton.setBackgroundResource(0);
                selectedShadowButton = (CircleButton) v;
                selectedShadowButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color12:
                textView.setShadowColor(Color.parseColor("#1E32F7"), shadowWidth);
                if (selectedShadowButton != null)
                    selectedShadowButton.setBackgroundResource(0);
                selectedShadowButton = (CircleButton) v;
                selectedShadowButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color13:
                textView.setShadowColor(Color.parseColor("#BA68C8"), shadowWidth);
                if (selectedShadowButton != null)
                    selectedShadowButton.setBackgroundResource(0);
                selectedShadowButton = (CircleButton) v;
                selectedShadowButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color14:
                textView.setShadowColor(Color.parseColor("#FF5722"), shadowWidth);
                if (selectedShadowButton != null)
                    selectedShadowButton.setBackgroundResource(0);
                selectedShadowButton = (CircleButton) v;
                selectedShadowButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color15:
                textView.setShadowColor(Color.parseColor("#055008"), shadowWidth);
                if (selectedShadowButton != null)
                    selectedShadowButton.setBackgroundResource(0);
                selectedShadowButton = (CircleButton) v;
                selectedShadowButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;

        }
    }

    /**
     * Applies a preset text color chosen by the clicked button's id and moves the color palette
     * ring, following the same pattern as applyShadowColor.
     */
    public void applycolor(View v) {
        if (textView == null) {
            return;
        }
        // Ids without a case leave the text color and the ring unchanged.
        switch (v.getId()) {
            case R.id.color1_indian_red:
                textView.setTextColor(Color.parseColor("#000000"));
                if (selectedColorButton != null)
                    selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) v;
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;

            case R.id.color2:
                // Color.argb takes alpha first, so 0xFF makes each of these presets fully opaque.
                textView.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0x0));
                if (selectedColorButton != null)
                    selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) v;
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color3:
                textView.setTextColor(Color.argb(0xFF, 0xFF, 0, 0));
                if (selectedColorButton != null)
                    selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) v;
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color4:
                textView.setTextColor(Color.argb(0xFF, 0, 0xFF, 0xFF));
                if (selectedColorButton != null)
                    selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) v;
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color5:
                textView.setTextColor(Color.parseColor("#1A37DF"));
                if (selectedColorButton != null)
                    selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) v;
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color6:
                textView.setTextColor(Color.argb(0xFF, 0xFF, 0, 0xFF));
                if (selectedColorButton != null)
                    selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) v;
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color7:
                textView.setTextColor(Color.argb(0xFF, 0x8E, 0x38, 0x8E));
                if (selectedColorButton != null)
                    selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) v;
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color8:
                textView.setTextColor(Color.argb(0xFF, 0x71, 0x71, 0xC6));
                if (selectedColorButton != null)
                    selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) v;
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color9:
                textView.setTextColor(Color.argb(0xFF, 0x8E, 0x8E, 0x38));
                if (selectedColorButton != null)
                    selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) v;
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color10:
                textView.setTextColor(Color.argb(0xFF, 0xC6, 0x71, 0x71));
                if (selectedColorButton != null)
                    selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) v;
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color11:
                textView.setTextColor(Color.argb(0xFF, 0xFF, 0xA5, 0x00));
                if (selectedColorButton != null)
                    selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) v;
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color12:
                textView.setTextColor(Color.parseColor("#2e9f83"));
                if (selectedColorButton != null)
                    selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) v;
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color13:
                textView.setTextColor(Color.parseColor("#666633"));
                if (selectedColorButton != null)
                    selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) v;
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color14:
                textView.setTextColor(Color.parseColor("#ffcc66"));
                if (selectedColorButton != null)
                    selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) v;
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color15:
                textView.setTextColor(Color.parseColor("#006699"));
                if (selectedColorButton != null)
                    selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) v;
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color17:
                textView.setTextColor(Color.parseColor("#f58996"));
                if (selectedColorButton != null)
                    selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) v;
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color18:
                textView.setTextColor(Color.parseColor("#900c3e"));
                if (selectedColorButton != null)
                    selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) v;
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color19:
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                if (selectedColorButton != null)
                    selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) v;
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color20:
                textView.setTextColor(Color.argb(0xFF, 0xB0, 0x17, 0x1F));
                if (selectedColorButton != null)
                    selectedColorButton.setBackgroundResource(0);
                selectedColorButton = (CircleButton) v;
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
        }
    }

    /**
     * Sets each font button's typeface to the font it applies, so the list previews every choice.
     * Typeface.createFromAsset throws a RuntimeException if an asset path is missing, which would
     * stop the toolbar setup.
     */
    public void init() {
        // Each path here must match the one applyFonts uses for the same button, so the preview
        // and the applied font agree.
        binding.btn1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ALGER.TTF"));
        binding.btn2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arialbd.ttf"));
        binding.btn3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arizonia_regular_0.ttf"));
        binding.btn4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BACK_TO_BLACK_DEMO_REGULAR.TTF"));
        binding.btn5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BELL.TTF"));
        binding.btn6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BELLB.TTF"));
        binding.btn7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BELLI.TTF"));
        binding.btn8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bernhc.TTF"));
        binding.btn9.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/broadw.TTF"));
        binding.btn10.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/brushsci.TTF"));
        binding.btn12.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/castelar.TTF"));
        binding.btn13.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/dancingScript-Regular.otf"));
        binding.btn14.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/forte.TTF"));
        binding.btn15.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Hugs & Kisses xoxo Demo.ttf"));
        binding.btn17.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/magnet.TTF"));
        binding.btn18.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/misteral.TTF"));
        binding.btn19.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/rage.TTF"));
        binding.btn21.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SCRIPTBL.TTF"));
        binding.btn22.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/showg.TTF"));
        binding.btn23.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Sofia-Regular.otf"));
        binding.btn24.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ufonts.com_matura-mt-script-capitals.ttf"));
        binding.btn25.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/VINERITC.TTF"));
        binding.btn26.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/VIVALDII.TTF"));
        binding.btn27.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/VLADIMIR.TTF"));
        binding.btn28.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/harangton.TTF"));
        binding.btn29.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/GIGI.TTF"));
        binding.btn30.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Mathlete-Bulky.otf"));
        binding.btn31.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MTCORSVA.TTF"));
        binding.btn32.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NIAGENG.TTF"));
        binding.btn33.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BOD_BLAR.TTF"));
        binding.btn34.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mtscriptcapitals.ttf"));
    }


    /**
     * Loads the font tied to the clicked button into currentTypeface, applies it to the active
     * text sticker at the current weight, and moves the highlight background to that button. A new
     * Typeface is created from the asset on every click.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void applyFonts(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/ALGER.TTF");
                // This keeps the current bold state when the font changes. boldStyle is the only
                // state consulted, not boldEnabled.
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                // The clicked view must be a Button for this cast.
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            // Each remaining case repeats btn1's steps with its own asset path.
            case R.id.btn2:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/arialbd.ttf");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn3:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/arizonia_regular_0.ttf");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn4:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/BACK_TO_BLACK_DEMO_REGULAR.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn5:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/BELL.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;

            case R.id.btn6:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/BELLB.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn7:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/BELLI.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn8:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/bernhc.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn9:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/broadw.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;

            case R.id.btn10:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/brushsci.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;

            case R.id.btn12:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/castelar.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn13:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/dancingScript-Regular.otf");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn14:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/forte.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn15:
                // Asset paths are used exactly as written, including spaces and symbols, so they
                // must match the file names under assets/fonts.
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/Hugs & Kisses xoxo Demo.ttf");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;

            case R.id.btn17:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/magnet.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn18:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/misteral.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn19:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/rage.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;

            case R.id.btn21:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/SCRIPTBL.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn22:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/showg.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn23:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/Sofia-Regular.otf");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn24:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/ufonts.com_matura-mt-script-capitals.ttf");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn25:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/VINERITC.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn26:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/VIVALDII.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn27:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/VLADIMIR.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn28:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/harangton.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn29:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/GIGI.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn30:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/Mathlete-Bulky.otf");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn31:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/MTCORSVA.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn32:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/NIAGENG.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn33:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/BOD_BLAR.TTF");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
            case R.id.btn34:
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/mtscriptcapitals.ttf");
                if (boldStyle == Typeface.BOLD)
                    textView.setFontFace(currentTypeface, Typeface.BOLD);
                else
                    textView.setFontFace(currentTypeface, Typeface.NORMAL);
                if (selectedFontButton != null) {
                    selectedFontButton.setBackgroundResource(0);
                }
                selectedFontButton = (Button) v;
                selectedFontButton.setBackgroundResource(R.drawable.transparency_bg);
                break;
        }
    }


    /**
     * Ends all sticker editing and clears bottom bar highlights: it hides the text sticker's
     * controls, turns off the image sticker's edit mode, and resets the header to "Stickers".
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void unselectUiColors() {
        if (textView != null) {
            textView.setControlItemsHidden(true);
        }
        if (currentEditSticker != null) {
            currentEditSticker.setInEdit(false);
        }
        // The text toolbar's header changes back here; the text stickers paths set it to "Text
        // Stickers" again when the toolbar opens.
        binding.headertext.setText("Stickers");
        binding.stickersText.setTextColor(getResources().getColor(R.color.unselected));
        binding.textstickersbutton.setColorFilter(getResources().getColor(R.color.transparency_color));
        binding.textstickersText.setTextColor(getResources().getColor(R.color.unselected));
        binding.savebutton.setColorFilter(getResources().getColor(R.color.transparency_color));
        binding.saveText.setTextColor(getResources().getColor(R.color.unselected));
    }


    /**
     * Hides all six text tool panels. INVISIBLE keeps their layout space, so the surrounding
     * layout does not shift.
     */
    public void hideTextLayouts() {
        binding.shadowColorTextScroll.setVisibility(View.INVISIBLE);
        binding.fontTextScroll.setVisibility(View.INVISIBLE);
        binding.formatAllignment.setVisibility(View.INVISIBLE);
        binding.colorTest.setVisibility(View.INVISIBLE);
        binding.relativetextsizeseekbar.setVisibility(View.INVISIBLE);
        binding.relativeShadowseekbar1.setVisibility(View.INVISIBLE);
    }

    /**
     * Syncs the toolbar with the active text sticker: the alignment highlight from its stored 1, 2
     * or 3, then typeface, underline, bold, size and shadow width.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void AlignmentsSetOriginal() {
        binding.rightAlign.setColorFilter(getResources().getColor(R.color.unselected));
        binding.centerAlign.setColorFilter(getResources().getColor(R.color.unselected));
        binding.leftAlign.setColorFilter(getResources().getColor(R.color.unselected));
        // 1 highlights left, 2 center and 3 right. Any other value, including one never set,
        // leaves all three unselected.
        switch (textView.getAllignmentIntValue()) {
            case 1:
                binding.leftAlign.setColorFilter(getResources().getColor(R.color.selected));
                break;
            case 2:
                binding.centerAlign.setColorFilter(getResources().getColor(R.color.selected));
                break;
            case 3:
                binding.rightAlign.setColorFilter(getResources().getColor(R.color.selected));
                break;
            default:
                binding.rightAlign.setColorFilter(getResources().getColor(R.color.unselected));
                binding.centerAlign.setColorFilter(getResources().getColor(R.color.unselected));
                binding.leftAlign.setColorFilter(getResources().getColor(R.color.unselected));
                break;
        }
        // Reloads the toolbar's own state from the sticker so that later bold, font and underline
        // clicks start from the sticker's real state.
        if (textView != null) {
            currentTypeface = textView.getFontType();
            // The code treats getUnderlineFind() == 0 as underlined, both for the flag and for the
            // icon below.
            underlineEnabled = textView.getUnderlineFind() == 0;
            boldEnabled = textView.isBold();
            // boldStyle is derived from the same flag, so applyFonts keeps the weight the sticker
            // already has.
            boldStyle = boldEnabled ? Typeface.BOLD : Typeface.NORMAL;
            if (textView.getUnderlineFind() == 0) {
                binding.underline.setColorFilter(getResources().getColor(R.color.selected));
            } else {
                binding.underline.setColorFilter(getResources().getColor(R.color.transparency_color));
            }
            if (textView.isBold()) {
                binding.bold.setColorFilter(getResources().getColor(R.color.selected));
            } else {
                binding.bold.setColorFilter(getResources().getColor(R.color.transparency_color));
            }
            // These calls run the slider listeners whenever the value changes, which reapplies the
            // size and shadow width to the sticker and updates textSizeProgress and shadowWidth.
            binding.textSizeSeekBar.setProgress((int) textView.getTextSize());
            binding.seekShadowColor.setProgress(textView.getShadowWidth());
        }
    }


    /**
     * Deletes the app cache directory and everything in it; any exception is swallowed, so
     * failures stay silent.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception ignored) {
        }
    }

    /**
     * Deletes a file, or a directory after its contents, depth first. For cache/a/x.tmp it deletes
     * x.tmp, then a, then cache, and it returns false at the first entry that fails.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            // list() names entries relative to dir, so each child is rebuilt as new File(dir,
            // name) before recursing.
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                // Stopping at the first failure leaves the remaining entries and the directory in
                // place.
                if (!success) {
                    return false;
                }
            }
            // A directory can only be deleted once it is empty, hence children first.
            return dir.delete();
        } else {
            // Plain files are deleted directly; a path that does not exist returns false.
            if (dir != null && dir.isFile()) {
                return dir.delete();
            } else {
                return false;
            }
        }
    }

    /**
     * Asks for finalization and garbage collection twice; these are requests the runtime may
     * ignore.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Creates a centered text sticker with placeholder text, makes it the active textView, resets
     * the sliders, and syncs the toolbar to it. The earlier sticker's controls are hidden first so
     * that only the new one shows handles.
     */
    public void addTextSticker() {
        if (textView != null) {
            textView.setControlItemsHidden(true);
        }

        // Built with the application context, like the image stickers.
        StickerTextView stickerTextView = new StickerTextView(getApplicationContext());
        // Placeholder text, replaced through textDialog when the sticker is tapped.
        stickerTextView.setText("Double tap to Edit");
        currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/BELL.TTF");
        stickerTextView.setFontFace(currentTypeface, Typeface.NORMAL);

        stickerTextView.setTextColor(Color.BLACK);
        stickerTextView.setShadowColor(Color.WHITE, 0);
        stickerTextView.setFontFace(currentTypeface, Typeface.NORMAL);
        stickerTextView.setTextColor(Color.BLACK);

        // Assigned before the sliders are reset, so the listeners those resets trigger act on this
        // sticker rather than on the previous one.
        textView = stickerTextView;
        // Setting the size slider to 0 runs its listener, which sets this sticker's size to 0
        // until the explicit size below.
        binding.textSizeSeekBar.setProgress(0);

        shadowColor = stickerTextView.getShadowColor();
        shadowWidth = stickerTextView.getShadowWidth();
        // Resetting the shadow slider runs its listener, which sets shadowWidth to 0 and reapplies
        // the sticker's white shadow at that width.
        binding.seekShadowColor.setProgress(0);

        // After the repeated setup calls, the final state is the default typeface at normal
        // weight, black text and a white shadow read back into the fields.
        currentTypeface = Typeface.DEFAULT;
        stickerTextView.setFontFace(currentTypeface, Typeface.NORMAL);
        stickerTextView.setTextColor(Color.BLACK);
        shadowColor = stickerTextView.getShadowColor();
        shadowWidth = stickerTextView.getShadowWidth();
        binding.textSizeSeekBar.setProgress(0);
        // Set after the resets above, whose listeners would otherwise set the size to 0.
        stickerTextView.setTextSize(24);

        // Runs after the size is set, so the size slider is set from this sticker's size, and the
        // alignment, bold and underline state come from the new sticker.
        AlignmentsSetOriginal();

        stickerTextView.setOperationListener(new StickerView.OperationListener() {
            // Callbacks keep the toolbar in step with this sticker; the listener captures
            // stickerTextView, so each sticker refers to itself.
            @Override
            public void onDelete() {
                hideTextLayouts();
                unselectUiColors();
                // The view leaves the layout and the text toolbar closes.
                rootLayout.removeView(stickerTextView);
                binding.textstickersbutton.setColorFilter(getResources().getColor(R.color.transparency_color));
                binding.textstickersText.setTextColor(getResources().getColor(R.color.unselected));
                binding.linearModifytextButton.setVisibility(View.INVISIBLE);
                binding.linearModifytextButton.startAnimation(AnimationUtils.loadAnimation(StickerTextActivity.this, R.anim.bottom_down));
                AlignmentsSetOriginal();
            }

            // Activating this sticker turns off image sticker editing, opens the text toolbar,
            // makes this sticker textView, binds the dialog to it, shows its controls and syncs
            // the toolbar to it.
            @Override
            public void onEdit(View.OnTouchListener stickerView) {
                if (currentEditSticker != null) {
                    currentEditSticker.setInEdit(false);
                }
                unselectUiColors();
                hideTextLayouts();
                resetTextToolbarColors();
                binding.headertext.setText("Text Stickers");
                binding.linearModifytextButton.setVisibility(View.VISIBLE);
                // From here on, every text tool acts on this sticker.
                textView = stickerTextView;
                currentTypeface = textView.getFontType();
                // Binding here means a later dialog show edits this sticker rather than one edited
                // before.
                textDialog.setUpdateText(stickerTextView);
                binding.textstickersbutton.setColorFilter(getResources().getColor(R.color.selected));
                binding.textstickersText.setTextColor(getResources().getColor(R.color.selected));
                binding.linearModifytextButton.setVisibility(View.VISIBLE);
                // Controls are shown after unselectUiColors above has hidden them on the previous
                // textView.
                textView.setControlItemsHidden(false);
                AlignmentsSetOriginal();
                // Sets the slider from the sticker's reported size; the listener reapplies that
                // size to the sticker.
                binding.textSizeSeekBar.setProgress((int) textView.getTextSize());

                binding.scrollViewImages.setVisibility(View.INVISIBLE);
            }

            // A tap opens the shared dialog already bound to this sticker.
            @Override
            public void onClick(MotionEvent event) {

                textDialog.setUpdateText(stickerTextView);
                textDialog.show();
            }

            // Moves this sticker to the end of textStickers, returning early when it is already
            // last; only the list changes, not the view order.
            @Override
            public void onTop(View.OnTouchListener stickerView) {
                int position = textStickers.indexOf(stickerTextView);
                if (position == textStickers.size() - 1) {
                    return;
                }
                StickerTextView topSticker = textStickers.remove(position);
                textStickers.add(textStickers.size(), topSticker);
            }
        });

        // New text stickers are 300x300 px, not dp, so their apparent size varies with screen
        // density.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(300, 300);
        // CENTER_IN_PARENT with TRUE places the 300 x 300 box in the middle of rootLayout.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rootLayout.addView(stickerTextView, lp);
        // Tracked after being added to the layout; onTop reorders this list.
        textStickers.add(stickerTextView);
    }


    /**
     * Keeps a single image sticker in edit mode: the previous one is turned off before the new one
     * is turned on.
     */
    private void setCurrentEdit(StickerView1 stickerView1) {
        if (currentEditSticker != null) {
            currentEditSticker.setInEdit(false);
        }

        currentEditSticker = stickerView1;
        stickerView1.setInEdit(true);
    }

    /**
     * Requests collection before the superclass pause handling.
     */
    @Override
    protected void onPause() {
        freeMemory();
        super.onPause();
    }

    /**
     * Requests collection before the superclass resume handling.
     */
    @Override
    protected void onResume() {
        freeMemory();
        super.onResume();
    }

    /**
     * Returns true as soon as any network reports CONNECTED; a missing service or an empty list
     * gives false.
     */
    public Boolean isConnectingToInternet() {
        ConnectivityManager connectivity =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // getAllNetworkInfo lists every network the platform knows about, not just the default
            // one.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // Only the CONNECTED state counts; a network that is still CONNECTING does
                    // not.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Delegates to the superclass without extra handling.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Releases the background bitmap, clears the sticker lists, empties the root view and drops
     * the binding, then deletes the cache and requests collection before the superclass teardown.
     */
    @Override
    protected void onDestroy() {

        // recycle frees the pixel memory at once, and the field is nulled so that later code in
        // this class cannot draw the recycled bitmap.
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        // Clears textStickers and imageStickers; the views themselves are removed from the layout
        // on the next line.
        textStickers.clear();
        imageStickers.clear();
        // Removes all children of the layout's root so that the view tree stops referencing
        // stickers and images.
        binding.stickerTextActLay.removeAllViews();
        // No code in this class reads binding after this point during teardown.
        binding = null;
        freeMemory();
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        // Superclass teardown runs last, after every cleanup step above.
        super.onDestroy();
    }

    /**
     * Back first closes the sticker grid if it is open; otherwise it toggles the exit
     * confirmation. The activity itself closes only through the yes button.
     */
    @Override
    public void onBackPressed() {
        freeMemory();
        // Closing the grid also greys its label, matching the state after a background touch.
        if (binding.scrollViewImages.getVisibility() == View.VISIBLE) {
            binding.scrollViewImages.setVisibility(View.INVISIBLE);
            binding.stickersText.setTextColor(getResources().getColor(R.color.unselected));

        } else {
            // A second back press while the confirmation is showing hides it again instead of
            // exiting.
            if (binding.exitLayout.getVisibility() == View.VISIBLE) {
                binding.exitLayout.setVisibility(View.INVISIBLE);
            } else {
                binding.exitLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reports whether the top task's top activity belongs to another package. It returns false
     * when the list is empty or when any exception is thrown.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            // getRunningTasks(1) asks for only the single most recent task.
            @SuppressWarnings("deprecation") List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
            // An empty list falls through to the false at the end.
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                // The comparison uses the package name only, so any activity of this app on top
                // counts as foreground.
                return !topActivity.getPackageName().equals(context.getPackageName());
            }
        } catch (Exception ignored) {
        }
        // Reached on an empty list or after an exception, so failures count as not in the
        // background.
        return false;
    }


    /**
     * Scales a bitmap to fit within newWidth by newHeight while keeping its aspect ratio. Smaller
     * images are scaled up until one side reaches its limit, and the result is always a new
     * createScaledBitmap call.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float finalWidth = newWidth;
        float finalHeight = newHeight;
        // When both sides already match, the ratios are skipped and the target size is used as is.
        if (height != newHeight || width != newWidth) {
            // scale by the smaller ratio so the image fits inside the target size
            float ratioWidth = finalWidth / width;
            float ratioHeight = finalHeight / height;
            // Example: a 1000 x 2000 image with a 1080 x 1635 target gives ratioWidth 1.08 and
            // ratioHeight 0.8175. The smaller ratio wins, so the height becomes 1635 and the width
            // 817.5, which the int cast truncates to 817.
            float ratio = ratioWidth < ratioHeight ? ratioWidth : ratioHeight;
            finalHeight = height * ratio;
            finalWidth = width * ratio;
        }
        // The float sizes are truncated, not rounded, and filtering is on for smoother scaling.
        return Bitmap.createScaledBitmap(bitmap, (int) finalWidth, (int) finalHeight, true);
    }

    /**
     * Renders rootLayout, meaning the background plus all stickers, into a new ARGB_8888 bitmap of
     * the same size, for the save flow.
     */
    public Bitmap getScreenShot() {
        //To capture complete view
        View view = findViewById(R.id.rootlayout);
        view.setDrawingCacheEnabled(true);

        // The drawing cache copy serves only to read the view's current width and height; its
        // pixels are not returned.
        Bitmap b1 = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        // A fresh bitmap with an alpha channel, drawn into directly, so the result does not depend
        // on the cache's pixel format.
        Bitmap b = Bitmap.createBitmap(b1.getWidth(), b1.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);
        // view.draw renders the view and its children onto the canvas at their current state.
        view.draw(c);
        return b;

    }

    /**
     * Writes the bitmap as temp_img.png inside an app-private directory, replacing any earlier
     * file, and returns that directory's path whether or not the write succeeded.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // private app directory "EidPhotoFrames"
        File directory = cw.getDir("EidPhotoFrames", Context.MODE_PRIVATE);
        // A fixed file name, so each save overwrites the previous one.
        File mypath = new File(directory, "temp_img.png");
        FileOutputStream fos = null;
        try {
            // Compression and open errors are printed and swallowed, and the stream is closed in
            // finally.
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
        // The caller receives the folder, not the file, and must append the file name itself.
        return directory.getAbsolutePath();
    }

    /**
     * Writes the bitmap to the shared Pictures area under a name with a random 0..999 suffix, so
     * names can repeat. From Android Q the MediaStore insert uses RELATIVE_PATH. Below Q it writes
     * a file directly and then registers it; a failed write returns null. It returns null if
     * anything throws before the Uri is set.
     */
    public Uri saveBitmap(Bitmap bitmap) {
        // Reset first, so a call that fails early returns null rather than an earlier result.
        savedImageUri = null;
        Random rand = new Random();
        int number = rand.nextInt(1000);
        try {
            // On Android Q and later the file goes through a MediaStore insert with RELATIVE_PATH;
            // on older versions it is written directly to external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "EidMubarak" + number + ".png");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/EidMubarak");
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // The Uri is stored right after the insert, so a later write failure still returns
                // the inserted Uri.
                savedImageUri = imageUri;
                try {
                    OutputStream fos = resolver.openOutputStream(Objects.requireNonNull(imageUri));
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    // Any null from openOutputStream would already have failed inside compress;
                    // exceptions other than IOException are caught by the outer catch.
                    Objects.requireNonNull(fos);
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // A null or recycled bitmap skips the write and leaves savedImageUri null.
                if (bitmap != null && !bitmap.isRecycled()) {
                    // The folder is created under the external storage root; mkdirs does nothing
                    // if it already exists.
                    String imagesDir = Environment.getExternalStorageDirectory() + "/EidMubarak";
                    File file = new File(imagesDir);
                    file.mkdirs();
                    String fname = String.format("%s.png", "EidMubarak" + number);
                    File image = new File(file, fname);
                    try {
                        FileOutputStream fos = new FileOutputStream(image);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                    } catch (Exception e) {
                        // A failed write returns null at once, before the MediaStore entry is
                        // added.
                        return null;
                    }
                    ContentValues values = new ContentValues(3);
                    values.put(MediaStore.MediaColumns.TITLE, "EidMubarak");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    values.put(MediaStore.MediaColumns.DATA, image.getAbsolutePath());
                    // The returned Uri is a file Uri for the written image, not the content Uri
                    // that the insert below produces.
                    savedImageUri = Uri.fromFile(image.getAbsoluteFile());
                    // Registers the file through its DATA path so that media queries can list it.
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            }
        } catch (Exception ignored) {
        }
        // Null unless one of the branches above set it.
        return savedImageUri;
    }

    /**
     * Opens the shared text dialog bound to the current textView.
     */
    public void showTextForEdit() {
        textDialog.setUpdateText(textView);
        textDialog.show();
    }

}
