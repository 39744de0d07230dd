/*
 * Holds a list of registration summaries under data, one MyEventEntity per registration. Each
 * entry carries ids, names, a status code and flags as plain strings, with no logic beyond getters
 * and setters.
 */
package com.renrebex.entity;

import java.util.ArrayList;

public class MyEventListEntity {
	/**
	 * Stays null until setData is called. getData returns the stored list itself, so changes to it
	 * are seen by every holder.
	 */
	private ArrayList<MyEventEntity> data;
	
	public ArrayList<MyEventEntity> getData() {
		return data;
	}

	public void setData(ArrayList<MyEventEntity> data) {
		this.data = data;
	}
	
	/**
	 * This is a non-static inner class, so creating an entry needs an enclosing MyEventListEntity
	 * instance. Unlike MyEventDetail, neither class here implements Serializable.
	 */
	public class MyEventEntity {
		private String event_regist_id;//	活动报名id     
		private String event_regist_status;//	报名状态 7:  注册成功并付款    2 注册中尚未付款  3 注册失败或超时   
		private String event_status;//	活动状态
		private String event_id;//	活动id
		private String event_name;//	活动名称
		private String pay_flag;//	是否可以进行付款
		private String refund_flag;//	是否可以退款
		private String event_group_name;//包含的组别
		/**
		 * The id and event_group_name are set independently, and nothing here ties one to the
		 * other.
		 */
		private String event_group_id;
		private String pay_type_flag;
		
		public String getPay_type_flag() {
			return pay_type_flag;
		}
		public void setPay_type_flag(String pay_type_flag) {
			this.pay_type_flag = pay_type_flag;
		}
		public String getEvent_name() {
			return event_name;
		}
		public void setEvent_name(String event_name) {
			this.event_name = event_name;
		}
		public String getEvent_regist_id() {
			return event_regist_id;
		}
		public void setEvent_regist_id(String event_regist_id) {
			this.event_regist_id = event_regist_id;
		}
		public String getEvent_regist_status() {
			return event_regist_status;
		}
		public void setEvent_regist_status(String event_regist_status) {
			this.event_regist_status = event_regist_status;
		}
		public String getEvent_status() {
			return event_status;
		}
		public void setEvent_status(String event_status) {
			this.event_status = event_status;
		}
		
		public String getPay_flag() {
			return pay_flag;
		}
		public void setPay_flag(String pay_flag) {
			this.pay_flag = pay_flag;
		}
		public String getRefund_flag() {
			return refund_flag;
		}
		public void setRefund_flag(String refund_flag) {
			this.refund_flag = refund_flag;
		}
		public String getEvent_group_name() {
			return event_group_name;
		}
		public void setEvent_group_name(String event_group_name) {
			this.event_group_name = event_group_name;
		}
		public String getEvent_group_id() {
			return event_group_id;
		}
		public void setEvent_group_id(String event_group_id) {
			this.event_group_id = event_group_id;
		}
		public String getEvent_id() {
			return event_id;
		}
		public void setEvent_id(String event_id) {
			this.event_id = event_id;
		}
		
	}
}
