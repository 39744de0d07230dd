/*
 * Lets the user write a reply to a comment on a post, with an emoji panel, and sends it to the
 * server. initUI reads the post id, comment id and target nickname from the Intent and creates the
 * EditText, so it must run before initFaceChose, which binds the emoji layout to that field. The
 * send button reads the text and calls reply, which starts an asynchronous request; the activity
 * sets result 666 and finishes without waiting for the answer. The back key first closes the emoji
 * panel and finishes only when the panel is hidden.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.ChatEmoji;
import com.renrebex.message.FaceRelativeLayout;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityUserReply extends ModelActivity implements View.OnClickListener {

    /**
     * From the "user_news_comment_id" extra; sent as dynamic_comment_id.
     */
    private String userNewsCommentId;

    /**
     * From the "userNewsId" extra; sent as dynamic_id.
     */
    private String userNewsId;

    private TextView who;

    private String replyNickName;

    private EditText comment;

    private String strComment;
    private FaceRelativeLayout FaceRelativeLayout;
    private RelativeLayout rl_input;
    private LinearLayout llPic;
    private RelativeLayout ll_facechoose;

    private ImageView imgFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_reply);
        initUI();
        initFaceChose();
    }

    private void initUI() {
        setCenterTitle(0, getString(R.string.str_activity_event_reply_comment));
        // onClick treats the id btnInfoOne as the send action.
        getFirstButton(R.color.green,
                getString(R.string.str_activity_event_send), 0).setOnClickListener(this);
        Intent intent = getIntent();
        userNewsId = intent.getStringExtra("userNewsId");// 动态id
        replyNickName = intent.getStringExtra("toWho");// 回复对象
        userNewsCommentId = intent.getStringExtra("user_news_comment_id");//回复内容id
        who = (TextView) findViewById(R.id.who);
        who.setText(replyNickName);
        comment = (EditText) findViewById(R.id.text_reply);

    }
    private void initFaceChose() {
        FaceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.faceBottom);
        // Binds the reply field so the layout works on the text being typed.
        FaceRelativeLayout.setEditText(comment);
        FaceRelativeLayout
                .setOnCorpusSelectedListener(new FaceRelativeLayout.OnCorpusSelectedListener() {

                    @Override
                    public void onCorpusSelected(ChatEmoji emoji) {

                    }

                    @Override
                    public void onCorpusDeleted() {

                    }
                });
        // The input row, picture row and emoji panel start hidden; imgFace toggles only the panel.
        rl_input = (RelativeLayout) findViewById(R.id.rl_input);
        rl_input.setVisibility(View.GONE);
        llPic = (LinearLayout) findViewById(R.id.llPic);
        llPic.setVisibility(View.GONE);
        ll_facechoose = (RelativeLayout)findViewById(R.id.ll_facechoose);
        ll_facechoose.setVisibility(View.GONE);
        imgFace =(ImageView) findViewById(R.id.imgFace);
        imgFace.setOnClickListener(this);}
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnInfoOne:
                // Empty text is sent as it is; nothing here checks it.
                strComment = comment.getText().toString();
                reply();
                // The result and finish follow right after the request starts, so the caller gets
                // 666 before the server has answered.
                setResult(666);
                finish();
                break;
            case R.id.imgFace:
                if(ll_facechoose.getVisibility()==View.VISIBLE){
                    ll_facechoose.setVisibility(View.GONE);
                }else {
                    ll_facechoose.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With the panel open, back only closes it and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && ll_facechoose.getVisibility()==View.VISIBLE) {
            ll_facechoose.setVisibility(View.GONE);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && ll_facechoose.getVisibility()==View.GONE) {
            finish();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void reply() {

        // strComment must already hold the text, as onClick sets it before calling here.
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", "14");
        params.put("user_id", YetuApplication.getCurrentUserAccount()
                .getUseId());
        params.put("forwards_flag", "0");
        params.put("content", strComment); // 回复的内容
        params.put("dynamic_id", userNewsId); // 动态id
        params.put("dynamic_comment_id", userNewsCommentId); // 回复的评论id
        BasicHttpListener replyCommentListener = new BasicHttpListener() {

            @Override
            public void onHttpSuccess(String response) {

            }

            // Only success shows feedback; the success tip may appear after this screen has
            // finished.
            @Override
            public void onSuccess(JSONObject json) {
                YetuUtils
                        .showCustomTip(R.string.str_activity_event_reply_success);

            }
        };
        YetuClient yetuClient = new YetuClient();
        yetuClient.replyComment(replyCommentListener, params);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
}
