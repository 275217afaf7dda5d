/*
 * Builds the "more" popup of the control screen. The constructor inflates the layout and finds its
 * sections. It sends clicks on every action button to the one listener the caller passes in, and
 * uses selectPage to choose whether the music section shows. The popup fills the screen width,
 * sizes its height to its content and takes focus. A getter exposes the like icon so the caller
 * can update it after it is created.
 */
package com.obnelor.controller.fragment.webfragment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obnelor.controller.R;

public class ControlMorePopupWindow extends PopupWindow {

    /**
     * control_music_page and control_control_page are the two sections switched by selectPage; the
     * other layouts are only kept as references.
     */
    LinearLayout control_music_page;
    LinearLayout control_control_page;
    LinearLayout control_mic_switch;
    LinearLayout control_ball;
    LinearLayout mic_up,mic_down;

    ImageView id_control_music_like_image;

    View view;
    Context context;
    int selectPage;

    /**
     * selectPage 0 shows only the control section and 1 shows both; any other value leaves both
     * sections as the layout defines them.
     */
    public ControlMorePopupWindow(Activity context, int selectPage, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.selectPage = selectPage;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The popup has no parent view to attach to, so the layout is inflated with a null root.
        view = inflater.inflate(R.layout.control_control_more, null);
        control_music_page = (LinearLayout) view.findViewById(R.id.control_music_page);
        control_control_page = (LinearLayout) view.findViewById(R.id.control_control_page);
        control_mic_switch = (LinearLayout) view.findViewById(R.id.id_control_mic);
        control_ball = (LinearLayout) view.findViewById(R.id.id_control_control_clear);
        id_control_music_like_image= (ImageView) view.findViewById(R.id.id_control_music_like_image);
        mic_up= (LinearLayout) view.findViewById(R.id.id_mic_up);
        mic_down= (LinearLayout) view.findViewById(R.id.id_mic_down);
        // All nine buttons share one listener, so it must tell them apart by view id.
        view.findViewById(R.id.id_control_control_two_five).setOnClickListener(onClickListener);
        view.findViewById(R.id.id_control_control_hdmi).setOnClickListener(onClickListener);
        view.findViewById(R.id.id_control_control_soundmaster).setOnClickListener(onClickListener);
        view.findViewById(R.id.id_control_control_clear).setOnClickListener(onClickListener);
        view.findViewById(R.id.id_control_music_like).setOnClickListener(onClickListener);
        view.findViewById(R.id.id_control_music_share).setOnClickListener(onClickListener);
        view.findViewById(R.id.id_control_mic).setOnClickListener(onClickListener);
        view.findViewById(R.id.id_mic_up).setOnClickListener(onClickListener);
        view.findViewById(R.id.id_mic_down).setOnClickListener(onClickListener);
        // Both branches set the control section to VISIBLE; only the music section differs between
        // page 0 and page 1.
        if (selectPage == 0) {
            control_control_page.setVisibility(View.VISIBLE);
            control_music_page.setVisibility(View.GONE);
        } else if (selectPage == 1) {
            control_control_page.setVisibility(View.VISIBLE);
            control_music_page.setVisibility(View.VISIBLE);
        }
        setContentView(view);
        // FILL_PARENT is the older name for MATCH_PARENT, so the popup spans the full width.
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup receives key events, such as back, before the activity beneath it
        // does.
        setFocusable(true);

        setAnimationStyle(R.style.WifiPopuwindowDialog);
    }



    /**
     * The like icon is exposed so code outside the popup can change it after a like click.
     */
    public ImageView getId_control_music_like_image(){
        return id_control_music_like_image;
    }

}
