/*
 * Lets the user write a comment on the item named by the "userNewsId" extra, optionally marked for
 * forwarding, and posts it. The send button shows a loading dialog and calls reply, which builds
 * the request from the text, the current user's id, the forward flag and the item id. The listener
 * closes the dialog, shows a tip and finishes with result code 3 for a forwarded comment, 1 for a
 * plain one, or 2 on failure. An emoji panel writes into the same EditText; it starts hidden, and
 * the back key closes it first.
 */
package com.renrebex.event;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.ChatEmoji;
import com.renrebex.message.FaceRelativeLayout;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.YetuUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ActivityEventComment extends ModelActivity implements View.OnClickListener{


	Activity context;
	private String strComment;
	private String userNewsId;
	
	
	private EditText textComment;
	private LinearLayout llEditBar;
	private ImageView imgForward;
	private LinearLayout llForword;
	/**
	 * Holds 0 or 1, is toggled by imgForward, is sent as forwards_flag and chooses the success
	 * result code.
	 */
	private int forward = 0;
	private ImageView imgFace;
	private Dialog dialog;
	// 表情选择面板
	private RelativeLayout ll_facechoose;
	private RelativeLayout rl_input;
	private View llPic;
	private FaceRelativeLayout FaceRelativeLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_event_comment);
		initUI();
	}

	private void initUI() {
		setFirstTitle(0, getResources().getString(R.string.cancel));
		setCenterTitle(0, getResources().getString(R.string.comment_trends));
		// Clicks on this send button reach this class's onClick under the id btnInfoOne.
		View btnInfoOne = getFirstButton(R.color.green, getResources().getString(R.string.str_activity_event_send), 0);
		btnInfoOne.setOnClickListener(ActivityEventComment.this);
		textComment = (EditText) findViewById(R.id.txt_comment);	
		llEditBar = (LinearLayout)findViewById(R.id.llEditBar);
		imgForward = (ImageView)findViewById(R.id.imgForward);
		imgFace = (ImageView)findViewById(R.id.imgFace);
		imgFace.setOnClickListener(ActivityEventComment.this);
		imgForward.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (forward == 0 ) {
					forward = 1;
					imgForward.setImageResource(R.drawable.icon_event_forward_ontime_yes);
					
				}else {
					forward = 0;
					imgForward.setImageResource(R.drawable.icon_event_forward_ontime_no);
					
				}
			}
		});
		Intent intent = getIntent();
		userNewsId = intent.getStringExtra("userNewsId");
		intent.getStringExtra("forward");
		
		initFaceChose();
		llForword = (LinearLayout)findViewById(R.id.llForword);
	}

	@Override
	public void onClick(View v) {

		// Both handled ids fall through to toggle the emoji panel, while any other id returns
		// before the toggle.
		switch (v.getId()) {
		case R.id.imgFace:
			break;
		case R.id.btnInfoOne:
			
			// Both listener callbacks dismiss this dialog, so it must be created before reply
			// sends the request.
			dialog = CustomDialog.createLoadingDialog(ActivityEventComment.this, getResources().getString(R.string.str_activity_event_reviewing), false);
			dialog.show();
			reply();
		
			break;
		default:
			return;
		}
		
		if (ll_facechoose.getVisibility() == View.VISIBLE) {
			ll_facechoose.setVisibility(View.GONE);
		}else {
			ll_facechoose.setVisibility(View.VISIBLE);
		}
	}
	
	public void reply() {
		// The text is sent exactly as typed, so an empty comment is sent as an empty string.
		strComment = textComment.getText().toString();
		HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
		hashMap.put("type", "0");
		hashMap.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		hashMap.put("forwards_flag", forward);
		hashMap.put("dynamic_id", userNewsId);
		hashMap.put("content", strComment);
		YetuClient YetuClient = new YetuClient();
		YetuClient.eventNewsComment(upDataUserInfoListen, hashMap);
	}

	BasicHttpListener upDataUserInfoListen = new BasicHttpListener() {

		@Override
		public void onHttpSuccess(String response) {
		
		}

		@Override
		public void onSuccess(JSONObject response) {
			dialog.dismiss();
			YetuUtils.showCustomTip(getResources().getString(R.string.str_activity_event_comment_success));
			// Result 3 reports a comment that was also forwarded and 1 a plain comment, so the
			// caller can tell them apart.
			if(1 == forward) {
				setResult(3);
			} else {
				setResult(1);
			}
			finish();
		}

		@Override
		public void onFailure(int errorCode, String message) {
			dialog.dismiss();
			// The server's message is appended to the failure tip, and the screen then closes with
			// result 2.
			YetuUtils.showCustomTip(getResources().getString(R.string.str_activity_event_comment_faild)+message);
			setResult(2);
			finish();
		}
	};
	/**
	 * 初始化聊天输入以外的控件
	 */
	private void initFaceChose() {
		FaceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.faceBottom);
		// Attaching textComment lets the panel insert chosen emoji into the comment box.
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
		rl_input = (RelativeLayout) findViewById(R.id.rl_input);
		// The panel's own text-input row and picture row are hidden, so only its emoji chooser is
		// used here.
		rl_input.setVisibility(View.GONE);
		llPic = findViewById(R.id.llPic);
		llPic.setVisibility(View.GONE);
		
		ll_facechoose = (RelativeLayout) findViewById(R.id.ll_facechoose);
		ll_facechoose.setVisibility(View.GONE);
		
	
	}
	/**
	 * 返回键时先收起表情面板
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press while the emoji panel is open only closes the panel and consumes the key;
		// otherwise default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& ll_facechoose.getVisibility() == View.VISIBLE) {

			ll_facechoose.setVisibility(View.GONE);
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& ll_facechoose.getVisibility() == View.VISIBLE) {
					finish();
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("动态评论页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("动态评论页面");
		MobclickAgent.onPause(this);
	}
	
	
}
