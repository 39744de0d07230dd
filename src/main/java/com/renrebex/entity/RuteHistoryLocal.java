/*
 * Describes one route-history record that ORMLite maps to a database table and that Android can
 * pass between components as a Parcelable. Every field carries DatabaseField and so becomes a
 * column, with the id assigned by the database on insert. writeToParcel and the CREATOR's
 * createFromParcel move the same sixteen values in one fixed order, so the two methods must always
 * be edited together.
 */
package com.renrebex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

public class RuteHistoryLocal implements Parcelable {
 
	/**
	 * generatedId makes the database choose this value when a row is created, so a new record's id
	 * stays 0 until it is inserted.
	 */
	@DatabaseField(generatedId = true)
	public  int id;
	@DatabaseField
	public  String route_image_url;
	@DatabaseField
	public  String title;
	@DatabaseField
	public  int movement_type;
	@DatabaseField
	public  String route_start_address;
	@DatabaseField
	public  String route_end_address;
	@DatabaseField
	public  double route_distance = 0;
	@DatabaseField
	public  int route_time;
	@DatabaseField
	public  String route_id;
	@DatabaseField
	public  String route_appli_id;
	/**
	 * A long here, whereas RuteStoreCreate holds its start time as an int.
	 */
	@DatabaseField
	public  long route_start_time;
	@DatabaseField 
	public  String weather;
	@DatabaseField 
	public  String temperature;
	@DatabaseField
	public  String route_remark;
	@DatabaseField
	public  String route_uploader_nickname;
	@DatabaseField 
	public int route_comment_num;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRoute_image_url() {
		return route_image_url;
	}

	public void setRoute_image_url(String route_image_url) {
		this.route_image_url = route_image_url;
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

	public String getRoute_uploader_nickname() {
		return route_uploader_nickname;
	}

	public void setRoute_uploader_nickname(String uploader_nickname) {
		this.route_uploader_nickname = uploader_nickname;
	}

	public String getRoute_start_address() {
		return route_start_address;
	}

	public void setRoute_start_address(String route_start_address) {
		this.route_start_address = route_start_address;
	}

	public String getRoute_end_address() {
		return route_end_address;
	}

	public void setRoute_end_address(String route_end_address) {
		this.route_end_address = route_end_address;
	}

	public double getRoute_distance() {
		return route_distance;
	}

	public void setRoute_distance(double route_distance) {
		this.route_distance = route_distance;
	}

	public int getRoute_time() {
		return route_time;
	}

	public void setRoute_time(int route_time) {
		this.route_time = route_time;
	}

 

	public String getRoute_id() {
		return route_id;
	}

	public void setRoute_id(String route_id) {
		this.route_id = route_id;
	}

	public String getRoute_appli_id() {
		return route_appli_id;
	}

	public void setRoute_appli_id(String route_appli_id) {
		this.route_appli_id = route_appli_id;
	}

	public long getRoute_start_time() {
		return route_start_time;
	}

	public void setRoute_start_time(long route_start_time) {
		this.route_start_time = route_start_time;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getRoute_remark() {
		return route_remark;
	}

	public void setRoute_remark(String route_remark) {
		this.route_remark = route_remark;
	}

 

	public int getRoute_comment_num() {
		return route_comment_num;
	}

	public void setRoute_comment_num(int route_comment_num) {
		this.route_comment_num = route_comment_num;
	}

	/**
	 * ORMLite needs a no-argument constructor to build rows it reads back, and createFromParcel
	 * below also starts from this empty object before filling every field.
	 */
	public RuteHistoryLocal(){
		
	}

	/**
	 * Returns 0 because no field is a file descriptor or other special object the parcel would
	 * have to flag.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in a fixed sequence that differs from declaration order, with the uploader
	 * nickname right after the movement type; createFromParcel reads by position, so any reorder,
	 * addition or removal here must be mirrored there or every later value lands in the wrong
	 * field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The database id travels too, so a record rebuilt from the parcel still refers to the
		// same row.
		dest.writeInt(id);
		dest.writeString(route_image_url);
		dest.writeString(title);
		dest.writeInt(movement_type);
		dest.writeString(route_uploader_nickname);
		dest.writeString(route_start_address);
		dest.writeString(route_end_address);
		dest.writeDouble(route_distance);
		dest.writeInt(route_time);
		dest.writeString(route_id);
		dest.writeString(route_appli_id);
		dest.writeLong(route_start_time);
		dest.writeString(weather);
		dest.writeString(temperature);
		dest.writeString(route_remark);
		dest.writeInt(route_comment_num);
	}

	

	/**
	 * Android finds this public static field named CREATOR when it unmarshals a parcel into this
	 * type.
	 */
	public static final Parcelable.Creator<RuteHistoryLocal> CREATOR = new Parcelable.Creator() {

		@Override
		public RuteHistoryLocal createFromParcel(Parcel source) {
			RuteHistoryLocal his = new RuteHistoryLocal();
			his.setId(source.readInt());
			his.setRoute_image_url(source.readString());
			his.setTitle(source.readString());
			his.setMovement_type(source.readInt()); 
			his.setRoute_uploader_nickname(source.readString());
			his.setRoute_start_address(source.readString());
			his.setRoute_end_address(source.readString());
			his.setRoute_distance(source.readDouble());
			his.setRoute_time(source.readInt());
			his.setRoute_id(source.readString());
			his.setRoute_appli_id(source.readString());
			his.setRoute_start_time(source.readLong());
			his.setWeather(source.readString());
			his.setTemperature(source.readString());
			his.setRoute_remark(source.readString());
			his.setRoute_comment_num(source.readInt());
			return his;
		}

		@Override
		public RuteHistoryLocal[] newArray(int size) {
			return new RuteHistoryLocal[size];
		}
	};

	/**
	 * Returns the same shared CREATOR instance for callers that need it through a method.
	 */
	public static Parcelable.Creator<RuteHistoryLocal> getCreator() {
		return CREATOR;
	}

}
