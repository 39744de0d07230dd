/*
 * Persists ride data in a local SQLite file: per-ride summary rows, their time-ordered track
 * points, map marks, a flat track-list table and a key-to-JSON cache. One shared instance comes
 * from getHelper, and every query and write goes through the single writable handle db, opened
 * while the instance is built. Schema creation runs in execSql when the file is new, and onUpgrade
 * adds any missing table or column when the stored version differs. A ride's summary row gets an
 * AUTOINCREMENT _id; insertPnt and queryPnts link points to that _id, while the delete and rename
 * methods match points and marks by record_id and summaries by route_app_id. Nearly all public
 * methods are synchronized on the instance, so calls from different threads run one at a time.
 */
package com.renrebex.locus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.renrebex.entity.TrackTotalEntity;
import com.renrebex.utils.YetuLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A sqlite db class, used to save ride info.
 */
public class DBHelperThree extends SQLiteOpenHelper{
	/**
	 * Lazily created shared instance handed out by getHelper.
	 */
	private static DBHelperThree instance;
	/**
	 * Field initializers run after the super constructor, so the name and version are already set
	 * when getWritableDatabase opens the file and fires onCreate or onUpgrade. Those callbacks get
	 * their own handle as a parameter because this field is still unassigned while they run.
	 */
	SQLiteDatabase db = getWritableDatabase();

	/**
	 * Builds the helper on the first call and returns that same object on every later call, so all
	 * callers share one db handle.
	 */
	public static DBHelperThree getHelper(Context context) {
		if (instance == null) {
			// The context passed on the first call is the one the helper keeps; contexts passed
			// later are ignored.
			instance = new DBHelperThree(context);
		}
		return instance;
	}

