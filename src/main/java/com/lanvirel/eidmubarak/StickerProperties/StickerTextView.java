/*
 * A text sticker built on StickerView: a centred TextView fills the frame inside the handle
 * margin. Each setter updates both the TextView and a field that mirrors it. The getters return
 * those fields rather than values read back from the TextView, so an editing screen can read the
 * current style to fill its controls.
 */
package com.lanvirel.eidmubarak.StickerProperties;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A text sticker. Its size is the size slider's value: the text is drawn MIN_TEXT_SIZE pixels
 * larger, so size 0 still shows it.
 */
public class StickerTextView extends StickerView {

    private static final int MIN_TEXT_SIZE = 24;

    private final TextView textView;
    private Typeface typeface = Typeface.DEFAULT;
    private boolean bold;
    /**
     * allignmentIntValue starts at 2 (centre) to match the TextView's initial Gravity.CENTER.
     * setText_Allignment and setAllignmentIntValue are separate calls, so both must be made to
     * keep the two in step.
     */
    private int shadowColor, shadowWidth, textSize, allignmentIntValue = 2;
    private boolean underlined;

    public StickerTextView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The margin keeps the text inside the border that StickerView draws one handle radius in
        // from the edges.
        params.setMargins((int) handleRadius, (int) handleRadius, (int) handleRadius, (int) handleRadius);
        addView(textView, params);
        // textSize is still 0 here, so a new sticker draws at MIN_TEXT_SIZE, which is 24 pixels.
        setTextSize(textSize);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setFontFace(Typeface typeface, int style) {
        this.typeface = typeface;
        // Only exactly Typeface.BOLD counts, so BOLD_ITALIC leaves isBold false.
        bold = style == Typeface.BOLD;
        textView.setTypeface(typeface, style);
    }

    /** The face last given to setFontFace. */
    public Typeface getFontType() {
        return typeface;
    }

    /** Whether the text is bold. */
    public boolean isBold() {
        return bold;
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /** width is the shadow's blur radius in pixels; 0 shows no shadow. */
    public void setShadowColor(int color, int width) {
        shadowColor = color;
        shadowWidth = width;
        // Both offsets are 0, so the shadow spreads evenly around each glyph like a glow.
        textView.setShadowLayer(width, 0, 0, color);
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowWidth() {
        return shadowWidth;
    }

    public void setTextSize(int size) {
        textSize = size;
        // Example: slider value 10 gives 34. The size is set in raw pixels, so it does not change
        // with screen density or font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MIN_TEXT_SIZE + size);
    }

    public float getTextSize() {
        // Returns the slider value, not the pixel size the TextView uses.
        return textSize;
    }

    /** gravity is a Gravity constant for the line: LEFT, CENTER or RIGHT. */
    public void setText_Allignment(int gravity) {
        // CENTER_VERTICAL keeps the text vertically centred while only the horizontal side
        // changes.
        textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    /** 1 left, 2 centre, 3 right. */
    public void setAllignmentIntValue(int value) {
        allignmentIntValue = value;
    }

    public int getAllignmentIntValue() {
        return allignmentIntValue;
    }

    public void setUnderline(View underlineButton) {
        underlined = true;
        // Sets only the underline bit and keeps the other paint flags, such as anti-aliasing.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public void removeUnderline() {
        underlined = false;
        textView.setPaintFlags(textView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
    }

    /** 0 while the text is underlined, 1 otherwise. */
    public int getUnderlineFind() {
        return underlined ? 0 : 1;
    }
}
