package com.renrebex.locus;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.entity.MarkStoreList;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The marks the server finds for the keyword ("key") typed on the mark store page; a row opens the
 * mark.
 */
public class ActivityMarkStoreSearchResult extends ModelActivity implements AdapterView.OnItemClickListener {

	private final List<MarkStoreList> marks = new ArrayList<MarkStoreList>();
	private AdapterMarkStoreCreate adapter;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mark_store_search_result);
		setFirstTitle(0, getString(R.string.back));
		setCenterTitle(0, getString(R.string.mark_search_result));
		ListView list = (ListView) findViewById(R.id.lvMarkSearch);
		adapter = new AdapterMarkStoreCreate(this, marks);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		search(getIntent().getStringExtra("key"));
	}

	private void search(String keyword) {
		loadingDialog = CustomDialog.createLoadingDialog(this, getString(R.string.loading), false);
		loadingDialog.show();
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", "4");
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("keyword", keyword);
		map.put("mark_id_arr", "");
		new YetuClient().getMarkStoreList(searchListener, map);
	}

	BasicHttpListener searchListener = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject result) {
			loadingDialog.dismiss();
			String json = "[]";
			try {
				json = result.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			List<MarkStoreList> found = new Gson().fromJson(json, new TypeToken<List<MarkStoreList>>() {
			}.getType());
			marks.clear();
			if (found != null) {
				marks.addAll(found);
			}
			if (marks.size() == 0) {
				Toast.makeText(ActivityMarkStoreSearchResult.this, R.string.no_result, Toast.LENGTH_LONG).show();
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			loadingDialog.dismiss();
			YetuUtils.dialogTip(ActivityMarkStoreSearchResult.this, getString(R.string.error), errMsg, getString(R.string.ok));
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MarkStoreList mark = marks.get(position);
		Intent intent = new Intent(this, ActivityMarkStoreLocalDetail.class);
		intent.putExtra("markID", mark.getMark_id());
		intent.putExtra("time", mark.getCreate_time());
		intent.putExtra("lng", mark.getLng());
		intent.putExtra("lat", mark.getLat());
		intent.putExtra("address", mark.getAddress());
		intent.putExtra("imageUrl", mark.getImage_url());
		intent.putExtra("ps", mark.getRemark());
		intent.putExtra("wherefrom", "markSearch");
		startActivity(intent);
	}
}
