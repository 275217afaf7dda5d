/*
 * Shows one-time, full-screen tap-through guide overlays for five screens. Each guide method
 * checks a stored flag for its key, inflates its layout, collects the hint images in display order
 * into allarrimage and opens the dialog through showDialog, which reveals the first image. Every
 * tap on the overlay goes to myOnclick, which advances the current counter and swaps the visible
 * image until the last one, then dismisses the dialog and stores the flag as true so the guide is
 * not shown again. The list, counter and current_key are shared by all five guides and are reset
 * by whichever guide starts last.
 */
package com.obnelor.controller.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obnelor.controller.R;

import java.util.ArrayList;
import java.util.List;

public class UIGuide {
    Context context;
    //第一类
    ImageView guide_move_move, guide_move_music, guide_move_control, guide_move_app, guide_move_user, guide_move_search, guide_move_mode, guide_move_like, guide_move_history;
    //第二类
    ImageView guide_music_mode, guide_music_music, guide_music_diantai;
    //第三类
    ImageView guide_user_info, guide_user_hight_auange, guide_user_auto_auange, guide_user_sound_master;
    //第四类
    ImageView guide_auto_auange;
    //第五类
    ImageView guide_hight_auange_set, guide_hight_auange_default;
    /**
     * Hint images of the active guide in tap order; cleared when a guide starts and when it
     * finishes.
     */
    List<ImageView> allarrimage=new ArrayList<>();
    /**
     * Index of the next image to reveal; each guide sets it to 1 because showDialog already shows
     * index 0.
     */
    int current=0;
    SharePreferenceUtil sp;
    final String KEY_FIRST_MOVE="KEY_FIRST_MOVE", KEY_FIRST_MUSIC="KEY_FIRST_MUSIC", KEY_FIRST_USER="KEY_FIRST_USER", KEY_FIRST_AUTO="KEY_FIRST_AUTO", KEY_FIRST_HIGHT="KEY_FIRST_HIGHT";
    /**
     * Only userGuide sets this to KEY_FIRST_USER, which enables its special first tap in
     * myOnclick; the other guides set it empty.
     */
    String current_key;
    public  UIGuide(Context context){
        this.context=context;
        sp=new SharePreferenceUtil();
    }

