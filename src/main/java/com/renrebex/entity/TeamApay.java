/*
 * Holds a team payment record as strings: member and event counts, price and pre_price, order id,
 * paid amount, a status code, it_b_pay, a data string, and the submitted and unsubmitted lists. It
 * is a Serializable bean with no logic.
 */
package com.renrebex.entity;

import java.io.Serializable;

public class TeamApay implements Serializable{
	/**
	 * The fixed serialVersionUID keeps previously serialized instances loadable as long as the
	 * field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String member_num;
	

	private String event_num;
	private String price;
	private String order_id;
	private String pre_price;
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	private String data;

	/**
	 * Both the unsubmitted and the submitted lists are kept as plain strings here, so any
	 * per-member structure must be parsed by the caller.
	 */
	public String getUn_submit_list() {
		return un_submit_list;
	}

	public void setUn_submit_list(String un_submit_list) {
		this.un_submit_list = un_submit_list;
	}

	public String getSubmit_list() {
		return submit_list;
	}

	public void setSubmit_list(String submit_list) {
		this.submit_list = submit_list;
	}

	private String submit_list;
	private String un_submit_list;
	public String getMember_num() {
		return member_num;
	}

	public void setMember_num(String member_num) {
		this.member_num = member_num;
	}

	public String getEvent_num() {
		return event_num;
	}

	public void setEvent_num(String event_num) {
		this.event_num = event_num;
	}



	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getPre_price() {
		return pre_price;
	}

	public void setPre_price(String pre_price) {
		this.pre_price = pre_price;
	}

	public String getPaid_amount() {
		return paid_amount;
	}

	public void setPaid_amount(String paid_amount) {
		this.paid_amount = paid_amount;
	}

	/**
	 * The code is returned as an unparsed string, so callers compare it against the string forms
	 * of the values noted on the field, for example "-1".
	 */
	public String getStatus_code() {
		return status_code;
	}

	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}

	public String getIt_b_pay() {
		return it_b_pay;
	}

	public void setIt_b_pay(String it_b_pay) {
		this.it_b_pay = it_b_pay;
	}

	private String paid_amount;//已付的报名费用
	private String status_code;//状态码 -1 超额提交 0 可在线修改 1 无需修改,不可在线修改  2 无需重复填写信息
	private String it_b_pay;
}
