/*
 * Holds an order's detail as Gson-mappable public fields, with nested types for requested form
 * fields, entrants, cost lines and insurance items. Most accessors pass strings through as they
 * are. Three getters turn numeric strings into ints with a fallback: getRiding_order_status falls
 * back to 0, while getPay_mode and NeedField.getValue fall back to -1. Gson matches JSON keys to
 * field names, except ins_items, which reads the key "INS_item". Entrant reroutes the inherited
 * order-entrant accessors to riding-specific fields.
 */
package com.renrebex.ofmy;

import com.google.gson.annotations.SerializedName;
import com.renrebex.entity.EntityMyApplyDetail;

import java.util.ArrayList;
import java.util.List;

public class EntityChuYouOrderDetail {

	public String event_id;
	public String opinion_flag; //评论标识
	/**
	 * Each entry carries a name, a display label and a raw string value; getValue reads that value
	 * as a number.
	 */
	public List<NeedField> need_fields;

	public String getEvent_id() {
		return event_id;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public String getOpinion_flag() {
		return opinion_flag;
	}

	public void setOpinion_flag(String opinion_flag) {
		this.opinion_flag = opinion_flag;
	}

	public List<NeedField> getNeed_fields() {
		return need_fields;
	}

	public void setNeed_fields(List<NeedField> need_fields) {
		this.need_fields = need_fields;
	}

	public static class NeedField {
		public String name;
		public String label;
		public String value;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		/**
		 * "\\d+" accepts only one or more ASCII digits, so signs, spaces, decimals, an empty
		 * string and null all give -1. A digit string past Integer.MAX_VALUE still matches and
		 * makes Integer.valueOf throw NumberFormatException.
		 */
		public int getValue() {
			if (value != null && value.matches("\\d+")) {
				return Integer.valueOf(value);
			}
			return -1;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	public String begin_time;
	public String date_type;
	public String name;
	public String image;
	public String cost_type;
	public String sort;
	public String end_time;
	/**
	 * Gson fills this from the JSON key "INS_item", not from the field name.
	 */
	@SerializedName("INS_item")
	public List<Insurance> ins_items;
	public String organizer_name;//领队姓名
	public String organizer_tel;//领队电话
	public String sub_order_status_text;//订单状态
	public String order_id;
	public String riding_order_status;
	public String riding_id;

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getDate_type() {
		return date_type;
	}

	public void setDate_type(String date_type) {
		this.date_type = date_type;
	}

	public String getCost_type() {
		return cost_type;
	}

	public void setCost_type(String cost_type) {
		this.cost_type = cost_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public List<Insurance> getIns_items() {
		return ins_items;
	}

	public void setIns_items(List<Insurance> ins_items) {
		this.ins_items = ins_items;
	}

	public void setOrganizer_name(String organizer_name) {
		this.organizer_name = organizer_name;
	}

	public String getOrganizer_name() {
		return organizer_name;
	}

	public void setOrganizer_tel(String organizer_tel) {
		this.organizer_tel = organizer_tel;
	}

	public String getOrganizer_tel() {
		return organizer_tel;
	}

	public void setSub_order_status_text(String sub_order_status_text) {
		this.sub_order_status_text = sub_order_status_text;
	}

	public String getSub_order_status_text() {
		return sub_order_status_text;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	/**
	 * @return if null return 0
	 */
	public int getRiding_order_status() {
		// Uses the same digit check as NeedField.getValue, but a missing or non-numeric status
		// falls back to 0, so it reads the same as a literal "0"; an oversized digit string throws
		// NumberFormatException.
		if (riding_order_status != null && riding_order_status.matches("\\d+")) {
			return Integer.parseInt(riding_order_status);
		}
		return 0;
	}

	public void setRiding_order_status(String riding_order_status) {
		this.riding_order_status = riding_order_status;
	}

	public String getRiding_id() {
		return riding_id;
	}

	public void setRiding_id(String riding_id) {
		this.riding_id = riding_id;
	}

	public String contact_name; //联系人姓名
	public String contact_tel; //联系人电话

	public String getContact_name() {
		return contact_name;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public String getContact_tel() {
		return contact_tel;
	}

	public void setContact_tel(String contact_tel) {
		this.contact_tel = contact_tel;
	}

	public String pay_flag;
	public String it_b_pay;
	public String final_cost;//总费用用户支付的
	public String create_at;//下单时间
	public String pay_mode;

	public String getPay_flag() {
		return pay_flag;
	}

	public void setPay_flag(String pay_flag) {
		this.pay_flag = pay_flag;
	}

	public String getIt_b_pay() {
		return it_b_pay;
	}

	public void setIt_b_pay(String it_b_pay) {
		this.it_b_pay = it_b_pay;
	}

	public String getFinal_cost() {
		return final_cost;
	}

	public void setFinal_cost(String final_cost) {
		this.final_cost = final_cost;
	}

	public String getCreate_at() {
		return create_at;
	}

	public void setCreate_at(String create_at) {
		this.create_at = create_at;
	}

	/**
	 * @return if null return -1
	 */
	public int getPay_mode() {
		// Here the fallback is -1, so a missing or malformed mode stays distinct from a real mode
		// 0.
		if (pay_mode != null && pay_mode.matches("\\d+")) {
			return Integer.parseInt(pay_mode);
		}
		return -1;
	}

	public void setPay_mode(String pay_mode) {
		this.pay_mode = pay_mode;
	}

	/**
	 * These accessors are named cost_list but read and write cost_items, and Gson binds to the
	 * field name cost_items.
	 */
	public List<Cost> getCost_list() {
		return cost_items;
	}

	public void setCost_list(List<Cost> cost_items) {
		this.cost_items = cost_items;
	}

	public ArrayList<Entrant> entrants;
	public List<Cost> cost_items;

	public ArrayList<Entrant> getEntrants() {
		return entrants;
	}

	public void setEntrants(ArrayList<Entrant> list) {
		this.entrants = list;
	}

	/**
	 * The overrides send the order-entrant id to riding_order_entrant_id and the single status to
	 * riding_order_single_status. setOrder_single_status and setRiding_order_single_status
	 * therefore write the same field.
	 */
	public static class Entrant extends EntityMyApplyDetail.entrants {

		public String riding_order_single_status;//订单详情  单个人的状态

		@Override
		public void setOrder_entrant_id(String order_entrant_id) {
			this.riding_order_entrant_id = order_entrant_id;

		}

		@Override
		public String getOrder_entrant_id() {
			return riding_order_entrant_id;
		}

		@Override
		public void setOrder_single_status(String order_single_status) {
			this.riding_order_single_status = order_single_status;
		}

		@Override
		public String getOrder_single_status() {
			return riding_order_single_status;
		}

		public String getRiding_order_single_status() {
			return riding_order_single_status;
		}

		public void setRiding_order_single_status(String riding_order_single_status) {
			this.riding_order_single_status = riding_order_single_status;
		}
	}


	/**
	 * Type, cost and quantity stay raw strings; nothing here parses or checks them.
	 */
	public static class Cost {
		public String type;
		public String name;
		public String cost;
		public String num;


		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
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

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}


	}

	/**
	 * The fields are private, yet Gson can still fill them by reflection; other code reaches them
	 * only through these accessors.
	 */
	public static class Insurance {
		private String name;
		private String member_num;
		private String unit_cost;


		public String getUnit_cost() {
			return unit_cost;
		}

		public void setUnit_cost(String unit_cost) {
			this.unit_cost = unit_cost;
		}

		public String getMember_num() {
			return member_num;
		}

		public void setMember_num(String member_num) {
			this.member_num = member_num;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
