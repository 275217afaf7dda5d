/*
 * Shows a video catalogue screen with five channel tabs, a list of filter groups and a
 * three-column grid of items, all inside one pull-to-load list. Choosing a tab stores its index in
 * i, fetches that channel's filter groups on a background thread and posts them to mHandler. The
 * handler turns them into lists for the outer adapter, which receives this fragment. Item pages
 * come from getThreeList using the static page, sortby and patterns kept on twoList_Adapter. The
 * falg flag stops further page requests after the last page, and a page-0 request clears it.
 * Clicking a grid item opens a details fragment for that item's id.
 */
package com.obnelor.controller.fragment.movie;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.adapter.threeList_Adapter2;
import com.obnelor.controller.adapter.twoList_Adapter;
import com.obnelor.controller.entity.MoviesBean;
import com.obnelor.controller.entity.MoviesDetail_Bean;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.utils.QQMovies_Data;
import com.obnelor.controller.utils.WifiUtils;
import com.obnelor.controller.view.FixedGridView;
import com.obnelor.controller.view.XListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 影音
 */
public class MoviesActivity extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener,
		AdapterView.OnItemClickListener {

	/**
	 * The outer list has no rows of its own: it holds an EmptyAdapter, and all visible content
	 * sits in the header views added in initList.
	 */
	private XListView mXListView;
	private ListView mListView;
	RelativeLayout mytitle_home;
	TextView mytitle_name;

	RelativeLayout rlt1, rlt2, rlt3, rlt4, rlt5;
	TextView line;
	int length;
	// 拿到外层list的adapter
	twoList_Adapter adapter;
	// 拿到内层网格的adapter
	threeList_Adapter2 three_adapter;

	// 拿到网格视图
	FixedGridView gridView;
	// 解析数据
	List<List<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean>> lists = new ArrayList<List<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean>>();
	// 拿到内容部分的解析数据
	List<MoviesDetail_Bean.DataBean.InfosBean> infolist = new ArrayList<MoviesDetail_Bean.DataBean.InfosBean>();
	// 类型
	String[] name = { "movie", "tv", "variety", "cartoon", "children" };
	/**
	 * Index of the current tab into name, set by getTwoList. getThreeList's thread reads it, so
	 * item requests always target the last selected channel.
	 */
	int i = 0;
	// 筛选类型
	String select_type = "2003";
	// 每页加载多少条数据
	int pagesize = 9;

	/**
	 * Message codes for mHandler: twoList carries a MoviesBean, threeList carries a
	 * MoviesDetail_Bean, and threeList_err carries no object.
	 */
	private static int twoList = 2;
	private static int threeList = 3;
	private static int threeList_err = 4;

	// 是否最后一页
	boolean falg = false;

	@Override
	protected int getContentViewRes() {
		return R.layout.actvity_movies;
	}

	@Override
	protected void init() {
		// One sixth of the screen width is both the indicator line's width and the step between
		// tab offsets; a 1080 px screen gives 180 px.
		length = DensityUtil.getScreenWidthPixels(getActivity()) / 6;
		initTitle();
		initList();

	}

	private void initList() {

		mXListView = (XListView) mView.findViewById(R.id.movies_lv2);

		// Only pull-to-load is enabled, which drives onLoadMore; refresh is off, so onRefresh is
		// never needed.
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(false);
		// A 7dp blank header adds top spacing before the filter header and grid, which are added
		// after it in that order.
		TextView textView = new TextView(getActivity());
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				DensityUtil.dip2px(7));
		textView.setLayoutParams(params);
		mXListView.addHeaderView(textView);
		mXListView.setXListViewListener(this);
		DensityUtil.formatDateTime(0L);
		mXListView.setAdapter(new EmptyAdapter());

		// This local mView is the inflated header, not the fragment's root field, so movies_lv1 is
		// looked up inside the header.
		View mView = LayoutInflater.from(getActivity()).inflate(R.layout.header_movies, null);

		mListView = (ListView) mView.findViewById(R.id.movies_lv1);
		gridView = new FixedGridView(getActivity());
		mXListView.addHeaderView(mView);

		// Horizontal spacing and side padding are raw pixels, while vertical spacing and top
		// padding are 15dp converted to pixels.
		gridView.setNumColumns(3);
		int pad_15 = DensityUtil.dip2px(15);
		gridView.setHorizontalSpacing(5);
		gridView.setVerticalSpacing(pad_15);
		gridView.setPadding(10, pad_15, 10, 0);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(this);
		mXListView.addHeaderView(gridView);

	}

	// -------初始化导航栏
	@Override
	protected void initView() {

		rlt1 = (RelativeLayout) mView.findViewById(R.id.music_bird_rlt1);
		rlt2 = (RelativeLayout) mView.findViewById(R.id.music_bird_rlt2);
		rlt3 = (RelativeLayout) mView.findViewById(R.id.music_bird_rlt3);
		rlt4 = (RelativeLayout) mView.findViewById(R.id.music_bird_rlt4);
		rlt5 = (RelativeLayout) mView.findViewById(R.id.music_bird_rlt5);

		line = (TextView) mView.findViewById(R.id.music_bird_line);

		ViewGroup.LayoutParams params = line.getLayoutParams();
		params.width = length;

		rlt1.setOnClickListener(this);
		rlt2.setOnClickListener(this);
		rlt3.setOnClickListener(this);
		rlt4.setOnClickListener(this);
		rlt5.setOnClickListener(this);

		// The starting tab comes from the "type" argument and defaults to 0; selectNavSelection
		// only sets an animation for 0 to 4.
		Bundle bun = getArguments();
		if (bun != null) {
			selectNavSelection(bun.getInt("type"));
		} else {
			selectNavSelection(0);
		}
	}

	// 找到二级列表
	private void getTwoList(final int i) {
		// The field is set before the thread starts, so a later getThreeList call already uses the
		// new tab.
		this.i = i;
		new Thread() {
			public void run() {
				super.run();
				try {
					// The network call runs off the main thread; on IOException nothing is posted,
					// so the filter list keeps its previous contents.
					MoviesBean moviesBean = QQMovies_Data.getTwoList(name[i]);
					mHandler.obtainMessage(twoList, moviesBean).sendToTarget();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			};
		}.start();

	}

	// 找到三级列表
	public void getThreeList(final String sortby, final String patterns) {
		// A first page (new tab or filter) clears the last-page flag; later pages go out only while
		// it is clear.
		if (twoList_Adapter.page == 0) {
			falg = false;
		}
		if (falg == false) {

			new Thread() {
				public void run() {
					super.run();
					try {
						// Each request pairs the current channel name with the chosen sort and
						// pattern, the fixed select_type and the adapter's current page, nine
						// items at a time.
						MoviesDetail_Bean moviesBean = QQMovies_Data.getThreeList(name[i], sortby, select_type,
								patterns, twoList_Adapter.page, pagesize);
						mHandler.obtainMessage(threeList, moviesBean).sendToTarget();
					} catch (IOException e1) {
						e1.printStackTrace();
						// The error message lets the handler undo the page increment made in
						// onLoadMore.
						mHandler.obtainMessage(threeList_err).sendToTarget();
					}
				};
			}.start();
		} else {
			MusicDataHelper.onLoad(false, mXListView);
		}

	}

	/**
	 * The handler dispatches on msg.what; the two list codes update views and the error code only
	 * adjusts paging, so views are touched only inside this handler.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 二级列表的数据
			if (msg.what == twoList) {

				MoviesBean sub_bean = (MoviesBean) msg.obj;
				// Only the first channel filter's filter map is read.
				MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean bean = sub_bean.getData()
						.getChannel_filters().get(0).getMulti_filter().getFilter_map();

				// A fresh outer list is built on every response, so groups from the previous tab
				// never carry over.
				lists = new ArrayList<List<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean>>();
				// Each group that is present is copied field by field into diquBean objects, so
				// every group has the same element type. Groups are added in the order paiXu,
				// neiXing, nianLing, diqu, nianDai, dianShiTai, teiQuan. Null groups are skipped,
				// so a group's position in lists can differ between channels.
				if (bean.getPaiXu() != null) {
					List<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean> beans4 = new ArrayList<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean>();
					for (int i = 0; i < bean.getPaiXu().size(); i++) {

						MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.paiXuBean neiXingBean1 = bean
								.getPaiXu().get(i);
						MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean bean4 = new MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean();
						bean4.setChi_name(neiXingBean1.getChi_name());
						bean4.setList_route_type(neiXingBean1.getList_route_type());
						bean4.setPattern(neiXingBean1.getPattern());
						bean4.setShow_order(neiXingBean1.getShow_order());
						bean4.setSortby(neiXingBean1.getSortby());

						beans4.add(bean4);
					}
					lists.add(beans4);
				}

				if (bean.getNeiXing() != null) {
					List<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean> beans2 = new ArrayList<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean>();
					for (int i = 0; i < bean.getNeiXing().size(); i++) {

						MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.neiXingBean neiXingBean1 = bean
								.getNeiXing().get(i);
						MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean bean2 = new MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean();
						bean2.setChi_name(neiXingBean1.getChi_name());
						bean2.setList_route_type(neiXingBean1.getList_route_type());
						bean2.setPattern(neiXingBean1.getPattern());
						bean2.setShow_order(neiXingBean1.getShow_order());
						bean2.setSortby(neiXingBean1.getSortby());

						beans2.add(bean2);
					}
					lists.add(beans2);
				}

				if (bean.getNianLing() != null) {
					List<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean> beans6 = new ArrayList<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean>();
					for (int i = 0; i < bean.getNianLing().size(); i++) {

						MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.nianLingBean neiXingBean1 = bean
								.getNianLing().get(i);
						MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean bean6 = new MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean();
						bean6.setChi_name(neiXingBean1.getChi_name());
						bean6.setList_route_type(neiXingBean1.getList_route_type());
						bean6.setPattern(neiXingBean1.getPattern());
						bean6.setShow_order(neiXingBean1.getShow_order());
						bean6.setSortby(neiXingBean1.getSortby());

						beans6.add(bean6);
					}
					lists.add(beans6);
				}
				if (bean.getDiqu() != null) {
					// Region entries already have the shared type and are added as returned,
					// without copying.
					lists.add(bean.getDiqu());
				}

				if (bean.getNianDai() != null) {
					List<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean> beans3 = new ArrayList<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean>();
					for (int i = 0; i < bean.getNianDai().size(); i++) {

						MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.nianDaiBean neiXingBean1 = bean
								.getNianDai().get(i);
						MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean bean3 = new MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean();
						bean3.setChi_name(neiXingBean1.getChi_name());
						bean3.setList_route_type(neiXingBean1.getList_route_type());
						bean3.setPattern(neiXingBean1.getPattern());
						bean3.setShow_order(neiXingBean1.getShow_order());
						bean3.setSortby(neiXingBean1.getSortby());

						beans3.add(bean3);
					}
					lists.add(beans3);
				}

				if (bean.getDianShiTai() != null) {
					List<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean> beans7 = new ArrayList<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean>();
					for (int i = 0; i < bean.getDianShiTai().size(); i++) {

						MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.dianShiTaiBean neiXingBean1 = bean
								.getDianShiTai().get(i);
						MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean bean7 = new MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean();
						bean7.setChi_name(neiXingBean1.getChi_name());
						bean7.setList_route_type(neiXingBean1.getList_route_type());
						bean7.setPattern(neiXingBean1.getPattern());
						bean7.setShow_order(neiXingBean1.getShow_order());
						bean7.setSortby(neiXingBean1.getSortby());

						beans7.add(bean7);
					}
					lists.add(beans7);
				}

				if (bean.getTeiQuan() != null) {
					List<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean> beans5 = new ArrayList<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean>();
					for (int i = 0; i < bean.getTeiQuan().size(); i++) {

						MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.teiQunaBean neiXingBean1 = bean
								.getTeiQuan().get(i);
						MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean bean5 = new MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean();
						bean5.setChi_name(neiXingBean1.getChi_name());
						bean5.setList_route_type(neiXingBean1.getList_route_type());
						bean5.setPattern(neiXingBean1.getPattern());
						bean5.setShow_order(neiXingBean1.getShow_order());
						bean5.setSortby(neiXingBean1.getSortby());

						beans5.add(bean5);
					}
					lists.add(beans5);
				}

				setMyList1(lists);
			}

			if (threeList == msg.what) {
				MoviesDetail_Bean bean = (MoviesDetail_Bean) msg.obj;
				// Page 0 replaces the items and scrolls back to the top, while later pages append.
				// For example, pages 0 and 1 of nine items each leave 18 items in the grid.
				if (twoList_Adapter.page == 0) {
					infolist = bean.getData().getInfos();
					mXListView.setSelection(0);
				} else {
					infolist.addAll(bean.getData().getInfos());
				}

				setMyList2(infolist);

				// An end value of 1 marks the last page, and getThreeList then sends no more
				// requests until a page-0 call clears the flag.
				if (bean.getData().getEnd() == 1) {
					falg = true;
				} else {
					falg = false;
				}

			}

			// A failed page steps the page back, so the next pull asks for it again, and the footer
			// stops its loading state.
			if (threeList_err == msg.what) {
				// The guard keeps the shared page from going below 0.
				if (twoList_Adapter.page > 0) {
					twoList_Adapter.page--;
				}
				MusicDataHelper.onLoad(true, mXListView);
			}

		};
	};

	// 外层列表设置数据
	private void setMyList1(List<List<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean>> lists) {
		// The first call creates the adapter and hands it this fragment; later calls push new data
		// through onDateChange, keeping the same adapter attached to the list.
		if (adapter == null) {

			adapter = new twoList_Adapter(this,getActivity(), lists);
			mListView.setAdapter(adapter);
		} else {

			adapter.onDateChange(lists);
		}

	}

	// 内层网格设置数据
	private void setMyList2(List<MoviesDetail_Bean.DataBean.InfosBean> infolist) {
		// The grid adapter follows the same pattern: it is created once, then refreshed through
		// onDateChange.
		if (three_adapter == null) {

			three_adapter = new threeList_Adapter2(getActivity(), infolist);
			gridView.setAdapter(three_adapter);
		} else {

			three_adapter.onDateChange(infolist);
		}

		// After each grid update, the footer's loading state ends.
		MusicDataHelper.onLoad(true, mXListView);
	}

	// -------初始化标题头
	private void initTitle() {
		mytitle_name = (TextView) mView.findViewById(R.id.title);
		mytitle_name.setText(getResources().getString(R.string.bird_radio_1));

		mytitle_home = (RelativeLayout) mView.findViewById(R.id.mytitle_home);

		mytitle_home.setOnClickListener(this);

	}

	private void selectNavSelection(int i) {
		// The filter fetch starts before the indicator moves, so the request is already under way
		// while the title and line update.
		getTwoList(i);
		TranslateAnimation animation = null;

		// Tab n moves the line to x = n × length. Start and end are equal, so it jumps rather than
		// slides, and setFillAfter keeps it there; with length 180, tab 3 sits at 540 px.
		if (i == 0) {
			animation = new TranslateAnimation(0, 0, 0, 0);
			mytitle_name.setText(R.string.frag_main2_14);
		} else if (i == 1) {
			animation = new TranslateAnimation(length, length, 0, 0);
			mytitle_name.setText(R.string.frag_main2_15);
		} else if (i == 2) {
			animation = new TranslateAnimation(length * 2, length * 2, 0, 0);
			mytitle_name.setText(R.string.frag_main2_16);
		} else if (i == 3) {
			animation = new TranslateAnimation(length * 3, length * 3, 0, 0);
			mytitle_name.setText(R.string.frag_main2_17);
		} else if (i == 4) {
			animation = new TranslateAnimation(length * 4, length * 4, 0, 0);
			mytitle_name.setText(R.string.frag_main2_18);
		}

		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
		line.startAnimation(animation);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's home area closes the host activity.
		case R.id.mytitle_home:
			getActivity().finish();
			break;
		case R.id.music_bird_rlt1:
			selectNavSelection(0);
			break;
		case R.id.music_bird_rlt2:
			selectNavSelection(1);
			break;
		case R.id.music_bird_rlt3:
			selectNavSelection(2);
			break;
		case R.id.music_bird_rlt4:
			selectNavSelection(3);
			break;
		case R.id.music_bird_rlt5:
			selectNavSelection(4);
			break;

		default:
			break;
		}
	}

	/**
	 * Left empty because pull-to-refresh is disabled in initList.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// More items are requested only when a pattern has been chosen and the network is
		// connected; otherwise the footer just stops loading.
		if (!TextUtils.isEmpty(twoList_Adapter.patterns) && WifiUtils.isNetworkConnected()) {
			// The page is advanced before the request; on failure the handler steps it back.
			twoList_Adapter.page++;
			// The sort value is turned into a string, and the pattern is sent without its last
			// character, so a five-character value goes out as its first four.
			getThreeList(twoList_Adapter.sortby + "", twoList_Adapter.patterns.substring(0, twoList_Adapter.patterns.length() - 1));
		} else {
			MusicDataHelper.onLoad(true, mXListView);
		}

	}

	// 点击内容进入详情界面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked grid position is used directly as the index into the grid adapter's items.
		MoviesDetail_Bean.DataBean.InfosBean bean=(MoviesDetail_Bean.DataBean.InfosBean) three_adapter.getItem(position);

		VideoDetails_activity vv=new VideoDetails_activity();
		Bundle b=new Bundle();
		b.putString("cover_id", bean.getId());
		vv.setArguments(b);
		
		// The details fragment is passed to the host activity's add method, carrying the item's id
		// under "cover_id".
		mActivity.add(vv, true,0,0);
	}
}
