/*
 * Opens the dialog built by WindowsDialogRight, reveals its sound list and fills it with the
 * package names in list order. A tap decodes that package's Base64 data to JSON text, wraps it
 * with JSON_put.putSounds and sends it through putParse, then sends a notice through putTVMsg.
 */
package com.obnelor.controller.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obnelor.controller.R;
import com.obnelor.controller.entity.SoundSelf;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.view.WindowsDialogRight;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The right panel of WindowsDialogRight with the user's sound packages below it: tapping one sends
 * it to the box (curMode 8, curAction 1), as the sound page does.
 */
public class WindowsDialogRight2 {

    public static Dialog show(Activity activity, final List<SoundSelf.ListBean> list) {
        final Dialog dialog = WindowsDialogRight.show(activity);
        // Built in the same order as list, so a row position indexes both.
        List<String> names = new ArrayList<>();
        for (SoundSelf.ListBean bean : list) {
            names.add(bean.getName());
        }
        ListView sounds = (ListView) dialog.findViewById(R.id.dialog_right_sounds);
        sounds.setVisibility(View.VISIBLE);
        sounds.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        sounds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The decoded bytes become text in the platform's default charset.
                    String json = new String(Base64.decode(list.get(position).getData(), Base64.DEFAULT));
                    JSON_put.putParse(JSON_put.putSounds("8", "1", new JSONObject(json)));
                    JSON_put.putTVMsg("音效包应用成功");
                } catch (Exception e) {
                    // Bad Base64, bad JSON or a failed send is only printed, and the notice is
                    // then skipped.
                    e.printStackTrace();
                }
                // Runs after success or failure alike, so every tap closes the dialog.
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
