/*
 * Hosts the remote screen as two child pages that share one container and are switched by hide and
 * show, plus a bottom "more" popup whose buttons are routed back to this fragment's onClick.
 * initView picks the start page and builds both pages once. The handler it gives the music page
 * stores the player binder in a static field and tracks the like state; the like, share and cast
 * actions read that binder. Box commands leave as JSON through JSON_put.putParse.
 */
package com.obnelor.controller.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.control.ControlControlFrament;
import com.obnelor.controller.fragment.control.ControlMusicFrament;
import com.obnelor.controller.fragment.login.LoginFragment;
import com.obnelor.controller.fragment.user.MySoundsFragment;
import com.obnelor.controller.fragment.webfragment.ControlMorePopupWindow;
import com.obnelor.controller.media.MusicPlayService;
import com.obnelor.controller.utils.HistoryLikeData;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.utils.SharePreferenceUtil;

import org.json.JSONObject;

/**
 * 遥控页: page 0 is the D-pad (ControlControlFrament), page 1 the music control. Arguments
 * "currentSelectPage", "playlist" and "index"; with none it shows what MyApp.getMusic_bundle() holds.
 * The title's right icon opens the "more" menu.
 */
public class ControlFragment extends BaseFragment implements View.OnClickListener {
    /** The music page's player, kept while the page is bound to MusicPlayService. */
    public static MusicPlayService.PlayerBinder control_page_playerBinder;
    /**
     * Index 0 holds the D-pad page and index 1 the music page. Both are created together in
     * initView, and only while slot 0 is empty.
     */
    private final Fragment[] pages = new Fragment[2];
    /**
     * Index of the visible page. It is handed to the more popup when the popup opens and is
     * checked before a track name may replace the title.
     */
    private int selectPage;
    /**
     * Recreated on every tap of the more icon and null before the first tap, which is why showLike
     * checks it.
     */
    private ControlMorePopupWindow morePopupWindow;
    /**
     * Like state of the track whose id is in likeTrackId. The like replies set it, and a report of
     * a different track clears it.
     */
    private boolean isLike;
    private long likeTrackId;
    /**
     * Mic volume step, kept between 0 and 10 and sent as a tenth, so the start value 5 goes out as
     * 0.5.
     */
    private int micVoice = 5;

    public ControlFragment() {
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_control;
    }

