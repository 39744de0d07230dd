/*
 * Plain holder for a contact's source name and phone number, read and written only through getters
 * and setters.
 */
package com.renrebex.discover.entity;

public class EntityContactUnInvite {
	String source_name;
	String tel;
	public String getSource_name() {
		return source_name;
	}
	public void setSource_name(String source_name) {
		this.source_name = source_name;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	
	

}
