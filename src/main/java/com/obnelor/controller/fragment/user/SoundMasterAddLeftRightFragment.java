/*
 * Shows an equalizer page with 8 or 10 bands, chosen by the mode in the fragment arguments, and
 * draws a curve through the bar positions. initView binds the views, attaches a touch listener to
 * each visible bar and resets the dB labels. Two delayed posts then run in order: the first (30
 * ms) restores saved band values, and the second (60 ms) measures the laid-out bars to build the
 * curve points. On each release, SeekBarOnTouchListener turns the bar's progress into a dB value,
 * then updates the label, the matching curve point and the MyApp channel maps, and sends a JSON
 * adjustment through JSON_put. The curve list, dbArr and currentIndx are fragment state shared by
 * all of these paths.
 */
package com.obnelor.controller.fragment.user;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.HightTunage;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.SoundSelfBean;
import com.obnelor.controller.entity.XYBean;
import com.obnelor.controller.utils.AppUtil;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.view.LineView;
import com.obnelor.controller.view.VerticalSeekBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mode 3 uses eight bands, str_super_bass keys, the LFE saved entry and the CH_LFE map. Modes 1, 2
 * and 4 use ten bands, AppUtil.str keys and the centre, left/right or surround entries and maps.
 */
public class SoundMasterAddLeftRightFragment extends BaseFragment {

    /**
     * Per-band containers; a container's left edge plus its bar's left edge and half the bar width
     * gives that band's curve x.
     */
    private LinearLayout metalfragment_llt1, metalfragment_llt2, metalfragment_llt3, metalfragment_llt4, metalfragment_llt5,
    metalfragment_llt6, metalfragment_llt7, metalfragment_llt8, metalfragment_llt9, metalfragment_llt10;

    LineView sounds_eq_line;
    private VerticalSeekBar
            sounds_eq_seekbar_1,
            sounds_eq_seekbar_2,
            sounds_eq_seekbar_3,
            sounds_eq_seekbar_4,
            sounds_eq_seekbar_5,
            sounds_eq_seekbar_6,
            sounds_eq_seekbar_7,
            sounds_eq_seekbar_8,
            sounds_eq_seekbar_9,
            sounds_eq_seekbar_10;

    private TextView sounds_eq_hz_1,
            sounds_eq_hz_2,
            sounds_eq_hz_3,
            sounds_eq_hz_4,
            sounds_eq_hz_5,
            sounds_eq_hz_6,
            sounds_eq_hz_7,
            sounds_eq_hz_8,
            sounds_eq_hz_9,
            sounds_eq_hz_10;

    private TextView sounds_eq_db_1,
            sounds_eq_db_2,
            sounds_eq_db_3,
            sounds_eq_db_4,
            sounds_eq_db_5,
            sounds_eq_db_6,
            sounds_eq_db_7,
            sounds_eq_db_8,
            sounds_eq_db_9,
            sounds_eq_db_10;

    /**
     * Curve points: element 0 is the left start point and element i is band i. In ten-band modes,
     * element 11 is the right end point. The touch listener replaces points by band number, so
     * this order must hold.
     */
    List<XYBean> xybeenList = new ArrayList<>();

    /**
     * Mode read from the "currentModel" argument; 3 selects the eight-band layout, while 1, 2 and
     * 4 pick which saved entry and channel maps are used.
     */
    int currentIndx = 0;
    /**
     * Saved entry passed as "data"; when it is null, setHightData restores nothing.
     */
    SoundSelfBean.ListBean updateBean;

    /**
     * Label text per band, slot i-1 for band i; each release overwrites one slot, and reCoverData
     * writes the slots to the labels.
     */
    private String dbArr[] = {
            "0db",
            "0db",
            "0db",
            "0db",
            "0db",
            "0db",
            "0db",
            "0db",
            "0db",
            "0db"};


