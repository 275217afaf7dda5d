/*
 * Lists the logged-in user's activation codes in a pull-to-refresh list. A refresh starts a
 * background thread that fetches the codes with JSON_put.getActivationCode for the current user's
 * id and posts them to handler. The handler, running on the main thread, replaces datas and passes
 * it to the adapter. The refresh indicator is stopped after a fixed second, whether or not the
 * fetch has finished, and no fetch happens without a logged-in user.
 */
package com.obnelor.controller.fragment.user;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.ActivationCodeAdapter;
import com.obnelor.controller.entity.ActivationCode;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class ActivationCodeFragment extends BaseFragment {

	XListView list;
	List<ActivationCode> datas = new ArrayList<ActivationCode>();
	ActivationCodeAdapter ac;

	@Override
	protected int getContentViewRes() {
		return R.layout.fragment_activation_code;
	}

	@Override
	protected void initView() {
		mView.findViewById(R.id.title_right_iv).setVisibility(View.GONE);
		((TextView) mView.findViewById(R.id.title_name)).setText(R.string.frag_main5_11);
		ImageView title_left_iv = (ImageView) mView.findViewById(R.id.title_left_iv);
		mView.findViewById(R.id.mytitle_right_tv).setVisibility(View.GONE);

		list = (XListView) mView.findViewById(R.id.user_activation_code_listview);
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(true);
		list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The indicator stops 1000 ms after the pull, independent of the fetch; a slow
				// reply arrives after the spinner is gone.
				list.postDelayed(new Runnable() {

					@Override
					public void run() {
						list.stopRefresh();

					}
				}, 1000);

				// The fetch runs on a new thread so the network call stays off the main thread;
				// only handler touches datas.
				new Thread(new Runnable() {

					@Override
					public void run() {

						// With no user, nothing is posted and the list keeps what it had.
						if (MyApp.getUerBean() == null) {

						} else {

							try {
								List<ActivationCode> data = JSON_put.getActivationCode(MyApp.getUerBean().getId());

								// The message code 0 is not checked: handleMessage treats every
								// message as a fetch result.
								handler.obtainMessage(0, data).sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}).start();

			}

			@Override
			public void onLoadMore() {

			}
		});
		list.setAutoRefreshing();
		ac = new ActivationCodeAdapter(datas, mActivity);
		list.setAdapter(ac);
		title_left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The list the adapter shows changes here, on the main thread.
			datas.clear();
			datas.addAll((List<ActivationCode>) msg.obj);
			// datas is the same list the adapter was built with, so this passes its own list back
			// after it has been refilled.
			ac.setdatas(datas);
		}
	};
}
