/*
 * Reads temp_img.png, fits both image views to the photo's on-screen size, and lets onTouch
 * collect a single outline as a Path in view pixels while drawing it on a transparent overlay
 * bitmap. Reset empties the path and the overlay. crop_it copies the path, scales it to photo
 * pixels, masks the photo with it and then always opens ImageEditingActivity with the same two
 * extras.
 */
package com.lanvirel.eidmubarak;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Cut-out screen of "create_frames": the user traces an outline round the part of the photo to
 * keep on draw_on_image, which lies over our_image at the same size. crop_it keeps only the inside
 * of the outline, trims it to the outline's bounds and hands it to ImageEditingActivity through
 * the same temp_img.png; with no outline the photo goes on whole.
 */
public class CropView extends AppCompatActivity implements View.OnTouchListener {

    ImageView ourImage;
    ImageView drawImage;
    /**
     * Passed on unchanged, so the next screen reads the same temp_img.png this screen may have
     * rewritten.
     */
    String filePath;
    String category;
    Bitmap photoBitmap;
    /**
     * The outline is drawn into drawBitmap, which has the view size of both image views, so touch
     * coordinates are drawBitmap coordinates.
     */
    Bitmap drawBitmap;
    Canvas drawCanvas;
    /**
     * The current outline in view pixels; onTouch replaces it on each press, and crop_it works on
     * a copy, so the outline on screen stays as drawn.
     */
    Path path = new Path();
    /**
     * Used only to show the outline on the overlay; the cut uses its own paint.
     */
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_crop_view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ourImage = findViewById(R.id.our_image);
        drawImage = findViewById(R.id.draw_on_image);

        // The extra holds the directory, and the photo is temp_img.png inside it.
        filePath = getIntent().getStringExtra("image_Uri");
        category = getIntent().getStringExtra("category");
        try (FileInputStream in = new FileInputStream(new File(filePath, "temp_img.png"))) {
            photoBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The photo is fitted into the screen above the 60 dp button bar, keeping its aspect ratio.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Example: a 1080×2340 screen at density 3 and a 2000×1500 photo give width ratio 0.54 and
        // height ratio (2340 − 180) / 1500 = 1.44, so scale is 0.54 and both views become
        // 1080×810.
        float scale = Math.min((float) displayMetrics.widthPixels / photoBitmap.getWidth(),
                (displayMetrics.heightPixels - displayMetrics.density * 60) / photoBitmap.getHeight());
        int width = Math.round(photoBitmap.getWidth() * scale);
        int height = Math.round(photoBitmap.getHeight() * scale);
        ourImage.getLayoutParams().width = width;
        ourImage.getLayoutParams().height = height;
        drawImage.getLayoutParams().width = width;
        drawImage.getLayoutParams().height = height;
        ourImage.setImageBitmap(photoBitmap);

        // Starts fully transparent, so the photo below shows through everywhere except the stroke.
        drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(drawBitmap);
        drawImage.setImageBitmap(drawBitmap);
        drawImage.setOnTouchListener(this);

        paint.setColor(getResources().getColor(R.color.selected));
        paint.setStyle(Paint.Style.STROKE);
        // A 3 dp stroke looks equally thick at every screen density.
        paint.setStrokeWidth(displayMetrics.density * 3);

        findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the path alone would leave the old stroke on screen until the next
                // touch, so the overlay is erased and redrawn too.
                path.reset();
                drawBitmap.eraseColor(Color.TRANSPARENT);
                drawImage.invalidate();
            }
        });

        findViewById(R.id.crop_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outline is closed and scaled from view to photo pixels.
                Path outline = new Path(path);
                outline.close();
                Matrix matrix = new Matrix();
                // Example: a 2000-pixel-wide photo shown 1080 wide gives an x factor of about
                // 1.85, so view x 540 lands at photo x 1000.
                matrix.setScale((float) photoBitmap.getWidth() / drawBitmap.getWidth(),
                        (float) photoBitmap.getHeight() / drawBitmap.getHeight());
                outline.transform(matrix);
                RectF bounds = new RectF();
                outline.computeBounds(bounds, true);
                Rect cropRect = new Rect();
                // roundOut widens the bounds to whole pixels, so the anti-aliased edge of the
                // shape is not cut off.
                bounds.roundOut(cropRect);

                // An outline without area (none, a tap, a straight line) leaves temp_img.png as
                // it is, so the photo goes on whole.
                if (new Region().setPath(outline, new Region(cropRect))
                        && cropRect.intersect(0, 0, photoBitmap.getWidth(), photoBitmap.getHeight())
                        && !cropRect.isEmpty()) {
                    // cropRect was already clipped to the photo, so the cut bitmap is at most
                    // photo-sized; pixels outside the outline stay transparent.
                    Bitmap cutBitmap = Bitmap.createBitmap(cropRect.width(), cropRect.height(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(cutBitmap);
                    // Shifting by the rectangle's corner lets both the outline and the photo be
                    // drawn in photo coordinates while only the rectangle lands in the bitmap.
                    canvas.translate(-cropRect.left, -cropRect.top);
                    Paint cutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    // A new Paint fills with opaque black by default, which makes the mask that
                    // SRC_IN keeps.
                    canvas.drawPath(outline, cutPaint);
                    // SRC_IN keeps the photo only where the filled outline is.
                    cutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(photoBitmap, 0, 0, cutPaint);
                    // The file is rewritten only on this branch; the intent below is started in
                    // both cases.
                    ChooseActivity.saveToInternalStorage(CropView.this, cutBitmap);
                }

                // This activity is not finished, so going back returns here with the outline still
                // drawn.
                Intent intent = new Intent(CropView.this, ImageEditingActivity.class);
                intent.putExtra("image_Uri", filePath);
                intent.putExtra("category", category);
                startActivity(intent);
            }
        });
    }

    /**
     * Each press starts a new outline; the line follows the finger and is closed when it lifts.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Only the first finger's position is read; an extra finger going down or up matches no
        // case and only causes a redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                // crop_it closes its copy as well, so a path that never got ACTION_UP, such as
                // after a cancel, is still cut as a closed shape.
                path.close();
                break;
        }
        // The overlay is wiped and the whole path redrawn on every event rather than adding the
        // newest segment, so after a new press no earlier outline stays visible.
        drawBitmap.eraseColor(Color.TRANSPARENT);
        drawCanvas.drawPath(path, paint);
        drawImage.invalidate();
        // Returning true claims the gesture, so the move and up events keep arriving.
        return true;
    }
}
