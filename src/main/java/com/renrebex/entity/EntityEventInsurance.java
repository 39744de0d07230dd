/*
 * Models an insurance reply as a unit cost string and a list of insured persons. Each person has
 * an error, status, policy number, start time and PDF link. EntityInsGroup bundles a name, its own
 * unit cost, a person list, a description link and a service phone. The outer class holds no group
 * field, so groups are built and held separately. Both nested classes are inner, not static, so
 * creating either one in code needs an enclosing EntityEventInsurance instance. All fields are
 * plain strings that are never parsed.
 */
package com.renrebex.entity;

import java.util.List;

public class EntityEventInsurance {

  private String unit_cost;

  public String getUnit_cost() {
	 return unit_cost;
  }

  public void setUnit_cost(String unit_cost) {
	 this.unit_cost = unit_cost;
  }

  /**
   * Holds the list reference the caller passes to setList, and is null until then.
   */
  private List<EntityInsPerson> list;

  public class EntityInsGroup {
	 private String name;
	 private String ins_unit_cost;
	 private List<EntityInsPerson> items;
	 private String des_url;
	 private String service_tel;

	 public String getName() {
		return name;
	 }

	 public void setName(String name) {
		this.name = name;
	 }

	 public String getIns_unit_cost() {
		return ins_unit_cost;
	 }

	 public void setIns_unit_cost(String ins_unit_cost) {
		this.ins_unit_cost = ins_unit_cost;
	 }

	 public List<EntityInsPerson> getItems() {
		return items;
	 }

	 public void setItems(List<EntityInsPerson> items) {
		this.items = items;
	 }

	 public String getDes_url() {
		return des_url;
	 }

	 public void setDes_url(String des_url) {
		this.des_url = des_url;
	 }

	 public String getService_tel() {
		return service_tel;
	 }

	 public void setService_tel(String service_tel) {
		this.service_tel = service_tel;
	 }

  }

  public List<EntityInsPerson> getList() {
	 return list;
  }

  public void setList(List<EntityInsPerson> list) {
	 this.list = list;
  }

  /**
   * PolicyNo and StartTime break the lower-case field style. Their setters assign them without
   * this. because the parameter names differ only in case.
   */
  public class EntityInsPerson {
	 private String error;
	 private String name;
	 private String app_ins_status;
	 private String status_text;
	 private String PolicyNo;
	 private String StartTime;
	 private String pdfUrl;

	 public String getError() {
		return error;
	 }

	 public void setError(String error) {
		this.error = error;
	 }

	 public String getName() {
		return name;
	 }

	 public void setName(String name) {
		this.name = name;
	 }

	 public String getApp_ins_status() {
		return app_ins_status;
	 }

	 public void setApp_ins_status(String app_ins_status) {
		this.app_ins_status = app_ins_status;
	 }

	 public String getStatus_text() {
		return status_text;
	 }

	 public void setStatus_text(String status_text) {
		this.status_text = status_text;
	 }

	 public String getPolicyNo() {
		return PolicyNo;
	 }

	 public void setPolicyNo(String policyNo) {
		PolicyNo = policyNo;
	 }

	 public String getStartTime() {
		return StartTime;
	 }

	 public void setStartTime(String startTime) {
		StartTime = startTime;
	 }

	 public String getPdfUrl() {
		return pdfUrl;
	 }

	 public void setPdfUrl(String pdfUrl) {
		this.pdfUrl = pdfUrl;
	 }

  }
}