    @Override
    protected void initView() {
        // Explicit arguments win over the stored music bundle. If both are null, the D-pad page is
        // shown and the music page gets a null bundle.
        Bundle bundle = getArguments() != null ? getArguments() : MyApp.getMusic_bundle();
        selectPage = bundle == null ? 0 : bundle.getInt("currentSelectPage", 0);
        ((TextView) mView.findViewById(R.id.title_name)).setText(R.string.device_remote);
        ImageView more = (ImageView) mView.findViewById(R.id.title_right_iv);
        more.setImageResource(R.mipmap.device_more);
        more.setOnClickListener(this);
        mView.findViewById(R.id.title_left_iv).setOnClickListener(this);
        mView.findViewById(R.id.control_tab_control).setOnClickListener(this);
        mView.findViewById(R.id.control_tab_music).setOnClickListener(this);
        // Only the first call builds and adds the pages; a repeat call on the same instance just
        // reapplies the page selection.
        if (pages[0] == null) {
            pages[0] = new ControlControlFrament();
            ControlMusicFrament music = new ControlMusicFrament();
            music.setContext(mActivity, bundle, handler);
            pages[1] = music;
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.control_pages, pages[0]);
            ft.add(R.id.control_pages, pages[1]);
            // commitAllowingStateLoss lets the transaction run even after the activity has saved
            // its state, at the cost of losing the change if that state is restored.
            ft.commitAllowingStateLoss();
        }
        showPage(selectPage);
    }

    /**
     * Does nothing for an empty slot. Otherwise it records the page, shows it, hides the other
     * page and highlights the matching tab; for page 1, the music page is shown, the D-pad is
     * hidden and only the music tab is selected.
     */
    private void showPage(int page) {
        if (pages[page] == null) {
            return;
        }
        selectPage = page;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                if (i == page) {
                    ft.show(pages[i]);
                } else {
                    ft.hide(pages[i]);
                }
            }
        }
        ft.commitAllowingStateLoss();
        mView.findViewById(R.id.control_tab_control).setSelected(page == 0);
        mView.findViewById(R.id.control_tab_music).setSelected(page == 1);
    }

    /**
     * what 3 and 260: the track is liked; 5: the MusicInfo now playing (a new track clears the like
     * mark before its own liked state is asked); 6: the cast command built while not connected;
     * 909: the player binder.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                case 260:
                    isLike = true;
                    showLike();
                    break;
                case 5:
                    // Only a different id resets the mark, so repeated reports of the same track
                    // keep a like that case 3 or 260 already set.
                    if (msg.obj != null && ((MusicInfo) msg.obj).getId() != likeTrackId) {
                        likeTrackId = ((MusicInfo) msg.obj).getId();
                        isLike = false;
                        showLike();
                    }
                    // The track name replaces the title only while the music page is visible.
                    // Switching pages later does not restore the remote title.
                    if (msg.obj != null && selectPage == 1) {
                        ((TextView) mView.findViewById(R.id.title_name)).setText(((MusicInfo) msg.obj).getName());
                    }
                    break;
                case 6:
                    castAfterConnect((JSONObject) msg.obj);
                    break;
                case 909:
                    // The field is static, so the binder stays set after this fragment is gone.
                    // While it is null, the like and share actions do nothing.
                    control_page_playerBinder = (MusicPlayService.PlayerBinder) msg.obj;
                    break;
            }
        }
    };

    /** Not connected: picks a box first, then casts the playlist to it. */
    private void castAfterConnect(final JSONObject data) {
        WifiPopupWindow wifiPopupWindow = new WifiPopupWindow(mActivity);
        wifiPopupWindow.setOnDeviceConnectedListener(new WifiPopupWindow.OnDeviceConnectedListener() {
            @Override
            public void onDeviceConnected() {
                // Calls turnTV(true) on the bound player before sending the command; with no bound
                // player, only the command is sent.
                if (control_page_playerBinder != null) {
                    control_page_playerBinder.turnTV(true);
                }
                if (data != null) {
                    JSON_put.putParse(data);
                }
            }

            @Override
            public void onDeviceDisconnected() {
            }
        });
        wifiPopupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Without a popup the state is only kept; onClick applies it as soon as it creates a new
     * popup.
     */
    private void showLike() {
        if (morePopupWindow != null) {
            morePopupWindow.getId_control_music_like_image().setImageResource(isLike ? R.mipmap.control_like_on : R.mipmap.control_like_off);
        }
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown while handling a click, such as a JSONException from building a
        // command, is printed and not rethrown.
        try {
            switch (v.getId()) {
                case R.id.title_left_iv:
                    mActivity.onBackPressed();
                    break;
                case R.id.control_tab_control:
                    showPage(0);
                    break;
                case R.id.control_tab_music:
                    showPage(1);
                    break;
                case R.id.title_right_iv:
                    // The popup is built with this fragment as its click listener, which is why
                    // the popup's own button ids are handled in this switch.
                    morePopupWindow = new ControlMorePopupWindow(mActivity, selectPage, this);
                    showLike();
                    morePopupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.id_control_control_two_five://2.5 (upmix) on/off, as on the user page
                    SharePreferenceUtil spf = new SharePreferenceUtil();
                    // A stored 1 flips to 0 and any other value flips to 1. The new value is saved
                    // before the command is built, so the stored state flips even if sending
                    // throws.
                    int onOff = spf.getInt("onOff") == 1 ? 0 : 1;
                    spf.saveInt("onOff", onOff);
                    JSONObject js = new JSONObject();
                    js.put("curMode", 9);
                    js.put("curAction", 2);
                    js.put("onOff", onOff);
                    JSON_put.putParse(js);
                    break;
                case R.id.id_control_control_hdmi:
                    final HdmiPopupWindow hdmiPopupWindow = new HdmiPopupWindow(mActivity);
                    hdmiPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            hdmiPopupWindow.threadInterrupt();
                        }
                    });
                    morePopupWindow.dismiss();
                    hdmiPopupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.id_control_control_soundmaster:
                    morePopupWindow.dismiss();
                    mActivity.add(new MySoundsFragment(), true, 0, 0);
                    break;
                case R.id.id_control_music_like:
                    // Liking needs a logged-in user, so without one the login page opens. With a
                    // user but no current track, the tap does nothing.
                    if (MyApp.getUerBean() == null) {
                        mActivity.add(new LoginFragment(), true, 0, 0);
                    } else if (control_page_playerBinder != null && control_page_playerBinder.getCurPlay() != null) {
                        // The handler passed here is the one whose cases 3 and 260 turn the like
                        // icon on.
                        HistoryLikeData.falg = true;
                        HistoryLikeData.putHistoryLike(control_page_playerBinder.getCurPlay(), handler);
                    }
                    break;
                case R.id.id_control_music_share://the playing track, as the player page shares it
                    MusicInfo cur = control_page_playerBinder == null ? null : control_page_playerBinder.getCurPlay();
                    // Without a named current track, the tap does nothing and the more popup stays
                    // open.
                    if (cur != null && cur.getName() != null) {
                        morePopupWindow.dismiss();
                        ShareSDK.initSDK(mActivity);
                        OnekeyShare oks = new OnekeyShare();
                        oks.disableSSOWhenAuthorize();
                        oks.setTitle(cur.getName());
                        oks.setText(getString(R.string.device_share_text, cur.getName()));
                        oks.setSite(cur.getName());
                        oks.setImageUrl(cur.getImg());
                        oks.show(mActivity);
                    }
                    break;
                case R.id.id_control_mic:
                    JSON_put.putParse(JSON_put.switch_mic());
                    break;
                case R.id.id_mic_up:
                case R.id.id_mic_down:
                    // Clamps the step to 0..10: up from 10 stays 10, down from 0 stays 0, and a
                    // step of 7 is sent as "0.7".
                    micVoice = Math.max(0, Math.min(10, micVoice + (v.getId() == R.id.id_mic_up ? 1 : -1)));
                    JSON_put.putParse(JSON_put.mic_vol(String.valueOf(micVoice / 10.0)));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
