package com.renrebex.entity;

import com.j256.ormlite.field.DatabaseField;

/**
 * A stored mark (a saved place with a photo and a note), kept locally through ORMLite in
 * MyDatabase and filled by Gson from the server's mark list.
 */
public class MarkStoreList {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int mark_id;
	@DatabaseField
	private long mark_appli_id;
	@DatabaseField
	private String route_id;
	@DatabaseField
	private String address;
	@DatabaseField
	private int create_time;
	@DatabaseField
	private String image_url;
	@DatabaseField
	private String remark;
	@DatabaseField
	private String uploader_nickname;
	@DatabaseField
	private int coor_type;
	@DatabaseField
	private String lat;
	@DatabaseField
	private String lng;

	public int getMark_id() {
		return mark_id;
	}

	public void setMark_id(int mark_id) {
		this.mark_id = mark_id;
	}

	public void setMark_appli_id(long mark_appli_id) {
		this.mark_appli_id = mark_appli_id;
	}

	public String getRoute_id() {
		return route_id;
	}

	public void setRoute_id(String route_id) {
		this.route_id = route_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getCreate_time() {
		return create_time;
	}

	public void setCreate_time(int create_time) {
		this.create_time = create_time;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setUploader_nickname(String uploader_nickname) {
		this.uploader_nickname = uploader_nickname;
	}

	public void setCoor_type(int coor_type) {
		this.coor_type = coor_type;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
