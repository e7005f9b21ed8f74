/*
 * The last screen of the flow reads the composed picture from the folder named in the intent,
 * shows it, and offers three actions. Save copies the in-memory bitmap into the shared Pictures
 * collection through MediaStore. Share hands the private file itself to another app through a
 * FileProvider content URI. Home returns to MainActivity. The bitmap and file fields are set once
 * in onCreate and then read by the button handlers.
 */
package com.lanvirel.eidmubarak;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class ShareImage22 extends AppCompatActivity {
    ImageView outputImage;
    Bitmap bitmap;
    File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_share_image22);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The extra holds the folder StickerTextActivity saved into; the picture inside it is
        // always temp_img.png.
        String path = getIntent().getStringExtra("imageToShare-uri");
        imageFile = new File(path, "temp_img.png");
        try {
            // If the file is missing, the exception is only logged and bitmap stays null, so the
            // image view shows nothing.
            bitmap = BitmapFactory.decodeStream(new FileInputStream(imageFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        outputImage = findViewById(R.id.outputimage);
        outputImage.setImageBitmap(bitmap);

        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving runs on the main thread before the toast appears; the Uri it returns is
                // not used here.
                saveBitmap(bitmap);
                Toast.makeText(ShareImage22.this, "Image saved to Pictures", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.shareimagebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The private file is handed to other apps through the FileProvider, with read
                // permission granted to the app the user picks.
                Uri imageUri = FileProvider.getUriForFile(ShareImage22.this,
                        "com.lanvirel.eidmubarak.fileprovider",
                        imageFile);
                // ACTION_SEND with type image/png and EXTRA_STREAM is the standard single-file
                // share. The chooser always shows the app list, titled Share Image.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/png");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });

        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to the existing launcher screen; the screens above it are closed.
                Intent intent = new Intent(ShareImage22.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Adds the bitmap to MediaStore as a PNG in the device's Pictures folder. From Android Q the
     * folder is given as RELATIVE_PATH; below Q as the file path.
     */
    public Uri saveBitmap(Bitmap bitmap) {
        // The millisecond time in the name keeps each save's file name distinct from earlier ones.
        String fileName = "EidMubarak" + System.currentTimeMillis() + ".png";
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // mkdirs does nothing when the folder already exists; calling it makes the DATA path
            // point into a real directory.
            directory.mkdirs();
            contentValues.put(MediaStore.MediaColumns.DATA, new File(directory, fileName).getAbsolutePath());
        }
        ContentResolver resolver = getContentResolver();
        // insert creates the row and returns its Uri; the image bytes are written afterwards
        // through that Uri.
        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        try {
            OutputStream outputStream = resolver.openOutputStream(imageUri);
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns the Uri of the new entry.
        return imageUri;
    }
}
