/*
 * Gathers the data describing one route to be stored: owner and route ids, title and icon, start
 * and end places, totals such as time, distance, speeds, height and calories, and the track points
 * in route_info. All fields are public, so callers can read or write them directly as well as
 * through the accessors. There is no logic beyond the getters and setters except toString, which
 * prints only the track points.
 */
package com.renrebex.entity;

import java.util.ArrayList;

public class RuteStoreCreate {
	public String user_id;
	public int type;
	public String appli_route_id; 
	public String route_icon;// 图标URL
	public String title;// 标题
	public int movement_type;// 运动类型
	public int coor_type; // 轨迹坐标点类型
	public int route_time; // 运动时间：秒
	public String route_start_address; // 起点详细地址
	/**
	 * Start coordinates are floats, while the end coordinates below are strings, so end values
	 * must be converted before any arithmetic with the start ones.
	 */
	public float route_start_lng;// 起点经度
	public float route_start_lat; // 起点纬度
	public String route_start_city; // 起点城市
	public String route_end_city; // 终点城市
	/**
	 * Kept as text, so a value formatted here has to be parsed back before it can be compared with
	 * the float start longitude.
	 */
	public String route_end_lng; // 终点经度
	public String route_end_lat; // 终点纬度
	public String route_end_address; // 终点详细地址
	/**
	 * Copying RuteHistoryLocal's double distance into this float drops precision, while the
	 * reverse copy is exact.
	 */
	public float route_distance; // 轨迹总长度：米
	public String route_remark; // 备注信息
	/**
	 * Null until set; toString prints this list through ArrayList's own toString, which calls
	 * toString on each RuteStoreInfo.
	 */
	public ArrayList<RuteStoreInfo> route_info; // 轨迹点信息
	public float average_speed; //Float	平均速度
	public float max_speed; //Float	最大速度
	public float highest_altude;//	Float	最大海拔
	/**
	 * Unlike route_time, the pause duration is text, so it must be parsed before it is added to or
	 * subtracted from route_time.
	 */
	public String pause_time;//	String	停留时间：秒
	/**
	 * An int here while RuteHistoryLocal keeps a long, so copying that value in needs a narrowing
	 * cast that drops the high bits of large values.
	 */
	public int route_start_time;//	发生时间
	public int source_type;//	int	轨迹来源
	public float calorie;//Float	卡路里
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getAppli_route_id() {
		return appli_route_id;
	}

	public void setAppli_route_id(String appli_route_id) {
		this.appli_route_id = appli_route_id;
	}

	public String getRoute_icon() {
		return route_icon;
	}

	public void setRoute_icon(String route_icon) {
		this.route_icon = route_icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getMovement_type() {
		return movement_type;
	}

	public void setMovement_type(int movement_type) {
		this.movement_type = movement_type;
	}

	public int getCoor_type() {
		return coor_type;
	}

	public void setCoor_type(int coor_type) {
		this.coor_type = coor_type;
	}

	public int getRoute_time() {
		return route_time;
	}

	public void setRoute_time(int route_time) {
		this.route_time = route_time;
	}

	public String getRoute_start_address() {
		return route_start_address;
	}

	public void setRoute_start_address(String route_start_address) {
		this.route_start_address = route_start_address;
	}

	public float getRoute_start_lng() {
		return route_start_lng;
	}

	public void setRoute_start_lng(float route_start_lng) {
		this.route_start_lng = route_start_lng;
	}

	public float getRoute_start_lat() {
		return route_start_lat;
	}

	public void setRoute_start_lat(float route_start_lat) {
		this.route_start_lat = route_start_lat;
	}

	public String getRoute_start_city() {
		return route_start_city;
	}

	public void setRoute_start_city(String route_start_city) {
		this.route_start_city = route_start_city;
	}

	public String getRoute_end_city() {
		return route_end_city;
	}

	public void setRoute_end_city(String route_end_city) {
		this.route_end_city = route_end_city;
	}

	public String getRoute_end_lng() {
		return route_end_lng;
	}

	public void setRoute_end_lng(String route_end_lng) {
		this.route_end_lng = route_end_lng;
	}

	public String getRoute_end_lat() {
		return route_end_lat;
	}

	public void setRoute_end_lat(String route_end_lat) {
		this.route_end_lat = route_end_lat;
	}

	public String getRoute_end_address() {
		return route_end_address;
	}

	public void setRoute_end_address(String route_end_address) {
		this.route_end_address = route_end_address;
	}

	public float getRoute_distance() {
		return route_distance;
	}

	public void setRoute_distance(float route_distance) {
		this.route_distance = route_distance;
	}

	public String getRoute_remark() {
		return route_remark;
	}

	public void setRoute_remark(String route_remark) {
		this.route_remark = route_remark;
	}

	public ArrayList<RuteStoreInfo> getRoute_info() {
		return route_info;
	}

	public void setRoute_info(ArrayList<RuteStoreInfo> route_info) {
		this.route_info = route_info;
	}

	/**
	 * Shows only the track-point list, for example "[route_info=null]" before any points are set;
	 * every other field is left out of the text.
	 */
	@Override
	public String toString() {
		return "[route_info=" + route_info + "]";
	}
	public float getAverage_speed() {
		return average_speed;
	}
	public void setAverage_speed(float average_speed) {
		this.average_speed = average_speed;
	}
	public float getMax_speed() {
		return max_speed;
	}
	public void setMax_speed(float max_speed) {
		this.max_speed = max_speed;
	}
	public float getHighest_altude() {
		return highest_altude;
	}
	public void setHighest_altude(float highest_altude) {
		this.highest_altude = highest_altude;
	}
	public String getPause_time() {
		return pause_time;
	}
	public void setPause_time(String pause_time) {
		this.pause_time = pause_time;
	}
	public int getRoute_start_time() {
		return route_start_time;
	}
	public void setRoute_start_time(int route_start_time) {
		this.route_start_time = route_start_time;
	}
	public int getSource_type() {
		return source_type;
	}
	public void setSource_type(int source_type) {
		this.source_type = source_type;
	}
	public float getCalorie() {
		return calorie;
	}
	/**
	 * No range check is made, so negative or NaN values are stored as given.
	 */
	public void setCalorie(float calorie) {
		this.calorie = calorie;
	}

}
