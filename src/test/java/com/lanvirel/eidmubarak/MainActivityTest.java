/*
 * Checks that each of MainActivity's three entry views starts ChooseActivity with a category extra
 * equal to that entry's name; entries and categories are parallel arrays matched by index.
 */
package com.lanvirel.eidmubarak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachEntryOpensChooseActivityWithItsCategory() {
        // The same activity is clicked three times; getNextStartedActivity removes each intent as
        // it returns it, so each pass sees only the intent its own click started.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] entries = {R.id.frames, R.id.frames1, R.id.create_frames};
        String[] categories = {"frames", "frames1", "create_frames"};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(ChooseActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(categories[i], started.getStringExtra("category"));
        }
    }
}
