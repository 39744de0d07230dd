/*
 * Writes a comment on the item named by the "userNewsId" extra and sends it as a type "14"
 * request, with an emoji panel to help compose it. The send button starts the request and finishes
 * with result 0 at once, so the success tip appears after the screen has closed. The back key
 * first closes the emoji panel if it is open.
 */
package com.renrebex.ofmy;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.ChatEmoji;
import com.renrebex.message.FaceRelativeLayout;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ActivityUserComment extends ModelActivity implements View.OnClickListener {
	private EditText textComment;
	private FaceRelativeLayout FaceRelativeLayout;
	private RelativeLayout  ll_facechoose;
	private RelativeLayout  rl_input;
	private LinearLayout   llPic;
	private View  imgFace;
	private String userNewsId , strComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_comment);
		initUI();
		initFaceChose();
	}

	private void initUI() {
		setFirstTitle(0, getString(R.string.cancel));
		setCenterTitle(0, getString(R.string.comment_trends));
		TextView btnEdit = getFirstButton(R.color.green, getString(R.string.str_activity_event_send), 0);
		btnEdit.setOnClickListener(this);
		textComment = (EditText)findViewById(R.id.txt_comment);
		userNewsId = getIntent().getStringExtra("userNewsId");
	}

	private void initFaceChose() {

		FaceRelativeLayout = (FaceRelativeLayout)findViewById(R.id.faceBottom);
		// Links the emoji panel to the comment editor.
		FaceRelativeLayout.setEditText(textComment);
		FaceRelativeLayout
				.setOnCorpusSelectedListener(new FaceRelativeLayout.OnCorpusSelectedListener() {

					@Override
					public void onCorpusSelected(ChatEmoji emoji) {
					}

					@Override
					public void onCorpusDeleted() {
					}
				});

		// Hides the panel's own input row, picture row and emoji grid; only the grid is later
		// toggled, through imgFace.
		rl_input = (RelativeLayout) findViewById(R.id.rl_input);
		rl_input.setVisibility(View.GONE);
		llPic = (LinearLayout) findViewById(R.id.llPic);
		llPic.setVisibility(View.GONE);
		ll_facechoose = (RelativeLayout) findViewById(R.id.ll_facechoose);
		ll_facechoose.setVisibility(View.GONE);

		imgFace = findViewById(R.id.imgFace);
		imgFace.setOnClickListener(this);
	}

	/**
	 * The first back press closes an open emoji panel and is consumed; with the panel gone the
	 * screen finishes. Any other visibility falls through to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& ll_facechoose.getVisibility() == View.VISIBLE) {
			ll_facechoose.setVisibility(View.GONE);
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& ll_facechoose.getVisibility() == View.GONE) {
			finish();
			return super.onKeyDown(keyCode, event);

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btnInfoOne:
				// reply only starts the request; the result and finish do not wait for it.
				reply();
				setResult(0);
				finish();
				break;
			case R.id.imgFace:
				/**
				 * 表情框动态显示状态切换
				 */
				if(ll_facechoose.getVisibility() == View.VISIBLE){
					ll_facechoose.setVisibility(View.GONE);
				}else{
					ll_facechoose.setVisibility(View.VISIBLE);
				}

				break;
		}

	}
	//type 14 "user_id":user_id, "content":content, "forwards_flag": , "dynamic_id": dynamicId
	public void reply() {
		// No length check is made, so an empty comment is sent as is.
		strComment =textComment.getText().toString();
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "14");
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("forwards_flag", "0");
		params.put("dynamic_id", userNewsId);
		params.put("content", strComment);
		params.put("dynamic_comment_id", "");

		// Shows a success tip when the server reports success; the raw HTTP success callback does
		// nothing.
		BasicHttpListener replyListener = new BasicHttpListener(){
			@Override
			public void onHttpSuccess(String response) {
			}
			@Override
			public void onSuccess(JSONObject data) {
				YetuUtils.showCustomTip(R.string.comment_success);
			}
		};
		YetuClient yetuClient = new YetuClient();
		yetuClient.replyComment(replyListener,params);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing; the start here is paired with the end in onPause.
		MobclickAgent.onPageStart("用户评论页面");
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("用户评论页面");
		MobclickAgent.onPause(this);

	}
}
