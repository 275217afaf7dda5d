/*
 * Lists four fixed scenes, restores the last chosen index from preferences and, on a tap, saves
 * the new index and sends it with the saved bridge settings. A tap on the row after the last scene
 * opens a full-screen search dialog instead: the search button asks JSON_put.searchScene for
 * songs, searchHandler refills the shared result list, and tapping a result toggles it in and out
 * of GetSceneArray. find ties the two lists together by song id.
 */
package com.obnelor.controller;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnelor.controller.adapter.SceneAdpater;
import com.obnelor.controller.adapter.SearchSceneAdpter;
import com.obnelor.controller.entity.DailySongs;
import com.obnelor.controller.entity.Scene;
import com.obnelor.controller.utils.GetSceneArray;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景控制: tapping a scene marks it enabled and sends it to the box with the light bridge of
 * HueKong_Activity (JSON_put.sence_choose); the trailing "add" row opens a song search whose chosen
 * songs are kept in GetSceneArray.
 */
public class SceneControl extends ContentActivity implements AdapterView.OnItemClickListener {
    /**
     * The order matters: a scene's index is what is saved and, plus one, what is sent.
     */
    ArrayList<Scene> scenes = new ArrayList<>();
    SceneAdpater sceneAdpater;
    SharePreferenceUtil sp;
    /**
     * Shared by the dialog's adapter and searchHandler, so it is cleared and refilled in place
     * rather than replaced.
     */
    ArrayList<DailySongs> searchList = new ArrayList<>();
    SearchSceneAdpter searchAdpater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.scene_title);
        findViewById(R.id.title_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        scenes.add(new Scene(getString(R.string.scene_movie), R.mipmap.scene_movie));
        scenes.add(new Scene(getString(R.string.scene_music), R.mipmap.scene_music));
        scenes.add(new Scene(getString(R.string.scene_party), R.mipmap.scene_party));
        scenes.add(new Scene(getString(R.string.scene_sleep), R.mipmap.scene_sleep));
        sp = new SharePreferenceUtil();
        sceneAdpater = new SceneAdpater(scenes, this, false);
        // Restores the highlight of the scene saved under scene_index in an earlier run.
        sceneAdpater.setIndex(sp.getInt("scene_index"));
        ListView scene_list = (ListView) findViewById(R.id.scene_list);
        scene_list.setAdapter(sceneAdpater);
        scene_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 3 are scenes; position 4, one past the list, is the add row.
        if (position == scenes.size()) {
            showSearch();
            return;
        }
        sceneAdpater.setIndex(position);
        sceneAdpater.notifyDataSetChanged();
        sp.saveInt("scene_index", position);
        try {
            // Scene numbers sent are one-based: tapping the party scene at position 2 sends "3".
            JSON_put.putParse(JSON_put.sence_choose(String.valueOf(position + 1), sp.getString(HueKong_Activity.KEY_IP),
                    sp.getString(HueKong_Activity.KEY_MAC), sp.getString(HueKong_Activity.KEY_UNAME)));
        } catch (Exception e) {
            // The error is only printed; the index is already saved and highlighted, so the screen
            // shows the scene even when it was not sent.
            e.printStackTrace();
        }
    }

    /**
     * Search results arrive as message 11 with the songs; those already chosen show selected.
     */
    Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 11 && msg.obj != null) {
                searchList.clear();
                for (DailySongs song : (List<DailySongs>) msg.obj) {
                    // A result shows as selected when a song with the same id is already in
                    // GetSceneArray.
                    song.setSelected(find(song) != null);
                    searchList.add(song);
                }
                searchAdpater.notifyDataSetChanged();
            }
        }
    };

    private DailySongs find(DailySongs song) {
        // Matches by id, not by object, because each search returns new DailySongs objects, also
        // for songs chosen earlier.
        for (DailySongs chosen : GetSceneArray.get()) {
            if (chosen.getSong_id() == song.getSong_id()) {
                return chosen;
            }
        }
        return null;
    }

    private void showSearch() {
        final Dialog dialog = new Dialog(this, R.style.Dialog_FullScreen);
        View view = View.inflate(this, R.layout.activity_search, null);
        final EditText search_edit = (EditText) view.findViewById(R.id.search_edit);
        ListView search_list = (ListView) view.findViewById(R.id.search_list);
        searchList.clear();
        // A new adapter per dialog over the same searchList, so searchHandler's notify reaches the
        // dialog that is open now.
        searchAdpater = new SearchSceneAdpter(searchList, this, true);
        search_list.setAdapter(searchAdpater);
        search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DailySongs song = searchList.get(position);
                song.setSelected(!song.isSelected());
                if (song.isSelected()) {
                    GetSceneArray.get().add(song);
                } else {
                    // Removes the stored object found by id, since the tapped result may be a
                    // different object for the same song.
                    GetSceneArray.get().remove(find(song));
                }
                searchAdpater.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before it is sent; the reply arrives later in searchHandler.
                JSON_put.searchScene(search_edit.getText().toString().trim(), searchHandler);
            }
        });
        view.findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
