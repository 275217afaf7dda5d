/*
 * Edits the three bridge settings: onCreate fills the fields from SharePreferenceUtil under
 * KEY_IP, KEY_MAC and KEY_UNAME, and the save button writes the trimmed text back under the same
 * keys. SceneControl reads those keys when it sends a scene, so renaming one breaks that link.
 */
package com.obnelor.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.SharePreferenceUtil;

/**
 * 灯光控制: the light bridge the box drives for the scenes. Its address, mac and user name are
 * saved here and sent with each scene chosen in SceneControl (JSON_put.sence_choose).
 */
public class HueKong_Activity extends ContentActivity implements View.OnClickListener {
    static final String KEY_IP = "hue_ip", KEY_MAC = "hue_mac", KEY_UNAME = "hue_uname";
    EditText hue_ip, hue_mac, hue_uname;
    SharePreferenceUtil sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs ContentActivity's setup; with no EXTRA_FRAGMENT in the intent no fragment is added,
        // and the layout set below becomes the content.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hue);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.hue_title);
        findViewById(R.id.title_left_iv).setOnClickListener(this);
        findViewById(R.id.hue_save).setOnClickListener(this);
        hue_ip = (EditText) findViewById(R.id.hue_ip);
        hue_mac = (EditText) findViewById(R.id.hue_mac);
        hue_uname = (EditText) findViewById(R.id.hue_uname);
        sp = new SharePreferenceUtil();
        hue_ip.setText(sp.getString(KEY_IP));
        hue_mac.setText(sp.getString(KEY_MAC));
        hue_uname.setText(sp.getString(KEY_UNAME));
    }

    /**
     * Replaces ContentActivity's onClick, so the control-ball shortcut does not apply on this
     * page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                onBackPressed();
                break;
            case R.id.hue_save:
                // Empty fields are saved as empty strings, overwriting earlier values.
                sp.saveString(KEY_IP, hue_ip.getText().toString().trim());
                sp.saveString(KEY_MAC, hue_mac.getText().toString().trim());
                sp.saveString(KEY_UNAME, hue_uname.getText().toString().trim());
                DensityUtil.makeText(getString(R.string.hue_saved));
                break;
        }
    }
}
