/*
 * Shows the current user's photos in a grid and opens a full-screen pager at the photo that was
 * tapped. Each onStart clears arrPhotoList and requests the photos again through YetuClient. The
 * network callback appends the parsed entries to that same list and refreshes the grid. The
 * adapter, the callback and the pager intent all share one list instance.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.entity.UserPhotoDataEntity.PhotoData;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.photoshow.ImagePagerActivityMyMoving;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ActivityUserPhotoAlbum extends ModelActivity implements OnItemClickListener{
	
	private AdapterPhotoGridView adapter;
	private GridView photoAlbum;
	/**
	 * The adapter is given this same list object, so clearing or adding here changes what the grid
	 * shows.
	 */
	public ArrayList<PhotoData> arrPhotoList = new ArrayList<PhotoData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_photo_album);
		initUI();
	}

	private void initUI() {
		setCenterTitle(0, getString(R.string.str_activity_ofmy_my_photos_album));
		setFirstTitle(0, getString(R.string.back));
		
		photoAlbum = (GridView) findViewById(R.id.photoAlbum);
		photoAlbum.setOnItemClickListener(this);
		adapter = new AdapterPhotoGridView(this, arrPhotoList);
		photoAlbum.setAdapter(adapter);
	}

	
	
	@Override
	protected void onStart() {
		// Clearing first keeps a return to this screen from showing each photo twice once the new
		// response arrives.
		arrPhotoList.clear();
		getPhotoData();
		super.onStart();
	}

	public void getPhotoData(){
		HashMap<Object,Object> params = new HashMap<Object,Object>();
		params.put("type", "19");
		params.put("user_id",YetuApplication.getCurrentUserAccount().getUseId());
		// Page 1 with a page size of 9999 asks for the photos in one response.
		params.put("page_index", "1");
		params.put("page_size", "9999");
		
		BasicHttpListener listener = new BasicHttpListener(){

			@Override
			public void onHttpSuccess(String responseString) {
				
			}

			@Override
			public void onSuccess(JSONObject response) {
				// Parses the raw JSON into UserPhotoDataEntity, appends its entries to the shared
				// list and redraws the grid.
				Gson gson = new Gson();
				UserPhotoDataEntity photo = gson.fromJson(response.toString(), UserPhotoDataEntity.class);
				// getData is null when the response has no data array, and then nothing is added.
				PhotoData[] photoData = photo.getData();
				for(int i=0; photoData != null && i<photoData.length; i++){
					arrPhotoList.add(photoData[i]);
				}
				adapter.notifyDataSetChanged();
			}
			
		};
		YetuClient client = new YetuClient();
		client.getUserNewsDetail(listener, params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The tapped grid position becomes the pager's starting index.
		imageBrower(position,arrPhotoList);
		
	}

	/**
	 * 打开图片查看器
	 * 
	 * @param position
	 * @param urls
	 */
	private <T> void imageBrower(int position, List<T> urls) {
		Intent intent = new Intent(this, ImagePagerActivityMyMoving.class);
		Bundle bundle = new Bundle();
		// The whole photo list goes to the pager under "photo_detail", and the tapped position
		// goes under "image_index".
		bundle.putSerializable("photo_detail", arrPhotoList);
		intent.putExtras(bundle);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking; onPause ends the same page name.
		MobclickAgent.onPageStart("我的相册");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的相册");
		MobclickAgent.onPause(this);
	}
	
}
