/*
 * Lets the user take a photo or pick one from the gallery, shows it scaled to the screen in a crop
 * overlay with free or square cropping and rotation, then saves the crop as a private PNG and
 * opens the next screen chosen by the "category" extra. onCreate wires the buttons; camera and
 * gallery launches return through onActivityResult, which fills bitmap and cropImageView and makes
 * cropLayout visible, and the done button reads the crop back from cropImageView. On API 20 and
 * above the camera writes to a FileProvider uri kept in selectedImageUri and carried through saved
 * state, while older versions read the image from the result intent. When ad consent is stored and
 * a network is connected, the ads SDK is initialised and a native ad is placed in
 * fl_adplaceholder. On destroy the cache directory is deleted.
 */
package com.lanvirel.eidmubarak;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.lanvirel.eidmubarak.Ads.AdmobConsent;
import com.lanvirel.eidmubarak.Ads.AdmobFullScreenAd;
import com.lanvirel.eidmubarak.Ads.AdmobFullScreenAd2;
import com.lanvirel.eidmubarak.Ads.AdmobNativeAdClass;
import com.lanvirel.eidmubarak.Ads.PopulateUnifiedNativeAdView;
import com.lanvirel.eidmubarak.openadclasses.ConstantValues;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.canhub.cropper.CropImageView;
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
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChooseActivity extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult by both camera launchers and matched in
     * onActivityResult; it only has to differ from IMAGE_GALLERY_REQUEST so the two kinds of
     * result can be told apart.
     */
    private static final int CAMERA_REQUEST = 1888;
    Button freeSizeButton;
    Button squareButton;
    Button rotateButton;
    Button doneButton;
    ImageView cameraView;
    ImageView galleryView;
    RelativeLayout cropLayout;
    CardView cardView;
    CropImageView cropImageView;
    /**
     * Read from the launching intent's "category" extra in onCreate and used by the done button to
     * pick the next screen; only "frames", "frames1" and "create_frames" start one.
     */
    String category;
    /**
     * Set by createImageFile to the absolute path of the latest camera temp file; in this file it
     * is only written.
     */
    String imagePath;
    /**
     * Request code for openGallery; onActivityResult handles it whatever the SDK version.
     */
    private static final int IMAGE_GALLERY_REQUEST = 20;
    /**
     * Shared by the gallery load and the done button; each show replaces the reference, so dismiss
     * always acts on the most recent dialog.
     */
    ProgressDialog progressDialog;
    /**
     * The image currently shown in the crop view, replaced by each camera or gallery result.
     */
    Bitmap bitmap;
    NativeAd nativeAd;
    AdLoader adLoader;
    String manufacturer;
    int screenWidth;
    int screenHeight;
    float density;
    Animation pulseAnimation;
    /**
     * Created while the activity is constructed on the main thread, so the delayed rotate and done
     * runnables run on the UI thread.
     */
    Handler handler = new Handler();
    Timer timer;
    Snackbar snackbar;
    /**
     * FileProvider uri the camera writes the full photo to on API 20 and above; kept in saved
     * state as "picUri" so it survives the activity being recreated while the camera app is in
     * front.
     */
    private Uri selectedImageUri = null;
    /**
     * Captured once per instance; the branches below split at API 19 (KITKAT) and below versus 20
     * (KITKAT_WATCH) and above, which together cover every version.
     */
    int sdkVersion = Build.VERSION.SDK_INT;
    int rotation = 0;
    /**
     * The activity itself, used as the Glide owner so the gallery load is tied to this activity's
     * lifecycle.
     */
    Context context = this;

    /**
     * Builds a unique file in the app-specific external Pictures directory; createTempFile inserts
     * random characters between the "JPEG_<yyyyMMdd_HHmmss>_" prefix and ".jpg", so two shots in
     * the same second still get different names. An IOException here makes
     * dispatchTakePictureIntent skip the launch.
     */
    private File createImageFile() throws IOException{
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timestamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        imagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Deletes the app's cache directory and everything in it; any exception is swallowed so the
     * teardown paths that call it never fail because of it.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, because File.delete only removes empty directories. Returns false at
     * the first child that can't be deleted and leaves the rest in place; a null path, or one that
     * is neither a file nor a directory (for example one that doesn't exist), also gives false.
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
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Launches the camera with EXTRA_OUTPUT so the full-size photo is written to a file instead of
     * being returned in the intent. Nothing happens if no app handles ACTION_IMAGE_CAPTURE or the
     * file can't be created. selectedImageUri is set before the launch because onActivityResult
     * reads the photo back from it.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
                System.out.println("#### photoFile " +photoFile);
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared in the app manifest, or
                // getUriForFile throws IllegalArgumentException.
                selectedImageUri = FileProvider.getUriForFile(this,
                        "com.lanvirel.eidmubarak.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        selectedImageUri);
                startActivityForResult(takePictureIntent, CAMERA_REQUEST);
            }
        }
    }

    /**
     * Writes the bitmap as lossless PNG, for which the quality value 100 is ignored, to
     * temp_img.png in the private "EidPhotoFrames2020" directory that Context.getDir creates on
     * demand. Every call overwrites the same file. It returns the directory path, not the file
     * path, so the file name has to be known separately, and a failed write is only logged while
     * the path is returned anyway.
     */
    static String saveToInternalStorage(Context context, Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File directory = cw.getDir("EidPhotoFrames2020", Context.MODE_PRIVATE);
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
        finally {
            try {
                // Closing in finally releases the file descriptor whether or not compress threw.
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }


    /**
     * Builds and starts an AdLoader for the unit id in R.string.admob_nativead_ad_main on a
     * one-off background thread. Each loaded ad replaces and destroys the previous one held in
     * nativeAd, and the view work is handed to the UI thread because views may only be touched
     * there. On a failed load the listener does nothing, so the placeholder keeps whatever it
     * already shows.
     */
    public void AdmobNativeAddLoad() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                adLoader = new AdLoader.Builder(ChooseActivity.this, getResources().getString(R.string.admob_nativead_ad_main))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            // OnLoadedListener implementation.
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                // While the loader still reports ads pending, this ad is skipped
                                // and not stored.
                                if (adLoader.isLoading()) {
                                    // The AdLoader is still loading ads.
                                    return;
                                }
                                // You must call destroy on old ads when you are done with them,
                                // otherwise you will have a memory leak.
                                if (ChooseActivity.this.nativeAd != null) {
                                    ChooseActivity.this.nativeAd.destroy();
                                }
                                ChooseActivity.this.nativeAd=nativeAd;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Inflated with a null parent because the view is added to
                                        // fl_adplaceholder by hand; removeAllViews runs first so
                                        // the placeholder holds a single ad view.
                                        FrameLayout frameLayout=findViewById(R.id.fl_adplaceholder);
                                        NativeAdView adView = (NativeAdView) getLayoutInflater()
                                                .inflate(R.layout.ad_unified_layout, null);
                                        if(ChooseActivity.this.nativeAd!=null) {
                                            // The listener's nativeAd parameter shadows the field;
                                            // at this point both refer to the same ad.
                                            new PopulateUnifiedNativeAdView(nativeAd,adView);
                                            frameLayout.removeAllViews();
                                            frameLayout.addView(adView);

                                        }
                                    }
                                });
                            }

                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                // Methods in the NativeAdOptions.Builder class can be
                                // used here to specify individual options settings.
                                .build())
                        .build();
                // The request starts on the executor thread right after the loader is built.
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        });
        // The thread ends once its one task has run, whether or not an ad arrives.
        executor.shutdown();


    }

    /**
     * Camera launch used on API 19 and below, without EXTRA_OUTPUT, so the result comes back in
     * the intent, as a uri or as a small bitmap under the "data" extra, which onActivityResult
     * handles.
     */
    public void Camera(View view) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        startActivityForResult(takePictureIntent, CAMERA_REQUEST);
    }

    /**
     * Only asks the runtime to finalize and collect; neither call guarantees that memory is freed.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Returns true only when the top task's top activity belongs to another package; an empty task
     * list or any exception gives false.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List < ActivityManager.RunningTaskInfo > tasks = am.getRunningTasks(1);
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

    /**
     * Scans every network the ConnectivityManager reports and returns true as soon as one is
     * CONNECTED; it checks link state, not that an internet host is reachable.
     */
    public Boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

        }
        return false;

    }

    /**
     * Both launches come back here. Camera results are decoded, scaled to fit above a 50 dp
     * control strip and shown in the crop overlay; gallery results are decoded by Glide straight
     * to that size. Any snackbar still showing is dismissed first.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(snackbar!=null)
            snackbar.dismiss();
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            if (sdkVersion <= Build.VERSION_CODES.KITKAT) {
                try {
                        // On these versions the camera may return a content uri, or, when the
                        // intent has none, a thumbnail bitmap in the "data" extra.
                        Uri mImageUri = data.getData();
                        if (mImageUri != null) {
                            InputStream imageStream = null;
                            try {
                                imageStream = getContentResolver().openInputStream(
                                        mImageUri);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            bitmap = BitmapFactory
                                    .decodeStream(imageStream);
                            if (imageStream != null) imageStream.close();
                        } else {
                            Bundle extras = data.getExtras();
                            bitmap = (Bitmap) extras.get("data");
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        }

                        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                        int width = displayMetrics.widthPixels;
                        int height = displayMetrics.heightPixels;
                        // 50 dp in pixels; with density 2.75, (int) 137.5 = 137, so on a 1080 x
                        // 2340 screen the image must fit 1080 x 2203.
                        int controlsHeight = (int) (50 * getResources().getDisplayMetrics().density);

                        bitmap=resizeImageToNewSize(bitmap, width,height-controlsHeight);
                        if(bitmap!=null) {
                            // Images of 10 px or less on either side are dropped without a message
                            // and the crop overlay stays hidden.
                            if (bitmap.getWidth()>10 && bitmap.getHeight()>10) {

                                cropLayout.setVisibility(View.VISIBLE);
                                cropImageView.getLayoutParams().width = bitmap.getWidth();
                                cropImageView.getLayoutParams().height = bitmap.getHeight();
                                System.out.println("###################" + bitmap.getWidth() + " ### " + bitmap.getHeight());
                                cropImageView.setImageBitmap(bitmap);
                                // setAspectRatio(5, 5) sets a 1:1 ratio that applies only once
                                // fixed mode is on; setFixedAspectRatio(false) starts in free
                                // mode, matching the button colours set next.
                                cropImageView.setAspectRatio(5, 5);
                                cropImageView.setFixedAspectRatio(false);
                                squareButton.setTextColor(getResources().getColor(R.color.unselected));
                                freeSizeButton.setTextColor(getResources().getColor(R.color.selected));
                            }
                        }
                    
                } catch (Exception e) {
                    // Any exception in this branch, including a missing result intent or extras,
                    // ends here with a toast instead of a crash.
                    Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();
                    System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! !! ee" + e.getMessage());
                }
            } else if (sdkVersion >= Build.VERSION_CODES.KITKAT_WATCH) {
                if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                    // The photo was written to the uri given in EXTRA_OUTPUT, so it is read back
                    // from selectedImageUri rather than from data.
                    Uri selectedImage = selectedImageUri;
                    InputStream imageStream = null;
                    try {
                        imageStream = getContentResolver().openInputStream(
                                selectedImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    bitmap = BitmapFactory
                            .decodeStream(imageStream);
                    // Closed in its own try so a close failure can't skip showing the image.
                    try {
                        if (imageStream != null) imageStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    int width = displayMetrics.widthPixels;
                    int height = displayMetrics.heightPixels;
                    int controlsHeight = (int) (50 * getResources().getDisplayMetrics().density);
                    // A uri that cannot be opened or decoded leaves bitmap null, and nothing is shown.
                    if (bitmap != null) bitmap=resizeImageToNewSize(bitmap, width,height-controlsHeight);
                    if(bitmap!=null) {
                        // Same 10 px lower bound as the older-API branch.
                        if (bitmap.getWidth()>10 && bitmap.getHeight()>10) {

                            cropLayout.setVisibility(View.VISIBLE);
                            cropImageView.getLayoutParams().width = bitmap.getWidth();
                            cropImageView.getLayoutParams().height = bitmap.getHeight();
                            System.out.println("###################" + bitmap.getWidth() + " ### " + bitmap.getHeight());
                            cropImageView.setImageBitmap(bitmap);
                            cropImageView.setAspectRatio(5, 5);
                            cropImageView.setFixedAspectRatio(false);
                            squareButton.setTextColor(getResources().getColor(R.color.unselected));
                            freeSizeButton.setTextColor(getResources().getColor(R.color.selected));
                        }
                    }

                }
            }
        }
        else if (requestCode == IMAGE_GALLERY_REQUEST) {
            if (resultCode == RESULT_OK) {
                // Shown before the Glide load and dismissed in onResourceReady, in onLoadFailed, in
                // onLoadCleared, or right away when there is no uri.
                progressDialog = ProgressDialog.show(this, "Please wait", "Loading");
                Uri imageUri = data.getData();
                // A result with no uri just dismisses the dialog and shows nothing.
                if (imageUri != null) {
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    int width = displayMetrics.widthPixels;
                    int height = displayMetrics.heightPixels;
                    float controlsHeight = 50 * displayMetrics.density;
                    // The override asks Glide to decode at a size for the screen minus the control
                    // strip, so a large photo is shrunk while decoding rather than loaded in full;
                    // the CustomTarget callbacks run on the main thread.
                    Glide.with(context).asBitmap().load(imageUri).apply(new RequestOptions().override(width, (int) (height-controlsHeight))).into(new CustomTarget<Bitmap>() {

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            // Runs when Glide releases the target, for example when the activity
                            // goes away; the copy held in bitmap is not affected.
                            freeMemory();
                            deleteCache(ChooseActivity.this);
                            Runtime.getRuntime().runFinalization();
                            Runtime.getRuntime().gc();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            cropLayout.setVisibility(View.VISIBLE);
                            // A mutable copy is kept because Glide may recycle or reuse resource
                            // once the target is cleared, so the crop view shows a bitmap this
                            // activity owns.
                            bitmap = resource.copy(resource.getConfig(), true);
                            cropImageView.getLayoutParams().width = bitmap.getWidth();
                            cropImageView.getLayoutParams().height = bitmap.getHeight();
                            cropImageView.setImageBitmap(bitmap);
                            cropImageView.setAspectRatio(5, 5);
                            cropImageView.setFixedAspectRatio(false);
                            squareButton.setTextColor(getResources().getColor(R.color.unselected));
                            freeSizeButton.setTextColor(getResources().getColor(R.color.selected));
                            progressDialog.dismiss();
                        }
                    });
                }
                else
                    progressDialog.dismiss();



            }
        }

    }

    /**
     * The first Back hides the crop overlay and stays on this screen; only Back with the overlay
     * already hidden leaves the activity.
     */
    @Override
    public void onBackPressed() {
        ConstantValues.mIntersterialAd_showing=false;
        if (cropLayout.getVisibility() == View.VISIBLE) {
            cropLayout.setVisibility(View.INVISIBLE);

        } else {
            super.onBackPressed();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.choose_option);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Ads start only when the consent preferences exist, hold "consent" as true and a network
        // is connected; with no preferences loaded yet, AdmobConsent is created instead and
        // nothing loads in this call.
        if (AdmobConsent.sharedPreferences_consent != null) {
            if (AdmobConsent.sharedPreferences_consent.getBoolean("consent", false)) {
                if (isConnectingToInternet()) {
                    MobileAds.initialize(this, new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                            // Runs after SDK initialisation: this screen's native ad, then the
                            // shared native ad if MyApplicationClass has none, then at most one
                            // interstitial holder, the second only once the first exists.
                            ConstantValues.mIntersterialAd_showing = true;
                            AdmobNativeAddLoad();
                            if (MyApplicationClass.nativeAppInstallAd2 == null) {
                                new AdmobNativeAdClass(ChooseActivity.this);
                            }
                            if (AdmobFullScreenAd.interstitialAd_admob == null) {
                                new AdmobFullScreenAd(ChooseActivity.this);
                            } else if (AdmobFullScreenAd2.interstitialAd_admob_share == null) {
                                new AdmobFullScreenAd2(ChooseActivity.this);
                            }

                        }
                    });

                }
            }
        } else {

            new AdmobConsent(this);

        }
        cameraView = findViewById(R.id.camera);
        galleryView = findViewById(R.id.gallery);
        cardView = findViewById(R.id.card_view);
        freeSizeButton = findViewById(R.id.free_size);
        squareButton = findViewById(R.id.square);
        rotateButton = findViewById(R.id.rotate);
        doneButton = findViewById(R.id.done);
        manufacturer = Build.MANUFACTURER;
        category=getIntent().getStringExtra("category");
        pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.heartpulseanimation);
        DisplayMetrics displayMetrics= getResources().getDisplayMetrics();
        screenWidth=displayMetrics.widthPixels;
        screenHeight=displayMetrics.heightPixels;
        density=getResources().getDisplayMetrics().density;
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // API 19 and below use Camera, 20 and above use dispatchTakePictureIntent; the
                // flag is set true in both cases before leaving.
                if (sdkVersion <= Build.VERSION_CODES.KITKAT) {
                    ConstantValues.mIntersterialAd_showing=true;
                    Camera(v);
                } else if (sdkVersion >= Build.VERSION_CODES.KITKAT_WATCH) {
                    ConstantValues.mIntersterialAd_showing=true;
                    dispatchTakePictureIntent();
                }
            }
        });
        galleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantValues.mIntersterialAd_showing=true;
                openGallery(v);
            }
        });
        // Found here, after the camera and gallery listeners are set; those run only on taps after
        // onCreate returns, so cropLayout is assigned by then. It stays hidden until an image has
        // loaded.
        cropLayout = findViewById(R.id.Crop_Activity);
        cropLayout.setVisibility(View.INVISIBLE);
        cropImageView = findViewById(R.id.CropImageView);
        freeSizeButton.setTextColor(getResources().getColor(R.color.selected));
        // free_size and square are the same views as freeSizeButton and squareButton; the selected
        // and unselected colours mark which crop mode is active.
        findViewById(R.id.free_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free mode lets the crop window take any shape.
                cropImageView.setFixedAspectRatio(false);
                squareButton.setTextColor(getResources().getColor(R.color.unselected));
                freeSizeButton.setTextColor(getResources().getColor(R.color.selected));
            }
        });

        findViewById(R.id.square).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Square mode locks the crop window to the 5:5 ratio set when the image was
                // loaded.
                cropImageView.setFixedAspectRatio(true);
                squareButton.setTextColor(getResources().getColor(R.color.selected));
                freeSizeButton.setTextColor(getResources().getColor(R.color.unselected));
            }
        });

        findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the button for 200 ms as tap feedback.
                rotateButton.setTextColor(getResources().getColor(R.color.selected));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rotateButton.setTextColor(getResources().getColor(R.color.unselected));
                    }
                }, 200);
                // rotation only ever holds 0 in this file, so rotateImage receives 90 on every
                // tap.
                int degrees = rotation + 90;
                if (rotation == 360) {
                    rotation = 0;
                }
                cropImageView.rotateImage(degrees);
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantValues.mIntersterialAd_showing=false;
                // The dialog is shown first and the crop runs 500 ms later on the main thread,
                // giving the dialog time to appear before getCroppedImage and the PNG write block
                // the UI.
                progressDialog = ProgressDialog.show(ChooseActivity.this, "Please Wait", "Image is processing");
                doneButton.setTextColor(getResources().getColor(R.color.selected));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Bitmap c = cropImageView.getCroppedImage();

                        String path = saveToInternalStorage(ChooseActivity.this, c);
                       // Each known category opens its own screen with the directory path as
                       // "image_Uri"; "frames" and "create_frames" also pass the category on,
                       // "frames1" does not. Any other value starts nothing but still dismisses
                       // the dialog.
                       switch(category)
                       {
                           case "frames":
                              Intent intent= new Intent(ChooseActivity.this,ImageEditingActivity.class);
                              intent.putExtra("image_Uri", path);
                              intent.putExtra("category", category);
                               startActivity(intent);
                               break;

                           case "frames1":
                               Intent intent3 = new Intent(ChooseActivity.this, ProfileActivity.class);
                               intent3.putExtra("image_Uri", path);
                               startActivity(intent3);
                               break;

                           case "create_frames":
                               Intent intent2 = new Intent(ChooseActivity.this, CropView.class);
                               intent2.putExtra("image_Uri", path);
                               intent2.putExtra("category", category);
                               startActivity(intent2);
                               break;
                       }

                        progressDialog.dismiss();
                        // The overlay stays visible so coming back to this screen shows the same
                        // image ready to crop again.
                        cropLayout.setVisibility(View.VISIBLE);
                        doneButton.setTextColor(getResources().getColor(R.color.white));
                    }
                }, 500);

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(snackbar!=null)
            snackbar.dismiss();
        // Requests finalization and collection, then deletes the whole cache directory, including
        // anything other components stored there.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        deleteCache(ChooseActivity.this);
        freeMemory();


    }

    /**
     * Opens a store developer page in a viewer app, but only while this app is in front and a
     * network is connected; offline shows a toast, and in the background nothing happens.
     */
    public void onFreeApps(View view) {
        if (!isApplicationSentToBackground(ChooseActivity.this)) {
            if (isConnectingToInternet()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Publisher"));
                startActivity(intent);
            } else {
                Toast.makeText(this, "Please Connect To Internet", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same rules as onFreeApps, for a different developer page.
     */
    public void onMoreApps(View view) {
        if (!(isApplicationSentToBackground(ChooseActivity.this))) {
            if (isConnectingToInternet()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(intent);
            } else {
                Toast.makeText(this, "Please Connect To Internet", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set on every return from the stopped state; with a network and no consent preferences
        // loaded, the consent flow is started again.
        ConstantValues.mIntersterialAd_showing=true;
        if (isConnectingToInternet()) {
            if (AdmobConsent.sharedPreferences_consent==null)
                new AdmobConsent(this);
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera output uri saved in onSaveInstanceState, so a photo taken while the
        // activity was recreated can still be read in onActivityResult.
        selectedImageUri = savedInstanceState.getParcelable("picUri");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 27 and above, portrait is requested again every 300 ms from the timer thread,
        // starting immediately, until onPause cancels it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @SuppressLint("SourceLockedOrientationActivity")
                @Override
                public void run() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            };
            // A cancelled Timer can't be scheduled again, so each resume creates a new one.
            timer.schedule(timerTask, 0, 300);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // timer is null when onResume skipped it below API 27, hence the check.
        if (timer != null) timer.cancel();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the camera's output uri outlives the activity being destroyed while the camera
        // app is in front.
        outState.putParcelable("picUri", selectedImageUri);
    }

    public void openGallery(View view) {
        // The pick returns under IMAGE_GALLERY_REQUEST and the image is loaded through Glide in
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, IMAGE_GALLERY_REQUEST);
    }

    /**
     * Scales bm to the largest size that fits newWidth x newHeight while keeping its aspect ratio,
     * enlarging smaller images as well. Example: 4000 x 3000 into 1080 x 2203 gives scales 0.27
     * and about 0.734; the smaller, 0.27, is used for both axes, so the result is 1080 x 810. An
     * image already exactly the target size is passed through at its own size.
     */
    public Bitmap resizeImageToNewSize(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        if (height != newHeight || width != newWidth) {
            float scaleWidth = (float) newWidth / width;
            float scaleHeight = (float) newHeight / height;

            // Using the smaller scale on both axes keeps the whole image inside the box; the
            // larger one would push one side past it.
            if (scaleWidth < scaleHeight) {
                scaleHeight = scaleWidth;
            } else {
                scaleWidth = scaleHeight;
            }
            // The int casts truncate, so a side can come out one pixel short of the box.
            newWidth = (int) (width * scaleHeight);
            newHeight = (int) (height * scaleWidth);
        }
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);

    }

}
