/*
 * Builds a video home screen in which every visible row of a pull-to-refresh XListView is a header
 * view: a banner slider with shortcut buttons, one horizontal recycler row, then four category
 * sections, each with a grid, a featured sheet and a horizontal list. A refresh starts one worker
 * thread per request, and each thread posts its result to mHandler, whose message code decides
 * which section is filled. Sections are linked by index: initView fills views and adapters in the
 * same loop, so index i always names the same section in both lists. Clicks open pages by passing
 * a target class and a Bundle of ids to MainActivity.goSubPage.
 */
package com.obnelor.controller.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.MainActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.adapter.Main2_sub_Adapter3_1;
import com.obnelor.controller.adapter.Main2_sub_Adapter4;
import com.obnelor.controller.adapter.Main4_sub_Adapter;
import com.obnelor.controller.adapter.threeList_Adapter3;
import com.obnelor.controller.entity.LogoMusic;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.VideoListBean;
import com.obnelor.controller.fragment.login.LoginFragment;
import com.obnelor.controller.fragment.movie.MoveSearchFragment;
import com.obnelor.controller.fragment.movie.MoviesActivity;
import com.obnelor.controller.fragment.movie.VideoDetails_activity;
import com.obnelor.controller.fragment.movie.VideoHistoryActivity;
import com.obnelor.controller.fragment.movie.VideoLikeActivity;
import com.obnelor.controller.fragment.movie.VideoListActivity;
import com.obnelor.controller.fragment.webfragment.MessageDetailsActivity;
import com.obnelor.controller.utils.AutoLogin;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.DescriptionAnimation2;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.utils.QQMovies_Data;
import com.obnelor.controller.utils.UIGuide;
import com.obnelor.controller.view.FixedGridView;
import com.obnelor.controller.view.WindowsDialogRight;
import com.obnelor.controller.view.XListView;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MovieFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener,
		BaseSliderView.OnSliderClickListener {
	/**
	 * Message codes passed as Message.what, so the handler can tell which request a result belongs
	 * to; they must stay distinct because the handler compares them with ==.
	 */
	private static int http_5_1 = 0x01;
	private static int http_5_1_err = 0x02;
	private static int http_dianying = 0x03;
	private static int http_dianying_err = 0x04;
	private static int http_logo = 0x07;
	private static int http_logo_err = 0x08;
	private static int http_tv = 0x0b;
	private static int http_tv_err = 0x0c;
	private static int http_variety = 0x0d;
	private static int http_variety_err = 0x0e;
	private static int http_comic = 0x0f;
	private static int http_comic_err = 0x10;
	Main4_sub_Adapter adapter2;
	Main2_sub_Adapter3_1 adapter3;
	Main2_sub_Adapter4 adapter4;
	private XListView mXListView;
	LinearLayout mllt1, mllt2, mllt3, mllt4;
	View mView;
	RelativeLayout mimageView;
	RelativeLayout title_type, llt_title;
	SliderLayout mSlider;
	RecyclerView rv1;
	Activity mActivity;
	List<View> views;
	View myview;
	/**
	 * Grid adapters in section order, so adapters.get(i) belongs to views.get(i); the handler and
	 * onItemClick depend on this pairing.
	 */
	List<threeList_Adapter3> adapters = new ArrayList<threeList_Adapter3>();
	/**
	 * When true, getThreeList starts no thread and ends the refresh as a failed load.
	 */
	boolean falg = false;
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * the fragment; worker threads post here instead of touching views themselves.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The codes are checked in three separate if-chains, but because they are distinct,
			// each message matches at most one branch.
			if (msg.what == http_5_1) {
				VideoListBean listBean = (VideoListBean) msg.obj;
				// A new adapter is built on every successful refresh and replaces the previous one
				// in the top row.
				adapter2 = new Main4_sub_Adapter(mActivity, listBean);
				rv1.setAdapter(adapter2);
				MusicDataHelper.onLoad(true, mXListView);
				// Tapping a top-row item opens the detail page with the item's video id under
				// "cover_id".
				adapter2.setOnItemClickListener(new Main4_sub_Adapter.OnRecyclerViewItemClickListener() {
					@Override
					public void onItemClick(
							View view,
							VideoListBean.DataBean.ListBean data) {
						Bundle b=new Bundle();
						b.putString("cover_id",data.getVideo_id());
						((MainActivity) getActivity()).goSubPage(
								VideoDetails_activity.class, b);
					}
				});

			} else if (msg.what == http_5_1_err) {
				MusicDataHelper.onLoad(false, mXListView);
			}

			if (msg.what == http_logo) {
				List<LogoMusic.DataBean> datalist = (List<LogoMusic.DataBean>) msg.obj;
				setColumnPager(datalist);

			} else if (msg.what == http_logo_err) {
				// A banner failure passes true here, while a list failure passes false.
				MusicDataHelper.onLoad(true, mXListView);
			}

			// Codes map to sections by index: movie 0, tv 1, variety 2, comic 3. A null result
			// leaves the section unchanged and does not call onLoad.
			if (msg.what == http_dianying) {
				VideoListBean listBean = (VideoListBean) msg.obj;
				ViewHolder holder = (ViewHolder) views.get(0).getTag();
				if (listBean != null){
					setMyList2(listBean, holder, adapters.get(0));
				}

			} else if (msg.what == http_tv) {
				VideoListBean listBean = (VideoListBean) msg.obj;
				ViewHolder holder = (ViewHolder) views.get(1).getTag();
				if (listBean != null){
					setMyList2(listBean, holder, adapters.get(1));
				}

			} else if (msg.what == http_variety) {
				VideoListBean listBean = (VideoListBean) msg.obj;
				ViewHolder holder = (ViewHolder) views.get(2).getTag();
				if (listBean != null){
					setMyList2(listBean, holder, adapters.get(2));
				}

			} else if (msg.what == http_comic) {
				VideoListBean listBean = (VideoListBean) msg.obj;
				ViewHolder holder = (ViewHolder) views.get(3).getTag();
				if (listBean != null){
					setMyList2(listBean, holder, adapters.get(3));
				}

			}

		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated hierarchy is cached in myview, so a recreated view returns the same tree,
		// and initView and init run only once per fragment instance.
		if (myview==null) {
			// Both layouts are inflated without a parent; mView is attached later as the list's
			// first header.
			myview = inflater.inflate(R.layout.fragment_movie_header, null);
			mView = inflater.inflate(R.layout.fragment_movie,null);
			mimageView = (RelativeLayout) myview.findViewById(R.id.frag_main4_bt1);
			title_type = (RelativeLayout) myview.findViewById(R.id.mytitle_right_iv);
			llt_title = (RelativeLayout) myview.findViewById(R.id.mytitle);
			mXListView = (XListView) myview.findViewById(R.id.frag_main4_xlv);
			initView();
			init();
		}
		// Assigned after initView and init, which is why those use getActivity(); the handler,
		// setReclyView and the popup in onClick read this field.
		mActivity=getActivity();
		UIGuide uiGuide=new UIGuide(mActivity);
		uiGuide.moveGuide();
		return myview;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the title background to fully opaque, since 255 is the top of the 0–255 alpha
		// range.
		llt_title.getBackground().setAlpha(255);
	}

	/**
	 * Headers show in the order they are added: banner block, top recycler row, then the four
	 * sections. The EmptyAdapter gives the list an adapter while all real content sits in headers.
	 */
	private void initView() {
		mXListView.setAdapter(new EmptyAdapter());
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.addHeaderView(mView);

		ViewHolder holder1;
		View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.item_mainfrag2_list, null);
		TextView view1 = (TextView) view2.findViewById(R.id.item_mainfrag2_tv1);
		rv1 = (RecyclerView) view2.findViewById(R.id.item_mainfrag2_rv1);
		rv1.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

		mXListView.addHeaderView(view2);
		views = new ArrayList<View>();

		// Four sections; i also becomes the tag of the section's "all" text view, and onClick
		// sends it to MoviesActivity as "type".
		for (int i = 0; i < 4; i++) {
			holder1 = new ViewHolder();

			View view3 = LayoutInflater.from(getActivity()).inflate(R.layout.item_mainfrag2_list_2, null);
			holder1.llt = (LinearLayout) view3.findViewById(R.id.item_mainfrag2_llt_first);
			holder1.fixedGridView = (FixedGridView) view3.findViewById(R.id.item_mainfrag2_gv1);
			holder1.sub_imageView = (ImageView) view3.findViewById(R.id.item_mainfrag2_logiv);
			holder1.sub_textView1 = (TextView) view3.findViewById(R.id.item_mainfrag2_logtv1);
			holder1.sub_textView2 = (TextView) view3.findViewById(R.id.item_mainfrag2_logtv2);

			holder1.all_textView = (TextView) view3.findViewById(R.id.item_mainfrag2_tv2);
			holder1.all_textView.setOnClickListener(this);
			holder1.rv2 = (RecyclerView) view3.findViewById(R.id.item_mainfrag2_rv2);
			holder1.rv2.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

			// Starts with no data; setMyList2 fills it later through onDateChange.
			threeList_Adapter3 three_adapter = new threeList_Adapter3(getActivity(), null);
			holder1.fixedGridView.setAdapter(three_adapter);
			adapters.add(three_adapter);
			holder1.fixedGridView.setOnItemClickListener(this);
			holder1.llt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is the SheetBean stored by setDianshiju; until that data arrives it
					// is null and a tap does nothing.
					VideoListBean.DataBean.SheetBean bean= (VideoListBean.DataBean.SheetBean) v.getTag();
					if (bean!=null){
						Bundle b=new Bundle();
						b.putString("id",bean.getId());
						((MainActivity) getActivity()).goSubPage(VideoListActivity.class, b);
					}
				}
			});
			TextView ttv = (TextView) view3.findViewById(R.id.item_mainfrag2_tv1);
			holder1.all_textView.setTag(i);
			if (i == 0) {
				ttv.setText("电影");
			} else if (i == 2) {
				ttv.setText("综艺");
			} else if (i == 3) {
				ttv.setText("动漫");
			}
			mXListView.addHeaderView(view3);
			view3.setTag(holder1);
			views.add(view3);

		}
		mXListView.setXListViewListener(this);
		mXListView.setOnItemClickListener(this);
		String text = DensityUtil.formatDateTime(0L);
		mXListView.setRefreshTime(text);
		mXListView.setAutoRefreshing();
	}

	/**
	 * type becomes Message.what, so it must be a code the handler checks; the fetched bean, which
	 * may be null, travels as msg.obj. Each call starts its own thread, so concurrent calls can
	 * finish in any order.
	 */
	public void getThreeList(final String url, final int type) {
		if (!falg) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						VideoListBean moviesBean = QQMovies_Data.getVideoList(url);
						mHandler.obtainMessage(type, moviesBean)
								.sendToTarget();

					} catch (IOException e) {
						e.printStackTrace();
						// On a network error, the handler ends the refresh as a failed load.
						mHandler.obtainMessage(http_5_1_err).sendToTarget();
					}

				}
			}.start();
		} else {
			MusicDataHelper.onLoad(false, mXListView);
		}

	}

	/**
	 * A message is posted only when the response is non-null and its code is 1; any other result
	 * posts nothing, and the slider stays as it was.
	 */
	private void setLogo() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					LogoMusic sub_bean = QQMovies_Data.getMusic_Logo(HttpUtil.http_videologo);
					if (sub_bean != null) {
						if (sub_bean.getCode() == 1) {
							List<LogoMusic.DataBean> datalist = sub_bean.getData();
							mHandler.obtainMessage(http_logo, datalist).sendToTarget();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.obtainMessage(http_logo_err).sendToTarget();
				}

			}
		}.start();
	}


	/**
	 * The adapters built in initView are never null, so calls from the handler take the
	 * onDateChange branch. A freshly built adapter would be set on the grid but not stored in
	 * adapters.
	 */
	private void setMyList2(VideoListBean infolist, ViewHolder holder, threeList_Adapter3 three_adapter) {
		List<VideoListBean.DataBean.ListBean> listBeen = infolist.getData().getList();
		if (three_adapter == null) {
			threeList_Adapter3 three_adapter1 = new threeList_Adapter3(getActivity(), listBeen);
			holder.fixedGridView.setAdapter(three_adapter1);
		} else {
			three_adapter.onDateChange(listBeen);
		}
		MusicDataHelper.onLoad(true, mXListView);

		// The featured sheet and the sheet list are optional; each part is bound only when
		// present.
		if (infolist.getData().getSheet()!=null) {
			setDianshiju(infolist.getData().getSheet(), holder);
		}

		if (infolist.getData().getSheets()!=null) {
			setReclyView(infolist.getData().getSheets(), holder);
		}
	}

	/**
	 * Besides binding the featured image and texts, this stores the bean as the tag of holder.llt,
	 * which the click listener in initView reads.
	 */
	private void setDianshiju(VideoListBean.DataBean.SheetBean bean,
							  ViewHolder holder) {
		ImageLoader.getInstance().displayImage(bean.getImg(),
				holder.sub_imageView, ImageOptHelper.NewsImage_Dianying());
		holder.sub_textView1.setText(bean.getTitle());
		holder.sub_textView2.setText(bean.getDescription());
		holder.llt.setTag(bean);

	}

	/**
	 * Builds a new adapter on every call and keeps it in the adapter3 field, so that field always
	 * refers to whichever section loaded last.
	 */
	private void setReclyView(List<VideoListBean.DataBean.SheetsBean> infolist, ViewHolder holder) {
		adapter3 = new Main2_sub_Adapter3_1(mActivity, infolist);
		holder.rv2.setAdapter(adapter3);
		adapter3.setOnItemClickListener(new Main2_sub_Adapter3_1.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, VideoListBean.DataBean.SheetsBean data) {
				Bundle b=new Bundle();
				b.putString("id",data.getId());
				((MainActivity) getActivity()).goSubPage(VideoListActivity.class, b);
			}
		});
	}

	private void init() {
		mSlider = (SliderLayout) mView.findViewById(R.id.radio_paly_SliderLayout);
		mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		mSlider.setCustomAnimation(new DescriptionAnimation2());
		// Auto-advance interval in milliseconds: 5000L switches slides every five seconds.
		mSlider.setDuration(5000L);
		mllt1 = (LinearLayout) mView.findViewById(R.id.frag_main1_llt1);
		mllt2 = (LinearLayout) mView.findViewById(R.id.frag_main1_llt2);
		mllt3 = (LinearLayout) mView.findViewById(R.id.frag_main1_llt3);
		mllt4 = (LinearLayout) mView.findViewById(R.id.frag_main1_llt4);
		mllt1.setOnClickListener(this);
		mllt2.setOnClickListener(this);
		mllt3.setOnClickListener(this);
		mllt4.setOnClickListener(this);
		mimageView.setOnClickListener(this);
		title_type.setOnClickListener(this);
		AutoLogin autoLogin=new AutoLogin();
		autoLogin.exceptionConnect();
	}

	/**
	 * Set before the loop runs, so later refreshes keep the first set of slides even if the banner
	 * data changes.
	 */
	Boolean falg2 = false;

	// slides are only added on the first successful load
	private void setColumnPager(List<LogoMusic.DataBean> datalist) {
		if (!falg2) {
			falg2 = true;
			TextSliderView textSliderView;
			for (int i = 0; i < datalist.size(); i++) {
				textSliderView = new TextSliderView(getActivity());
				LogoMusic.DataBean str = datalist.get(i);

				textSliderView.image(str.getImg())
						.setScaleType(BaseSliderView.ScaleType.CenterCrop)
						.setOnSliderClickListener(this);

				// Each slide carries its DataBean in its bundle under "DataBean", and
				// onSliderClick reads it back; putSerializable requires DataBean to be
				// Serializable.
				textSliderView.bundle(new Bundle());
				textSliderView.getBundle().putSerializable("DataBean",str);
				mSlider.addSlider(textSliderView);
			}
		}
	}

	/**
	 * One holder per category section, stored as the tag of that section's view.
	 */
	class ViewHolder {
		LinearLayout llt;
		FixedGridView fixedGridView;
		TextView all_textView;
		ImageView sub_imageView;
		TextView sub_textView1;
		TextView sub_textView2;
		RecyclerView rv2;

	}

	/**
	 * The title button shows WifiPopupWindow when MyApp has no socket and WindowsDialogRight
	 * otherwise. The first two shortcuts open the login page while MyApp holds no user bean.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.mytitle_right_iv:
			if(MyApp.getmSocket()==null){
			WifiPopupWindow wifiPopupWindow=new WifiPopupWindow(mActivity);
			wifiPopupWindow.showAtLocation(mView,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}else {
				WindowsDialogRight.show(getActivity());
			}
			break;
		case R.id.frag_main4_bt1:
			((MainActivity) getActivity()).goSubPage(
					MoveSearchFragment.class, null);
			break;
		case R.id.frag_main1_llt1:
			if (MyApp.getUerBean()==null){
				((MainActivity) getActivity()).goSubPage(LoginFragment.class, null);
			}else {
				((MainActivity) getActivity()).goSubPage(VideoLikeActivity.class, null);
			}
			break;
		case R.id.frag_main1_llt2:
			if (MyApp.getUerBean()==null){
				((MainActivity) getActivity()).goSubPage(LoginFragment.class, null);
			}else {
				((MainActivity) getActivity()).goSubPage(VideoHistoryActivity.class, null);
			}
			break;
		case R.id.frag_main1_llt3:
			Bundle b = new Bundle();
			b.putInt("type", 0);
			((MainActivity) getActivity()).goSubPage(MoviesActivity.class, b);
			break;
		case R.id.frag_main1_llt4:
			Bundle bb = new Bundle();
			bb.putInt("type", 1);
			((MainActivity) getActivity()).goSubPage(MoviesActivity.class, bb);
			break;

		// Every section's "all" view shares this id, and its Integer tag tells them apart; section
		// 0 sends type 0 and section 1 sends type 1, the same values as the third and fourth
		// shortcuts.
		case R.id.item_mainfrag2_tv2:
			TextView textView = (TextView) view;
			int type = (Integer) textView.getTag();
			Bundle bbb = new Bundle();
			bbb.putInt("type", type);
			((MainActivity) getActivity()).goSubPage(MoviesActivity.class, bbb);
			break;
		}
	}

	/**
	 * Both the section grids and the XListView itself report item clicks here. The loop matches
	 * parent against each section's grid; a click on the XListView matches none and does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		for (int i = 0; i < views.size(); i++) {
			ViewHolder holder = (ViewHolder) views.get(i).getTag();
			if (parent == holder.fixedGridView) {
				// position indexes the same section's adapter directly, so the grid and its stored
				// adapter must be the same object.
				VideoListBean.DataBean.ListBean infosBean = (VideoListBean.DataBean.ListBean) adapters.get(i).getItem(position);
				Bundle b=new Bundle();
				b.putString("cover_id",infosBean.getVideo_id());
				((MainActivity) getActivity()).goSubPage(
						VideoDetails_activity.class, b);
			}
		}
	}

	/**
	 * Sends five list requests and one banner request, each on its own thread. "type=51" feeds the
	 * top recycler row, and the rest feed sections 0 to 3 through their codes.
	 */
	@Override
	public void onRefresh() {
		getThreeList(HttpUtil.http_videoList +"type=51", http_5_1);
		getThreeList(HttpUtil.http_videoList +"type=movie", http_dianying);
		getThreeList(HttpUtil.http_videoList +"type=tv", http_tv);
		getThreeList(HttpUtil.http_videoList +"type=comic", http_comic);
		getThreeList(HttpUtil.http_videoList +"type=variety", http_variety);
		setLogo();
	}

	/**
	 * Pull-to-load is turned off in initView, and this method does nothing.
	 */
	@Override
	public void onLoadMore() {

	}


	@Override
	public void onSliderClick(BaseSliderView slider) {
		// Reads the bean that setColumnPager stored in the slide's bundle.
		LogoMusic.DataBean bean= (LogoMusic.DataBean)slider.getBundle().get("DataBean");
		goIntent(bean.getJump_type(),bean.getJump_value());
	}
	/**
	 * Chooses the target page from the jump type: "url" opens MessageDetailsActivity with type 3
	 * and the link under "cover_url", "video" opens the detail page with "cover_id", and
	 * "video_sheet" opens VideoListActivity with "id". Any other value does nothing.
	 */
	private void goIntent(String type, String name) {
		if (type.equals("url")) {
			Bundle myWeb = new Bundle();
			myWeb.putInt("type", 3);
			myWeb.putString("cover_url",name);
			((MainActivity)(getActivity())).goSubPage(MessageDetailsActivity.class, myWeb);
		} else if (type.equals("video")) {
			Bundle b=new Bundle();
			b.putString("cover_id",name);
			((MainActivity) getActivity()).goSubPage(
					VideoDetails_activity.class, b);
		} else if (type.equals("video_sheet")) {
			Bundle b=new Bundle();
			b.putString("id",name);
			((MainActivity) getActivity()).goSubPage(
					VideoListActivity.class, b);
		}
	}
}
