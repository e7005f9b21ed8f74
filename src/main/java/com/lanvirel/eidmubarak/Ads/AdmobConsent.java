/*
 * Asks once whether ads may be shown and stores the answer in the private "consent_preferences"
 * file. The constructor opens those preferences into a static field that other screens read. When
 * no answer is stored, it shows a dialog that cannot be dismissed without choosing, and each
 * button writes its own value.
 */
package com.lanvirel.eidmubarak.Ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Opens the consent preferences. The screens read the answer as the boolean "consent" and
 * initialize ads only when it is true; until an answer is stored the user is asked once.
 */
public class AdmobConsent {
    /**
     * Static, so each new AdmobConsent replaces the shared reference; it stays null until one has
     * been constructed.
     */
    public static SharedPreferences sharedPreferences_consent;

    public AdmobConsent(Activity activity) {
        sharedPreferences_consent = activity.getSharedPreferences("consent_preferences", Context.MODE_PRIVATE);
        // contains is used rather than reading with a default, so a stored false also counts as
        // answered and the dialog is not shown again.
        if (!sharedPreferences_consent.contains("consent")) {
            new AlertDialog.Builder(activity)
                    .setTitle("Ads")
                    .setMessage("This app shows ads. Do you agree to see ads and to the use of your data for them?")
                    .setCancelable(false)
                    .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sharedPreferences_consent.edit().putBoolean("consent", true).apply();
                        }
                    })
                    .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sharedPreferences_consent.edit().putBoolean("consent", false).apply();
                        }
                    })
                    .show();
        }
    }
}
