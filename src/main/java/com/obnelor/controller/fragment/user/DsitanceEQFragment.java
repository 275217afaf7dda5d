/*
 * Shows an equalizer as eight or ten vertical seekbars with gain and frequency labels, draws a
 * LineView curve through the seekbar thumbs, and sends each change to the device as a JSON adjust
 * command. The curve's points live in xybeenList: a left anchor, one point per visible band stored
 * at the band's own number, then a right anchor, so band n is always rewritten at list position n.
 * A band changes either by dragging (SeekBarOnTouchListener, acting on finger lift) or through
 * HightAunagePopWindow, whose confirm button calls back into onClick; both paths update label,
 * progress and point and send the same kind of command. getEq fetches the stored EQ on a worker
 * thread and hands the reply to receviceDataHanlder, which parses it and lets setEq apply it to
 * the bands. currentIndx, read from the "currentModel" argument, picks the eight-band layout when
 * it is 4 and selects which key table names outgoing values.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.HightTunage;
import com.obnelor.controller.entity.XYBean;
import com.obnelor.controller.utils.AppUtil;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.view.HightAunagePopWindow;
import com.obnelor.controller.view.LineView;
import com.obnelor.controller.view.VerticalSeekBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for the frequency and gain labels and for the popup's confirm button,
 * so one onClick handles both opening and confirming a popup.
 */
public class DsitanceEQFragment extends BaseFragment implements View.OnClickListener{
    /**
     * The db labels show each band's gain text and the hz labels its frequency name; the suffix n
     * is the 1-based band number used everywhere in this class.
     */
    TextView distance_eq_db_1,distance_eq_db_2,distance_eq_db_3,distance_eq_db_4,
            distance_eq_db_5,distance_eq_db_6,distance_eq_db_7,distance_eq_db_8,
            distance_eq_db_9,distance_eq_db_10,distance_eq_hz_1,distance_eq_hz_2,
            distance_eq_hz_3,distance_eq_hz_4,distance_eq_hz_5,distance_eq_hz_6,
            distance_eq_hz_7,distance_eq_hz_8,distance_eq_hz_9,distance_eq_hz_10;

    /**
     * Band containers; each one's getLeft is added to its seekbar's getLeft so the point's x is
     * measured in the container's parent, not inside the container.
     */
    LinearLayout metalfragment_llt1,metalfragment_llt2,metalfragment_llt3,metalfragment_llt4
            ,metalfragment_llt5,metalfragment_llt6,metalfragment_llt7,metalfragment_llt8
            ,metalfragment_llt9,metalfragment_llt10;

    /**
     * One seekbar per band; progress is the gain plus 10, so a progress of 0 means -10 dB.
     */
    VerticalSeekBar distance_eq_seekbar_1,distance_eq_seekbar_2,distance_eq_seekbar_3,distance_eq_seekbar_4,
           distance_eq_seekbar_5,distance_eq_seekbar_6,distance_eq_seekbar_7,distance_eq_seekbar_8,
            distance_eq_seekbar_9,distance_eq_seekbar_10;
    /**
     * Draws the curve through the points in xybeenList each time it is given the list and
     * invalidated.
     */
    LineView distance_eq_line;

