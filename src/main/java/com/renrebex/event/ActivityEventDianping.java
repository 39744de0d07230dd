package com.renrebex.event;

import android.content.Intent;
import android.view.View;

import com.renrebex.network.YetuClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Review list of one event: the riding review list of ActivityActDianping, asked by event id, whose
 * publish button opens the event's write-review screen.
 */
public class ActivityEventDianping extends ActivityActDianping {

	@Override
	public void init() {
		super.init();
		tvTitle.setText("赛事点评");
		btPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityEventDianping.this, ActivityEventWriteComment.class);
				intent.putExtra("id", id);
				intent.putExtra("zgsrc", "赛事点评");
				startActivity(intent);
			}
		});
	}

	@Override
	public void loadData() {
		if (isloading) return;
		isloading = true;
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("event_id", id);
		map.put("page_index", pageindex);
		map.put("page_size", 20);
		new YetuClient().getDianPingList(map, listener);
	}

	@Override
	public void loadDetail() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("event_id", id);
		new YetuClient().getDianPingDetail(map, detailListener);
	}
}
