/*
 * Integer codes one to five for track states: new, append, resume, pause, stop.
 */
package com.renrebex.locus;

public interface TrackMode {

	int NEW = 1;
	int APPEND = 2;
	int RESUME = 3;
	int PAUSE = 4;
	int STOP = 5;
}
