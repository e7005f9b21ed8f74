/*
 * Holds typed references to the views of the sticker and text editing screen, so code can reach
 * them as fields instead of by lookup. The constructor does all the work: each final field is
 * filled by findViewById on the inflated root, so a field is null when the layout has no view with
 * that id, and a view of another class than the field fails with ClassCastException right at
 * construction. The ViewDataBinding overrides all report that nothing is bound: no variables, no
 * observed fields and no pending work, so setVariable, invalidateAll and executePendingBindings
 * change nothing.
 */
package com.lanvirel.eidmubarak.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvirel.eidmubarak.R;

/**
 * Binding of activity_sticker_text: each field is the layout's view with that id. The layout has
 * no variables or expressions, so there is nothing to bind.
 */
public class ActivityStickerTextBinding extends ViewDataBinding {

    public final RelativeLayout stickerTextActLay;
    public final ImageView frameimageview;
    public final TextView headertext;
    public final RelativeLayout scrollViewImages;
    public final RecyclerView recyclerviewStickers;
    public final LinearLayout linearModifytextButton;
    public final ImageButton stickersbutton;
    public final TextView stickersText;
    public final ImageButton textstickersbutton;
    public final TextView textstickersText;
    public final ImageButton savebutton;
    public final TextView saveText;
    public final RelativeLayout exitLayout;
    public final Button yes;
    public final Button no;
    public final ImageButton fontalligment;
    public final ImageButton textColor;
    public final ImageButton textFont;
    public final ImageButton textSize;
    public final ImageButton shadowbtnID;
    public final TextView text1;
    public final TextView text2;
    public final TextView text3;
    public final TextView text4;
    public final TextView text5;
    public final LinearLayout formatAllignment;
    public final ImageButton leftAlign;
    public final ImageButton centerAlign;
    public final ImageButton rightAlign;
    public final ImageButton bold;
    public final ImageButton underline;
    public final HorizontalScrollView colorTest;
    public final HorizontalScrollView fontTextScroll;
    public final HorizontalScrollView shadowColorTextScroll;
    public final RelativeLayout relativeShadowseekbar1;
    public final SeekBar seekShadowColor;
    public final RelativeLayout relativetextsizeseekbar;
    public final SeekBar textSizeSeekBar;
    public final Button btn1;
    public final Button btn2;
    public final Button btn3;
    public final Button btn4;
    public final Button btn5;
    public final Button btn6;
    public final Button btn7;
    public final Button btn8;
    public final Button btn9;
    public final Button btn10;
    public final Button btn12;
    public final Button btn13;
    public final Button btn14;
    public final Button btn15;
    public final Button btn17;
    public final Button btn18;
    public final Button btn19;
    public final Button btn21;
    public final Button btn22;
    public final Button btn23;
    public final Button btn24;
    public final Button btn25;
    public final Button btn26;
    public final Button btn27;
    public final Button btn28;
    public final Button btn29;
    public final Button btn30;
    public final Button btn31;
    public final Button btn32;
    public final Button btn33;
    public final Button btn34;

