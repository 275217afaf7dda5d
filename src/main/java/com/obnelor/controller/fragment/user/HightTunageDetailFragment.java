/*
 * Hosts a tuning screen for one device model: a title bar, menu icons that swap the distance or EQ
 * child page into aunage_distance_content, a voice toggle and a reset button. The model and the
 * first page come from the arguments. selectFragmentPage builds both child fragments with that
 * model and shows one, and a disabled menu icon marks the page on screen. Static fields share
 * state across fragments: getCurrentMode2 copies the model, and us_dip and reset are read by
 * DistanceDistanceFragment, then cleared here in onDestroyView. Device commands go through
 * JSON_put with mode "6" and the model as device.
 */
package com.obnelor.controller.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.JSON_put;

import org.json.JSONObject;

public class HightTunageDetailFragment extends BaseFragment implements View.OnClickListener {
    public static final int initDataERROR = -1;
    public static final int initDataOK = 1;
    /**
     * Stays -1 until onViewCreated reads the "currentModel" argument.
     */
    public int currentModel = -1;
    BaseFragment distanceFragment;

    BaseFragment eqFragment;

    /**
     * Static copy of the model, so it keeps the value of the most recently created instance.
     */
    public static int getCurrentMode2 = -1;
    FragmentManager fm;

    ImageView aunage_distance_distance, aunage_distance_eq, aunage_distance_reset, aunage_distance_left_right, aunage_distance_voice, aunage_distance_mid;
    ImageView title_left_iv, title_right_iv;
    TextView title_name, mytitle_right_tv;
    /**
     * Local record of the voice toggle. It starts off on every new instance, whatever the device
     * state is.
     */
    boolean voice = false;
    public static boolean us_eq = false, us_dip = false, reset = false;

    @Override
    protected int getContentViewRes() {
        // fm is assigned here, not in onViewCreated, so selectFragmentPage depends on this method
        // having run first.
        fm = getFragmentManager();
        return R.layout.fragment_hight_aunage_distance;
    }

