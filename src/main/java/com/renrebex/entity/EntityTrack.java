/*
 * Holds a tracking state and a UI tracking state as public Strings, with three named state
 * constants and setters that return this for chaining.
 */
package com.renrebex.entity;

public class EntityTrack {
	public static String TRACK_START = "TRACK_START";
	public static String TRACK_PAUSE_BY_SYSTEM = "TRACK_PAUSE_BY_SYSTEM";
	public static String TRACK_PAUSE_BY_HAND = "TRACK_PAUSE_BY_HAND";
	public String tracking_state;

	public String ui_track_state;

	public EntityTrack() {

	}

	public EntityTrack setUi_track_state(String ui_track_state) {
		this.ui_track_state = ui_track_state;
		return this;
	}

	public EntityTrack setTracking_state(String tracking_state) {
		this.tracking_state = tracking_state;
		return this;
	}

}
