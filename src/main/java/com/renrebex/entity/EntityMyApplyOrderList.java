/*
 * Holds one entry of an order list as a Serializable bean made of plain fields with getters and
 * setters. No method computes anything: each getter returns what its setter last stored. Codes
 * such as cost_type, it_b_pay and opinion_flag are kept as strings, so callers compare them as
 * text, while order_status, deletable and entrant_num are ints. The nested groupEntity also
 * implements Serializable, so an object with a filled groups list can be serialized.
 */
package com.renrebex.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class EntityMyApplyOrderList implements Serializable {

	/**
	 * order_status and deletable are ints that start at 0, so reading them before any setter runs
	 * gives 0 rather than null, unlike the String fields below.
	 */
	private int order_status=0;
	private int deletable=0;
	private String event_id;
	private String order_id;
	private String name;
	private String cost;

	private String riding_id;
	private String order_li_type;
	private String riding_order_status;
	private String image_url;
	private String address;
	private String cost_type; //cost_type   1:美元  2：人民币 
	private String it_b_pay;//it_b_pay   1:b端支付（显示支付按钮） 0：c端支付（不显示支付按钮）
	/**
	 * begin_time and end_time are longs, while event_begin_time and event_end_time further down
	 * are Strings; nothing in this class converts between the two forms or keeps them in step.
	 */
	private long begin_time;
	private String sort;
	private long end_time;
	private int entrant_num;
	private String opinion_flag;//1:已评价 0:未评价
	/**
	 * new_share_flag, isShow and order_type start as "0", so their getters return "0" instead of
	 * null until a setter stores something else, including null.
	 */
	private String new_share_flag="0";
	private String user_id;
	
	private String isShow= "0";
	private String order_type = "0";
	private String share_user_id;//和订单对应的分亨用户ID
	private String order_status_text;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getShare_user_id() {
		return share_user_id;
	}

	public void setShare_user_id(String share_user_id) {
		this.share_user_id = share_user_id;
	}

	private String order_li_type_name;

	public String getOrder_li_type_name() {
		return order_li_type_name;
	}

	public void setOrder_li_type_name(String order_li_type_name) {
		this.order_li_type_name = order_li_type_name;
	}

	public String getNew_share_flag() {
		return new_share_flag;
	}

	public void setNew_share_flag(String new_share_flag) {
		this.new_share_flag = new_share_flag;
	}

	// 非接口字段 用于单双出行标签
	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	private String event_level;
	public String getEvent_level() {
		return event_level;
	}

	public void setEvent_level(String event_level) {
		this.event_level = event_level;
	}

	public String getOpinion_flag() {
		return opinion_flag;
	}

	public void setOpinion_flag(String opinion_flag) {
		this.opinion_flag = opinion_flag;
	}

	private String date_type;
	public String getDate_type() {
		return date_type;
	}

	public void setDate_type(String date_type) {
		this.date_type = date_type;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}


	public String getCost_type() {
		return cost_type;
	}

	public void setCost_type(String cost_type) {
		this.cost_type = cost_type;
	}

	public String getIt_b_pay() {
		return it_b_pay;
	}

	public void setIt_b_pay(String it_b_pay) {
		this.it_b_pay = it_b_pay;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getRiding_id() {
		return riding_id;
	}
	public void setRiding_id(String riding_id) {
		this.riding_id = riding_id;
	}
	public String getOrder_li_type() {
		return order_li_type;
	}
	public void setOrder_li_type(String order_li_type) {
		this.order_li_type = order_li_type;
	}
	public String getRiding_order_status() {
		return riding_order_status;
	}
	public void setRiding_order_status(String riding_order_status) {
		this.riding_order_status = riding_order_status;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	
	public long getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(long begin_time) {
		this.begin_time = begin_time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	
	public String getEvent_id() {
		return event_id;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public String getEvent_name() {
		return event_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	private String event_name;
	public int getEntrant_num() {
		return entrant_num;
	}
	public void setEntrant_num(int entrant_num) {
		this.entrant_num = entrant_num;
	}
	public int getOrder_status() {
		return order_status;
	}

    public String getOrder_status_text() {
        return order_status_text;
    }

    public void setOrder_status_text(String order_status_text) {
        this.order_status_text = order_status_text;
    }
    
	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}
	
	public int getDeletable() {
		return deletable;
	}
	public void setDeletable(int deletable) {
		this.deletable = deletable;
	}

	/**
	 * groups starts null and setGroups keeps the caller's ArrayList reference rather than a copy,
	 * so later changes the caller makes to that list show through getGroups.
	 */
	private ArrayList<groupEntity> groups;
	
	
	private String event_type;

	public ArrayList<groupEntity> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<groupEntity> groups) {
		this.groups = groups;
	}

	public String getEvent_type() {
		return event_type;
	}

	public void setEvent_type(String event_type) {
		this.event_type = event_type;
	}
	
	
	private String event_begin_time;
	private String event_end_time;
	
	public String getEvent_begin_time() {
		return event_begin_time;
	}

	public void setEvent_begin_time(String event_begin_time) {
		this.event_begin_time = event_begin_time;
	}

	public String getEvent_end_time() {
		return event_end_time;
	}

	public void setEvent_end_time(String event_end_time) {
		this.event_end_time = event_end_time;
	}
	

	private String online_flag;
	private String online_event_h5_url;
	private String order_h5_url;

	public String getOnline_flag() {
		return online_flag;
	}

	public void setOnline_flag(String online_flag) {
		this.online_flag = online_flag;
	}

	public String getOnline_event_h5_url() {
		return online_event_h5_url;
	}

	public void setOnline_event_h5_url(String online_event_h5_url) {
		this.online_event_h5_url = online_event_h5_url;
	}

	public String getOrder_h5_url() {
		return order_h5_url;
	}

	public void setOrder_h5_url(String order_h5_url) {
		this.order_h5_url = order_h5_url;
	}

	/**
	 * Static, so it can be created without an outer instance. Its begin_time is an int, unlike the
	 * outer long begin_time, so a value outside int range cannot be stored here.
	 */
	public static class groupEntity implements Serializable {

		private String name;
		private int begin_time;
		private int entrant_num;
		
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getBegin_time() {
			return begin_time;
		}
		public void setBegin_time(int begin_time) {
			this.begin_time = begin_time;
		}
		public void setEntrant_num(int entrant_num) {
			this.entrant_num = entrant_num;
		}
		public int getEntrant_num() {
			return entrant_num;
		}		
		
	}
	
}
