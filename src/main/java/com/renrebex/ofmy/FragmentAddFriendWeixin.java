/*
 * Offers one button that invites friends by sharing a download link to a WeChat friend through
 * ShowShare, with the message text loaded when the view is built and analytics page tracking
 * paired across resume and pause.
 */
package com.renrebex.ofmy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.appliction.R;
import com.renrebex.utils.ShowShare;

public class FragmentAddFriendWeixin extends Fragment implements View.OnClickListener {
	private TextView bindAccount, bindNotivce;
	private LinearLayout llBind;
	private String msg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_weixin_addfriend, null);
		initUI(view);
		return view;
	}

	private void initUI(View view) {
		bindAccount = (TextView) view.findViewById(R.id.bindAccount);
		bindNotivce = (TextView) view.findViewById(R.id.bindNotivce);
		llBind = (LinearLayout) view.findViewById(R.id.llBind);

		bindAccount.setOnClickListener(this);
		// The message is read in initUI, so onClick depends on the view having been created first.
		msg = getString(R.string.add_friend_by_share_wechat_content);
	}

	@Override
	public void onClick(View v) {
		// The clicked view is not checked; bindAccount is the only view registered with this
		// listener.
		ShowShare showShare = new ShowShare();
		showShare.showShareWeiXinFriend(getActivity(), false, getString(R.string.add_friend_by_share_wechat_title), msg, "www.download.example/appdownload.php", null, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("微信邀请好友页面");
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("微信邀请好友页面");
		MobclickAgent.onPause(getActivity());
	}
}
