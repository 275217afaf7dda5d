/*
 * Runs a music search screen: typed keywords and tapped history tags go to JSON_put.SearchSongs,
 * and the song results come back through mHandler into mLists, which HeaderListMusic1_Adapter
 * shows. Keywords are saved through GetSqliteData, and the returned history is drawn as tappable
 * tags in a flow layout inside the list's header view. The page counter is shared by a new search,
 * which resets it to 1, and by pull-up loading, which raises it; the handler reads it to decide
 * whether to replace or append results. Tapping a result turns the whole result list into a
 * playlist and opens the playback control page.
 */
package com.obnelor.controller.fragment.music;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.HeaderListMusic1_Adapter;
import com.obnelor.controller.entity.DailySongs;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.sqlite.GetSqliteData;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.view.FixedGridView;
import com.obnelor.controller.view.XCFlowLayout;
import com.obnelor.controller.view.XListView;
import com.selvanix.sdk.utils.Encryptor;

import java.util.ArrayList;
import java.util.List;

public class MusicSearchFragment extends BaseFragment implements
		View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
	ImageView iv_return, iv_1, iv_2;
	EditText et_search;
	RelativeLayout rlt;
	XListView mXListView;
	TextView tv_remove;
	View cueerntView;
	XCFlowLayout flowlayout;
	int FLOW = 1;
	int SEARCH = 2;
	int SEARCH_ERR = 3;
	/**
	 * One layout-params object is shared by every history tag; setXCFlow resets its margins to 10
	 * before adding tags.
	 */
	ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	/**
	 * Keyword history from GetSqliteData; each load, save or delete call replaces this list and
	 * the tags are redrawn from it.
	 */
	List<String> list = new ArrayList<String>();
	private List<DailySongs> mLists = new ArrayList<DailySongs>();
	/**
	 * Starts true and is cleared on the first focus or click of the search box, so setAnimation
	 * runs at most once.
	 */
	boolean falg = true;
	/**
	 * One-based page sent with each search; the handler replaces results when it is 1 and appends
	 * otherwise.
	 */
	int page = 1;
	HeaderListMusic1_Adapter adapter;
	/**
	 * Message codes that mHandler compares with msg.what.
	 */
	public static final int refesh = 1;
	public static final int error = 3;
	InputMethodManager imm;

	
	@Override
	protected int getContentViewRes() {
		return R.layout.fragment_search;
	}
	
	@Override
	protected void initView() {
		imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		initTitle();
		initList();
		// History is drawn after initList because setXCFlow needs the flow layout created there.
		list = GetSqliteData.getMusicList();
		setXCFlow(list);
	}

	
	private void initTitle() {
		iv_return = (ImageView) mView.findViewById(R.id.search_movies_return);
		rlt = (RelativeLayout) mView.findViewById(R.id.search_movies_rlt);
		et_search = (EditText) mView.findViewById(R.id.search_movies_et1);
		iv_1 = (ImageView) mView.findViewById(R.id.search_movies_iv1);
		iv_2 = (ImageView) mView.findViewById(R.id.search_movies_iv2);
		iv_return.setOnClickListener(this);
		iv_2.setVisibility(View.INVISIBLE);
		iv_2.setOnClickListener(this);
		et_search.setOnClickListener(this);
		et_search.setFocusableInTouchMode(true);
		et_search.setFocusable(true);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// 3 is EditorInfo.IME_ACTION_SEARCH; a hardware Enter key is accepted too, and
				// returning true consumes the action.
				if (actionId == 3
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					page = 1;
					mLists.clear();
					String key = GoIntent();
					JSON_put.SearchSongs(mHandler, key, page);
					imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && falg) {
					falg = false;
					setAnimation();
				}
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is shown only while the box holds at least one character.
				if (s.length() >= 1) {
					iv_2.setVisibility(View.VISIBLE);
				} else {
					iv_2.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	private void setAnimation() {
		et_search.requestFocus();
		// Offset is half the bar width less half the icon width less 5 px; for a 600 px bar and 40
		// px icon, 300 - 20 - 5 = 275, a 275 px move to the left over 500 ms.
		int i = rlt.getWidth() / 2 - iv_1.getWidth() / 2 - 5;
		Animation mAnimation = new TranslateAnimation(0, -i, 0, 0);
		mAnimation.setDuration(500);
		mAnimation.setFillAfter(true);
	}

	private void initList() {
		mXListView = (XListView) mView.findViewById(R.id.search_movies_xlv);
		mXListView.setPullLoadEnable(true);
		// Only pull-up loading is on; onRefresh does nothing.
		mXListView.setPullRefreshEnable(false);
		mXListView.setXListViewListener(this);
		String currentTime = DensityUtil.formatDateTime(0);
		mXListView.setRefreshTime(currentTime);
		adapter = new HeaderListMusic1_Adapter(mActivity, mLists);
		mXListView.setAdapter(adapter);
		cueerntView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_search1, null);
		tv_remove = (TextView) cueerntView.findViewById(R.id.search_movies_remove);
		flowlayout = (XCFlowLayout) cueerntView.findViewById(R.id.search_movies_XCFLT);
		FixedGridView fgv_boards = (FixedGridView) cueerntView.findViewById(R.id.search_movies_FGV);
		fgv_boards.setVisibility(View.GONE);
		tv_remove.setOnClickListener(this);
		// The header is added as not selectable, and its row still counts in item positions, which
		// is why onItemClick subtracts the header count.
		mXListView.addHeaderView(cueerntView, null, false);
		mXListView.setOnItemClickListener(this);
	}

	/**
	 * Reads the trimmed box text; a non-empty keyword is saved to history and the tags are
	 * redrawn, while an empty one shows a toast asking for at least one character. The key is
	 * returned in both cases.
	 */
	private String GoIntent() {
		String key = et_search.getText().toString();
		key = key.trim();
		if (key != null && !key.equals("") && key.length() >= 1) {
			list = GetSqliteData.putMusicData(key);
			setXCFlow(list);
		} else {
			Toast.makeText(mActivity, "请输入最少1个字符", Toast.LENGTH_SHORT).show();
		}
		return key;
	}

	// 流式布局
	private void setXCFlow(List<String> list) {
		// Old tags are removed first so a redraw does not add duplicates.
		flowlayout.removeAllViews();
		lp.leftMargin = 10;
		lp.rightMargin = 10;
		lp.topMargin = 10;
		lp.bottomMargin = 10;
		int padding = DensityUtil.dip2px(mActivity, 8);
		int paddingLeft = DensityUtil.dip2px(mActivity, 15);
		// Walks the list backwards, so the last stored keyword is drawn first; for [a, b, c] the
		// tags read c, b, a.
		for (int i = list.size() - 1; i >= 0; i--) {
			TextView view = new TextView(mActivity);
			view.setText(list.get(i));
			view.setMaxLines(1);
			// Long keywords stay on one line, at most 7 ems wide, with the middle cut out.
			view.setMaxEms(7);
			view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			view.setTextColor(Color.WHITE);
			view.setBackgroundResource(R.drawable.shape_dianying_search);
			view.setPadding(paddingLeft, padding, paddingLeft, padding);
			flowlayout.addView(view, lp);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Copies the tag text into the box with the cursor at the end; callOnClick
					// runs the box's onClick case, then the same search steps as the keyboard
					// search action follow.
					String key = view.getText().toString();
					et_search.setText(key);
					et_search.setSelection(key.length());
					et_search.callOnClick();
					page = 1;
					mLists.clear();
					key = GoIntent();
					JSON_put.SearchSongs(mHandler, key, page);
					imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				}
			});
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request, so the reply is appended after the current
		// results.
		page++;
		String key = GoIntent();
		JSON_put.SearchSongs(mHandler, key, page);
	}

	// 设置列表数据
	private void setListView(List<DailySongs> list) {
		if (adapter != null) {
			adapter.onDateChange(list);
		}
		if (list != null && list.size() >= 20) {
			mXListView.setPullLoadEnable(true);
		} else {
			mXListView.setPullLoadEnable(false);
		}
	}

	/**
	 * On refesh the reply is added to mLists, which the adapter shows, so notifyDataSetChanged is
	 * enough to refresh the view; both branches end the list's loading state through
	 * JSON_put.onLoad.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == refesh) {
				if (page == 1) {
					mLists.clear();
				}
				mLists.addAll((List<DailySongs>) msg.obj);
				adapter.notifyDataSetChanged();
				JSON_put.onLoad(true, mXListView);
			} else if (msg.what == error) {
				JSON_put.onLoad(false, mXListView);
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.search_movies_return:
			mActivity.onBackPressed();
			break;

		case R.id.search_movies_et1:
			if (falg) {
				falg = false;
				setAnimation();
			}
			break;

		// Emptying the text makes afterTextChanged hide this clear button again.
		case R.id.search_movies_iv2:
			et_search.setText("");
			break;

		case R.id.search_movies_remove:
			// deleteMusic returns the history left after deletion, which is redrawn.
			list = GetSqliteData.deleteMusic();
			setXCFlow(list);
			break;
		default:
			break;
		}
	}

	// 列表点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The whole result list becomes the playlist; the start index is the position less the
		// list's header rows.
		if ((parent == mXListView) && (mLists != null) && (mLists.size() > 0)) {
			// Each result becomes a MusicInfo whose play URL is decrypted from the listen file,
			// marked with music source 1.
			ArrayList<MusicInfo> playlist = new ArrayList<MusicInfo>();
			MusicInfo info;
			for (DailySongs song : mLists) {
				info = new MusicInfo();
				info.setId(song.getSong_id());
				info.setName(song.getSong_name());
				info.setPlayUrl(Encryptor.decryptUrl(song.getListen_file()));
				info.setAlbume(song.getAlbum_name());
				info.setImg(song.getArtist_logo());
				info.setSinger(song.getArtist_name());
				info.setLrcUrl(song.getLyric());
				info.setMusicFrom(1);
				playlist.add(info);
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("playlist", playlist);
			bundle.putInt("index", position - mXListView.getHeaderViewsCount());
			bundle.putInt("currentSelectPage", 1);
			// The bundle is stored in MyApp and also passed to goSubPage; this screen is left
			// first, and the control page opens only if a main activity is registered.
			MyApp.setMusic_bundle(bundle);
			mActivity.onBackPressed();
			if (MyApp.getMainActivity() != null) {
				MyApp.getMainActivity().goSubPage(ControlFragment.class, bundle);
			}
		}
	}
}
