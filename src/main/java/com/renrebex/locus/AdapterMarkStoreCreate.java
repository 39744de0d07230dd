/*
 * Lists locally stored marks in a ListView and uploads a chosen mark to the server. getView binds
 * each row and shows an upload control only for marks whose create time is not recorded by
 * YetuMarkStoreSpManager and whose image is not an http URL. Tapping the control shows a loading
 * dialog and calls createMarkStore, which records the create time, builds the request and sends it
 * with UpdateMarkStoreListen. The fields mark_id, create_time, route_id and dialog hold the values
 * from the latest createMarkStore call, and the listener reads them when the response arrives to
 * update the database or roll back.
 */
package com.renrebex.locus;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.stmt.PreparedQuery;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.MarkStoreList;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuMarkStoreSpManager;
import com.renrebex.utils.YetuUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterMarkStoreCreate extends BaseAdapter
{
	private Context mContext;
	/**
	 * Replaced by the list passed to the constructor; getCount treats a null list as empty.
	 */
	private List<MarkStoreList> markStoreList = new ArrayList<MarkStoreList>();
	private Dialog dialog;
	/**
	 * Local id, create time and route of the mark last sent by createMarkStore; the response
	 * listener needs them to find the database row and to undo the create-time record.
	 */
	private int mark_id;
	private int create_time;
	private String route_id;

	public AdapterMarkStoreCreate(Context mContext,
			List<MarkStoreList> markStoreList)
	{
		super();
		this.mContext = mContext;
		this.markStoreList = markStoreList;
	}

	@Override
	public int getCount()
	{
		return markStoreList == null ? 0 : markStoreList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View mView, ViewGroup parent)
	{

		// Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag, while
		// a reused row takes its holder from the tag, so every view below must be set again for
		// this position.
		ViewHolder creatViewHolder;
		if (mView == null)
		{
			mView = LayoutInflater.from(mContext).inflate(
					R.layout.item_mark_store, null);
			creatViewHolder = new ViewHolder();
			creatViewHolder.ivIcon = (ImageView) mView
					.findViewById(R.id.imgIcon);
			creatViewHolder.tvAddress = (TextView) mView
					.findViewById(R.id.tvAddress);
			creatViewHolder.tvDataTime = (TextView) mView
					.findViewById(R.id.tvDataTime);
			creatViewHolder.tvPsContext = (TextView) mView
					.findViewById(R.id.tvPsContextInfo);
			creatViewHolder.tvComments = (TextView) mView
					.findViewById(R.id.tvComments);
			mView.setTag(creatViewHolder);
		}
		else
		{
			creatViewHolder = (ViewHolder) mView.getTag();
		}

		creatViewHolder.tvAddress.setText(markStoreList.get(position)
				.getAddress());

		int markCreateTime = markStoreList.get(position).getCreate_time();
		String createTimeStr = DataUtils.getTime(markCreateTime);
		creatViewHolder.tvDataTime.setText(createTimeStr);

		creatViewHolder.tvPsContext.setText(markStoreList.get(position)
				.getRemark());
		// The upload control starts visible; it is set INVISIBLE below where it must stay hidden.
		creatViewHolder.tvComments.setVisibility(View.VISIBLE);
		// A create time found in the manager's list means an upload for this mark was started or
		// has finished, so the control is hidden.
		if (YetuMarkStoreSpManager.checkUpData(markCreateTime + ""))
		{
			creatViewHolder.tvComments.setVisibility(View.INVISIBLE);
		}
		if (markStoreList.get(position).getImage_url().contains("http"))
		{
			creatViewHolder.tvComments.setVisibility(View.INVISIBLE);
			YetuApplication.imageLoader.displayImage(markStoreList.get(position)
					.getImage_url(), creatViewHolder.ivIcon,
					YetuApplication.optionsLocation, YetuApplication
							.getInstance().listener);
		}
		else
		{
			YetuApplication.imageLoader.displayImage("file://"
					+ markStoreList.get(position).getImage_url(),
					creatViewHolder.ivIcon, YetuApplication.optionsLocation,
					YetuApplication.getInstance().listener);
		}
		// The listener captures this row's position, so the upload uses the mark of the row that
		// was tapped.
		creatViewHolder.tvComments.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog = CustomDialog.createLoadingDialog(mContext,
						mContext.getString(R.string.sign_point_uploading),
						false);
				dialog.show();
				createMarkStore(position);
			}
		});
		return mView;
	}

	private void createMarkStore(int position)
	{
		// Request fields: type is fixed at 2, coor_type at 1, and the local mark id is sent with
		// an "ad" prefix, so mark 15 goes out as "ad15".
		HashMap params = new HashMap();

		int markType = 2;
		params.put("type", markType);

		String userID = YetuApplication.getCurrentUserAccount().getUseId();
		params.put("user_id", userID);

		mark_id = markStoreList.get(position).getMark_id();
		params.put("mark_appli_id", "ad" + mark_id);

		int coor_type = 1;
		params.put("coor_type", coor_type);

		params.put("lng", markStoreList.get(position).getLng());

		params.put("lat", markStoreList.get(position).getLat());

		String address = markStoreList.get(position).getAddress();
		params.put("address", address);

		String remark = markStoreList.get(position).getRemark();
		params.put("remark", remark);

		route_id = markStoreList.get(position).getRoute_id();
		params.put("route_id", route_id);

		String image_url = markStoreList.get(position).getImage_url();
		params.put("image", image_url);

		// The create time is recorded before the request is sent, so rows redrawn during the
		// upload already hide the control; onFailure removes it again.
		create_time = markStoreList.get(position).getCreate_time();
		YetuMarkStoreSpManager.getInstance().addToUpdataList(create_time + "");

		YetuClient yetuLogin = new YetuClient();
		yetuLogin.CreateMarkStore(UpdateMarkStoreListen, params);
	}

	BasicHttpListener UpdateMarkStoreListen = new BasicHttpListener()
	{
		@Override
		public void onHttpSuccess(String headers)
		{

		}

		@Override
		public void onSuccess(JSONObject jsonObject)
		{
			// Stays "0" if the response lacks data or mark_id; the database row is then updated
			// with id 0.
			String mark_id = "0";
			try
			{
				JSONObject resultMarkIDObject = jsonObject
						.getJSONObject("data");
				mark_id = resultMarkIDObject.getString("mark_id");
				// Brackets are stripped from the returned id, so "[57]" becomes "57" before it is
				// added to the application's list.
				String addResult = mark_id.replace("[", "").replace("]", "");
				YetuApplication.getInstance().getMarkUpRouteId()
						.addToList(addResult);

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			YetuLog.d("上传完成，返回的mark_id是："
					+ YetuApplication.getInstance().getMarkUpRouteId()
							.getStrArr());
			dialog.dismiss();

			try
			{
				// Looks up by route_id and the local mark id, so only the uploaded mark gets the
				// new id.
				PreparedQuery<MarkStoreList> queryBuilder = MyDatabase
						.getMarkStoreListDao()
						.queryBuilder()
						.where()
						.eq("route_id",
								route_id).and()
						.eq("mark_id", AdapterMarkStoreCreate.this.mark_id)
						.prepare();

				// Only the first matching row is changed; its local mark_id is replaced by the
				// server id.
				List<MarkStoreList> localdatas = MyDatabase
						.getMarkStoreListDao().query(queryBuilder);
				if (localdatas != null && !localdatas.isEmpty())
				{
					MarkStoreList markStore = localdatas.get(0);
					markStore.setMark_id(Integer.valueOf(mark_id.replace("[", "")
							.replace("]", "")));
					MyDatabase.getMarkStoreListDao().update(markStore);
				}
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
			
			notifyDataSetChanged();

			YetuUtils
					.showCustomTip(R.string.signup_point_download_success);
		}

		@Override
		public void onFailure(int code, String error)
		{
			dialog.dismiss();

			// Removing the create time makes getView show the upload control again, so the user
			// can retry.
			YetuMarkStoreSpManager yetuMarkStoreSpManager = YetuMarkStoreSpManager
					.getInstance();
			yetuMarkStoreSpManager
					.removeUpdataID(create_time + "");
			YetuUtils.dialogTip(mContext, mContext.getString(
					R.string.error), error, mContext.getString(R.string.ok));
		}
	};

	/**
	 * Caches the row's views so findViewById runs only when a row is inflated.
	 */
	public static class ViewHolder

	{
		ImageView ivIcon;
		TextView tvAddress;
		TextView tvDataTime;
		TextView tvPsContext;
		TextView tvComments;

	}

}