    /**
     * Shared by setStart, setLine and the touch listener; position 0 and the last position are
     * anchors, positions 1..8 or 1..10 are bands.
     */
    List<XYBean> xybeenList =new ArrayList<>();
    /**
     * Stays 1 until initView reads the argument; 4 means eight bands and str_super_bass keys, and
     * the value is also sent as the device field of every request.
     */
    int currentIndx=1;
    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_distance_eq;
    }

    @Override
    protected void init() {
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the curve once per fragment instance and only redraws it on later calls.
     */
    void initData(){
        // Runs after 60 ms instead of at once because setStart reads view positions and sizes,
        // which are 0 until the views have been laid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // falg and xybeenList are fields that onDestroyView does not clear, so a recreated
                // view reuses the old points; appending a second set would leave set(index) calls
                // aimed at the first set.
                if(falg){
                    distance_eq_line.setVisibility(View.VISIBLE);
                    distance_eq_line.setXy_been(xybeenList);
                    distance_eq_line.invalidate();
                }else {
                falg=true;
                setStart();
                }
            }
        }, 60);

    }

    /**
     * Appends the points in order, so the list position of each band equals its band number; it
     * must run only once, which initData ensures through falg.
     */
    private void setStart() {
        // Left anchor at x 0 and at the height a thumb has at half of max, which is the 0 dB
        // height when the range is 0..20.
        xybeenList.add(new XYBean(0,distance_eq_seekbar_1.getPaddingTop() + distance_eq_seekbar_1.getHeight() / 2));
        // y grows as progress falls: paddingTop 10, height 400, max 20, progress 15 gives 10 +
        // 400/20 × 5 = 110. The float cast keeps fractional step heights, e.g. 390/20 = 19.5
        // rather than 19.
        xybeenList.add(new XYBean(metalfragment_llt1.getLeft() + distance_eq_seekbar_1.getLeft() + distance_eq_seekbar_1.getWidth() / 2,
                (int) (distance_eq_seekbar_1.getPaddingTop() + ((float) distance_eq_seekbar_1.getHeight() / distance_eq_seekbar_1.getMax() * (distance_eq_seekbar_1.getMax() - distance_eq_seekbar_1.getProgress())))));
        xybeenList.add(new XYBean(metalfragment_llt2.getLeft() + distance_eq_seekbar_2.getLeft() + distance_eq_seekbar_2.getWidth() / 2,
                (int) (distance_eq_seekbar_2.getPaddingTop() + ((float) distance_eq_seekbar_2.getHeight() / distance_eq_seekbar_2.getMax() * (distance_eq_seekbar_2.getMax() - distance_eq_seekbar_2.getProgress())))));
        xybeenList.add(new XYBean(metalfragment_llt3.getLeft() + distance_eq_seekbar_3.getLeft() + distance_eq_seekbar_3.getWidth() / 2,
                (int) (distance_eq_seekbar_3.getPaddingTop() + ((float) distance_eq_seekbar_3.getHeight() / distance_eq_seekbar_3.getMax() * (distance_eq_seekbar_3.getMax() - distance_eq_seekbar_3.getProgress())))));


        xybeenList.add(new XYBean(metalfragment_llt4.getLeft() + distance_eq_seekbar_4.getLeft() + distance_eq_seekbar_4.getWidth() / 2,
                (int) (distance_eq_seekbar_4.getPaddingTop() + ((float) distance_eq_seekbar_4.getHeight() / distance_eq_seekbar_4.getMax() * (distance_eq_seekbar_4.getMax() - distance_eq_seekbar_4.getProgress())))));


        xybeenList.add(new XYBean(metalfragment_llt5.getLeft() + distance_eq_seekbar_5.getLeft() + distance_eq_seekbar_5.getWidth() / 2,
                (int) (distance_eq_seekbar_5.getPaddingTop() + ((float) distance_eq_seekbar_5.getHeight() / distance_eq_seekbar_5.getMax() * (distance_eq_seekbar_5.getMax() - distance_eq_seekbar_5.getProgress())))));

        xybeenList.add(new XYBean(metalfragment_llt6.getLeft() + distance_eq_seekbar_6.getLeft() + distance_eq_seekbar_6.getWidth() / 2,
                (int) (distance_eq_seekbar_6.getPaddingTop() + ((float) distance_eq_seekbar_6.getHeight() / distance_eq_seekbar_6.getMax() * (distance_eq_seekbar_6.getMax() - distance_eq_seekbar_6.getProgress())))));


        xybeenList.add(new XYBean(metalfragment_llt7.getLeft() + distance_eq_seekbar_7.getLeft() + distance_eq_seekbar_7.getWidth() / 2,
                (int) (distance_eq_seekbar_7.getPaddingTop() + ((float) distance_eq_seekbar_7.getHeight() / distance_eq_seekbar_7.getMax() * (distance_eq_seekbar_7.getMax() - distance_eq_seekbar_7.getProgress())))));


        xybeenList.add(new XYBean(metalfragment_llt8.getLeft() + distance_eq_seekbar_8.getLeft() + distance_eq_seekbar_8.getWidth() / 2,
                (int) (distance_eq_seekbar_8.getPaddingTop() + ((float) distance_eq_seekbar_8.getHeight() / distance_eq_seekbar_8.getMax() * (distance_eq_seekbar_8.getMax() - distance_eq_seekbar_8.getProgress())))));

        // In mode 4 bands 9 and 10 get no points, so the right anchor lands at position 9 and the
        // list holds 10 entries instead of 12.
        if(currentIndx!=4){
        xybeenList.add(new XYBean(metalfragment_llt9.getLeft() + distance_eq_seekbar_9.getLeft() + distance_eq_seekbar_9.getWidth() / 2,
                (int) (distance_eq_seekbar_9.getPaddingTop() + ((float) distance_eq_seekbar_9.getHeight() / distance_eq_seekbar_9.getMax() * (distance_eq_seekbar_9.getMax() - distance_eq_seekbar_9.getProgress())))));

        xybeenList.add(new XYBean(metalfragment_llt10.getLeft() + distance_eq_seekbar_10.getLeft() + distance_eq_seekbar_10.getWidth() / 2,
                (int) (distance_eq_seekbar_10.getPaddingTop() + ((float) distance_eq_seekbar_10.getHeight() / distance_eq_seekbar_10.getMax() * (distance_eq_seekbar_10.getMax() - distance_eq_seekbar_10.getProgress())))));
        }

        // Right anchor at the LineView's full width, level with the left anchor.
        xybeenList.add(new XYBean(distance_eq_line.getWidth(),
                distance_eq_seekbar_1.getPaddingTop() + distance_eq_seekbar_1.getHeight() / 2));

        distance_eq_line.setVisibility(View.VISIBLE);
        distance_eq_line.setXy_been(xybeenList);
        distance_eq_line.invalidate();
    }
    /**
     * Holds the popup most recently opened by OpenEqWindows; the confirm branch of onClick reads
     * band, gain, seekbar and label from it.
     */
    HightAunagePopWindow hightAunagePopWindowm;
    @Override
    protected void initView() {

        // All lookups go through mView, so the base class must have inflated the layout before
        // this method runs.
        distance_eq_line=mView.findViewById(R.id.distance_eq_line);
        distance_eq_seekbar_1=mView.findViewById(R.id.distance_eq_seekbar_1);
        distance_eq_seekbar_2=mView.findViewById(R.id.distance_eq_seekbar_2);
        distance_eq_seekbar_3=mView.findViewById(R.id.distance_eq_seekbar_3);
        distance_eq_seekbar_4=mView.findViewById(R.id.distance_eq_seekbar_4);
        distance_eq_seekbar_5=mView.findViewById(R.id.distance_eq_seekbar_5);
        distance_eq_seekbar_6=mView.findViewById(R.id.distance_eq_seekbar_6);
        distance_eq_seekbar_7=mView.findViewById(R.id.distance_eq_seekbar_7);
        distance_eq_seekbar_8=mView.findViewById(R.id.distance_eq_seekbar_8);
        distance_eq_seekbar_9=mView.findViewById(R.id.distance_eq_seekbar_9);
        distance_eq_seekbar_10=mView.findViewById(R.id.distance_eq_seekbar_10);

        distance_eq_hz_1=mView.findViewById(R.id.distance_eq_hz_1);
        distance_eq_hz_2=mView.findViewById(R.id.distance_eq_hz_2);
        distance_eq_hz_3=mView.findViewById(R.id.distance_eq_hz_3);
        distance_eq_hz_4=mView.findViewById(R.id.distance_eq_hz_4);
        distance_eq_hz_5=mView.findViewById(R.id.distance_eq_hz_5);
        distance_eq_hz_6=mView.findViewById(R.id.distance_eq_hz_6);
        distance_eq_hz_7=mView.findViewById(R.id.distance_eq_hz_7);
        distance_eq_hz_8=mView.findViewById(R.id.distance_eq_hz_8);
        distance_eq_hz_9=mView.findViewById(R.id.distance_eq_hz_9);
        distance_eq_hz_10=mView.findViewById(R.id.distance_eq_hz_10);

        distance_eq_db_1=mView.findViewById(R.id.distance_eq_db_1);
        distance_eq_db_2=mView.findViewById(R.id.distance_eq_db_2);
        distance_eq_db_3=mView.findViewById(R.id.distance_eq_db_3);
        distance_eq_db_4=mView.findViewById(R.id.distance_eq_db_4);
        distance_eq_db_5=mView.findViewById(R.id.distance_eq_db_5);
        distance_eq_db_6=mView.findViewById(R.id.distance_eq_db_6);
        distance_eq_db_7=mView.findViewById(R.id.distance_eq_db_7);
        distance_eq_db_8=mView.findViewById(R.id.distance_eq_db_8);
        distance_eq_db_9=mView.findViewById(R.id.distance_eq_db_9);
        distance_eq_db_10=mView.findViewById(R.id.distance_eq_db_10);

        metalfragment_llt1=mView.findViewById(R.id.metalfragment_llt1);
        metalfragment_llt2=mView.findViewById(R.id.metalfragment_llt2);
        metalfragment_llt3=mView.findViewById(R.id.metalfragment_llt3);
        metalfragment_llt4=mView.findViewById(R.id.metalfragment_llt4);
        metalfragment_llt5=mView.findViewById(R.id.metalfragment_llt5);
        metalfragment_llt6=mView.findViewById(R.id.metalfragment_llt6);
        metalfragment_llt7=mView.findViewById(R.id.metalfragment_llt7);
        metalfragment_llt8=mView.findViewById(R.id.metalfragment_llt8);
        metalfragment_llt9=mView.findViewById(R.id.metalfragment_llt9);
        metalfragment_llt10=mView.findViewById(R.id.metalfragment_llt10);

        //点击监听事件

        distance_eq_seekbar_1.setOnTouchListener(new SeekBarOnTouchListener(distance_eq_db_1,metalfragment_llt1,1,distance_eq_seekbar_1));
        distance_eq_seekbar_2.setOnTouchListener(new SeekBarOnTouchListener(distance_eq_db_2,metalfragment_llt2,2,distance_eq_seekbar_2));
        distance_eq_seekbar_3.setOnTouchListener(new SeekBarOnTouchListener(distance_eq_db_3,metalfragment_llt3,3,distance_eq_seekbar_3));
        distance_eq_seekbar_4.setOnTouchListener(new SeekBarOnTouchListener(distance_eq_db_4,metalfragment_llt4,4,distance_eq_seekbar_4));
        distance_eq_seekbar_5.setOnTouchListener(new SeekBarOnTouchListener(distance_eq_db_5,metalfragment_llt5,5,distance_eq_seekbar_5));
        distance_eq_seekbar_6.setOnTouchListener(new SeekBarOnTouchListener(distance_eq_db_6,metalfragment_llt6,6,distance_eq_seekbar_6));
        distance_eq_seekbar_7.setOnTouchListener(new SeekBarOnTouchListener(distance_eq_db_7,metalfragment_llt7,7,distance_eq_seekbar_7));
        distance_eq_seekbar_8.setOnTouchListener(new SeekBarOnTouchListener(distance_eq_db_8,metalfragment_llt8,8,distance_eq_seekbar_8));
        // getArguments must not be null here. Listeners for bands 1..8 are attached before this
        // read, which is harmless because they read currentIndx only when touched.
        currentIndx = getArguments().getInt("currentModel", 0);
        //判断模式
        if(currentIndx==4){
            distance_eq_seekbar_9.setVisibility(View.GONE);
            distance_eq_seekbar_10.setVisibility(View.GONE);
            metalfragment_llt9.setVisibility(View.GONE);
            metalfragment_llt10.setVisibility(View.GONE);

            // Labels 9 and 10 get null listeners so tapping them opens no popup.
            mView.findViewById(R.id.distance_eq_hz_9).setOnClickListener(null);
            mView.findViewById(R.id.distance_eq_db_9).setOnClickListener(null);
            mView.findViewById(R.id.distance_eq_hz_10).setOnClickListener(null);
            mView.findViewById(R.id.distance_eq_db_10).setOnClickListener(null);

        }
        else {
            metalfragment_llt9.setVisibility(View.VISIBLE);
            metalfragment_llt10.setVisibility(View.VISIBLE);
            distance_eq_seekbar_9.setVisibility(View.VISIBLE);
            distance_eq_seekbar_10.setVisibility(View.VISIBLE);

            // Bands 9 and 10 only become draggable and clickable in ten-band mode.
            distance_eq_seekbar_9.setOnTouchListener(new SeekBarOnTouchListener(distance_eq_db_9,metalfragment_llt9,9,distance_eq_seekbar_9));
            distance_eq_seekbar_10.setOnTouchListener(new SeekBarOnTouchListener(distance_eq_db_10,metalfragment_llt10,10,distance_eq_seekbar_10));

            mView.findViewById(R.id.distance_eq_hz_9).setOnClickListener(this);
            mView.findViewById(R.id.distance_eq_db_9).setOnClickListener(this);
            mView.findViewById(R.id.distance_eq_hz_10).setOnClickListener(this);
            mView.findViewById(R.id.distance_eq_db_10).setOnClickListener(this);

        }


        // Labels of bands 1..8 open a popup in every mode; hz and db share one case each in
        // onClick.
        mView.findViewById(R.id.distance_eq_hz_1).setOnClickListener(this);
        mView.findViewById(R.id.distance_eq_db_1).setOnClickListener(this);
        mView.findViewById(R.id.distance_eq_hz_2).setOnClickListener(this);
        mView.findViewById(R.id.distance_eq_db_2).setOnClickListener(this);
        mView.findViewById(R.id.distance_eq_hz_3).setOnClickListener(this);
        mView.findViewById(R.id.distance_eq_db_3).setOnClickListener(this);
        mView.findViewById(R.id.distance_eq_hz_4).setOnClickListener(this);
        mView.findViewById(R.id.distance_eq_db_4).setOnClickListener(this);
        mView.findViewById(R.id.distance_eq_hz_5).setOnClickListener(this);
        mView.findViewById(R.id.distance_eq_db_5).setOnClickListener(this);
        mView.findViewById(R.id.distance_eq_hz_6).setOnClickListener(this);
        mView.findViewById(R.id.distance_eq_db_6).setOnClickListener(this);
        mView.findViewById(R.id.distance_eq_hz_7).setOnClickListener(this);
        mView.findViewById(R.id.distance_eq_db_7).setOnClickListener(this);
        mView.findViewById(R.id.distance_eq_hz_8).setOnClickListener(this);
        mView.findViewById(R.id.distance_eq_db_8).setOnClickListener(this);


        // The same scroll container goes to all ten seekbars, including the hidden 9 and 10 in
        // mode 4.
        ViewGroup hsc=mView.findViewById(R.id.distance_eq_hs);
        distance_eq_seekbar_1.setParentScrollView(hsc);
        distance_eq_seekbar_2.setParentScrollView(hsc);
        distance_eq_seekbar_3.setParentScrollView(hsc);
        distance_eq_seekbar_4.setParentScrollView(hsc);
        distance_eq_seekbar_5.setParentScrollView(hsc);
        distance_eq_seekbar_6.setParentScrollView(hsc);
        distance_eq_seekbar_7.setParentScrollView(hsc);
        distance_eq_seekbar_8.setParentScrollView(hsc);
        distance_eq_seekbar_9.setParentScrollView(hsc);
        distance_eq_seekbar_10.setParentScrollView(hsc);

        // Must follow the read of currentIndx above, since reCoverData skips labels 9 and 10 in
        // mode 4.
        reCoverData();
        // The static us_eq flag makes the first view created with it unset fetch the EQ and mark
        // it as done.
        if(!HightTunageDetailFragment.us_eq){
            HightTunageDetailFragment.us_eq=true;
            getEq();
        }
        // This check is independent of the one above, so when both flags are false getEq runs
        // twice.
        if(!HightTunageDetailFragment.reset){
            getEq();
        }
    }

    /**
     * 数据恢复
     */
    void reCoverData(){

        // Refills the gain labels from dbArr, which outlives the view, so a recreated view shows
        // the last known gains; labels 9 and 10 are left alone in mode 4.
        if(dbArr!=null && dbArr.length>0){
            distance_eq_db_1.setText(dbArr[0]);
            distance_eq_db_2.setText(dbArr[1]);
            distance_eq_db_3.setText(dbArr[2]);
            distance_eq_db_4.setText(dbArr[3]);
            distance_eq_db_5.setText(dbArr[4]);
            distance_eq_db_6.setText(dbArr[5]);
            distance_eq_db_7.setText(dbArr[6]);
            distance_eq_db_8.setText(dbArr[7]);
            if(currentIndx!=4) {
                distance_eq_db_9.setText(dbArr[8]);
                distance_eq_db_10.setText(dbArr[9]);
            }
        }

    }


    /**
     * Handles finger lift on one band: updates the label, dbArr and curve point, then sends the
     * new gain.
     */
    class SeekBarOnTouchListener implements View.OnTouchListener{
        private LinearLayout llt;
        private TextView textview;
        /**
         * 1-based band number: used as is for the list position and minus one for dbArr and the
         * key tables.
         */
        private int index=1;
       private VerticalSeekBar seekBar;

        public SeekBarOnTouchListener(TextView textview, LinearLayout llt, int index, VerticalSeekBar seekBar) {
            this.llt=llt;
            this.textview=textview;
            this.index=index;
            this.seekBar=seekBar;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
           // Only ACTION_UP is handled, so one command goes out per drag instead of one per move.
           if(motionEvent.getAction()== MotionEvent.ACTION_UP){

               // Gain is progress minus 10: progress 13 gives "3dB", progress 0 gives "-10dB".
               String dbtext=(seekBar.getProgress() - 10)+"dB";
                textview.setText(dbtext);
              // Stored so reCoverData can restore this label after the view is recreated.
              dbArr[index-1]=dbtext;
               // x is the seekbar's horizontal center in the coordinates of the container's
               // parent.
               int x=llt.getLeft() + seekBar.getLeft() + seekBar.getWidth() / 2;
               // Uses the left and right paddings against the height, as setLine does: height 440,
               // paddings 20 and 20, max 20, progress 13 gives 20 + 400/20 × 7 = 160.
               int y=(int) (seekBar.getPaddingLeft() + ((float) (seekBar.getHeight() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / seekBar.getMax() * (seekBar.getMax() - seekBar.getProgress())));
                BLog.e("this","x:"+x+"   y:"+y);
                // Position equals band number because position 0 is the left anchor; unlike
                // setLine there is no bounds check, so setStart must have filled the list before
                // the first touch.
                xybeenList.set(index,new XYBean(x,y));
               distance_eq_line.setXy_been(xybeenList);
               distance_eq_line.invalidate();
               JSONObject object=new JSONObject();
               try {

                   // The key comes from str_super_bass in mode 4, otherwise from str, at the
                   // band's zero-based slot; the value is the gain as text, e.g. "3".
                   object.put(currentIndx==4?AppUtil.str_super_bass[index-1]:AppUtil.str[index-1],""+(seekBar.getProgress()-10));
                   BLog.e("aa",object.toString());
                   // Same arguments as the popup confirm path: "6", "4", the mode, "2" and the
                   // one-entry JSON text, then handed to putParse; any failure is only printed.
                   JSONObject object2= JSON_put.putInAdjust("6", "4", currentIndx+"", "2", object.toString());
                   JSON_put.putParse(object2);
               } catch (Exception e) {
                   e.printStackTrace();
               }

            }

            // Returning false leaves the event to the seekbar itself, so the thumb still moves
            // while dragging.
            return false;
        }
    }

    /**
     * Opens an editor for one band limited to -10..10 dB; the seekbar, band number, container and
     * label are handed to the popup so the confirm branch can update the band that opened it.
     */
    void OpenEqWindows(VerticalSeekBar seekBar, String title, int index, LinearLayout linearLayout, TextView txt){
        int max=10;
        int min=-10;
        // Progress to gain: progress 7 gives -3 dB as the popup's start value.
        int current=seekBar.getProgress()-10;
         // Passing this as listener routes the popup's confirm click (hightpop_yes) to onClick.
         hightAunagePopWindowm=new HightAunagePopWindow(mActivity,this,max,min,current,title,index,seekBar,linearLayout,txt);
        hightAunagePopWindowm.backgroundAlpha( 0.5f);
        hightAunagePopWindowm.setAnimationStyle(R.style.AnimationTopFade);
        // Centered over the scroll container, with the background dimmed to half opacity.
        hightAunagePopWindowm.showAtLocation((View) mView.findViewById(R.id.distance_eq_hs), Gravity.CENTER, 0, 0);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.hightpop_yes:
                // Gain and band come back from the popup, so confirming updates the band that
                // opened it even if the user tapped elsewhere before.
                int currentdb=hightAunagePopWindowm.getCurrent();
                int index=hightAunagePopWindowm.getIndex();
              JSONObject object=new JSONObject();
              // Builds the same command as the drag path, with the key chosen from the same
              // mode-dependent table.
              try {
                  object.put(currentIndx==4?AppUtil.str_super_bass[index-1]:AppUtil.str[index-1],""+currentdb);
                  BLog.e("aa",object.toString());
                  JSONObject object2 =JSON_put.putInAdjust("6","4",""+currentIndx,"2",object.toString());
                  JSON_put.putParse(object2);
              } catch (Exception e) {
                  e.printStackTrace();
              }
                hightAunagePopWindowm.getTxtdb().setText(currentdb+"dB");
                VerticalSeekBar seekBar=hightAunagePopWindowm.getSeekBar();
                // Inverse of the -10 in OpenEqWindows: -4 dB sets progress 6.
                seekBar.setProgress(currentdb+10);
                LinearLayout linearLayout=hightAunagePopWindowm.getLinearLayout();
                // setLine rewrites this band's point; the two lines below push the list and
                // redraw.
                setLine(linearLayout,seekBar,index);
                distance_eq_line.setXy_been(xybeenList);
                distance_eq_line.invalidate();
                hightAunagePopWindowm.dismiss();
                break;
            // Both labels of a band open the same popup; in mode 4 the title uses the _1 string
            // variants.
            case R.id.distance_eq_hz_1:
            case R.id.distance_eq_db_1:
                OpenEqWindows(distance_eq_seekbar_1, (currentIndx == 4?mActivity.getResources().getString(R.string.lianji_1_1):mActivity.getResources().getString(R.string.lianji_1))+"HZ",1, metalfragment_llt1,distance_eq_db_1);
                break;
            case R.id.distance_eq_hz_2:
            case R.id.distance_eq_db_2:
                OpenEqWindows(distance_eq_seekbar_2, (currentIndx == 4?mActivity.getResources().getString(R.string.lianji_2_1):mActivity.getResources().getString(R.string.lianji_2))+"HZ", 2, metalfragment_llt2,distance_eq_db_2);
                break;
            case R.id.distance_eq_hz_3:
            case R.id.distance_eq_db_3:
                OpenEqWindows(distance_eq_seekbar_3, (currentIndx == 4?mActivity.getResources().getString(R.string.lianji_3_1):mActivity.getResources().getString(R.string.lianji_3))+"HZ",3, metalfragment_llt3,distance_eq_db_3);
                break;
            case R.id.distance_eq_hz_4:
            case R.id.distance_eq_db_4:
                OpenEqWindows(distance_eq_seekbar_4, (currentIndx == 4?mActivity.getResources().getString(R.string.lianji_4_1):mActivity.getResources().getString(R.string.lianji_4))+"HZ",4, metalfragment_llt4,distance_eq_db_4);
                break;
            case R.id.distance_eq_hz_5:
            case R.id.distance_eq_db_5:
                OpenEqWindows(distance_eq_seekbar_5, (currentIndx == 4?mActivity.getResources().getString(R.string.lianji_5_1):mActivity.getResources().getString(R.string.lianji_5))+"HZ",5, metalfragment_llt5,distance_eq_db_5);
                break;
            case R.id.distance_eq_hz_6:
            case R.id.distance_eq_db_6:
                OpenEqWindows(distance_eq_seekbar_6, (currentIndx == 4?mActivity.getResources().getString(R.string.lianji_6_1):mActivity.getResources().getString(R.string.lianji_6))+"HZ",6, metalfragment_llt6,distance_eq_db_6);
                break;
            case R.id.distance_eq_hz_7:
            case R.id.distance_eq_db_7:
                OpenEqWindows(distance_eq_seekbar_7, (currentIndx == 4?mActivity.getResources().getString(R.string.lianji_7_1):mActivity.getResources().getString(R.string.lianji_7))+"HZ",7, metalfragment_llt7,distance_eq_db_7);
                break;
            case R.id.distance_eq_hz_8:
            case R.id.distance_eq_db_8:
                OpenEqWindows(distance_eq_seekbar_8, (currentIndx == 4?mActivity.getResources().getString(R.string.lianji_8_1):mActivity.getResources().getString(R.string.lianji_8))+"HZ",8, metalfragment_llt8,distance_eq_db_8);
                break;
            // Bands 9 and 10 are clickable only outside mode 4, so they have a single title string
            // each.
            case R.id.distance_eq_hz_9:
            case R.id.distance_eq_db_9:
                OpenEqWindows(distance_eq_seekbar_9, mActivity.getResources().getString(R.string.lianji_9)+"HZ",9, metalfragment_llt9,distance_eq_db_9);
                break;
            case R.id.distance_eq_hz_10:
            case R.id.distance_eq_db_10:
                OpenEqWindows(distance_eq_seekbar_10, mActivity.getResources().getString(R.string.lianji_10)+"HZ",10, metalfragment_llt10,distance_eq_db_10);
                break;


        }
    }


    /**
     * Gain text of each band, indexed from 0, filled by drags and by setEq and read back by
     * reCoverData; it survives view recreation because it lives on the fragment.
     */
    private String[] dbArr = {"0db","0db","0db","0db","0db","0db","0db","0db","0db","0db"};
    /**
     * Set once setStart has built the point list; initData then only redraws.
     */
    private boolean falg = false;
    /**
     * Created with the fragment, so handleMessage runs on the looper of the thread that
     * constructed it; getEq posts here from its worker thread.
     */
    Handler receviceDataHanlder=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 carries a reply; the -1 message getEq sends on failure is ignored.
            if(msg.what==1){
                String data=(String) msg.obj;
                Gson gson=new Gson();

                if(!TextUtils.isEmpty(data)){
                    try{
                        // When the reply contains the marker text, keeps only what starts six
                        // characters after the start of its last occurrence and parses that as
                        // JSON.
                        if(data.contains("保存成功")){
                            data=data.substring(data.lastIndexOf("保存成功")+6,data.length());
                        }
                        // Any parse error is swallowed and the bands keep their values; setEq
                        // itself ignores a null EQ part.
                        HightTunage hightTunageaa=gson.fromJson(data,HightTunage.class);
                        setEq(hightTunageaa.getEq());

                    }catch (Exception e){}
                }



            }
        }
    };

    /**
     * 获取eq数据
     */
    void getEq(){
        // putData returns the reply as its result, so the call runs on a worker thread and only
        // the result travels to the handler for the UI update.
        new Thread(){
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    // Request fields: curMode "6", curAction "3", and device set to currentIndx as
                    // a number.
                    json.put("curMode","6");
                    json.put("curAction","3");
                    json.put("device",currentIndx);
                    String data=JSON_put.putData(json);
                    BLog.e("data:----",data);
                    receviceDataHanlder.obtainMessage(1,data).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    receviceDataHanlder.obtainMessage(-1,e.getMessage()).sendToTarget();
                }
            }
        }.start();

    }
    /**
     * Applies a fetched EQ to every band: progress, frequency label, gain label, dbArr entry and
     * curve point.
     */
    void setEq(final HightTunage.EqBean eqBean){
        // Posted 30 ms later on the calling thread's looper, which is the handler's thread when
        // called from receviceDataHanlder.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null EQ changes nothing and does not redraw.
                if(eqBean!=null){
                    try {
                    // The layout is chosen by the data, not by currentIndx: a value31 entry means
                    // the eight-band set value31..value160, otherwise the ten-band set
                    // value125..value16000.
                    if(eqBean.getValue31()!=null){
                      // Only the containers of bands 9 and 10 are hidden; their seekbars keep
                      // their visibility.
                      metalfragment_llt9.setVisibility(View.GONE);
                      metalfragment_llt10.setVisibility(View.GONE);


                      // Each value is a dB string. Integer.valueOf throws on null or non-numeric
                      // text; the catch below then leaves the remaining bands as they were.
                      distance_eq_seekbar_1.setProgress(Integer.valueOf(eqBean.getValue31())+10);
                      distance_eq_hz_1.setText(R.string.lianji_1_1);
                      distance_eq_db_1.setText(eqBean.getValue31()+"db");
                      // Each band stores a gain such as "-3", so its progress becomes 7 and the
                      // label and dbArr entry read "-3db".
                      dbArr[0]=eqBean.getValue31()+"db";
                      setLine(metalfragment_llt1,distance_eq_seekbar_1,1);

                      distance_eq_seekbar_2.setProgress(Integer.valueOf(eqBean.getValue40())+10);
                      distance_eq_hz_2.setText(R.string.lianji_2_1);
                      distance_eq_db_2.setText(eqBean.getValue40()+"db");
                      dbArr[1]=eqBean.getValue40()+"db";
                      setLine(metalfragment_llt2,distance_eq_seekbar_2,2);

                      distance_eq_seekbar_3.setProgress(Integer.valueOf(eqBean.getValue50())+10);
                      distance_eq_hz_3.setText(R.string.lianji_3_1);
                      distance_eq_db_3.setText(eqBean.getValue50()+"db");
                      dbArr[2]=eqBean.getValue50()+"db";
                      setLine(metalfragment_llt3,distance_eq_seekbar_3,3);

                      distance_eq_seekbar_4.setProgress(Integer.valueOf(eqBean.getValue63())+10);
                      distance_eq_hz_4.setText(R.string.lianji_4_1);
                      distance_eq_db_4.setText(eqBean.getValue63()+"db");
                      dbArr[3]=eqBean.getValue63()+"db";
                      setLine(metalfragment_llt4,distance_eq_seekbar_4,4);

                      distance_eq_seekbar_5.setProgress(Integer.valueOf(eqBean.getValue80())+10);
                      distance_eq_hz_5.setText(R.string.lianji_5_1);
                      distance_eq_db_5.setText(eqBean.getValue80()+"db");
                      dbArr[4]=eqBean.getValue80()+"db";
                      setLine(metalfragment_llt5,distance_eq_seekbar_5,5);

                      distance_eq_seekbar_6.setProgress(Integer.valueOf(eqBean.getValue100())+10);
                      distance_eq_hz_6.setText(R.string.lianji_6_1);
                      distance_eq_db_6.setText(eqBean.getValue100()+"db");
                      dbArr[5]=eqBean.getValue100()+"db";
                      setLine(metalfragment_llt6,distance_eq_seekbar_6,6);

                      distance_eq_seekbar_7.setProgress(Integer.valueOf(eqBean.getValue125())+10);
                      distance_eq_hz_7.setText(R.string.lianji_7_1);
                      distance_eq_db_7.setText(eqBean.getValue125()+"db");
                      dbArr[6]=eqBean.getValue125()+"db";
                      setLine(metalfragment_llt7,distance_eq_seekbar_7,7);

                      distance_eq_seekbar_8.setProgress(Integer.valueOf(eqBean.getValue160())+10);
                      distance_eq_hz_8.setText(R.string.lianji_8_1);
                      distance_eq_db_8.setText(eqBean.getValue160()+"db");
                      dbArr[7]=eqBean.getValue160()+"db";
                      setLine(metalfragment_llt8,distance_eq_seekbar_8,8);

                }else {
                        // Ten-band branch: bands 1..8 read different getters and use the plain
                        // string resources, and bands 9 and 10 are filled as well.
                        metalfragment_llt9.setVisibility(View.VISIBLE);
                        metalfragment_llt10.setVisibility(View.VISIBLE);
                        distance_eq_seekbar_1.setProgress(Integer.valueOf(eqBean.getValue125())+10);
                        distance_eq_hz_1.setText(R.string.lianji_1);
                        distance_eq_db_1.setText(eqBean.getValue125()+"db");
                        dbArr[0]=eqBean.getValue125()+"db";
                        setLine(metalfragment_llt1,distance_eq_seekbar_1,1);

                        distance_eq_seekbar_2.setProgress(Integer.valueOf(eqBean.getValue250())+10);
                        distance_eq_hz_2.setText(R.string.lianji_2);
                        distance_eq_db_2.setText(eqBean.getValue250()+"db");
                        dbArr[1]=eqBean.getValue250()+"db";
                        setLine(metalfragment_llt2,distance_eq_seekbar_2,2);

                        distance_eq_seekbar_3.setProgress(Integer.valueOf(eqBean.getValue500())+10);
                        distance_eq_hz_3.setText(R.string.lianji_3);
                        distance_eq_db_3.setText(eqBean.getValue500()+"db");
                        dbArr[2]=eqBean.getValue500()+"db";
                        setLine(metalfragment_llt3,distance_eq_seekbar_3,3);

                        distance_eq_seekbar_4.setProgress(Integer.valueOf(eqBean.getValue700())+10);
                        distance_eq_hz_4.setText(R.string.lianji_4);
                        distance_eq_db_4.setText(eqBean.getValue700()+"db");
                        dbArr[3]=eqBean.getValue700()+"db";
                        setLine(metalfragment_llt4,distance_eq_seekbar_4,4);

                        distance_eq_seekbar_5.setProgress(Integer.valueOf(eqBean.getValue1000())+10);
                        distance_eq_hz_5.setText(R.string.lianji_5);
                        distance_eq_db_5.setText(eqBean.getValue1000()+"db");
                        dbArr[4]=eqBean.getValue1000()+"db";
                        setLine(metalfragment_llt5,distance_eq_seekbar_5,5);

                        distance_eq_seekbar_6.setProgress(Integer.valueOf(eqBean.getValue1400())+10);
                        distance_eq_hz_6.setText(R.string.lianji_6);
                        distance_eq_db_6.setText(eqBean.getValue1400()+"db");
                        dbArr[5]=eqBean.getValue1400()+"db";
                        setLine(metalfragment_llt6,distance_eq_seekbar_6,6);

                        distance_eq_seekbar_7.setProgress(Integer.valueOf(eqBean.getValue2000())+10);
                        distance_eq_hz_7.setText(R.string.lianji_7);
                        distance_eq_db_7.setText(eqBean.getValue2000()+"db");
                        dbArr[6]=eqBean.getValue2000()+"db";
                        setLine(metalfragment_llt7,distance_eq_seekbar_7,7);

                        distance_eq_seekbar_8.setProgress(Integer.valueOf(eqBean.getValue4000())+10);
                        distance_eq_hz_8.setText(R.string.lianji_8);
                        distance_eq_db_8.setText(eqBean.getValue4000()+"db");
                        dbArr[7]=eqBean.getValue4000()+"db";
                        setLine(metalfragment_llt8,distance_eq_seekbar_8,8);

                        distance_eq_seekbar_9.setProgress(Integer.valueOf(eqBean.getValue8000())+10);
                        distance_eq_hz_9.setText(R.string.lianji_9);
                        distance_eq_db_9.setText(eqBean.getValue8000()+"db");
                        dbArr[8]=eqBean.getValue8000()+"db";
                        setLine(metalfragment_llt9,distance_eq_seekbar_9,9);

                        distance_eq_seekbar_10.setProgress(Integer.valueOf(eqBean.getValue16000())+10);
                        distance_eq_hz_10.setText(R.string.lianji_10);
                        distance_eq_db_10.setText(eqBean.getValue16000()+"db");
                        dbArr[9]=eqBean.getValue16000()+"db";
                        setLine(metalfragment_llt10,distance_eq_seekbar_10,10);

                    }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a NumberFormatException partway through, so points updated
                    // before the failing band are still drawn.
                    distance_eq_line.setXy_been(xybeenList);
                    distance_eq_line.invalidate();
                }

            }
        },30);

    }
  /**
   * Recomputes one band's curve point from its current progress, with the same formulas as the
   * touch listener.
   */
  void setLine(LinearLayout linearLayout,VerticalSeekBar seekBar, int index){
      // Horizontal center of the seekbar in the coordinates of the container's parent.
      int x=linearLayout.getLeft() + seekBar.getLeft() + seekBar.getWidth() / 2;

      // Example: height 440, paddings 20 and 20, max 20, progress 10 gives 20 + 400/20 × 10 = 220.
      int y=(int) (seekBar.getPaddingLeft() + ((float) (seekBar.getHeight() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / seekBar.getMax() * (seekBar.getMax() - seekBar.getProgress())));

      // Skips position 0 so the left anchor is never replaced, and skips positions past the end,
      // e.g. before setStart has filled the list.
      if(index<xybeenList.size() && index>0){
          xybeenList.set(index,new XYBean(x,y));
      }

  }

}
