/*
 * Gathers the fields for a new team (name, area, type, announcement, introduction, icon picture
 * and invited friends), mostly by starting editor screens for a result, then sends them in one
 * create request. Each row click starts a screen with its own request code, and onActivityResult
 * copies the returned value into both a field and its TextView. The icon goes through the camera
 * (101) or gallery (100) into the shared tempFile, then through the clipper (103), and is then
 * shown. The confirm button validates the fields and posts a map through YetuClient; the listener
 * then dismisses the loading dialog and closes the screen.
 */
package com.renrebex.message;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.MsgUserEntity;
import com.renrebex.locus.ClipPictureActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivitySelectLeagueType;
import com.renrebex.ofmy.ActivityUserChangeName;
import com.renrebex.ofmy.ActivityUserDesigMotto;
import com.renrebex.ofmy.ActivityUserSelectProvince;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.FileOpreateUtils;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.SelectPicPopupWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *  Create Team
 */
public class ActivityBuildingLeague extends ModelActivity implements
		View.OnClickListener {
	private LinearLayout llInviteFriend;
	private GridView friendGrid;

	/**
	 * Named from the time once per screen; tempFile is the one file shared by camera capture,
	 * gallery copy, clipper and the submitted image path.
	 */
	private String picName;
	private File tempFile;
	private String name;
	private String introduction;
	private String announcement;
	/**
	 * An empty city and an empty province mean no area was chosen; submit needs at least one of
	 * them non-empty.
	 */
	private String city = "";
	private String province = "";

	/**
	 * Static, so once initTakePicData switches it to the internal data folder, later instances
	 * also start from that folder.
	 */
	private static File PHOTO_DIR = new File(AppSettings.IMG_FILE_SD);
	private SelectPicPopupWindow menuWindow; // Camera PopupWindow

	private ImageView leagueIcon;
	private TextView tvName;
	private TextView tvIntroduction;
	private TextView tvAnnouncement;
	private TextView tvLocation;
	private TextView tvLeagueType;
	/**
	 * Stays 0 until the type picker returns, and 0 is then what gets submitted.
	 */
	private int leagueType;
	private Dialog buildDialog;
	private Button btnConfirm;
	private AdapterAddMemberList mAdapter;

	/**
	 * Invited members; the grid shows one cell per member plus a trailing add cell.
	 */
	ArrayList<MsgUserEntity> frendsList;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_association_detail_edit);
		// tempFile and picName are set before any click can need them, and initData empties the
		// text fields so the trim() checks in onClick never meet null.
		initTakePicData();
		initData();
		initUI();
	}

	private void initData() {
		getIntent();
		frendsList = new ArrayList<MsgUserEntity>();
		name = "";
		introduction = "";
		announcement = "";
		city = "";
		province = "";
	}

	private void initTakePicData() {
		picName = getPhotoFileName();// Photo names
		// Determine whether a storage card
		String state = Environment.getExternalStorageState();
		// Without mounted external storage the picture folder falls back to the app data path.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			YetuUtils.showCustomTip(R.string.can_no_find_sd_card, false);
			PHOTO_DIR = new File(AppSettings.IMG_FILE_DATA);
		}
		
		// Initialize Photos Folder
		if (!PHOTO_DIR.isDirectory()) {
			AppSettings.getInstance().mkdir(PHOTO_DIR.toString());
		}
		System.out.println("ph:"+PHOTO_DIR.toString());
		System.out.println("ph:"+AppSettings.IMG_FILE_DATA);

		// Camera output, gallery copy and clipper all use this same path.
		tempFile = new File(PHOTO_DIR, picName);

	}

	private void initUI() {
		setFirstTitle(TextView.VISIBLE, getString(R.string.cancel));
		setCenterTitle(TextView.VISIBLE,
				getString(R.string.menu_create_teams));
		btnConfirm = getFirstButton(R.color.green, getString(R.string.ok),
				TextView.VISIBLE);



		btnConfirm.setOnClickListener(this);
		leagueIcon = (ImageView) findViewById(R.id.LeagueIcon);

		findViewById(R.id.llLeagueIcon).setOnClickListener(this);

		tvName = (TextView) findViewById(R.id.name);
		findViewById(R.id.llName).setOnClickListener(this);

		tvIntroduction = (TextView) findViewById(R.id.introduction);
		findViewById(R.id.llIntroduction).setOnClickListener(this);

		tvAnnouncement = (TextView) findViewById(R.id.announcement);
		findViewById(R.id.llAnnouncement).setOnClickListener(this);

		tvLeagueType = (TextView) findViewById(R.id.LeagueType);
		findViewById(R.id.llLeagueType).setOnClickListener(this);

		tvLocation = (TextView) findViewById(R.id.location);
		findViewById(R.id.llLocation).setOnClickListener(this);

		friendGrid = (GridView) findViewById(R.id.friendGrid);
		mAdapter = new AdapterAddMemberList();
		friendGrid.setAdapter(mAdapter);
		llInviteFriend=(LinearLayout)findViewById(R.id.llInviteFriend);
		llInviteFriend.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View view) {

		// The camera and gallery button ids come from the popup, which gets this activity as its
		// listener.
		switch (view.getId()) {
		// Shooting selection pictures
		case R.id.btn_selectbycamera:
			// menuWindow exists here because these buttons only appear after the icon row has
			// created the popup.
			menuWindow.dismiss();

			// Taking option
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri photoUri;
			// From Lollipop on, a FileProvider content URI with a write grant lets the camera app
			// write into tempFile; the authority must match the provider the app declares.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				photoUri = FileProvider.getUriForFile(this,
						"com.renrebex.appliction.fileProvider", tempFile);// 生成新的路径
			} else {
				photoUri = Uri.fromFile(tempFile);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			// Handled under requestCode 101 in onActivityResult.
			startActivityForResult(intent, 101);
			break;

		// selection photo
		case R.id.btn_selectbyphoto:
			menuWindow.dismiss();
			// The picked item returns under requestCode 100.
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					100);
			break;

		case R.id.btnInfoOne:
			// Checks run in order (name, area, announcement, introduction, at least one member),
			// and only the first failing one shows a tip; nothing is sent until all pass.
			if (name.trim().equals("")) {
				YetuUtils
						.showCustomTip(R.string.please_input_teams_name);

			} else if(city.trim().equals("")&& province.trim().equals("") ){
					YetuUtils.showCustomTip(R.string.please_input_teams_area);

			}
			else if (announcement.trim().equals("")) {
				YetuUtils.showCustomTip(R.string.please_input_teams_notice);

			} else if (introduction.trim().equals("")) {
				YetuUtils.showCustomTip(R.string.please_input_teams_intro);

			} else if(frendsList.size() == 0){
				YetuUtils.showCustomTip(R.string.please_input_teams_member);

			}else {
				Map<Object, Object> map = new HashMap<Object, Object>();
				map.put("name", name);
				// With only a province, it fills both keys, e.g. province "P" and city "" send
				// city=P and province=P.
				if(city.equals("")){
					map.put("city", province);
					map.put("province", province);
				}else{
					map.put("city", city);
					map.put("province", province);
				}
				map.put("announcement", announcement);
				map.put("introduction", introduction);
				map.put("league_type", leagueType);
				// The tempFile path is sent whether or not a picture was taken or picked.
				map.put("image", tempFile.toString());
				int type = 1;
				map.put("type", type);
				map.put("user_id", YetuApplication.getCurrentUserAccount()
						.getUseId());
				// Member ids are sent as one JSON array string, e.g. two friends give
				// ["id1","id2"].
				String member_ids[] = new String[frendsList.size()];
				for (int i = 0; i < frendsList.size(); i++) {
					member_ids[i] = frendsList.get(i).getUser_id();
				}
				String jsonStr = new Gson().toJson(member_ids);
				map.put("member_list", jsonStr);
				// Shown until the listener dismisses it on success or failure.
				buildDialog = CustomDialog.createLoadingDialog(
						ActivityBuildingLeague.this,
						getString(R.string.create_teams_ing), false);
				buildDialog.show();

				new YetuClient().bulidAssociation(listen, map);
			}

			break;

		// club icon
		case R.id.llLeagueIcon:
			// A new popup is made on every tap on the icon row.
			menuWindow = new SelectPicPopupWindow(ActivityBuildingLeague.this,
					this, getString(R.string.choose_teams_photo));
			// show the popupwindow
			View rootView = getWindow().getDecorView()
					.findViewById(android.R.id.content);
			menuWindow.showAtLocation(rootView,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		// Sporting type selection
		case R.id.llLeagueType:
			// Result returns under requestCode 4 with an int "type" extra.
			Intent rideTypeItnt = new Intent(ActivityBuildingLeague.this,
					ActivitySelectLeagueType.class);
			rideTypeItnt.putExtra("existName", name);
			rideTypeItnt.putExtra("centerTxT", "车队类型");
			startActivityForResult(rideTypeItnt, 4);
			break;
		// team location
		case R.id.llLocation:
			Intent provItnt = new Intent(ActivityBuildingLeague.this,
					ActivityUserSelectProvince.class);
		    // The chosen area returns with resultCode 996, which onActivityResult handles before
		    // looking at requestCode.
		    startActivityForResult(provItnt, 5);


			break;
		// team name
		case R.id.llName:
			Intent nckItnt = new Intent(ActivityBuildingLeague.this,
					ActivityUserChangeName.class);
			nckItnt.putExtra("existName", name);
			nckItnt.putExtra("centerTxT", "车队名称");
			startActivityForResult(nckItnt, 3);
			break;

		// Team Profile
		case R.id.llIntroduction:
			Intent siolItnt = new Intent(ActivityBuildingLeague.this,
					ActivityUserDesigMotto.class);
			// The editor gets at most 50 characters, e.g. a 60-character introduction is passed as
			// its first 50.
			if (introduction.length() > 50) {
				siolItnt.putExtra("existMotto", introduction.substring(0, 50));
			} else {
				siolItnt.putExtra("existMotto", introduction);
			}
			siolItnt.putExtra("centerTxT", "车队简介");
			startActivityForResult(siolItnt, 1);
			break;

		// Announcements
		case R.id.llAnnouncement:
			// Same editor as the introduction, but with the full announcement and requestCode 2.
			Intent motoItnt = new Intent(ActivityBuildingLeague.this,
					ActivityUserDesigMotto.class);
			motoItnt.putExtra("existMotto", announcement);
			motoItnt.putExtra("centerTxT", "车队公告");
			startActivityForResult(motoItnt, 2);
			break;

		}

	}

	// Return to Results
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Keyed on resultCode alone, so the area updates whatever request returned 996.
		if (resultCode == 996) {
			city = intent.getStringExtra("city");
			province = intent.getStringExtra("province");
			tvLocation.setText(province + " " + city);
		}

		// A picture callback results
		if (requestCode == 100
				&& intent != null) {
			// data get the picture path
			Uri uri = intent.getData();
			// The gallery URI is turned into a file path by reading the DATA column of its first
			// row.
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, proj, null, null,
					null);
			// A picked URI without a row or without a file path in the DATA column is passed
			// over; otherwise the picture is copied into tempFile so the clipper and upload always
			// work on the same file.
			String path = null;
			if (cursor != null && cursor.moveToFirst()) {
				// get picture path
				path = cursor.getString(cursor.getColumnIndex(proj[0]));
			}
			System.out.println("Grallery img path:" + path);
			if (cursor != null) {
				cursor.close();
			}
			if (path == null) {
				return;
			}
			// The picture is copied into tempFile, and the clipper gets that path, not the gallery
			// file.
			FileOpreateUtils.copyfile(new File(path), tempFile, true);
			Intent takePicClipItnt = new Intent(ActivityBuildingLeague.this,
					ClipPictureActivity.class);
			takePicClipItnt.putExtra("tempFile",
					tempFile.getAbsolutePath().toString());
			startActivityForResult(takePicClipItnt,
					103);
		} else {
			// The clipper opens only if the camera actually wrote tempFile.
			if ((requestCode == 101 & new File(
					tempFile.toString()).exists())) {
				System.out.println("TAKE_PHOTO_CAMERA img path:"
						+ tempFile.getAbsoluteFile());
				Intent clipTakePicItnt = new Intent(ActivityBuildingLeague.this,
						ClipPictureActivity.class);
				clipTakePicItnt.putExtra("tempFile", tempFile.getAbsoluteFile()
						.toString());
				// Only the camera route also passes picName to the clipper.
				clipTakePicItnt.putExtra("picName", picName);

				startActivityForResult(clipTakePicItnt,
						103);
			}
		}

		// The clipped picture is read back from tempFile and shown as the icon.
		if ((requestCode == 103 & intent != null)) {

			Bitmap photo = BitmapFactory.decodeFile(tempFile.getAbsolutePath()
					.toString());
			leagueIcon.setImageBitmap(photo);

		}

		// Each branch skips a null intent, so an editor closed without data leaves its field
		// unchanged.
		switch (requestCode) {

		case 1:
			if (intent != null) {
				introduction = intent.getStringExtra("userMotto");
				tvIntroduction.setText(introduction);
			}
			break;
		case 2:
			if (intent != null) {
				announcement = intent.getStringExtra("userMotto");
				tvAnnouncement.setText(announcement);
			}
			break;
		case 4:
			if (intent != null) {
				// selectType turns the code into a label, e.g. 2 shows the third label and 7 shows
				// the default one.
				leagueType = intent.getIntExtra("type", 0);
				tvLeagueType.setText(selectType(leagueType));
			}
			break;
		case 3:
			if (intent != null) {
				name = intent.getStringExtra("userName");
				tvName.setText(name);
			}
			break;
		case 110:
			if (intent != null) {
				// New picks are appended to the current list rather than replacing it, then the
				// shared static selection in ActivityAddFriends is emptied.
				ArrayList<MsgUserEntity> userList = (ArrayList<MsgUserEntity>) intent
						.getSerializableExtra("friendsList");
				ArrayList<MsgUserEntity> tempList = userList;
				frendsList.addAll(tempList);
				mAdapter.notifyDataSetChanged();
				if (ActivityAddFriends.frendsListSelect != null) {
					ActivityAddFriends.frendsListSelect.clear();
				}
			}
			break;
		}



	}

	/**
	 * Success and failure both dismiss the dialog and finish, so a failed request also closes the
	 * screen after showing its message.
	 */
	BasicHttpListener listen = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject jsonObject) {

			YetuUtils.showCustomTip(R.string.create_teams_successful);
			buildDialog.dismiss();
			finish();

		}

		@Override
		public void onFailure(int errNum, String errStr) {
			YetuUtils.showCustomTip(errStr);
			buildDialog.dismiss();
			finish();
		}

		@Override
		public void onHttpSuccess(String responString) {

		}
	};

	/** file name by time */
	public String getPhotoFileName() {

		Date date = new Date(System.currentTimeMillis());

		// Gives names of the form IMG_yyyyMMdd_HHmmss.jpg, to the second.
		SimpleDateFormat dateFormat = new SimpleDateFormat(

		"'IMG'_yyyyMMdd_HHmmss");

		return dateFormat.format(date) + ".jpg";

	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("创建车队页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("创建车队页面");
		MobclickAgent.onPause(this);
	}

	/**
	 * 数据显示
	 */
	class AdapterAddMemberList extends BaseAdapter {
		@Override
		public int getCount() {
			if (frendsList != null) {
				// One cell more than the members, e.g. 2 friends give 3 cells and position 2 is
				// the add cell.
				return frendsList.size() + 1;
			} else {

				return 1;
			}

		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new item view is inflated for every position.
			View myView = getLayoutInflater().inflate(
					R.layout.item_league_invite_friend, null);

			ImageView imgRemove = (ImageView) myView
					.findViewById(R.id.imgRemove);
			ImageView imgUserIcon = (ImageView) myView
					.findViewById(R.id.imgUserIcon);

			// The last position is the add cell: no remove mark and the add icon.
			if (position == frendsList.size() ) {
				imgRemove.setVisibility(View.INVISIBLE);
				imgUserIcon.setBackgroundResource(R.drawable.icon_add);

			} else {
				if (frendsList.size() != 0) {

					ImageLoader.getInstance().displayImage(
							frendsList.get(position).getIcon_url(),
							imgUserIcon, YetuApplication.optionsBoard);

				}

			}

			imgUserIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The add cell opens the friend picker with the current list (request 110); a
					// member cell removes that member and redraws the grid.
					if (position == frendsList.size()) {
						// 添加好友
						Intent addfriendsItnt = new Intent(
								ActivityBuildingLeague.this,
								ActivityAddFriends.class);
						addfriendsItnt.putParcelableArrayListExtra(
								"friendsList", frendsList);
						startActivityForResult(addfriendsItnt, 110);

					} else {
						if (frendsList.size() != 0) {
							frendsList.remove(position);
							notifyDataSetChanged();
						}
					}
				}
			});

			return myView;
		}
	}
	/**
	 * Maps codes 0 to 3 to fixed labels, and any other value to the default label.
	 */
	String selectType(int type){
		String leagueType;
		switch (type) {
		case 0:
			leagueType = "越野骑行";
			break;
		case 1:
			leagueType = "室外运动";
			break;
		case 2:
			leagueType = "健身活动";
			break;
		case 3:
			leagueType = "徒步旅行";
			break;
		default:
			leagueType = "未选择";
			break;
		}
		return leagueType;

	}
}
