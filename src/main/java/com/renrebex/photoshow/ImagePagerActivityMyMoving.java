/*
 * Shows a swipeable full-screen gallery of the photos passed in through the launching intent. For
 * the page on screen it shows a caption, a page indicator, like and comment labels and a download
 * button. onCreate reads the photo list, the starting index and a display mode from the intent and
 * builds the fragment adapter; initView then binds the widgets and initData fills the labels and
 * installs the page listener. The page listener keeps nowPage in step with the pager, and the
 * click handlers act on the photo at nowPage. Likes are toggled on screen first and then sent to
 * the server, and the failure callback flips the toggle back.
 */
package com.renrebex.photoshow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.ActivityMovingRound;
import com.renrebex.entity.UserPhotoDataEntity.PhotoData;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityUserComment;
import com.renrebex.ofmy.ActivityUserShareItemDetail;
import com.renrebex.utils.YetuUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ImagePagerActivityMyMoving extends ModelActivity  implements View.OnClickListener {
    /**
     * Intent extra keys: NEED_MODEL_TYPE picks the display mode used by the switch in initData,
     * EXTRA_IMAGE_INDEX the opening page and EXTRA_IMAGE_DETAIL the serialized photo list.
     */
    public final static String NEED_MODEL_TYPE = "need_what_type";
    public final static String EXTRA_IMAGE_INDEX = "image_index";
	private HackyViewPager mPager;
	private int pagerPosition;
	private TextView indicator;
	private TextView tvDiscription;
	private Button btnDownLoad;
	ImagePagerAdapter mAdapter;
	private int modelType;
	public final static String EXTRA_IMAGE_DETAIL = "photo_detail"; 
	private ArrayList<PhotoData> arrPhotoList = new ArrayList<>();
	private TextView tvComment;
	private TextView tvZan;
	/**
	 * Page now on screen, updated by onPageSelected and read by onClick, onActivityResult and the
	 * like failure callback.
	 */
	private int nowPage;
	public final static String EXTRA_IMAGE_URLS = "image_urls"; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager_mymoving);
		hideHead();
		modelType=getIntent().getIntExtra(NEED_MODEL_TYPE, 0);
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		// The extras must hold an ArrayList of PhotoData under EXTRA_IMAGE_DETAIL, because the
		// adapter and all label code index into this list.
		arrPhotoList = (ArrayList<PhotoData>) getIntent().getExtras().getSerializable(EXTRA_IMAGE_DETAIL);
		mPager = (HackyViewPager) findViewById(R.id.pager);
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),arrPhotoList);
		mPager.setAdapter(mAdapter);
		// A saved position replaces the intent index, so after a restart the pager returns to the
		// page that was visible.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt("STATE_POSITION");
			nowPage=pagerPosition;
		}
		initView();
		initData();
	}
	
	private void initView() {
		btnDownLoad = (Button) findViewById(R.id.downLoad);
		btnDownLoad.setOnClickListener(this);
		// nowPage must hold the opening page before any click, because the page listener only
		// updates it when the page changes.
		nowPage=pagerPosition;
		tvDiscription= (TextView) findViewById(R.id.tvDiscription);
		tvComment= (TextView) findViewById(R.id.tvComment);
		tvZan= (TextView) findViewById(R.id.tvZan);
		tvComment.setOnClickListener(this);
		tvZan.setOnClickListener(this);
	}
	/** Fills the like and comment labels from the photo at the given page. */
	private void showCounts(int pagerPosition) {
		// Both counts are strings that must parse as integers; a count of 0 or less shows
		// placeholder text instead, with the unpressed icon for likes. For example, like_num "5"
		// shows "5" with the pressed icon.
		String like_num = arrPhotoList.get(pagerPosition).getLike_num();
		if(Integer.valueOf(like_num)>0){
			tvZan.setText(""+like_num);
			tvZan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_fabulous_p), null, null, null);
		}else{
			tvZan.setText(R.string.str_activity_event_share_preview_praise);
			tvZan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_fabulous), null, null, null);
		}
		String comment_num = arrPhotoList.get(pagerPosition).getComment_num();
		if(Integer.valueOf(comment_num)>0){
			tvComment.setText(""+comment_num);
		}else{
			tvComment.setText(R.string.str_activity_route_store_comment_comment);
		}
	}

	private void initData(){
		// The caption, comment and like labels are filled here for the opening page;
		// onPageSelected refreshes them for each page it selects.
		tvDiscription.setText(arrPhotoList.get(pagerPosition).getContent());
		// showCounts on the next line replaces this text with the count or with the placeholder.
		tvComment.setText(arrPhotoList.get(pagerPosition).getComment_num());
		showCounts(pagerPosition);
		
		indicator = (TextView) findViewById(R.id.indicator);

		// The indicator starts at page 1 of N. If the opening index is not 0, the setCurrentItem
		// call below changes the page and onPageSelected rewrites it, so index 2 of 5 shows page 3
		// of 5.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		indicator.setText(text);
		// 更新下标
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				CharSequence text = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
				indicator.setText(text);
				tvDiscription.setText(arrPhotoList.get(position).getContent());
				showCounts(position);
				nowPage=position;
			}
		});
		// This runs after the listener is installed, so a jump to a non-zero index also refreshes
		// the caption, counts and nowPage.
		mPager.setCurrentItem(pagerPosition);
		// Mode 0 and unknown values keep the visibility set in the layout. Mode 1 hides the
		// button, indicator and caption; mode 2 shows only the indicator; mode 3 only the button;
		// mode 4 both. Modes 1 to 4 hide the caption.
		switch (modelType) {
		case 0:
			break;

		case 1://不显示按钮和下标
			btnDownLoad.setVisibility(View.GONE);
			indicator.setVisibility(View.GONE);
			tvDiscription.setVisibility(View.GONE);
			break;
		case 2://显示下标
			btnDownLoad.setVisibility(View.GONE);
			indicator.setVisibility(View.VISIBLE);
			tvDiscription.setVisibility(View.GONE);
			
			break;
		case 3://显示下载按钮
			btnDownLoad.setVisibility(View.VISIBLE);
			indicator.setVisibility(View.GONE);
			tvDiscription.setVisibility(View.GONE);
			
			break;
		case 4://显示下载按钮和下标
			btnDownLoad.setVisibility(View.VISIBLE);
			indicator.setVisibility(View.VISIBLE);
			tvDiscription.setVisibility(View.GONE);
			
			break;

		default:
			break;
		}
	}

	/**
	 * Builds one ImageDetailFragment per photo from its image URL; as a state adapter it may drop
	 * off-screen fragments and rebuild them by position.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * This is the same list object as arrPhotoList, so removals made in onActivityResult
		 * appear here once notifyDataSetChanged runs.
		 */
		public ArrayList<PhotoData> fileList;

		public ImagePagerAdapter(FragmentManager fm, ArrayList<PhotoData> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList.get(position).getImage_url();
			return ImageDetailFragment.newInstance(null,url);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored under the key that onCreate reads back.
		outState.putInt("STATE_POSITION", mPager.getCurrentItem());
	}
	/**
	 * 保存图片到本地
	 */
	public static void saveImage(final String urlString) {
		// Uses the application's shared display options. The file is written only in
		// onLoadingComplete, so a load that never completes saves nothing.
		DisplayImageOptions defaultOptions = YetuApplication.options;
		// loadImage fetches in the background and delivers the bitmap on the calling thread.
		ImageLoader.getInstance().loadImage(urlString, defaultOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				writeImage(urlString, loadedImage);
			}
		});
	}

	private static void writeImage(String urlString, Bitmap bitmap) {
		String name = urlString.substring(urlString.lastIndexOf("/"), urlString.length());
		String path = YetuApplication.getInstance().imageLocalFile+"/downLoad";
		File file = new File(path);
		// mkdir creates only the last directory level, so imageLocalFile must already exist.
		if(!file.exists()){
			file.mkdir();
		}
		File imageFile = new File(path + name);
		FileOutputStream outStream = null;
		try {
			imageFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			outStream = new FileOutputStream(imageFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		// Returns without a tip if the bitmap is null or the stream could not be opened; the
		// earlier failures are only printed.
		if (bitmap == null || outStream == null) {
			return;
		}
		// Writes JPEG at the highest quality, 100, under the URL's file name whatever the source
		// format was.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
		YetuUtils.showCustomTip(YetuApplication.getInstance().getApplicationContext().getString(R.string.pic_save_success_and_save_root_is)+path+name);

		try {
			outStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}


	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.downLoad:
			// Each action below uses the photo at nowPage.
			String url = arrPhotoList.get(nowPage).getImage_url();
			 saveImage(url);
			break;
		case R.id.tvComment:
			String comment_num = arrPhotoList.get(nowPage).getComment_num();
			// A count of exactly "0" opens the add-comment screen. Any other string opens the
			// detail screen with the news id, like count and current user id. Both use request
			// code 100, so the result reaches onActivityResult's data branch.
			if (!comment_num.equals("0")) {
				//显示所有评论
				Intent intent=new Intent(this,ActivityUserShareItemDetail.class);
				intent.putExtra("UserNewsId", ""+arrPhotoList.get(nowPage).getUser_news_id());
				intent.putExtra("ZanNum", arrPhotoList.get(nowPage).getLike_num());
				intent.putExtra("userId", YetuApplication.getCurrentUserAccount().getUseId());
				startActivityForResult(intent, 100);
			}else{
				//添加评论
				Intent intent=new Intent(this,ActivityUserComment.class);
				intent.putExtra("userNewsId", ""+arrPhotoList.get(nowPage).getUser_news_id());
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.tvZan:
			// The like is applied on screen before the request. Flag "0" with count "3" becomes
			// flag "1" and count "4", the label shows "4", then zan sends status 1; unliking goes
			// the other way and sends status 0.
			boolean is_person_like = arrPhotoList.get(nowPage).getLike_flag().equals("1");
			if (is_person_like) {
				// 取消喜欢。
				tvZan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_fabulous), null, null, null);
				arrPhotoList.get(nowPage).setLike_flag("0");
				arrPhotoList.get(nowPage).setLike_num(""+(Integer.valueOf(arrPhotoList.get(nowPage).getLike_num())-1));
				String like_num = arrPhotoList.get(nowPage).getLike_num();
				if(Integer.valueOf(like_num)>0){
					tvZan.setText(""+like_num);
					tvZan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_fabulous_p), null, null, null);
				}else{
					tvZan.setText(R.string.str_activity_event_share_preview_praise);
					tvZan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_fabulous), null, null, null);
				}
				// user_news_id must parse as an integer to build the request.
				zan(0,Integer.valueOf(arrPhotoList.get(nowPage).getUser_news_id()));
			} else {// 执行喜欢。
				tvZan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_fabulous_p), null, null, null);
				arrPhotoList.get(nowPage).setLike_flag("1");
				arrPhotoList.get(nowPage).setLike_num(""+(Integer.valueOf(arrPhotoList.get(nowPage).getLike_num())+1));
				String like_num = arrPhotoList.get(nowPage).getLike_num();
				if(Integer.valueOf(like_num)>0){
					tvZan.setText(""+like_num);
					tvZan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_fabulous_p), null, null, null);
				}else{
					tvZan.setText(R.string.str_activity_event_share_preview_praise);
					tvZan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_fabulous), null, null, null);
				}
				zan(1,Integer.valueOf(arrPhotoList.get(nowPage).getUser_news_id()));
			}
			break;

		default:
			break;
		}
	}
	
  //执行点赞
  private void zan(int type,int userNewsId){
  		// Sends dynamic_id and status (1 to like, 0 to unlike) with likeListen as the callback;
  		// the success callbacks are empty because the screen already shows the new state.
  		HashMap<Object, Object> map=new HashMap<Object, Object>();
  		map.put("dynamic_id", userNewsId);
  		map.put("status", type);
  		YetuClient yetuClient=new YetuClient();
  		yetuClient.likeUserShare(likeListen, map);
  } 
  BasicHttpListener likeListen=new BasicHttpListener() {
		
		@Override
		public void onSuccess(JSONObject response) {
		}
		
		@Override
		public void onHttpSuccess(String response) {

		}
		
		@SuppressLint("NewApi")
		@Override
		public void onFailure(int errorNo, String strMsg) {
			// Reverts the local toggle by flipping the flag at nowPage again. A failed like from
			// count "4" returns to flag "0" and count "3", and the label is then redrawn from the
			// restored count.
			YetuUtils.showCustomTip(getString(R.string.str_activity_event_fall_to_praise)+strMsg);
			boolean is_person_like = arrPhotoList.get(nowPage).getLike_flag().equals("1");
			if (is_person_like) {
				// 取消喜欢。
				arrPhotoList.get(nowPage).setLike_flag("0");
				arrPhotoList.get(nowPage).setLike_num(""+(Integer.valueOf(arrPhotoList.get(nowPage).getLike_num())-1));
				tvZan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_fabulous_p), null, null, null);
				
				String like_num = arrPhotoList.get(nowPage).getLike_num();
				if(Integer.valueOf(like_num)>0){
					tvZan.setText(""+like_num);
					tvZan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_fabulous), null, null, null);
				}else{
					tvZan.setText(R.string.str_activity_event_share_preview_praise);
					tvZan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_fabulous), null, null, null);
				}
			} else {// 执行喜欢。
				arrPhotoList.get(nowPage).setLike_flag("1");
				arrPhotoList.get(nowPage).setLike_num(""+(Integer.valueOf(arrPhotoList.get(nowPage).getLike_num())+1));
				tvZan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_fabulous), null, null, null);
				
				String like_num = arrPhotoList.get(nowPage).getLike_num();
				if(Integer.valueOf(like_num)>0){
					tvZan.setText(""+like_num);
					tvZan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_fabulous_p), null, null, null);
				}else{
					tvZan.setText(R.string.str_activity_event_share_preview_praise);
					tvZan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_fabulous), null, null, null);
				}
			}
		}
	};
	/**
	 * Request code checked in onActivityResult; together with result code 6757 it opens
	 * ActivityMovingRound and closes this screen.
	 */
	public final static int INTENT_REPORT=8585;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that carries data removes every photo whose user_news_id matches the photo at
		// nowPage, then refreshes the pager.
		if (data != null) {
			String user_news_id = arrPhotoList.get(nowPage).getUser_news_id();
			// Walks backwards so that removing an item never shifts an unchecked one past the loop.
			for (int i = arrPhotoList.size()-1; i >= 0; i--) {
				if (arrPhotoList.get(i).getUser_news_id().equals(user_news_id)) {
					arrPhotoList.remove(i);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
		if (requestCode==INTENT_REPORT&&resultCode==6757) {
			Intent intent=new Intent(ImagePagerActivityMyMoving.this,ActivityMovingRound.class);
			startActivity(intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
