package com.renrebex.locus;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that chooses how tracking resumes when message 0 arrives.
 */
class TrackStartHandler extends Handler{

	FragmentTrackingMap fragment;

	TrackStartHandler(FragmentTrackingMap fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			// decide whether to start a new track, append to the last one, or ask the user
			FragmentTrackingMap.trackingState = TrackSettings.getInt(fragment.getActivity(),TrackSettings.TRACKING_STATE, 0);
			// State 2 skips the whole decision; in every case the history flag is set below.
			if(FragmentTrackingMap.trackingState != 2) {
				Long lastTime = TrackSettings.getLong(FragmentTrackingMap.context ,TrackSettings.LAST_TRACKING_TIME);
				// Time since the last recorded tracking, in milliseconds; 3600000 ms is one hour.
				Long dTime = System.currentTimeMillis() - lastTime;
				int hasHistory = TrackSettings.getInt(fragment.getActivity(),TrackSettings.IS_FIRST_TRACKING, 0);
				// A value of 0 means no track was ever recorded, so a new track starts in mode 1
				// without asking the user.
				if(hasHistory == 0){
					// there is no track history,initial TrackMode = 1
					fragment.putTrackMode(1);
					//start record track
					int trackMode = fragment.getTrackMode();
				
					fragment.startMyService(trackMode, true);
				}else {
					// For gaps of an hour or more the user decides between a new track and
					// appending; shorter gaps append in mode 2 on their own.
					if(dTime>=3600000){
						//time interval >= 1 hour since the last tracking
						//it will leave to the user to do something(stop the former record,and save it ,or append to the former )
						fragment.chooseNewOrAppend();	
					}else{
						//  the former data will not stop,to append new data to it
						fragment.startMyService(2,true);
						//save the tracking history
						TrackSettings.putInt(fragment.getActivity(),TrackSettings.IS_FIRST_TRACKING, 1);
					}
				}

			}
			// Marks history as present so later messages take the append-or-ask branch.
			TrackSettings.putInt(fragment.getActivity(),TrackSettings.IS_FIRST_TRACKING, 1);
			break;

		default:
			break;
		}
	}
	
}
