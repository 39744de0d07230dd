/*
 * Holds one public text flag controlling whether a track map is shown.
 */
package com.renrebex.entity;

public class EventTrackHideMap {

	public String isHideMap = "0";//是否隐藏地图：0不隐藏(默认) 1隐藏
}
