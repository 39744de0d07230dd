/*
 * Lets the user attach certificates, each with a picture, to a person form built by the base
 * class, shown as a RecyclerView placed through setAdditionView. Loading fetches every certificate
 * type first and, when editing an existing entity, then its details, whose certificate list is
 * bound into the adapter. Entries move between the adapter's list and a list of still-selectable
 * certificates as rows are added, deleted or retyped. A picture from the camera or gallery is
 * uploaded and its returned key stored on the certificate, and prepareSubmitParam serialises the
 * rows for submission.
 */
package com.renrebex.teamapply;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.Constans;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.event.ActivityModelAddEditRegister;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityCertificateImageDetail;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.GetImageUri;
import com.renrebex.utils.PermissionsUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.CorrectLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAddPerson extends ActivityModelAddEditRegister {
	private RecyclerView rvCertificate;
	private CertificateAdapter mAdapter;
	/**
	 * Every certificate type from the server; the adapter shows an add row only while it holds
	 * fewer entries than this list.
	 */
	private List<EntityReportPerson.CertFiles> sourceEntityList;
	/**
	 * Certificates from sourceEntityList not currently in the adapter; the add button takes index
	 * 0, and deleted or swapped-out entries return to index 0.
	 */
	private List<EntityReportPerson.CertFiles> selectableEntityList;
	/**
	 * Camera output file, kept across activity recreation through the saved-state key tempFilePath
	 * so request 101 can still find the photo.
	 */
	private File tempFile;
	/**
	 * Certificate whose picture is being picked, uploaded or viewed; set when a flow starts and
	 * reset to null when its result, failure or cancel arrives.
	 */
	private EntityReportPerson.CertFiles currentSelectedPictureCert;
	/**
	 * Loading dialog shared by the list, detail and upload requests, dismissed and nulled when a
	 * request finishes.
	 */
	private Dialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera file path written by onSaveInstanceState.
		if (savedInstanceState != null && savedInstanceState.getString("tempFilePath") != null) {
			tempFile = new File(savedInstanceState.getString("tempFilePath"));
		}
		// The adapter must exist before the list request returns, since its callback calls
		// mAdapter.notifyDataSetChanged.
		initAdditionView();
		getCertificateList();
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (tempFile != null) {
			outState.putString("tempFilePath", tempFile.getAbsolutePath());
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes are 100 for a gallery pick, 101 for a camera capture and 102 for the
		// certificate detail screen; on cancel only the camera and detail flows have state to
		// clear.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				// Resolves the picked content Uri to a file path for upload.
				String path = GetImageUri.getImageAbsolutePath(ActivityAddPerson.this, data.getData());
				handleCertPicture(path);
			} else if (requestCode == 101) {
				String path = tempFile.getAbsolutePath();
				handleCertPicture(path);
				tempFile = null;
			} else if (requestCode == 102) {
				handleShowCertImage(data);
				currentSelectedPictureCert = null;
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			if(requestCode == 101) {
				tempFile = null;
			} else if (requestCode == 102) {
				currentSelectedPictureCert = null;
			}
		}
	}

	private void getApplyDetail() {
		// Replaces entity with the server's full record; if parsing fails, bindData still runs
		// with the previous entity.
		new YetuClient().getApplyPersonDetail(entity.getUser_entrant_id(), new BasicHttpListener() {
			@Override public void onSuccess(JSONObject jObj) {
				progressbar.setVisibility(View.GONE);
				mProgressDialog.dismiss();
				mProgressDialog = null;
				JSONObject jsonObject = null;
				try {
					jsonObject = jObj.getJSONObject("data");
					entity = new Gson().fromJson(jsonObject.toString(), EntityReportPerson.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				bindData();
			}

			@Override public void onFailure(int statusCode, String error_msg) {
				super.onFailure(statusCode, error_msg);
				progressbar.setVisibility(View.GONE);
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		});
	}

	 /**
	  * Appends the entity's certificates to the adapter and rebuilds selectableEntityList as the
	  * source entries the adapter does not contain, compared with equals. With no certificates on
	  * the entity both lists stay as they are. Expects sourceEntityList to be loaded; in this
	  * class it is reached from getApplyDetail, which getCertificateList calls only after parsing
	  * the list.
	  */
	 @Override public void bindData() {
		super.bindData();
		 ArrayList <EntityReportPerson.CertFiles> cert_list = entity.getCert_list();
		 if(cert_list != null && cert_list.size() > 0) {
			 if(selectableEntityList == null){
				 selectableEntityList = new ArrayList<>(sourceEntityList.size()); 
			 } else {
				 selectableEntityList.clear();
			 }
			 // Example: source A, B, C and entity list B give adapter rows [B] and selectable [A,
			 // C].
			 mAdapter.infos.addAll(cert_list);
			 for(EntityReportPerson.CertFiles certFiles : sourceEntityList) {
				 if(!mAdapter.infos.contains(certFiles)) {
					 selectableEntityList.add(certFiles);
				 }
			 }
			 mAdapter.notifyDataSetChanged();
		 }
	}

	/**
	 * Fetches every certificate type into sourceEntityList, with all of them selectable at first.
	 * A new form (entity null) ends loading here; an existing one chains to getApplyDetail, which
	 * dismisses the same dialog.
	 */
	private void getCertificateList() {
		mProgressDialog = CustomDialog.createLoadingDialog(ActivityAddPerson.this, null, false);
		new YetuClient().getCertificate(null, new BasicHttpListener() {
			@Override
			public void onSuccess(JSONObject jObj) {
				JSONObject jsonObject;
				try {
					jsonObject = jObj.getJSONObject("data");
					sourceEntityList = new Gson().fromJson(jsonObject.getJSONArray("list").toString(),
							new TypeToken<List<EntityReportPerson.CertFiles>>() {}.getType());
					selectableEntityList = new ArrayList <>(sourceEntityList.size());
					selectableEntityList.addAll(sourceEntityList);
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(entity == null) {
					progressbar.setVisibility(View.GONE);
					mProgressDialog.dismiss();
					mProgressDialog = null;
				} else {
					getApplyDetail();
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				super.onFailure(statusCode, error_msg);
				mProgressDialog.dismiss();
				mProgressDialog = null;
				progressbar.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Builds the certificate list as an extra view for the base form, 10dp below the preceding
	 * content.
	 */
	private void initAdditionView() {
		mAdapter = new CertificateAdapter(mOnCertClickListener);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = UIHelper.dip2px(this, 10);
		rvCertificate = new RecyclerView(this);
		rvCertificate.setLayoutParams(params);
		rvCertificate.setLayoutManager(new CorrectLinearLayoutManager(this));
		rvCertificate.setAdapter(mAdapter);
		rvCertificate.setNestedScrollingEnabled(false);
		setAdditionView(rvCertificate);
	}

	private void deleteCertificate(CertificateViewHolder holder) {
		doDeleteCertificate(holder);
	}

	/**
	 * Removes the row's certificate and puts it back at the front of the selectable list. When
	 * that list has just gone from empty to one entry, the add row reappears at position
	 * infos.size(); e.g. with 3 types all shown, deleting one leaves 2 rows and the add row
	 * returns at position 2.
	 */
	private void doDeleteCertificate(CertificateViewHolder holder) {
		int pos = holder.getAdapterPosition();
		mAdapter.infos.remove(holder.info);
		selectableEntityList.add(0, holder.info);
		mAdapter.notifyItemRemoved(pos);
		if (selectableEntityList.size() == 1){
			mAdapter.notifyItemInserted(mAdapter.infos.size());
		}
	}

	private void showCertImage(CertificateViewHolder holder) {
		currentSelectedPictureCert = holder.info;
		String imagePath = currentSelectedPictureCert.getLocalPath() != null ? "file://" + holder.info.getLocalPath() : holder.info.getFile_url();
		startActivityForResult(ActivityCertificateImageDetail.createIntent(imagePath, holder.info), 102);
	}

	/**
	 * Applies the detail screen's result: extraAction 1 swaps in a new local picture and its key
	 * and drops the remote URLs, 2 clears every picture field, and 0 or a missing extra changes
	 * nothing.
	 */
	private void handleShowCertImage(Intent data) {
		if(currentSelectedPictureCert == null) {
			return;
		}
		int extraAction = data.getIntExtra("extraAction", 0);
		if (extraAction == 0) {
			return;
		}
		if (extraAction == 1) {
			String filePath = data.getStringExtra("extraLocalPath");
			currentSelectedPictureCert.setLocalPath(filePath);
			currentSelectedPictureCert.setFile_url(null);
			currentSelectedPictureCert.setThumb_file_url(null);
			String key = data.getStringExtra("extraKey");
			currentSelectedPictureCert.setKey(key);
		} else if (extraAction == 2) {
			currentSelectedPictureCert.setLocalPath(null);
			currentSelectedPictureCert.setThumb_file_url(null);
			currentSelectedPictureCert.setFile_url(null);
			currentSelectedPictureCert.setKey(null);
		}
		notifyItemChange(currentSelectedPictureCert);
		currentSelectedPictureCert = null;
	}

	/**
	 * Refreshes one row when the certificate is in the adapter; for a null or absent certificate
	 * indexOf gives -1 and the whole list is redrawn.
	 */
	private void notifyItemChange(EntityReportPerson.CertFiles certFiles) {
		int index = mAdapter.infos.indexOf(certFiles);
		if (index == -1) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter.notifyItemChanged(index);
		}
	}

	/**
	 * Creates a new photo file and asks a camera app to write into it. From API 21 the file is
	 * shared as a FileProvider content Uri with write permission granted; older versions pass a
	 * plain file Uri.
	 */
	private void takePhoto() {
		tempFile = new File(AppSettings.IMG_FILE_SD, YetuUtils.generatePhotoFileName());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri;
		if (Build.VERSION.SDK_INT >= 21) {
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			imageUri =  FileProvider.getUriForFile(this, "com.renrebex.appliction.fileProvider", tempFile);
		} else {
			imageUri =  Uri.fromFile(tempFile);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 101);
	}


	private void goPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 100);
	}

	/**
	 * Remembers which certificate the picture is for and offers camera or album. photoType records
	 * the choice so onRequestPermissionsResult can resume it once permissions are granted; any
	 * other selection forgets the certificate.
	 */
	private void selectPicture(CertificateViewHolder holder) {
		currentSelectedPictureCert = holder.info;
		YetuDialog.showListDialog(
				ActivityAddPerson.this,
				new String[] {
						getString(R.string.take_photos), getString(R.string.choose_photos_from_phone_album)},
						new MaterialDialog.ListCallback() {
							@Override
							public void onSelection(MaterialDialog dialog, View itemView,
													int which, CharSequence text) {
								if (which == 0) {
									Constans.photoType = "takeCamera";
									if (PermissionsUtil.isPermissions(ActivityAddPerson.this)) {
										takePhoto();
									} else {
										PermissionsUtil.checkAndRequestPermissions(ActivityAddPerson.this);
									}
								} else if (which == 1) {
									Constans.photoType= "goPhoto";
									if (PermissionsUtil.isPermissions(ActivityAddPerson.this)) {
										goPhoto();
									} else {
										PermissionsUtil.checkAndRequestPermissions(ActivityAddPerson.this);
									}
								} else {
									currentSelectedPictureCert = null;
								}

							}
						});
	}

	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Proceeds only if every result is granted; an empty result array leaves flag true, so the
		// stored action still runs.
		boolean flag = true;
		if (grantResults.length > 0){
			for (int result : grantResults) {
				flag = flag && result == PackageManager.PERMISSION_GRANTED;
			}
		}

		if (flag) {
			if (Constans.photoType.equals("takeCamera")) {
				takePhoto();
			} else if (Constans.photoType.equals("goPhoto")) {
				goPhoto();
			}
		} else {
			YetuUtils.tipNoPermission(ActivityAddPerson.this, R.string.photo_permission);
		}
	}

	/**
	 * Shows the picture locally at once, then uploads it; the upload listener stores the returned
	 * key or, on failure, removes the local path again. Clearing isChangePic makes checkChange
	 * return false.
	 */
	private void handleCertPicture(String selectedImage) {
		mProgressDialog = CustomDialog.createLoadingDialog(ActivityAddPerson.this, getString(R.string.upload_cert_photo_now), false);
		mProgressDialog.show();
		if(currentSelectedPictureCert != null) {
			currentSelectedPictureCert.setLocalPath(selectedImage);
		}
		notifyItemChange(currentSelectedPictureCert);
		new YetuClient().uploadCertToQiNiu(uploadFileToQiNiuListener, selectedImage, 307200);
		isChangePic = false;
	}
	/**
	 * Completes the upload started by handleCertPicture for currentSelectedPictureCert, then
	 * forgets that certificate.
	 */
	IHttpListener uploadFileToQiNiuListener = new IHttpListener() {

		@Override
		public void onHttpSuccess(JSONObject jObj) {
			mProgressDialog.dismiss();
			// A null response goes through the failure path, so the local path is rolled back.
			if (jObj == null) {
				onHttpFailure(-1, "上传失败");
				return;
			}
			try {
				String key = jObj.get("key").toString();
				if (currentSelectedPictureCert != null) {
					currentSelectedPictureCert.setKey(key);
				}
				currentSelectedPictureCert = null;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onHttpSuccess(String urlStr) {

		}

		@Override
		public void onHttpFailure(int statusCode, Throwable errorResponse) {
			// Reduces the Throwable to its message and reuses the String failure path.
			onHttpFailure(statusCode, errorResponse.getMessage());
		}



		@Override
		public void onProgress(long bytesWritten, long totalSize) {
		}

		@Override
		public void onHttpFailure(int statusCode, String error_msg) {

			mProgressDialog.dismiss();
			// The tip names the error when the network is up and shows a generic no-network
			// message otherwise.
			if(YetuUtils.networkAvailable())
				YetuUtils.showCustomTip(getString(R.string.publish_notice_faild) + error_msg);
			else
				YetuUtils.showCustomTip(R.string.network_invalid);

			// Without its local path the row falls back to its remote picture, or to the
			// no-picture hint if it has none.
			if (currentSelectedPictureCert != null) {
				currentSelectedPictureCert.setLocalPath(null);
			}
			notifyItemChange(currentSelectedPictureCert);
			currentSelectedPictureCert = null;
		}

	};

	/**
	 * Lets the user swap the row's certificate type for a selectable one while keeping the row's
	 * picture. The chosen entry takes the old one's index in infos, the old entry goes to the
	 * front of the selectable list with its picture fields cleared, and only the name text is
	 * updated, with no adapter notification. Example: row B with selectable [A, C], choosing C
	 * gives row C and selectable [B, A].
	 */
	private void selectCertificate(CertificateViewHolder holder) {
		if(selectableEntityList == null || selectableEntityList.size() == 0) {
			return;
		}
		YetuDialog.showListDialog(this, selectableEntityList, new MaterialDialog.ListCallback() {
			@Override public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
				EntityReportPerson.CertFiles old = holder.info;
				int index = mAdapter.infos.indexOf(holder.info);
				mAdapter.infos.remove(index);
				holder.info = selectableEntityList.get(which);
				selectableEntityList.remove(which);
				selectableEntityList.add(0, old);
				mAdapter.infos.add(index, holder.info);
				// move the attached picture over to the newly chosen certificate
				holder.info.setKey(old.getKey());
				holder.info.setFile_url(old.getFile_url());
				holder.info.setThumb_file_url(old.getThumb_file_url());
				holder.info.setLocalPath(old.getLocalPath());
				old.setKey(null);
				old.setFile_url(null);
				old.setThumb_file_url(null);
				old.setLocalPath(null);
				holder.tvCerName.setText(holder.info.getName());
			}
		});
	}

	/**
	 * Routes row clicks by view id; any other clicked view, such as the row itself, opens picture
	 * selection.
	 */
	private CertificateOnClickListener mOnCertClickListener = new CertificateOnClickListener() {
		@Override
		public void onClick(View v, CertificateViewHolder holder) {
			hideKeyBoard();
			switch (v.getId()){
				case R.id.btn_add:
					// Moves the first selectable certificate into the list; the new row takes the
					// add row's position and pushes it down, and when nothing selectable remains
					// the add row, now at index infos.size(), is removed.
					if(selectableEntityList.size() > 0) {
						mAdapter.infos.add(selectableEntityList.get(0));
						selectableEntityList.remove(0);
						mAdapter.notifyItemInserted(mAdapter.infos.size() - 1);
						if(selectableEntityList.size() == 0){
							mAdapter.notifyItemRemoved(mAdapter.infos.size());
						}
					}
					break;
				case R.id.btn_delete:
					deleteCertificate(holder);
					break;
				case R.id.imgCer :
					showCertImage(holder);
					break;
				case R.id.tvCerName :
					selectCertificate(holder);
					break;
				default:
					selectPicture(holder);
					break;
			}
		}
	};

	private interface CertificateOnClickListener {
		void onClick(View v, CertificateViewHolder holder);
	}

	/**
	 * One holder type serves both layouts: the add layout is recognised by having btn_add,
	 * otherwise the row views are looked up and wired. listener is assigned by the adapter after
	 * construction, and onClick forwards the clicked view together with this holder.
	 */
	private class CertificateViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener {
		CertificateOnClickListener listener;
		TextView tvCerName;
		ImageView imgCer;
		ImageButton btnDelete;
		View tvCerNameTip;
		TextView btnAdd;
		EntityReportPerson.CertFiles info;
		public CertificateViewHolder(View itemView) {
			super(itemView);
			btnAdd = (TextView) itemView.findViewById(R.id.btn_add);
			if (btnAdd != null) {
				btnAdd.setOnClickListener(this);
				Drawable drawable = ActivityAddPerson.this.getResources().getDrawable(R.drawable.icon_addgroup_signup);
				// Sizes the add icon to 16dp square, since setCompoundDrawables draws with the
				// bounds already set on the drawable.
				drawable.setBounds(0, 0, UIHelper.dip2px(ActivityAddPerson.this, 16), UIHelper.dip2px(ActivityAddPerson.this, 16));
				btnAdd.setCompoundDrawables(drawable, null, null, null);
			} else {
				btnDelete = (ImageButton) itemView.findViewById(R.id.btn_delete);
				tvCerName = (TextView) itemView.findViewById(R.id.tvCerName);
				imgCer = (ImageView) itemView.findViewById(R.id.imgCer);
				tvCerNameTip = itemView.findViewById(R.id.tvCerNameTip);
				btnDelete.setOnClickListener(this);
				tvCerName.setOnClickListener(this);
				imgCer.setOnClickListener(this);
				itemView.setOnClickListener(this);
			}
		}

		@Override public void onClick(View v) {
			if(listener != null) {
				listener.onClick(v, this);
			}
		}
	}
	/**
	 * Shows infos plus, while not every source certificate is listed, a trailing add row at
	 * position infos.size() with view type 1.
	 */
	private class CertificateAdapter extends RecyclerView.Adapter<CertificateViewHolder> {
		private ImageSize certImageSize ;
		public ArrayList<EntityReportPerson.CertFiles> infos = new ArrayList<>();

		private CertificateOnClickListener onClickListener;

		public CertificateAdapter(CertificateOnClickListener onClickListener) {
			this.onClickListener = onClickListener;
			// Images are requested at 30dp square.
			int size = UIHelper.dip2px(getApplicationContext(), 30);
			certImageSize = new ImageSize(size, size);
		}

		@Override
		public int getItemViewType(int position) {
			if (position == infos.size()) {
				return 1;
			}
			return 0 ;
		}

		@Override
		public CertificateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			CertificateViewHolder holder;
			if (viewType == 0) {
				holder = new CertificateViewHolder(getLayoutInflater().inflate(R.layout.item_my_register_person, parent, false));
			} else {
				holder = new CertificateViewHolder(getLayoutInflater().inflate(R.layout.item_my_register_person_add, parent, false));
			}
			holder.listener = onClickListener;
			return holder;
		}

		@Override
		public void onBindViewHolder(CertificateViewHolder holder, int position) {
			// The add row has no data to bind.
			if (position == infos.size()) {
				return;
			}
			EntityReportPerson.CertFiles info = infos.get(position);
			holder.info = info;
			// A null entry only shows the placeholder name.
			if(info == null) {
				holder.tvCerName.setText(R.string.certificate_name);
				return;
			}
			if (info.getName().length() > 6) {
				holder.tvCerName.setText(info.getName());
			} else {
				holder.tvCerName.setText(info.getName());
			}

			// With no local path or URL the hint replaces the image.
			if(info.getLocalPath() == null && info.getThumb_file_url() == null && info.getFile_url() == null) {
				holder.tvCerNameTip.setVisibility(View.VISIBLE);
				holder.imgCer.setVisibility(View.GONE);
			} else {
				holder.tvCerNameTip.setVisibility(View.GONE);
				holder.imgCer.setVisibility(View.VISIBLE);
				// tag_path holds the path last loaded into this ImageView; the image is reloaded
				// only when that path matches neither the local path nor, when there is no local
				// path, the thumbnail or file URL, so rebinding an unchanged row does not reload
				// it.
				String path = (String) holder.imgCer.getTag(R.id.tag_path);
				if(path != null) {
					if(!path.equals(info.getLocalPath()) &&
							!(info.getLocalPath() == null && (path.equals(info.getThumb_file_url()) || path.equals(info.getFile_url())))) {
						loadCertImage(holder, info);
					}
				} else{
					loadCertImage(holder, info);
				}
			}

		}

		/**
		 * Returns 0 until the certificate types have loaded. Example: 3 types and 1 row give 2
		 * items, the last being the add row; with 3 rows the count is 3 and no add row shows.
		 */
		@Override
		public int getItemCount() {
			if(sourceEntityList == null) {
				return 0;
			}
			if(infos.size() < sourceEntityList.size()) {
				return infos.size() + 1;
			}
			return infos.size();
		}

		private void loadCertImage(CertificateViewHolder holder, EntityReportPerson.CertFiles info ) {
			if(info.getLocalPath() != null) {
				holder.imgCer.setTag(R.id.tag_path, info.getLocalPath());
				ImageLoader.getInstance().displayImage("file://"+ info.getLocalPath(), holder.imgCer, certImageSize);
			} else {
				holder.imgCer.setTag(R.id.tag_path, info.getThumb_file_url());
				ImageLoader.getInstance().displayImage(info.getThumb_file_url(), holder.imgCer, certImageSize);
			}
		}
	}

	@Override
	public boolean checkInfo() {
		if(super.checkInfo()) return true;
		return false;
	}

	@Override
	protected Map<Object, Object> prepareSubmitParam() {
		// Adds cert_files, a JSON array built by hand from each non-null row, unless the list is
		// empty or fromTabFive is set. file_url carries the upload key, falling back to the
		// existing file URL and then to an empty string. Example: cert_id 3 with key k1 and
		// cert_id 5 with nothing give [{"cert_id": 3,"file_url": "k1"},{"cert_id": 5,"file_url":
		// ""}].
		Map<Object, Object> params = super.prepareSubmitParam();
		if(mAdapter.infos.size() > 0 && !fromTabFive) {
			StringBuilder sb = new StringBuilder();
			sb.append('[');
			for (int i = 0; i < mAdapter.infos.size(); i++) {
				EntityReportPerson.CertFiles info = mAdapter.infos.get(i);
				if(info == null) {
					continue;
				}
				String key = info.getKey();
				if(key == null && info.getFile_url() != null) {
					key = info.getFile_url();
				} else {
					if (key == null) {
						key = "";
					}
				}
				sb.append(
						String.format("{\"cert_id\": %1$s," +
								"\"file_url\": \"%2$s\"},", info.getCert_id(), key)
				);
			}
			// Removes the comma after the last object before closing the array.
			sb.deleteCharAt(sb.length() - 1);
			sb.append(']');
			params.put("cert_files", sb.toString());
		}
		return params;
	}

	/**
	 * Consults the base class only while isChangePic is true; otherwise reports no change.
	 */
	@Override public boolean checkChange() {
		return isChangePic ? super.checkChange() : isChangePic;
	}
}
