/*
 * Holds one process-wide static flag that screens set and read directly.
 */
package com.lanvirel.eidmubarak.openadclasses;

public class ConstantValues {
    // Set while a screen hands off to the camera, the gallery or a full-screen ad.
    public static boolean mIntersterialAd_showing;
}
