/*
 * A single static slot shared across the app; whoever sets img_effect last is the one that
 * receives the calls.
 */
package com.lanvirel.eidmubarak.StickerProperties;

import com.lanvirel.eidmubarak.onSomeEventListener;

/**
 * Holds the editing screen that takes image stickers through someEvent.
 */
public class My_Application {
    public static onSomeEventListener img_effect;
}
