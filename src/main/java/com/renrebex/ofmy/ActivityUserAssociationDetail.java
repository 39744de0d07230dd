/*
 * Shows one team's details to the current user and lets them act on it according to the role value
 * the server returns. onCreate builds the views, reads the league id from the launching intent and
 * prepares a temporary image file. Every onResume posts a detail request, and its listener fills
 * the views and decides which buttons appear. Clicks then start server requests through YetuClient
 * (join, leave or dismiss, new background), clear local database rows, or open child activities
 * whose results come back to onActivityResult by request code: 100 album, 101 camera, 103 crop,
 * 556 edit. The fields detailEntities, leagueId, tempFile and the one dialog are shared by all
 * these paths.
 */
package com.renrebex.ofmy;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.Message;
import com.renrebex.database.MyDatabase;
import com.renrebex.database.User;
import com.renrebex.entity.AssociationDetailEntity;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.locus.ClipPictureActivity;
import com.renrebex.mainframe.FragmentTabTwo;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.GetImageUri;
import com.renrebex.utils.LogT;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.ShareActivityUilt;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.SelectPicPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**自己所在车队/俱乐部详情
 */


public class ActivityUserAssociationDetail extends ModelActivity implements View.OnClickListener {
	/**
	 * One Dialog is reused for the clear-history notice, the leave/dismiss confirmation and the
	 * join notice. Each use swaps its content view with setContentView before calling show.
	 */
	private Dialog dialog;
	private RelativeLayout progressBar1;
	/**
	 * Sent as league_id in every request made here. It is also the id matched against local
	 * Message and User rows. It is null if the launching intent lacks the extra.
	 */
	private String leagueId;
	private TextView tvAssoName,tvNickName,tvLeagueAccount,tvLeagueType,tvCreateTime,tvtotalDistance,tvAnnouncement,tvLocation,tvMemberNum,tvIntroduction,editAssociationDetail;
	private ImageView imgIcon,bgImageUrl;
	private Button btnClearHistory,btnExitLogin,btnApplyJoinIn;
	/**
	 * Null until the first detail response parses. The edit and exit handlers check for null, but
	 * the background-click branch and the 556 result branch read it without a check.
	 */
	private AssociationDetailEntity detailEntities;
	private ImageLoader imageLoader;
	private SelectPicPopupWindow menuWindow;
	/**
	 * Static, so if initTakePicData switches it to the internal data directory, later instances in
	 * the same process keep that directory.
	 */
	private static File PHOTO_DIR=new File(AppSettings.IMG_FILE_SD);
	private String picName;
	/**
	 * One file carries a picked or captured image through its whole path: camera output or album
	 * copy, then crop input, then the path uploaded as the background.
	 */
	private File tempFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_association_detail);
		// initTakePicData runs last but still inside onCreate, so tempFile is set before any click
		// or activity result can use it.
		initUI();
		initData();
		initTakePicData();
	}

	private void initData() {
		leagueId = getIntent().getStringExtra("league_id");


	}

	@Override
	public void onResume() {
		super.onResume();
		// The detail is fetched again on every resume, so the views refresh after returning from
		// the edit, crop or image screens.
		getAssociationDetail();
		MobclickAgent.onPageStart("车队详情页面");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车队详情页面");
		MobclickAgent.onPause(this);
	}

	private void initUI() {
		dialog = new Dialog(this,R.style.loading_dialog);
		imageLoader=ImageLoader.getInstance();
		setFirstTitle(0, getString(R.string.back));
		setCenterTitle(0, getString(R.string.teamdata));
		editAssociationDetail=(TextView) findViewById(R.id.editAssociationDetail);editAssociationDetail.setOnClickListener(this);
		tvAssoName=(TextView) findViewById(R.id.name);
		tvNickName=(TextView) findViewById(R.id.nickName);
		tvLeagueAccount=(TextView) findViewById(R.id.leagueAccount);
		tvLeagueType=(TextView) findViewById(R.id.leagueType);
		tvCreateTime=(TextView) findViewById(R.id.createTime);
		tvtotalDistance=(TextView) findViewById(R.id.totalDistance);
		tvAnnouncement=(TextView) findViewById(R.id.announcement);
		tvLocation=(TextView) findViewById(R.id.location);
		tvMemberNum=(TextView) findViewById(R.id.memberNum);
		// The background image ignores clicks until setDetial enables it, which happens only for
		// role 2.
		bgImageUrl=(ImageView) findViewById(R.id.bgImageUrl);bgImageUrl.setOnClickListener(this);	bgImageUrl.setEnabled(false);
		imgIcon=(ImageView) findViewById(R.id.imgUrl);
		tvIntroduction=(TextView) findViewById(R.id.introduction);
		btnClearHistory=(Button) findViewById(R.id.clearHistory);btnClearHistory.setOnClickListener(this);
		btnExitLogin=(Button) findViewById(R.id.exitLogin);btnExitLogin.setOnClickListener(this);
		btnApplyJoinIn=(Button) findViewById(R.id.applyJoinIn);btnApplyJoinIn.setOnClickListener(this);
		progressBar1=(RelativeLayout) findViewById(R.id.progressBar1);
	}

	private void getAssociationDetail() {
		Map<Object, Object> params = new HashMap<Object, Object>();
		// The same client method serves several server actions, chosen by type. Here it is "2" for
		// the detail; dissolveLeague uses 15 and applyJoinIn uses "16".
		params.put("type", "2");
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("league_id", leagueId);
		new YetuClient().getAssociationDetail(listen, params);
	}
	//车队详情返回
	BasicHttpListener  listen=new BasicHttpListener() {
		// Kept as a field; when "data" is missing the response is not parsed.
		private JSONObject data;

		public void onSuccess(org.json.JSONObject tjson) {
			try {
				// A response without a "data" object returns early. The progress overlay then
				// stays visible and detailEntities keeps its earlier value.
				data = tjson.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			Gson gson=new Gson();
			// Every later click handler reads detailEntities, so some skip until at least one
			// successful load has happened.
			detailEntities=gson.fromJson(data.toString(),new TypeToken<AssociationDetailEntity>(){}.getType());
			setDetial();
			// The loading overlay is hidden only after a successful parse and fill.
			progressBar1.setVisibility(View.GONE);

		};
		private void setDetial() {
			// Role 2 gets the edit link, the dismiss label and a clickable background. Role 1 gets
			// the quit label. Role 0 hides exit and clear-history and shows the join button. Any
			// other value leaves the layout defaults.
			if (detailEntities.getRole()==2) {
				editAssociationDetail.setVisibility(View.VISIBLE);
				btnExitLogin.setText(R.string.str_activity_club_dismiss);
				bgImageUrl.setEnabled(true);
			}else if (detailEntities.getRole()==1) {
				editAssociationDetail.setVisibility(View.INVISIBLE);
				btnExitLogin.setText(R.string.str_activity_team_apply_to_quit_teams);
			} else if (detailEntities.getRole()==0) {
				editAssociationDetail.setVisibility(View.INVISIBLE);
				btnExitLogin.setVisibility(View.GONE);btnClearHistory.setVisibility(View.GONE);btnApplyJoinIn.setVisibility(View.VISIBLE);
			}
			// The background is loaded only when a URL is present. The icon is always passed to
			// the loader, with the board display options.
			if (detailEntities.getBg_image_url()!=null) {//显示背景图片
				imageLoader.displayImage(detailEntities.getBg_image_url(), bgImageUrl);}
				imageLoader.displayImage(detailEntities.getImage_url(), imgIcon,YetuApplication.optionsBoard);
				tvAssoName.setText(""+detailEntities.getName());
				tvNickName.setText(detailEntities.getNickname());
				tvCreateTime.setText("" + DataUtils.getTime(detailEntities.getCreate_time()));
				String total_distance = detailEntities.getTotal_distance();
				// The distance arrives as a string in metres. Double.valueOf throws for null or
				// non-numeric text, which would abort the rest of this method.
				String total_Km = formatKm(Double.valueOf(total_distance));
				tvtotalDistance.setText(total_Km+"Km");
				tvAnnouncement.setText(detailEntities.getAnnouncement());
				tvLocation.setText(detailEntities.getProvince()+" "+detailEntities.getCity());
				// The member count shown is the size of the returned member list, so a null list
				// would throw here.
				tvMemberNum.setText(getString(R.string.count_of_people, detailEntities.getMember_list().size()));
				tvLeagueAccount.setText(""+detailEntities.getLeague_account());
				if (detailEntities.getMember_list().size()>6) {
				}else {
					detailEntities.getMember_list().size();
				}
				//拼接介绍
				String concat = getString(R.string.str_activity_association_clubintro2) + detailEntities.getIntroduction();
				SpannableString ss=new SpannableString(concat);
				// Colours characters 0 to 4 of the combined text grey. That covers the start of
				// the resource prefix, or spills into the introduction if the prefix is shorter.
				// setSpan throws if the whole string has fewer than five characters.
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvIntroduction.setText(ss);
				//显示车队得类型
				selectType(detailEntities.getLeague_type());
			};
			@Override
			public void onHttpSuccess(String tjson) {
			};

		};
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.applyJoinIn://申请加入车队
				applyJoinIn();
				break;
			case R.id.bgImageUrl://车队背景图：队长选图更换，否则显示车队的图片
				// Role 2 opens the picker popup, whose camera and album buttons report back to
				// this same listener. Every other role falls through to open the viewer.
				if (detailEntities.getRole()==2) {
					menuWindow = new SelectPicPopupWindow(this, this, null);
					menuWindow.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					break;
				}
 				// The viewer receives a one-item list built from the team's icon URL
 				// (getImage_url), not the background URL.
 				Intent gotoPhotoshow = new Intent(this, ImagePagerActivity.class);//启动图片浏览器
				Bundle photo_detail = new Bundle();
				gotoPhotoshow.putExtra("need_what_type", 1);  
				ArrayList<UserPhotoDataEntity.PhotoData> photo_details = new ArrayList<UserPhotoDataEntity.PhotoData>();
				UserPhotoDataEntity.PhotoData photoData = new UserPhotoDataEntity.PhotoData();
				String image_url = detailEntities.getImage_url();
				photoData.setImage_url(image_url);
				photo_details.add(photoData);
				photo_detail.putSerializable("photo_detail",  photo_details);
				gotoPhotoshow.putExtras(photo_detail);
				// The transition name is "image" followed by the URL, pairing the clicked view
				// with the viewer's shared element.
				ShareActivityUilt.goShareActivity(this, gotoPhotoshow, v, "image"+image_url);
				break;
			case R.id.btn_selectbycamera://车队头图一定要裁剪
				menuWindow.dismiss();
				//拍照后保存图片
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
				Uri mImageCaptureUri;
				//SDK 21及以上用FileProvider
				if (Build.VERSION.SDK_INT>=21) {
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					mImageCaptureUri = FileProvider.getUriForFile(this, "com.renrebex.appliction.fileProvider", tempFile);
				}else {
					mImageCaptureUri = Uri.fromFile(tempFile);
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				// The photo is written to tempFile rather than returned in the result, so the 101
				// branch checks that the file exists instead of reading data.
				startActivityForResult(intent, 101);
				break;
			case R.id.btn_selectbyphoto://车队头图一定要裁剪
				menuWindow.dismiss();
				Intent getAlbum = new Intent(Intent.ACTION_PICK,  MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// The album result comes back under 100 with the chosen image's URI in data.
				startActivityForResult(getAlbum, 100);
				break;
			case R.id.clearHistory://清除集团通信内容
				View inflatex = getLayoutInflater().inflate(R.layout.dialog_of_confirm,null);
				TextView confirmTxtx = (TextView) inflatex.findViewById(R.id.confirmTxt);//确认内容
				confirmTxtx.setText(R.string.str_activity_of_other_main_has_clear_chat);
				dialog.setContentView(inflatex);
				dialog.show();
				try {
					// 查找本地消息是否有该用户的消息
					String userId =  leagueId;
					String myUserId = YetuApplication.getCurrentUserAccount().getUseId();
					QueryBuilder<Message, Integer> query = MyDatabase.getMessageDao().queryBuilder();
					query.orderBy("id", false);
					// The condition selects both directions of the thread: from the team to the
					// current user, and from the current user to the team.
					Where<Message, Integer> where = query.where();
					where.or(where.and(where.eq("messageFrom", userId),where.eq("messageTo", myUserId)), where.and(where.eq("messageTo", userId),where.eq("messageFrom", myUserId)));

					// Rows are deleted right away on the UI thread. The notice dialog only reports
					// the result and has no buttons wired, and a SQLException is just printed.
					List<Message> list = query.query();
					MyDatabase.getMessageDao().delete(list);
					PreparedQuery<User> userQuery = MyDatabase.getUserDao().queryBuilder().where().eq("userId", userId).prepare();
					List<User> list1 = MyDatabase.getUserDao().query(userQuery);
					MyDatabase.getUserDao().delete(list1);

				} catch (SQLException e) {
					e.printStackTrace();
				}
				// A background thread waits one second, then cancels the dialog through
				// runOnUiThread, because the dialog must be touched on the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {

						try {
							Thread.sleep(1000l);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						runOnUiThread(new Runnable() {  
	                        public void run() {  
	                        	dialog.cancel();//隐藏进度对话框  
	                        }

						}); 
					}  
				}).start();
				break;
			case R.id.confirmCancle:
				dialog.cancel();
				break;
			// Confirm sends the same type-15 request whether the user is dismissing or leaving.
			// Result code 666 is set for the caller before the response arrives.
			case R.id.confirmOk:
				dialog.cancel();
				dissolveLeague();
				setResult(666);
				break;
			case R.id.editAssociationDetail://编辑车队相关信息
				if (detailEntities == null) {
					break;
				}
				Intent intent2 = new Intent(this,ActivityUserAssociationDetailEdit.class);
				intent2.putExtra("type", detailEntities.getLeague_type());
				intent2.putExtra("announcement", detailEntities.getAnnouncement());
				intent2.putExtra("introduction", detailEntities.getIntroduction());
				intent2.putExtra("img", detailEntities.getImage_url());
				intent2.putExtra("province", detailEntities.getProvince());
				intent2.putExtra("city", detailEntities.getCity());
				intent2.putExtra("name", detailEntities.getName());
				intent2.putExtra("leagueId", ""+leagueId);
				Bundle bundle=new Bundle();
				bundle.putSerializable("data", detailEntities);
				intent2.putExtras(bundle);
				// Request 556 returns the edited fields. The 556 branch copies them into
				// detailEntities and the views without waiting for a new fetch.
				startActivityForResult(intent2, 556);
				break;
			case R.id.exitLogin:
				if (detailEntities == null) {
					break;
				}
				View inflate = getLayoutInflater().inflate(R.layout.dialog_of_confirm,null);
				TextView confirmTxt = (TextView) inflate.findViewById(R.id.confirmTxt);//确认内容
				// Role 2 sees the dismiss warning; every other role sees the quit warning.
				if (detailEntities.getRole()==2) {
					confirmTxt.setText(R.string.str_activity_club_dismiss_warm);
				}else {
					confirmTxt.setText(R.string.str_activity_club_quit_warm);
				}
				ImageView confirmIcon = (ImageView) inflate.findViewById(R.id.confirmIcon);//确认图标
				confirmIcon.setImageResource(R.drawable.icon_warn);
				// The confirm and cancel buttons route back to onClick through their ids confirmOk
				// and confirmCancle.
				TextView confirmOk = (TextView) inflate.findViewById(R.id.confirmOk);confirmOk.setOnClickListener(this);confirmOk.setVisibility(View.VISIBLE);//确认跳转
				TextView confirmCancle = (TextView) inflate.findViewById(R.id.confirmCancle); confirmCancle.setOnClickListener(this);confirmCancle.setVisibility(View.VISIBLE);//关闭
				dialog.setContentView(inflate);
				dialog.show();
				break;
			default:
				break;
			}
		}
		//解散车队
		private void dissolveLeague() {
			Map<Object, Object> params = new HashMap<Object, Object>();
			params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
			// The type is passed as the integer 15, unlike the string types used by the other
			// requests.
			params.put("type", 15);
			params.put("league_id", leagueId);
			new YetuClient().getAssociationDetail(leaveLeagueListener, params);
		}

		BasicHttpListener  leaveLeagueListener=new BasicHttpListener() {
			public void onSuccess(org.json.JSONObject tjson) {
				try {
					PreparedQuery<User> userQuery = MyDatabase.getUserDao().queryBuilder().where().eq("userId", leagueId).prepare();
					List<User> list1 = MyDatabase.getUserDao().query(userQuery);
					MyDatabase.getUserDao().delete(list1);
					// Message 9 asks FragmentTabTwo to refresh after the local row is removed, when that
					// tab has set its handler.
					if (FragmentTabTwo.handler != null) {
						FragmentTabTwo.handler.sendEmptyMessage(9);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// The tip follows the cached role: dismissed for role 2, quit otherwise. The
				// activity then closes.
				if (detailEntities.getRole()==2) {
					YetuUtils.showCustomTip(R.string.car_team_has_dismiss);
				}else {
					YetuUtils.showCustomTip(R.string.car_team_has_quit);
				}
				finish();
			};
		};

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// The album result is re-encoded as JPEG at quality 100 into tempFile, so the crop
			// screen always reads the same file whatever the source. The result code is not
			// checked, only that data is present.
			if (requestCode == 100 & data != null) {
				// 选择相册图片后裁剪
				String imageAbsolutePath = GetImageUri.getImageAbsolutePath(this, data.getData());

				 Bitmap bitmap;
					Boolean ok =true;

					try{
						// decodeFile returns null for unreadable paths. The following compress
						// then throws, which the catch turns into the "cannot use" tip with no
						// crop.
						bitmap=BitmapFactory.decodeFile(imageAbsolutePath);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						FileOutputStream fos=new FileOutputStream(tempFile);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
						LogT.d("saveBmp is here!");
						LogT.d("saveBmp is ok");
		 
					}catch (Exception e) {
						ok = false;
						e.printStackTrace();
						LogT.d("saveBmp is error");
						YetuUtils.showCustomTip(R.string.selected_picture_can_not_use);
					}

					// bgHeight is 200 dp converted to pixels for the crop screen. For example, on
					// a density-2 screen the conversion gives 400, assuming dip2px multiplies by
					// density.
					if (ok) {
						Intent intent2 = new Intent(this,ClipPictureActivity.class);
						intent2.putExtra("tempFile", ""+tempFile.toString());
						intent2.putExtra("bgHeight", UIHelper.dip2px(this, 200));
						startActivityForResult(intent2, 103);
					}
			}
			// The camera branch depends only on tempFile existing. An earlier album copy left in
			// the same file would also pass this check.
			if (requestCode == 101 & new File(tempFile.toString()).exists()) {
				//拍照后直接剪裁图片
				Intent intent2 = new Intent(this,ClipPictureActivity.class);
				intent2.putExtra("tempFile", ""+tempFile.toString());
				intent2.putExtra("bgHeight", UIHelper.dip2px(this, 200));
				startActivityForResult(intent2, 103);
			}
			// After cropping, the path of tempFile, not its bytes, is handed to the upload request
			// as "image".
			if (103 == requestCode & data != null) {
				setAssociationBg(tempFile.toString());
			}
			if (556==requestCode&data!=null) {
				//修改车队的类型
				int type = data.getIntExtra("type", 0);
				detailEntities.setLeague_type(type);
				selectType(type);
				//修改声明
				String stringExtra = data.getStringExtra("announcement");
				detailEntities.setAnnouncement(stringExtra);
				tvAnnouncement.setText(stringExtra);
				//修改车队介绍
				String stringExtra2 = data.getStringExtra("introduction");
				detailEntities.setIntroduction(stringExtra2);
				String concat = getString(R.string.str_activity_association_clubintro2) + stringExtra2;
				SpannableString ss=new SpannableString(concat);
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvIntroduction.setText(ss);
				//修改省市
				String province = data.getStringExtra("province");
				String city = data.getStringExtra("city");
				detailEntities.setProvince(province);
				detailEntities.setCity(city);
				tvLocation.setText(province+" "+city);
				//修改图标
				String imgPath = data.getStringExtra("img");
				// The icon is replaced only when the edit screen returned an image path.
				if (imgPath !=null) {
					ImageLoader.getInstance().displayImage(imgPath, imgIcon, YetuApplication.optionsBoard);
					detailEntities.setImage_url(imgPath);
				}
				//修改车队名称
				String name = data.getStringExtra("name");
				detailEntities.setName(name);
				tvAssoName.setText(name);
			}
		}
		//设置车队背景图
		private void setAssociationBg(String path) {
			Map<Object, Object> params = new HashMap<Object, Object>();
			params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
			params.put("image", path);
			// Type "17" marks the background update. It is sent through setAssociationBg rather
			// than the shared detail method.
			params.put("type", "17");
			params.put("league_id", leagueId);
			new YetuClient().setAssociationBg(setBglisten, params);
		}

		//背景上传成功后刷新详情
		BasicHttpListener setBglisten=new BasicHttpListener() {

			public void onSuccess(org.json.JSONObject tjson) {
				YetuUtils.showCustomTip(R.string.background_upload_success);
				// A fresh detail request loads the uploaded background instead of the activity
				// showing the local file.
				getAssociationDetail();
			};
			@Override
			public void onHttpSuccess(String tjson) {
			};
		};
		//获取当前时间 生成唯一的图片名称
		public String getPhotoFileName() {  
			Date date = new Date(System.currentTimeMillis());  
			// The name is the literal IMG, an underscore, the date and time to the second, and
			// ".jpg". Instances created within the same second get the same name.
			SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");  
			return dateFormat.format(date) + ".jpg";  
		}
		String formatKm(double distance) {
			String distanceStr;
			DecimalFormat distanceFormat = new DecimalFormat("#########0.00");
			// Metres are divided by 1000 and shown with exactly two decimals and at least one
			// integer digit. For example, 1500 gives "1.50" and 0 gives "0.00".
			distanceStr = distanceFormat.format(distance/1000);
			return distanceStr;
		}
		private void initTakePicData() {
			picName = getPhotoFileName();  
			// 初始化默认的图片存放路径
			if (!Environment.getExternalStorageState().equals(  
					Environment.MEDIA_MOUNTED)) {  
				// With no mounted external storage the user is warned and images go to
				// AppSettings.IMG_FILE_DATA instead.
				YetuUtils.showCustomTip(R.string.can_not_find_sd_card,false);  
				PHOTO_DIR = new File(AppSettings.IMG_FILE_DATA);  
			}  
			// The directory is created only when it is missing. The temporary file itself is not
			// created here; the camera or the album copy writes it.
			if (!PHOTO_DIR.isDirectory()) {
				AppSettings.getInstance().mkdir(PHOTO_DIR.toString());
			}  
			tempFile = new File(PHOTO_DIR, picName); 
		}

		//选择车队类型
		private void selectType(int type) {
			// Shared by setDetial and the edit result, so both show the same label for a given
			// type code.
			switch (type) {
			case 0:
				tvLeagueType.setText(R.string.str_activity_ofmy_riding_cross_country);
				break;
			case 1:
				tvLeagueType.setText(R.string.str_activity_ofmy_riding_outdoor);
				break;
			case 2:
				tvLeagueType.setText(R.string.str_activity_ofmy_fitness);
				break;
			case 3:
				tvLeagueType.setText(R.string.str_activity_ofmy_onfoot);
				break;

			default:
				break;
			}
		}

			//上报申请加入车队
			void applyJoinIn() {
				Map<Object, Object> params = new HashMap<Object, Object>();
				params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
				// Type "16" files the join request. Its listener only shows a one-second notice
				// and does not change the buttons or refetch the detail.
				params.put("type", "16");
				params.put("league_id", leagueId);
				new YetuClient().getAssociationDetail(applyListen, params);
			}
			//申请加入返回
			BasicHttpListener applyListen=new BasicHttpListener() {

				public void onSuccess(org.json.JSONObject tjson) {
					LayoutInflater inflater = getLayoutInflater();
					View inflatex = inflater.inflate(R.layout.dialog_of_confirm,null);
					TextView confirmTxtx = (TextView) inflatex.findViewById(R.id.confirmTxt);//确认内容
					confirmTxtx.setText(R.string.str_activity_ofmy_has_submit_apply);
					dialog.setContentView(inflatex);
					dialog.show();
					//1秒钟释放
					new Thread(new Runnable() {
						@Override
						public void run() {

							try {
								// The same one-second delayed cancel as in clear-history: sleep
								// off the UI thread, then cancel the shared dialog on it.
								Thread.sleep(1000l);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							runOnUiThread(new Runnable() {  
		                        public void run() {  
		                            dialog.cancel();  
		                        }

							}); 
						}  
					}).start();
				};
				@Override
				public void onHttpSuccess(String tjson) {
				};

			};
}
