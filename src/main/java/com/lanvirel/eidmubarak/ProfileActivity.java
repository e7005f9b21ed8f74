/*
 * Loads a photo from the folder named in the launching intent and lets the user lay one of many
 * frame drawables over it by tapping the matching button. When done, it flattens the square
 * picture area into one bitmap and stores it through ImageEditingActivity.saveToInternalStorage.
 * It then passes the returned folder path on to StickerTextActivity. Between taps only the frame
 * view changes; the photo stays as first loaded.
 */
package com.lanvirel.eidmubarak;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Profile frames ("frames1"): the photo handed over by ChooseActivity under one of 51 profile
 * frames. Done captures image_layout as temp_img1.png and opens StickerTextActivity with it.
 */
public class ProfileActivity extends AppCompatActivity {

    RelativeLayout rootLayout;
    ImageView photoImage;
    ImageView frameImage;

    /**
     * frameButtons[i] selects frames[i], so both arrays must keep the same length and order. The
     * loop indexes frames by the button index, so a shorter frames array would throw
     * ArrayIndexOutOfBoundsException.
     */
    int[] frameButtons = {
            R.id.frame0, R.id.frame1, R.id.frame2, R.id.frame3, R.id.frame4, R.id.frame5,
            R.id.frame6, R.id.frame7, R.id.frame8, R.id.frame9, R.id.frame10, R.id.frame11,
            R.id.frame12, R.id.frame13, R.id.frame14, R.id.frame15, R.id.frame16, R.id.frame17,
            R.id.frame18, R.id.frame19, R.id.frame20, R.id.frame21, R.id.frame22, R.id.frame23,
            R.id.frame24, R.id.frame25, R.id.frame26, R.id.frame27, R.id.frame28, R.id.frame29,
            R.id.frame30, R.id.frame31, R.id.frame32, R.id.frame33, R.id.frame34, R.id.frame35,
            R.id.frame36, R.id.frame37, R.id.frame38, R.id.frame39, R.id.frame40, R.id.frame41,
            R.id.frame42, R.id.frame43, R.id.frame44, R.id.frame45, R.id.frame46, R.id.frame47,
            R.id.frame48, R.id.frame49, R.id.frame50};

    /**
     * Drawables matched to the buttons position for position: button frame0 shows frame_0, and so
     * on up to frame50 showing frame_50.
     */
    int[] frames = {
            R.drawable.frame_0, R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3,
            R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7,
            R.drawable.frame_8, R.drawable.frame_9, R.drawable.frame_10, R.drawable.frame_11,
            R.drawable.frame_12, R.drawable.frame_13, R.drawable.frame_14, R.drawable.frame_15,
            R.drawable.frame_16, R.drawable.frame_17, R.drawable.frame_18, R.drawable.frame_19,
            R.drawable.frame_20, R.drawable.frame_21, R.drawable.frame_22, R.drawable.frame_23,
            R.drawable.frame_24, R.drawable.frame_25, R.drawable.frame_26, R.drawable.frame_27,
            R.drawable.frame_28, R.drawable.frame_29, R.drawable.frame_30, R.drawable.frame_31,
            R.drawable.frame_32, R.drawable.frame_33, R.drawable.frame_34, R.drawable.frame_35,
            R.drawable.frame_36, R.drawable.frame_37, R.drawable.frame_38, R.drawable.frame_39,
            R.drawable.frame_40, R.drawable.frame_41, R.drawable.frame_42, R.drawable.frame_43,
            R.drawable.frame_44, R.drawable.frame_45, R.drawable.frame_46, R.drawable.frame_47,
            R.drawable.frame_48, R.drawable.frame_49, R.drawable.frame_50};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_profile);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        rootLayout = findViewById(R.id.image_layout);
        photoImage = findViewById(R.id.imageViewMain);
        frameImage = findViewById(R.id.frameimageview);

        // The picture is a square as wide as the screen.
        rootLayout.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;

        // The extra holds the directory, and the photo is temp_img.png inside it.
        String filePath = getIntent().getStringExtra("image_Uri");
        // A missing file ends in the catch as FileNotFoundException and leaves the photo view
        // empty. Data that cannot be decoded makes decodeStream return null, which also shows
        // nothing. Try-with-resources closes the stream either way.
        try (FileInputStream in = new FileInputStream(new File(filePath, "temp_img.png"))) {
            photoImage.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < frameButtons.length; i++) {
            // Copied into a final local so each anonymous listener keeps its own drawable; the
            // changing loop index itself cannot be captured.
            final int frame = frames[i];
            findViewById(frameButtons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    frameImage.setImageResource(frame);
                }
            });
        }

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draws the view tree at its laid-out size, so the photo and the chosen frame end
                // up in one ARGB_8888 bitmap. The layout must already be measured, because a width
                // or height of 0 makes createBitmap throw.
                Bitmap bitmap = Bitmap.createBitmap(rootLayout.getWidth(), rootLayout.getHeight(), Bitmap.Config.ARGB_8888);
                rootLayout.draw(new Canvas(bitmap));
                // The returned string is the folder, not the image file, and it is passed on
                // unchanged.
                String filePath = ImageEditingActivity.saveToInternalStorage(ProfileActivity.this, bitmap);
                Intent intent = new Intent(ProfileActivity.this, StickerTextActivity.class);
                // Like ImageEditingActivity, the extra carries the directory; the image inside it
                // is temp_img1.png.
                intent.putExtra("imageToShare-uri", filePath);
                startActivity(intent);
            }
        });
    }
}
