/*
 * Plain data holder for an activity order: top-level cost strings and payment flags, lists of base
 * and relief cost lines, an insurance list, and a nested Info with the entrant groups, their
 * players and the extra services bought. Amounts, counts and flags are all Strings, and every
 * accessor passes them through unchanged, with no parsing or checks. Info, Event_opt_serve_arr,
 * Base_items, Relief_items and Other are inner classes tied to an enclosing EntityOrder.
 * Entrant_list and Player are static and stand alone.
 */
package com.renrebex.entity;

import com.renrebex.bean.PackageBean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动订单实体
 */
public class EntityOrder implements Serializable{
	/**
	 * 活动基本费用
	 */
	private String base_cost;
	/**
	 * 无优惠的基本费用，只显示活动的基本费用
	 */
	private String relief;
	/**
	 * 优惠费用
	 */
	private String final_cost;
	/**
	 * 基本费用实体列表
	 */
	private List<EntityOrder.Base_items> base_items;
	/**
	 * 优惠费用实体列表
	 */
	private List<EntityOrder.Relief_items> relief_items;
	/**
	 * 保险费用
	 */
	private List<Ininfos> insinfo;
	/**
	 * 订单ID
	 */
	private String order_id;
	/**
	 * 参与人是否全部支付:全部支付为2，全部或者部分为1，全部未支付位0
	 */
	private String it_b_pay;
	/**
	 * 是否是全款支付
	 */
	private String unit_flag;
	/**
	 * 活动名称
	 */
	private String event_name;

	/**
	 * Holds the groups, extra services and contact details, and is null until setInfo is called.
	 * Info defines no toString, so toString prints it as class name and hash.
	 */
	private EntityOrder.Info info;

	/**
	 * Status string kept beside insinfo; no code here reads or checks its value.
	 */
	private String ins_status;

	public String getIns_status() {
		return ins_status;
	}

	public void setIns_status(String ins_status) {
		this.ins_status = ins_status;
	}

	/**
	 * List getters return the stored list itself, and list setters keep the caller's list. Edits
	 * made on either side change this order.
	 */
	public List<Ininfos> getInsinfo() {
		return insinfo;
	}

	public void setInsinfo(List<Ininfos> insinfo) {
		this.insinfo = insinfo;
	}

	public void setInfo(EntityOrder.Info info) {
		this.info = info;
	}

	public EntityOrder.Info getInfo() {
		return info;
	}

