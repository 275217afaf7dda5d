/*
 * Shows one artist's page: a header with the artist's image, names and description, a list of hot
 * songs and a grid of albums, all inside a pull-to-refresh XListView. The artist arrives as an
 * intent extra. A refresh asks MusicDataHelper for the artist's details, hot songs and albums, and
 * each result comes back to mHandler under its own message code, which updates the views and ends
 * the loading state. Scrolling fades in the title bar's background, and that alpha is saved in
 * onPause and restored in onResume.
 */
package com.obnelor.controller.fragment.music;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.adapter.HeaderListSinger1_Adapter;
import com.obnelor.controller.adapter.HeaderListSinger_gv_Adapter;
import com.obnelor.controller.entity.DailySongs;
import com.obnelor.controller.entity.HotAlbums;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvanix.sdk.XiamiSDK;
import com.selvanix.sdk.entities.OnlineArtist;
import com.selvanix.sdk.utils.Encryptor;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.M)
public class HeaderListSinger1_activity extends ContentActivity implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener,XListView.IXListViewListener{

	private XiamiSDK mXiamiSDK;
	private OnlineArtist mArtist;
	private ListView listView;
	private GridView gridView;
	private ImageView imageView;
	private TextView textView1,textView2,textView3,textView4;
	private HeaderListSinger1_Adapter adapter;
	private HeaderListSinger_gv_Adapter gv_adapter;
	private List<DailySongs> mSongs = new ArrayList<DailySongs>();
	private XListView mXListView;
	private List<HotAlbums> mAlbums=new ArrayList<HotAlbums>();
	private ScrollView scrollView;
	private View mView;
	RelativeLayout mytitle_home;
	TextView mytitle_name;
	int index=0;
	RelativeLayout rlt;

