/*
 * Shows the login form and posts the entered name and password on a worker thread. The result
 * comes back to the main thread as a LOGIN or LOGINERR Message. handleMessage parses the reply
 * with Gson into a BaseBean. On code 1 it stores the user in MyApp, saves the credentials to
 * private preferences and finishes the host activity. The forgot-password and register links both
 * open ForgetPwd, and the tag stored under USER_UPDATE_REGISTER_PASSWORD tells that screen which
 * flow to run.
 */
package com.obnelor.controller.fragment.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.BaseBean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.UerBean;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HttpUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 登录注册
 */
public class LoginFragment extends BaseFragment {

	/**
	 * Message codes shared by the worker thread and handleMessage: LOGIN carries the response body
	 * in msg.obj, while LOGINERR carries nothing.
	 */
	static   final   int LOGIN  =1;
	static   final  int LOGINERR=2;
	private EditText usernameInput;
	private EditText passwordInput;
	RelativeLayout mytitle_home_back;
	private TextView towangji;

	@Override
	protected int getContentViewRes() {
		return R.layout.fragment_login;
	}

	@Override
	protected void initView() {
		usernameInput = (EditText) mView.findViewById(R.id.item_shuru_et1);
		passwordInput = (EditText) mView.findViewById(R.id.item_shuru_et2);
		towangji = (TextView) mView.findViewById(R.id.denglu_tv1);
		mytitle_home_back=(RelativeLayout)mView.findViewById(R.id.mytitle_home);
		mytitle_home_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		});
		// setFlags replaces every paint flag, anti-aliasing included, so anti-aliasing has to be
		// switched back on afterwards.
		towangji.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

		//抗锯齿
		towangji.getPaint().setAntiAlias(true);

		towangji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                ForgetPwd findPassword = new ForgetPwd();
                Bundle findbd = new Bundle();
                // The password-reset tag; RegisterFragment reads the same key to choose its title
                // and endpoint.
                findbd.putString(USER_UPDATE_REGISTER_PASSWORD, USER_UPDATE_PASSWORD);
                findPassword.setArguments(findbd);
                mActivity.add(findPassword,true,0,0);
			}
		});
		mView.findViewById(R.id.denglu_bt1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The request blocks, and Android forbids network calls on the main thread, so the
				// thread only posts a Message and the views are updated later in handleMessage.
				new Thread(){
					@Override
					public void run() {
						super.run();
						try {
							String json= post_DengLuZhuCe(HttpUtil.http_login,usernameInput.getText().toString(),passwordInput.getText().toString());
							// A null body means a non-2xx status (see post_DengLuZhuCe), which is
							// reported the same way as an IOException.
							if(json!=null){
								handler.obtainMessage(LOGIN,json).sendToTarget();
							}else{
								handler.obtainMessage(LOGINERR).sendToTarget();
							}
						} catch (IOException e) {
							e.printStackTrace();
							handler.obtainMessage(LOGINERR).sendToTarget();
						}
					}
				}.start();
			}
		});
		mView.findViewById(R.id.denglu_zhuce_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                ForgetPwd register = new ForgetPwd();
                Bundle registerbd = new Bundle();
                // Same screen as the forgot-password link, but tagged USER_REGISTER.
                registerbd.putString(USER_UPDATE_REGISTER_PASSWORD, USER_REGISTER);
                register.setArguments(registerbd);
                mActivity.add(register, true, 0, 0);
			}
		});

	}

    /**
     * Values stored under USER_UPDATE_REGISTER_PASSWORD in argument Bundles; RegisterFragment
     * compares against them to pick its title, its endpoint and its SMS purpose.
     */
    public static final String USER_REGISTER = "user_register";
    public static final String USER_UPDATE_PASSWORD = "user_update_password";
    public static final String USER_UPDATE_PASSWORD_UPDATE = "user_update_password_update";
    public static final String USER_UPDATE_REGISTER_PASSWORD = "user_update_register_password";

    /**
     * Built with the no-argument constructor while the fragment is created, so it is bound to that
     * thread's looper and handleMessage runs on the UI thread.
     */
    Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case LOGIN:
					String json=(String) msg.obj;
					BLog.e("this","登录数据回调成功："+json);
					if(json!=null){
						try {
							Gson gson = new Gson();
							BaseBean  bean=gson.fromJson(json, BaseBean.class);
							if(bean!=null){
								// Only code 1 counts as success; any other code just shows the
								// server's message below.
								if(bean.getCode()==1){
									UerBean uerBean= bean.getData();
									MyApp.setUerBean(uerBean);
									// commit() writes synchronously, so the name and password are
									// on disk before the activity finishes.
									SharedPreferences share = getActivity().getSharedPreferences("xiaoniao", Context.MODE_PRIVATE);
									SharedPreferences.Editor edit = share.edit();
									edit.putString("name", usernameInput.getText().toString());
									edit.putString("password", passwordInput.getText().toString());
									edit.commit();
									getActivity().finish();
								}
								// Runs for every parsed reply, including right after a successful
								// finish().
								DensityUtil.makeText(bean.getMsg());
							}else{
								DensityUtil.makeText("数据异常");
							}
						}catch (Exception  e){
							BLog.e("this",e.toString());
							DensityUtil.makeText("数据异常"+e.toString());
						}
					}
					break;
				case LOGINERR:
					DensityUtil.makeText( "网络异常");
					break;
			}

		}
	};

	/**
	 * Sends name and password as form fields with a blocking call, so it must run off the main
	 * thread. Returns the body for a 2xx status, null for any other status, and throws IOException
	 * when the connection fails. Each call builds a new OkHttpClient.
	 */
	public String  post_DengLuZhuCe(String url,String name,String pwd) throws IOException {
		OkHttpClient client=new OkHttpClient();
		RequestBody formBody = new FormEncodingBuilder()
				.add("name", name)
				.add("password",pwd)
				.build();
		Request request=new Request.Builder().url(url).post(formBody).build();
		Response response=client.newCall(request).execute();
		if(response.isSuccessful()){
			// string() reads the whole body and closes it, so the body can be read only once.
			return response.body().string();
		}else{
			return null;
		}
	}




}
