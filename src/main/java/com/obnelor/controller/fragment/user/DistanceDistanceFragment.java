/*
 * Shows one volume value for one device model on a vertical seek bar with a dB label, reads it
 * from the device and writes user changes back. On view creation the model from the arguments sets
 * the bar range, and getDb fetches the stored value on a worker thread and hands the reply to
 * receviceDataHanlder, which calls setDb. Dragging sends the value when the finger lifts. Tapping
 * the label or the hz view opens a popup, and its confirm button comes back through onClick. The
 * bar progress is the shared state: setDb places a read value dp at progress dp + 80, and for
 * models 4 to 6 both send paths subtract 80 from the progress to get the value back.
 */
package com.obnelor.controller.fragment.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.HightTunage;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.view.HightAunagePopWindow;
import com.obnelor.controller.view.VerticalSeekBar;
import com.google.gson.Gson;

import org.json.JSONObject;

public class DistanceDistanceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Range and progress are set per model in onViewCreated; the label is rewritten on every
     * progress change.
     */
    VerticalSeekBar distance_distance_seekbar;
    TextView distance_distance_db;

    /**
     * Device model from the arguments. Only 4, 5 and 6 get their own range here; setDb also
     * handles 1 to 3.
     */
    private int currentModel;

    /**
     * Set only in OpenDspWindows, so the confirm branch in onClick relies on a popup having been
     * opened first.
     */
    HightAunagePopWindow hightAunagePopWindowm;

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            final int action = motionEvent.getAction();
            try {
                if (action == MotionEvent.ACTION_UP) {
                    // Fallback for other models: the integer division drops remainders before the
                    // multiply, so a max of 88 gives 88 / 5 * 4 = 68, not 70.4.
                    int text = (int) (float) (distance_distance_seekbar.getProgress() - distance_distance_seekbar.getMax() / 5 * 4);
                    if (currentModel == 4) {
                        // Sends progress minus 80, the inverse of setDb. For model 4, progress 44
                        // sends -36, while the label shows 0dB.
                        text = distance_distance_seekbar.getProgress() - 80;
                    } else if (currentModel == 5 || currentModel == 6) {
                        text = distance_distance_seekbar.getProgress() - 80;
                    }
                    JSONObject object2 = JSON_put.putInAdjust("6", "4", currentModel + "", "1", text+ "");
                    JSON_put.putParse(object2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false leaves the event to the seek bar, so dragging still moves it.
            return false;
        }
    };

    SeekBar.OnSeekBarChangeListener changeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // Label value only, not the value sent. Model 4 maps progress 0..88 to -44..44dB, and
            // models 5/6 map 0..76 to -38..38dB. The midpoint gives 0dB.
            int text = (int) (float) (i - seekBar.getMax() / 5 * 4) + 30;
            if (currentModel == 4) {
                text = i - 44;
            } else if (currentModel == 5 || currentModel == 6) {
                text = i - 38;
            }

            distance_distance_db.setText(text + "dB");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_distance_distance;
    }

    @Override
    protected void initViewed() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the "currentModel" argument that HightTunageDetailFragment puts in the bundle.
        currentModel = getArguments().getInt("currentModel");
        if (currentModel == 4) {
            distance_distance_seekbar.setMax(88);
            // Starts in the middle so the label and the default progress agree on 0dB until the
            // device reply arrives.
            distance_distance_seekbar.setProgress(88 / 2);
            distance_distance_db.setText("0dB");
        } else if (currentModel == 5 || currentModel == 6) {
            distance_distance_seekbar.setMax(76);
            distance_distance_seekbar.setProgress(76 / 2);
            distance_distance_db.setText("0dB");
        }

        // us_dip and reset are static flags in HightTunageDetailFragment, cleared in its
        // onDestroyView. getDb still runs unconditionally below, so these add extra fetches rather
        // than gating the only one.
        if (!HightTunageDetailFragment.us_dip) {
            HightTunageDetailFragment.us_dip = true;
            getDb();
        }
        if(HightTunageDetailFragment.reset){
            getDb();
        }
        getDb();
    }
    /*弹出dep参数修改*/
    private void OpenDspWindows() {
        // Defaults of ±50 cover models other than 4 to 6. The limits and starting value are the
        // popup's dB range, matching the label formulas above.
        int max = 50;
        int min = -50;
        int progress = distance_distance_seekbar.getProgress();
        int currentDp =(int) (float) (progress - distance_distance_seekbar.getMax() / 5 * 4) +30;
        if (currentModel == 4) {
            max = 44;
            min = -44;
            currentDp = (int)(progress - 44);
        } else if (currentModel == 5 || currentModel == 6) {
            max = 38;
            min = -38;
            currentDp = (int)(progress - 38);
        }

        // Passing this as the click listener routes the popup's confirm button (hightpop_yes) into
        // onClick below.
        hightAunagePopWindowm = new HightAunagePopWindow(mActivity, this, max, min, currentDp,"音量",0,null,null,null);
        hightAunagePopWindowm.backgroundAlpha(0.5f);
        hightAunagePopWindowm.setAnimationStyle(R.style.AnimationTopFade);//设置popwindow弹出与隐藏的动画的主题
        hightAunagePopWindowm.showAtLocation((View) mView.findViewById(R.id.distance_distance_seekbar), Gravity.CENTER, 0, 0);
    }

    @Override
    protected void initView() {

        distance_distance_seekbar = (VerticalSeekBar) mView.findViewById(R.id.distance_distance_seekbar);
        distance_distance_db = (TextView) mView.findViewById(R.id.distance_distance_db);
        distance_distance_seekbar.setOnSeekBarChangeListener(changeListener);
        distance_distance_seekbar.setOnTouchListener(onTouchListener);
        mView.findViewById(R.id.distance_distance_hz).setOnClickListener(this);
        mView.findViewById(R.id.distance_distance_db).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.hightpop_yes:
                 // Converts the popup dB back into bar progress and the value sent. For model 4,
                 // choosing 0 gives progress 44 and sends "-36", the same as releasing a drag at
                 // progress 44. Every branch sends progress minus 80.
                 int currentdb = hightAunagePopWindowm.getCurrent();
                int progress = currentdb+50;
                String val = (currentdb-30)+"";
                if (currentModel ==4){
                    progress = currentdb+44;
                    val = (currentdb-44+8)+"";
                }else if (currentModel == 5 || currentModel ==6){
                    progress = currentdb+38;
                    val = (currentdb-38-4)+"";
                }
                // setProgress fires onProgressChanged, which refreshes the label.
                distance_distance_seekbar.setProgress(progress);
                try{
                    JSONObject object2 = JSON_put.putInAdjust("6", "4", currentModel+"", "1", val);
                    JSON_put.putParse(object2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hightAunagePopWindowm.dismiss();
                break;
            case R.id.distance_distance_db:
                OpenDspWindows();
                break;
            case R.id.distance_distance_hz:
                OpenDspWindows();
                break;
            default:
                break;
        }
    }

    /**
     * Created without a Looper, so it is bound to the thread that builds the fragment. getDb posts
     * here so that setDb touches the views on that thread, not on the worker.
     */
    Handler receviceDataHanlder = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    String json = (String) msg.obj;
                    Gson gson = new Gson();
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            // When the reply starts with the save-confirmation marker, the
                            // substring keeps what follows the last marker plus two more
                            // characters, leaving only the JSON for Gson.
                            if (json.contains("保存成功")) {
                                json = json.substring(json.lastIndexOf("保存成功") + 6,
                                        json.length());
                            }
                            HightTunage hightTunageaa = gson.fromJson(json, HightTunage.class);
                            // getDp is parsed as an integer. Malformed JSON or a non-numeric value
                            // lands in the empty catch and leaves the bar as it was.
                            setDb(Integer.valueOf(hightTunageaa.getDp()));
                        } catch (Exception e) {
                        }
                    }
                    break;
            }
        }

    };

    /**
     * Query command: mode "6", action "3" and the model as device. putData runs off the main
     * thread, and its reply string is posted back with what = 1.
     */
    void getDb() {
        new Thread() {
            @Override
            public void run() {
                try {

                    JSONObject json = new JSONObject();
                    json.put("curMode", "6");
                    json.put("curAction", "3");
                    json.put("device", currentModel);
                    String data = JSON_put.putData(json);
                    BLog.e("data:----", data);

                    receviceDataHanlder.obtainMessage(1, data).sendToTarget();

                } catch (Exception e) {

                    e.printStackTrace();

                    // The handler has no case for -1, so a failed query changes nothing on screen.
                    receviceDataHanlder.obtainMessage(-1, e.getMessage()).sendToTarget();
                }

            }
        }.start();

    }

    /**
     * Maps a device value onto the bar and label. For model 4, dp -36 gives progress 44 and a
     * label of -36 + 44 - 8 = 0dB.
     */
    void setDb(int dp) {
        // SeekBar clamps progress to 0..max. This also fires onProgressChanged, whose label text
        // is replaced by the clamped value set below.
        distance_distance_seekbar.setProgress(dp + 80);
        if (currentModel == 1 || currentModel == 2 || currentModel == 3) {

            // Models 1 to 3: label is dp + 30, clamped to ±50. With dp 25, 55 shows as 50dB.
            int temp = dp + 30;
            if (temp > 50) {
                temp = 50;
            } else if (temp < -50) {
                temp = -50;
            }

            distance_distance_db.setText(temp + "dB");

        }

        if (currentModel == 4) {

            int temp = dp + 44 - 8;
            if (temp > 44) {
                temp = 44;
            } else if (temp < -44) {
                temp = -44;
            }
            distance_distance_db.setText(temp + "dB");

        } else if (currentModel == 5 || currentModel == 6) {

            // Models 5 and 6 add 42 and clamp to ±38. dp -42 gives progress 38, the bar midpoint,
            // and 0dB.
            int temp = dp + 38 + 4;
            if (temp > 38) {
                temp = 38;
            } else if (temp < -38) {
                temp = -38;
            }
            distance_distance_db.setText(temp + "dB");

        }

    }


}
