/*
 * One-method callback contract; an implementer is handed an int through someEvent.
 */
package com.lanvirel.eidmubarak;

/**
 * Receives an image sticker to add, given as a drawable resource id.
 */
public interface onSomeEventListener {
    void someEvent(int id);
}
