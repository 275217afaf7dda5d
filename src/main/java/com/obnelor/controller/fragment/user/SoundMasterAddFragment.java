/*
 * Shows an editor screen for a saved or new sound profile that places one child fragment at a time
 * in a content frame and lets the user name and upload the result. The four child views are all
 * SoundMasterAddLeftRightFragment instances; each differs only by the "currentModel" number in its
 * arguments, and currentFragmentIndex records which one is showing. When the arguments carry a
 * "data" bean, its Base64 JSON is parsed per channel into a static map shared by every instance of
 * this class. Saving opens a name popup, then posts to the server on a background thread, and the
 * handler shows the reply on the UI thread.
 */
package com.obnelor.controller.fragment.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.GeRenXiuGaiBean;
import com.obnelor.controller.entity.HightTunage;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.SoundSelfBean;
import com.obnelor.controller.fragment.login.LoginFragment;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.view.PopWindow;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundMasterAddFragment extends BaseFragment implements View.OnClickListener {
    ImageView sounds_master_add_left_right;     //左右通道
    ImageView sounds_master_add_mid;            //中置通道
    ImageView sounds_master_add_souround;       //环绕通道
    ImageView sounds_master_add_super_bass;     //低音通道
    ImageView aunage_distance_reset;     //reset

    FrameLayout aunage_distance_content;

    FragmentManager fm;
    /**
     * Selects the child shown: 1 is centre, 2 is left/right, 3 is bass and 4 is surround. It
     * starts at 2, so left/right is the default, and onViewCreated sends this value.
     */
    int currentFragmentIndex = 2;

    /**
     * Four separate instances of the same class; each gets its "currentModel" argument just before
     * it is shown.
     */
    SoundMasterAddLeftRightFragment fragment_left;
    SoundMasterAddLeftRightFragment fragment_mid;
    SoundMasterAddLeftRightFragment fragment_souround;
    SoundMasterAddLeftRightFragment fragment_super_bass;

    PopWindow popWindow;
    ImageView title_right_iv;
    ImageView title_left_iv;
    TextView title_name;
    TextView mytitle_right_tv;
    @Override
    protected int getContentViewRes() {
        // fm is set here, and initFragment and every channel click build their transactions from
        // it.
        fm = getFragmentManager();
        return R.layout.sound_master_add;
    }

    /**
     * Stays null when creating a new profile; when editing, it decides the save path and pre-fills
     * the popup name.
     */
    protected SoundSelfBean.ListBean updateBean;

    @Override
    protected void initViewed() {
        if (getArguments() != null && getArguments().getSerializable("data") != null) {
            updateBean = (SoundSelfBean.ListBean) getArguments().getSerializable("data");
        }
        // Fills mapUpdate from the edited profile before initFragment creates the children.
        updateProgressBar();//初始化滚动
        initFragment();
        MyApp.initData();
        PushManager.sdkStartWork(getContext(), "YOUR_BAIDU_PUSH_API_KEY", 0);
    }

    //初始化进度条的值
    protected static Map<String,HightTunage.EqBean> mapUpdate=new HashMap<>();
    protected static String key_CH_SR_L="CH_SR";
    protected static String key_CH_R_L="CH_R";
    protected static String key_CH_C="CH_C";
    protected static String key_CH_LFE="CH_LFE";
    /**
     * Decodes updateBean's data from Base64, parses it as a JSON object and turns each of four
     * keys into an EqBean with Gson. JSONObject.get throws if a key is absent, and the catch only
     * logs it. For example, if "CH_C" is missing, the map holds just CH_SR and CH_R.
     */
    protected void updateProgressBar(){
        try{
            if (updateBean!=null){
                mapUpdate.clear();

                Gson gson=new Gson();
                // Flag 0 is Base64.DEFAULT, and the bytes become a String in the platform default
                // charset.
                String data=new String(Base64.decode(updateBean.getData(),0));


                JSONObject object=new JSONObject(data);
                // Concatenating with "" turns the nested JSON value back into its text so Gson can
                // parse it.
                String CH_SR=object.get(key_CH_SR_L)+"";
                HightTunage.EqBean CH_SRbean=gson.fromJson(CH_SR,HightTunage.EqBean.class);
                mapUpdate.put(key_CH_SR_L,CH_SRbean);

                String CH_R=object.get(key_CH_R_L)+"";//右通道
                HightTunage.EqBean CH_R_L=gson.fromJson(CH_R,HightTunage.EqBean.class);
                mapUpdate.put(key_CH_R_L,CH_R_L);

                String CH_C=object.get(key_CH_C)+"";
                HightTunage.EqBean CH_C_bean=gson.fromJson(CH_C,HightTunage.EqBean.class);
                mapUpdate.put(key_CH_C,CH_C_bean);

                String CH_LFE=object.get(key_CH_LFE)+"";
                HightTunage.EqBean CH_CH_LFE_bean=gson.fromJson(CH_LFE,HightTunage.EqBean.class);
                mapUpdate.put(key_CH_LFE,CH_CH_LFE_bean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Sends a message built by putUpDown with fixed arguments each time the view is torn
            // down; a JSONException is only logged.
            JSON_put.putParse(JSON_put.putUpDown("6", "5"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Sends a getConf message that carries the current channel index, which is 2 unless it
            // was changed before this runs.
            JSON_put.putParse(JSON_put.getConf("8", "3", currentFragmentIndex + ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        sounds_master_add_left_right = (ImageView) mView.findViewById(R.id.sounds_master_add_left_right);
        sounds_master_add_mid = (ImageView) mView.findViewById(R.id.sounds_master_add_mid);
        sounds_master_add_souround = (ImageView) mView.findViewById(R.id.sounds_master_add_souround);
        sounds_master_add_super_bass = (ImageView) mView.findViewById(R.id.sounds_master_add_super_bass);
        aunage_distance_reset = (ImageView) mView.findViewById(R.id.aunage_distance_reset);
        title_right_iv = (ImageView) mView.findViewById(R.id.title_right_iv);
        title_right_iv.setVisibility(View.GONE);
        title_name = (TextView) mView.findViewById(R.id.title_name);
        title_name.setText(R.string.tuning_14);
        title_left_iv = (ImageView) mView.findViewById(R.id.title_left_iv);
        mytitle_right_tv = (TextView) mView.findViewById(R.id.mytitle_right_tv);
        mytitle_right_tv.setText(R.string.sound_6);
        aunage_distance_content = (FrameLayout) mView.findViewById(R.id.aunage_distance_content);
        mytitle_right_tv.setOnClickListener(this);
        title_left_iv.setOnClickListener(this);
        sounds_master_add_left_right.setOnClickListener(this);
        sounds_master_add_mid.setOnClickListener(this);
        sounds_master_add_souround.setOnClickListener(this);
        sounds_master_add_super_bass.setOnClickListener(this);
        aunage_distance_reset.setOnClickListener(this);

    }


    /**
     * Builds four fresh children on every call, so a reset discards their old state. Only
     * fragment_left gets arguments here (model 2); the others get theirs in onClick. The child for
     * currentFragmentIndex replaces the frame content, and its button is disabled so it can't be
     * picked again. An index outside 1–4 commits an empty transaction.
     */
    void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("currentModel", 2);
        bundle.putSerializable("data", updateBean);

        fragment_left = new SoundMasterAddLeftRightFragment();
        fragment_mid = new SoundMasterAddLeftRightFragment();
        fragment_souround = new SoundMasterAddLeftRightFragment();
        fragment_super_bass = new SoundMasterAddLeftRightFragment();
        fragment_left.setArguments(bundle);

        FragmentTransaction transaction = fm.beginTransaction();
        switch (currentFragmentIndex) {
            case 1:
                transaction.replace(R.id.aunage_distance_content, fragment_mid);
                sounds_master_add_mid.setEnabled(false);
                break;
            case 2:
                transaction.replace(R.id.aunage_distance_content, fragment_left);
                sounds_master_add_left_right.setEnabled(false);
                break;
            case 3:
                transaction.replace(R.id.aunage_distance_content, fragment_super_bass);
                sounds_master_add_super_bass.setEnabled(false);
                break;
            case 4:
                transaction.replace(R.id.aunage_distance_content, fragment_souround);
                sounds_master_add_souround.setEnabled(false);
                break;
        }
        transaction.commit();
    }


    /**
     * Re-enables every button; each caller then disables the one for the channel now showing.
     */
    void selectMenu() {
        sounds_master_add_left_right.setEnabled(true);
        sounds_master_add_mid.setEnabled(true);
        sounds_master_add_souround.setEnabled(true);
        sounds_master_add_super_bass.setEnabled(true);
        aunage_distance_reset.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mytitle_right_tv:
                OpenPupWindows(R.string.tuning_15, R.string.tuning_16);
                break;
            case R.id.aunage_distance_reset://重置时 将其他默认为准
                // A reset always returns to left/right and rebuilds the children through
                // initFragment.
                currentFragmentIndex = 2;
                initFragment();
                selectMenu();
                aunage_distance_reset.setEnabled(false);
                aunage_distance_reset.setEnabled(true);
                sounds_master_add_left_right.setEnabled(false);
                break;
            // PopWindow was created with this fragment as its click listener, so its confirm
            // button lands here.
            case R.id.pop_tuning_yes:       //输入名字保存
                popWindow.dismiss();
                String poptext = popWindow.getEditText().getText().toString();
                // Whitespace-only names are rejected with a toast before any login check or
                // upload.
                if (poptext != null && poptext.trim().equals("")) {
                    DensityUtil.makeText("内容不能为空");
                    return;
                }
                try {
                    // Without a logged-in user, a LoginFragment is pushed and nothing is uploaded.
                    if (MyApp.getUerBean() == null) {
                        mActivity.add(new LoginFragment(),true,0,0);
                        return;
                    }
                    // A new profile uploads the current MyApp channel settings with a null id. An
                    // edit re-sends the stored data unchanged together with its createID.
                    if(updateBean==null){
                        // getBytes uses the default charset, and Base64.DEFAULT inserts a line
                        // break every 76 output characters.
                        String soundPackage = new String(Base64.encode(getSendData().toString().getBytes(), Base64.DEFAULT));
                        getData(poptext, soundPackage, null);
                    }else {
                        String soundPackage=updateBean.getData();
                        getData(poptext,soundPackage,updateBean.getCreateID());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.sounds_master_add_left_right: //左右通道
                // Each channel click follows the same steps: fresh arguments with that channel's
                // model number and updateBean, record the index, replace the frame content,
                // re-enable all buttons, then disable this one.
                Bundle bundle = new Bundle();
                bundle.putInt("currentModel", 2);
                bundle.putSerializable("data", updateBean);
                fragment_left.setArguments(bundle);
                currentFragmentIndex = 2;
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.aunage_distance_content, fragment_left);
                transaction.commit();
                selectMenu();
                sounds_master_add_left_right.setEnabled(false);
                break;
            case R.id.sounds_master_add_mid: //中置通道
                bundle = new Bundle();
                bundle.putInt("currentModel", 1);
                bundle.putSerializable("data", updateBean);
                fragment_mid.setArguments(bundle);
                currentFragmentIndex = 1;
                transaction = fm.beginTransaction();
                transaction.replace(R.id.aunage_distance_content, fragment_mid);
                transaction.commit();
                selectMenu();
                sounds_master_add_mid.setEnabled(false);
                break;
            case R.id.sounds_master_add_souround: //环绕左右
                bundle = new Bundle();
                bundle.putInt("currentModel", 4);
                bundle.putSerializable("data", updateBean);
                fragment_souround.setArguments(bundle);
                currentFragmentIndex = 4;
                transaction = fm.beginTransaction();
                transaction.replace(R.id.aunage_distance_content, fragment_souround);
                transaction.commit();
                selectMenu();
                sounds_master_add_souround.setEnabled(false);
                break;
            case R.id.sounds_master_add_super_bass: //低音左右
                bundle = new Bundle();
                bundle.putInt("currentModel", 3);
                bundle.putSerializable("data", updateBean);
                fragment_super_bass.setArguments(bundle);
                currentFragmentIndex = 3;
                transaction = fm.beginTransaction();
                transaction.replace(R.id.aunage_distance_content, fragment_super_bass);
                transaction.commit();
                selectMenu();
                sounds_master_add_super_bass.setEnabled(false);
                break;
            case R.id.title_left_iv:
                mActivity.onBackPressed();
                break;
        }
    }
    /**
     * Wraps six MyApp channel strings as nested JSON objects. If one fails to parse, the catch
     * logs it and the object returns with only the keys put before the failure.
     */
    JSONObject getSendData() {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("CH_SR", new JSONObject(MyApp.CH_SR));
            jsonData.put("CH_L", new JSONObject(MyApp.CH_L));
            jsonData.put("CH_R", new JSONObject(MyApp.CH_R));
            jsonData.put("CH_C", new JSONObject(MyApp.CH_C));
            jsonData.put("CH_SL", new JSONObject(MyApp.CH_SL));
            jsonData.put("CH_LFE", new JSONObject(MyApp.CH_LFE));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    /**
     * Shows the name popup centred over the content frame. When editing, the old name is filled
     * in; otherwise the content string is only a hint, so an untouched field submits as empty.
     */
    private void OpenPupWindows(int title, int content) {

        popWindow = new PopWindow(mActivity, SoundMasterAddFragment.this);
        popWindow.backgroundAlpha(0.5f);
        popWindow.setAnimationStyle(R.style.AnimationTopFade);
        popWindow.getTextView().setText(getResources().getString(title));
        if(updateBean!=null){
            popWindow.getEditText().setText(updateBean.getName());
        }else
            popWindow.getEditText().setHint(getResources().getString(content));
        popWindow.showAtLocation((View) mView.findViewById(R.id.aunage_distance_content), Gravity.CENTER, 0, 0);
        popWindow.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Message codes shared by getData, which sends them, and the handler, which reads them.
     */
    final int succes = 1, err = 2;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * replies are handled there rather than on the worker thread. A reply code of 1 closes this
     * screen; any other code only shows its message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == succes) {
                GeRenXiuGaiBean bean = (GeRenXiuGaiBean) msg.obj;
                if (bean != null) {
                    DensityUtil.makeText(mActivity, bean.getMsg());
                    if (bean.getCode() == 1){
                        mActivity.onBackPressed();
                    }
                }
            } else if (msg.what == err) {
                DensityUtil.makeText(mActivity, "网络异常");
            }
        }
    };

    /**
     * Runs the upload off the UI thread. Any exception, including one thrown when the user bean is
     * null, is reported as err, and a null id marks a new profile.
     */
    private void getData(final String name, final String data, final String id) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    GeRenXiuGaiBean bean = JSON_put.putSoundSelf(HttpUtil.http_putsoundself, MyApp.getUerBean().getId(), name, data,id);
                    handler.obtainMessage(succes, bean).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(err).sendToTarget();
                }
            }
        }.start();
    }

}