	/**
	 * File "yetutrack.db" at schema version 7; a stored version other than 7 routes through
	 * onUpgrade, an absent file through onCreate.
	 */
	public DBHelperThree(Context context) {
		super(context, "yetutrack.db", null, 7);
		// Runs on every construction rather than in onCreate, so the cache table exists on fresh
		// installs and upgraded files alike; IF NOT EXISTS makes the repeat harmless.
		db.execSQL("CREATE TABLE IF NOT EXISTS table_json_cache ( func TEXT UNIQUE, json TEXT ); ");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		 // A new file gets the summary, points, marks and track-list tables in one pass.
		 execSql(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Guard for the equal-version case; any other pair, including a downgrade reaching here,
		// goes through the same checks below.
		if (newVersion == oldVersion){
			return;
		}
		// Each step below first checks for the table or column and only then creates it, so the
		// method can run on files from any earlier version without "duplicate column" errors.
		if (!isTrackListTableExist(db)) {
			String trackDetailSql = "CREATE TABLE table_track_list ( route_app_id TEXT, route_distance TEXT, start_time TEXT, rid_time TEXT, online_track TEXT, is_hide_map TEXT, avg_speed TEXT, is_wrongful TEXT, share_url TEXT  ); ";
			db.execSQL(trackDetailSql);
		}
		// A track-list table created just above already has this column, so the check then skips
		// the ALTER.
		if (!checkColumnExist(db, "table_track_list", "online_track")){
			String onlinetrackSql = "ALTER TABLE table_track_list ADD online_track TEXT";
			db.execSQL(onlinetrackSql);
		}
		if (!checkColumnExist(db, "table_track_list", "is_hide_map")){
			String isHideMapSql = "ALTER TABLE table_track_list ADD is_hide_map TEXT";
			db.execSQL(isHideMapSql);
		}
		if (!checkColumnExist(db, "table_track_list", "is_wrongful")){
			String isHideMapSql = "ALTER TABLE table_track_list ADD is_wrongful TEXT";
			db.execSQL(isHideMapSql);
		}
		//summary表增加is_hide_map和is_wrongful字段
		if (!checkColumnExist(db, "table_track_summary", "is_hide_map")){
			String isHideMapSql = "ALTER TABLE table_track_summary ADD is_hide_map TEXT";
			db.execSQL(isHideMapSql);
		}
		if (!checkColumnExist(db, "table_track_summary", "is_wrongful")){
			String isHideMapSql = "ALTER TABLE table_track_summary ADD is_wrongful TEXT";
			db.execSQL(isHideMapSql);
		}
	}

	/**
	 * All four CREATE statements share one try block; if one fails, for example because its table
	 * already exists, the later ones are skipped and the error is only logged.
	 */
	public synchronized void execSql(SQLiteDatabase db) {
		try{
			// _id is INTEGER PRIMARY KEY AUTOINCREMENT, so each insert gets a new id that is never
			// reused after deletes. It is the value insertSummary returns and the key querySummary
			// and queryPnts look up.
			String sql = "CREATE TABLE table_track_summary ( _id INTEGER PRIMARY KEY AUTOINCREMENT, route_app_id TEXT, json TEXT, mode TEXT, route_distance TEXT, kcal TEXT, avg_speed TEXT, max_speed TEXT, slow_speed TEXT, total_time TEXT, rid_time TEXT,start_time INTEGER, end_time INTEGER, max_level NUMERIC, min_level NUMERIC, level_range TEXT, slope TEXT ,climbing NUMERIC, decline NUMERIC, weather TEXT, ps TEXT, max_slope TEXT, min_slope TEXT, enable TEXT, pause_time TEXT, route_file TEXT, online_track TEXT, share_url TEXT, is_hide_map TEXT, is_wrongful TEXT, submite TEXT  ); ";
			db.execSQL(sql);

			// Here _id is a plain INTEGER holding the owning summary's _id, so many points share
			// one value; record_id is a separate text key used by delPnts and updatePntId.
			String sql2 = "CREATE TABLE table_track_points ( _id INTEGER,record_id TEXT, time NUMERIC, lon NUMERIC, lat NUMERIC, speed NUMERIC, level NUMERIC,height NUMERIC ,slope NUMERIC, route_distance TEXT ); ";

			db.execSQL(sql2);

			// ruteid is never written by insertMark; marks are linked only through record_id.
			String sql3 = "CREATE TABLE table_track_marks ( ruteid INTEGER,record_id TEXT, time NUMERIC, lon NUMERIC, lat NUMERIC, height NUMERIC, text TEXT, img TEXT, address TEXT  ); ";
			db.execSQL(sql3);

			// No key or UNIQUE constraint, so the same route_app_id can appear in several rows.
			String trackDetailSql = "CREATE TABLE table_track_list ( route_app_id TEXT, route_distance TEXT, start_time TEXT, rid_time TEXT, online_track TEXT, is_hide_map TEXT, avg_speed TEXT, is_wrongful TEXT, share_url TEXT  ); ";
			db.execSQL(trackDetailSql);
		}catch (Exception e){
			YetuLog.e(e.toString());
		}

	}

	/**
	 * Counts sqlite_master rows of type table named table_track_list; the aggregate always yields
	 * exactly one row.
	 */
	private boolean isTrackListTableExist(SQLiteDatabase db) {
		boolean tableExist = false;
		Cursor cursor = db.rawQuery("select count(*)  from sqlite_master where type='table' and name = 'table_track_list'", null);
		// 判断表是否存在
		while (cursor.moveToNext() && cursor.getInt(0) > 0) {
			tableExist = true;
		}
		return tableExist;
	}

	/**
	 * Tells whether columnName is in tableName's header. The table name is concatenated into the
	 * SQL, so it must be a fixed identifier as in every call here.
	 */
	private static boolean checkColumnExist(SQLiteDatabase db, String tableName
			, String columnName) {
		boolean result = false ;
		Cursor cursor = null ;
		try{
			//查询一行
			cursor = db.rawQuery( "SELECT * FROM " + tableName + " LIMIT 0"
					, null );
			// getColumnIndex gives -1 for an unknown name, so the result is true only when the
			// column exists.
			result = null != cursor && -1 != cursor.getColumnIndex(columnName);
		}catch (Exception e){
			// A missing table makes the query throw; it is logged and false is returned, so
			// callers read "no table" as "column absent".
			YetuLog.e("checkColumnExists1..." + e.getMessage()) ;
		}finally{
			// The cursor is closed on both paths, including after an exception.
			if(null != cursor && !cursor.isClosed()){
				cursor.close() ;
			}
		}
		return result ;
	}
	/**
	 * 存储Summary信息
	 */
	public synchronized long insertSummary(TrackInfosThree.Summary summary) {
		// Model fields are put under their column names; several names differ, e.g. ave_speed goes
		// to avg_speed, online_flag to online_track, is_wrong_url to is_wrongful.
		ContentValues cv = new ContentValues();
		cv.put("route_app_id", summary.route_app_id);
		cv.put("json", summary.json);
		cv.put("mode", summary.mode);
		cv.put("route_distance", summary.route_distance);
		cv.put("kcal", summary.kcal);
		cv.put("avg_speed", summary.ave_speed);
		cv.put("max_speed", summary.max_speed);
		cv.put("slow_speed", summary.slow_speed);
		cv.put("total_time", summary.total_time);
		cv.put("rid_time", summary.rid_time);
		cv.put("start_time", summary.start_time);
		cv.put("end_time", summary.end_time);
		cv.put("max_level", summary.max_level);
		cv.put("min_level", summary.min_level);
		cv.put("level_range", summary.level_range);
		cv.put("slope", summary.slope);
		cv.put("climbing", summary.climbing);
		cv.put("decline", summary.decline);
		cv.put("max_slope", summary.max_slope);
		cv.put("min_slope", summary.min_slope);
		cv.put("weather", summary.weather);
		cv.put("ps", summary.ps);
		cv.put("enable", summary.enable);
		cv.put("submite", summary.submite);
		cv.put("pause_time", summary.pause_time);
		cv.put("route_file", summary.route_file);
		cv.put("share_url", summary.share_url);
		cv.put("online_track", summary.online_flag);
		cv.put("is_hide_map", summary.is_hide_map);
		cv.put("is_wrongful", summary.is_wrong_url);
		// insertOrThrow raises SQLException instead of returning -1 on failure; on success it
		// returns the new AUTOINCREMENT _id, which callers use as the key for insertPnt,
		// querySummary and queryTrack.
		return db.insertOrThrow("table_track_summary", null, cv);
	}

	/**
	 * 存储total列表信息
	 */
	public synchronized void insertTrackListItem(TrackTotalEntity.TrackListItem trackListItem) {
		ContentValues cv = new ContentValues();
		cv.put("route_app_id", trackListItem.getRoute_app_id());
		cv.put("route_distance", trackListItem.getRoute_distance());
		cv.put("start_time", trackListItem.getStart_time());
		cv.put("rid_time", trackListItem.getRid_time());
		cv.put("avg_speed", trackListItem.getAve_speed());
		cv.put("share_url",trackListItem.getShare_url());
		cv.put("online_track",trackListItem.getOnline_track());
		cv.put("is_hide_map",trackListItem.getIsHideMap());
		cv.put("is_wrongful",trackListItem.getIsWrongFul());
		// The table has no unique key, so inserting an existing route_app_id adds a second row
		// instead of replacing the first.
		db.insertOrThrow("table_track_list", null, cv);
	}

	/**
	 * Rewrites every row whose route_app_id equals id; because route_app_id is also in the values,
	 * a different id in the item renames those rows too.
	 */
	public synchronized void updateTrackListItem(String id, TrackTotalEntity.TrackListItem trackListItem) {
		ContentValues cv = new ContentValues();
		cv.put("route_app_id", trackListItem.getRoute_app_id());
		cv.put("route_distance", trackListItem.getRoute_distance());
		cv.put("start_time", trackListItem.getStart_time());
		cv.put("rid_time", trackListItem.getRid_time());
		cv.put("avg_speed", trackListItem.getAve_speed());
		cv.put("share_url",trackListItem.getShare_url());
		cv.put("online_track",trackListItem.getOnline_track());
		cv.put("is_hide_map",trackListItem.getIsHideMap());
		cv.put("is_wrongful",trackListItem.getIsWrongFul());
		db.update("table_track_list", cv, "route_app_id=?", new String[] { id });
	}

	/**
	 * Fills the caller's item and returns how many rows matched. With 0 matches item stays
	 * untouched and 0 is returned; with 2 matches item ends up holding the second row read and 2
	 * is returned.
	 */
	public synchronized int queryTrackTotalEntityByRouteId(String route_app_id, TrackTotalEntity.TrackListItem item) {
		Cursor cursor = db.rawQuery("SELECT  * FROM table_track_list WHERE route_app_id=?",
				new String[] { route_app_id });
		int countTotal = 0;
		while (cursor.moveToNext()) {
			// Column names map back to model fields: avg_speed to ave_speed, online_track to
			// online_flag, is_wrongful to is_wrong_ful.
			item.route_app_id = cursor.getString(cursor.getColumnIndex("route_app_id"));
			item.route_distance = cursor.getString(cursor.getColumnIndex("route_distance"));
			item.ave_speed = cursor.getString(cursor.getColumnIndex("avg_speed"));
			item.rid_time = cursor.getString(cursor.getColumnIndex("rid_time"));
			item.start_time = cursor.getString(cursor.getColumnIndex("start_time"));
			item.share_url = cursor.getString(cursor.getColumnIndex("share_url"));
			item.online_flag = cursor.getString(cursor.getColumnIndex("online_track"));
			item.is_hide_map = cursor.getString(cursor.getColumnIndex("is_hide_map"));
			item.is_wrong_ful = cursor.getString(cursor.getColumnIndex("is_wrongful"));
			countTotal++;
		}
		cursor.close();
		return countTotal;
	}
	/**
	 * 查詢本地資料
	 */
	public synchronized ArrayList<TrackTotalEntity.TrackListItem> queryTrackTotalEntity(){
		ArrayList<TrackTotalEntity.TrackListItem> totalList = new ArrayList<TrackTotalEntity.TrackListItem>();

		Cursor cursor = db.rawQuery("SELECT  * FROM table_track_list",null);
		while (cursor.moveToNext()) {
			TrackTotalEntity.TrackListItem item = new TrackTotalEntity.TrackListItem();
			item.route_app_id = cursor.getString(cursor.getColumnIndex("route_app_id"));
			item.route_distance = cursor.getString(cursor.getColumnIndex("route_distance"));
			item.ave_speed = cursor.getString(cursor.getColumnIndex("avg_speed"));
			item.rid_time = cursor.getString(cursor.getColumnIndex("rid_time"));
			item.start_time = cursor.getString(cursor.getColumnIndex("start_time"));
			item.share_url = cursor.getString(cursor.getColumnIndex("share_url"));
			item.online_flag = cursor.getString(cursor.getColumnIndex("online_track"));
			item.is_hide_map = cursor.getString(cursor.getColumnIndex("is_hide_map"));
			item.is_wrong_ful = cursor.getString(cursor.getColumnIndex("is_wrongful"));
			totalList.add(item);
		}
		cursor.close();
		return totalList;
	}

	/**
	 * Deletes every track-list row with this route_app_id, duplicates included.
	 */
	public synchronized void delTrackList(String id) {
		db.delete("table_track_list", "route_app_id = ?",
				new String[]{ id });
	}


	/**
	 * 查询Summary信息
	 *
	 * @param _id
	 */
	public synchronized TrackInfosThree.Summary querySummary(long _id) {
		Cursor cursor = db.rawQuery("SELECT  * FROM table_track_summary WHERE _id=?",
				new String[] { String.valueOf(_id) });
		TrackInfosThree.Summary summary = new TrackInfosThree.Summary();
		// moveToFirst reads only the first match; since _id is the primary key there is at most
		// one.
		if (cursor.moveToFirst()) {
			summary.route_app_id = cursor.getString(cursor.getColumnIndex("route_app_id"));
			summary.json = cursor.getString(cursor.getColumnIndex("json"));
			summary.mode = cursor.getString(cursor.getColumnIndex("mode"));
			summary.route_distance = cursor.getString(cursor
					.getColumnIndex("route_distance"));
			summary.kcal = cursor.getString(cursor.getColumnIndex("kcal"));
			summary.ave_speed = cursor.getString(cursor
					.getColumnIndex("avg_speed"));
			summary.max_speed = cursor.getString(cursor
					.getColumnIndex("max_speed"));
			summary.slow_speed = cursor.getString(cursor
					.getColumnIndex("slow_speed"));
			summary.total_time = cursor.getString(cursor
					.getColumnIndex("total_time"));
			summary.rid_time = cursor.getString(cursor
					.getColumnIndex("rid_time"));
			summary.start_time = cursor.getString(cursor
					.getColumnIndex("start_time"));
			summary.end_time = cursor.getString(cursor
					.getColumnIndex("end_time"));
			summary.max_level = cursor.getString(cursor
					.getColumnIndex("max_level"));
			summary.min_level = cursor.getString(cursor
					.getColumnIndex("min_level"));
			summary.level_range = cursor.getString(cursor
					.getColumnIndex("level_range"));
			summary.slope = cursor.getString(cursor.getColumnIndex("slope"));
			summary.climbing = cursor.getString(cursor
					.getColumnIndex("climbing"));
			summary.decline = cursor.getString(cursor
					.getColumnIndex("decline"));
			summary.max_slope = cursor.getString(cursor
					.getColumnIndex("max_slope"));
			summary.min_slope = cursor.getString(cursor
					.getColumnIndex("min_slope"));
			summary.weather = cursor.getString(cursor.getColumnIndex("weather"));
			summary.ps = cursor.getString(cursor.getColumnIndex("ps"));
			summary.enable = cursor.getString(cursor.getColumnIndex("enable"));
			summary.submite = cursor.getString(cursor.getColumnIndex("submite"));
			summary.pause_time = cursor.getString(cursor.getColumnIndex("pause_time"));
			summary.route_file = cursor.getString(cursor.getColumnIndex("route_file"));
			summary.share_url = cursor.getString(cursor.getColumnIndex("share_url"));
			summary.online_flag = cursor.getString(cursor.getColumnIndex("online_track"));
			summary.is_hide_map = cursor.getString(cursor.getColumnIndex("is_hide_map"));
			summary.is_wrong_url = cursor.getString(cursor.getColumnIndex("is_wrongful"));
		}
		cursor.close();
		return summary;
	}

	/**
	 * Reads every summary, newest start_time first. start_time has INTEGER affinity, so numeric
	 * times sort by value rather than as text.
	 */
	public synchronized ArrayList<TrackInfosThree.Summary> querySummary() {
		ArrayList<TrackInfosThree.Summary> list = new ArrayList<TrackInfosThree.Summary>();
		Cursor cursor = db.rawQuery("SELECT  * FROM table_track_summary  ORDER BY start_time DESC ",
				null);
		while (cursor.moveToNext()) {
			TrackInfosThree.Summary summary = new TrackInfosThree.Summary();
			summary.route_app_id = cursor.getString(cursor.getColumnIndex("route_app_id"));
			summary.json = cursor.getString(cursor.getColumnIndex("json"));
			summary.mode = cursor.getString(cursor.getColumnIndex("mode"));
			summary.route_distance = cursor.getString(cursor
					.getColumnIndex("route_distance"));
			summary.kcal = cursor.getString(cursor.getColumnIndex("kcal"));
			summary.ave_speed = cursor.getString(cursor
					.getColumnIndex("avg_speed"));
			summary.max_speed = cursor.getString(cursor
					.getColumnIndex("max_speed"));
			summary.slow_speed = cursor.getString(cursor
					.getColumnIndex("slow_speed"));
			summary.total_time = cursor.getString(cursor
					.getColumnIndex("total_time"));
			summary.rid_time = cursor.getString(cursor
					.getColumnIndex("rid_time"));
			summary.start_time = cursor.getString(cursor
					.getColumnIndex("start_time"));
			summary.end_time = cursor.getString(cursor
					.getColumnIndex("end_time"));
			summary.max_level = cursor.getString(cursor
					.getColumnIndex("max_level"));
			summary.min_level = cursor.getString(cursor
					.getColumnIndex("min_level"));
			summary.level_range = cursor.getString(cursor
					.getColumnIndex("level_range"));
			summary.slope = cursor.getString(cursor.getColumnIndex("slope"));
			summary.climbing = cursor.getString(cursor
					.getColumnIndex("climbing"));
			summary.decline = cursor.getString(cursor
					.getColumnIndex("decline"));
			summary.max_slope = cursor.getString(cursor
					.getColumnIndex("max_slope"));
			summary.min_slope = cursor.getString(cursor
					.getColumnIndex("min_slope"));
			summary.weather = cursor.getString(cursor.getColumnIndex("weather"));
			summary.ps = cursor.getString(cursor.getColumnIndex("ps"));
			summary.enable = cursor.getString(cursor.getColumnIndex("enable"));
			summary.submite = cursor.getString(cursor.getColumnIndex("submite"));
			summary.pause_time = cursor.getString(cursor.getColumnIndex("pause_time"));
			summary.route_file = cursor.getString(cursor.getColumnIndex("route_file"));
			summary.share_url = cursor.getString(cursor.getColumnIndex("share_url"));
			summary.online_flag = cursor.getString(cursor.getColumnIndex("online_track"));
			summary.is_hide_map = cursor.getString(cursor.getColumnIndex("is_hide_map"));
			summary.is_wrong_url = cursor.getString(cursor.getColumnIndex("is_wrongful"));
			list.add(summary);
		}
		cursor.close();
		return list;
	}

	/**
	 * Matches on route_app_id, which has no unique constraint; with several matches only the first
	 * row read is copied. With none, a defaulted Summary is returned.
	 */
	public synchronized TrackInfosThree.Summary querySummaryByRouteID(String route_app_id) {
		Cursor cursor = db.rawQuery("SELECT  * FROM table_track_summary WHERE route_app_id=?",
				new String[] { route_app_id });
		TrackInfosThree.Summary summary = new TrackInfosThree.Summary();
		if (cursor.moveToFirst()) {
			summary.route_app_id = cursor.getString(cursor.getColumnIndex("route_app_id"));
			summary.json = cursor.getString(cursor.getColumnIndex("json"));
			summary.mode = cursor.getString(cursor.getColumnIndex("mode"));
			summary.route_distance = cursor.getString(cursor
					.getColumnIndex("route_distance"));
			summary.kcal = cursor.getString(cursor.getColumnIndex("kcal"));
			summary.ave_speed = cursor.getString(cursor
					.getColumnIndex("avg_speed"));
			summary.max_speed = cursor.getString(cursor
					.getColumnIndex("max_speed"));
			summary.slow_speed = cursor.getString(cursor
					.getColumnIndex("slow_speed"));
			summary.total_time = cursor.getString(cursor
					.getColumnIndex("total_time"));
			summary.rid_time = cursor.getString(cursor
					.getColumnIndex("rid_time"));
			summary.start_time = cursor.getString(cursor
					.getColumnIndex("start_time"));
			summary.end_time = cursor.getString(cursor
					.getColumnIndex("end_time"));
			summary.max_level = cursor.getString(cursor
					.getColumnIndex("max_level"));
			summary.min_level = cursor.getString(cursor
					.getColumnIndex("min_level"));
			summary.level_range = cursor.getString(cursor
					.getColumnIndex("level_range"));
			summary.slope = cursor.getString(cursor.getColumnIndex("slope"));
			summary.climbing = cursor.getString(cursor
					.getColumnIndex("climbing"));
			summary.decline = cursor.getString(cursor
					.getColumnIndex("decline"));
			summary.max_slope = cursor.getString(cursor
					.getColumnIndex("max_slope"));
			summary.min_slope = cursor.getString(cursor
					.getColumnIndex("min_slope"));
			summary.weather = cursor.getString(cursor.getColumnIndex("weather"));
			summary.ps = cursor.getString(cursor.getColumnIndex("ps"));
			summary.enable = cursor.getString(cursor.getColumnIndex("enable"));
			summary.submite = cursor.getString(cursor.getColumnIndex("submite"));
			summary.pause_time = cursor.getString(cursor.getColumnIndex("pause_time"));
			summary.route_file = cursor.getString(cursor.getColumnIndex("route_file"));
			summary.share_url = cursor.getString(cursor.getColumnIndex("share_url"));
			summary.online_flag = cursor.getString(cursor.getColumnIndex("online_track"));
			summary.is_hide_map = cursor.getString(cursor.getColumnIndex("is_hide_map"));
			summary.is_wrong_url = cursor.getString(cursor.getColumnIndex("is_wrongful"));
		}
		cursor.close();
		return summary;
	}

	/**
	 * Returns the number of summary rows sharing this route_app_id, taken from the cursor's row
	 * count, so 0 means no match.
	 */
	public synchronized int querySummaryByRouteIDCount(String route_app_id) {
		Cursor cursor = db.rawQuery("SELECT  * FROM table_track_summary WHERE route_app_id=?",
				new String[] { route_app_id });
		int total = cursor.getCount();
		return total;
	}

	/**
	 * 存储点信息
	 * 
	 * @param _id
	 * @param record_id
	 */
	public synchronized void insertPnt(long _id, String record_id, TrackInfosThree.Pnt pnt) {
		ContentValues cv = new ContentValues();
		cv.put("_id", _id);
		cv.put("record_id", record_id);
		cv.put("time", pnt.getTime());
		cv.put("lon", pnt.getLon());
		cv.put("lat", pnt.getLat());
		cv.put("speed", pnt.getSpeed());
		// The point's distance goes into the route_distance TEXT column, matching how queryPnts
		// reads it back as a string.
		cv.put("route_distance", pnt.getDistance());
		cv.put("level", pnt.getLevel());
		cv.put("slope", pnt.getSlope());
		cv.put("height", pnt.getLat());
		db.insertOrThrow("table_track_points", null, cv);
	}

	/**
	 * 存储提示信息
	 * 
	 * @param record_id
	 * @param locPoint
	 */
	public synchronized void insertMark(long record_id, TrackInfosThree.Mark locPoint) {
		ContentValues cv = new ContentValues();
		cv.put("record_id", record_id);
		cv.put("time", locPoint.time);
		cv.put("lon", locPoint.lon);
		cv.put("lat", locPoint.lat);
		cv.put("height", locPoint.height);
		cv.put("address", locPoint.addr);
		cv.put("text", locPoint.text);
		cv.put("img", locPoint.imgPath);
		db.insertOrThrow("table_track_marks", null, cv);
	}

	/**
	 * 查询record
	 * 
	 * @param _id
	 */
	public synchronized TrackInfosThree queryTrack(long _id) {
		TrackInfosThree.Summary summary = querySummary(_id);
		List<TrackInfosThree.Pnt> points = queryPnts(_id);
		TrackInfosThree tr = new TrackInfosThree(summary, points);
		tr.setId(_id);
		return tr;
	}

	/**
	 * 查询pnt
	 * 
	 * @param _id
	 */
	public synchronized List<TrackInfosThree.Pnt> queryPnts(long _id) {
		List<TrackInfosThree.Pnt> pnts = new ArrayList<TrackInfosThree.Pnt>();
		Cursor cursor = db
				.rawQuery(
						"SELECT  * FROM table_track_points WHERE _id =?   ORDER BY time ASC ",
						new String[] { String.valueOf(_id) });
		while (cursor.moveToNext()) {
			long time = cursor.getLong(cursor.getColumnIndex("time"));
			double lon = cursor.getDouble(cursor.getColumnIndex("lon"));
			double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
			float level = cursor.getFloat(cursor.getColumnIndex("level"));
			float speed = cursor.getFloat(cursor.getColumnIndex("speed"));
			float slope = cursor.getFloat(cursor.getColumnIndex("slope"));
			String distance = cursor.getString(cursor.getColumnIndex("route_distance"));

			// The route id for every point comes from the TrackInfosThree singleton's current
			// summary, not from the row, so that singleton must be set up before this runs.
			TrackInfosThree.Pnt locPoint = new TrackInfosThree.Pnt(TrackInfosThree.getInstance().s.getRoute_id(), lon, lat, time, level, speed, slope, distance);
			pnts.add(locPoint);
		}
		cursor.close();
		return pnts;
	}

	/**
	 * 查詢提示
	 * 
	 * @param _id
	 */
	public synchronized List<TrackInfosThree.Mark> queryMarks(long _id) {
		List<TrackInfosThree.Mark> marks = new ArrayList<TrackInfosThree.Mark>();
		Cursor cursor = db.rawQuery("SELECT  * FROM table_track_marks WHERE record_id =?   ORDER BY time DESC ",
				new String[] { String.valueOf(_id) });
		while (cursor.moveToNext()) {
			long time = cursor.getLong(cursor.getColumnIndex("time"));
			double lon = cursor.getDouble(cursor.getColumnIndex("lon"));
			double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
			TrackInfosThree.Mark mark = new TrackInfosThree.Mark(lon, lat, time, 0d, "", "", "");
			marks.add(mark);
		}
		cursor.close();
		return marks;
	}

	/**
	 * 更新结束时间及enable
	 *
	 * @param _id
	 */

	public synchronized void updateEndTimeAndEnableFlag(long _id, boolean enable,
			long endTime) {
		ContentValues cv = new ContentValues();
		cv.put("end_time", endTime);
		cv.put("enable", enable);
		db.update("table_track_summary", cv, "route_app_id=?",
				new String[] { String.valueOf(_id) });
	}

	/**
	 * Deletes every summary row with this route_app_id; delSummary issues the same delete.
	 */
	public synchronized void delTrackSummJson(String id) {
		db.delete("table_track_summary", "route_app_id = ?",
				new String[] { id });
	}

	/**
	 * Clears one ride from three tables with the same string: summaries by route_app_id, points
	 * and marks by record_id. The track-list row is left in place; delRuteStore removes that.
	 */
	public synchronized void delTrack(String route_app_id) {
		delSummary(route_app_id);
		delPnts(route_app_id);
		delMarks(route_app_id);
	}

	public synchronized void delSummary(String route_app_id) {
		db.delete("table_track_summary", "route_app_id = ?",
				new String[] { route_app_id });
	}

	// 根据record_id删除点
	public synchronized void delPnts(String route_app_id) {
		// Matches on record_id, not on the _id queryPnts reads, so points renamed by updatePntId
		// must be deleted under their new id.
		db.delete("table_track_points", "record_id = ?",
				new String[]{String.valueOf(route_app_id)});
	}

	public synchronized void delRuteStore(String route_app_id) {
		db.delete("table_track_list", "route_app_id = ?",
				new String[]{String.valueOf(route_app_id)});
	}

	public synchronized void delMarks(String id) {
		db.delete("table_track_marks", "record_id = ?",
				new String[] { id });
	}

	/**
	 * Pages through summaries whose enable is '1', highest _id first. SQLite reads "LIMIT a,b" as
	 * skip a rows and return b, so offset 20 with limit 10 yields the 21st to 30th newest.
	 */
	public synchronized List<TrackInfosThree.Summary> queryTripHistory2(int offset, int limit) {
		List<TrackInfosThree.Summary> groups = new ArrayList<TrackInfosThree.Summary>();

		// offset and limit are ints, so concatenating them can only put digits and a minus sign
		// into the SQL.
		String sql = "SELECT  * FROM table_track_summary WHERE "
				+ "enable" + " =? " + "  ORDER BY _id DESC LIMIT "
				+ offset + "," + limit;

		Cursor cursor = db.rawQuery(sql, new String[] { "1" });
		while (cursor.moveToNext()) {
			TrackInfosThree.Summary summary = new TrackInfosThree.Summary();
			summary.route_app_id = cursor.getString(cursor.getColumnIndex("route_app_id"));
			summary.json = cursor.getString(cursor.getColumnIndex("json"));
			summary.mode = cursor.getString(cursor.getColumnIndex("mode"));
			summary.route_distance = cursor.getString(cursor
					.getColumnIndex("route_distance"));
			summary.kcal = cursor.getString(cursor.getColumnIndex("kcal"));
			summary.ave_speed = cursor.getString(cursor
					.getColumnIndex("avg_speed"));
			summary.max_speed = cursor.getString(cursor
					.getColumnIndex("max_speed"));
			summary.slow_speed = cursor.getString(cursor
					.getColumnIndex("slow_speed"));
			summary.total_time = cursor.getString(cursor
					.getColumnIndex("total_time"));
			summary.rid_time = cursor.getString(cursor
					.getColumnIndex("rid_time"));
			summary.start_time = cursor.getString(cursor
					.getColumnIndex("start_time"));
			summary.end_time = cursor.getString(cursor
					.getColumnIndex("end_time"));
			summary.max_level = cursor.getString(cursor
					.getColumnIndex("max_level"));
			summary.min_level = cursor.getString(cursor
					.getColumnIndex("min_level"));
			summary.level_range = cursor.getString(cursor
					.getColumnIndex("level_range"));
			summary.slope = cursor.getString(cursor.getColumnIndex("slope"));
			summary.climbing = cursor.getString(cursor
					.getColumnIndex("climbing"));
			summary.decline = cursor.getString(cursor
					.getColumnIndex("decline"));
			summary.max_slope = cursor.getString(cursor
					.getColumnIndex("max_slope"));
			summary.min_slope = cursor.getString(cursor
					.getColumnIndex("min_slope"));
			summary.weather = cursor.getString(cursor.getColumnIndex("weather"));
			summary.ps = cursor.getString(cursor.getColumnIndex("ps"));
			summary.enable = cursor.getString(cursor.getColumnIndex("enable"));
			summary.submite = cursor.getString(cursor.getColumnIndex("submite"));
			summary.pause_time = cursor.getString(cursor.getColumnIndex("pause_time"));
			summary.route_file = cursor.getString(cursor.getColumnIndex("route_file"));
			summary.share_url = cursor.getString(cursor.getColumnIndex("share_url"));
			summary.online_flag = cursor.getString(cursor.getColumnIndex("online_track"));
			summary.is_hide_map = cursor.getString(cursor.getColumnIndex("is_hide_map"));
			summary.is_wrong_url = cursor.getString(cursor.getColumnIndex("is_wrongful"));
			groups.add(summary);
		}
		cursor.close();
		return groups;
	}

	/**
	 * Updates the row whose _id equals key and always sets enable to 0, so the row drops out of
	 * queryTripHistory2. Columns not listed, such as json, mode, weather and submite, keep their
	 * values.
	 */
	public synchronized void updateSummary(String key, TrackInfosThree.Summary summary) {
		ContentValues cv1 = new ContentValues();
		cv1.put("enable", 0);
		// The getters feed differently named columns: getFast_speed goes to max_speed, getClibing
		// to climbing and getFile_url to route_file.
		cv1.put("route_distance", summary.getRoute_distance());
		cv1.put("kcal", summary.getKcal());
		cv1.put("avg_speed", summary.getAvg_speed());
		cv1.put("max_speed", summary.getFast_speed());
		cv1.put("total_time", summary.getTotal_time());
		cv1.put("rid_time", summary.getRid_time());
		cv1.put("start_time", summary.getStart_time());
		cv1.put("end_time", summary.getEnd_time());
		cv1.put("max_level", summary.getMax_level());
		cv1.put("min_level", summary.getMin_level());
		cv1.put("climbing", summary.getClibing());
		cv1.put("slope", summary.getSlope());
		cv1.put("decline", summary.getDecline());
		cv1.put("max_slope", summary.getMax_slope());
		cv1.put("min_slope", summary.getMin_slope());
		cv1.put("route_file", summary.getFile_url());
		cv1.put("share_url", summary.getShare_url());
		cv1.put("online_track", summary.getOnline_track());
		cv1.put("is_hide_map", summary.getIsHideMap());
		cv1.put("is_wrongful", summary.getIsWrongful());
		db.update("table_track_summary", cv1, "_id=?", new String[] {
				key });
	}

	/**
	 * Matches by route_app_id instead of _id, takes enable from the caller, and also resets json
	 * to an empty string and mode to "1" while writing slow_speed and level_range.
	 */
	public synchronized void updateSummary(String key, TrackInfosThree.Summary summary, int enable) {
		ContentValues cv1 = new ContentValues();
		cv1.put("enable", enable);
		cv1.put("route_distance", summary.getRoute_distance());
		cv1.put("kcal", summary.getKcal());
		cv1.put("avg_speed", summary.getAvg_speed());
		cv1.put("max_speed", summary.getFast_speed());
		cv1.put("total_time", summary.getTotal_time());
		cv1.put("rid_time", summary.getRid_time());
		cv1.put("start_time", summary.getStart_time());
		cv1.put("end_time", summary.getEnd_time());
		cv1.put("max_level", summary.getMax_level());
		cv1.put("min_level", summary.getMin_level());
		cv1.put("climbing", summary.getClibing());
		cv1.put("slope", summary.getSlope());
		cv1.put("decline", summary.getDecline());
		cv1.put("max_slope", summary.getMax_slope());
		cv1.put("min_slope", summary.getMin_slope());
		cv1.put("route_file", summary.getFile_url());
		cv1.put("share_url", summary.getShare_url());
		cv1.put("json", "");
		cv1.put("mode", "1");
		cv1.put("slow_speed", summary.getSlow_speed());
		cv1.put("level_range", summary.getLevel_range());
		cv1.put("online_track", summary.getOnline_track());
		cv1.put("is_hide_map", summary.getIsHideMap());
		cv1.put("is_wrongful", summary.getIsWrongful());
		db.update("table_track_summary", cv1, "route_app_id=?", new String[] { key });
	}

	/**
	 * 返回本地骑行时长与里程的总和
	 */
	public synchronized DurationAndDistance queryLocalTripRecordDurationAndDistanceSum() {
		Cursor cursor = db.rawQuery("SELECT start_time, end_time,route_distance FROM table_track_summary", null);
		long durationSum = 0;
		double distanceSum = 0;

		while (cursor.moveToNext()) {
			long startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
			long endTime = cursor.getLong(cursor.getColumnIndex("end_time"));
			double distance = cursor.getDouble(cursor.getColumnIndex("route_distance"));

			// Integer division per ride truncates before summing: 3600500 minus 500 is 3600000,
			// which adds 3600, while a 999 difference adds 0.
			durationSum += ((endTime - startTime) / 1000);
			// Distance is divided by 1000 per ride, so 12500 gives 12.5. The running total is a
			// double, so the fraction is kept.
			distanceSum += (distance / 1000);
		}
		cursor.close();

		// The two sums are returned together in one DurationAndDistance.
		return new DurationAndDistance(durationSum, distanceSum);
	}
	/**
	 * 清除表
	 */
	public synchronized void clearLocalTripHistroy() {
		try{
			db.delete("table_track_summary", null, null);
			db.delete("table_track_points", null, null);
			db.delete("table_track_marks", null, null);
		}catch(Exception e){
		}
	}

	/** 上传更换RecordId */
	public synchronized void updatePntId(String oldRecordId, String newRecordId) {
		ContentValues cv = new ContentValues();
		cv.put("record_id", newRecordId);
		db.update("table_track_points", cv, "record_id=?",
				new String[]{ oldRecordId });
	}

	/**
	 * Renames a track-list entry, changing every row that carries oldId.
	 */
	public synchronized void updateRuteStoreId(String oldId, String newId) {
		ContentValues cv = new ContentValues();
		cv.put("route_app_id", newId);
		db.update("table_track_list", cv, "route_app_id=?",
				new String[]{ oldId });
	}

	/**
	 * 把接口返回的json数据缓存至表中
	 * 
	 */
	public synchronized void insertOneJson(String func, String json) {
		ContentValues cv = new ContentValues();
		cv.put("func", func);
		cv.put("json", json);

		try {
			db.insertOrThrow("table_json_cache", null, cv);
		} catch (SQLiteConstraintException e) {
			// The update targets the row with this func, and its values carry the same func, so
			// the key is unchanged.
			db.update("table_json_cache", cv, "func=?",
					new String[] { func });
		}
	}

	/**
	 * 提取接口返回的json数据
	 * 
	 * @param function
	 */
	public synchronized String queryJson(String function) {
		Cursor cursor = db
				.rawQuery("SELECT  * FROM table_json_cache WHERE func=?", new String[] { function });
		String ret = null;
		if (cursor.moveToFirst()) {
			ret = cursor.getString(cursor.getColumnIndex("json"));
		}
		cursor.close();
		return ret;
	}

	/**
	 * 是否已经接收过接口func的json返回数据
	 * 
	 * @param function
	 */
	public synchronized boolean isInCache(String function) {
		Cursor cursor = db.rawQuery(
				"SELECT * FROM table_json_cache WHERE func =?", new String[] { function });
		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		} else {
			cursor.close();
			return false;
		}
	}