	public String getEvent_name() {
		return event_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	public void setBase_cost(String base_cost) {
		this.base_cost = base_cost;
	}

	public String getBase_cost() {
		return base_cost;
	}

	public void setRelief(String relief) {
		this.relief = relief;
	}

	public String getRelief() {
		return relief;
	}

	public void setFinal_cost(String final_cost) {
		this.final_cost = final_cost;
	}

	public String getFinal_cost() {
		return final_cost;
	}

	public void setBase_items(List<EntityOrder.Base_items> base_items) {
		this.base_items = base_items;
	}

	public List<EntityOrder.Base_items> getBase_items() {
		return base_items;
	}

	public void setRelief_items(List<EntityOrder.Relief_items> relief_items) {
		this.relief_items = relief_items;
	}

	public List<EntityOrder.Relief_items> getRelief_items() {
		return relief_items;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setIt_b_pay(String it_b_pay) {
		this.it_b_pay = it_b_pay;
	}

	public String getIt_b_pay() {
		return it_b_pay;
	}

	public void setUnit_flag(String unit_flag) {
		this.unit_flag = unit_flag;
	}

	public String getUnit_flag() {
		return unit_flag;
	}

	/**
	 * Non-static inner class, so creating one needs an EntityOrder, as in order.new Info(). It
	 * holds a hidden reference to that order, so serializing an Info also writes the enclosing
	 * EntityOrder.
	 */
	public class Info implements Serializable{
		/**
		 * One entry per entrant group, each carrying its own player list.
		 */
		private List<Entrant_list> entrant_list;
		/**
		 * Elements are inner Event_opt_serve_arr objects, so each must be created through an
		 * EntityOrder.
		 */
		private List<Event_opt_serve_arr> event_opt_serve_arr;
		/**
		 * 报名对象名称
		 */
		private String league_name;
		/**
		 * 联系人
		 */
		private String contact_name;
		/**
		 * 联系人电话
		 */
		private String contact_tel;
		/**
		 * 备注信息
		 */
		private String remark;

		public void setEntrant_list(List<Entrant_list> entrant_list) {
			this.entrant_list = entrant_list;
		}

		public List<Entrant_list> getEntrant_list() {
			return entrant_list;
		}

		public void setEvent_opt_serve_arr(
				List<Event_opt_serve_arr> event_opt_serve_arr) {
			this.event_opt_serve_arr = event_opt_serve_arr;
		}

		public List<Event_opt_serve_arr> getEvent_opt_serve_arr() {
			return event_opt_serve_arr;
		}

		public void setLeague_name(String league_name) {
			this.league_name = league_name;
		}

		public String getLeague_name() {
			return league_name;
		}

		public void setContact_name(String contact_name) {
			this.contact_name = contact_name;
		}

		public String getContact_name() {
			return contact_name;
		}

		public void setContact_tel(String contact_tel) {
			this.contact_tel = contact_tel;
		}

		public String getContact_tel() {
			return contact_tel;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getRemark() {
			return remark;
		}
	}

	/**
	 * Static nested, so it can be built with new EntityOrder.Entrant_list() and carries no
	 * reference to an order.
	 */
	public static class Entrant_list implements Serializable{
		private String group_name;
		private PackageBean group_package;
		/**
		 * people_num and price are kept as given; nothing here multiplies them or checks that they
		 * are numeric.
		 */
		private String people_num;
		private String price;
		private List<Player> player;

		public PackageBean getGroup_package() {
			return group_package;
		}

		public void setGroup_package(PackageBean group_package) {
			this.group_package = group_package;
		}

		public String getPeople_num() {
			return people_num;
		}

		public void setPeople_num(String people_num) {
			this.people_num = people_num;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setPlayer(List<Player> player) {
			this.player = player;

		}

		public List<Player> getPlayer() {
			return player;
		}

		public void setGroup_name(String group_name) {
			this.group_name = group_name;
		}

		public String getGroup_name() {
			return group_name;
		}

		/**
		 * Declared after the accessors but an ordinary field. Base_items has a field of the same
		 * name, and neither class interprets its value.
		 */
		private String cost_state;

		public String getCost_state() {
			return cost_state;
		}

		public void setCost_state(String cost_state) {
			this.cost_state = cost_state;
		}

	}

	/**
	 * Static nested like Entrant_list; one entry per participant in a group's player list.
	 */
	public static class Player implements Serializable{
		private String user_entrant_name;
		/**
		 * 性别
		 */
		private String sex;
		/**
		 * 套餐描述
		 */
		private String style_opt;
		/**
		 * 电话
		 */
		private String tel;

		public String getStyle_opt() {
			return style_opt;
		}

		public void setStyle_opt_opt(String style_opt) {
			this.style_opt = style_opt;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public void setUser_entrant_name(String user_entrant_name) {
			this.user_entrant_name = user_entrant_name;
		}

		public String getUser_entrant_name() {
			return user_entrant_name;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getSex() {
			return sex;
		}
	}

	/**
	 * One extra service line. Like Info, it can only be created through an enclosing EntityOrder.
	 */
	public class Event_opt_serve_arr implements Serializable{
		/**
		 * 额外项目ID
		 */
		private String id;
		/**
		 * 额外项目购买数量
		 */
		private String num;
		/**
		 * 额外项目购买名称
		 */
		private String name;
		/**
		 * 额外项目价格
		 */
		private String price;
		/**
		 * Kept as raw strings; nothing here matches them against entrant_list.
		 */
		private List<String> order_entrant;

		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getNum() {
			return num;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getPrice() {
			return price;
		}

		public List<String> getOrder_entrant() {
			return order_entrant;
		}

		public void setOrder_entrant(List<String> order_entrant) {
			this.order_entrant = order_entrant;
		}
	}

	/**
	 * One base cost line. It has the same fields as Relief_items plus cost_state, and type is
	 * stored without any check.
	 */
	public class Base_items implements Serializable{
		/**
		 * 优惠名称或额外收费名称
		 */
		private String name;
		/**
		 * 优惠或额外收费费用
		 */
		private String cost;
		/**
		 * 同种优惠数目
		 */
		private String num;
		/**
		 * 类型
		 */
		private String type;

		private String cost_state;

		public void setType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setCost(String cost) {
			this.cost = cost;
		}

		public String getCost() {
			return cost;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getNum() {
			return num;
		}

		public String getCost_state() {
			return cost_state;
		}

		public void setCost_state(String cost_state) {
			this.cost_state = cost_state;
		}

	}

	/**
	 * One relief or extra charge line. type is stored as given, so any value other than the two
	 * documented ones passes through unchecked.
	 */
	public class Relief_items implements Serializable{
		/**
		 * 优惠或额外收费标识(relief:优惠，special:额外收费)
		 */
		private String type;
		/**
		 * 优惠或额外收费名称
		 */
		private String name;
		/**
		 * 优惠或额外收费费用
		 */
		private String cost;
		/**
		 * 同种优惠数目
		 */
		private String num;

		public void setType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setCost(String cost) {
			this.cost = cost;
		}

		public String getCost() {
			return cost;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getNum() {
			return num;
		}

	}

	/**
	 * Pairs a people count with a price, both Strings. Like the other inner classes, it needs an
	 * enclosing EntityOrder.
	 */
	public class Other implements Serializable{

		private String people_num;
		private String price;

		public void setPeople_num(String people_num) {
			this.people_num = people_num;
		}

		public String getPeople_num() {
			return people_num;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getPrice() {
			return price;
		}
	}

	/**
	 * Declared below the nested classes but an ordinary order field with its own accessor pair.
	 */
	private String same_entries;

	public String getSame_entries() {
		return same_entries;
	}

	public void setSame_entries(String same_entries) {
		this.same_entries = same_entries;
	}

	/**
	 * Concatenates the fields directly, so a null field prints as the text null. Base_items and
	 * Relief_items define no toString, so their elements appear as class name and hash.
	 */
	@Override
	public String toString() {
		return "EntityOrder{" + "base_cost='" + base_cost + '\'' + ", relief='"
				+ relief + '\'' + ", final_cost='" + final_cost + '\''
				+ ", base_items=" + base_items + ", relief_items="
				+ relief_items + ", insinfo=" + insinfo + ", order_id='"
				+ order_id + '\'' + ", it_b_pay='" + it_b_pay + '\''
				+ ", unit_flag='" + unit_flag + '\'' + ", event_name='"
				+ event_name + '\'' + ", info=" + info + '}';
	}
}
