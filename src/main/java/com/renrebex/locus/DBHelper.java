/*
 * Keeps the app's local SQLite store: track summaries with their points, marks and route samples,
 * plus message, event and JSON-cache tables, all created in one pass on first open. The
 * constructor opens a writable handle kept in db, and nearly every method works through it under
 * the instance lock, so calls on one instance run one at a time. A track is a summary row whose
 * _id also keys its point, mark and route rows. insertTrackSummary returns that id, later inserts
 * and updates use it, and queryTrack reassembles the pieces. closeDb ends use of the handle, so it
 * must come after all other calls.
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
import android.location.Location;

import com.renrebex.locus.TrackInfos.Mark;
import com.renrebex.locus.TrackInfos.Pnt;
import com.renrebex.locus.TrackInfos.RuteStoreImformation;
import com.renrebex.locus.TrackInfos.Summary;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "yetu.db";
    /**
     * The version stays 1 and onUpgrade is empty, so SQLiteOpenHelper runs execSql only when the
     * file does not yet exist; schema edits reach fresh installs only.
     */
    private static final int DB_VERSION = 1;

    /**
     * Writable handle opened once in the constructor and shared by the methods below; it stays
     * usable until closeDb.
     */
    SQLiteDatabase db;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // On first use this runs onCreate before returning, so all tables exist before any other
        // method of this instance can run.
        db = this.getWritableDatabase();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The schema goes through the handle passed in, not the db field, because onCreate runs
        // inside getWritableDatabase before the constructor assigns db.
        execSql(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Result holder for queryLocalTripRecordDurationAndDistanceSum: duration in whole seconds and
     * the stored distances each divided by 1000.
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

        public void set(long duration, double distance) {
            this.duration = duration;
            this.distance = distance;
        }
    }

    /**
     * Track summary values are declared TEXT, while queryTripHistory2 reads several of them back
     * as numbers; the point, mark and route tables declare no key of their own.
     */
    private synchronized void execSql(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE table_track_summary"
                + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, mode TEXT, "
                + "start_time TEXT, end_time"
                + " TEXT, max_speed TEXT, max_height TEXT, min_height TEXT,"
                + " weather TEXT, note TEXT, distance TEXT,enable INTEGER  ); ");

        // Points carry no primary key; record_id ties them to a summary _id, and identical rows
        // can be stored twice.
        db.execSQL("CREATE TABLE table_track_points"
                + " ( record_id INTEGER, time NUMERIC, lon NUMERIC, lat NUMERIC, speed NUMERIC, height NUMERIC  ); ");

        db.execSQL("CREATE TABLE table_marks"
                + " ( record_id INTEGER, time NUMERIC, lon NUMERIC, lat NUMERIC, height NUMERIC, text TEXT, img TEXT, address TEXT  ); ");

        // UNIQUE(remoteId, time) ON CONFLICT REPLACE makes an insert with an existing pair replace
        // the old row instead of failing.
        db.execSQL("CREATE TABLE table_message"
                + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, data_type TEXT,"
                + " from_id TEXT, to_id TEXT, in_out TEXT, "
                + "time NUMERIC, content TEXT, img TEXT, remoteId TEXT,"
                + " extra TEXT , UNIQUE(remoteId, time) ON CONFLICT REPLACE  ); ");

        // from_id is UNIQUE, so this table holds at most one group row per sender.
        db.execSQL("CREATE TABLE table_msg_group"
                + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, data_type TEXT, from_id TEXT UNIQUE, "
                + "time NUMERIC, last_msg_content TEXT, count TEXT, from_name TEXT  ); ");

        db.execSQL("CREATE TABLE table_events"
                + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, emotion_id TEXT UNIQUE, type TEXT, from_id TEXT , from_name TEXT ,"
                + " words TEXT , image1 TEXT , image2 TEXT , image3 TEXT , "
                + "time NUMERIC, like_count INTEGER ,"
                + " forward_count TEXT , reply_count TEXT ,"
                + "lon TEXT , lat TEXT , distance TEXT,  address TEXT, profile TEXT   ); ");

        // func is UNIQUE; insertOneJson relies on the resulting constraint error to switch from
        // insert to update.
        db.execSQL("CREATE TABLE table_json_cache"
                + " ( func TEXT UNIQUE, json TEXT  ); ");

        // ruteid links a route sample to a summary _id, the key that queryRuteStore, delRuteStore
        // and updateRuteStoreId filter on.
        db.execSQL("CREATE TABLE RuteStore_Imformation"
                + " ( ruteid INTEGER, "
                + "lng NUMERIC, "
                + "lat NUMERIC, speed FLOAT, altude FLOAT, calorie FLOAT, distance FLOAT, create_time TEXT, slope FLOAT  ); ");
    }

    /**
     * Inserts one point row per location, in list order, all under the same record_id, each as its
     * own statement. db.insert returns -1 on failure instead of throwing, and the method returns
     * true whatever those results are, including for an empty list.
     */
    public synchronized boolean savePoints(String record_id,
                                           ArrayList<MyLocation> al) {
        for (MyLocation myLoc : al) {
            // Logs once per point, so a list of n locations writes n log lines.
            Tools.appendLog("insert a point to db");
            ContentValues cv = new ContentValues();
            cv.put("record_id", record_id);
            Location loc = myLoc.getGLocation();
            double lat = loc.getLatitude();
            double lon = loc.getLongitude();
            cv.put("lat", lat);
            cv.put("lon", lon);
            cv.put("speed", loc.getSpeed());
            cv.put("time", loc.getTime());
            cv.put("height", loc.getAltitude());
            db.insert("table_track_points", null, cv);
        }

        return true;
    }


    /**
     * Starts a track by inserting an enabled summary row and returns its new _id, which callers
     * then pass as record_id to the point and mark inserts. Unlike insert, insertOrThrow raises on
     * failure instead of returning -1.
     */
    public synchronized long insertTrackSummary(Summary sum) {
        ContentValues cv = new ContentValues();
        cv.put("enable", 1);
        cv.put("mode", sum.strMode);
        cv.put("start_time", sum.strStartTime);
        cv.put("end_time", sum.strEndTime);
        cv.put("max_speed", sum.strMaxSpeed);
        cv.put("max_height", sum.strMaxLevel);
        // min_height is not taken from the summary; each new row stores the string 0 here.
        cv.put("min_height",
                "0");
        cv.put("weather", sum.str);
        cv.put("note", sum.note);
        cv.put("distance", sum.strDistance);

        long rst = db.insertOrThrow("table_track_summary", null, cv);

        return rst;
    }

    /**
     * The time column is written as 0 rather than taken from pnt, so queryPnts' ORDER BY time does
     * not set an order among rows stored this way.
     */
    public synchronized void insertPnt(long record_id,
                                       com.renrebex.locus.TrackInfos.Pnt pnt) {
        ContentValues cv = new ContentValues();
        cv.put("record_id", record_id);
        cv.put("time", 0);
        cv.put("lon", pnt.lon);
        cv.put("lat", pnt.lat);
        cv.put("height", pnt.height);
        cv.put("speed", pnt.speed);

        db.insertOrThrow("table_track_points", null, cv);
    }

    /**
     * Copies each mark field into its column; a failed insert throws rather than returning -1.
     */
    public synchronized void insertMark(long record_id,
                                        com.renrebex.locus.TrackInfos.Mark mark) {
        ContentValues cv = new ContentValues();
        cv.put("record_id", record_id);
        cv.put("time", mark.time);
        cv.put("lon", mark.lon);
        cv.put("lat", mark.lat);

        cv.put("height", mark.height);

        cv.put("address", mark.addr);
        cv.put("text", mark.text);
        cv.put("img", mark.imgPath);

        db.insertOrThrow("table_marks", null, cv);
    }

    /**
     * The row's link to a track comes from trs.getId(), so the caller must set that id on trs
     * before the call.
     */
    public synchronized void insertRuteStore(long record_id,
                                             com.renrebex.locus.TrackInfos.RuteStoreImformation trs) {
        ContentValues cv = new ContentValues();
        cv.put("ruteid", trs.getId());
        cv.put("lng", trs.lng);
        cv.put("lat", trs.lat);

        cv.put("speed", trs.speed);
        cv.put("altude", trs.altude);
        cv.put("calorie", trs.calorie);
        cv.put("distance", trs.distance);
        cv.put("create_time", trs.create_time);
        cv.put("slope", trs.slope);


        db.insertOrThrow("RuteStore_Imformation", null, cv);
    }

    /**
     * Runs four queries on the same id. A missing summary yields an empty Summary and missing
     * child rows yield empty lists, so the returned object is never null.
     */
    public synchronized TrackInfos queryTrack(long id) {

        Summary su = querySummary(id);
        List<Pnt> pnts = queryPnts(id);
        List<Mark> mars = queryMarks(id);
        List<RuteStoreImformation> rste = queryRuteStore(id);

        TrackInfos ti = new TrackInfos(su, pnts, mars, rste);
        ti.setId(id);
        return ti;
    }

    /**
     * Fills a new Summary from the row with this _id. If no row matches, its fields keep their
     * defaults. mode is not read back here.
     */
    public synchronized Summary querySummary(long id) {
        String sql = "SELECT  * FROM table_track_summary WHERE "
                + "_id=?";

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(id)});

        Summary sum = new Summary();

        // _id is the primary key, so at most one row can match.
        if (c.moveToFirst()) {

            sum.strStartTime = c.getString(c
                    .getColumnIndex("start_time"));
            sum.strEndTime = c.getString(c.getColumnIndex("end_time"));
            sum.strMaxSpeed = c.getString(c.getColumnIndex("max_speed"));
            sum.strMaxLevel = c
                    .getString(c.getColumnIndex("max_height"));
            sum.str = c.getString(c.getColumnIndex("weather"));
            sum.note = c.getString(c.getColumnIndex("note"));
            sum.strDistance = c.getString(c.getColumnIndex("distance"));
        }

        c.close();

        return sum;

    }

    /**
     * Returns the track's points newest first because time sorts DESC. For example, stored times
     * 100, 300 and 200 come back as 300, 200, 100.
     */
    public synchronized List<Pnt> queryPnts(long id) {
        List<Pnt> al = new ArrayList<Pnt>();
        String sql = "SELECT  * FROM table_track_points WHERE "
                + "record_id =?  " + " ORDER BY time"
                + " DESC " + "";
        Cursor cursor = db
                .rawQuery(sql, new String[]{String.valueOf(id)});

        while (cursor.moveToNext()) {

            long time = cursor.getLong(cursor.getColumnIndex("time"));
            double lon = cursor.getDouble(cursor.getColumnIndex("lon"));
            double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
            double height = cursor.getDouble(cursor
                    .getColumnIndex("height"));
            float speed = cursor.getFloat(cursor
                    .getColumnIndex("speed"));

            al.add(new Pnt(lon, lat, time, height, speed));

        }

        cursor.close();

        return al;
    }

    /**
     * create_time is TEXT, so DESC compares the strings character by character; this gives time
     * order only while every value uses one fixed-width format.
     */
    public synchronized List<RuteStoreImformation> queryRuteStore(long id) {
        List<RuteStoreImformation> al = new ArrayList<RuteStoreImformation>();
        String sql = "SELECT  * FROM RuteStore_Imformation WHERE "
                + "ruteid =?  " + " ORDER BY create_time"
                + " DESC " + "";
        Cursor cursor = db
                .rawQuery(sql, new String[]{String.valueOf(id)});

        while (cursor.moveToNext()) {

            long ruteid = cursor.getLong(cursor.getColumnIndex("ruteid"));
            double lon = cursor.getDouble(cursor.getColumnIndex("lng"));
            double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
            float speed = cursor.getFloat(cursor
                    .getColumnIndex("speed"));

            float altude = cursor.getFloat(cursor
                    .getColumnIndex("altude"));

            float calorie = cursor.getFloat(cursor
                    .getColumnIndex("calorie"));

            float distance = cursor.getFloat(cursor
                    .getColumnIndex("distance"));

            String create_time = cursor.getString(cursor
                    .getColumnIndex("create_time"));

            float slope = cursor.getFloat(cursor
                    .getColumnIndex("slope"));

            RuteStoreImformation rsi = new RuteStoreImformation();
            rsi.setId(ruteid);
            rsi.setLng(lon);
            rsi.setLat(lat);
            rsi.setSpeed(speed);
            rsi.setAltude(altude);
            rsi.setCalorie(calorie);
            rsi.setDistance(distance);
            rsi.setCreate_time(create_time);
            rsi.setSlope(slope);
            al.add(rsi);

        }

        cursor.close();

        return al;
    }

    /**
     * Returns the track's marks newest first by their numeric time, or an empty list when none are
     * stored.
     */
    public synchronized List<Mark> queryMarks(long id) {
        List<Mark> mal = new ArrayList<Mark>();
        String sql = "SELECT  * FROM table_marks WHERE "
                + "record_id =?  " + " ORDER BY time"
                + " DESC ";
        Cursor cursor = db.rawQuery(sql,
                new String[]{String.valueOf(id)});

        while (cursor.moveToNext()) {

            long time = cursor.getLong(cursor.getColumnIndex("time"));
            double lon = cursor.getDouble(cursor.getColumnIndex("lon"));
            double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
            double height = cursor.getDouble(cursor
                    .getColumnIndex("height"));
            String addr = cursor.getString(cursor
                    .getColumnIndex("address"));
            String text = cursor
                    .getString(cursor.getColumnIndex("text"));
            String img = cursor
                    .getString(cursor.getColumnIndex("img"));
            mal.add(new Mark(lon, lat, time, height, addr, img, text));

        }
        cursor.close();

        return mal;
    }

    /**
     * ContentValues binds the boolean as 1 or 0, so false hides the track from queryTripHistory2,
     * which filters on enable=1. end_time is written as the given long.
     */
    public synchronized void updateEndTimeAndEnableFlag(long id, boolean enable,
                                                        long endTime) {

        ContentValues cv = new ContentValues();

        cv.put("end_time", endTime);
        cv.put("enable", enable);

        db.update("table_track_summary", cv, "_id=?", new String[]{String.valueOf(id)});

    }

    /**
     * Removes only the summary row, with the id given as text; points and marks stored under that
     * id remain.
     */
    public synchronized void delTrackSummJson(String id) {

        db.delete("table_track_summary", "_id = ?",
                new String[]{id});
    }

    /**
     * Deletes the summary, point and mark rows for the id in three separate statements; route rows
     * are removed only through delRuteStore.
     */
    public synchronized void delTrack(long id) {

        this.delSummary(id);
        this.delPnts(id);
        this.delMarks(id);

    }

    public synchronized void delSummary(long id) {

        db.delete("table_track_summary",
                "_id = ?",
                new String[]{String.valueOf(id)});
    }

    public synchronized void delPnts(long id) {

        db.delete("table_track_points",
                "record_id = ?",
                new String[]{String.valueOf(id)});
    }

    public synchronized void delRuteStore(long id) {

        db.delete("RuteStore_Imformation", "ruteid = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Empties table_message; any exception is swallowed, so the caller gets no sign of a failed
     * delete.
     */
    public synchronized void clearMsgs() {
        {
            try {
                db.delete("table_message", null, null);

            } catch (Exception e) {
            }
        }
    }

    public synchronized void delMarks(long id) {

        db.delete("table_marks",
                "record_id = ?",
                new String[]{String.valueOf(id)});

    }

    /**
     * Pages through enabled summaries, newest _id first. startPosition and limit become LIMIT
     * offset,count, so 20 and 10 return rows 21 to 30 of that order.
     */
    public synchronized List<LocalTripRecordItem> queryTripHistory2(int startPosition,
                                                                    int limit) {
        List<LocalTripRecordItem> al = new ArrayList<LocalTripRecordItem>();

        String sql = "SELECT  * FROM table_track_summary WHERE "
                + "enable =?  " + " ORDER BY _id"
                + " DESC LIMIT " + startPosition + "," + limit;
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(1)});

        while (cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            Summary su = new Summary();
            {
                // Values stored as TEXT are read as numbers and turned back into strings. A
                // distance stored as 1500 comes back as 1500.0, and non-numeric text reads as 0.
                su.strMode = "" + cursor.getInt(cursor.getColumnIndex("mode"));
                su.strStartTime = ""
                        + cursor.getLong(cursor.getColumnIndex("start_time"));
                su.strEndTime = ""
                        + cursor.getLong(cursor.getColumnIndex("end_time"));
                su.strMaxSpeed = ""
                        + cursor.getFloat(cursor
                        .getColumnIndex("max_speed"));
                su.strMaxLevel = ""
                        + cursor.getDouble(cursor
                        .getColumnIndex("max_height"));
                su.str = cursor.getString(cursor
                        .getColumnIndex("weather"));
                su.note = cursor.getString(cursor
                        .getColumnIndex("note"));

                su.strDistance = ""
                        + cursor.getDouble(cursor
                        .getColumnIndex("distance"));
            }

            al.add(new LocalTripRecordItem(id, su));
        }
        cursor.close();
        return al;
    }

    // duration*1000L is the total millis
    public synchronized DurationAndDistance queryLocalTripRecordDurationAndDistanceSum() {

        // Sums over every summary row, enabled or not.
        String sql = "SELECT start_time, "
                + "end_time,"
                + "distance FROM table_track_summary";
        Cursor cursor = db.rawQuery(sql, null);
        long durationSum = 0;
        double distanceSum = 0;

        while (cursor.moveToNext()) {
            long startTime = cursor
                    .getLong(cursor.getColumnIndex("start_time"));
            long endTime = cursor.getLong(cursor
                    .getColumnIndex("end_time"));
            double distance = cursor.getDouble(cursor
                    .getColumnIndex("distance"));
            // Each track's milliseconds are cut to whole seconds before adding. With start 1000
            // and end 61500, (61500 - 1000) / 1000 adds 60, not 60.5.
            durationSum += (endTime - startTime) / 1000L;
            // Each track's distance is divided by 1000 and the double result is added to a double
            // running sum. For example, 1500 then 2700 gives 1.5 then 4.2.
            distanceSum += (distance / 1000L);
        }
        cursor.close();
        return new DurationAndDistance(durationSum, distanceSum);
    }

    /**
     * Empties summaries, points and marks in that order. If one delete throws, the later ones are
     * skipped and the exception is swallowed. Route rows are not touched.
     */
    public synchronized void clearLocalTripHistroy() {

        try {
            db.delete("table_track_summary", null, null);
            db.delete("table_track_points", null, null);
            db.delete("table_marks", null, null);

        } catch (Exception e) {
        }
    }

    /**
     * Overwrites end time, max speed, max height and distance on an existing row; mode, start
     * time, weather and note keep their inserted values.
     */
    public synchronized void updateSummary(long record_id, Summary sum) {
        ContentValues cv = new ContentValues();
        cv.put("end_time", sum.strEndTime);
        cv.put("max_speed", sum.strMaxSpeed);
        cv.put("max_height", sum.strMaxLevel);
        cv.put("distance", sum.strDistance);

        db.update("table_track_summary", cv, "_id=?",
                new String[]{String.valueOf(record_id)});
    }


    /**
     * Moves a summary from old_id to new_id. Child rows keep the old id until updatePntId and
     * updateRuteStoreId run with the same pair. A new_id already in use violates the primary key
     * and makes update throw.
     */
    public synchronized void updateSummary(String old_id, String new_id, Summary sum) {
        ContentValues cv = new ContentValues();
        cv.put("_id", new_id);

        db.update("table_track_summary", cv, "_id=?",
                new String[]{old_id});
    }

    public synchronized void updatePntId(String old_id, String new_id) {
        ContentValues cv = new ContentValues();
        cv.put("record_id", new_id);
        db.update("table_track_points", cv, "record_id=?",
                new String[]{old_id});
    }

    public synchronized void updateRuteStoreId(String old_id, String new_id) {
        ContentValues cv = new ContentValues();
        cv.put("ruteid", new_id);
        db.update("RuteStore_Imformation", cv, "ruteid=?",
                new String[]{old_id});

    }

    /**
     * The increment happens inside one SQL statement, so no separate read is needed; an unknown
     * emotion_id matches no row and changes nothing. getWritableDatabase reuses the helper's
     * cached handle while it is open.
     */
    public synchronized void increaseEventLikeCount(String emotion_id) {

        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("UPDATE table_events SET "
                + "like_count = like_count +1 WHERE "
                + "emotion_id=?", new Object[]{emotion_id});

    }

    /**
     * Works as an upsert by func: for an existing func, insertOrThrow hits the UNIQUE constraint,
     * and the catch rewrites that row's json. Other insert errors still propagate.
     */
    public synchronized void insertOneJson(String funcName, String json) {

        ContentValues cv = new ContentValues();
        cv.put("func", funcName);
        cv.put("json", json);
        try {

            db.insertOrThrow("table_json_cache", null, cv);

        } catch (SQLiteConstraintException e) {

            db.update("table_json_cache", cv, "func=?",
                    new String[]{funcName});

        }

    }

    /**
     * Returns null when no row is cached for func.
     */
    public synchronized String queryJson(String func) {

        Cursor cursor = db.rawQuery(
                "SELECT  * FROM table_json_cache WHERE func=?",
                new String[]{func});

        String json = null;
        if (cursor.moveToFirst()) {
            json = cursor.getString(cursor.getColumnIndex("json"));
        }

        cursor.close();
        return json;

    }

    /**
     * Because func is UNIQUE, the count here is 0 or 1.
     */
    public synchronized boolean isInCache(String func) {

        Cursor cursor = db.rawQuery("SELECT * FROM table_json_cache"
                + " WHERE func =?", new String[]{func});

        if (cursor.getCount() > 0) {
            // 有记录
            cursor.close();
            return true;

        } else {

            cursor.close();

            return false;
        }

    }

    public synchronized void clearJsonCache() {

        try {
            db.delete("table_json_cache", null, null);

        } catch (Exception e) {
        }
    }

    /**
     * On an empty table, MAX(_id) returns one NULL row, which simpleQueryForLong reads as 0. The
     * catch covers the no-row case, which also leaves 0. Because deleted rows are not counted, the
     * result can be lower than the last id AUTOINCREMENT handed out.
     */
    public synchronized long getLastTrackRecordId() {

        SQLiteStatement statment = db
                .compileStatement("SELECT MAX(_id) FROM "
                        + "table_track_summary");

        long record_id = 0;

        try {
            record_id = statment.simpleQueryForLong();

        } catch (SQLiteDoneException e) {

        }

        return record_id;

    }

    /**
     * Not synchronized, so it must not overlap other calls on this instance; later calls through
     * db fail once the handle is closed.
     */
    public void closeDb() {

        db.close();

    }

}
