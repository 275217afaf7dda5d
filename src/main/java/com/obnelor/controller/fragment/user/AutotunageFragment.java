/*
 * Runs an automatic speaker-tuning screen. The user sets a distance for each of six channels.
 * Starting a run measures room loudness through the microphone, and a background thread adjusts
 * each channel's level over the device command protocol until the reading sits near 75 dB.
 * Readings arrive as messages on the main-thread handler. The handler cancels the run if the room
 * exceeds 75 dB during the first four seconds, and otherwise calls setStart. The flags isTuning,
 * isfind and isStart are shared by the click handler, the handler and the worker thread. When all
 * channels finish, the phone model is posted and a save command is sent.
 */
package com.obnelor.controller.fragment.user;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.WifiPopupWindow;
import com.obnelor.controller.internet.BaseAsyncTask;
import com.obnelor.controller.utils.AudioRecordTest;
import com.obnelor.controller.utils.AutoMuteUtils;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.utils.UIGuide;
import com.obnelor.controller.view.PopWindow;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动调音
 */
public class AutotunageFragment extends BaseFragment implements
		View.OnClickListener {
	@Override
	protected void initViewed() {
		// The recorder is shared: start calls getNoiseLevel on it, and setStop and saveInfo both
		// stop it.
		audioRecordTest = new AudioRecordTest();
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.fragment_autotunage;
	}

	public void onDestroyView() {
		super.onDestroyView();
		// Clearing isTuning makes a running setInTuning return after its current 4-second sleep,
		// with no further level commands. setStop then halts recording and sends the stop command.
		isTuning = false;
		setStop();
	}

	TextView autotunage_center, autotunage_stop, autotunage_left_surround_num,
			autotunage_right_surround_num, autotunage_left_channel_num,
			autotunage_right_channel_num, autotunage_super_bass_num,
			autotunage_mid_engine_num;

	@Override
	protected void initView() {
		autotunage_start = (ImageView) mView
				.findViewById(R.id.autotunage_start);
		title_right_iv = (ImageView) mView.findViewById(R.id.title_right_iv);
		title_right_iv.setVisibility(View.GONE);
		mView.findViewById(R.id.mytitle_right_tv).setVisibility(View.GONE);
		title_name = (TextView) mView.findViewById(R.id.title_name);
		title_name.setText(R.string.tuning_1);
		title_left_iv = (ImageView) mView.findViewById(R.id.title_left_iv);
		autotunage_center = (TextView) mView
				.findViewById(R.id.autotunage_center);

		autotunage_stop = (TextView) mView.findViewById(R.id.autotunage_stop);

		autotunage_left_surround_num = (TextView) mView
				.findViewById(R.id.autotunage_left_surround_num);
		autotunage_right_surround_num = (TextView) mView
				.findViewById(R.id.autotunage_right_surround_num);
		autotunage_left_channel_num = (TextView) mView
				.findViewById(R.id.autotunage_left_channel_num);
		autotunage_right_channel_num = (TextView) mView
				.findViewById(R.id.autotunage_right_channel_num);
		autotunage_super_bass_num = (TextView) mView
				.findViewById(R.id.autotunage_super_bass_num);
		autotunage_mid_engine_num = (TextView) mView
				.findViewById(R.id.autotunage_mid_engine_num);

		autotunage_left_surround = (LinearLayout) mView
				.findViewById(R.id.autotunage_left_surround);
		autotunage_right_surround = (LinearLayout) mView
				.findViewById(R.id.autotunage_right_surround);
		autotunage_left_channel = (LinearLayout) mView
				.findViewById(R.id.autotunage_left_channel);
		autotunage_right_channel = (LinearLayout) mView
				.findViewById(R.id.autotunage_right_channel);
		autotunage_super_bass = (LinearLayout) mView
				.findViewById(R.id.autotunage_super_bass);
		autotunage_mid_engine = (LinearLayout) mView
				.findViewById(R.id.autotunage_mid_engine);
		title_left_iv.setOnClickListener(this);
		autotunage_start.setOnClickListener(this);
		autotunage_center.setOnClickListener(this);
		autotunage_stop.setOnClickListener(this);
		autotunage_left_surround.setOnClickListener(this);
		autotunage_right_surround.setOnClickListener(this);
		autotunage_left_channel.setOnClickListener(this);
		autotunage_right_channel.setOnClickListener(this);
		autotunage_super_bass.setOnClickListener(this);
		autotunage_mid_engine.setOnClickListener(this);

		UIGuide u = new UIGuide(mActivity);
		u.autoAuangeGuide();

	}

	private void recordChange() {
		// Posts the phone's model, Android release and build display string; both callbacks are
		// empty, so the reply is only logged.
		BaseAsyncTask<String> recordchangeTask = new BaseAsyncTask<String>() {

			@Override
			public void onSuccess(String object) {

			}

			@Override
			public void onFaild(Exception e) {

			}

			@Override
			public String call() {
				try {
					sendChangeArguments();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			protected String sendChangeArguments() throws IOException {
				final String url = "http://app.vendor.example/app/savePhoneModel";
				// Concatenating with "" turns a null Build field into the text "null" rather than
				// passing null to the form builder.
				String model = "" + android.os.Build.MODEL;

				String release = "" + android.os.Build.VERSION.RELEASE;

				String display = "" + android.os.Build.DISPLAY;

				OkHttpClient client = new OkHttpClient();
				RequestBody formBody = new FormEncodingBuilder()
						.add("model", model).add("release", release)
						.add("display", display)
						.build();
				Request request = new Request.Builder().url(url).post(formBody)
						.build();
				// execute() is synchronous; an IOException propagates to call(), which prints it
				// and returns null.
				Response response = client.newCall(request).execute();
				String result = null;
				if (response.isSuccessful()) {
					result = response.body().string();
					BLog.e("t", result);
				}

				return result;
			}
		};

		recordchangeTask.execute();
	}

	private void setfind() {
		// Arms setStart for this run; the delayed task closes the 4-second ambient-noise window,
		// after which the handler's next volume reading starts tuning.
		isStart = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isfind = false;

			}
		}, 4000);

	}

	/**
	 * 获取当前手机型号
	 * 
	 * @return
	 */
	private String getModel() {
		return android.os.Build.MODEL + "," + android.os.Build.VERSION.RELEASE;
	}

	private void setStart() {
		// Volume readings keep arriving after the noise window, so this guard makes only the first
		// one send the distances and start the worker.
		if (isStart) {
			isStart = false;
			try {
				// Distances go out in index order 0..5, which matches the type-1 slots filled by
				// setJuLi.
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < julis.length; i++) {
					jsonArray.put(i, julis[i]);
				}
				JSONObject put = JSON_put.putZNSound("5", "1", jsonArray);
				JSON_put.putParse(put);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// setInTuning sleeps for seconds at a time, so it runs on its own thread and reports
			// back only through handler messages.
			new Thread() {
				@Override
				public void run() {
					super.run();
					setInTuning();
				}
			}.start();
		}

	}

	Boolean isfind = false;
	boolean isTuning = false;

	Boolean isStart = false;
	/**
	 * Per-channel distances indexed by type-1: mid engine, left channel, right channel, right
	 * surround, left surround, super bass. The popup edits them as strings.
	 */
	String[] julis = { "90", "150", "150", "120", "120", "110" };
	/**
	 * Handler message codes for a progress-text update and for finished tuning; code 10 carries
	 * volume readings.
	 */
	int tiaoyin = 2, tiaoyinstop = 3;
	/** 自动调音执行内容标题 **/
	int[] texttuningRes = { R.string.tuning_11_2, R.string.tuning_11_3,
			R.string.tuning_11_4, R.string.tuning_11_6, R.string.tuning_11_5,
			R.string.tuning_11_7 };

	/** 当前分贝 **/
	double volume = 0;

	/**
	 * Runs on the main thread, so only it touches the views. msg.obj is a boxed Double for code 10
	 * and a string resource id for tiaoyin. Any exception is printed and swallowed.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				if (msg.what == 10) {
					volume = (double) msg.obj;
					autotunage_center.setText((int) volume + " dB");
					// For the first 4 s a reading above 75 dB means the room is too loud and the
					// run is cancelled; for example, 80 dB aborts and 70 dB is ignored.
					if (isfind) {
						if (volume > 75) {
							isTuning = false;
							autotunage_start.setImageResource(R.mipmap.tuning_start);
							setStop();
							DensityUtil.makeText("环境音测试不通过");
							autotunage_stop
									.setText(getResources().getString(
											R.string.tuning_11));
						}
					} else {
						// After the window every reading calls setStart, but it acts only once per
						// run.
						setStart();
					}

				} else if (msg.what == tiaoyin) {
					int content = (int) msg.obj;
					autotunage_stop.setText(getResources().getString(content));

				} else if (msg.what == tiaoyinstop) {
					isTuning = false;
					autotunage_start.setImageResource(R.mipmap.tuning_start);
					setStop();
					DensityUtil.makeText("调音终止");
					autotunage_stop.setText(getResources().getString(
							R.string.tuning_11));

					/** 上传手机机型 **/
					DensityUtil.makeText("您的设备是"+getModel()+"建议用其他手机调试调音效果更加准确");
					recordChange();
					saveInfo();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	/** 依次调整各声道，使测得的分贝接近75 **/
	private synchronized void setInTuning() {
		// Channels are tuned in turn with type = i+1. The remapping below yields the same values,
		// so type always equals i+1. Any exception, including an interrupted sleep, skips to the
		// next channel.
		for (int i = 0; i < julis.length; i++) {
			boolean falg = true;
			try {
				int type = i + 1;
				if (isTuning) {
					if (i == 3) {
						type = 4;
					} else if (i == 4) {
						type = 5;
					} else if (i == 5) {
						type = 6;
					}
					// Resets the channel's level offset to 0 before measuring it, but only while
					// tuning is still active.
					JSONObject put = JSON_put.putInZNSound(5, 2, type, 0);
					JSON_put.putParse(put);

				}
				while (falg) {

					handler.obtainMessage(tiaoyin, texttuningRes[i])
							.sendToTarget();
					// Gives the measurement 4 s to follow the new level. The stop check comes
					// after the sleep, so a cancelled run returns without another command and
					// without the finish message.
					Thread.sleep(4000);

					if (!isTuning) {
						return;
					}

					int lastVal = 0;
					// This is the correction toward 75 dB, truncated toward zero. A reading of
					// 68.9 gives 6, 73.4 gives 1 and 79.2 gives -4.
					int volum = (int) (75 - volume);

					if (Math.abs(volum) > 5) {
						lastVal = volum;
					}

					// The raw correction is sent on every pass, so the channel follows each
					// measurement until it lands within ±5 dB.
					JSONObject json = JSON_put.putInZNSound(5, 2, type, volum);
					JSON_put.putParse(json);

					// Within tolerance, lastVal is still 0, so the final value is just the phone
					// profile's offset for this channel (C, L, R, Sr, Sl, Lfe for types 1–6).
					// Without a profile whose is_config is 1, falg stays true and the channel is
					// re-measured until tuning stops.
					if (Math.abs(volum) <= 5) {
						if (AutoMuteUtils.phoneClass != null
								&& AutoMuteUtils.phoneClass.getIs_config() == 1) {
							if (type == 1) {
								lastVal += AutoMuteUtils.phoneClass.getC();
							} else if (type == 2) {
								lastVal += AutoMuteUtils.phoneClass.getL();
							} else if (type == 3) {
								lastVal += AutoMuteUtils.phoneClass.getR();
							} else if (type == 4) {
								lastVal += AutoMuteUtils.phoneClass.getSr();
							} else if (type == 5) {
								lastVal += AutoMuteUtils.phoneClass.getSl();
							} else if (type == 6) {
								lastVal += AutoMuteUtils.phoneClass.getLfe();
							}
							// The 2 s pauses separate the final command from the previous one and
							// from the next channel.
							Thread.sleep(2000);
							json = JSON_put.putInZNSound(5, 2, type, lastVal);
							JSON_put.putParse(json);
							falg = false;
							Thread.sleep(2000);
						}

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Tells the handler that every channel finished, which triggers the upload and save.
		handler.obtainMessage(tiaoyinstop).sendToTarget();
	}

	/**
	 * Stops recording immediately, then sends the stop command (5, 0) through the async task. The
	 * TV message goes out from onSuccess.
	 */
	private void setStop() {
		audioRecordTest.stop();
		BaseAsyncTask<String> baseAsyncTask = new BaseAsyncTask<String>() {

			@Override
			public void onSuccess(String object) {
				JSON_put.putTVMsg("调音终止");
			}

			@Override
			public void onFaild(Exception e) {

			}

			@Override
			public String call() {
				try {
					JSONObject send = JSON_put.put("5", "0", null, null);
					JSON_put.putParse(send);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return "";
			}
		};
		baseAsyncTask.execute();
	}

	private AudioRecordTest audioRecordTest;

	/**
	 * Sends command (5, 3) after a completed run; on the finish path, setStop has already stopped
	 * recording just before this call.
	 */
	private void saveInfo() {
		audioRecordTest.stop();
		BaseAsyncTask<String> baseAsyncTask = new BaseAsyncTask<String>() {

			@Override
			public void onSuccess(String object) {
			}

			@Override
			public void onFaild(Exception e) {

			}

			@Override
			public String call() {
				try {
					JSONObject send = JSON_put.put("5", "3", null, null);
					JSON_put.putParse(send);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}
		};
		baseAsyncTask.execute();
	}

	private PopWindow popWindow;

	/**
	 * The popup routes its OK button back to this fragment's onClick, along with the channel type
	 * set here. Each call replaces popWindow.
	 */
	private void OpenPupWindows(int type, int textRes) {
		popWindow = new PopWindow(mActivity, this);
		popWindow.backgroundAlpha(0.5f);
		popWindow.setAnimationStyle(R.style.AnimationLeftFade);
		popWindow.getTextView().setText(getResources().getString(textRes));
		popWindow.setType(type);
		popWindow.showAtLocation(autotunage_super_bass, Gravity.CENTER, 0, 0);

	}

	/**
	 * Stores the distance in julis slot type-1 and shows it on that channel's label. Type 4 is
	 * right surround and type 5 is left surround; other types change nothing.
	 */
	private void setJuLi(int type, String juli) {
		switch (type) {
		case 1:
			julis[0] = juli;
			autotunage_mid_engine_num.setText("(" + juli + ")");
			break;
		case 2:
			julis[1] = juli;
			autotunage_left_channel_num.setText("(" + juli + ")");
			break;
		case 3:
			julis[2] = juli;
			autotunage_right_channel_num.setText("(" + juli + ")");
			break;
		case 4:
			julis[3] = juli;
			autotunage_right_surround_num.setText("(" + juli + ")");
			break;
		case 5:
			julis[4] = juli;
			autotunage_left_surround_num.setText("(" + juli + ")");
			break;

		case 6:
			julis[5] = juli;
			autotunage_super_bass_num.setText("(" + juli + ")");
			break;
		}
	}

	LinearLayout autotunage_left_surround, autotunage_right_surround,
			autotunage_left_channel, autotunage_right_channel,
			autotunage_super_bass, autotunage_mid_engine;
	ImageView autotunage_start;
	ImageView title_left_iv;
	ImageView title_right_iv;
	TextView title_name;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.autotunage_mid_engine:
			OpenPupWindows(1, R.string.tuning_2_1);
			break;
		case R.id.autotunage_super_bass:
			OpenPupWindows(6, R.string.tuning_8_1);
			break;
		case R.id.autotunage_left_channel:
			OpenPupWindows(2, R.string.tuning_6_1);
			break;
		case R.id.autotunage_right_channel:
			OpenPupWindows(3, R.string.tuning_7_1);
			break;
		case R.id.autotunage_left_surround:
			OpenPupWindows(5, R.string.tuning_9_1);
			break;
		case R.id.autotunage_right_surround:
			OpenPupWindows(4, R.string.tuning_10_1);

			break;
		case R.id.autotunage_start:
			// With no device socket, no commands can be sent, so the Wi-Fi popup is shown instead.
			if (MyApp.getmSocket() == null) {
				WifiPopupWindow wifiPopupWindow = new WifiPopupWindow(mActivity);
				wifiPopupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				return;
			}
			if (!isTuning) {
				// Recording starts first so that volume messages flow; isfind and setfind then
				// open the 4-second noise check.
				audioRecordTest.getNoiseLevel(handler);
				isTuning = true;
				isfind = true;
				setfind();
				autotunage_stop.setText(getResources().getString(
						R.string.tuning_11_1));
				JSON_put.putTVMsg("开始自动调音");
				autotunage_start.setImageResource(R.mipmap.tuning_stop);

			} else {
				// The same button stops a run; clearing isTuning ends the worker after its current
				// sleep.
				isTuning = false;
				autotunage_start.setImageResource(R.mipmap.tuning_start);
				setStop();
				DensityUtil.makeText("调音终止");
				JSON_put.putTVMsg("调音终止");
				autotunage_stop
						.setText(getResources().getString(R.string.tuning_11));
			}
			break;
		case R.id.title_left_iv:
			isTuning = false;
			autotunage_start.setImageResource(R.mipmap.tuning_start);
			setStop();
			mActivity.onBackPressed();
			break;
		// OK in the distance popup: the typed text is stored without validation, and an empty
		// entry is kept as-is.
		case R.id.pop_tuning_yes:
			popWindow.dismiss();
			String juli = popWindow.getEditText().getText().toString();
			DensityUtil.makeText(juli);

			setJuLi(popWindow.getType(), juli);
			break;
		}

	}
}
