/*
 * Second step of registration or password reset: the user enters the SMS code and a new password,
 * and the phone and mode tag come from the arguments. The tag chooses the title, the endpoint
 * (http_register or http_reset) and the SMS purpose. Network calls run on worker threads and post
 * results to the Handler. A Timer ticks every second to drive a 60-second resend countdown: jishi
 * carries the seconds left, and jishi_ok is sent on every later tick. The countdown starts when
 * the view is built, restarts on each resend, and is cancelled in onDestroyView.
 */
package com.obnelor.controller.fragment.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.BaseBean;
import com.obnelor.controller.entity.UserMes;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.LoginUtil;
import com.obnelor.controller.utils.SendMessage;
import com.obnelor.controller.utils.ShowToast;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码 注册
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {

	private EditText verificationInput, passwordInput;
	private TextView mytitle_name, tv_updown;
	private RelativeLayout mytitle_home;
	private Button button;
	private String phone, type;

	@Override
	protected int getContentViewRes() {
		return R.layout.fragment_register;
	}

	@Override
	protected void init() {
		// The "" default keeps the equals calls from throwing when the key is absent. In that case
		// no branch matches, no title is set, and submitting sends nothing and reports LOGINERR.
		type = getArguments().getString(LoginFragment.USER_UPDATE_REGISTER_PASSWORD, "");
		phone=getArguments().getString("phone");
		mytitle_name = (TextView) mView.findViewById(R.id.title);
		if (type.equals(LoginFragment.USER_REGISTER)) {
			mytitle_name.setText(getResources().getString(R.string.denglu_10));

		} else if (type.equals(LoginFragment.USER_UPDATE_PASSWORD)) {
			mytitle_name.setText(getResources().getString(R.string.wangji_1));
		} else if (type.equals(LoginFragment.USER_UPDATE_PASSWORD_UPDATE)) {
			mytitle_name.setText(getResources().getString(R.string.wangji_5));
		}

		mytitle_home = (RelativeLayout) mView.findViewById(R.id.mytitle_home);
		mytitle_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes the whole host activity rather than popping this fragment.
				getActivity().finish();
			}
		});
	}

	@Override
	protected void initView() {
		verificationInput = (EditText) mView.findViewById(R.id.item_shuru_et1);
		passwordInput = (EditText) mView.findViewById(R.id.item_shuru_et2);
		tv_updown = (TextView) mView.findViewById(R.id.item_shuru_updown);
		button = (Button) mView.findViewById(R.id.wangji_bt1);

		tv_updown.setOnClickListener(this);
		button.setOnClickListener(this);

		// The countdown starts at once, because a code was already requested before this screen
		// opened.
		setTextViewhod();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.wangji_bt1:
				// Both modes use LoginUtil.post_ZhuCe with the phone and the code. The password
				// field is named "newpwd" for reset and "password" for register.
				new Thread() {
					@Override
					public void run() {
						String json = null;
						try {

							if (type.equals(LoginFragment.USER_UPDATE_PASSWORD) || type.equals(LoginFragment.USER_UPDATE_PASSWORD_UPDATE)) {
								//修改密码
								json = LoginUtil.post_ZhuCe(HttpUtil.http_reset, phone, "newpwd", passwordInput.getText().toString(), verificationInput.getText().toString());
							} else if (type.equals(LoginFragment.USER_REGISTER)) {
								//注册
								json = LoginUtil.post_ZhuCe(HttpUtil.http_register, phone, "password", passwordInput.getText().toString(), verificationInput.getText().toString());
							}

							// json stays null when the tag matched neither mode or when post_ZhuCe
							// returned null.
							if (json != null) {
								handler.obtainMessage(LOGIN, json).sendToTarget();
							} else {
								handler.obtainMessage(LOGINERR).sendToTarget();
							}
						} catch (IOException e) {
							e.printStackTrace();
							handler.obtainMessage(LOGINERR).sendToTarget();
						}
					}
				}.start();
				break;
			case R.id.item_shuru_updown:
				// The countdown restarts before the request so the resend link locks at once.
				setTextViewhod();
				new Thread() {
					@Override
					public void run() {
						super.run();
						try {
							UserMes bean= null;
							if (type.equals(LoginFragment.USER_UPDATE_PASSWORD) || type.equals(LoginFragment.USER_UPDATE_PASSWORD_UPDATE)){
								bean = SendMessage.getSMS(phone, "reset");
							}else if(type.equals(LoginFragment.USER_REGISTER)){
								bean = SendMessage.getSMS(phone, "register");
							}
							// bean is null when the tag matched neither mode; getMsg then throws
							// in handleMessage and the exception is only printed.
							handler.obtainMessage(SMS_ok, bean).sendToTarget();
						}catch (IOException e){
							e.printStackTrace();
							handler.obtainMessage(SMS_err).sendToTarget();
						}
					}
				}.start();
				break;
		}
	}


	/**
	 * Message what-values for this Handler. SMS_ok and SMS_err differ from RegFragment's values,
	 * and each Handler reads only its own.
	 */
	static final int LOGIN = 1;
	static final int LOGINERR = 2;
	static final int SMS_err = 11;
	static final int SMS_ok = 10;
	static final int jishi = 4;
	static final int jishi_ok = 5;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The whole switch is wrapped so that bad JSON or a null bean is only printed instead
			// of crashing the UI thread.
			try {
				super.handleMessage(msg);
				switch (msg.what) {
					case LOGIN:
						String json = (String) msg.obj;
						if (json != null) {
							Gson gson = new Gson();
							BaseBean bean = gson.fromJson(json, BaseBean.class);
							BLog.e("this", "登录数据回调成功：" + bean.getCode());
							if (bean != null) {
								if (bean.getCode() == 1) {
									mActivity.finish();
								}
								DensityUtil.makeText(bean.getMsg());
							} else {
								DensityUtil.makeText("数据异常");
							}
						}
						break;
					case LOGINERR:
						ShowToast.show("网络异常");
						break;

					case jishi:
						// msg.obj is the Integer boxed from countdown--.
						int gou = (int) msg.obj;
						tv_updown.setClickable(false);
						tv_updown.setText("重新获取(" + gou + ")");
						tv_updown.setBackground(getResources().getDrawable(R.drawable.shape_sms_down));
						break;

					// Sent on every tick once the count has run out, because the Timer keeps
					// running; setting the same state again does no harm.
					case jishi_ok:
						tv_updown.setClickable(true);
						tv_updown.setText(getResources().getString(R.string.sound_9));
						tv_updown.setBackground(getResources().getDrawable(R.drawable.shape_sms_up));
						break;
					case SMS_ok:
						UserMes sms = (UserMes) msg.obj;
						DensityUtil.makeText(sms.getMsg());
						break;
					// The next tick sees the negative count and sends jishi_ok, so the resend link
					// is enabled again within a second.
					case SMS_err:
						// 发送失败时结束倒计时
						countdown = -2;
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


	/**
	 * Seconds left. The Timer thread decrements it, setTextViewhod resets it to 60, and SMS_err
	 * sets it below zero.
	 */
	int countdown = 60;

	Timer timer;
	TimerTask task;

	/**
	 * Stops the ticks so that no jishi messages reach views that have been destroyed.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}

	/**
	 * Cancelling the old Timer keeps only one countdown running. Ticks show 60, 59 down to 1, and
	 * from about 60 s on each tick sends jishi_ok.
	 */
	private void setTextViewhod() {
		if (timer != null) {
			timer.cancel();
		}
		countdown = 60;
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				if (countdown > 0) { // 如果倒计时秒大于0
					// The post-decrement sends the current value, then lowers it: 60 is sent and
					// count becomes 59.
					handler.obtainMessage(jishi, countdown--).sendToTarget();
				} else {
					handler.obtainMessage(jishi_ok).sendToTarget();
				}
			}
		};
		// Delay 0 makes the first tick run at once, then every 1000 ms.
		timer.schedule(task, 0, 1000);
	}
}