	/**
	 * 清除缓存表的所有值
	 */
	public synchronized void clearJsonCache() {
		try{
			db.delete("table_json_cache", null, null);
		}catch(Exception e){
		}
	}

	/**
	 * Returns the largest summary _id, which is the most recent insert because AUTOINCREMENT ids
	 * only grow.
	 */
	public synchronized long getLastTrackPrimaryId() {
		long id = 0;

		try {
			SQLiteStatement sqlStatement = db
					.compileStatement("SELECT MAX(_id) FROM table_track_summary");
			id = sqlStatement.simpleQueryForLong();
		} catch (SQLiteDoneException e) {
			// SQLiteDoneException means the statement returned no row; that case and a
			// NullPointerException both give 0.
			return 0;
		} catch (NullPointerException e) {
			return 0;
		}

		return id;
	}

	/**
	 * Closes the shared handle. The field is never reassigned, and this singleton is the one every
	 * getHelper caller receives, so calling this ends database use for all of them.
	 */
	public void closeDb() {
		db.close();
	}

	/**
	 * Pairs the two totals from queryLocalTripRecordDurationAndDistanceSum: the summed
	 * start-to-end differences divided by 1000, and the summed route_distance values divided by
	 * 1000.
	 */
	public static class DurationAndDistance {
		long duration;
		double distance;

		public DurationAndDistance(long duration, double distance) {
			this.duration = duration;
			this.distance = distance;
		}

		public long getDuration() {
			return duration;
		}

		public double getDistance() {
			return distance;
		}

		/**
		 * Overwrites both totals at once, so the pair can be reused without building a new object.
		 */
		public void set(long duration, double distance) {
			this.duration = duration;
			this.distance = distance;
		}
	}

}
