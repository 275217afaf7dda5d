/*
 * Shows the activity_lettin layout under its title and closes on the back button;
 * ContentActivity's setup still runs first, so an EXTRA_FRAGMENT in the intent would also be
 * added.
 */
package com.obnelor.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The third row of the control menu. Nothing in the app says what it controls, so it is a page
 * with its title and a back button.
 */
public class LettinControl extends ContentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lettin);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.lettin_title);
        findViewById(R.id.title_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
