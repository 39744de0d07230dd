/*
 * Shows the videos of one event in a list. Each time the fragment is shown again, it requests a
 * page of videos for the "event_id" extra of the host activity's intent. The listener turns the
 * response into EntityEventDetailVideo objects with Gson and puts them in the shared videos list,
 * which VideoAdapter reads to draw rows. initViews, run from onCreateView, creates videos, the
 * adapter and the image options, and these must exist before any response arrives. Tapping a row
 * starts ActivityEventDetailVideo with that video's details.
 */
package com.renrebex.event;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renrebex.R;
import com.renrebex.utils.YetuLog;
import com.renrebex.entity.EntityEventDetailVideo;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.InnerListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentEventDetailVideo extends Fragment implements View.OnClickListener {

	private View rootView;
	private InnerListView listView;
	Activity activity;
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;
	VideoAdapter adapter;
	ArrayList<EntityEventDetailVideo> videos;
	/**
	 * Page number sent to the server; the value 1 also tells onSuccess to replace the list rather
	 * than append to it.
	 */
	int pageIndex = 1;
	boolean hasMore = false;
	
	public FragmentEventDetailVideo() {
		super();
	}

	/**
	 * Asks for one page of ten videos; the reply goes to listener. activity is only set in
	 * onCreateView, so this must run after the view exists.
	 */
	final void loadVideoList(){
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("event_id",activity.getIntent().getStringExtra("event_id"));
		params.put("page_index", pageIndex);
		params.put("page_size", "10");
		YetuClient client = new YetuClient();
		client.getEventVideoList(listener, params);
		
	}
	

	/**
	 * The last parsed "data" object and "list" array are held as fields of the listener, so each
	 * response overwrites them; list starts as an empty array.
	 */
	BasicHttpListener listener = new BasicHttpListener() {
		JSONObject data = new JSONObject();
		JSONArray list = new JSONArray();

		@Override
		public void onFailure(int statusCode, String error) {
			Toast.makeText(activity, getString(R.string.error_exception), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(JSONObject result) {
			YetuLog.d("result=", result.toString());
			
			// A response lacking "data" or "list" is only logged, and parsing goes on with
			// whatever list the field holds.
			try {
				
				data = result.getJSONObject("data");
				list = data.getJSONArray("list");
				
			} catch (JSONException e) {
				e.printStackTrace();
			} 

			// Gson needs the generic type captured by the TypeToken subclass to build a list of
			// EntityEventDetailVideo instead of a list of maps.
			Type type = new VideoListType(this).getType();
			ArrayList<EntityEventDetailVideo> addedVideos = new Gson().fromJson(list.toString(), type);
			
			// a full page means more videos may follow
			if(addedVideos.size()<10){
				hasMore=false;
			}else
				hasMore =true;
			
			// The first page replaces the current items; later pages are appended.
			if(pageIndex == 1){
				videos.clear();
			}
			videos.addAll(addedVideos);
			// This makes the list view call getCount and getView again on the new contents.
			adapter.notifyDataSetChanged();
			
		}

		@Override
		public void onHttpSuccess(String result) {
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		activity = getActivity();
		
		rootView = inflater.inflate(R.layout.fragment_event_detail_video, null);
		
		initViews(rootView);
		
		return rootView;
		
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Coming back into view reloads the current page, and with pageIndex at 1 that replaces
		// the list.
		if(!hidden){
		loadVideoList();
		
		}
	}

	private void initViews(View rootView) {

		imageLoader = ImageLoader.getInstance();
		// The default head picture stands in while loading, for an empty URI and on failure.
		// Corners are rounded by 6 pixels, RGB_565 uses 2 bytes per pixel instead of 4, and images
		// are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_personalhead)
				.showImageForEmptyUri(R.drawable.default_personalhead)
				.showImageOnFail(R.drawable.default_personalhead)
				.displayer(new RoundedBitmapDisplayer(6))
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).build();

		listView = (InnerListView)rootView.findViewById(R.id.list_event_detail);
		
		videos = new ArrayList<EntityEventDetailVideo>();
		
		adapter = new VideoAdapter(this);
		listView.setAdapter(adapter);
		
		
	}
	
	@Override
	public void onClick(View v) {
		

	}


	static class VideoListType extends TypeToken<ArrayList<EntityEventDetailVideo>> {
		VideoListType(BasicHttpListener listener) {
		}
	}

	/**
	 * A row per video: picture, title, length and views; a tap plays it.
	 */
	static class VideoAdapter extends BaseAdapter {
		/**
		 * The adapter reads the fragment's videos, activity, imageLoader and displayOptions on
		 * every call, so it shows the list as it currently is.
		 */
		final FragmentEventDetailVideo fragment;

		VideoAdapter(FragmentEventDetailVideo fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			return fragment.videos.size();
		}

		@Override
		public Object getItem(int position) {
			return fragment.videos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and a new one is inflated only when none is offered. Every field
			// and the click listener are set again on each call, so a reused row shows nothing
			// from its previous video.
			if (convertView == null) {
				convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.item_event_detail_video, parent, false);
			}
			final EntityEventDetailVideo video = fragment.videos.get(position);
			fragment.imageLoader.displayImage(video.getSrc(), (ImageView) convertView.findViewById(R.id.iv_image),
					fragment.displayOptions);
			((TextView) convertView.findViewById(R.id.tv_titile)).setText(video.getTitle());
			((TextView) convertView.findViewById(R.id.tvDuration)).setText(video.getDuration());
			((TextView) convertView.findViewById(R.id.tv_watch_num)).setText(video.getWatch_num() + "");
			// The listener captures this row's video, so reassigning it on reuse makes a tap open
			// the video now shown. The extras pass the play URL, share URL, title, content and
			// video id.
			convertView.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(fragment.activity, ActivityEventDetailVideo.class);
					intent.putExtra("url", video.getUrl());
					intent.putExtra("shareUrl", video.getShare_url());
					intent.putExtra("title", video.getTitle());
					intent.putExtra("content", video.getContent());
					intent.putExtra("newId", video.getVideo_id());
					fragment.startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
