/*
 * Builds the music home screen: a banner slider, six fixed rows of three cards (hot albums, daily
 * songs, hot songs, exclusive songs, rankings, radio) and a scene grid. Loads start from initView
 * through helper classes and background threads. Each result is posted to mHandler tagged with a
 * message code. handleMessage fills the matching row and attaches click listeners that open album
 * details, other screens, or the player (ControlFragment) with a "playlist" and an "index". Banner
 * taps go through onSliderClick, which can start another load that comes back through the same
 * handler. onCreateView must run first, because the handler uses the views and mActivity set
 * there.
 */
package com.obnelor.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.MainActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.Main1_Music_Adapter1;
import com.obnelor.controller.dialog.WindowsDialogRight2;
import com.obnelor.controller.entity.DailySongs;
import com.obnelor.controller.entity.HotAlbums;
import com.obnelor.controller.entity.LogoMusic;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MusicSheetBean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.SceneList;
import com.obnelor.controller.entity.SoundSelf;
import com.obnelor.controller.fragment.login.LoginFragment;
import com.obnelor.controller.fragment.music.AlbumDetailFragment;
import com.obnelor.controller.fragment.music.BirdMusicFragment;
import com.obnelor.controller.fragment.music.HeaderListMusic4_activity;
import com.obnelor.controller.fragment.music.HiFiMusicActivity;
import com.obnelor.controller.fragment.music.MusicHistoryFragment;
import com.obnelor.controller.fragment.music.MusicLikeFragment;
import com.obnelor.controller.fragment.music.MusicSearchFragment;
import com.obnelor.controller.fragment.music.RadioAlbumFragment;
import com.obnelor.controller.fragment.music.RadioBird_Activity;
import com.obnelor.controller.fragment.webfragment.MessageDetailsActivity;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.Description;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.utils.PersonalData;
import com.obnelor.controller.utils.QQMovies_Data;
import com.obnelor.controller.utils.UIGuide;
import com.obnelor.controller.utils.XiMaLaYaHelper;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.RankList;
import com.selvanix.sdk.entities.RankListItem;
import com.selvanix.sdk.utils.Encryptor;
import com.selvanix.sdk.utils.ImageUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 音乐
 */

public class MusicFragment extends Fragment implements BaseSliderView.OnSliderClickListener, View.OnClickListener {

    //获取轮播信息
    private static int getbanner = 17;
    /**
     * Message codes carried in msg.what so handleMessage knows which row a result belongs to: 1
     * hot albums, 2 daily songs, 3 hot songs, 4 exclusive songs, 5 rankings, 6 radio albums, 7
     * scenes, with getbanner above marking the banner list.
     */
    private static final int refesh1 = 1;
    private static final int refesh2 = 2;
    private static final int refesh3 = 3;
    private static final int refesh4 = 4;
    private static final int refesh5 = 5;
    private static final int refesh6 = 6;
    private static final int refesh7 = 7;
    /**
     * These two codes mark lookups started by a banner tap; their handlers navigate to another
     * page instead of filling a row.
     */
    private static final int getbanner_song = 18;
    private static final int getbanner_song_sheet = 19;


    /**
     * One shared ImageLoader instance; every card image in this fragment is loaded through it with
     * the same display options.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Written by the SoundSelf thread in getData and read in onClick; it stays null until that
     * request returns a non-null list.
     */
    private List<SoundSelf.ListBean> lists;
    private LinearLayout hifiIn;