    public ActivityStickerTextBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the count of observable local fields; with none registered, no change listener
        // is ever attached, which is why onFieldChange can simply return false.
        super(bindingComponent, root, 0);
        // Every lookup searches only the hierarchy under root, and findViewById returns the first
        // match in depth-first order, so an id used twice in the layout binds the earlier view and
        // leaves the later one unreachable through these fields.
        stickerTextActLay = root.findViewById(R.id.stickerTextActLay);
        frameimageview = root.findViewById(R.id.frameimageview);
        headertext = root.findViewById(R.id.headertext);
        scrollViewImages = root.findViewById(R.id.scrollViewImages);
        // Field names are the layout ids turned to camel case, so recyclerview_stickers becomes
        // recyclerviewStickers; exit_layout, center_align and right_align below map the same way.
        recyclerviewStickers = root.findViewById(R.id.recyclerview_stickers);
        linearModifytextButton = root.findViewById(R.id.linearModifytextButton);
        stickersbutton = root.findViewById(R.id.stickersbutton);
        stickersText = root.findViewById(R.id.stickersText);
        textstickersbutton = root.findViewById(R.id.textstickersbutton);
        textstickersText = root.findViewById(R.id.textstickersText);
        savebutton = root.findViewById(R.id.savebutton);
        saveText = root.findViewById(R.id.saveText);
        exitLayout = root.findViewById(R.id.exit_layout);
        yes = root.findViewById(R.id.yes);
        no = root.findViewById(R.id.no);
        fontalligment = root.findViewById(R.id.fontalligment);
        textColor = root.findViewById(R.id.textColor);
        textFont = root.findViewById(R.id.textFont);
        textSize = root.findViewById(R.id.textSize);
        shadowbtnID = root.findViewById(R.id.shadowbtnID);
        text1 = root.findViewById(R.id.text1);
        text2 = root.findViewById(R.id.text2);
        text3 = root.findViewById(R.id.text3);
        text4 = root.findViewById(R.id.text4);
        text5 = root.findViewById(R.id.text5);
        formatAllignment = root.findViewById(R.id.formatAllignment);
        leftAlign = root.findViewById(R.id.leftAlign);
        centerAlign = root.findViewById(R.id.center_align);
        rightAlign = root.findViewById(R.id.right_align);
        bold = root.findViewById(R.id.bold);
        underline = root.findViewById(R.id.underline);
        colorTest = root.findViewById(R.id.colorTest);
        fontTextScroll = root.findViewById(R.id.fontTextScroll);
        shadowColorTextScroll = root.findViewById(R.id.shadowColorTextScroll);
        relativeShadowseekbar1 = root.findViewById(R.id.relativeShadowseekbar1);
        seekShadowColor = root.findViewById(R.id.seekShadowColor);
        relativetextsizeseekbar = root.findViewById(R.id.relativetextsizeseekbar);
        textSizeSeekBar = root.findViewById(R.id.textSizeSeekBar);
        btn1 = root.findViewById(R.id.btn1);
        btn2 = root.findViewById(R.id.btn2);
        btn3 = root.findViewById(R.id.btn3);
        btn4 = root.findViewById(R.id.btn4);
        btn5 = root.findViewById(R.id.btn5);
        btn6 = root.findViewById(R.id.btn6);
        btn7 = root.findViewById(R.id.btn7);
        btn8 = root.findViewById(R.id.btn8);
        btn9 = root.findViewById(R.id.btn9);
        btn10 = root.findViewById(R.id.btn10);
        btn12 = root.findViewById(R.id.btn12);
        btn13 = root.findViewById(R.id.btn13);
        btn14 = root.findViewById(R.id.btn14);
        btn15 = root.findViewById(R.id.btn15);
        btn17 = root.findViewById(R.id.btn17);
        btn18 = root.findViewById(R.id.btn18);
        btn19 = root.findViewById(R.id.btn19);
        btn21 = root.findViewById(R.id.btn21);
        btn22 = root.findViewById(R.id.btn22);
        btn23 = root.findViewById(R.id.btn23);
        btn24 = root.findViewById(R.id.btn24);
        btn25 = root.findViewById(R.id.btn25);
        btn26 = root.findViewById(R.id.btn26);
        btn27 = root.findViewById(R.id.btn27);
        btn28 = root.findViewById(R.id.btn28);
        btn29 = root.findViewById(R.id.btn29);
        btn30 = root.findViewById(R.id.btn30);
        btn31 = root.findViewById(R.id.btn31);
        btn32 = root.findViewById(R.id.btn32);
        btn33 = root.findViewById(R.id.btn33);
        btn34 = root.findViewById(R.id.btn34);
    }

    /**
     * With no observable fields registered, no change listener reaches this method, and returning
     * false tells the base class that no rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returning false tells a caller using the generic setter that no variable with that id is
     * accepted, so nothing is stored whatever value is passed.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /**
     * Empty because the layout has no expressions to evaluate; the base class may call it during
     * executePendingBindings without any effect on the views.
     */
    @Override
    protected void executeBindings() {
    }

    /**
     * With no dirty flags to set, marking everything invalid schedules nothing, so a later
     * executePendingBindings still has no work.
     */
    @Override
    public void invalidateAll() {
    }

    /**
     * Always false, so callers checking for unapplied bindings before drawing or measuring never
     * wait on this binding.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