    /**
     * False until the first delayed initData run has built the curve; a later run only redraws the
     * existing points instead of appending a second set.
     */
    private boolean falg = false;

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_sound_add_left_right;
    }

    @Override
    protected void initViewed() {
        // Both posts go to the same looper with delays of 30 ms and 60 ms, so saved progress
        // values are applied before setStart measures the bars and reads their progress.
        setHightData();
        initData();
    }

    //等布局完成后进行曲线计算
    void initData() {
        // The first run calls setStart, which appends every point; setting falg first keeps a
        // later run from appending them again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (falg) {
                    sounds_eq_line.setVisibility(View.VISIBLE);
                    sounds_eq_line.setXy_been(xybeenList);
                    sounds_eq_line.invalidate();
                } else {
                    falg = true;
                    setStart();
                }
            }
        }, 60);
    }

    /**
     * These accessors return the bound views, which stay null until initView has run.
     */
    public VerticalSeekBar getSounds_eq_seekbar_1() {
        return sounds_eq_seekbar_1;
    }

    public VerticalSeekBar getSounds_eq_seekbar_2() {
        return sounds_eq_seekbar_2;
    }

    public VerticalSeekBar getSounds_eq_seekbar_3() {
        return sounds_eq_seekbar_3;
    }

    public VerticalSeekBar getSounds_eq_seekbar_4() {
        return sounds_eq_seekbar_4;
    }

    public VerticalSeekBar getSounds_eq_seekbar_5() {
        return sounds_eq_seekbar_5;
    }

    public VerticalSeekBar getSounds_eq_seekbar_6() {
        return sounds_eq_seekbar_6;
    }

    public VerticalSeekBar getSounds_eq_seekbar_7() {
        return sounds_eq_seekbar_7;
    }

    public VerticalSeekBar getSounds_eq_seekbar_8() {
        return sounds_eq_seekbar_8;
    }

    public VerticalSeekBar getSounds_eq_seekbar_9() {
        return sounds_eq_seekbar_9;
    }

    public VerticalSeekBar getSounds_eq_seekbar_10() {
        return sounds_eq_seekbar_10;
    }

    public TextView getSounds_eq_hz_1() {
        return sounds_eq_hz_1;
    }

    public TextView getSounds_eq_hz_2() {
        return sounds_eq_hz_2;
    }

    public TextView getSounds_eq_hz_3() {
        return sounds_eq_hz_3;
    }

    public TextView getSounds_eq_hz_4() {
        return sounds_eq_hz_4;
    }

    public TextView getSounds_eq_hz_5() {
        return sounds_eq_hz_5;
    }

    public TextView getSounds_eq_hz_6() {
        return sounds_eq_hz_6;
    }

    public TextView getSounds_eq_hz_7() {
        return sounds_eq_hz_7;
    }

    public TextView getSounds_eq_hz_8() {
        return sounds_eq_hz_8;
    }

    public TextView getSounds_eq_hz_9() {
        return sounds_eq_hz_9;
    }

    public TextView getSounds_eq_hz_10() {
        return sounds_eq_hz_10;
    }

    public TextView getSounds_eq_db_1() {
        return sounds_eq_db_1;
    }

    public TextView getSounds_eq_db_2() {
        return sounds_eq_db_2;
    }

    public TextView getSounds_eq_db_3() {
        return sounds_eq_db_3;
    }

    public TextView getSounds_eq_db_4() {
        return sounds_eq_db_4;
    }

    public TextView getSounds_eq_db_5() {
        return sounds_eq_db_5;
    }

    public TextView getSounds_eq_db_6() {
        return sounds_eq_db_6;
    }

    public TextView getSounds_eq_db_7() {
        return sounds_eq_db_7;
    }

    public TextView getSounds_eq_db_8() {
        return sounds_eq_db_8;
    }

    public TextView getSounds_eq_db_9() {
        return sounds_eq_db_9;
    }

    public TextView getSounds_eq_db_10() {
        return sounds_eq_db_10;
    }

    @Override
    protected void initView() {

        sounds_eq_line = (LineView) mView.findViewById(R.id.sounds_eq_line);

        sounds_eq_seekbar_1 = (VerticalSeekBar) mView.findViewById(R.id.sounds_eq_seekbar_1);
        sounds_eq_seekbar_2 = (VerticalSeekBar) mView.findViewById(R.id.sounds_eq_seekbar_2);
        sounds_eq_seekbar_3 = (VerticalSeekBar) mView.findViewById(R.id.sounds_eq_seekbar_3);
        sounds_eq_seekbar_4 = (VerticalSeekBar) mView.findViewById(R.id.sounds_eq_seekbar_4);
        sounds_eq_seekbar_5 = (VerticalSeekBar) mView.findViewById(R.id.sounds_eq_seekbar_5);
        sounds_eq_seekbar_6 = (VerticalSeekBar) mView.findViewById(R.id.sounds_eq_seekbar_6);
        sounds_eq_seekbar_7 = (VerticalSeekBar) mView.findViewById(R.id.sounds_eq_seekbar_7);
        sounds_eq_seekbar_8 = (VerticalSeekBar) mView.findViewById(R.id.sounds_eq_seekbar_8);
        sounds_eq_seekbar_9 = (VerticalSeekBar) mView.findViewById(R.id.sounds_eq_seekbar_9);
        sounds_eq_seekbar_10 = (VerticalSeekBar) mView.findViewById(R.id.sounds_eq_seekbar_10);

        sounds_eq_hz_1 = (TextView) mView.findViewById(R.id.sounds_eq_hz_1);
        sounds_eq_hz_2 = (TextView) mView.findViewById(R.id.sounds_eq_hz_2);
        sounds_eq_hz_3 = (TextView) mView.findViewById(R.id.sounds_eq_hz_3);
        sounds_eq_hz_4 = (TextView) mView.findViewById(R.id.sounds_eq_hz_4);
        sounds_eq_hz_5 = (TextView) mView.findViewById(R.id.sounds_eq_hz_5);
        sounds_eq_hz_6 = (TextView) mView.findViewById(R.id.sounds_eq_hz_6);
        sounds_eq_hz_7 = (TextView) mView.findViewById(R.id.sounds_eq_hz_7);
        sounds_eq_hz_8 = (TextView) mView.findViewById(R.id.sounds_eq_hz_8);
        sounds_eq_hz_9 = (TextView) mView.findViewById(R.id.sounds_eq_hz_9);
        sounds_eq_hz_10 = (TextView) mView.findViewById(R.id.sounds_eq_hz_10);

        sounds_eq_db_1 = (TextView) mView.findViewById(R.id.sounds_eq_db_1);
        sounds_eq_db_2 = (TextView) mView.findViewById(R.id.sounds_eq_db_2);
        sounds_eq_db_3 = (TextView) mView.findViewById(R.id.sounds_eq_db_3);
        sounds_eq_db_4 = (TextView) mView.findViewById(R.id.sounds_eq_db_4);
        sounds_eq_db_5 = (TextView) mView.findViewById(R.id.sounds_eq_db_5);
        sounds_eq_db_6 = (TextView) mView.findViewById(R.id.sounds_eq_db_6);
        sounds_eq_db_7 = (TextView) mView.findViewById(R.id.sounds_eq_db_7);
        sounds_eq_db_8 = (TextView) mView.findViewById(R.id.sounds_eq_db_8);
        sounds_eq_db_9 = (TextView) mView.findViewById(R.id.sounds_eq_db_9);
        sounds_eq_db_10 = (TextView) mView.findViewById(R.id.sounds_eq_db_10);

        metalfragment_llt1 = (LinearLayout) mView.findViewById(R.id.metalfragment_llt1);
        metalfragment_llt2 = (LinearLayout) mView.findViewById(R.id.metalfragment_llt2);
        metalfragment_llt3 = (LinearLayout) mView.findViewById(R.id.metalfragment_llt3);
        metalfragment_llt4 = (LinearLayout) mView.findViewById(R.id.metalfragment_llt4);
        metalfragment_llt5 = (LinearLayout) mView.findViewById(R.id.metalfragment_llt5);
        metalfragment_llt6 = (LinearLayout) mView.findViewById(R.id.metalfragment_llt6);
        metalfragment_llt7 = (LinearLayout) mView.findViewById(R.id.metalfragment_llt7);
        metalfragment_llt8 = (LinearLayout) mView.findViewById(R.id.metalfragment_llt8);
        metalfragment_llt9 = (LinearLayout) mView.findViewById(R.id.metalfragment_llt9);
        metalfragment_llt10 = (LinearLayout) mView.findViewById(R.id.metalfragment_llt10);


        //给SeekBar设置事件
        sounds_eq_seekbar_1.setOnTouchListener(new SeekBarOnTouchListener(sounds_eq_db_1, metalfragment_llt1, 1,sounds_eq_seekbar_1));
        sounds_eq_seekbar_2.setOnTouchListener(new SeekBarOnTouchListener(sounds_eq_db_2, metalfragment_llt2, 2,sounds_eq_seekbar_2));
        sounds_eq_seekbar_3.setOnTouchListener(new SeekBarOnTouchListener(sounds_eq_db_3, metalfragment_llt3, 3,sounds_eq_seekbar_3));
        sounds_eq_seekbar_4.setOnTouchListener(new SeekBarOnTouchListener(sounds_eq_db_4, metalfragment_llt4, 4,sounds_eq_seekbar_4));
        sounds_eq_seekbar_5.setOnTouchListener(new SeekBarOnTouchListener(sounds_eq_db_5, metalfragment_llt5, 5,sounds_eq_seekbar_5));
        sounds_eq_seekbar_6.setOnTouchListener(new SeekBarOnTouchListener(sounds_eq_db_6, metalfragment_llt6, 6,sounds_eq_seekbar_6));
        sounds_eq_seekbar_7.setOnTouchListener(new SeekBarOnTouchListener(sounds_eq_db_7, metalfragment_llt7, 7,sounds_eq_seekbar_7));
        sounds_eq_seekbar_8.setOnTouchListener(new SeekBarOnTouchListener(sounds_eq_db_8, metalfragment_llt8, 8,sounds_eq_seekbar_8));
        //获取选择的模式
        currentIndx = getArguments().getInt("currentModel");
        // Both arguments are read from the bundle, so the fragment must be created with one;
        // getArguments() returns null otherwise.
        updateBean = (SoundSelfBean.ListBean) getArguments().getSerializable("data");
        // In mode 3, bars 9 and 10 are hidden and get no listener, so only bands 1 to 8 can reach
        // the dB, curve and JSON code.
        if (currentIndx == 3) {
            metalfragment_llt9.setVisibility(View.GONE);
            metalfragment_llt10.setVisibility(View.GONE);
        } else {
            metalfragment_llt9.setVisibility(View.VISIBLE);
            metalfragment_llt10.setVisibility(View.VISIBLE);
            // Band numbers 9 and 10 map to dbArr slots 8 and 9 and to curve points 9 and 10.
            sounds_eq_seekbar_9.setOnTouchListener(new SeekBarOnTouchListener(sounds_eq_db_9, metalfragment_llt9, 9,
                    sounds_eq_seekbar_9));
            sounds_eq_seekbar_10.setOnTouchListener(new SeekBarOnTouchListener(sounds_eq_db_10, metalfragment_llt10, 10,
                    sounds_eq_seekbar_10));
        }


        //给父类设置滚动交互

        ViewGroup hsc = (ViewGroup) mView.findViewById(R.id.sounds_eq_hs);

        sounds_eq_seekbar_1.setParentScrollView(hsc);
        sounds_eq_seekbar_2.setParentScrollView(hsc);
        sounds_eq_seekbar_3.setParentScrollView(hsc);
        sounds_eq_seekbar_4.setParentScrollView(hsc);
        sounds_eq_seekbar_5.setParentScrollView(hsc);
        sounds_eq_seekbar_6.setParentScrollView(hsc);
        sounds_eq_seekbar_7.setParentScrollView(hsc);
        sounds_eq_seekbar_8.setParentScrollView(hsc);
        // Bars hidden in mode 3 are not registered with the scroll container.
        if (currentIndx != 3) {
            sounds_eq_seekbar_9.setParentScrollView(hsc);
            sounds_eq_seekbar_10.setParentScrollView(hsc);
        }
        // Runs at once, before the 30 ms setHightData post fires, so any saved entry restored
        // later overwrites these label texts.
        reCoverData();
    }

    void setHightData() {
        // The runnable reads currentIndx and updateBean when it runs, not when it is posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //根据选择的模式设置显示
                if (currentIndx == 3) {
                    metalfragment_llt9.setVisibility(View.GONE);
                    metalfragment_llt10.setVisibility(View.GONE);
                    // Only mode 3 replaces the eight frequency captions with string resources;
                    // other modes keep the captions from the layout.
                    sounds_eq_hz_1.setText(R.string.lianji_1_1);
                    sounds_eq_hz_2.setText(R.string.lianji_2_1);
                    sounds_eq_hz_3.setText(R.string.lianji_3_1);
                    sounds_eq_hz_4.setText(R.string.lianji_4_1);
                    sounds_eq_hz_5.setText(R.string.lianji_5_1);
                    sounds_eq_hz_6.setText(R.string.lianji_6_1);
                    sounds_eq_hz_7.setText(R.string.lianji_7_1);
                    sounds_eq_hz_8.setText(R.string.lianji_8_1);
                } else {
                    metalfragment_llt9.setVisibility(View.VISIBLE);
                    metalfragment_llt10.setVisibility(View.VISIBLE);
                }

                //重新设置保存的数据...............
                if (updateBean != null && SoundMasterAddFragment.mapUpdate.size() > 0)
                    if (currentIndx == 3) {
                        // Mode 3 reads the LFE entry, whose eight fields feed bands 1 to 8 in
                        // ascending order. A missing entry leaves labels and bars as they are.
                        HightTunage.EqBean bean = SoundMasterAddFragment.mapUpdate.get(SoundMasterAddFragment.key_CH_LFE);
                        if (bean != null) {
                            sounds_eq_db_1.setText(bean.getValue31());
                            sounds_eq_db_2.setText(bean.getValue40());
                            sounds_eq_db_3.setText(bean.getValue50());
                            sounds_eq_db_4.setText(bean.getValue63());
                            sounds_eq_db_5.setText(bean.getValue80());
                            sounds_eq_db_6.setText(bean.getValue100());
                            sounds_eq_db_7.setText(bean.getValue125());
                            sounds_eq_db_8.setText(bean.getValue160());
                            //设置进度
                            sounds_eq_seekbar_1.setProgress((int) ((Integer.valueOf(bean.getValue31()) + 20) / 40.0f * 200));
                            // Saved values are integer strings; (v + 20) / 40 * 200 maps -20..20
                            // onto 0..200. For example, v = 5 gives 25 / 40 * 200 = 125, and v =
                            // -20 gives 0. A non-numeric string makes Integer.valueOf throw
                            // NumberFormatException.
                            sounds_eq_seekbar_2.setProgress((int) ((Integer.valueOf(bean.getValue40()) + 20) / 40.0f * 200));
                            sounds_eq_seekbar_3.setProgress((int) ((Integer.valueOf(bean.getValue50()) + 20) / 40.0f * 200));
                            sounds_eq_seekbar_4.setProgress((int) ((Integer.valueOf(bean.getValue63()) + 20) / 40.0f * 200));
                            sounds_eq_seekbar_5.setProgress((int) ((Integer.valueOf(bean.getValue80()) + 20) / 40.0f * 200));
                            sounds_eq_seekbar_6.setProgress((int) ((Integer.valueOf(bean.getValue100()) + 20) / 40.0f * 200));
                            sounds_eq_seekbar_7.setProgress((int) ((Integer.valueOf(bean.getValue125()) + 20) / 40.0f * 200));
                            sounds_eq_seekbar_8.setProgress((int) ((Integer.valueOf(bean.getValue160()) + 20) / 40.0f * 200));
                        }
                    } else {
                        // Mode 2 selects the left/right entry, mode 4 the surround entry and mode
                        // 1 the centre entry; any other mode leaves LR_bean null, so nothing is
                        // restored.
                        HightTunage.EqBean LR_bean = null;
                        if (currentIndx == 2){//左右
                            LR_bean = SoundMasterAddFragment.mapUpdate.get(SoundMasterAddFragment.key_CH_R_L);
                        }else if(currentIndx == 4){//环绕
                            LR_bean = SoundMasterAddFragment.mapUpdate.get(SoundMasterAddFragment.key_CH_SR_L);
                        }else if(currentIndx == 1){//中置
                            LR_bean = SoundMasterAddFragment.mapUpdate.get(SoundMasterAddFragment.key_CH_C);
                        }

                        if (LR_bean != null) {
                            sounds_eq_db_1.setText(LR_bean.getValue125());
                            sounds_eq_db_2.setText(LR_bean.getValue250());
                            sounds_eq_db_3.setText(LR_bean.getValue500());
                            sounds_eq_db_4.setText(LR_bean.getValue700());
                            sounds_eq_db_5.setText(LR_bean.getValue1000());
                            sounds_eq_db_6.setText(LR_bean.getValue1400());
                            sounds_eq_db_7.setText(LR_bean.getValue2000());
                            sounds_eq_db_8.setText(LR_bean.getValue4000());
                            sounds_eq_db_9.setText(LR_bean.getValue8000());
                            sounds_eq_db_10.setText(LR_bean.getValue16000());

                            // Same mapping as in mode 3, applied to the ten fields from 125 up to
                            // 16000 in band order.
                            sounds_eq_seekbar_1.setProgress((int) ((Integer.valueOf(LR_bean.getValue125()) + 20) / 40.0f * 200));
                            sounds_eq_seekbar_2.setProgress((int) ((Integer.valueOf(LR_bean.getValue250()) + 20) / 40.0f * 200));
                            sounds_eq_seekbar_3.setProgress((int) ((Integer.valueOf(LR_bean.getValue500()) + 20) / 40.0f * 200));
                            sounds_eq_seekbar_4.setProgress((int) ((Integer.valueOf(LR_bean.getValue700()) + 20) / 40.0f * 200));
                            sounds_eq_seekbar_5.setProgress((int) ((Integer.valueOf(LR_bean.getValue1000()) + 20) / 40.0f * 200));
                            sounds_eq_seekbar_6.setProgress((int) ((Integer.valueOf(LR_bean.getValue1400()) + 20) / 40.0f * 200));
                            sounds_eq_seekbar_7.setProgress((int) ((Integer.valueOf(LR_bean.getValue2000()) + 20) / 40.0f * 200));
                            sounds_eq_seekbar_8.setProgress((int) ((Integer.valueOf(LR_bean.getValue4000()) + 20) / 40.0f * 200));
                            sounds_eq_seekbar_9.setProgress((int) ((Integer.valueOf(LR_bean.getValue8000()) + 20) / 40.0f * 200));
                            sounds_eq_seekbar_10.setProgress((int) ((Integer.valueOf(LR_bean.getValue16000()) + 20) / 40.0f * 200));
                        }
                    }
            }
        }, 30);
    }

    /**
     * Builds the curve by appending, so it must run once, after layout and after progress is
     * restored. A second call would leave the earlier points at the front, where the listener's
     * index-based replacement would still land.
     */
    private void setStart() {
        //设置起点
        int sy = (sounds_eq_seekbar_1.getPaddingTop() + sounds_eq_seekbar_1.getHeight() / 2);

        // The start point sits at the left edge, halfway down the first bar (top padding plus half
        // its height).
        XYBean xyBean = new XYBean(0, sy);
        xybeenList.add(xyBean);
        // Centre of bar 1 in the row's coordinates: container left plus bar left plus half the bar
        // width.
        int ex = metalfragment_llt1.getLeft() + sounds_eq_seekbar_1.getLeft() + sounds_eq_seekbar_1.getWidth() / 2;
        // y = top padding + height / max * (max - progress), so full progress gives the top and
        // zero gives the bottom. With height 400, max 200 and progress 125: padding + 2 * 75 =
        // padding + 150.
        int ey = (int) (sounds_eq_seekbar_1.getPaddingTop() + sounds_eq_seekbar_1.getHeight() / (float) sounds_eq_seekbar_1.getMax() *
                (sounds_eq_seekbar_1.getMax() - sounds_eq_seekbar_1.getProgress()));
        XYBean xyBean_1 = new XYBean(ex, ey);
        xybeenList.add(xyBean_1);
        int ex_2 = metalfragment_llt2.getLeft() + sounds_eq_seekbar_2.getLeft() + sounds_eq_seekbar_2.getWidth() / 2;
        int ey_2 = (int) (sounds_eq_seekbar_2.getPaddingTop() + sounds_eq_seekbar_2.getHeight() / (float) sounds_eq_seekbar_2.getMax() *
                (sounds_eq_seekbar_2.getMax() - sounds_eq_seekbar_2.getProgress()));
        XYBean xyBean_2 = new XYBean(ex_2, ey_2);
        xybeenList.add(xyBean_2);
        int ex_3 = metalfragment_llt3.getLeft() + sounds_eq_seekbar_3.getLeft() + sounds_eq_seekbar_3.getWidth() / 2;
        int ey_3 = (int) (sounds_eq_seekbar_3.getPaddingTop() + sounds_eq_seekbar_3.getHeight() / (float) sounds_eq_seekbar_3.getMax() *
                (sounds_eq_seekbar_3.getMax() - sounds_eq_seekbar_3.getProgress()));
        XYBean xyBean_3 = new XYBean(ex_3, ey_3);
        xybeenList.add(xyBean_3);
        int ex_4 = metalfragment_llt4.getLeft() + sounds_eq_seekbar_4.getLeft() + sounds_eq_seekbar_4.getWidth() / 2;
        int ey_4 = (int) (sounds_eq_seekbar_4.getPaddingTop() + sounds_eq_seekbar_4.getHeight() / (float) sounds_eq_seekbar_4.getMax() *
                (sounds_eq_seekbar_4.getMax() - sounds_eq_seekbar_4.getProgress()));
        XYBean xyBean_4 = new XYBean(ex_4, ey_4);
        xybeenList.add(xyBean_4);
        int ex_5 = metalfragment_llt5.getLeft() + sounds_eq_seekbar_5.getLeft() + sounds_eq_seekbar_5.getWidth() / 2;
        int ey_5 = (int) (sounds_eq_seekbar_5.getPaddingTop() + sounds_eq_seekbar_5.getHeight() / (float) sounds_eq_seekbar_5.getMax() *
                (sounds_eq_seekbar_5.getMax() - sounds_eq_seekbar_5.getProgress()));
        XYBean xyBean_5 = new XYBean(ex_5, ey_5);
        xybeenList.add(xyBean_5);
        int ex_6 = metalfragment_llt6.getLeft() + sounds_eq_seekbar_6.getLeft() + sounds_eq_seekbar_6.getWidth() / 2;
        int ey_6 = (int) (sounds_eq_seekbar_6.getPaddingTop() + sounds_eq_seekbar_6.getHeight() / (float) sounds_eq_seekbar_6.getMax() *
                (sounds_eq_seekbar_6.getMax() - sounds_eq_seekbar_6.getProgress()));
        XYBean xyBean_6 = new XYBean(ex_6, ey_6);
        xybeenList.add(xyBean_6);
        int ex_7 = metalfragment_llt7.getLeft() + sounds_eq_seekbar_7.getLeft() + sounds_eq_seekbar_7.getWidth() / 2;
        int ey_7 = (int) (sounds_eq_seekbar_7.getPaddingTop() + sounds_eq_seekbar_7.getHeight() / (float) sounds_eq_seekbar_7.getMax() *
                (sounds_eq_seekbar_7.getMax() - sounds_eq_seekbar_7.getProgress()));
        XYBean xyBean_7 = new XYBean(ex_7, ey_7);
        xybeenList.add(xyBean_7);
        int ex_8 = metalfragment_llt8.getLeft() + sounds_eq_seekbar_8.getLeft() + sounds_eq_seekbar_8.getWidth() / 2;
        int ey_8 = (int) (sounds_eq_seekbar_8.getPaddingTop() + sounds_eq_seekbar_8.getHeight() / (float) sounds_eq_seekbar_8.getMax() *
                (sounds_eq_seekbar_8.getMax() - sounds_eq_seekbar_8.getProgress()));
        XYBean xyBean_8 = new XYBean(ex_8, ey_8);
        xybeenList.add(xyBean_8);
        // Mode 3 stops at band 8 with no end point, so its list holds 9 points; other modes add
        // bands 9 and 10 and an end point, for 12.
        if (currentIndx != 3) {
            int ex_9 = metalfragment_llt9.getLeft() + sounds_eq_seekbar_9.getLeft() + sounds_eq_seekbar_9.getWidth() / 2;
            int ey_9 = (int) (sounds_eq_seekbar_9.getPaddingTop() + sounds_eq_seekbar_9.getHeight() / (float) sounds_eq_seekbar_9.getMax() *
                    (sounds_eq_seekbar_9.getMax() - sounds_eq_seekbar_9.getProgress()));
            XYBean xyBean_9 = new XYBean(ex_9, ey_9);
            xybeenList.add(xyBean_9);
            int ex_10 = metalfragment_llt10.getLeft() + sounds_eq_seekbar_10.getLeft() + sounds_eq_seekbar_10.getWidth() / 2;
            int ey_10 = (int) (sounds_eq_seekbar_10.getPaddingTop() + sounds_eq_seekbar_10.getHeight() / (float) sounds_eq_seekbar_10.getMax() *
                    (sounds_eq_seekbar_10.getMax() - sounds_eq_seekbar_10.getProgress()));
            XYBean xyBean_10 = new XYBean(ex_10, ey_10);
            xybeenList.add(xyBean_10);
            //终点
            int ex_11 = sounds_eq_line.getWidth();
            // The end point lies at the curve view's full width, at the same mid height as the
            // start point.
            int ey_11 = (sounds_eq_seekbar_1.getPaddingTop() + sounds_eq_seekbar_1.getHeight() / 2);
            XYBean xyBean_11 = new XYBean(ex_11, ey_11);
            xybeenList.add(xyBean_11);
        }
        sounds_eq_line.setVisibility(View.VISIBLE);
        sounds_eq_line.setXy_been(xybeenList);
        sounds_eq_line.invalidate();
    }


     /**
      * Copies dbArr into the labels; bands 9 and 10 are skipped in mode 3, where their labels are
      * hidden. The check passes for the fixed ten-slot array, so every index used here exists.
      */
     void reCoverData(){
        if (dbArr != null && dbArr.length > 0){
            sounds_eq_db_1.setText(dbArr[0]);
            sounds_eq_db_2.setText(dbArr[1]);
            sounds_eq_db_3.setText(dbArr[2]);
            sounds_eq_db_4.setText(dbArr[3]);
            sounds_eq_db_5.setText(dbArr[4]);
            sounds_eq_db_6.setText(dbArr[5]);
            sounds_eq_db_7.setText(dbArr[6]);
            sounds_eq_db_8.setText(dbArr[7]);
            if (currentIndx != 3){
                sounds_eq_db_9.setText(dbArr[8]);
                sounds_eq_db_10.setText(dbArr[9]);
            }
        }
    }
    /**
     * 定义SeekBar 触摸事件
     */
    class SeekBarOnTouchListener implements View.OnTouchListener {
        private TextView textview;
        private LinearLayout llt;
        /**
         * Band number from 1: dbArr and the key arrays use index - 1, while the curve list uses
         * index directly because element 0 is the start point.
         */
        private int index;//position
        private VerticalSeekBar seekBar;

        /**
         * @param llt      包含seeksbar的linealayout
         * @param textview 显示音量的textview
         * @param index    SeekBar的Index
         */
        public SeekBarOnTouchListener(TextView textview, LinearLayout llt, int index, VerticalSeekBar seekbar) {
            this.llt = llt;
            this.textview = textview;
            this.index = index;
            this.seekBar = seekbar;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only a release triggers updates. The listener runs before the bar's own
            // onTouchEvent, so the progress read here is the value left by the last move.
            if (event.getAction() == MotionEvent.ACTION_UP) {

                // Integer division truncates toward zero. With max 200 and progress 125, (125 -
                // 100) / 5 = 5 gives "5dB"; progress 97 gives -3 / 5 = 0, so "0dB".
                String dbtxt = ((seekBar.getProgress() - seekBar.getMax() / 2) / 5) + "dB";
                textview.setText(dbtxt);
                dbArr[index - 1] = dbtxt;
                //获取父view的左侧位置 + VerticalSeekBar的距离左侧的位置 + VerticalSeekBar一半的宽度
                int ex = llt.getLeft() + seekBar.getLeft() + seekBar.getWidth() / 2;
                //根据VerticalSeekBar的进度计算纵坐标
                int ey = (int) (seekBar.getPaddingLeft() + (seekBar.getHeight() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / (float) seekBar.getMax() *
                        (seekBar.getMax() - seekBar.getProgress()));
                BLog.e("this", "x:" + ex + "   y:" + ey);
                // Replaces this band's point in place. setStart must have filled the list first,
                // or set() throws IndexOutOfBoundsException when the list has fewer than index + 1
                // elements.
                xybeenList.set(index, new XYBean(ex, ey));
                //刷新曲线
                sounds_eq_line.setXy_been(xybeenList);
                sounds_eq_line.invalidate();


                // The key comes from AppUtil.str_super_bass in mode 3 and from AppUtil.str
                // otherwise, at position index - 1. Those arrays need at least 8 and 10 entries
                // respectively.
                String key = currentIndx == 3?AppUtil.str_super_bass[index - 1]:AppUtil.str[index - 1];
                // Same value as the label, without the suffix: dividing by 5.0f and casting also
                // truncates toward zero, so both agree.
                String progresstr = "" + (int) ((seekBar.getProgress() - seekBar.getMax()/2)/5.0f);
                // Maps are only updated, never extended, so a key missing from a map is skipped.
                // Mode 2 writes the value to both the L and R maps, and mode 4 to both SL and SR.
                if (currentIndx == 1){
                    if (MyApp.CH_C.containsKey(key)){
                        MyApp.CH_C.put(key,progresstr);
                    }
                }else if (currentIndx == 2){
                    if (MyApp.CH_L.containsKey(key)){
                        MyApp.CH_L.put(key,progresstr);
                    }
                    if (MyApp.CH_R.containsKey(key)){
                        MyApp.CH_R.put(key,progresstr);
                    }
                }else if (currentIndx == 3){
                    if (MyApp.CH_LFE.containsKey(key)) MyApp.CH_LFE.put(key,progresstr);
                }else if (currentIndx == 4){
                    if (MyApp.CH_SL.containsKey(key)){
                        MyApp.CH_SL.put(key,progresstr);
                    }
                    if (MyApp.CH_SR.containsKey(key)){
                        MyApp.CH_SR.put(key,progresstr);
                    }
                }

                // Wraps a one-entry object {key: value} with putInAdjust, using the fixed
                // arguments "6", "4" and "2" plus the mode as text, then passes it to putParse. A
                // JSONException is only printed, and the MyApp maps above are already updated by
                // then.
                JSONObject object = new JSONObject();
                try {
                    object.put(currentIndx == 3?AppUtil.str_super_bass[index - 1]:AppUtil.str[index - 1],""+(int) ((seekBar.getProgress()
                            - seekBar.getMax()/2)/5.0f));
                    JSONObject putInAdjust = JSON_put.putInAdjust("6", "4",
                            "" + currentIndx, "2", object.toString());
                    JSON_put.putParse(putInAdjust);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Returning false leaves the event unconsumed, so the bar still handles every touch
            // and updates its own progress.
            return false;
        }
    }
}
