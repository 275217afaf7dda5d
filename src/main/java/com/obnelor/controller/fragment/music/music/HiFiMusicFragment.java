/*
 * Shows one list that combines slider items passed in through the arguments with albums fetched
 * page by page from HiFiHttp, all in one BirdHiFiAdapter. The arguments "bean" and "id" must be
 * set before the view is created, because initView reads them. Pull-to-load appends pages to the
 * albums list that the adapter shares; refresh is off and onRefresh does nothing. A tap on an
 * album or a slider item opens HiFiListMusic_activity with a SliderContentBean, and album rows are
 * first converted into one of type "album".
 */
package com.obnelor.controller.fragment.music.music;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obnelor.controller.R;
import com.obnelor.controller.adapter.BirdHiFiAdapter;
import com.obnelor.controller.entity.MoreAlbum;
import com.obnelor.controller.entity.MusicMenu;
import com.obnelor.controller.fragment.music.HiFiListMusic_activity;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HiFiHttp;
import com.obnelor.controller.view.XListView;

import java.util.ArrayList;

import rx.Observer;

/**
 * 发烧
 */
public class HiFiMusicFragment extends Fragment implements AdapterView.OnItemClickListener,XListView.IXListViewListener{

	private ArrayList<MusicMenu.MenusBean.SliderContentBean> sliders;
	private ArrayList<MoreAlbum.AlbumBean> albums=new ArrayList<>();
	BirdHiFiAdapter adapter;
	private XListView mXListView;
	private String menuId="0";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The list is built once and kept, so returning to this fragment reuses the loaded pages.
		if (mXListView==null) {
			mXListView = new XListView(getActivity());
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			mXListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			mXListView.setLayoutParams(layoutParams);
			mXListView.setDivider(getResources().getDrawable(R.color.lucency));
			mXListView.setDividerHeight(DensityUtil.dip2px(getActivity(),10));
			mXListView.setPullLoadEnable(true);
			// Refresh is disabled to match the empty onRefresh; only pull-to-load changes the
			// data.
			mXListView.setPullRefreshEnable(false);
			mXListView.setXListViewListener(this);
			initView();

		}
		return  mXListView;
	}

	private void initView() {
		// getArguments() must not be null here, or this line throws.
		sliders= (ArrayList<MusicMenu.MenusBean.SliderContentBean>) getArguments().getSerializable("bean");
		menuId=getArguments().getString("id");
		// The adapter gets the albums list itself, so onLoadMore only adds to that list and calls
		// notifyDataSetChanged.
		adapter=new BirdHiFiAdapter(getActivity(),sliders,albums);
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(this);

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(getActivity(),HiFiListMusic_activity.class);
		// The item is read from parent's adapter, not from the field, because the position handed
		// over can count list header rows.
		if (parent.getAdapter().getItem(position) instanceof MoreAlbum.AlbumBean){
			MoreAlbum.AlbumBean albumBean= ((MoreAlbum.AlbumBean) parent.getAdapter().getItem(position));
			// The album is copied into a slider bean so that the target activity always receives
			// the same type under "bean".
			MusicMenu.MenusBean.SliderContentBean bean=new MusicMenu.MenusBean.SliderContentBean();
			bean.setContentTitle(albumBean.getCn_name());
			bean.setArtistName(albumBean.getArtist());
			bean.setType("album");
			bean.setContentId(albumBean.getId());
			bean.setImgUrl(albumBean.getSmallimg());
			intent.putExtra("bean",bean);
		}else if (parent.getAdapter().getItem(position) instanceof MusicMenu.MenusBean.SliderContentBean){
			MusicMenu.MenusBean.SliderContentBean bean= (MusicMenu.MenusBean.SliderContentBean) parent.getAdapter().getItem(position);
			intent.putExtra("bean",bean);
		}else{
			return;// header view
		}
		startActivity(intent);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
	  // The offset is the number of albums already loaded, sent as text. For example, after two
	  // pages of 60 it is "120", so the next page starts after the loaded ones.
	  HiFiHttp.getMoreAlbum(menuId,""+albums.size(),"60","2").subscribe(new Observer<MoreAlbum>() {
		  @Override
		  public void onCompleted() {

		  }

		  @Override
		  public void onError(Throwable e) {
			  // On error the album list is unchanged, so the next pull asks for the same offset
			  // again.
			  mXListView.stopLoadMore();

		  }

		  @Override
		  public void onNext(MoreAlbum moreAlbum) {
			  // A reply with num 0 means nothing more to append, so pull-to-load is turned off for
			  // this list.
			  if (moreAlbum.getNum()==0){
				  mXListView.setPullLoadEnable(false);
			  }else{
				  albums.addAll(moreAlbum.getAlbum());
				  adapter.notifyDataSetChanged();
				  mXListView.stopLoadMore();
			  }
		  }
	  });
	}
}
