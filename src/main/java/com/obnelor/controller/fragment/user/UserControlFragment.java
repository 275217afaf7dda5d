/*
 * Shows a menu whose three rows each open a different control activity, with a title bar whose
 * back arrow goes back through the activity.
 */
package com.obnelor.controller.fragment.user;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.HueKong_Activity;
import com.obnelor.controller.LettinControl;
import com.obnelor.controller.R;
import com.obnelor.controller.SceneControl;
import com.obnelor.controller.utils.DensityUtil;

public class UserControlFragment extends BaseFragment implements OnClickListener {
	RelativeLayout sound_rlt1;
	@Override
	protected int getContentViewRes() {
		return R.layout.fragment_user_control;
	}

	@Override
	protected void initView() {
		// The three rows and the back arrow all use this fragment's onClick, which tells them
		// apart by view id.
		mView.findViewById(R.id.sound_rlt1).setOnClickListener(this);
		mView.findViewById(R.id.sound_rlt2).setOnClickListener(this);
		mView.findViewById(R.id.sound_rlt3).setOnClickListener(this);
		initTitle();
	}

	

	void initTitle(){
		// Hides the right-hand icon and text, so only the back arrow and the title show.
		mView.findViewById(R.id.title_right_iv).setVisibility(View.GONE);
		((TextView)mView.findViewById(R.id.title_name)).setText(R.string.act_guanyubrod_1);
		ImageView title_left_iv = (ImageView) mView.findViewById(R.id.title_left_iv);
		// Sets the back arrow's width to 35 dp, converted to pixels.
		title_left_iv.getLayoutParams().width = DensityUtil.dip2px(35);
		mView.findViewById(R.id.mytitle_right_tv).setVisibility(View.GONE);
		title_left_iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Rows 1, 2 and 3 open HueKong_Activity, SceneControl and LettinControl; any other id does
		// nothing.
		switch (v.getId()) {
		case R.id.sound_rlt1:
			startActivity(new Intent(getActivity(),HueKong_Activity.class));
			break;
		case R.id.sound_rlt2:
			startActivity(new Intent(getActivity(),SceneControl.class));
			break;
		case R.id.sound_rlt3:
			startActivity(new Intent(getActivity(),LettinControl.class));
			break;
		case R.id.title_left_iv:
			mActivity.onBackPressed();
			break;
		default:
			break;
		}
	}
}