	/**
	 * Dispatches on msg.what. 1 means new artist details and -1 means a failure that redraws the
	 * current artist. 2 means new hot songs and 18 redraws the current ones. 3 and 4 carry album
	 * pages.
	 */
	private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
            	mArtist=(OnlineArtist)msg.obj;
            	setArtistData(mArtist);
            	MusicDataHelper.onLoad(true, mXListView);
            }else if(msg.what==-1){
            	setArtistData(mArtist);
            	MusicDataHelper.onLoad(false, mXListView);
            }
            if(msg.what==2){
            	mSongs=(List<DailySongs>)msg.obj;
            	setHotSongs(mSongs);
            	MusicDataHelper.onLoad(true, mXListView);
            }else if(msg.what==18){
            	setHotSongs(mSongs);
            	MusicDataHelper.onLoad(false, mXListView);
            }

            // A -1 message also matches this chain, so one -1 redraws both the artist and the
            // albums and calls onLoad(false) twice.
            if(msg.what==3){
            	mAlbums=(List<HotAlbums>)msg.obj;
            	setArtistAlbums(mAlbums);
            	MusicDataHelper.onLoad(true, mXListView);
            }else if(msg.what==4){
            	// The next page also replaces the whole album list with the list carried by the
            	// message.
            	mAlbums=(List<HotAlbums>)msg.obj;
            	setArtistAlbums(mAlbums);
            	MusicDataHelper.onLoad(true, mXListView);
            }else if(msg.what==-1){
            	setArtistAlbums(mAlbums);
            	MusicDataHelper.onLoad(false, mXListView);
            }

        }
    };
    /**
     * The album page number. onRefresh resets it to 1 and onLoadMore increments it before each
     * request.
     */
    int page=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout holds the artist views and becomes the list header. Because the header is
		// attached before setContentView, initView's findViewById calls can find its views
		// afterwards.
		mView=LayoutInflater.from(this).inflate(R.layout.activity_music_singerlist, null);
		View contentView = LayoutInflater.from(this).inflate(R.layout.activity_music_singerlist_1, null);

		mXListView= (XListView) contentView.findViewById(R.id.activity_music_xlv);
		// The list itself has no rows; everything shown lives in the header view.
		mXListView.setAdapter(new EmptyAdapter());
		mXListView.setXListViewListener(this);
		DensityUtil.formatDateTime(0L);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setAutoRefreshing();
		mXListView.setDivider(getResources().getDrawable(R.color.lucency));
		mXListView.addHeaderView(mView);
		mXListView.setXListViewListener(this);
		mXListView.setOnScrollListener(this);
		setContentView(contentView);

		mXiamiSDK = new XiamiSDK(
				getApplicationContext(),
				"YOUR_XIAMI_APP_KEY",
				"YOUR_XIAMI_APP_SECRET"
		);

		initTitle();
		initView();
	}

	private void initTitle(){
		rlt=(RelativeLayout)findViewById(R.id.mytitle);
		// The title bar starts fully transparent and onScroll raises its alpha as the header
		// scrolls away.
		rlt.getBackground().setAlpha(0);

		mytitle_name=(TextView)findViewById(R.id.title);
		mytitle_name.setText("");

		mytitle_home=(RelativeLayout)findViewById(R.id.mytitle_home);
		mytitle_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Restores the fade level saved in onPause. The initial 0 matches the transparent start
		// set in initTitle.
		rlt.getBackground().setAlpha(index);


	}

	@Override
	protected void onPause() {
		super.onPause();
		index=rlt.getBackground().getAlpha();
	}

	private void initView(){
		scrollView = (ScrollView) findViewById(R.id.music_singer_sv);
		listView = (ListView) findViewById(R.id.music_singer_lv);
		gridView = (GridView) findViewById(R.id.music_singer_gv);
		imageView = (ImageView) findViewById(R.id.music_singer_background);
		textView1 = (TextView) findViewById(R.id.music_singer_name1);
		textView2 = (TextView) findViewById(R.id.music_singer_name2);
		textView3 = (TextView) findViewById(R.id.music_singer_count);
		textView4 = (TextView) findViewById(R.id.music_singer_albums);
		scrollView.smoothScrollTo(0,20);

		listView.setOnItemClickListener(this);
		gridView.setOnItemClickListener(this);

		// Requires extras holding a non-null "OnlineArtist", since setArtistData dereferences it
		// at once.
		mArtist = (OnlineArtist)getIntent().getExtras().get("OnlineArtist");
		setArtistData(mArtist);
	}

	private void setArtistData(OnlineArtist mArtist){
		ImageLoader.getInstance().displayImage(mArtist.getImageUrl(400), imageView, ImageOptHelper.NewsImage());
		textView1.setText(mArtist.getName());
		textView2.setText(mArtist.getEnglish_name());
		// The label text means "personal albums/" followed by the album count.
		textView4.setText("个人专辑/"+mArtist.getAlbumsCount());
		String intro= mArtist.getDescription();
		// A null description leaves the previous text in textView3. Longer text is cut to 103
		// characters, so 150 characters become 103 plus "..." for 106. Shorter text still gets
		// "..." appended.
		if(intro!=null){
			if(intro.length()>103){
				intro=intro.substring(0,103)+"...";
			}else{
				intro=intro+"...";
			}
			textView3.setText(intro);
		}
	}

	private void setHotSongs(List<DailySongs> mSongs){
		// The first result creates the adapter and later results hand it the new list through
		// onDateChange. setArtistAlbums follows the same pattern.
		if(adapter==null){
			adapter=new HeaderListSinger1_Adapter(this,mSongs);
			listView.setAdapter(adapter);
		}else{
			adapter.onDateChange(mSongs);
		}
	}

	private void setArtistAlbums(List<HotAlbums> mAlbums){
		if(gv_adapter==null){
			gv_adapter=new HeaderListSinger_gv_Adapter(this,mAlbums);
			gridView.setAdapter(gv_adapter);
		}else{
			gv_adapter.onDateChange(mAlbums);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(parent==gridView){
			// An album tap opens the album page with the tapped HotAlbums as its extra.
			HotAlbums bean=(HotAlbums) gv_adapter.getItem(position);
			Intent intent=new Intent(HeaderListSinger1_activity.this,HeaderListAlbums_activity.class);
			intent.putExtra("HotAlbums",bean);
			startActivity(intent);
		}else if(parent==listView){
			// A song tap turns every loaded song into a MusicInfo, not just the tapped one, so the
			// player receives the whole list. Each listen file is decrypted into a play URL.
			ArrayList<MusicInfo> playList = new ArrayList<MusicInfo>();
			for (DailySongs song : mSongs) {
				MusicInfo info = new MusicInfo();
				info.setId(song.getSong_id());
				info.setName(song.getSong_name());
				info.setPlayUrl(Encryptor.decryptUrl(song.getListen_file()));
				info.setAlbume(song.getAlbum_name());
				info.setImg(song.getArtist_logo());
				info.setSinger(song.getArtist_name());
				info.setLrcUrl(song.getLyric());
				info.setMusicFrom(1);
				playList.add(info);
			}

			Bundle bundle = new Bundle();
			bundle.putSerializable("playlist", playList);
			// The start index is the tapped item's position in mSongs, found through the adapter.
			// indexOf gives -1 if that item is not in mSongs.
			bundle.putInt("index", mSongs.indexOf(parent.getAdapter().getItem(position)));
			bundle.putInt("currentSelectPage", 1);
			// The bundle is stored in MyApp and also passed to goSubPage. goSubPage runs only when
			// a main activity exists.
			MyApp.setMusic_bundle(bundle);
			MyApp.mActivity.onBackPressed();
			if (MyApp.getMainActivity() != null) {
				MyApp.getMainActivity().goSubPage(ControlFragment.class, bundle);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Each request carries its own message code (1 details, 2 hot songs, 3 first album page)
		// so mHandler can tell the replies apart. The artist id is narrowed to int.
		MusicDataHelper.ArtistDetail(1, mHandler, (int) mArtist.getId());
		MusicDataHelper.ArtistHotSongs(2,mHandler, (int) mArtist.getId());
		// The page is reset before the albums request so it fetches page 1.
		page=1;
		MusicDataHelper.ArtistAlbums(3, mHandler, (int) mArtist.getId(), page);
	}

	@Override
	public void onLoadMore() {
		page++;
		MusicDataHelper.ArtistAlbums(4, mHandler, (int) mArtist.getId(), page);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {

		// Fade the title bar in as the header scrolls out of view
		if (firstVisibleItem == 1) {
			View viewIndex = view.getChildAt(0);
			if(viewIndex!=null){
				int distance = viewIndex.getTop();
				int wantChanged=-distance;
				viewIndex.getHeight();
				int target=540;

				if (wantChanged>=0&&wantChanged<=target){
					float alpha= wantChanged;
					// The alpha is distance divided by 540, times 255. For example, 270 px gives
					// 127.5, which is set as 127.
					alpha=(alpha/target)*255;

					rlt.getBackground().setAlpha((int)(alpha));
					mytitle_name.setText("");

				}else if(wantChanged>=target){
					mytitle_name.setText(textView1.getText().toString());
					BLog.e("this","change:"+wantChanged+"   Text:"+mytitle_name.getText());
				}
			}
			
		}else if (firstVisibleItem > 0) {
			rlt.getBackground().setAlpha(255);
			mytitle_name.setText(textView1.getText().toString());

		}else{
			rlt.getBackground().setAlpha(0);

		}
	}

	@Override
	protected void onDestroy() {
		// Sets the title background back to fully opaque before the activity is destroyed.
		rlt.getBackground().setAlpha(255);
		super.onDestroy();
	}
}
