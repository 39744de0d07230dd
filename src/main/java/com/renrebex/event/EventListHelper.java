package com.renrebex.event;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.EntityChche;
import com.renrebex.entity.EventBannerEntity;
import com.renrebex.entity.EventListEntity;
import com.renrebex.ofmy.ActivityUserRecommendedPrize;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the older event list pages (newest/history, bike/triathlon) share: opening a banner,
 * drawing one event row with its day header, and keeping the last pages of a list in the
 * EntityChche table.
 */
final class EventListHelper {

	private EventListHelper() {
	}

	/**
	 * A banner with an active URL opens that page; one without opens the event it names.
	 */
	static void openBanner(Context context, EventBannerEntity banner, String status) {
		if (banner.getActive_url() != null) {
			Intent webIntent = new Intent(context, ActivityUserRecommendedPrize.class);
			webIntent.putExtra("title", banner.getName());
			webIntent.putExtra("url", banner.getActive_url());
			webIntent.putExtra("type", banner.getType());
			context.startActivity(webIntent);
		} else {
			Intent intent = new Intent(context, ActivityEventDetailMain.class);
			intent.putExtra("event_id", banner.getEvent_id());
			intent.putExtra("status", status);
			context.startActivity(intent);
		}
	}

	/**
	 * One event row (item_event_preview). The day header shows on the first event of each group:
	 * offsets holds where each group starts among the events.
	 */
	static View eventRow(Context context, View convertView, ViewGroup parent, int position,
			List<EventListEntity> groups, List<Integer> offsets, List<EventListEntity.EventContent> events,
			String day, String begin, String end, String time) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_event_preview, null);
		}
		View eventDate = convertView.findViewById(R.id.eventDate);
		eventDate.setVisibility(View.GONE);
		for (int g = 0; g < groups.size() && g < offsets.size(); g++) {
			if (offsets.get(g) == position) {
				eventDate.setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.dateTime)).setText(day);
			}
		}
		EventListEntity.EventContent event = events.get(position);
		((TextView) convertView.findViewById(R.id.eventName)).setText(event.getName());
		((TextView) convertView.findViewById(R.id.eventSE)).setText(begin + " - " + end);
		((TextView) convertView.findViewById(R.id.startTime)).setText(time);
		((TextView) convertView.findViewById(R.id.eventLocal)).setText(event.getAddress());
		((TextView) convertView.findViewById(R.id.viewNum)).setText(event.getWatch_num());
		((TextView) convertView.findViewById(R.id.commentNum)).setText(event.getDynamic_num());
		convertView.findViewById(R.id.eventJoin).setVisibility(View.GONE);
		convertView.findViewById(R.id.report_end).setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(event.getImage_url(),
				(ImageView) convertView.findViewById(R.id.imgEventPoster), YetuApplication.optionsEvent);
		return convertView;
	}

	/**
	 * "save": keeps the page (a first page replaces the pages kept before); any other access:
	 * the pages kept under that name, oldest first.
	 */
	static List<EntityChche> saveOrLoad(EntityChche entity, String cacheName, boolean firstPage) {
		List<EntityChche> pages = new ArrayList<EntityChche>();
		try {
			if ("save".equals(entity.getAccess())) {
				if (firstPage) {
					DeleteBuilder<EntityChche, Integer> delete = MyDatabase.getCacheDao().deleteBuilder();
					delete.where().eq("cacheName", cacheName);
					delete.delete();
				}
				MyDatabase.getCacheDao().create(new EntityChche(cacheName, entity.getJsonObject(), "save"));
			} else {
				List<EntityChche> list = MyDatabase.getCacheDao().queryBuilder().where()
						.eq("cacheName", cacheName).query();
				if (list != null) {
					pages.addAll(list);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return pages;
	}
}
