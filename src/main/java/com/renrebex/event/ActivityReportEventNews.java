/*
 * A screen for writing a text report about an event, attaching up to nine pictures, and posting it
 * to the server. Pictures come from the system camera or an album picker, and the grid shows the
 * bitmaps in Bimp.bmp plus a trailing add tile. On submit, buildImagePaths turns Bimp.drr into
 * upload paths, and submitReport sends them through YetuClient; reportListener then shares or
 * deletes the prepared files and closes the screen. imagePaths is shared state: it holds pending
 * camera paths between launching the camera and onActivityResult, and it is rebuilt as the upload
 * list just before submitting.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.R;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.utils.YetuLog;
import com.renrebex.message.FaceRelativeLayout;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.AlbumHelper;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.event.ImageBucket;
import com.renrebex.utils.ImageUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.ShowShare;
import com.renrebex.applications.ModelActivity;
import com.renrebex.views.SelectPicPopupWindow;

import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityReportEventNews extends ModelActivity implements
		OnClickListener, OnItemClickListener {
	/**
	 * Codes passed to setResult: the caller gets REPORT_SUCCESS after a successful upload and
	 * REPORT_FAILED after a failed one.
	 */
	public static final int REPORT_SUCCESS = 6757, REPORT_FAILED = 997;
	
	/**
	 * Camera captures are written here, and the directory is created on demand before each
	 * capture.
	 */
	private static final File photoDir = new File(Environment
			.getExternalStorageDirectory() + "/yetu");
	/**
	 * Created and shown when the report is submitted; both listener callbacks dismiss it.
	 */
	Dialog loadingDialog;

	private GridView gridView;
	private InputMethodManager inputMethodManager;
	private String eventId;
	ImageView extraButton;
	private ImageView cameraButton, albumButton, faceButton;
	
	/**
	 * When true, a successful upload shares the report instead of deleting the prepared pictures.
	 */
	boolean shareToWeibo = false;

	/**
	 * Makes the view a square a quarter of the screen wide, minus padding.
	 */
	final void resizeImageView(ImageView imageView) {
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		// Integer arithmetic, for example a 1080 px display where dip2px gives 60 for 20 dp:
		// 1080/4 = 270, 270 - 60 - 1 = 209 px.
		lp.width = getWindowManager().getDefaultDisplay().getWidth() / 4-UIHelper.dip2px(this, 20)-1;
		lp.height = lp.width;
		imageView.setLayoutParams(lp);
	}

	private void initData() {
		// Runs before initViews, so Bimp is reset before the grid adapter first reads Bimp.bmp.
		if (Bimp.drr != null) {
			Bimp.clear();
		}
		// Sent as event_id with the report; null when the launching intent has no "eventId" extra.
		eventId = getIntent().getStringExtra("eventId");
		imagePaths = new ArrayList<String>();
		tempPaths = new ArrayList<String>();
		addedPaths = new ArrayList<String>();
	}

	private void initViews() {

		context = this;

		setFirstTitle(0, getResources().getString(R.string.return_label));
		setCenterTitle(0, getResources().getString(R.string.add_to));
		// Clicks on this title button reach onClick, whose first_title_imagebutton case checks the
		// text and submits.
		getFirstButton(2131034129,
				getResources().getString(R.string.forward), 0)
				.setOnClickListener(this);

		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		gridView = (GridView) findViewById(R.id.noScrollgridview);
                // A transparent selector removes the default highlight drawn over tapped cells.
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(this);
	        gridAdapter = new GridAdapter(ActivityReportEventNews.this);
	        // Starts the background load of the grid's pictures before the adapter is attached.
	        gridAdapter.update(); 
		gridView.setAdapter(gridAdapter);

		contentEdit = (EditText) findViewById(R.id.content_edit);
		cameraButton = (ImageView) findViewById(R.id.camera_image);
		cameraButton.setOnClickListener(this);
		albumButton = (ImageView) findViewById(R.id.albums_image);
		albumButton.setOnClickListener(this);
		faceButton = (ImageView) findViewById(R.id.face_image);
		faceButton.setOnClickListener(this);

		// Runs after contentEdit is found, because the face layout inserts into that field.
		initFaceLayout();
		
		extraButton = (ImageView) findViewById(R.id.extra_options);
		extraButton.setOnClickListener(new ExtraButtonListener(this));

	}

	private void initFaceLayout() {
		
		//表情选择面板 + 输入框
		faceLayout = (FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout);
		faceLayout.setEditText(contentEdit);
		faceLayout.setOnCorpusSelectedListener(new CorpusSelectListener(this));
		
		
		hiddenLayout = (RelativeLayout) findViewById(R.id.hidden_layout);
		// All three panels start hidden. facePanel is later toggled by face_image and closed by
		// Back in onKeyDown.
		hiddenLayout.setVisibility(View.GONE);

		linearContainer = (LinearLayout) findViewById(R.id.photo_relativelayout);
		linearContainer.setVisibility(View.GONE);
		facePanel = (RelativeLayout) findViewById(R.id.relative_face_panel);
		facePanel.setVisibility(View.GONE);
	}
	/**
	 * Holds pending camera paths until onActivityResult, then is overwritten by buildImagePaths
	 * just before upload.
	 */
	ArrayList<String> imagePaths;
	private ArrayList<String> tempPaths;
	private RelativeLayout hiddenLayout;
	private RelativeLayout facePanel;

	private EditText contentEdit;
	private LinearLayout linearContainer;
	
	/**
	 * Maps each Bimp.drr path to FileUtils.SDPATH plus the file name between its last "/" and last
	 * ".", with ".JPEG" appended. For example, "/a/b/IMG_1.jpg" becomes SDPATH + "IMG_1.JPEG".
	 */
	private void buildImagePaths() {
		imagePaths.clear();
		for (int i = 0; i < Bimp.drr.size(); i++) {
			String name = Bimp.drr.get(i).substring(
					Bimp.drr.get(i).lastIndexOf("/") + 1,
					Bimp.drr.get(i).lastIndexOf("."));

			imagePaths.add(FileUtils.SDPATH + name + ".JPEG");
		}
	}

	private SelectPicPopupWindow popupWindow;

	/**
	 * Null-safe dismissal, used where the popup may never have been shown.
	 */
	private void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Must follow buildImagePaths so the upload list matches Bimp.drr. The outcome arrives in
	 * reportListener.
	 */
	void submitReport() {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "5");
		params.put("event_id", eventId);
		params.put("content", contentEdit.getText().toString());
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		new YetuClient().eventNewsReport(reportListener, params, imagePaths);
	}

	BasicHttpListener reportListener = new BasicHttpListener() {

		@Override
		public void onHttpSuccess(String httpStatus) {
			
			
		}

		// On success the report is shared to Weibo if requested (the share reads the first
		// prepared picture, so they stay), else the prepared pictures in the FileUtils directory
		// are deleted; then the screen returns REPORT_SUCCESS and closes.
		@Override
		public void onSuccess(JSONObject result) {
			if (shareToWeibo) {
				shareReport();
			} else {
				FileUtils.deleteDir();
			}
			loadingDialog.dismiss();
			Toast.makeText(ActivityReportEventNews.this, R.string.report_success,
					Toast.LENGTH_SHORT).show();
			setResult(REPORT_SUCCESS);
			finish();
		}

		// On failure the screen stays open with REPORT_FAILED set, and the prepared pictures stay
		// for the next submit.
		@Override
		public void onFailure(int errorCount, String errorInfo) {
			loadingDialog.dismiss();
			Toast.makeText(ActivityReportEventNews.this,
				getResources().getString(
						R.string.report_failed), Toast.LENGTH_SHORT).show();
			setResult(REPORT_FAILED);
		}

	};

	/**
	 * Shares the report text with the first upload path as the picture, or with null when there
	 * are no pictures.
	 */
	void shareReport(){
		ShowShare showShare=new ShowShare();
		if(imagePaths.size()==0){
			showShare.showShareXinlangWeibo(this, false, contentEdit.getText().toString(), null,false);
		}else{
			showShare.showShareXinlangWeibo(this, false, contentEdit.getText().toString(), imagePaths.get(0),false);
		}
	}

	
	
	/**
	 * Produces names like IMG_yyyyMMdd_HHmmss.jpg; the quotes keep IMG literal. Names have
	 * one-second resolution.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	public String getString(String s) {
		String path = null;
		if (s == null) {
			return "";
		}
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}

	private Context context;
	

	/**
	 * Hides the keyboard using the window token of the currently focused view. Called before any
	 * grid item action.
	 */
	public void hideKeyBoard() {
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
				.getWindowToken(), 0);
	}

	/**
	 * Handles results from the gallery, image removal and the system camera.
	 * */
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// The gallery returns a content Uri. Its file path is read from the MediaStore DATA
		// column, copied into the app's image folder under a fresh name, and appended to
		// imagePaths. Any exception shows choose_pic_fail.
		case 1000: // GALLERY
			if (data != null) {
				try {

					Uri SelectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = getContentResolver().query(SelectedImage,
							filePathColumn, null, null, null);
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picPath = cursor.getString(columnIndex);

					System.out.println("Grallery img path:" + picPath);
					cursor.close();
					picPath = ImageUtil.savePicToSdcard(picPath,
							AppSettings.IMG_FILE_SD_FORMATS,
							getPhotoFileName(), 40).trim();

					imagePaths.add(picPath);
					adapter.notifyDataSetChanged();

				} catch (Exception e) {
					Toast.makeText(this, R.string.choose_pic_fail, Toast.LENGTH_LONG).show();
				}

			}

			break;

		// A result code of 1 removes the entry at removePosition.
		case 77:
			if (resultCode == 1) {
				imagePaths.remove(removePosition);
			}
			break;

		// The camera path was appended to imagePaths before launching, so only the last entry is
		// processed. Cancelling, or a capture that produced no file, drops that pending entry.
		case 1001:

			if (resultCode == Activity.RESULT_OK) {
				for (int i = 0; i < imagePaths.size(); i++) {
					if (i == imagePaths.size() - 1) {
						if (new File(imagePaths.get(i)).exists()) {
							String path = imagePaths.get(i);
							path = ImageUtil.savePicToSdcard(path,
									AppSettings.IMG_FILE_SD,
									getPhotoFileName(), 40).trim();
							imagePaths.set(i, path);
							Bitmap bitmap = BitmapFactory.decodeFile(path);
							

							// getByteCount is the decoded in-memory size: a 640x480 ARGB_8888
							// bitmap is 1,228,800 bytes, above 204,800, so it is saved again
							// through savePicToSdcardParsent.
							if (bitmap.getByteCount() > 200 * 1024) {
								path = ImageUtil
										.savePicToSdcardParsent(bitmap,
												AppSettings.IMG_FILE_SD,
												getPhotoFileName(), 99).trim();
								imagePaths.set(i, path);

							}
							// Prevents duplicates in Bimp.drr. After capture A: drr gets [A] and
							// addedPaths is [A]. After capture B: A is removed, then [A, B] is
							// appended, and addedPaths becomes [A, B].
							if (addedPaths.size() > 0) {
								Bimp.drr.removeAll(addedPaths);
							}
							Bimp.drr.addAll(imagePaths);
							addedPaths.add(imagePaths.get(i));
						} else {
							imagePaths.remove(imagePaths.size() - 1);
						}

					}
				}
			} else
				imagePaths.remove(imagePaths.size() - 1);

			break;
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.first_title_imagebutton:
			// Text that is empty after trim shows a toast and sends nothing.
			String content = contentEdit.getText().toString().trim();
			if (content.equals("")) {
				Toast.makeText(this, R.string.vlid, Toast.LENGTH_SHORT).show();
				break;
			}
			buildImagePaths();
			submitReport();

			// The dialog stays up until reportListener dismisses it on success or failure.
			loadingDialog=CustomDialog.createLoadingDialog(this,
					getResources().getString(R.string.waiting_for_report),
					false);
			loadingDialog.show();
			
			break;
			
		// Reached from the popup. It needs mounted external storage and appends the planned file
		// path to imagePaths before launching, so case 1001 finds it as the last entry.
		case R.id.takePhotoBtn:
			
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				if (!photoDir.exists())
					photoDir.mkdirs();
				String fileName = getPhotoFileName();

				File photoFile = new File(photoDir, fileName);

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);

				YetuLog.d(photoFile.toString());
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));

				imagePaths.add(photoFile.toString());

				startActivityForResult(intent,
						1001);

			} else {
				Toast.makeText(this, "No SDcard!",
						Toast.LENGTH_LONG).show();
			}
			
			break;
			
		case R.id.openAlbumBtn:
			popupWindow.dismiss();
			// Example: with 8 bitmaps, 9 < 10 and the picker opens; with 9, it shows
			// max_select_pic_size instead.
			if (Bimp.bmp.size() + 1 >= 10) {
				Toast.makeText(
						context,
						getResources().getString(
								R.string.max_select_pic_size),
						Toast.LENGTH_SHORT).show();
				return;
			}
			AlbumHelper helper = AlbumHelper.getHelper();
			helper.init(getApplicationContext());

			List<ImageBucket> dataList = helper.getImagesBucketList(false);
			if (dataList == null || dataList.isEmpty()) {
				break;
			}

			// Started without a result. Changes made on that screen show when onRestart reloads
			// the grid.
			Intent aintent = new Intent(this,
					ActivitySelectPicTwo.class);
			// Only the first image bucket is passed to the picker; an empty bucket list opens
			// nothing.
			aintent.putExtra("key",
					(Serializable) dataList.get(0).imageList);
			aintent.putExtra("state", 0);
			aintent.putExtra("bucketName",
					dataList.get(0).bucketName);
			startActivity(aintent);
			
			break;
		case R.id.camera_image:
			// Same limit as the album buttons, checked before the capture flow that takePhotoBtn
			// runs without it.
			if (Bimp.bmp.size() + 1 >= 10) {
				Toast.makeText(
						context,
						getResources().getString(
								R.string.max_select_pic_size),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				if (!photoDir.exists())
					photoDir.mkdirs();
				String fileName = getPhotoFileName();
				File photoFile = new File(photoDir, fileName);

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				YetuLog.d(photoFile.toString());
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				imagePaths.add(photoFile.toString());
				startActivityForResult(intent,
						1001);
			} else {
				Toast.makeText(this, "No SDcard!",
						Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.albums_image:

			// Uses dismissPopup because this button sits on the main layout, where no popup may
			// exist.
			dismissPopup();
			if (Bimp.bmp.size() + 1 >= 10) {
				Toast.makeText(
						context,
						getResources().getString(
								R.string.max_select_pic_size),
						Toast.LENGTH_SHORT).show();
				return;
			}

			AlbumHelper helper2 = AlbumHelper.getHelper();
			helper2.init(getApplicationContext());

			List<ImageBucket> dataList2 = helper2.getImagesBucketList(false);
			if (dataList2 == null || dataList2.isEmpty()) {
				break;
			}

			Intent intent2 = new Intent(this, ActivitySelectPicTwo.class);
			
			intent2.putExtra("key", (Serializable) dataList2.get(0).imageList);
			intent2.putExtra("state", 0);
			intent2.putExtra("bucketName", dataList2.get(0).bucketName);
			
			startActivity(intent2);
			break;

		case R.id.face_image:
			if (facePanel.getVisibility() == View.VISIBLE) {
				facePanel.setVisibility(View.GONE);
			} else {
				facePanel.setVisibility(View.VISIBLE);
			}

			break;
		}

	}

	/**
	 * Shows one cell per bitmap in Bimp.bmp plus a trailing add tile, so the count is size + 1.
	 */
	public class GridAdapter extends BaseAdapter {
	        private LayoutInflater inflater;
	        private boolean shape;
	        private int selectedPosition = -1;

	        public boolean isShape() {
	        	return shape;
	        }

	        public void setShape(boolean shape) {
	        	this.shape = shape;
	        }
	        public GridAdapter(Context context) {
	        	inflater = LayoutInflater.from(context);
	        }

	        public int getCount() {
	        	return (Bimp.bmp.size() + 1);
	        }
	  
	        public Object getItem(int position) {
	        	return null;
	        }
	 
	        public long getItemId(int position) {
	        	return 0;
	        }


	       public void setSelectedPosition(int position) {
	        	   selectedPosition = position;
	       }



	     public int getSelectedPosition() {
	         return selectedPosition;
	     }


	        public View getView(int position, View convertView, ViewGroup parent) {
	        	ViewHolder holder;
	        	if (convertView == null) {
	        		convertView = inflater.inflate(R.layout.item_published_grida, parent,false);
	                        holder = new ViewHolder();
	        		holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
	        		convertView.setTag(holder);
	        	} else {
	                        holder = (ViewHolder) convertView.getTag();
	        	}
	        	// Recycled cells may have been hidden as the add tile, so visibility is reset on
	        	// every bind.
	        	holder.image.setVisibility(View.VISIBLE);
	 
        		// The cell just past the bitmaps is the add tile. With 3 bitmaps, cells 0–2 show
        		// them and cell 3 shows the add sign. The tile hides at index 9, the nine-picture
        		// limit.
        		if(position ==Bimp.bmp.size()){
	                        holder.image.setImageBitmap(BitmapFactory.decodeResource(  
	                        ActivityReportEventNews.this.getResources(), R.drawable.add_one_size_sign));
	                        if(position ==9){
					holder.image.setVisibility(View.GONE);
	        		}
	        	} else {
	        		holder.image.setImageBitmap(Bimp.bmp.get(position));
	        	}
	 
	        	return convertView;
	        }
	 
                public class ViewHolder {
	        	public ImageView image;
                }
	 
               /**
                * Built along with the adapter on the UI thread in initViews, so it is bound to the
                * main looper.
                */
               Handler handler = new UpdateHandler(this);

	        /**
	         * Starts a new worker thread each call; called from initViews and onRestart.
	         */
	        public void update(){
	        	loading();
	        }
	 
	        public void loading() {
        	       new Thread(new LoadingRunnable(this)).start();
                }
     }
    /**
     * Camera paths already appended to Bimp.drr, removed before each later append so they are not
     * duplicated.
     */
    private ArrayList<String> addedPaths;
	private FaceRelativeLayout faceLayout;
	GridAdapter gridAdapter;
	/**
	 * The add tile opens the popup with this activity as its click listener, so takePhotoBtn and
	 * openAlbumBtn arrive in onClick. Other cells open PhotoActivity with the cell index as "ID".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		
		hideKeyBoard();
		
		if (position == Bimp.bmp.size()) {
			
			popupWindow = new SelectPicPopupWindow(
					this,
					this,getResources().getString(R.string.add_image_label));
			popupWindow.showAtLocation(getWindow().findViewById(
					android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		} else {

			Intent intent = new Intent(this,
					PhotoActivity.class);
			intent.putExtra("ID", position);
			startActivity(intent);

		}
	}

	/**
	 * Index removed from imagePaths when request 77 returns result code 1.
	 */
	private int removePosition;
	private PhotoListAdapter adapter;
	ImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views, and initData runs first to reset
		// Bimp.
		setContentView(R.layout.activity_report_event_news);
		imageLoader = ImageLoader.getInstance();
		initData();
		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back closes the face panel first when it is visible; when it is gone the screen finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && facePanel.getVisibility() == View.VISIBLE) {
			facePanel.setVisibility(View.GONE);
			flag = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && facePanel.getVisibility() == View.GONE) {
			finish();
			flag = super.onKeyDown(keyCode, event);
		} else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Ends the page started under the same name in onResume, keeping the analytics start and
		// end calls paired.
		MobclickAgent.onPageEnd("发布现场报道页面"); // 统计页面
		MobclickAgent.onPause(this);
	}

	
  @Override
  protected void onRestart() {
	// Reloads the grid so changes made to Bimp while another screen was on top are displayed.
	gridAdapter.update();
  	super.onRestart();
  }

	@SuppressLint("SdCardPath")
	@Override
	protected void onResume() {
		super.onResume();

		// Requests a media scan of a fixed file on every resume.
		Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

		Uri uri = Uri.fromFile(new File("/sdcard/image.jpg"));
		intent.setData(uri);
		sendBroadcast(intent);

	
	MobclickAgent.onPageStart("发布现场报道页面");
	MobclickAgent.onResume(this);
	}

	
	
	/**
	 * SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example by
	 * hideKeyBoard.
	 */
	public void showKeyBoard(View v) {
		inputMethodManager.showSoftInput(v,
				InputMethodManager.SHOW_FORCED);
	
	}

}
