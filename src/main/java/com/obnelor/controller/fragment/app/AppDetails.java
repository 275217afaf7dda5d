/*
 * Shows one app's details fetched by the "id" argument: icon, title, size, a screenshot slider and
 * a description cut to 110 characters with an expand arrow. The response fills be, and the
 * download icon uses it. With no socket in MyApp the tap opens WifiPopupWindow to pick a device;
 * otherwise it sends an install command built by JSON_put and records the app in history. A failed
 * request leaves the screen empty and be null, so the download icon does nothing.
 */
package com.obnelor.controller.fragment.app;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.AppDetailBean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.WifiPopupWindow;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HistoryLikeData;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.utils.SofaUtil;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDetails extends BaseFragment implements View.OnClickListener,  SofaUtil.onCallbackObi {
    private ImageView imageView1, downLoad;
    private RelativeLayout mytitle_home;
    private SliderLayout mSlider;
    private TextView mytitle_name, textView1, textView2, textView3;
    private ImageView updown;
    /**
     * Null until the detail request succeeds; the download click and the expand arrow both read
     * it.
     */
    AppDetailBean.DataBean be;

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_app_detail;
    }

    @Override
    protected void initViewed() {
        initData();
    }
    @Override
    protected void initView() {
        mytitle_name = (TextView) mView.findViewById(R.id.title);
        mytitle_name.setText(getResources().getString(R.string.edutation_details_1));
        mytitle_home = (RelativeLayout) mView.findViewById(R.id.mytitle_home);
        mytitle_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        mSlider = (SliderLayout) mView.findViewById(R.id.radio_paly_SliderLayout);
        mSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSlider.setCustomAnimation(new DescriptionAnimation());
        // Maximum interval, so the slider effectively never advances by itself.
        mSlider.setDuration(Integer.MAX_VALUE);
        imageView1 = (ImageView) mView.findViewById(R.id.education_details_iv1);
        downLoad = (ImageView) mView.findViewById(R.id.education_details_iv2);
        textView1 = (TextView) mView.findViewById(R.id.education_details_tv1);
        textView2 = (TextView) mView.findViewById(R.id.education_details_tv2);
        textView3 = (TextView) mView.findViewById(R.id.videolist_content);
        updown = (ImageView) mView.findViewById(R.id.videolist_updown);
        downLoad.setOnClickListener(this);
    }
    private void initData() {
        // Callers put the app id under "id" in the fragment arguments, as
        // AppClassification_Activity does.
        String id=getArguments().getString("id");
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        SofaUtil.get(HttpUtil.http_app_detail, params, this);
    }

    /**
     * 将截图地址逐个添加到轮播控件
     */
    private void setColumnPager(List<String> path) {

        // Each URL becomes one slide, with the URL also kept in the slide's bundle under "path";
        // an empty list adds no slides.
        for (int i = 0; i < path.size(); i++) {
            TextSliderView textSliderView = new TextSliderView(getActivity());
            String str = path.get(i);
            textSliderView.image(str).setScaleType(BaseSliderView.ScaleType.CenterCrop);
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("path", str);
            mSlider.addSlider(textSliderView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.education_details_iv2:
                // Before the details load, be is null and the tap is ignored.
                if(be!=null){
                    if(MyApp.getmSocket()==null){
                        // With no connection the tap only opens device selection; after
                        // connecting, the user has to tap download again to send the command.
                        WifiPopupWindow  wifiPopupWindow =new WifiPopupWindow(mActivity);
                        wifiPopupWindow.showAtLocation(this.mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }else{
                        try {
                            // Sends the download URL, the SDK version as text, the id and the
                            // title; a JSONException skips both the send and the history entry.
                            JSONObject object= JSON_put.putAppAdd("3", "1", be.getDownload_url(), be.getSdk_version()+"", be.getId(), be.getTitle());
                            BLog.e("this",object.toString());
                            JSON_put.putParse(object);
                            HistoryLikeData.putAppAddHistory(be);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
                break;
        }
    }
    @Override
    public void onSuccess(String t) {
        Gson gson = new Gson();
        AppDetailBean bean = gson.fromJson(t, AppDetailBean.class);
        be = bean.getData();
        ImageLoader.getInstance().displayImage(be.getIcon(), imageView1, ImageOptHelper.ImageLogo());
        textView3.setText(be.getDescription());
        textView1.setText(be.getTitle());
        // The file size is passed to DensityUtil.getSize as text and shown after a size label.
        textView2.setText("大小:"+DensityUtil.getSize(be.getFile_size()+""));
        List<String> path = be.getScreenshots();
        setColumnPager(path);
        String content = be.getDescription();
        // Example: a 150-character description shows its first 110 characters plus "..." and the
        // arrow; tapping the arrow restores all 150 and hides it.
        if (content.length() > 110) {
            content = content.substring(0, 110) + "...";
            updown.setVisibility(View.VISIBLE);
        } else {
            updown.setVisibility(View.GONE);
        }
        textView3.setText(content);
        updown.setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View v) {
                textView3.setText(be.getDescription());
                updown.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both failure callbacks leave the fields empty and be null.
     */
    @Override
    public void onError(String t) {
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
