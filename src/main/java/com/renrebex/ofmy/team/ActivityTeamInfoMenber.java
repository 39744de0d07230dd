/*
 * Shows a club's member page, where a member can share the club through a popup of share targets
 * or quit it. initView reads league_id, team_info (an AssociationDetailEntity) and fromwhere from
 * the launching Intent. onClick handles taps on this screen's views and on the popup's buttons,
 * because the popup is created with this activity as its listener. Quitting passes through a
 * confirm dialog, then dissolveClub sends a request whose response arrives in leaveLeagueListener.
 * That listener removes local User rows, shows a tip, sets the REQUEST_DELETE_TEAM result and
 * finishes. The fromwhere value 铁三俱乐部 switches the quit labels and the success tip.
 */
package com.renrebex.ofmy.team;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.j256.ormlite.stmt.PreparedQuery;
import com.renrebex.applications.Constans;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.database.User;
import com.renrebex.entity.AssociationDetailEntity;
import com.renrebex.message.ActivityMessageHome;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.SelectPicPopupWindow;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 俱乐部成员信息
 * 
 */
public class ActivityTeamInfoMenber extends ModelActivity implements View.OnClickListener {
	private TextView tvExitTeam;
	private RelativeLayout rlInviteFriend;
	/**
	 * Club id from the Intent; it is sent as league_id and also used as the userId match when
	 * local User rows are deleted.
	 */
	private String league_id;
	/**
	 * Set only after a successful quit; onBackPressed reads it to decide whether to set
	 * REQUEST_DELETE_TEAM before leaving.
	 */
	private boolean hasExitTeam = false;
	/**
	 * Created on each rlInviteFriend tap; the share and cancel cases dismiss it, so they rely on
	 * the popup having been created first.
	 */
	private SelectPicPopupWindow menuWindow;
	private AssociationDetailEntity detailEntities;
	private ShowShare showShare;
	private Context context;
	private String fromWhere;
	/**
	 * Loading dialog; dissolveClub replaces it, and both listener callbacks dismiss it.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaminfo_menber);
		initView();
	}


	/**
	 * Reads the Intent extras; team_info must be present, because its name sets the title right
	 * away.
	 */
	private void initView() {
		this.context = this;
		mDialog = new Dialog(this, R.style.loading_dialog);
		this.league_id = getIntent().getStringExtra("league_id");
		detailEntities = (AssociationDetailEntity) getIntent().getSerializableExtra("team_info");
		setCenterTitle(0, detailEntities.getName());
		showShare = new ShowShare();
		rlInviteFriend = (RelativeLayout) findViewById(R.id.rlInviteFriend);
		tvExitTeam = (TextView) findViewById(R.id.tvExitTeam);
		rlInviteFriend.setOnClickListener(this);
		tvExitTeam.setOnClickListener(this);
		fromWhere = getIntent().getStringExtra("fromwhere");
		// The quit button text depends on fromwhere; any other value, null included, gets the
		// generic team wording.
		if ("铁三俱乐部".equals(fromWhere)) {
			tvExitTeam.setText(getString(R.string.str_quit_tiesan));
		} else {
			tvExitTeam.setText(getString(R.string.str_activity_team_apply_to_quit_teams));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlInviteFriend:
			// A new popup each time; passing this activity as its listener makes the popup's share
			// and cancel buttons land in this same switch.
			menuWindow = new SelectPicPopupWindow();
			menuWindow.CreateSharePopupWindow(ActivityTeamInfoMenber.this, this);
			menuWindow.showAtLocation((View) ActivityTeamInfoMenber.this.getWindow().findViewById(android.R.id.content),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.share_qq:
			menuWindow.dismiss();
			// QQ, WeChat friend and QZone shares send the club name, a member count text built
			// from two strings with getMember_num() filled in, the share URL and the image;
			// moments, Facebook and Twitter pass a single space as the text.
			showShare.showShareQQ(context, true, detailEntities.getName(),
					getString(R.string.str_team_number)+ getString(R.string.str_team_number_ren,
							detailEntities.getMember_num()), 
							detailEntities.getShare_url(),
							detailEntities.getImage_url(), false);
			break;
		case R.id.share_weixin_friend:
			menuWindow.dismiss();
			// Only the WeChat friend share is wrapped; an exception there is logged and the click
			// ends.
			try {
				showShare.showShareWeiXinFriend(context, true, detailEntities.getName(), getString(R.string.str_team_number)
						+ getString(R.string.str_team_number_ren, detailEntities.getMember_num()), detailEntities.getShare_url(),
						detailEntities.getImage_url(), false);
			} catch (Exception e) {
				YetuLog.e(e.toString());
			}
			break;
		case R.id.share_weixin_friend_around:
			menuWindow.dismiss();
			showShare.showShareWeiXinFriendAround(context, false, detailEntities.getName(), " ",
					detailEntities.getShare_url(), detailEntities.getImage_url(), false);
			break;
		case R.id.share_sina:
			menuWindow.dismiss();
			showShare.showShareXinlangWeibo(ActivityTeamInfoMenber.this, false, detailEntities.getName(),
					detailEntities.getImage_url(), false);
			break;
		case R.id.share_qzone:
			menuWindow.dismiss();
			showShare.showShareQQZone(context, true, detailEntities.getName(),
					getString(R.string.str_team_number) + getString(R.string.str_team_number_ren, detailEntities.getMember_num()),
					detailEntities.getShare_url(), detailEntities.getImage_url(), false);
			break;
		case R.id.share_facebook:
			menuWindow.dismiss();
			showShare.showShareFacebook(context, true, detailEntities.getName(), " ", detailEntities.getShare_url(), detailEntities.getImage_url(), false);

			break;
		case R.id.share_twitter:
			menuWindow.dismiss();
			showShare.showShareTwitter(context, true, detailEntities.getName(), " ", detailEntities.getShare_url(), detailEntities.getImage_url(), false);
			break;
		case R.id.btn_cancel:
			menuWindow.dismiss();
			break;
		case R.id.tvExitTeam:
			if ("铁三俱乐部".equals(fromWhere)) {
				tipDelTeamer(getString(R.string.str_exit_tiesan));
			} else {
				tipDelTeamer(getString(R.string.str_exit_team));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a cancel/confirm dialog with the given message; the first callback runs dissolveClub,
	 * the second does nothing, so cancelling only closes the dialog.
	 */
	private void tipDelTeamer(String message) {
		YetuDialog.showCancelSureDialog(context, message, "", new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				dissolveClub();
			}
		}, new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

			}
		});
	}

