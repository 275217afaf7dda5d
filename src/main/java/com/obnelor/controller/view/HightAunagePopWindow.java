/*
 * Implements a popup for picking a dB value with up and down buttons, kept between the given min
 * and max and shown as "<n>dB". The caller passes in the value, an index, a seek bar, a layout and
 * a text view. Getters hand these back, so the confirm listener can read the chosen value and know
 * which control it belongs to. Opening the popup dims the host activity's window. The cancel
 * button and the dismiss listener both restore full opacity.
 */
package com.obnelor.controller.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnelor.controller.R;

/**
 * Handles only the up and down buttons itself. Confirm goes to the caller's listener, and cancel
 * has its own listener.
 */
public class HightAunagePopWindow extends PopupWindow implements
        View.OnClickListener {
    //定义视图 和上下文
    View mView;
    Activity context;

    //类型
    int type = 1;

    //最大和最小值
    int max = 0, min = 0,current = 0;

    //进度条等
    int index;
    VerticalSeekBar seekbar;
    LinearLayout linearLayout;
    TextView txt,hightpop_title,hightpop_down,hightpop_up,hightpop_txt;
    TextView hightpop_no,hightpop_yes;
    //构造函数
    public HightAunagePopWindow(Activity context, OnClickListener listener,int max,int min,int current,
                           String title,int index,VerticalSeekBar seekbar,LinearLayout linearLayout,TextView txt) {
        super();
        this.max = max;this.min = min;
        this.current = current;
        this.context = context;
        this.index = index;
        this.seekbar = seekbar;
        this.linearLayout = linearLayout;
        this.txt = txt;
        //视图
        mView = LayoutInflater.from(context).inflate(R.layout.hight_aunage_popwindow_tuning, null);

        hightpop_title = (TextView) mView.findViewById(R.id.hightpop_title);
        hightpop_down = (TextView) mView.findViewById(R.id.hightpop_down);
        hightpop_up = (TextView) mView.findViewById(R.id.hightpop_up);
        hightpop_txt = (TextView) mView.findViewById(R.id.hightpop_txt);
        hightpop_no = (TextView) mView.findViewById(R.id.hightpop_no);
        hightpop_yes = (TextView) mView.findViewById(R.id.hightpop_yes);

        hightpop_title.setText(title);
        hightpop_txt.setText(current+"dB");

        hightpop_up.setOnClickListener(this);
        hightpop_down.setOnClickListener(this);

        hightpop_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                backgroundAlpha(1f);
            }
        });

        // The confirm button runs the caller's listener only. This class does not dismiss the
        // popup on confirm, so that listener reads getCurrent and the other getters and closes the
        // popup itself.
        hightpop_yes.setOnClickListener(listener);
        setContentView(mView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimationBottomFade);
        new ColorDrawable(0xB0000000);
        // The window is dimmed when the popup is constructed, not when it is shown.
        // popupDismissListener sets alpha back to 1.
        backgroundAlpha(0.5f);
        setOnDismissListener(new popupDismissListener());


    }

    public  int getCurrent(){
        return  current;
    }
    public  int getIndex(){return this.index;}
    public  VerticalSeekBar getSeekBar(){ return  seekbar;}
    public  LinearLayout getLinearLayout(){return linearLayout;}
    public  TextView getTxtdb(){return txt;}

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // lp.alpha changes the opacity of the whole activity window, from 0 (invisible) to 1
        // (opaque).
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().setAttributes(lp);

    }
    class popupDismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hightpop_down:
                // Each press moves the value by 1 dB and stops at the bounds. For example, with
                // min 0, max 3 and current 3, up does nothing and down shows "2dB".
                if (current > min) {
                    current--;
                    hightpop_txt.setText(current+"dB");
                }
                break;
            case R.id.hightpop_up:
                if (current < max) {
                    current++;
                    hightpop_txt.setText(current+"dB");
                }
                break;
        }

    }

}