    /**
     * Set in onCreateView; the player-opening listeners use this reference, while other branches
     * cast getActivity() again.
     */
    private MainActivity mActivity;

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that creates the
     * fragment. Worker-thread results therefore reach handleMessage on that thread, where the
     * views can be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hot albums fill the first three cards of hotAlbumsView. When the list is shorter,
            // the extra cards keep their layout defaults: with two albums, cards 0 and 1 are
            // filled and card 2 is left as inflated.
            if (msg.what == refesh1) { // 歌单
                List<HotAlbums> list = (List<HotAlbums>) msg.obj;
                for (int i = 0; i < 3; i++) {
                    View child = hotAlbumsView.getChildAt(i);
                    if (list.size() > i) {
                        final HotAlbums albume = list.get(i);
                        ImageView imageView = (ImageView) child.findViewById(R.id.music_logo_picture);
                        ImageView logoIv = (ImageView) child.findViewById(R.id.music_logo_iv);
                        TextView musicName = (TextView) child.findViewById(R.id.music_name);
                        TextView logoName = (TextView) child.findViewById(R.id.music_logo_name);

                        musicName.setText(TextUtils.isEmpty(albume.getAlbum_name()) ? "" : albume.getAlbum_name());
                        logoName.setText(TextUtils.isEmpty(albume.getArtist_name()) ? "" : albume.getArtist_name());
                        String logo = TextUtils.isEmpty(albume.getAlbum_logo()) ? "" : albume.getAlbum_logo();
                        logo = ImageUtil.transferImgUrl(logo, 200);
                        imageLoader.displayImage(logo, imageView, ImageOptHelper.Image_kankan());

                        //跳转到详情页
                        child.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("albume", albume);
                                ((MainActivity) getActivity()).goSubPage(AlbumDetailFragment.class, bundle);

                            }
                        });

                    }
                }

            } else if (msg.what == refesh2) {//每日歌曲

                // The playlist is built from every daily song, not only the three shown, so the
                // player can move past the tapped song. Empty fields become "", listen_file is
                // decrypted into a play URL, and musicFrom is set to 1.
                final ArrayList<MusicInfo> lists = new ArrayList<>();
                List<DailySongs> list = (List<DailySongs>) msg.obj;
                for (DailySongs song : (List<DailySongs>) msg.obj) {
                    MusicInfo info = new MusicInfo();
                    info.setId(song.getSong_id());
                    info.setName(TextUtils.isEmpty(song.getSong_name()) ? "" : song.getSong_name());
                    info.setPlayUrl(Encryptor.decryptUrl(TextUtils.isEmpty(song.getListen_file()) ? "" : song.getListen_file()));
                    info.setAlbume(TextUtils.isEmpty(song.getAlbum_name()) ? "" : song.getAlbum_name());
                    info.setImg(TextUtils.isEmpty(song.getArtist_logo()) ? "" : song.getArtist_logo());
                    info.setSinger(TextUtils.isEmpty(song.getArtist_name()) ? "" : song.getArtist_name());
                    info.setLrcUrl(TextUtils.isEmpty(song.getLyric()) ? "" : song.getLyric());
                    info.setMusicFrom(1);
                    lists.add(info);
                }
                // The number of cards to fill is capped at three: five songs give len 3, two songs
                // give len 2.
                final int len;
                if (list.size() > 3) {
                    len = 3;
                } else {
                    len = list.size();
                }
                for (int i = 0; i < len; i++) {
                    // The loop index is copied into a final local so the anonymous listener can
                    // capture the card position.
                    final int j = i;
                    View child = dailySongsView.getChildAt(i);
                    ImageView imageView = (ImageView) child.findViewById(R.id.music_logo_picture);
                    ImageView logoIv = (ImageView) child.findViewById(R.id.music_logo_iv);
                    TextView musicName = (TextView) child.findViewById(R.id.music_name);
                    TextView logoName = (TextView) child.findViewById(R.id.music_logo_name);
                    String logo = "";

                    if (list.size() > i) {
                        musicName.setText(TextUtils.isEmpty(list.get(i).getSong_name()) ? "" : list.get(i).getSong_name());
                    }
                    if (list.size() > i) {
                        logoName.setText(TextUtils.isEmpty(list.get(i).getArtist_name()) ? "" : list.get(i).getArtist_name());
                    }
                    if (list.size() > i) {
                        logo = TextUtils.isEmpty(list.get(i).getArtist_logo()) ? "" : list.get(i).getArtist_logo();
                        logo = ImageUtil.transferImgUrl(logo, 200);
                    }
                    imageLoader.displayImage(logo, imageView, ImageOptHelper.Image_kankan());
                    logoIv.setVisibility(View.VISIBLE);
                    //跳转到播放页
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("playlist", lists);
                            // The card position doubles as the playlist index because the playlist
                            // was built in the same order as the list. Tapping card 1 starts
                            // playback at the second song.
                            bundle.putInt("index", j);
                            bundle.putInt("currentSelectPage", 1);
                            // The bundle is also stored in MyApp, as well as being handed to
                            // goSubPage.
                            MyApp.setMusic_bundle(bundle);
                            mActivity.goSubPage(ControlFragment.class, bundle);
                        }
                    });
                }
                // Only the two-song case hides the third card. INVISIBLE keeps the card's space,
                // so the row keeps its width.
                if (len == 2) {
                    dailySongsView.getChildAt(2).setVisibility(View.INVISIBLE);
                }
            } else if (msg.what == refesh3) {//热门歌曲

                // Hot songs use the same conversion to a full playlist as daily songs. Here the
                // cards use the ranked layout with a number label.
                final ArrayList<MusicInfo> lists = new ArrayList<>();
                List<DailySongs> list = (List<DailySongs>) msg.obj;
                for (DailySongs song : (List<DailySongs>) msg.obj) {
                    MusicInfo info = new MusicInfo();
                    info.setId(song.getSong_id());
                    info.setName(TextUtils.isEmpty(song.getSong_name()) ? "" : song.getSong_name());
                    info.setPlayUrl(Encryptor.decryptUrl(TextUtils.isEmpty(song.getListen_file()) ? "" : song.getListen_file()));
                    info.setAlbume(TextUtils.isEmpty(song.getAlbum_name()) ? "" : song.getAlbum_name());
                    info.setImg(TextUtils.isEmpty(song.getArtist_logo()) ? "" : song.getArtist_logo());
                    info.setSinger(TextUtils.isEmpty(song.getArtist_name()) ? "" : song.getArtist_name());
                    info.setLrcUrl(TextUtils.isEmpty(song.getLyric()) ? "" : song.getLyric());
                    info.setMusicFrom(1);
                    lists.add(info);
                }
                // The check i <= size - 1 equals i < size, so cards beyond the list end are
                // skipped and keep whatever they showed before.
                for (int i = 0; i < 3; i++) {
                    if (i <= list.size() - 1) {
                        final int j = i;
                        View child = hotSongsView.getChildAt(i);
                        ImageView logoIv = (ImageView) child.findViewById(R.id.music_logo_iv1);
                        TextView logoTv = (TextView) child.findViewById(R.id.music_logo_tv1);
                        TextView musicName = (TextView) child.findViewById(R.id.music_logo_musicname);
                        TextView singerName = (TextView) child.findViewById(R.id.music_logo_singername);
                        // The label is 1-based: card 0 shows "1" and card 2 shows "3".
                        logoTv.setText("" + (i + 1));
                        String logo = "";
                        if (list.size() > i) {
                            musicName.setText(TextUtils.isEmpty(list.get(i).getSong_name()) ? "" : list.get(i).getSong_name());
                        }
                        if (list.size() > i) {
                            singerName.setText(TextUtils.isEmpty(list.get(i).getArtist_name()) ? "" : list.get(i).getArtist_name());
                        }
                        if (list.size() > i) {
                            logo = TextUtils.isEmpty(list.get(i).getArtist_logo()) ? "" : list.get(i).getArtist_logo();
                            logo = ImageUtil.transferImgUrl(logo, 200);
                        }
                        imageLoader.displayImage(logo, logoIv, ImageOptHelper.Image_kankan());
                        //跳转到播放页
                        child.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("playlist", lists);
                                bundle.putInt("index", j);
                                bundle.putInt("currentSelectPage", 1);
                                MyApp.setMusic_bundle(bundle);
                                mActivity.goSubPage(ControlFragment.class, bundle);
                            }
                        });
                    }
                }
            } else if (msg.what == refesh4) {
                // Exclusive songs use getNotText for the same empty-to-"" mapping the earlier
                // branches write inline.
                final ArrayList<MusicInfo> lists = new ArrayList<>();
                List<DailySongs> list = (List<DailySongs>) msg.obj;
                for (DailySongs song : (List<DailySongs>) msg.obj) {
                    MusicInfo info = new MusicInfo();
                    info.setId(song.getSong_id());
                    info.setName(getNotText(song.getSong_name()));
                    info.setPlayUrl(Encryptor.decryptUrl(getNotText(song.getListen_file())));
                    info.setAlbume(getNotText(song.getAlbum_name()));
                    info.setImg(getNotText(song.getArtist_logo()));
                    info.setSinger(getNotText(song.getArtist_name()));
                    info.setLrcUrl(getNotText(song.getLyric()));
                    info.setMusicFrom(1);
                    lists.add(info);
                }


                // Only cards with a song get a listener, so no tap sends an index outside the
                // playlist.
                for (int i = 0; i < 3; i++) {
                    final int j = i;
                    View child = exclusiveView.getChildAt(i);
                    ImageView logoIv = (ImageView) child.findViewById(R.id.music_logo_iv1);
                    TextView logoTv = (TextView) child.findViewById(R.id.music_logo_tv1);
                    TextView musicName = (TextView) child.findViewById(R.id.music_logo_musicname);
                    TextView singerName = (TextView) child.findViewById(R.id.music_logo_singername);
                    // Unlike the hot-songs branch, every one of the three cards gets its rank
                    // label. A card past the list end also gets an image load with an empty URL.
                    logoTv.setText("" + (i + 1));
                    String logo = "";
                    if (list.size() > i) {
                        musicName.setText(getNotText(list.get(i).getSong_name()));
                    }
                    if (list.size() > i) {
                        singerName.setText(getNotText(list.get(i).getArtist_name()));
                    }
                    if (list.size() > i) {
                        logo = getNotText(list.get(i).getArtist_logo());
                        logo = ImageUtil.transferImgUrl(logo, 200);
                    }
                    imageLoader.displayImage(logo, logoIv, ImageOptHelper.Image_kankan());

                    //跳转到播放页
                    if (list.size() > i)
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("playlist", lists);
                            bundle.putInt("index", j);
                            bundle.putInt("currentSelectPage", 1);
                            MyApp.setMusic_bundle(bundle);
                            mActivity.goSubPage(ControlFragment.class, bundle);
                        }
                    });
                }


            } else if (msg.what == refesh5) {
                // An empty ranking result returns before list.get(0) is reached.
                List<RankList> list = (List<RankList>) msg.obj;
                if (list.isEmpty()) {
                    return;
                }
                // Only the first rank list is shown, up to its first three items.
                List<RankListItem> list1 = list.get(0).getItems();
                // Both limits apply: at most three cards, and no more than the first rank list
                // holds. A list of two items fills cards 0 and 1.
                for (int i = 0; i < 3 && i < list1.size(); i++) {
                    final View child = rankingView.getChildAt(i);
                    final RankListItem albume = list1.get(i);
                    ImageView imageView = (ImageView) child.findViewById(R.id.music_bird_iv1);
                    TextView musicName = (TextView) child.findViewById(R.id.music_bird_tv1);
                    TextView logoName = (TextView) child.findViewById(R.id.music_bird_tv2);
                    TextView logoName3 = (TextView) child.findViewById(R.id.music_bird_tv3);
                    TextView logoName4 = (TextView) child.findViewById(R.id.music_bird_tv4);

                    // The title is set as returned, without the getNotText mapping used for the
                    // other text.
                    musicName.setText(albume.getTitle());
                    // Each ranking card previews up to three of its songs as "1.", "2." and "3."
                    // lines, with each element cast to OnlineSong. When there are fewer songs, the
                    // unused lines keep their earlier text.
                    if (albume.getSongs().size() > 0) {
                        logoName.setText("1." + getNotText(((OnlineSong) albume.getSongs().get(0)).getSongName()));
                    }
                    if (albume.getSongs().size() > 1) {
                        logoName3.setText("2." + getNotText(((OnlineSong) albume.getSongs().get(1)).getSongName()));
                    }
                    if (albume.getSongs().size() > 2) {
                        logoName4.setText("3." + getNotText(((OnlineSong) albume.getSongs().get(2)).getSongName()));
                    }

                    imageLoader.displayImage(getNotText(albume.getLogo()), imageView, ImageOptHelper.Image_kankan());

                    //跳转到详情页
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("albume", albume);
                            ((MainActivity) getActivity()).goSubPage(AlbumDetailFragment.class, bundle);

                        }
                    });

                }

            } else if (msg.what == refesh6) {
                // The albums are copied into a local list that the listeners capture, so indexOf
                // in a listener searches this exact list.
                final List<Album> albums = new ArrayList<>();
                AlbumList list = (AlbumList) msg.obj;
                albums.addAll(list.getAlbums());
                for (int i = 0; i < 3; i++) {
                    final View child = radioView.getChildAt(i);
                    if (albums.size() > i) {
                        final Album albume = albums.get(i);

                        ImageView logoIv = (ImageView) child.findViewById(R.id.music_bird_iv1);
                        TextView musicName = (TextView) child.findViewById(R.id.music_bird_tv1);
                        TextView logoName = (TextView) child.findViewById(R.id.music_bird_tv2);
                        TextView logoName3 = (TextView) child.findViewById(R.id.music_bird_tv3);
                        TextView logoName4 = (TextView) child.findViewById(R.id.music_bird_tv4);
                        String logo = "";

                        musicName.setText(getNotText(albume.getAlbumTitle()));
                        // Radio cards show the announcer's nickname and the title of the last
                        // uploaded track. The fourth text line is hidden because there is no third
                        // preview line.
                        logoName.setText(getNotText(albume.getAnnouncer().getNickname()));
                        logoName3.setText(getNotText(albume.getLastUptrack().getTrackTitle()));
                        logoName4.setVisibility(View.GONE);
                        logo = albume.getCoverUrlLarge();
                        imageLoader.displayImage(getNotText(logo), logoIv, ImageOptHelper.Image_kankan());

                        child.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("CategoryId", 2);
                                // indexOf returns the card position, 0 to 2, because the cards
                                // were filled from this list in order. CategoryId 2 matches the
                                // "2" passed to XiMaLaYaHelper.getAlbums in getData.
                                bundle.putInt("index", albums.indexOf(albume));
                                ((MainActivity) getActivity()).goSubPage(RadioAlbumFragment.class, bundle);
                            }
                        });


                    }

                }
            } else if (msg.what == refesh7) {
                // Scene lists go to the grid adapter instead of a fixed card row.
                List<SceneList> list = (List<SceneList>) msg.obj;
                setMylist6(list);
            } else if (msg.what == getbanner) {
                // The banner entries become slides in setColumnPager.
                List<LogoMusic.DataBean> datalist = (List<LogoMusic.DataBean>) msg.obj;
                setColumnPager(datalist);
            } else if (msg.what == getbanner_song) {
                // A banner song is played directly as a one-song playlist starting at index 0. No
                // card tap is needed, since the lookup itself came from a banner tap.
                final DailySongs song = (DailySongs) msg.obj;
                MusicInfo info = new MusicInfo();
                info.setId(song.getSong_id());
                info.setName(getNotText(song.getSong_name()));
                info.setPlayUrl(Encryptor.decryptUrl(getNotText(song.getListen_file())));
                info.setAlbume(getNotText(song.getAlbum_name()));
                info.setImg(getNotText(song.getArtist_logo()));
                info.setSinger(getNotText(song.getArtist_name()));
                info.setLrcUrl(getNotText(song.getLyric()));
                info.setMusicFrom(1);
                final ArrayList<MusicInfo> playList = new ArrayList<>();
                playList.add(info);
                Bundle bundle = new Bundle();
                bundle.putSerializable("playlist", playList);
                bundle.putInt("index", 0);
                bundle.putInt("currentSelectPage", 1);
                MyApp.setMusic_bundle(bundle);
                mActivity.goSubPage(ControlFragment.class, bundle);
            } else if (msg.what == getbanner_song_sheet) {
                // The song sheet fetched for a banner tap opens the same album detail page as the
                // album cards.
                MusicSheetBean sub_bean = (MusicSheetBean) msg.obj;
                //跳转到详情页
                Bundle bundle = new Bundle();
                bundle.putSerializable("albume", sub_bean);
                ((MainActivity) getActivity()).goSubPage(AlbumDetailFragment.class, bundle);
            } else if (msg.what == -1) {
                BLog.e("MusicFragment", "get data error");
            }
        }

    };

    /**
     * Created on the first scene result by setMylist6. The grid has no items to click until an
     * adapter is set, so onItemClick runs only once adapter6 exists.
     */
    Main1_Music_Adapter1 adapter6;
    SliderLayout mSlider;

    View mView;
    LinearLayout hotAlbumsView;
    LinearLayout dailySongsView;
    LinearLayout hotSongsView;
    LinearLayout exclusiveView;
    LinearLayout rankingView;
    LinearLayout radioView;
    GridView mGridView;
    RelativeLayout rlt;
    ImageView title_type;

    /**
     * Adds one TextSliderView per banner entry. Each slide carries its own DataBean in its Bundle,
     * which onSliderClick reads back on a tap. Slides are appended, so each call adds to the
     * slides already present.
     */
    private void setColumnPager(List<LogoMusic.DataBean> datalist) {
        for (int i = 0; i < datalist.size(); i++) {
            TextSliderView textSliderView = new TextSliderView(getActivity());
            LogoMusic.DataBean dataBean = datalist.get(i);
            textSliderView.image(getNotText(dataBean.getImg())).setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(this);
            // Gives the slider a fresh Bundle that the next line fills.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putSerializable("DataBean", dataBean);
            mSlider.addSlider(textSliderView);
        }
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the host activity to be MainActivity; the listeners rely on its
        // goSubPage.
        mActivity = (MainActivity) getActivity();
        mView = inflater.inflate(R.layout.fragment_music, container, false);


        // initView also starts every data load, so all results reach the handler after the views
        // below are assigned.
        initView();

        // Shows the music module's guide over the activity each time the view is created.
        UIGuide uiGuide = new UIGuide(mActivity);
        uiGuide.musicGuide();//加载音乐模块引导
        return mView;
    }

    private void initView() {
        // The HiFi entry is handled in onClick, where it requires a logged-in user.
        hifiIn = (LinearLayout) mView.findViewById(R.id.frag_main1_hifi);
        //广告
        mSlider = (SliderLayout) mView.findViewById(R.id.radio_paly_SliderLayout);
        // The slider shows a bottom-centred indicator, uses the custom Description animation and
        // advances every 5000 ms.
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        Description des = new Description();
        mSlider.setCustomAnimation(des);
        mSlider.setDuration(5000);

        //歌单分类
        hotAlbumsView = (LinearLayout) mView.findViewById(R.id.frag_main1_gv1);  // 热门歌单
        dailySongsView = (LinearLayout) mView.findViewById(R.id.frag_main1_gv2);//每日歌曲
        hotSongsView = (LinearLayout) mView.findViewById(R.id.frag_main1_count3);//热门歌曲
        exclusiveView = (LinearLayout) mView.findViewById(R.id.frag_main1_count4);//独家
        rankingView = (LinearLayout) mView.findViewById(R.id.frag_main1_count5);//排行榜
        radioView = (LinearLayout) mView.findViewById(R.id.frag_main1_count6);//电台

        //场景分类
        mGridView = (GridView) mView.findViewById(R.id.frag_main1_count7);
        // Tapping a scene opens HeaderListMusic4_activity with the SceneList for that position,
        // taken from the adapter.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SceneList bean = (SceneList) adapter6.getItem(position);
                Intent intent = new Intent(getActivity(), HeaderListMusic4_activity.class);
                intent.putExtra("SceneList_bean", bean);
                startActivity(intent);
            }
        });
        mGridView.setFocusable(false);

        // Every header button and "more" link below is routed to this fragment's onClick switch.
        mView.findViewById(R.id.movie_right_btn).setOnClickListener(this);
        mView.findViewById(R.id.icon_search).setOnClickListener(this);
        mView.findViewById(R.id.frag_main1_llt1).setOnClickListener(this);
        mView.findViewById(R.id.frag_main1_llt2).setOnClickListener(this);
        mView.findViewById(R.id.frag_main1_llt3).setOnClickListener(this);
        mView.findViewById(R.id.frag_main1_llt4).setOnClickListener(this);
        mView.findViewById(R.id.frag_main1_title4_tv2).setOnClickListener(this);
        mView.findViewById(R.id.frag_main1_title6_tv2).setOnClickListener(this);
        mView.findViewById(R.id.frag_main1_title7_tv2).setOnClickListener(this);
        hifiIn.setOnClickListener(this);

        getData();
    }

    /**
     * Starts every load at once. The six helper calls each post their result under their own code,
     * so results can arrive in any order and each handler branch touches only its own row. Banner
     * and SoundSelf data use raw threads, and radio albums go through XiMaLaYaHelper.
     */
    private void getData() {
        MusicDataHelper.HotAlbums(refesh1, mHandler);
        MusicDataHelper.DailySongs(refesh2, mHandler);
        MusicDataHelper.HotSongs(refesh3, mHandler);
        MusicDataHelper.SoleSongs(refesh4, mHandler);
        MusicDataHelper.RankingList(refesh5, mHandler);
        MusicDataHelper.MusicGenre(refesh7, mHandler);

        // The banner list is posted only when the response is non-null and its code is 1.
        // Otherwise nothing is posted and the slider stays empty. On IOException a message with
        // what 0 is sent, which matches no branch in handleMessage.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    LogoMusic sub_bean = QQMovies_Data.getMusic_Logo(HttpUtil.http_musiclogo);
                    if (sub_bean != null) {
                        if (sub_bean.getCode() == 1) {
                            List<LogoMusic.DataBean> datalist = sub_bean.getData();
                            mHandler.obtainMessage(getbanner, datalist).sendToTarget();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.obtainMessage(0).sendToTarget();
                }
            }
        }.start();

        // Fetches the first page of SoundSelf data and assigns lists straight from this worker
        // thread instead of going through the handler. Failures are only printed, which leaves
        // lists null.
        new Thread() {
            @Override
            public void run() {
                super.run();
                SoundSelf bean = null;
                try {
                    bean = PersonalData.getSoundSelf(HttpUtil.http_getsoundself + "?page=1");
                    if (bean != null && bean.getList() != null) {
                        lists = bean.getList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();


        // Radio albums are requested for category "2"; the result arrives as refesh6.
        XiMaLaYaHelper.getAlbums(refesh6, "2", mHandler);
    }

    /**
     * The first call creates the grid adapter with the scene list. Later calls pass new data to
     * the same adapter through onDateChange instead of replacing it.
     */
    private void setMylist6(List<SceneList> beans) {
        if (adapter6 == null) {
            adapter6 = new Main1_Music_Adapter1(getActivity(), beans, "9");
            mGridView.setAdapter(adapter6);
        } else {
            adapter6.onDateChange(beans, null);
        }
    }

    /**
     * Routes a banner tap by jump_type: "url" opens MessageDetailsActivity with type 3 and the
     * value as cover_url, "song" looks up the song by id, and "song_sheet" fetches a sheet. Any
     * other type does nothing.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        LogoMusic.DataBean bean = (LogoMusic.DataBean) slider.getBundle().get("DataBean");
        String type = bean.getJump_type();
        final String value = bean.getJump_value();
        if (type.equals("url")) {
            Bundle myWeb = new Bundle();
            myWeb.putInt("type", 3);
            myWeb.putString("cover_url", value);
            ((MainActivity) getActivity()).goSubPage(MessageDetailsActivity.class, myWeb);
        } else if (type.equals("song")) {
            // For "song", the jump value must be a decimal number, because Long.parseLong throws
            // NumberFormatException otherwise. The result comes back as getbanner_song.
            MusicDataHelper.SongDetail(getbanner_song, mHandler, Long.parseLong(value));
        } else if (type.equals("song_sheet")) {
            // The sheet is fetched off the main thread by appending "id=" and the jump value to
            // the sheet URL. Success posts getbanner_song_sheet; an IOException posts -1.
            new Thread() {
                @Override
                public void run() {
                    try {
                        MusicSheetBean sub_bean = QQMovies_Data.getMusicSheet(HttpUtil.http_mosicsheet + "id=" + value);
                        mHandler.obtainMessage(getbanner_song_sheet, sub_bean).sendToTarget();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mHandler.obtainMessage(-1).sendToTarget();//获取数据失败
                    }
                }
            }.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_main1_llt1:
                // Liked music and play history open only when PersonalData.checkLogin passes for
                // the activity.
                if (PersonalData.checkLogin(mActivity)) {
                    ((MainActivity) getActivity()).goSubPage(MusicLikeFragment.class, null);
                }
                break;
            case R.id.frag_main1_llt2:
                if (PersonalData.checkLogin(mActivity)) {
                    ((MainActivity) getActivity()).goSubPage(MusicHistoryFragment.class, null);
                }
                break;
            // BirdMusicFragment is started as an Activity, and its "type" extra picks the listing:
            // 0 for more song sheets, 1 for the title6 link and 3 for scenes.
            case R.id.frag_main1_llt3: //更多歌单
                Intent intent = new Intent(getActivity(), BirdMusicFragment.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.frag_main1_llt4: //更多电台
                 // This reuses the intent variable declared in the previous case, since all cases
                 // share the switch's scope.
                 intent = new Intent(getActivity(), RadioBird_Activity.class);
                startActivity(intent);
                break;
            case R.id.icon_search:
                mActivity.goSubPage(MusicSearchFragment.class, null);
                break;
            case R.id.movie_right_btn:
                // Until the SoundSelf thread has stored a list, the button only shows a toast and
                // opens nothing.
                if (lists == null) {
                    DensityUtil.makeText("数据加载未完成请尝试下拉刷新");
                    break;
                }
                // With a socket in MyApp, the dialog opens with the loaded list. Without one, a
                // WiFi popup is shown at the bottom centre of the fragment view.
                if (MyApp.getmSocket() != null) {
                    WindowsDialogRight2.show(getActivity(), lists);
                } else {
                    // 加载wifi弹出窗
                    WifiPopupWindow wifiPopupWindow = new WifiPopupWindow(mActivity);
                    wifiPopupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.frag_main1_hifi: // hifi 入口
                // HiFi needs a user bean in MyApp; without one, the login page opens and
                // HiFiMusicActivity is not started.
                if (MyApp.getUerBean() == null) {
                    ((MainActivity) getActivity()).goSubPage(LoginFragment.class, null);
                    return;
                }
                startActivity(new Intent(getActivity(), HiFiMusicActivity.class));
                break;
            case R.id.frag_main1_title4_tv2:
                Intent intent_r = new Intent(getActivity(), RadioBird_Activity.class);
                startActivity(intent_r);
                break;
            case R.id.frag_main1_title6_tv2: // 音乐电台
                Intent intent1 = new Intent(getActivity(), BirdMusicFragment.class);
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
            case R.id.frag_main1_title7_tv2:// 场景
                Intent intent2 = new Intent(getActivity(), BirdMusicFragment.class);
                intent2.putExtra("type", 3);
                startActivity(intent2);
                break;


        }
    }

    /**
     * Maps null or empty text to "", so setText and the URL helpers get a non-null string.
     */
    private String getNotText(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

}
