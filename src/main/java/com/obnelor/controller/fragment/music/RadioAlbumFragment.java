/*
 * Shows the albums of one category as slides and the tracks of the selected album as a list, and
 * hands a tapped track to the player screen. initData reads the slide index and category id from
 * the arguments and asks the helper for albums; the helper replies through mHandler with code
 * refesh1. That reply builds one slide per album and then requests the current album's tracks with
 * code refesh2. The track reply refills Tracks, the list the adapter reads. The handler relies on
 * mSlider and adapter, which initView sets up.
 */
package com.obnelor.controller.fragment.music;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.RadioAlbumAdapter;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.utils.XiMaLaYaHelper;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.ArrayList;
import java.util.List;

public class RadioAlbumFragment extends BaseFragment implements AdapterView.OnItemClickListener,ViewPagerEx.OnPageChangeListener {
    private ListView mXListView;
    RadioAlbumAdapter adapter;
    /**
     * The adapter is built on this same list instance, so replies refill it in place with clear
     * and addAll instead of assigning a new list.
     */
    List<Track> Tracks = new ArrayList<Track>();
    /**
     * Stays null until the album reply arrives; setFancy and onPageSelected both check it.
     */
    List<Album> albums = null;
    SliderLayout mSlider;
    /**
     * Starting slide index from the "index" argument; onItemClick's parameter of the same name
     * hides it.
     */
    int position;
    RelativeLayout rlt;
    TextView mytitle_name;
    RelativeLayout mytitle_home;
    long CategoryId;

    public static final int refesh1 = 1;
    public static final int refesh2 = 2;
    public static final int error1 = 17;
    public static final int error2 = 18;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == refesh1) {
                AlbumList obj2 = (AlbumList) msg.obj;
                albums = obj2.getAlbums();
                MyListView(albums);
            }
            if (msg.what == refesh2) {
                TrackList obj2 = (TrackList) msg.obj;
                Tracks.clear();
                Tracks.addAll(obj2.getTracks());
                setFancy(Tracks, obj2.getAlbumTitle());
            }

        }
    };
    @Override
    protected int getContentViewRes(){
        return R.layout.fragment_radio_album;
    }
    @Override
    protected void initViewed(){
        initTitle();
        initData();
    }
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("index");
            // The argument is read as an int, widened to long, and sent to the helper as a decimal
            // string.
            CategoryId = bundle.getInt("CategoryId");
            XiMaLaYaHelper.getAlbums(refesh1, CategoryId + "", mHandler);
        }
    }

    @Override
    protected void initView() {
        mSlider = (SliderLayout) mView.findViewById(R.id.radio_paly_SliderLayout);
        mSlider.setPresetTransformer(SliderLayout.Transformer.FlipHorizontal);
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSlider.setCustomAnimation(new DescriptionAnimation());
        // A cycle interval of Integer.MAX_VALUE ms means slides change in practice only when
        // swiped.
        mSlider.setDuration(Integer.MAX_VALUE);

        TextView tv = new TextView(mActivity);
        // The height of 40 is in pixels. The header row is blank, so every list row sits one
        // position below its track.
        AbsListView.LayoutParams params2 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40);
        tv.setLayoutParams(params2);
        mXListView = (ListView) mView.findViewById(R.id.radio_paly_xlv);
        // A transparent selector, so tapped rows get no highlight.
        mXListView.setSelector(new ColorDrawable(0));
        mXListView.addHeaderView(tv);
        adapter = new RadioAlbumAdapter(mActivity, Tracks, "");
        mXListView.setAdapter(adapter);
        mXListView.setOnItemClickListener(this);
    }

    private void initTitle() {
        rlt = (RelativeLayout) mView.findViewById(R.id.mytitle);
        rlt.getBackground().setAlpha(0);
        mytitle_name = (TextView) mView.findViewById(R.id.title);
        mytitle_name.setText(getResources().getString(R.string.play_radio_1));
        mytitle_home = (RelativeLayout) mView.findViewById(R.id.mytitle_home);
        mytitle_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
    }

    /**
     * Each slide shows the album's large cover and stores its id under "Album". The page listener
     * is added after setCurrentPosition, so the first album's tracks are requested by calling
     * onPageSelected directly. For example, index 2 with five albums shows the third slide and
     * fetches albums.get(2)'s tracks. An index at or past the album count makes albums.get throw.
     */
    private void MyListView(List<Album> albums) {
        for (int i = 0; i < albums.size(); i++) {
            TextSliderView textSliderView = new TextSliderView(mActivity);
            Album album = albums.get(i);
            textSliderView
                    .image(album.getCoverUrlLarge())
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop);
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putLong("Album", album.getId());
            mSlider.addSlider(textSliderView);
        }
        mSlider.setCurrentPosition(position);
        mSlider.addOnPageChangeListener(this);
        onPageSelected(position);
    }

    /**
     * Adds a slide from the first track's cover only when no album list has been loaded. In every
     * case it invalidates the adapter so the list is redrawn from Tracks.
     */
    private void setFancy(List<Track> Tracks, String name){
        if(albums == null && Tracks.size() > 0) {
            TextSliderView textSliderView = new TextSliderView(mActivity);
            textSliderView.image(Tracks.get(0).getCoverUrlLarge()).setScaleType(BaseSliderView.ScaleType.CenterCrop);
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putLong("Album", Tracks.get(0).getDataId());
            mSlider.addSlider(textSliderView);
        }
         adapter.notifyDataSetInvalidated();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The item is looked up through the adapter, which includes the header, so the header row
        // maps to no track and indexOf returns -1.
        int index = Tracks.indexOf(parent.getAdapter().getItem(position));
        if (index < 0) {
            return;
        }
        // The whole track list becomes the playlist, and index marks the track to start from.
        ArrayList<MusicInfo> lists = XiMaLaYaHelper.getMyPlaylist(Tracks);
        Bundle bundle = new Bundle();
        bundle.putSerializable("playlist", lists);
        bundle.putInt("index", index);
        bundle.putInt("currentSelectPage", 1);
        MyApp.setMusic_bundle(bundle);
        // The same bundle is stored in MyApp and passed to the main activity. This fragment is
        // popped before ControlFragment is opened.
        mActivity.onBackPressed();
        if (MyApp.getMainActivity() != null) {
            MyApp.getMainActivity().goSubPage(ControlFragment.class, bundle);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if(albums != null) {
            // Before the album reply, albums is null and page changes request nothing. The page
            // index picks the album whose id is sent.
            XiMaLaYaHelper.getTracks(refesh2, error2, albums.get(position).getId() + "", "1", mHandler);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
