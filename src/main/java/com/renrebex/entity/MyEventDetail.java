/*
 * Serializable bean for one entrant's registration in an event. It holds personal and
 * emergency-contact details, the chosen groups, the registration and order ids, the cost, the
 * optional services, and the payment, edit and delete flags. Every scalar is kept as a String, and
 * nothing here parses or checks a value, so callers own the format and meaning of each one. Apart
 * from the two toString methods, the code only stores and returns values. The inner serve type
 * describes one optional service and is used for both service lists.
 */
package com.renrebex.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyEventDetail implements Serializable{
	/**
	 * Fixed at 1. If it changes, instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String event_id;//活动ID
	private String photo;//选手头像
	private String real_name;//真实名称
	private String birth;//生日
	private String cert_type;//证件类型
	private String cert_num;//证件号码
	private String real_sex;//性别
	private String permanent;
	private String address;//常住地址
	private String real_tel;//真实电话
	private String email;//邮箱
	private String home_tel;//家庭电话
	private String club_name;//车队名称
	private String club_tel;//车队电话
	private String emer_contact;//紧急联系人
	private String emer_tel;//紧急联系人电话
	private String emer_relation;//紧急联系人与选手关系
	/**
	 * This one field is read and written by two accessor pairs,
	 * getEvent_group_id_arr/setEvent_group_id_arr and getEvent_group_arr/setEvent_group_arr. A set
	 * through either pair is seen by both getters.
	 */
	private ArrayList<Saiduan> event_group_arr;//参赛组别
	
	
	private String event_regist_id;//报名ID
	private String order_id;//订单ID
	private String event_name;//活动名称
	
	/**
	 * The cost is stored as text, and no arithmetic is done on it here. It is not derived from the
	 * prices of the services in opt_serve or selected_serve.
	 */
	private String cost;
	/**
	 * opt_serve and selected_serve are separate lists. Nothing here keeps one a subset of the
	 * other or syncs them with each serve's isCheck flag.
	 */
	private ArrayList<serve> opt_serve;
	private ArrayList<serve> selected_serve;
	/**
	 * These three flags are plain strings with no values interpreted in this class.
	 */
	private String pay_flag;
	private String edit_flag;
	private String del_flag;
	private String relief;//是否有抚恤1：有 2：没有
	private String pay_type_flag;//b报名支付方式  1 线上  2线下
	private String it_b_pay;//是否完成支付   0 否  1是
	
	public String getEvent_id() {
		return event_id;
	}
	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getReal_name() {
		return real_name;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public String getBirth() {
		return birth;
	}
	public void setBirth(String birth) {
		this.birth = birth;
	}
	public String getCert_type() {
		return cert_type;
	}
	public void setCert_type(String cert_type) {
		this.cert_type = cert_type;
	}
	public String getCert_num() {
		return cert_num;
	}
	public void setCert_num(String cert_num) {
		this.cert_num = cert_num;
	}
	public String getReal_sex() {
		return real_sex;
	}
	public void setReal_sex(String real_sex) {
		this.real_sex = real_sex;
	}
	public String getPermanent() {
		return permanent;
	}
	public void setPermanent(String permanent) {
		this.permanent = permanent;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getReal_tel() {
		return real_tel;
	}
	public void setReal_tel(String real_tel) {
		this.real_tel = real_tel;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getHome_tel() {
		return home_tel;
	}
	public void setHome_tel(String home_tel) {
		this.home_tel = home_tel;
	}
	
	public String getClub_name() {
		return club_name;
	}
	public void setClub_name(String club_name) {
		this.club_name = club_name;
	}
	public String getClub_tel() {
		return club_tel;
	}
	public void setClub_tel(String club_tel) {
		this.club_tel = club_tel;
	}
	
	public String getEmer_contact() {
		return emer_contact;
	}
	public void setEmer_contact(String emer_contact) {
		this.emer_contact = emer_contact;
	}
	
	public String getEmer_tel() {
		return emer_tel;
	}
	public void setEmer_tel(String emer_tel) {
		this.emer_tel = emer_tel;
	}
	public String getEmer_relation() {
		return emer_relation;
	}
	public void setEmer_relation(String emer_relation) {
		this.emer_relation = emer_relation;
	}
	
	/**
	 * This pair is an alias of getEvent_group_arr/setEvent_group_arr. It stores the passed list
	 * itself, not a copy.
	 */
	public ArrayList<Saiduan> getEvent_group_id_arr() {
		return event_group_arr;
	}
	public void setEvent_group_id_arr(
			ArrayList<Saiduan> event_group_arr) {
		this.event_group_arr = event_group_arr;
	}
	public String getEvent_regist_id() {
		return event_regist_id;
	}
	public void setEvent_regist_id(String event_regist_id) {
		this.event_regist_id = event_regist_id;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getEvent_name() {
		return event_name;
	}
	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}
	/**
	 * serve is a non-static inner class, so each instance needs an enclosing MyEventDetail and
	 * holds an implicit reference to it. Java serialization writes that enclosing object along
	 * with the serve.
	 */
	public class serve implements Serializable{
		private static final long serialVersionUID = 1L;
		private String event_opt_serve_id;
		private String name;
		private String price;
		/**
		 * The accessors are isCheck()/setCheck(), so under bean naming the property is "check"
		 * rather than "isCheck".
		 */
		private boolean isCheck;
		@Override
		public String toString() {
			return "serve [event_opt_serve_id=" + event_opt_serve_id + ", name="
					+ name + ", price=" + price + "]";
		}
		public boolean isCheck() {
			return isCheck;
		}
		public void setCheck(boolean isCheck) {
			this.isCheck = isCheck;
		}
		public String getEvent_opt_serve_id() {
			return event_opt_serve_id;
		}
		public void setEvent_opt_serve_id(String event_opt_serve_id) {
			this.event_opt_serve_id = event_opt_serve_id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
	}
	/**
	 * This is the second accessor pair for event_group_arr. It behaves the same as
	 * getEvent_group_id_arr/setEvent_group_id_arr.
	 */
	public ArrayList<Saiduan> getEvent_group_arr() {
		return event_group_arr;
	}
	public void setEvent_group_arr(ArrayList<Saiduan> event_group_arr) {
		this.event_group_arr = event_group_arr;
	}
	
	public ArrayList<serve> getOpt_serve() {
		return opt_serve;
	}
	public void setOpt_serve(ArrayList<serve> opt_serve) {
		this.opt_serve = opt_serve;
	}
	public String getCost() {
		return cost;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public String getPay_flag() {
		return pay_flag;
	}
	public void setPay_flag(String pay_flag) {
		this.pay_flag = pay_flag;
	}
	public String getEdit_flag() {
		return edit_flag;
	}
	public void setEdit_flag(String edit_flag) {
		this.edit_flag = edit_flag;
	}
	public String getDel_flag() {
		return del_flag;
	}
	public void setDel_flag(String del_flag) {
		this.del_flag = del_flag;
	}
	public String getPay_type_flag() {
		return pay_type_flag;
	}
	public void setPay_type_flag(String pay_type_flag) {
		this.pay_type_flag = pay_type_flag;
	}
	public String getIt_b_pay() {
		return it_b_pay;
	}
	public void setIt_b_pay(String it_b_pay) {
		this.it_b_pay = it_b_pay;
	}
	@Override
	public String toString() {
		return "MyEventDetail [event_id=" + event_id + ", opt_serve="
				+ opt_serve + "]";
	}
	public String getRelief() {
		return relief;
	}
	public void setRelief(String relief) {
		this.relief = relief;
	}
	public ArrayList<serve> getSelected_serve() {
		return selected_serve;
	}
	public void setSelected_serve(ArrayList<serve> selected_serve) {
		this.selected_serve = selected_serve;
	}

}