    public void moveGuide() {
        current_key="";
        allarrimage.clear();
        boolean isfirst = sp.getBoolean(KEY_FIRST_MOVE);
        // The guide runs only when the stored flag reads false; myOnclick saves it as true after
        // the last tap.
        if (!isfirst) {
            current = 1;
            final Dialog dialog = new Dialog(context, R.style.Dialog_FullScreen);
            View view = View.inflate(context, R.layout.guid_move, null);
            // The listener is on the root view, so a tap anywhere on the overlay advances the
            // guide.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myOnclick(dialog, KEY_FIRST_MOVE);
                }
            });
            guide_move_move = (ImageView) view.findViewById(R.id.guide_move_move);
            guide_move_music = (ImageView) view.findViewById(R.id.guide_move_music);
            guide_move_control = (ImageView) view.findViewById(R.id.guide_move_control);
            guide_move_app = (ImageView) view.findViewById(R.id.guide_move_app);
            guide_move_user = (ImageView) view.findViewById(R.id.guide_move_user);
            guide_move_search = (ImageView) view.findViewById(R.id.guide_move_search);
            guide_move_mode = (ImageView) view.findViewById(R.id.guide_move_mode);
            guide_move_like = (ImageView) view.findViewById(R.id.guide_move_like);
            guide_move_history = (ImageView) view.findViewById(R.id.guide_move_history);
            // The order of adding is the order shown: with nine images, eight taps step through
            // images 1 to 8 and a ninth closes the dialog.
            allarrimage.add(guide_move_move);
            allarrimage.add(guide_move_music);
            allarrimage.add(guide_move_control);
            allarrimage.add(guide_move_app);
            allarrimage.add(guide_move_user);
            allarrimage.add(guide_move_search);
            allarrimage.add(guide_move_mode);
            allarrimage.add(guide_move_like);
            allarrimage.add(guide_move_history);
            showDialog(dialog, view);
        }
    }

    public void musicGuide() {
        current_key="";
        allarrimage.clear();
        boolean isfirst = sp.getBoolean(KEY_FIRST_MUSIC);
        if (!isfirst) {
            current = 1;
            final Dialog dialog = new Dialog(context, R.style.Dialog_FullScreen);
            View view = View.inflate(context, R.layout.guide_music, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myOnclick(dialog, KEY_FIRST_MUSIC);
                }
            });
            guide_music_mode = (ImageView) view.findViewById(R.id.guide_music_mode);
            guide_music_music = (ImageView) view.findViewById(R.id.guide_music_music);
            guide_music_diantai = (ImageView) view.findViewById(R.id.guide_music_diantai);
            allarrimage.add(guide_music_mode);
            allarrimage.add(guide_music_music);
            allarrimage.add(guide_music_diantai);
            showDialog(dialog, view);
        }
    }

    public void userGuide() {
        current_key=KEY_FIRST_USER;
        allarrimage.clear();
        boolean isfirst = sp.getBoolean(KEY_FIRST_USER);
        if (!isfirst) {
            current = 1;
            final Dialog dialog = new Dialog(context, R.style.Dialog_FullScreen);
            View view = View.inflate(context, R.layout.guide_user, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myOnclick(dialog, KEY_FIRST_USER);
                }
            });
            guide_user_info = (ImageView) view.findViewById(R.id.guide_user_info);
            guide_user_hight_auange = (ImageView) view.findViewById(R.id.guide_user_hight_auange);
            guide_user_auto_auange = (ImageView) view.findViewById(R.id.guide_user_auto_auange);
            guide_user_sound_master = (ImageView) view.findViewById(R.id.guide_user_sound_master);
            allarrimage.add(guide_user_info);
            allarrimage.add(guide_user_hight_auange);
            allarrimage.add(guide_user_auto_auange);
            allarrimage.add(guide_user_sound_master);
            showDialog(dialog, view);
        }
    }

    public void autoAuangeGuide() {
        current_key="";
        allarrimage.clear();
        boolean isfirst = sp.getBoolean(KEY_FIRST_AUTO);
        if (!isfirst) {
            current = 1;
            final Dialog dialog = new Dialog(context, R.style.Dialog_FullScreen);
            View view = View.inflate(context, R.layout.guide_auto_auange, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myOnclick(dialog, KEY_FIRST_AUTO);
                }
            });
            guide_auto_auange = (ImageView) view.findViewById(R.id.guide_auto_auange);
            // With a single image, the first tap has current 1 equal to the size, so it closes the
            // dialog at once.
            allarrimage.add(guide_auto_auange);
            showDialog(dialog, view);
        }
    }

    public void hightAuangeGuide() {
        current_key="";
        allarrimage.clear();
        boolean isfirst = sp.getBoolean(KEY_FIRST_HIGHT);
        if (!isfirst) {
            current = 1;
            final Dialog dialog = new Dialog(context, R.style.Dialog_FullScreen);
            View view = View.inflate(context, R.layout.guide_hight_auange, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myOnclick(dialog, KEY_FIRST_HIGHT);
                }
            });
            guide_hight_auange_set = (ImageView) view.findViewById(R.id.guide_hight_auange_set);
            guide_hight_auange_default = (ImageView) view.findViewById(R.id.guide_hight_auange_default);
            allarrimage.add(guide_hight_auange_set);
            allarrimage.add(guide_hight_auange_default);
            showDialog(dialog, view);
        }
    }

    /**
     * Trace for three images (musicGuide): current 1 shows image 1 and hides 0, current 2 shows
     * image 2 and hides 1, and current 3 equals the size and closes the dialog. Current then
     * becomes 4 and, with the list cleared, later taps do nothing.
     */
    void myOnclick(Dialog dialog, String key){
        if (current<=allarrimage.size()){
            if (current==0){
                allarrimage.get(0).setVisibility(View.VISIBLE);
                }
                else if (current>0&&current<allarrimage.size()){
                    // In the user guide, when AutoMuteUtils.phoneClass is set and getIs_config()
                    // returns 0, the first tap hides images 0 and 1 together, so the second hint
                    // is never shown and the next tap reveals image 2.
                    if (current_key.equals(KEY_FIRST_USER)&&current==1){
                        if (AutoMuteUtils.phoneClass!=null&&AutoMuteUtils.phoneClass.getIs_config()==0){
                            allarrimage.get(current).setVisibility(View.INVISIBLE);
                            allarrimage.get(current - 1).setVisibility(View.INVISIBLE);
                        }else {
                            allarrimage.get(current).setVisibility(View.VISIBLE);
                            allarrimage.get(current - 1).setVisibility(View.INVISIBLE);
                        }
                    }else {
                        allarrimage.get(current).setVisibility(View.VISIBLE);
                        allarrimage.get(current - 1).setVisibility(View.INVISIBLE);
                    }

                }
                else {
                    // Reached when current equals the list size, that is, one tap after the last
                    // image appeared.
                    dialog.dismiss();
                    allarrimage.clear();
                    // Because the flag is stored only here, the guide shows again on later calls
                    // until the user taps through it completely.
                    sp.saveBoolean(key, true);
                }
                // Runs after every handled tap, including the closing one, which pushes current
                // past the size.
                current++;
            }
    }


    void showDialog(Dialog dialog, View view){
        // Reveals the first hint before the dialog opens; an empty list shows only the layout.
        if (allarrimage.size()>0)
            allarrimage.get(0).setVisibility(View.VISIBLE);
        view.bringToFront();
        dialog.setContentView(view);
        Window win = dialog.getWindow();
        // Zero padding on the decor view together with MATCH_PARENT sizing makes the overlay fill
        // the whole window.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        // The back key and outside touches cannot close it, so the tap sequence is the only way
        // out.
        dialog.setCancelable(false);
        dialog.show();
    }
}
