/*
 * Inflates R.layout.about as its whole screen and adds nothing else, so any change to that screen
 * belongs in the layout.
 */
package com.dormetro.gstindiacalc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the app's name and what it does.
 */
public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
    }
}
