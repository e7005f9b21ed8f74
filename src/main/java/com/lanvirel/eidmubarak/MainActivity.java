/*
 * The entry screen, shown without an action bar. Its three buttons differ only in the category
 * string they pass, and from here that string travels on each later screen's intent, as CropView
 * shows with its own extras.
 */
package com.lanvirel.eidmubarak;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);

        // Each entry opens the choose screen; the "category" extra tells ChooseActivity which
        // screen its Done button starts.
        findViewById(R.id.frames).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChooseActivity("frames");
            }
        });
        findViewById(R.id.frames1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChooseActivity("frames1");
            }
        });
        findViewById(R.id.create_frames).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChooseActivity("create_frames");
            }
        });
    }

    /**
     * All three buttons share this, so the extra's key is written in one place.
     */
    private void startChooseActivity(String category) {
        Intent intent = new Intent(MainActivity.this, ChooseActivity.class);
        intent.putExtra("category", category);
        startActivity(intent);
    }
}
