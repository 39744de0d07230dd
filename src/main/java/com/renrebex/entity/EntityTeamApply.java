/*
 * Holds one team registration: an id, and counts, prices and a status code as ints. It also holds
 * the paid amount as a String and lists of submitted and unsubmitted entries. Accessors pass
 * values through unchanged, and toString prints the scalar fields but not the two lists.
 */
package com.renrebex.entity;

import java.util.List;

public class EntityTeamApply {
	private String regist_team_id;
	private int member_num;
	private int event_num;
	/**
	 * price and pre_price are ints, so they read 0 when unset and hold no fraction, while
	 * paid_amount keeps whatever String it is given.
	 */
	private int price;
	private int pre_price;
	private String paid_amount;
	private int status_code;
	private List<SubmitList> submit_lists;
	private List<UnSubmitList> un_submit_lists;

	public void setRegist_team_id(String regist_team_id) {
		this.regist_team_id = regist_team_id;
	}

	public String getRegist_team_id() {
		return regist_team_id;
	}

	public void setMember_num(int member_num) {
		this.member_num = member_num;
	}

	public int getMember_num() {
		return member_num;
	}

	public void setEvent_num(int event_num) {
		this.event_num = event_num;
	}

	public int getEvent_num() {
		return event_num;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getPrice() {
		return price;
	}

	public void setPre_price(int pre_price) {
		this.pre_price = pre_price;
	}

	public int getPre_price() {
		return pre_price;
	}

	public void setPaid_amount(String paid_amount) {
		this.paid_amount = paid_amount;
	}

	public String getPaid_amount() {
		return paid_amount;
	}

	public void setStatus_code(int status_code) {
		this.status_code = status_code;
	}

	public int getStatus_code() {
		return status_code;
	}

	/**
	 * This accessor pair is named submit_list but stores into submit_lists; un_submit_list does
	 * the same with un_submit_lists.
	 */
	public void setSubmit_list(List<SubmitList> submit_list) {
		this.submit_lists = submit_list;
	}

	public List<SubmitList> getSubmit_list() {
		return submit_lists;
	}

	public void setUn_submit_list(List<UnSubmitList> un_submit_list) {
		this.un_submit_lists = un_submit_list;
	}

	public List<UnSubmitList> getUn_submit_list() {
		return un_submit_lists;
	}

	@Override
	public String toString() {
		return "EntityTeamApply [regist_team_id=" + regist_team_id
				+ ", member_num=" + member_num + ", event_num=" + event_num
				+ ", price=" + price + ", pre_price=" + pre_price
				+ ", paid_amount=" + paid_amount + ", status_code="
				+ status_code + "]";
	}

}
