/*
 * Fragment that shows one message either as a web page or as text. After initView finds the views,
 * initViewed sets up the title bar and then reads the arguments. If "type" is 3, the "cover_url"
 * string is loaded in the WebView. Otherwise the "bean" argument decides: bean type "1" loads its
 * url, and "2" shows its content in the text view with a fixed title. While a page loads, a
 * progress bar runs, the page title is copied into the title bar, and followed links stay inside
 * the WebView.
 */
package com.obnelor.controller.fragment.webfragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.MessaggeDean;
import com.obnelor.controller.utils.BLog;

public class MessageDetailsActivity extends BaseFragment {
	TextView mTextView1, mTextView2, mytitle_name;
	WebView mWebView;
	private ProgressBar bar;
	RelativeLayout rlt, mytitle_home;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_messagedetails;
	}

	/**
	 * getInt returns 0 when "type" is missing, so any value other than 3, including a missing key,
	 * falls through to the bean path.
	 */
	private void initData2() {
		int type = getArguments().getInt("type");

		if (type == 3) {
			String coverurl = getArguments().getString("cover_url");
			setWebView();
			mWebView.loadUrl(coverurl);
		} else {
			initData();
		}
	}

	// 数据处理
	private void initData() {
		// The "bean" argument must be present, because its type is read without a null check. A
		// type other than "1" or "2" sets no content at all.
		MessaggeDean.ItemBean bean = (MessaggeDean.ItemBean) getArguments().get("bean");
		if (bean.getType().equals("1")) {
			setWebView();

			mWebView.loadUrl(bean.getUrl());
		}
		if (bean.getType().equals("2")) {
			mTextView1.setVisibility(View.VISIBLE);
			mTextView1.setText(bean.getContent());
			mytitle_name.setText("消息内容");

		}

	}

	/**
	 * Settings and clients are set here, before any loadUrl call, so they apply to the very first
	 * page load.
	 */
	private void setWebView() {
		bar.setVisibility(View.VISIBLE);
		mWebView.setVisibility(View.VISIBLE);
		WebSettings set = mWebView.getSettings();
		set.setJavaScriptEnabled(true);
		set.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
		set.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				BLog.e("this", "TITLE=" + title);
				// The page title overwrites the empty title that initTitle set.
				mytitle_name.setText(title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				bar.setProgress(newProgress);// 设置进度值
				// The bar only hides once loading reaches 100, so a page that stops earlier leaves
				// the bar showing.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);// 加载完网页进度条消失
				}
			}

		};
		WebViewClient wvc = new WebViewClient() {
			// 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view and returning true keeps navigation inside
				// the WebView instead of opening another app.
				mWebView.loadUrl(url);
				return true;
			}
		};
		mWebView.setWebChromeClient(wvcc);

		mWebView.setWebViewClient(wvc);

	}

	@Override
	protected void initView() {
		mTextView1 = (TextView) mView.findViewById(R.id.act_mess_tv1);
		mTextView2 = (TextView) mView.findViewById(R.id.act_mess_tv2);
		mWebView = (WebView) mView.findViewById(R.id.act_mess_web);
		bar = (ProgressBar) mView.findViewById(R.id.progressBar1);

	}

	@Override
	protected void initViewed() {
		initTitle();
		// initTitle must run before initData2, because both the text branch and the WebView title
		// callback write to mytitle_name.
		initData2();
	}

	private void initTitle() {

		mytitle_name = (TextView) mView.findViewById(R.id.title);
		mytitle_name.setText("");
		mytitle_home = (RelativeLayout) mView.findViewById(R.id.mytitle_home);
		mytitle_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The home button closes the whole hosting activity, not just this fragment.
				getActivity().finish();
			}
		});
	}
}
