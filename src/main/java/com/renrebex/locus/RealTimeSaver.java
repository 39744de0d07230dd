/*
 * Saves track data sent by intents, working on the IntentService worker thread. An intent that
 * carries a point updates the track summary, then stores the point and the route record. Any other
 * intent stores a mark if one is attached.
 */
package com.renrebex.locus;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class RealTimeSaver extends IntentService {

	public static final String PNT = "pnt";
	public static final String MARK = "mark";
	public static final String SUMMARY = "summary";
	public static final String ID =  "id";
	public static final String RUTE = "rute";

	public RealTimeSaver() {
		super("HelloIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		DBHelper db = new DBHelper(this);
		TrackInfos.Pnt pnt = intent.getParcelableExtra(RealTimeSaver.PNT);
		
		TrackInfos.RuteStoreImformation rute = intent.getParcelableExtra(RealTimeSaver.RUTE);
		Log.d("RealTimeSaver=======", rute.create_time);
		
		// If the intent has no id, -1 is used and passed as is to every database call below.
		long id = intent.getLongExtra(RealTimeSaver.ID, -1);
		if (pnt != null) {
			TrackInfos.Summary summary = intent.getParcelableExtra(RealTimeSaver.SUMMARY);
			db.updateSummary(id, summary);
			db.insertPnt(id, pnt);
			
			db.insertRuteStore(id, rute);
			
		} else {
			// An intent that carries neither a point nor a mark writes nothing.
			TrackInfos.Mark mark = intent.getParcelableExtra(RealTimeSaver.MARK);
			if (mark != null) {
				db.insertMark(id, mark);
			}

		}

	}
	

}
