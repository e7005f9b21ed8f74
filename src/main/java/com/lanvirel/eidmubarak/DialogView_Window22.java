/*
 * Shows a full-screen dialog where the user edits a sticker's text and writes it back. A caller
 * hands the target sticker to setUpdateText, which copies its text into the input field, forces
 * the soft keyboard up and installs a focus listener that shows the keyboard again. Tapping the
 * set button runs applyText, which trims the input, pushes it to the sticker, stores it through
 * saveText and closes the dialog. Cancel, back and onStop each hide the keyboard and dismiss.
 * getSavedText reads the same preference key that saveText writes.
 */
package com.lanvirel.eidmubarak;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.lanvirel.eidmubarak.StickerProperties.StickerTextView;

/**
 * Full-screen translucent dialog that edits the text of a StickerTextView. setUpdateText must run
 * before the set button is tapped, because applyText writes to updatedTextview.
 */
public class DialogView_Window22 extends Dialog {

    ImageButton setTextButton;
    ImageButton cancelButton;
    EditText editText;
    InputMethodManager inputMethodManager;
    public StickerTextView updatedTextview;
    /**
     * SharedPreferences file name used by both getSavedText and saveText, each opened in private
     * mode.
     */
    String preferencesName = "TextViewData";


    public DialogView_Window22(@NonNull Context context) {
        // The translucent, title-less fullscreen theme lets the activity behind the dialog show
        // through; getWindow is only usable once this constructor call has returned.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // ADJUST_PAN moves the window so the focused field stays above the keyboard instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        // initView fills the view fields, so it has to run before setUpdateText or applyText
        // touches editText.
        initView();

    }
    /**
     * Returns the last text saved by saveText, or null if nothing has been saved yet.
     */
    public String getSavedText(){

        SharedPreferences preferences = getContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE );
        String savedText = preferences.getString("isCommingfromPreviousActivity", null);
        System.out.println("!!!!!!!!!!!!! savedText "+savedText);
        return savedText;

    }


    /**
     * Takes the window token from whichever view has focus; when nothing is focused the keyboard
     * is left alone.
     */
    public void hideSoftKeyboard(){

        View view = getCurrentFocus();

        if (view != null) {

            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }

    }

    /**
     * Must use the same file and key as getSavedText, or the saved text will not be read
     * back.
     */
    public void saveText(String text){
        SharedPreferences preferences = getContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("isCommingfromPreviousActivity", text);
        editor.apply();
        editor.commit();
    }

    public void initView() {

        // The layout has to be inflated first, or every findViewById below would return null.
        setContentView(R.layout.dialog);

        cancelButton = findViewById(R.id.cancel_dialog);

        setTextButton = findViewById(R.id.setText_inStickerView);

        editText = findViewById(R.id.textEdit_update);

        if(editText.getText() == null){

            editText.setText("Double tap to edit");
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Forces the keyboard up for the edit field's window so typing can start as soon as the
        // dialog opens.
        inputMethodManager.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

        editText.requestFocus();

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus does nothing; only gaining focus brings the keyboard back.
                if (!hasFocus) return;
                // Posting defers the work until the focus change has finished, so the field is
                // focused when the keyboard is requested.
                editText.post(new Runnable()   {
                    @Override
                    public void run()   {

                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                        inputMethodManager.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED,0);

                        editText.requestFocus();

                        editText.setPressed(true);

                        // Moves the cursor to the end of the text, for example to position 5 for
                        // "Hello".
                        editText.setSelection(editText.getText().length());



                    }
                });
            }
        });

        editText.requestFocus();

        editText.setPressed(true);

        editText.setSelection(editText.getText().length());

        setTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               applyText();

            }
        });
        // Cancel closes without saving, so the sticker keeps its previous text.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the field so discarded input is not shown next time unless setUpdateText
                // refills it.
                editText.setText(null);
                hideSoftKeyboard();
                dismiss();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // The superclass handles back first; the keyboard is then hidden so it does not stay over
        // the activity.
        super.onBackPressed();
        if (isShowing()){

            dismiss();

        }
        hideSoftKeyboard();
        dismiss();
    }

    @Override
    protected void onStop() {
        // Hides the keyboard whenever the dialog stops, for example when the app goes to the
        // background.
        super.onStop();
        hideSoftKeyboard();
        dismiss();
    }

    public  void  setUpdateText(StickerTextView stickerTextView) {

        // Kept so applyText knows which sticker to update; until this runs the field is null.
        this.updatedTextview = stickerTextView;

        System.out.println("############ stickerTextView .getText "+stickerTextView.getText());

        editText.setText(stickerTextView.getText());

        if (editText.getText() == null) {

            editText.setText("Double tap to edit");

            editText.setPressed(true);

            editText.setSelection(editText.getText().length());

        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

        editText.requestFocus();

        // The result is only logged and does not change what happens next.
        if (inputMethodManager.isAcceptingText()) {


            System.out.println("Software Keyboard was shown");

        } else {

            System.out.println("Software Keyboard was not shown");
        }

        editText.setPressed(true);

        editText.setSelection(editText.getText().length());

        // A view keeps only one focus listener, so this replaces the one set in initView.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) return;

                editText.post(new Runnable() {

                    @Override
                    public void run() {
                        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                        inputMethodManager.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED,0);

                        editText.requestFocus();

                        editText.setPressed(true);

                        editText.setSelection(editText.getText().length());



                    }
                });
            }
        });

    }

    public  void applyText(){

        // Whitespace-only input, such as "   ", trims to length 0 and is replaced by the
        // placeholder, which is then shown on the sticker and saved.
        if (editText.getText().toString().trim().length() == 0) {

            editText.setText("Double tap to Edit");

            String text = editText.getText().toString().trim();

            // Throws if setUpdateText was never called, because updatedTextview is still null.
            updatedTextview.setText(text);


            saveText(text);
            hideSoftKeyboard();
            dismiss();

        } else {

            // Ordinary input is trimmed before use, so "  Eid  " reaches the sticker and
            // preferences as "Eid".
            String text = editText.getText().toString().trim();
            updatedTextview.setText(text);


            saveText(text);
            hideSoftKeyboard();
            dismiss();
            // Clearing after dismiss leaves the field empty for the next opening until
            // setUpdateText fills it again.
            editText.setText(null);

        }

    }

}
