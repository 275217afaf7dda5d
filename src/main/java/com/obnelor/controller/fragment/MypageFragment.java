/*
 * Profile page that shows the logged-in user's avatar, name, signature and play-history and
 * favourite counts, and links to the account, voice-changer, settings and music sub-pages.
 * onCreateView binds the views and wires the clicks once through initUi. onResume then refreshes
 * the profile from MyApp's user bean each time the page comes back. Every navigation goes through
 * MainActivity.goSubPage. A "2.0转5.1" row keeps an on/off flag under the SharedPreferences key
 * "onOff". Tapping that row flips the flag, updates its label and sends the new state as a JSON
 * command on a background thread.
 */
package com.obnelor.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelor.controller.CaptureActivity;
import com.obnelor.controller.MainActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.UerBean;
import com.obnelor.controller.fragment.login.FragmentBirdMessage;
import com.obnelor.controller.fragment.login.LoginFragment;
import com.obnelor.controller.fragment.music.MusicHistoryFragment;
import com.obnelor.controller.fragment.music.MusicLikeFragment;
import com.obnelor.controller.fragment.user.AboutFragment;
import com.obnelor.controller.fragment.user.ActivationCodeFragment;
import com.obnelor.controller.fragment.user.AutotunageFragment;
import com.obnelor.controller.fragment.user.HightTunageFrament;
import com.obnelor.controller.fragment.user.MySoundsFragment;
import com.obnelor.controller.fragment.user.System_Messagge_Activity;
import com.obnelor.controller.fragment.user.TicklingFragment;
import com.obnelor.controller.fragment.user.UserControlFragment;
import com.obnelor.controller.utils.AutoMuteUtils;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.ImageOptHelper;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.utils.PersonalData;
import com.obnelor.controller.utils.SharePreferenceUtil;
import com.obnelor.controller.utils.UIGuide;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class MypageFragment extends Fragment implements View.OnClickListener {
    /**
     * User bean re-read from MyApp on every initData call; null is taken to mean nobody is logged
     * in.
     */
    private UerBean uerBeanm;
    /**
     * Set in onCreateView by casting the host activity, so this fragment only works inside
     * MainActivity; any other host throws ClassCastException there.
     */
    private MainActivity mActivity;
    //个人信息头像
    ImageView user_head;
    ImageView user_detail;
    ImageView user_system_info;
    ImageView user_code;
    ImageView user_auto_change_voice;
    ImageView user_hight_change_voice;

    TextView user_login, user_style_name;
    TextView user_history, user_collect, user_live;
    TextView user_history_num, user_collect_num, user_live_num;
    ImageView user_push;
    //我的音
    View user_sounds_master;
    //关于
    View user_about;
    //反馈
    View user_feedback;
    //控制
    View user_control;
    //激活码控制
    View user_activation_code;
    //2.0转5.1
    View user_control2_5;


    private View mView;
    /**
     * Status label inside the "2.0转5.1" row; it shows "已开启" when the stored flag is 1 and "已关闭"
     * otherwise.
     */
    TextView temp_showtext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assigned before initUi because the click listeners created there call
        // mActivity.goSubPage.
        mActivity=(MainActivity)getActivity();
        mView = inflater.inflate(R.layout.fragment_user, container, false);
        // Must run after inflate, since every lookup in initUi goes through mView.
        initUi();

        UIGuide uiGuide = new UIGuide(mActivity);
        uiGuide.userGuide();



        return mView;

    }
    //初始化
    void initUi() {
        user_head = (ImageView) mView.findViewById(R.id.user_head);
        user_detail = (ImageView) mView.findViewById(R.id.user_detail);
        user_system_info = (ImageView) mView.findViewById(R.id.user_system_info);
        user_code = (ImageView) mView.findViewById(R.id.user_code);
        user_auto_change_voice = (ImageView) mView.findViewById(R.id.user_auto_change_voice);

        // The auto-voice row is shown only when AutoMuteUtils.phoneClass is loaded and its
        // getIs_config() is 1. A null phoneClass or any other value hides it with INVISIBLE, which
        // keeps its layout space. This check runs only when the view is created.
        if (AutoMuteUtils.phoneClass != null) {
            if (AutoMuteUtils.phoneClass.getIs_config() == 1) {
                mView.findViewById(R.id.auto_voices).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.auto_voices).setVisibility(View.INVISIBLE);
            }
        } else {
            mView.findViewById(R.id.auto_voices).setVisibility(View.INVISIBLE);
        }

        user_hight_change_voice = (ImageView) mView.findViewById(R.id.user_hight_change_voice);
        user_login = (TextView) mView.findViewById(R.id.user_login);

        user_style_name = (TextView) mView.findViewById(R.id.user_style_name);
        user_history = (TextView) mView.findViewById(R.id.user_history);
        user_collect = (TextView) mView.findViewById(R.id.user_collect);
        user_live = (TextView) mView.findViewById(R.id.user_live);
        user_history_num = (TextView) mView.findViewById(R.id.user_history_num);
        user_collect_num = (TextView) mView.findViewById(R.id.user_collect_num);
        user_live_num = (TextView) mView.findViewById(R.id.user_live_num);
        user_push = (ImageView) mView.findViewById(R.id.user_push);
        user_sounds_master = mView.findViewById(R.id.user_sounds_master);
        user_control = mView.findViewById(R.id.user_control);
        user_about = mView.findViewById(R.id.user_about);
        user_feedback = mView.findViewById(R.id.user_feedback);
        user_activation_code = mView.findViewById(R.id.user_activation_code);
        // The setting rows reuse one included item layout, so their inner user_include_item_one
        // and showtxt views are looked up on each row view rather than on mView, to reach that
        // row's own copy.
        user_control2_5=mView.findViewById(R.id.user_controltf);




        ((TextView) user_sounds_master.findViewById(R.id.user_include_item_one)).setText(R.string.frag_main5_7);
        ((TextView) user_control.findViewById(R.id.user_include_item_one)).setText(R.string.frag_main5_8);
        ((TextView) user_about.findViewById(R.id.user_include_item_one)).setText(R.string.frag_main5_9);

        ((TextView) user_feedback.findViewById(R.id.user_include_item_one)).setText(R.string.frag_main5_10);
        ((TextView) user_activation_code.findViewById(R.id.user_include_item_one)).setText(R.string.frag_main5_11);
        ((TextView)user_control2_5.findViewById(R.id.user_include_item_one)).setText("2.0转5.1");

        temp_showtext=(TextView)user_control2_5.findViewById(R.id.showtxt);
        // Fully opaque white, in ARGB.
        temp_showtext.setTextColor(0xFFFFFFFF);


        // These four rows open their sub-pages directly, without any login check.
        user_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.goSubPage(AboutFragment.class, null);
            }
        });
        user_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.goSubPage(TicklingFragment.class, null);
            }
        });
        user_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.goSubPage(UserControlFragment.class, null);
            }
        });
        user_activation_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.goSubPage(ActivationCodeFragment.class, null);
            }
        });

        //2.0转5.1开关单击
        user_control2_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the stored flag; see init2_5Data.
                init2_5Data();
            }
        });



        // The remaining views all go to this fragment's onClick, which dispatches on the view id.
        user_sounds_master.setOnClickListener(this);
        user_head.setOnClickListener(this);
        user_detail.setOnClickListener(this);
        user_system_info.setOnClickListener(this);
        user_code.setOnClickListener(this);
        user_auto_change_voice.setOnClickListener(this);
        user_login.setOnClickListener(this);
        user_history.setOnClickListener(this);
        user_collect.setOnClickListener(this);
        user_style_name.setOnClickListener(this);
        user_hight_change_voice.setOnClickListener(this);

        // Any stored value other than 1 counts as off, whatever getInt returns for a missing key.
        // For example, a stored 1 shows "已开启", while 0 or 7 shows "已关闭".
        SharePreferenceUtil spf=new SharePreferenceUtil();
        int temponOff=spf.getInt("onOff");
        boolean onOff=false;
        if(temponOff==1){
            onOff=true;
        }
        if (onOff){
            temp_showtext.setText("已开启");
        }else {
            temp_showtext.setText("已关闭");
        }
        // Writes the flag back as exactly 0 or 1, so a later toggle always starts from a clean
        // value.
        spf.saveInt("onOff",onOff?1:0);


    }


    //2.0转5.1
    void init2_5Data(){
        // The current state is read from preferences, not from the label, so the stored flag is
        // the single source of truth.
        SharePreferenceUtil spf=new SharePreferenceUtil();
        int temponOff=spf.getInt("onOff");
        boolean onOff=false;
        if(temponOff==1){
           onOff=true;
        }
        // Example: stored 1 gives onOff true and temp false, so the label becomes "已关闭", 0 is
        // saved, and 0 is sent as onOff.
        boolean temp=!onOff;
        if (temp){
            temp_showtext.setText("已开启");
        }else {
            temp_showtext.setText("已关闭");
        }
        int in;
        if(temp){
            in=1;
        }else{
            in=0;
        }
        // The new state is saved before the command thread even starts, so it is kept whether or
        // not the send later succeeds.
        spf.saveInt("onOff",temp?1:0);
        // putSoundSelf runs off the UI thread, and its returned string is only logged.
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject js = new JSONObject();
                    js.put("curMode", 9);
                    js.put("curAction", 2);
                    // onOff carries the new state as 1 or 0; curMode and curAction are fixed for
                    // this command.
                    js.put("onOff", in);
                    String data = JSON_put.putSoundSelf(js);

                    BLog.e("--123:", data);
                } catch (Exception e) {
                    // Any exception, including a JSONException, is only printed. The label and the
                    // saved flag keep the new state.
                    e.printStackTrace();
                }
            }
        }.start();
    }



    @Override
    public void onResume() {
        // Runs on every resume, so profile changes made in MyApp's user bean while a sub-page was
        // on top show up when this page returns.
        super.onResume();
        initData();
        // Re-runs on every resume, but the auto-voice row visibility set in initUi is not
        // recomputed here.
        new AutoMuteUtils().init(false);
    }

    //初始化数据
    private void initData() {
        //获取全局个人信息
        uerBeanm = MyApp.getUerBean();
        //已经登陆
        if (uerBeanm != null) {
            //加载头像
            ImageLoader.getInstance().displayImage(uerBeanm.getFace(), user_head, ImageOptHelper.UptateTouXian());
            // The nickname is preferred; TextUtils.isEmpty treats null and "" alike, so either one
            // falls back to the username.
            if (TextUtils.isEmpty(uerBeanm.getNickname())) {
                user_login.setText(uerBeanm.getUsername());
            } else {
                user_login.setText(uerBeanm.getNickname());
            }
            //签名
            if (TextUtils.isEmpty(uerBeanm.getSign())) {
                // An empty or null signature shows the frag_main5_3 placeholder string instead.
                user_style_name.setText(getResources().getString(R.string.frag_main5_3));
            } else {
                user_style_name.setText(uerBeanm.getSign());
            }
            // The login text stays tappable only if the displayed name is the literal "点击登录"; any
            // real name disables it, so a logged-in user's name does not open the login page.
            if(user_login.getText().toString().trim().equals("点击登录")){
                user_login.setClickable(true);
            }else{
                user_login.setClickable(false);
            }
            //播放历史、收藏个数
            user_history_num.setText("" + uerBeanm.getHistory_count());
            // The counts are concatenated with "" to make a String; passing an int to setText
            // would be read as a string resource id.
            user_collect_num.setText("" + uerBeanm.getStore_count());
            user_collect_num.setVisibility(View.VISIBLE);
            user_history_num.setVisibility(View.VISIBLE);


        }
        //没有登陆
        else {
            //加载头像
            ImageLoader.getInstance().displayImage("", user_head, ImageOptHelper.UptateTouXian());

            // Logged-out state: a default avatar, the frag_main5_2 login prompt, the placeholder
            // signature and hidden counts.
            user_login.setText(getResources().getString(R.string.frag_main5_2));
            //签名
            user_style_name.setText(getResources().getString(R.string.frag_main5_3));

            //没有登陆,所有列为空
            user_style_name.setClickable(true);
            user_login.setClickable(true);
            // Registered again here together with setClickable(true), so tapping the prompt opens
            // goLogin through onClick.
            user_login.setOnClickListener(this);
            user_history_num.setText("");
            user_collect_num.setText("");
            // GONE, unlike INVISIBLE, also frees the space the empty counts would take.
            user_history_num.setVisibility(View.GONE);
            user_collect_num.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the ids listed here act. user_head and user_style_name are registered as well, but
        // fall to default and do nothing.
        switch (v.getId()) {
            case R.id.user_code:
                // Login is checked at tap time against MyApp, not against the cached uerBeanm, so
                // it reflects a login or logout done since the last resume.
                if (MyApp.getUerBean() != null) {
                    Intent intent = new Intent(getActivity(),
                            CaptureActivity.class);
                    startActivity(intent);
                } else {
                    goLogin();
                }
                break;

            case R.id.user_detail://个人信息
                if (MyApp.getUerBean() != null) {
                    ((MainActivity) getActivity()).goSubPage(FragmentBirdMessage.class, null);
                } else {
                    goLogin();
                }

                break;

            // System messages and both voice-changer pages open without a login check.
            case R.id.user_system_info:
                ((MainActivity) getActivity()).goSubPage(System_Messagge_Activity.class, null);
                break;

            case R.id.user_login:
                goLogin();
                break;
            case R.id.user_auto_change_voice://自动变声
                mActivity.goSubPage(AutotunageFragment.class, null);
                break;
            case R.id.user_hight_change_voice://高级变声
                mActivity.goSubPage(HightTunageFrament.class, null);
                break;
            //我的音
            case R.id.user_sounds_master:
                mActivity.goSubPage(MySoundsFragment.class, null);
                break;
            // History and favourites use PersonalData.checkLogin instead, and open their page only
            // when it returns true.
            case R.id.user_history:
                if (PersonalData.checkLogin(mActivity)) {
                    mActivity.goSubPage(MusicHistoryFragment.class, null);
                }
                break;
            case R.id.user_collect:
                if (PersonalData.checkLogin(mActivity)) {
                    mActivity.goSubPage(MusicLikeFragment.class, null);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Every login route, whether from user_code, user_detail or user_login, ends here.
     */
    private void goLogin() {
        ((MainActivity) getActivity()).goSubPage(LoginFragment.class, null);
    }

}