    @Override
    protected void initViewed() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currentModel = getArguments().getInt("currentModel");
        getCurrentMode2 = currentModel;
        selectFragmentPage();

    }

    private void selectFragmentPage() {
        // 1 selects the distance page, HightTunageFrament.hight_tunage_detail_eq_value selects EQ,
        // and -1 selects nothing.
        int currentFragment_number = getArguments().getInt("hight_tunage_detail");
        // -1 means show no child page. The menu fragments stay null, so tapping a menu icon does
        // nothing.
        if (currentFragment_number == -1) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("currentModel", currentModel);

        // Fresh instances on every call, so a reset discards the old children and their state.
        distanceFragment = new DistanceDistanceFragment();
        distanceFragment.setArguments(bundle);

        eqFragment = new DsitanceEQFragment();
        eqFragment.setArguments(bundle);

        // Re-enables every icon first so that only the icon disabled below marks the current page.
        selectMenu();

        FragmentTransaction transaction = fm.beginTransaction();
        if (currentFragment_number == 1) {
            transaction.replace(R.id.aunage_distance_content, distanceFragment);
            aunage_distance_distance.setEnabled(false);
        } else if (currentFragment_number == HightTunageFrament.hight_tunage_detail_eq_value) {
            transaction.replace(R.id.aunage_distance_content, eqFragment);
            aunage_distance_eq.setEnabled(false);
        }
        // For any other page number the transaction is empty: the container keeps its content and
        // all icons stay enabled.
        transaction.commit();
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view goes away, so child pages created on a later visit start with
        // both flags false.
        us_dip = false;
        us_eq = false;
        reset = false;

        super.onDestroyView();

        //返回时6-5
        new Thread() {

            @Override
            public void run() {
                try {

                    // Sends the same "6"/"5" command as switching voice off, tagged with the
                    // model.
                    JSONObject object = JSON_put.putUpDown("6", "5");
                    object.put("device", currentModel);
                    JSON_put.putParse(object);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    @Override
    protected void initView() {

        title_right_iv = (ImageView) mView.findViewById(R.id.title_right_iv);
        title_right_iv.setVisibility(View.GONE);
        title_name = (TextView) mView.findViewById(R.id.title_name);
        title_name.setText(R.string.ad_tuning_1);
        title_left_iv = (ImageView) mView.findViewById(R.id.title_left_iv);
        mytitle_right_tv = (TextView) mView.findViewById(R.id.mytitle_right_tv);
        mytitle_right_tv.setVisibility(View.GONE);

        aunage_distance_mid = (ImageView) mView.findViewById(R.id.aunage_distance_mid);
        aunage_distance_distance = (ImageView) mView.findViewById(R.id.aunage_distance_distance);
        aunage_distance_eq = (ImageView) mView.findViewById(R.id.aunage_distance_eq);
        aunage_distance_reset = (ImageView) mView.findViewById(R.id.aunage_distance_reset);

        aunage_distance_left_right = (ImageView) mView.findViewById(R.id.aunage_distance_left_right);

        aunage_distance_voice = (ImageView) mView.findViewById(R.id.aunage_distance_voice);

        aunage_distance_distance.setOnClickListener(this);
        aunage_distance_eq.setOnClickListener(this);
        aunage_distance_reset.setOnClickListener(this);
        title_left_iv.setOnClickListener(this);
        aunage_distance_voice.setOnClickListener(this);
    }

    void selectMenu() {

        aunage_distance_eq.setEnabled(true);
        aunage_distance_distance.setEnabled(true);
        aunage_distance_reset.setEnabled(true);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_left_iv:
                mActivity.onBackPressed();
                break;

            case R.id.aunage_distance_distance:
                // Null when the page argument was -1, which makes the icon inert.
                if (distanceFragment == null) {
                    break;
                }
                FragmentTransaction transaction = fm.beginTransaction();
                // Re-adds the kept instance. Its view is rebuilt, so its onViewCreated runs again
                // and fetches the value anew.
                transaction.replace(R.id.aunage_distance_content, distanceFragment);
                transaction.commit();
                selectMenu();
                aunage_distance_distance.setEnabled(false);
                break;

            case R.id.aunage_distance_eq:
                if (eqFragment == null) {
                    break;
                }
                FragmentTransaction transaction2 = fm.beginTransaction();
                transaction2.replace(R.id.aunage_distance_content, eqFragment);
                transaction2.commit();
                selectMenu();

                aunage_distance_eq.setEnabled(false);
                break;

            case R.id.aunage_distance_voice:

                try {

                    String action;
                    // Action "6" switches voice on and "5" switches it off, chosen from the
                    // current local state.
                    if (voice) {
                        action = "5";
                    } else {
                        action = "6";
                    }
                    JSONObject object = JSON_put.putUpDown("6", action);
                    object.put("device", currentModel);
                    JSON_put.putParse(object);

                    // Reached only if the send did not throw, so a failed command leaves the flag
                    // and the icon unchanged.
                    if (voice) {
                        voice = false;
                        aunage_distance_voice.setSelected(false);
                    } else {
                        voice = true;
                        aunage_distance_voice.setSelected(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.aunage_distance_reset:
                try {
                    if (currentModel == 4) {
                    } else if (currentModel == 5 || currentModel == 6) {
                    }

                    // Reset command: action "-1" for this model, sent through putReset.
                    JSONObject object = JSON_put.putUpDownReset("6", "-1", currentModel
                            + "", null);
                    JSON_put.putReset(object);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Stays true until onDestroyView, so each DistanceDistanceFragment view created in
                // the meantime makes an extra getDb call.
                reset = true;
                // Rebuilds and replaces the child page, so the new page reads the values after the
                // reset.
                selectFragmentPage();
                selectMenu();

                // Marks the current page again after selectMenu has re-enabled all the icons.
                int currentFragment_number = getArguments().getInt("hight_tunage_detail");
                if (currentFragment_number == 1) {
                    aunage_distance_distance.setEnabled(false);
                } else if (currentFragment_number == HightTunageFrament.hight_tunage_detail_eq_value) {

                    aunage_distance_eq.setEnabled(false);
                }

                DensityUtil.makeText("重置成功");
                break;

            default:
                break;
        }

    }
}
