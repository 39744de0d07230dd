/*
 * Shows the comments attached to one object, whose id comes from the launching intent, and lets
 * the user post a new comment on it. onCreate builds the list and adapter first and only then
 * requests the comments, because the request uses id and its listener fills the adapter's list.
 * The list listener parses the response's "data" object with Gson and refills the shared
 * commentList in place. Posting sends the trimmed input text, and a successful post triggers the
 * same list request again, so the new comment appears.
 */
package com.renrebex.locus;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.CommentOfAllEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRouteStorecomment extends ModelActivity implements
		View.OnClickListener {
	private Context context;

	/**
	 * Only ever 1 in this class; together with a page size of "9999", one request is meant to
	 * bring back the whole list.
	 */
	private int pageNum = 1;

	private EditText edtComment;

	private ListView lvComment;
	private AdapterRouteStoreComment adapter;
	/**
	 * The same list instance is handed to the adapter, so it must be cleared and refilled in place
	 * rather than replaced, or the adapter would keep showing the old list.
	 */
	private List<CommentOfAllEntity.CommentList> commentList;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_store_comment);
		initUI();
		getComment();
	}

	private void initUI() {
		context = this;
		setFirstTitle(0, getString(R.string.back));

		setCenterTitle(0, getString(R.string.road_books_comment));
		edtComment = (EditText) findViewById(R.id.edtComment);
		TextView btnConfirm = (TextView) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);
		lvComment = (ListView) findViewById(R.id.lvComment);
		commentList = new ArrayList<CommentOfAllEntity.CommentList>();
		adapter = new AdapterRouteStoreComment(this, commentList);
		lvComment.setAdapter(adapter);
		// Read before getComment runs, since both requests send it as object_id; if the extra is
		// absent, null is sent.
		id = getIntent().getStringExtra("id");

	}

	private void getComment() {

		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", "4");// 固定，写4
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("comment_type", 0);// 0:评论类型
		map.put("object_id", id);// 该评论绑定的id

		map.put("page_num", pageNum);// 页码
		map.put("page_size", "9999");// 每页条数
		new YetuClient().getComment(getCommentListen, map);

	}

	BasicHttpListener getCommentListen = new BasicHttpListener() {
		private JSONObject jsonObject;

		@Override
		public void onHttpSuccess(String result) {

		}

		@Override
		public void onSuccess(JSONObject data) {

			try {
				// If "data" is missing the response is ignored, so neither a null nor the
				// previous response is parsed below.
				jsonObject = data.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			Gson gsonAll = new Gson();
			CommentOfAllEntity all = gsonAll.fromJson(jsonObject.toString(),
					CommentOfAllEntity.class);
			// The tip only reports the count: an empty result shows the zero-count tip and still
			// clears the list below, so old rows disappear.
			if (all.getComment_list().size() == 0) {
				YetuUtils.showCustomTip(R.string.comment_count_zero);
			} else {
				YetuUtils.showCustomTip(R.string.comment_is_refresh);
			}
			// Clearing first keeps the refetch after a post from appending the whole list a second
			// time.
			commentList.clear();
			for (int i = 0; i < all.getComment_list().size(); i++) {
				commentList.add(all.getComment_list().get(i));

			}

			// Required after changing the list in place; without it the ListView keeps drawing
			// stale rows.
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirm:
			// Trimming means input of only spaces counts as empty and is not sent.
			if (edtComment.getText().toString().trim().equals("")) {
				YetuUtils.showCustomTip(R.string.comment_content_can_not_empty);
			} else {
				// sendComment reads the text from edtComment, so it must run before the field is
				// cleared.
				sendComment();
				edtComment.setText("");
			}
			break;
		default:
			break;
		}
	}

	private void sendComment() {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", "2");
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("comment_type", 0);// 0:评论类型
		map.put("object_id", id);// 该评论绑定的id
		map.put("content", edtComment.getText().toString().trim());
		new YetuClient().sendComment(sendStoreListen, map);
	}

	BasicHttpListener sendStoreListen = new BasicHttpListener() {

		@Override
		public void onHttpSuccess(String result) {

		}

		@Override
		public void onSuccess(JSONObject data) {
			YetuUtils.showCustomTip(R.string.comment_success);
			// Reloads the list so the posted comment shows; the reload also shows its own refresh
			// tip.
			getComment();
		}
	};
}
