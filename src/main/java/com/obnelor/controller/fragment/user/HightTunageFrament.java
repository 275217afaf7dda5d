/*
 * Runs a tuning screen where one of six position images is selected, and the selected position's
 * number (1–6) decides the title, the popup prompt and the arguments passed to the detail screens.
 * initView binds the views and sends image taps to deviceClickListener, and all other taps to
 * onClick, which opens the distance popup or the detail screens, saves, restores defaults or goes
 * back. The shared field index is written only by the selection listener and read by onClick,
 * setJuLi and setData, so every action uses the position tapped last, or 2 before any tap. Saving
 * and restoring defaults both send a JSON_put command built with code "6".
 */
package com.obnelor.controller.fragment.user;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.WifiPopupWindow;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.utils.UIGuide;
import com.obnelor.controller.view.PopWindow;

import org.json.JSONException;

/**
 * onClick also handles pop_tuning_yes, the confirm button of the popup built in OpenPupWindows,
 * which is given this fragment when it is created.
 */
public class HightTunageFrament extends BaseFragment implements View.OnClickListener {
    ImageView title_right_iv;
    TextView title_name;
    ImageView title_left_iv;
    TextView mytitle_right_tv;
    TextView hight_aunage_1ist_title;
    TextView hight_aunage_1ist_distance;
    TextView hight_aunage_1ist_level;
    TextView hight_aunage_1ist_more;
    ImageView hight_aunage_1;
    ImageView hight_aunage_2;
    ImageView hight_aunage_3;
    ImageView hight_aunage_4;
    ImageView hight_aunage_5;
    ImageView hight_aunage_6;
    LinearLayout hight_aunage_1ist;
    Button hight_aunage_default;
    /**
     * Selected position number, 1 to 6. The starting value 2 matches hight_aunage_1, so on first
     * resume setData marks that image as selected.
     */
    int index = 2;

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_hight_aunage;
    }

    /**
     * Value stored under hight_tunage_detail when the level row opens the detail screen; the more
     * row stores hight_tunage_detail_eq_value (2) instead.
     */
    public static final int hight_tunage_detail_distance_value = 1;
    public static int hight_tunage_detail_eq_value = 2;
    public static final String hight_tunage_detail = "hight_tunage_detail";
    /**
     * Set only by OpenPupWindows, so the pop_tuning_yes branch in onClick depends on a popup
     * having been opened first.
     */
    PopWindow popWindow;

    @Override
    protected void initView() {
        title_right_iv = mView.findViewById(R.id.title_right_iv);
        title_right_iv.setVisibility(View.GONE);
        title_name = mView.findViewById(R.id.title_name);
        title_name.setText(R.string.ad_tuning_1);
        title_left_iv = mView.findViewById(R.id.title_left_iv);
        mytitle_right_tv = mView.findViewById(R.id.mytitle_right_tv);
        hight_aunage_1ist_title = mView.findViewById(R.id.hight_aunage_1ist_title);
        hight_aunage_1ist_distance = mView.findViewById(R.id.hight_aunage_1ist_distance);
        hight_aunage_1ist_level = mView.findViewById(R.id.hight_aunage_1ist_level);
        hight_aunage_1ist_more = mView.findViewById(R.id.hight_aunage_1ist_more);
        hight_aunage_1 = mView.findViewById(R.id.hight_aunage_1);
        hight_aunage_2 = mView.findViewById(R.id.hight_aunage_2);
        hight_aunage_3 = mView.findViewById(R.id.hight_aunage_3);
        hight_aunage_4 = mView.findViewById(R.id.hight_aunage_4);
        hight_aunage_5 = mView.findViewById(R.id.hight_aunage_5);
        hight_aunage_6 = mView.findViewById(R.id.hight_aunage_6);
        hight_aunage_1ist = mView.findViewById(R.id.hight_aunage_1ist);
        hight_aunage_default = mView.findViewById(R.id.hight_aunage_default);


        title_left_iv.setOnClickListener(this);
        hight_aunage_default.setOnClickListener(this);
        mytitle_right_tv.setOnClickListener(this);
        hight_aunage_1.setOnClickListener(deviceClickListener);
        hight_aunage_2.setOnClickListener(deviceClickListener);
        hight_aunage_3.setOnClickListener(deviceClickListener);
        hight_aunage_4.setOnClickListener(deviceClickListener);
        hight_aunage_5.setOnClickListener(deviceClickListener);
        hight_aunage_6.setOnClickListener(deviceClickListener);
        hight_aunage_1ist_distance.setOnClickListener(this);
        hight_aunage_1ist_more.setOnClickListener(this);
        hight_aunage_1ist_level.setOnClickListener(this);
        // The guide is built here, after the views are bound and the listeners are set.
        UIGuide uiGuide = new UIGuide(mActivity);
        uiGuide.hightAuangeGuide();
    }

    private void setAllisAdd() {
        hight_aunage_1.setImageResource(R.mipmap.tuning_add);
        hight_aunage_2.setImageResource(R.mipmap.tuning_add);
        hight_aunage_3.setImageResource(R.mipmap.tuning_add);
        hight_aunage_4.setImageResource(R.mipmap.tuning_add);
        hight_aunage_5.setImageResource(R.mipmap.tuning_add);
        hight_aunage_6.setImageResource(R.mipmap.tuning_add);
    }

    /**
     * Handles a tap on any of the six images. It resets all of them to the add icon and then gives
     * only the tapped one the remove icon, so exactly one looks selected. The image order does not
     * match index order: hight_aunage_1 gives index 2 and hight_aunage_2 gives index 1, while
     * images 3 to 6 give indexes 3 to 6.
     */
    View.OnClickListener deviceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setAllisAdd();
            // The list panel replays its slide-in animation on every selection, including a repeat
            // tap on the image that is already selected.
            startAnimation();
            switch (v.getId()) {
                case R.id.hight_aunage_1:
                    index = 2;
                    hight_aunage_1ist_title.setText("当前：" + getResources().getString(R.string.tuning_6));
                    hight_aunage_1.setImageResource(R.mipmap.tuning_remove);
                    break;
                case R.id.hight_aunage_2:
                    index = 1;
                    hight_aunage_1ist_title.setText("当前：" + getResources().getString(R.string.tuning_2));
                    hight_aunage_2.setImageResource(R.mipmap.tuning_remove);
                    break;
                case R.id.hight_aunage_3:
                    index = 3;
                    hight_aunage_1ist_title.setText("当前：" + getResources().getString(R.string.tuning_7));
                    hight_aunage_3.setImageResource(R.mipmap.tuning_remove);
                    break;
                case R.id.hight_aunage_4:
                    index = 4;
                    hight_aunage_1ist_title.setText("当前：" + getResources().getString(R.string.tuning_8));
                    hight_aunage_4.setImageResource(R.mipmap.tuning_remove);
                    break;
                case R.id.hight_aunage_5:
                    index = 5;
                    hight_aunage_1ist_title.setText("当前：" + getResources().getString(R.string.tuning_9));
                    hight_aunage_5.setImageResource(R.mipmap.tuning_remove);
                    break;
                case R.id.hight_aunage_6:
                    index = 6;
                    hight_aunage_1ist_title.setText("当前：" + getResources().getString(R.string.tuning_10));
                    hight_aunage_6.setImageResource(R.mipmap.tuning_remove);
                    break;
            }
        }
    };

    /**
     * Shows the distance input popup centred over hight_aunage_2. type is the current index, and
     * id is the string resource used as the popup's prompt text.
     */
    private void OpenPupWindows(int type, int id) {
        popWindow = new PopWindow(mActivity, HightTunageFrament.this);
        // Dims the screen behind the popup to half opacity while it is shown.
        popWindow.backgroundAlpha(0.5f);//0.0-1.0
        popWindow.setAnimationStyle(R.style.AnimationBottomFade);// 设置动画
        popWindow.getTextView().setText(getResources().getString(id));
        popWindow.setType(type);
        popWindow.showAtLocation((View) mView.findViewById(R.id.hight_aunage_2), Gravity.CENTER, 0, 0);// 设置显示的位置

    }

    private void startAnimation() {
        Animation set = null;
        set = AnimationUtils.loadAnimation(mActivity,
                R.anim.in_lefttoright2);
        hight_aunage_1ist.startAnimation(set);

    }

    /**
     * 设置距离
     *
     * @param type
     * @param value
     */
    private void setJuLi(int type, String value) {
        // All six cases write the same "距离(value)" text, so the position only decides whether the
        // label changes at all. An index outside 1–6 leaves the label as it was.
        switch (type) {
            case 1:
                hight_aunage_1ist_distance.setText("距离(" + value + ")");
                break;
            case 2:
                hight_aunage_1ist_distance.setText("距离(" + value + ")");
                break;
            case 3:
                hight_aunage_1ist_distance.setText("距离(" + value + ")");
                break;
            case 4:
                hight_aunage_1ist_distance.setText("距离(" + value + ")");
                break;
            case 5:
                hight_aunage_1ist_distance.setText("距离(" + value + ")");
                break;
            case 6:
                hight_aunage_1ist_distance.setText("距离(" + value + ")");
                break;
        }
    }

    /**
     * Popup prompt strings indexed by position number. Slot 0 is a zero placeholder so that index
     * can be used directly; for example, after tapping hight_aunage_3, index 3 selects tuning_7_1.
     */
    int titles[] = {0, R.string.tuning_2_1, R.string.tuning_6_1, R.string.tuning_7_1, R.string.tuning_8_1, R.string.tuning_9_1, R.string.tuning_10_1,};

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hight_aunage_1ist_distance:
                // The popup gets both the position number and its prompt. With the starting index
                // 2, the prompt is tuning_6_1.
                OpenPupWindows(index, titles[index]);
                break;
            case R.id.hight_aunage_1ist_level:
                // The level and more rows open the same detail fragment. They differ only in the
                // hight_tunage_detail value (1 or 2), and both pass the current position as
                // "currentModel".
                HightTunageDetailFragment  hightTunageDistanceFragment=new HightTunageDetailFragment();
                Bundle bundle=new Bundle();
                bundle.putInt(hight_tunage_detail,hight_tunage_detail_distance_value);
                bundle.putInt("currentModel",index);
                hightTunageDistanceFragment.setArguments(bundle);
                mActivity.add(hightTunageDistanceFragment, true, 0,0);
                break;
            case R.id.hight_aunage_1ist_more:
                HightTunageDetailFragment moreFragment=new HightTunageDetailFragment();
                Bundle moreBundle=new Bundle();
                moreBundle.putInt(hight_tunage_detail,hight_tunage_detail_eq_value);
                moreBundle.putInt("currentModel",index);
                moreFragment.setArguments(moreBundle);
                mActivity.add(moreFragment, true, 0,0);
                break;
            // Closes the popup and copies whatever text was typed into the distance label for the
            // current position. No check is made on the typed value.
            case R.id.pop_tuning_yes:
                popWindow.dismiss();
                setJuLi(index, popWindow.getEditText().getText()
                        .toString());
                break;
            case R.id.title_left_iv:
                mActivity.onBackPressed();
                break;
            case R.id.mytitle_right_tv:
                try {
                    // Without a socket, the Wi-Fi popup is shown at the bottom of the screen and
                    // nothing is sent.
                    if (MyApp.getmSocket() == null) {
                        WifiPopupWindow helpPopupWindow = new WifiPopupWindow(
                                mActivity);
                        helpPopupWindow.showAtLocation(mView,
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        // The send runs on a background thread and writes there, so the toast
                        // tells whether the write went out.
                        new Thread() {
                            public void run() {
                                try {
                                    // Sends command "6" with value "2" to save the settings.
                                    JSON_put.putParseHeart(JSON_put.putUpDown("6", "2"));
                                    DensityUtil.makeText("保存成功");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DensityUtil.makeText("保存失败");
                                }
                            }

                            ;
                        }.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DensityUtil.makeText("保存失败");
                }
                break;
            case R.id.hight_aunage_default:
                try {
                    // Sends command "6" with value "-2" on the calling thread, without checking
                    // for a socket and without any toast. A JSONException is only printed.
                    JSON_put.putParse(JSON_put.putUpDown("6", "-2"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title and the selected icon are restored from index after
        // returning from the detail fragments.
        setData();
    }

    /**
     * Applies the same title text and remove icon per index as deviceClickListener, but does not
     * first reset the other images to the add icon.
     */
    void setData(){
        switch (index) {
            case 1:
                hight_aunage_1ist_title.setText("当前：" + getResources().getString(R.string.tuning_2));
                hight_aunage_2.setImageResource(R.mipmap.tuning_remove);
                break;
            case 2:
                hight_aunage_1ist_title.setText("当前：" + getResources().getString(R.string.tuning_6));
                hight_aunage_1.setImageResource(R.mipmap.tuning_remove);
                break;
            case 3:
                hight_aunage_1ist_title.setText("当前：" + getResources().getString(R.string.tuning_7));
                hight_aunage_3.setImageResource(R.mipmap.tuning_remove);
                break;
            case 4:
                hight_aunage_1ist_title.setText("当前：" + getResources().getString(R.string.tuning_8));
                hight_aunage_4.setImageResource(R.mipmap.tuning_remove);
                break;
            case 5:
                hight_aunage_1ist_title.setText("当前：" + getResources().getString(R.string.tuning_9));
                hight_aunage_5.setImageResource(R.mipmap.tuning_remove);
                break;
            case 6:
                hight_aunage_1ist_title.setText("当前：" + getResources().getString(R.string.tuning_10));
                hight_aunage_6.setImageResource(R.mipmap.tuning_remove);
                break;
        }
    }
}
