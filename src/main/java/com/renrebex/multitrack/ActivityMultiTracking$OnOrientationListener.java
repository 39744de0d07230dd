package com.renrebex.multitrack;

/**
 * 传感获取方向信息时。开启的监听类接口
 */
public interface ActivityMultiTracking$OnOrientationListener {
	/**
	 * x is the azimuth in degrees from the orientation sensor.
	 */
	void onOrientationChanged(float x);
}
