/*
 * Turns touches on five direction and OK image views into remote-control commands. A press sends
 * the button's action code with gesture "down", and a release or cancel sends "up". While the
 * button is held, a timer re-sends "down" every 300 ms. Commands go out through JSON_put only
 * while MyApp holds a socket; otherwise a WifiPopupWindow opens once and stays the only one until
 * it is dismissed. onTouch and the repeat task share the timer field under the fragment's monitor.
 */
package com.obnelor.controller.fragment.control;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.WifiPopupWindow;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.JSON_put;

import java.util.Timer;
import java.util.TimerTask;

public class ControlControlFrament extends BaseFragment implements View.OnTouchListener {
    /**
     * Action codes sent for each button, with currentMode as the mode on every command; sendParam
     * treats action "9" specially, but none of these buttons send it.
     */
    String currentAcion_up = "3";
    String currentAcion_down = "4";
    String currentAcion_left = "5";
    String currentAcion_right = "6";
    String currentAcion_ok = "1";
    String currentMode = "4";

    String gesture_up = "up";
    String gesture_down = "down";
    String mode_up = "up";
    String mode_down = "down";
    ImageView control_up;
    ImageView control_down;
    ImageView control_left;
    ImageView control_right;
    ImageView control_center;
    /**
     * Repeat timer of the current press: replaced on each down and nulled on release, so a pending
     * task can tell whether its press is still live.
     */
    Timer timer;
    TimerTask task;

    WifiPopupWindow wifiPopupWindow;//wifi配对动画
    /**
     * True while the search popup is open; set in sendParam and cleared by the popup's dismiss
     * listener, so repeated presses without a socket open only one popup.
     */
    public boolean addWifiFrament=false;
    @Override
    protected int getContentViewRes() {
        return R.layout.control_control_page;
    }

    @Override
    protected void initView() {
        control_up = (ImageView) mView.findViewById(R.id.control_up);
        control_down = (ImageView) mView.findViewById(R.id.control_down);
        control_left = (ImageView) mView.findViewById(R.id.control_left);
        control_right = (ImageView) mView.findViewById(R.id.control_right);
        control_center = (ImageView) mView.findViewById(R.id.control_center);
        control_up.setOnTouchListener(this);
        control_down.setOnTouchListener(this);
        control_left.setOnTouchListener(this);
        control_right.setOnTouchListener(this);
        control_center.setOnTouchListener(this);
    }

    @Override
    public synchronized boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index, so secondary-pointer presses arrive as
        // ACTION_POINTER_DOWN or UP and match no case.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new press first cancels any earlier repeat timer, so at most one repeat is
                // pending.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    BLog.e("c123", "cancelAction");
                }
                timer = new Timer();
                // Captured per press because cancelling a Timer does not stop a run already in
                // progress; the task compares this with the field before acting.
                final Timer repeatTimer = timer;
                // 按住不放时每300ms重新发送一次按下事件
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (ControlControlFrament.this) {
                            if (timer != repeatTimer) {
                                return;
                            }
                            // onTouch reads only the action of this synthetic event, so its times
                            // and coordinates are zero.
                            MotionEvent event = MotionEvent.obtain(
                                    0,
                                    0,
                                    MotionEvent.ACTION_DOWN,
                                    0, 0,
                                    0
                            );
                            // Re-entering onTouch as a fresh press cancels this timer, schedules
                            // the next repeat 300 ms out and resends "down"; holding for 1 s sends
                            // down at 0, 300, 600 and 900 ms, then up on release.
                            onTouch(v, event);
                            BLog.e("c123", "sendAction" + event.getAction());
                        }
                    }
                }, 300);
                switch (v.getId()) {
                    case R.id.control_up:
                        sendParam(currentAcion_up, gesture_down, null);
                        break;
                    case R.id.control_left:
                        sendParam(currentAcion_left, gesture_down, null);
                        break;
                    case R.id.control_center:
                        sendParam(currentAcion_ok, gesture_down, null);
                        break;
                    case R.id.control_right:
                        sendParam(currentAcion_right, gesture_down, null);
                        break;
                    case R.id.control_down:
                        sendParam(currentAcion_down, gesture_down, null);
                        break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Repeating stops before the matching "up" is sent, so no repeated "down" follows
                // it.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    BLog.e("c123", "cancelAction");
                }
                switch (v.getId()) {
                    case R.id.control_up:
                        sendParam(currentAcion_up, gesture_up, null);
                        break;
                    case R.id.control_left:
                        sendParam(currentAcion_left, gesture_up, null);
                        break;
                    case R.id.control_center:
                        sendParam(currentAcion_ok, gesture_up, null);
                        break;
                    case R.id.control_right:
                        sendParam(currentAcion_right, gesture_up, null);
                        break;
                    case R.id.control_down:
                        sendParam(currentAcion_down, gesture_up, null);
                        break;
                }
                break;
        }
        return false;
    }

    /**
     * With no socket the command is dropped and the search popup opens, unless it is already open;
     * action "9" never opens it.
     */
    private void sendParam(String curAction, String gesture, String mode) {
        // Every command carries currentMode and, from onTouch, a null mode; build or send failures
        // are printed and the command is lost.
        if (MyApp.getmSocket() != null) {


            try {
                JSON_put.putParse(JSON_put.put(currentMode, curAction, gesture, mode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (!curAction.equals("9") && !addWifiFrament){
                    showSearch();
                    addWifiFrament =true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A new popup is built on each call; its dismiss listener re-arms sendParam so the next press
     * without a socket can show it again.
     */
    private void showSearch() {//弹出搜索窗口
        wifiPopupWindow=new WifiPopupWindow(mActivity);
        wifiPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                addWifiFrament = false;
            }
        });
        wifiPopupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }
}
