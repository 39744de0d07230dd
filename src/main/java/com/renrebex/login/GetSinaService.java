package com.renrebex.login;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.stmt.PreparedQuery;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.PersonSina;
import com.renrebex.entity.RuteHistory;
import com.renrebex.locus.DBHelper;
import com.renrebex.locus.TrackInfos;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSinaService extends Service implements PlatformActionListener{
	private List<TrackInfos.RuteStoreImformation>route_info;
	private TrackInfos.RuteStoreImformation route_info_last;
	private TrackInfos.Summary summary;
	public static RuteHistory ruteHistory;
	public static List<RuteHistory> ruteHistoryListAll = new ArrayList<RuteHistory>();
	public static List<RuteHistory> ruteHistoryListLocal = new ArrayList<RuteHistory>();
	private static int needSnycCount =0;
	private static int loadingCount =0;
	private SinaWeibo weibo;
	private Context context;
	private PersonSina personSina;
	private ArrayList<PersonSina> personSinaList = new ArrayList<PersonSina>();
	private int index = 0;
	private final int readWeiboFriendCount = 200;
	private DBHelper db;
	private int routeUpdateIndex =0;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		context = this;
		db = new DBHelper(context);
		weibo = new SinaWeibo(context);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Friend paging starts here and runs independently of the route sync below; results arrive
		// asynchronously through onComplete.
		getSinaFriends();
		try {
			ruteHistoryListAll.clear();
			ruteHistoryListLocal.clear();
			strLocalRoutIdAppliList.clear();
			strServerRoutIdList.clear();
			needDownHistoryLists.clear();
			needUpdateHistoryLists.clear();
			// These assignments replace the lists cleared above with the deserialized extras, so
			// the clears only matter if an extra is missing; a missing extra leaves the field
			// null, and any exception here is swallowed and leaves later fields at their previous
			// values.
			ruteHistoryListAll = (List<RuteHistory>) intent.getSerializableExtra("ruteHistoryList");
			ruteHistoryListLocal = (List<RuteHistory>) intent.getSerializableExtra("ruteHistoryListLocal") ;
			fromWhere = intent.getExtras().getString("fromWhere");
		} catch (Exception e) {
		}
		// Builds the distinct local route ids in list order; a duplicate route_id in the local
		// list is added only once, so this list can be shorter than ruteHistoryListLocal.
		if (null != ruteHistoryListLocal){
			for (RuteHistory ruteHistory: ruteHistoryListLocal) {
				if (!strLocalRoutIdAppliList.contains(ruteHistory.getRoute_id())){
					strLocalRoutIdAppliList.add(ruteHistory.getRoute_id());
				}
			}
		}
		sendSnycLoading(SNYC_START,0,0);
		getRuteStore();
		return START_NOT_STICKY;
	}
	/**
	 * Requests one page of up to readWeiboFriendCount friends using index as the cursor, then
	 * advances index; nothing is requested when the client is not valid, so the list returned is
	 * whatever has been collected so far.
	 */
	public ArrayList<PersonSina> getSinaFriends(){
		weibo.setPlatformActionListener(this);
		if (weibo.isClientValid()) {
			weibo.listFriend(readWeiboFriendCount, index, null);
			index ++;
		}
		return personSinaList;
	}
	@Override
	public void onCancel(Platform platform, int action) {
	}
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// 2：好友列表回调
		if (action == 2) {
			List list = (List) res
					.get("users");
			// Each user map must carry avatar_hd, id and name; a missing key throws on toString
			// and stops this callback.
			for (int i = 0; i < list.size(); i++) {
				personSina = new PersonSina();
				HashMap userMap = (HashMap) list.get(i);
				personSina.setAvatar_hd(userMap.get("avatar_hd").toString());
				personSina.setTel(userMap.get("id").toString());
				personSina.setName(userMap.get("name").toString());
				personSinaList.add(personSina);
			}
			// A non-empty page triggers the next page request, and an empty page ends paging and
			// starts the upload thread, so one extra request is always made after the last full
			// page.
			if (list.size() >= 1) {
				YetuLog.i("新浪好友获取" + index + "次，每次" + readWeiboFriendCount + "个");
				getSinaFriends();
			}else {
				YetuLog.i("新浪好友获取完毕开始上传");
				new NewThread().start();
			}
		}
	}
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		if ( action == 2) {
			YetuLog.i("新浪获取好友listfriend失败" + t.getMessage());
		}
	}
	@SuppressLint("HandlerLeak")
	private class NewThread extends Thread {
		@SuppressWarnings("all")
		public void run() {
			// The looper must be prepared before the Handler is built, because a Handler binds to
			// the current thread's looper.
			Looper.prepare();
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 2:
						break;
					default:
						break;
					}
				}
			};

			SharedPreferences preferences = context
					.getSharedPreferences("sina", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			
			long lastTime = preferences.getLong("lastTimeUpdateSina", 0l);
	
			// Uploads at most once per seven days, 7*24*60*60*1000 = 604,800,000 ms, unless a
			// listener is registered, which forces an upload every time.
			if (lastTime == 0 
					|| System.currentTimeMillis() - lastTime > 7* 24* 60 * 60 * 1000l
					|| iUpdateListener!=null) {
					if (personSinaList.size() > 0) {
						HashMap<Object, Object> map = new HashMap<Object, Object>();
						map.put("user_id", YetuApplication.getCurrentUserAccount()
								.getUseId());
						map.put("type", 19);
						map.put("ads_type", "2");
						map.put("member_list", new Gson().toJson(personSinaList));
						new YetuClient().updateFrindFromSina(updateSinaListen, map);
					}
				// The timestamp is saved even when the friend list is empty and nothing was sent,
				// so the next attempt waits another seven days.
				editor.putLong("lastTimeUpdateSina", System.currentTimeMillis());
				editor.commit();
				// Looper.loop only runs inside the branch; it keeps this thread alive to host the
				// handler and does not return on its own.
				Looper.loop();
			}
		}
				
	}
	private BasicHttpListener updateSinaListen = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject message) {
			YetuLog.d("上传新浪好友成功");
			// The listener is told the work is done on both success and failure, so it cannot tell
			// the two apart.
			if (iUpdateListener!=null) {
				iUpdateListener.onFinishDone();
			}
		}
		@Override
		public void onHttpSuccess(String message) {
		}
		@Override
		public void onFailure(int code, String msg) {
			YetuLog.e("上传新浪好友失败");
			if (iUpdateListener!=null) {
				iUpdateListener.onFinishDone();
			}
		}
	};
	private static IUpdateListener iUpdateListener;

	public IUpdateListener getiUpdateListener() {
		return iUpdateListener;
	}
	
	public void setiUpdateListener (IUpdateListener listener) {
		iUpdateListener = listener;
	}
	
	public interface IUpdateListener {
		public void onFinishDone();
	}

	private int updateIndex = 0;
	private List<RuteHistory> needDownHistoryLists = new ArrayList<RuteHistory>();
	private List<RuteHistory> needUpdateHistoryLists = new ArrayList<RuteHistory>();
	private List<String> strLocalRoutIdAppliList = new ArrayList<String>();
	private List<String> strServerRoutIdList = new ArrayList<String>();
	private String route_icon ="";
	private String fromWhere ="";
	private String updatedNewLocalId ="";

	/**
	 * 获取本地生成的路线ID
	 */
	private List<String> getLocalRoutId(){
		List<String > strList = new ArrayList<>();
		try {
			/**本地路线根据时间排序,最新路线在最前面**/
			List<RuteHistory> list = MyDatabase.getRuteHistoryDao().queryBuilder().orderBy("route_start_time", false).query();
			for (RuteHistory ruteHistory: list) {
				if(!strList.contains(ruteHistory.getRoute_id())) {
					strList.add(ruteHistory.getRoute_id());
				}
			}
		} catch (SQLException e) {
			YetuLog.e(e);
		}
		return strList;
	}
	private List<String> getServerRoutId(List<RuteHistory> list ){
		List<String > strList = new ArrayList<>();
		for (RuteHistory ruteHistory: list) {
			if(!strList.contains(ruteHistory.getRoute_id())) {
				strList.add(ruteHistory.getRoute_id());
			}
		}
		return strList;
	}
	/**
	 * 判断远程(服务器)的路线记录是否已经同步到本地
	 * */
	public static boolean isUpdateAlready(Context context, RuteHistory ruteHistory){
		String strCurID = ruteHistory.getRoute_id();
		String updatedString = AppSettings.getInstance().getString(context, "ROUTE_LIST_UPDATE_ALREADY");
		if(TextUtils.isEmpty(updatedString)) {
			return false;
		} else {
			return updatedString.contains(strCurID);
		}
	}
	private BasicHttpListener downLoadRuteStoreListen = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject message) {
			String datas = "";
			try {
				JSONObject jsonObject = message.getJSONObject("data");
				route_icon = jsonObject.getString("route_icon");
				datas = message.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			GetRouteDetailAsyncTask getRuteDetailAsyncTask = new GetRouteDetailAsyncTask();
			getRuteDetailAsyncTask.execute(datas);
		}

		@Override
		public void onHttpSuccess(String message) {

		}

		@Override
		public void onFailure(int code, String msg) {
			loadingCount++;
			sendSnycLoading(SNYC_COMPLETE, 0, 0);

		}
	};
	private BasicHttpListener upRouteListen = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject message) {
			String id = "";
			try {
				JSONObject jsonObject =
						message.getJSONObject("data");
				id = jsonObject.getString("route_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			updateRouteDetailAsyncTask updatetask = new updateRouteDetailAsyncTask();
			updatetask.execute(id);
		}
		@Override
		public void onHttpSuccess(String message) {

		}

		@Override
		public void onFailure(int code, String msg) {
			sendSnycLoading(SNYC_UPDATING, needSnycCount, loadingCount++);
			YetuLog.d("路线上传失败");
		}
	};
	/**
	 * 远程路线记录下载处理完成
	 * */
	public class GetRouteDetailAsyncTask extends AsyncTask<String, Integer, String> {
		@Override protected void onPreExecute() {
		}

		@Override protected String doInBackground(String... data) {
			String jsonData = data[0];
			// 将json 转为JavaBean
			RuteHistory ruteHistory = new Gson().fromJson(jsonData,RuteHistory.class);
			ruteHistory.setRoute_image_url(route_icon);
			return "";

		}

		@Override protected void onPostExecute(String result) {
			loadingCount ++;
			sendSnycLoading(SNYC_UPDATING, needSnycCount, loadingCount);

		}
	}
	/**
	 * 下载远程(服务器)路线详情到本地
	 * */
	private synchronized void downLoadRoute(int i){
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", "0");
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("route_id", needDownHistoryLists.get(i).getRoute_id());/**路线ID**/
		new YetuClient().downLoadRouteDetail(downLoadRuteStoreListen, map);
	}
	/**
	 * 上传路线记录到服务器
	 * */
	protected synchronized void upHistoryData() {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		summary = db.querySummary(Long.valueOf(ruteHistory.getRoute_id()));/**更新summary */
		route_info = db.queryRuteStore(Long.valueOf(ruteHistory.getRoute_id()));/**更新点集合 */
		map.put("type", "2");
		map.put("user_id",  YetuApplication.getCurrentUserAccount().getUseId());
		map.put("route_appli_id", ruteHistory.getRoute_id());/**路线ID**/
		map.put("route_icon",ruteHistory.getRoute_image_url());
		map.put("title", ruteHistory.getTitle().replace(" ", ""));
		map.put("movement_type", ruteHistory.getMovement_type());
		map.put("coor_type", "1");
	    map.put("route_time",ruteHistory.getRoute_time());/**路线时间**/
	    map.put("route_start_city", ruteHistory.getRoute_start_city());/**起点地址城市**/
	    map.put("route_start_address", ruteHistory.getRoute_start_address());
	    map.put("route_start_lng", ruteHistory.getRoute_start_lng());
	    map.put("route_start_lat", ruteHistory.getRoute_start_lat());
	    map.put("route_end_city", ruteHistory.getRoute_end_city());
	    map.put("route_end_lng", ruteHistory.getRoute_end_lng());
	    map.put("route_end_lat",ruteHistory.getRoute_end_lat());
	    map.put("route_end_address", ruteHistory.getRoute_end_address());
	    map.put("route_distance", ruteHistory.getRoute_distance());
	    map.put("route_remark", ruteHistory.getRoute_remark());
	    map.put("route_info", new Gson().toJson(route_info));
		map.put("average_speed", ruteHistory.getAverage_speed());
		map.put("max_speed", ruteHistory.getMax_speed());
		map.put("highest_altude", ruteHistory.getHighest_altude());
		map.put("calorie", ruteHistory.getCalorie());
		map.put("pause_time", ruteHistory.getPause_time());
		map.put("route_start_time", ruteHistory.getRoute_start_time());
	    map.put("weather", ruteHistory.getWeather());
	    map.put("source_type", ruteHistory.getSource_type());
		new YetuClient().upRouteHistory(upRouteListen, map);
	}
	/**
	 * 上传路线到远程服务器成功(生成route_id)
	 * */
	public class updateRouteDetailAsyncTask extends AsyncTask<String, Integer, String> {
		private String hasUpdateLocus;
		@Override protected void onPreExecute() {
		}

		/**
		 * Moves the local route to the server-assigned id: each matching row is re-created under
		 * the new id and the old row deleted, and the bracketed id in the synced-ids setting is
		 * swapped from old to new.
		 */
		@Override protected String doInBackground(String... data) {
			AppSettings appSettings = AppSettings.getInstance();
			String strCurLocalID = ruteHistory.getRoute_id();
			String strCurNewID = data[0];
			try {
				try {
					PreparedQuery<RuteHistory> preparedQuery = MyDatabase.getRuteHistoryDao().queryBuilder().where().eq("route_id", strCurLocalID).prepare();
					List<RuteHistory> ruteHistoryList = MyDatabase.getRuteHistoryDao().query(preparedQuery);
					for (RuteHistory ruteHistory1 : ruteHistoryList) {
						ruteHistory1.setRoute_id(strCurNewID);
						MyDatabase.getRuteHistoryDao().create(ruteHistory1);
						MyDatabase.getRuteHistoryDao().delete(ruteHistory);
						// 缓存新的已经同步过的route_id
						hasUpdateLocus = appSettings.getString(context, "ROUTE_LIST_UPDATE_ALREADY");
						// Uses ruteHistory, whose id is still the local one at this point, so the
						// old bracketed entry is the one removed.
						hasUpdateLocus = hasUpdateLocus.replace("[" + ruteHistory.getRoute_id() + "]", "");
						hasUpdateLocus = hasUpdateLocus.concat("[" + ruteHistory1.getRoute_id() + "]");
						appSettings.putString(context, "ROUTE_LIST_UPDATE_ALREADY", hasUpdateLocus);
					}
				} catch (SQLException e) {
					YetuLog.e(e.toString());e.printStackTrace();
				}
				//更新对应表的数据
				db.updateSummary(strCurLocalID, strCurNewID, summary);
				db.updateRuteStoreId(strCurLocalID, strCurNewID);
				db.updatePntId(strCurLocalID, strCurNewID);
				// routeUpdateIndex must have been set by the list callback to point at this route
				// in ruteHistoryListAll, or get may throw or update the wrong entry; any failure
				// here is only logged.
				ruteHistoryListAll.get(routeUpdateIndex).setRoute_id(ruteHistory.getRoute_id());
			} catch (Exception e) {
				YetuLog.e(e.toString());e.printStackTrace();
			}
			updatedNewLocalId = strCurNewID;
			return updatedNewLocalId;

		}

		@Override protected void onPostExecute(String result) {
			// Appends the new id again, so after a successful loop above the setting holds it
			// twice.
			AppSettings.getInstance().addString(context, "ROUTE_LIST_UPDATE_ALREADY", "["+result+"]");
			loadingCount ++;
			sendSnycLoading(SNYC_UPDATING, needSnycCount,loadingCount);
		}
	}
	private final String SNYC_COMPLETE = "SNYC_COMPLETE";
	private final String SNYC_UPDATING ="SNYC_UPDATING";
	private final String SNYC_NOTHING ="SNYC_NOTHING";
	private final String SNYC_START ="SNYC_START";
	private final String SNYC_FAILURE ="SNYC_FAILURE";

	/**
	 * 发送同步进度广播
	 * */
	private void sendSnycLoading(String snycLoading,int tatolCount,int comleteCount) {
		Intent intent = new Intent();
		intent.setAction(SNYC_COMPLETE);
		intent.putExtra("action", snycLoading);
		intent.putExtra("tatolCount", tatolCount);
		intent.putExtra("completeCount", comleteCount);
		sendBroadcast(intent);
	}
	/**
	 * 获取服务器路线列表
	 * */
	private void getRuteStore() {
		HashMap<Object, Object> mHashMap = new HashMap<Object, Object>();
		mHashMap.put("type", "4");
		mHashMap.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		mHashMap.put("page_num", 1);
		// One page of 10000 is requested so the whole server list arrives in a single call; routes
		// past that count are not fetched.
		mHashMap.put("page_size", "10000");
		new YetuClient().getRuteStoreList(downLoadRuteStoreListListen, mHashMap);
	}
	/**
	 * 远程服务器路线记录列表
	 * */
	private BasicHttpListener downLoadRuteStoreListListen = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject message) {
			String data_list = "";
			try {
				data_list = message.getString("data");
			} catch (JSONException e) {
				YetuLog.e(e);
			}
			List<RuteHistory> ruteHistories = new ArrayList<RuteHistory>();
			// When "data" cannot be read, data_list stays empty and Gson returns null for it, so
			// the size check below throws.
			ruteHistories = new Gson().fromJson(data_list,new TypeToken<List<RuteHistory>>() {}.getType());
			strServerRoutIdList = getServerRoutId(ruteHistories);
			if (ruteHistories.size() == 0) {
				sendSnycLoading(SNYC_COMPLETE, 0, 0);
				for (int i=0;i<strLocalRoutIdAppliList.size();i++){
						if (!strServerRoutIdList.contains(ruteHistoryListLocal.get(i).getRoute_id().trim())){
							if (!needUpdateHistoryLists.contains(ruteHistoryListLocal.get(i))){
							}
						}
				}
			}
			// With nothing queued for download, every server route whose id is not yet in the
			// synced-ids setting is stored locally and recorded in brackets.
			if (needDownHistoryLists.size() ==0){
				String msg = AppSettings.getInstance().getString(context,"ROUTE_LIST_UPDATE_ALREADY");
				for (int i=0;i<ruteHistories.size();i++){
					try {
						if (!msg.contains(ruteHistories.get(i).getRoute_id())) {
							MyDatabase.getRuteHistoryDao().create(ruteHistories.get(i));
							AppSettings.getInstance().addString(context, "ROUTE_LIST_UPDATE_ALREADY", "["+ruteHistories.get(i).getRoute_id()+"]");
						} else {
							Log.d("locus", "哈哈哈哈");
							Log.d("locus", "msg:" + msg);
						}
					} catch (SQLException e) {
						YetuLog.e(e);
					}
				}
				Log.d("locus", "nnnnnnnnnnnnnnnnnnnnnnnn");
				sendSnycLoading(SNYC_COMPLETE, 0, 0);
			} else {
				for (int i = 0; i < strLocalRoutIdAppliList.size(); i++) {
					if (((!strServerRoutIdList.contains(ruteHistoryListLocal.get(i).getRoute_id().trim())))) {
						if (!needUpdateHistoryLists.contains(ruteHistoryListLocal.get(i))) {
						}
					}
				}
				for (int i = 0; i < ruteHistories.size(); i++) {
					if (!strLocalRoutIdAppliList.contains(ruteHistories.get(i).getRoute_id().trim())) {
						RuteHistory ruteHistory = ruteHistories.get(i);
						try {
							MyDatabase.getRuteHistoryDao().create(ruteHistory);
							// This branch records the id without brackets, unlike the other places
							// that write this setting.
							AppSettings.getInstance().addString(context, "ROUTE_LIST_UPDATE_ALREADY", ruteHistory.getRoute_id());
						} catch (SQLException e) {
							YetuLog.e(e);
						}
						Log.d("locus", "mmmmmmmmmmmmmmmmm");
						sendSnycLoading(SNYC_COMPLETE, 0, 0);
					}
				}
			}
			int down = needDownHistoryLists.size();
			int updateCount = needUpdateHistoryLists.size();
			boolean needDown = down >0;
			boolean needUpdate = updateCount > 0;
			// Progress total is the download count plus one if any upload is pending, because
			// uploads are sent one route at a time.
			needSnycCount =0;
			loadingCount =0;
			needSnycCount = down;
			if (needUpdate) {
				needSnycCount++;
			}
			if (needSnycCount>0) {
				sendSnycLoading(SNYC_UPDATING, needSnycCount, loadingCount);
            } else {
				sendSnycLoading(SNYC_NOTHING, needSnycCount, 0);
			}
			if (needDown) {
				for (int i = 0; i < down; i ++) {
				}
			}
			if (needUpdate) {
				for (int i = 0; i < updateCount; i ++) {
					// Only the first pending route is uploaded per pass; its position in
					// ruteHistoryListAll is found by id, the last match winning.
					if (i == 0) {//避免多次调用方法
						ruteHistory = ruteHistoryListLocal.get(i);
						int ruteHistoryListAllSize = ruteHistoryListAll.size();
						for (int j = 0; j < ruteHistoryListAllSize; j ++) {
							if (ruteHistoryListAll.get(j).getRoute_id().equals(ruteHistory.getRoute_id())) {
								routeUpdateIndex = j;
							}
						}
						upHistoryData();
					}
				}
			}
		}

		@Override
		public void onHttpSuccess(String message) {

		}

		@Override
		public void onFailure(int code, String msg) {
			sendSnycLoading(SNYC_FAILURE, needSnycCount,1);
		}
	};
}
