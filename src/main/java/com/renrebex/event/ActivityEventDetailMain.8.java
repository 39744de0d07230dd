package com.renrebex.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsListView;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.entity.EntityEventPhotos;
import com.renrebex.entity.EventItemDetailEntity;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.event.adapter.EventDetailPictureAdapter;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.ShareActivityUilt;
import com.renrebex.utils.StatisticsTrackUtil;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赛事详情
 */
@SuppressLint("NewApi")
public class ActivityEventDetailMain extends ModelActivity implements
					View.OnClickListener, View.OnTouchListener,AbsListView.OnScrollListener{

	/** 页面显示的赛事ID */
	private String eventId;
	private ActivityEventDetailMain context;

	private Bundle bundle;

	private  String totalPictureCount;

	private EventDetailPictureAdapter mPictureAdapter;

	int page_index_picture = 1;


	private EventDetailPictureAdapter.PictureListener createPictureAdapterListner() {
		return new EventDetailPictureAdapter.PictureListener() {

			@Override
			public void onImgClick(View view,EventDetailPictureAdapter.VideoViewHolder holder, EntityEventPhotos data, String onceString) {


				Intent mIntent = new Intent(ActivityEventDetailMain.this, ActivityEventPhotoDetail.class);
				// Only a purely numeric seq is parsed, so a missing or non-numeric seq adds no
				// "currentCount" and cannot throw NumberFormatException. The seq is 1-based and
				// the extra is 0-based: seq "3" opens position 2.
				if (data.getSeq() !=null && data.getSeq().matches("\\d+")) {
					mIntent.putExtra("currentCount", Integer.parseInt(data.getSeq()) - 1);
				}
				// The adapter data is copied into a fresh ArrayList before it is put in the
				// intent, so later loading in this page does not change the list handed over, and
				// the extra is an ArrayList.
				ArrayList list = new ArrayList<>(mPictureAdapter.getData().size());
				list.addAll(mPictureAdapter.getData());
				mIntent.putExtra("list", list);
				// The photo page gets the page already loaded with the same page size of 10, so it
				// can go on paging where this list stopped.
				mIntent.putExtra("page_index", page_index_picture);
				mIntent.putExtra("page_size", 10);
				mIntent.putExtra("event_id", eventId);
				mIntent.putExtra("where", "gllarys");
				mIntent.putExtra("zgsrc", "图集列表".equals(src) ? src : "赛事详情");
				if (totalPictureCount!=null)
				{
					mIntent.putExtra("totalCount", totalPictureCount);
				}
				HashMap<String,String> pictureMap = new HashMap<String, String>();
				HashMap<String,String> pictureMap1 = new HashMap<String, String>();
				pictureMap.put("来源",  "图集列表".equals(src) ? src : "赛事详情");
				pictureMap1.put("来源",  "图集列表".equals(src) ? src : "赛事详情");
				// Throws if type is null. Type "1" is bike, unless eventLevel is "19", which is
				// tracked as pushbike. Type "2" is triathlon, "3" is running, and any other value
				// falls back to pushbike.
				if(type.equals("1"))
				{

					if (TextUtils.isEmpty(eventLevel)){
						MobclickAgent.onEvent(context, "bike_detail_album_view",pictureMap1);
					}else if (eventLevel.equals("19")){
						MobclickAgent.onEvent(context, "pushbike_detail_album_view",pictureMap1);
					}else {
						MobclickAgent.onEvent(context, "bike_detail_album_view",pictureMap1);
					}
					mIntent.putExtra("bikeortriathlon", "bike");
				}else if(type.equals("2"))
				{

					mIntent.putExtra("bikeortriathlon", "triathlon");

					MobclickAgent.onEvent(context, "triathlon_detail_album_view",pictureMap1);
				}else if(type.equals("3"))
				{

					mIntent.putExtra("bikeortriathlon", "running");

					MobclickAgent.onEvent(context, "running_detail_album_view",pictureMap1);
				}else
				{
					mIntent.putExtra("bikeortriathlon", "pushbike");
					MobclickAgent.onEvent(context, "pushbike_detail_album_view",pictureMap1);
				}
				ShareActivityUilt.goShareActivity(ActivityEventDetailMain.this, mIntent, view, "image");
			}

			@Override
			public void onFooterClickListener(EventDetailPictureAdapter.VideoViewHolder holder) {
				// The footer is hidden before the next page is requested so that it cannot be
				// tapped twice for the same page. page_index_picture is raised first because
				// getEventPictureList reads it.
				holder.footer.setVisibility(View.GONE);
				page_index_picture++;
				getEventPictureList();
			}
		};
	}

	private String eventLevel = "";
	private String flag = "";
	private int allPersonLimit = 0;
	private String type = "";  //活动类型
	private EventItemDetailEntity tempDetailEntity;
	private String src;

	//审核标示
	private String auditFlag;

	//开始时间
	private String beginTime;


    /**
     * This is a sticky event on the main thread, so a position posted while this page was away is
     * still delivered when it registers again. It toggles the collected state of the photo at that
     * index.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public  void photoCollectChange(Integer positon)
	{
			// A position past the end of the loaded list is ignored, which can happen when the
			// list was reloaded with fewer items.
			if(mPictureAdapter.getData().size()>positon.intValue())
			{
				if (((EntityEventPhotos) mPictureAdapter.getData().get(positon)).getIs_collected() == 1)
					((EntityEventPhotos) mPictureAdapter.getData().get(positon)).setIs_collected(0);
				else
					((EntityEventPhotos) mPictureAdapter.getData().get(positon)).setIs_collected(1);
}
	}


	/**
	 * This records the register click under the same type and eventLevel rules as the album click,
	 * then opens the same sign-up screen as startActivitytoChoosePartTopayNoZhuge.
	 * tempDetailEntity must already be loaded, or this throws.
	 */
	public void startActivitytoChoosePartTopay() {
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("来源", "赛事详情");
		if(type.equals("1"))
		{

			if (TextUtils.isEmpty(eventLevel)){
				StatisticsTrackUtil.trackMob(this, "bike_detail_register",map);
			}else if (eventLevel.equals("19")){
				StatisticsTrackUtil.trackMob(this, "pushbike_detail_register",map);
			}else{
				StatisticsTrackUtil.trackMob(this, "bike_detail_register",map);
			}
		}else if(type.equals("2"))
		{
			StatisticsTrackUtil.trackMob(this, "triathlon_detail_register",map);
		}else if(type.equals("3"))
		{
			StatisticsTrackUtil.trackMob(this, "running_detail_register",map);
		}else{
			StatisticsTrackUtil.trackMob(this, "pushbike_detail_register",map);
		}

		Intent signUpIntent = new Intent(this, ActivityEventChoosePartToPay.class);
		signUpIntent.putExtra("event_id", eventId);
		signUpIntent.putExtra("eventName", tempDetailEntity.getName());
		signUpIntent.putExtra("allPersonLimit",allPersonLimit);
		signUpIntent.putExtra("flag",flag);
		signUpIntent.putExtra("type",type);
		signUpIntent.putExtra("eventLevel",eventLevel);
		signUpIntent.putExtra("src", src);
		signUpIntent.putExtra("tags", tempDetailEntity.getTags());
		signUpIntent.putExtra("auditFlag", auditFlag);
		signUpIntent.putExtra("beginTime", beginTime);
		signUpIntent.putExtra("Contact", tempDetailEntity.getContact());
		startActivity(signUpIntent);
	}

	/**
	 * This builds the same intent as startActivitytoChoosePartTopay but sends no tracking event.
	 */
	public void startActivitytoChoosePartTopayNoZhuge() {
		Intent signUpIntent = new Intent(this, ActivityEventChoosePartToPay.class);
		signUpIntent.putExtra("event_id", eventId);
		signUpIntent.putExtra("eventName", tempDetailEntity.getName());
		signUpIntent.putExtra("allPersonLimit",allPersonLimit);
		signUpIntent.putExtra("flag",flag);
		signUpIntent.putExtra("type",type);
		signUpIntent.putExtra("eventLevel",eventLevel);
		signUpIntent.putExtra("src", src);
		signUpIntent.putExtra("tags", tempDetailEntity.getTags());
		signUpIntent.putExtra("auditFlag", auditFlag);
		signUpIntent.putExtra("beginTime", beginTime);
		signUpIntent.putExtra("Contact", tempDetailEntity.getContact());
		startActivity(signUpIntent);
	}

	/*******
	 * 返回本页时保存回传的 bundle
	 **************/
	@Override
	public void onActivityReenter(int resultCode, Intent data) {
		super.onActivityReenter(resultCode, data);
		// Only result code 1000 keeps the returned extras. This assumes data is not null for that
		// code.
		if (resultCode == 1000)
			bundle = new Bundle(data.getExtras());
	}

	private void hideTitleTab() {

	}

	public void hideTab() {

	}

	class WCC extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

	}

	public class JavascriptInterfaces {
		private Context context;

		public JavascriptInterfaces(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openImage(String urls,int index) {
			Intent intent = new Intent(context, ImagePagerActivity.class);
			Bundle b = new Bundle();
			intent.putExtra("need_what_type", 2);
			intent.putExtra("image_index", index);
			List<UserPhotoDataEntity.PhotoData> listVo = new ArrayList<UserPhotoDataEntity.PhotoData>();
			// urls is a comma-separated list, and each part becomes one photo. An empty string
			// still gives one entry with an empty url. index picks the photo to show first.
			for(String s:urls.split(","))
			{
				UserPhotoDataEntity.PhotoData photoData=new UserPhotoDataEntity.PhotoData();
				photoData.setImage_url(s);
				listVo.add(photoData);
			}

			// The list is passed as Serializable, so its element type must stay serializable.
			b.putSerializable("photo_detail", (Serializable)listVo);
			intent.putExtras(b);

			startActivity(intent);
		}


	}

}
