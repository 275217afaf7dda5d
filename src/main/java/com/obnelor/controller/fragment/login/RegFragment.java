/*
 * Takes a phone number and requests an SMS code for it through SendMessage.getSMS inside an
 * AsyncTask. onPostExecute turns reply code 0 or 1 into SMS_err or SMS_ok for the Handler. On
 * success the Handler shows the server message and opens RegisterFragment with the phone and Type
 * "0".
 */
package com.obnelor.controller.fragment.login;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.UserMes;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.SendMessage;
import com.obnelor.controller.utils.ShowToast;

/**
 * 注册
 */
public class RegFragment extends BaseFragment {

	private EditText phoneInput;
	private ImageView iconView;
	private Button button;

	@Override
	protected int getContentViewRes() {
		return R.layout.fragment_forget;
	}

	@Override
	protected void initView() {

		phoneInput = (EditText) mView.findViewById(R.id.item_shuru_et1);
		iconView = (ImageView) mView.findViewById(R.id.item_shuru_iv1);
		button = (Button) mView.findViewById(R.id.wangji_bt1);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Kept in a field because the Handler needs it after the async reply; trimming
				// makes input of only spaces count as empty.
				phone = phoneInput.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					DensityUtil.makeText("请输入手机号");
					return;
				} else {

					String[] pa = {phone};
					new SendCodeMsg().execute(pa);
				}
			}
		});


	}

	/**
	 * Message what-values, separate from the 0/1 codes carried inside UserMes.
	 */
	static int SMS_ok = 16;
	static int SMS_err = 17;
	public String phone;
	/**
	 * Runs on the main thread, so it is where the toast and the fragment transaction happen.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SMS_ok) {
				UserMes bean = (UserMes) msg.obj;
				DensityUtil.makeText(bean.getMsg());
				if (bean.getCode() == 1) {
					RegisterFragment reg = new RegisterFragment();
					Bundle b = new Bundle();
					b.putString("phone", phone);
					b.putString("Type", "0");
					reg.setArguments(b);
					mActivity.add(reg, true, 0, 0);
				}

			} else if (msg.what == SMS_err) {
				ShowToast.show("发送失败");
			}
		}
	};

	/**
	 * doInBackground runs on a background thread and onPostExecute on the main thread, so the
	 * network call stays off the UI.
	 */
	private class SendCodeMsg extends AsyncTask<String, Void, UserMes> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected UserMes doInBackground(String... params) {
			UserMes mbean;
			try {
				// Any exception is turned into a UserMes with code SMS_err, so onPostExecute
				// always receives a non-null bean.
				mbean = SendMessage.getSMS(params[0], null);
			} catch (Exception e) {
				mbean=new UserMes();
				mbean.setCode(SMS_err);
				mbean.setMsg("发送失败");
			}
			return mbean;
		}

		@Override
		protected void onPostExecute(UserMes bean) {

			// Only codes 0 and 1 produce a Message; any other code is dropped here.
			if (bean.getCode() == 0) {
				handler.obtainMessage(SMS_err, bean).sendToTarget();
			} else if (bean.getCode() == 1) {//发送成功
				handler.obtainMessage(SMS_ok, bean).sendToTarget();
			}
		}
	}
}