	/**
	 * Shows the loading dialog, then sends the current account's user_id, type 15 and league_id
	 * through getAssociationDetail; the answer comes back in leaveLeagueListener.
	 */
	private void dissolveClub() {
		mDialog = CustomDialog.createLoadingDialog(context, getString(R.string.is_submit), false);
		mDialog.show();
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("type", 15);
		map.put("league_id", league_id);
		new YetuClient().getAssociationDetail(leaveLeagueListener, map);
	}

	BasicHttpListener leaveLeagueListener = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject response) {
			try {
				// Deletes every local User row whose userId equals league_id, then sends message 9
				// to ActivityMessageHome's handler if one exists. A SQLException is only printed,
				// so the success flow below still runs.
				PreparedQuery<User> queryUser = MyDatabase.getUserDao()
						.queryBuilder().where()
						.eq("userId", league_id)
						.prepare();
				List<User> listUser = MyDatabase.getUserDao().query(
						queryUser);
				MyDatabase.getUserDao().delete(listUser);
				if (ActivityMessageHome.handler != null)
					ActivityMessageHome.handler.sendEmptyMessage(9);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			mDialog.dismiss();
			// Role 2 gets the dismissed-team tip; any other role gets the 铁三俱乐部 or the generic
			// quit tip.
			if (detailEntities.getRole() == 2) {
				 YetuUtils.showCustomTip(R.string.car_team_has_dismiss);
			} else if ("铁三俱乐部".equals(fromWhere)) {
				YetuUtils.showCustomTip(R.string.str_quit_success);
			} else {
				YetuUtils.showCustomTip(R.string.car_team_has_quit);
			}
			// The result is set before finish, so the caller gets REQUEST_DELETE_TEAM without any
			// back press.
			hasExitTeam = true;
			setResult(Constans.REQUEST_DELETE_TEAM);
			finish();
		}

		@Override
		public void onFailure(int statusCode, String message) {
			// On failure the screen stays open and shows the server message.
			mDialog.dismiss();
			YetuUtils.showCustomTip(message);
		}

	};

	@Override
	public void onBackPressed() {

		// After a quit, REQUEST_DELETE_TEAM is set whatever fromwhere holds; otherwise the
		// activity finishes without setting a result here.
		if (hasExitTeam) {
			if ("铁三俱乐部".equals(fromWhere)) {
				setResult(Constans.REQUEST_DELETE_TEAM);
			} else {
				setResult(Constans.REQUEST_DELETE_TEAM);
			}
			super.onBackPressed();
		} else {
			finish();
		}
	}
}
