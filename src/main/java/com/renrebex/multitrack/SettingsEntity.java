/*
 * Holds a name and two notice integers, notice_flag and notice_dis; the setters store values as
 * given, with no checks.
 */
package com.renrebex.multitrack;

public class SettingsEntity {
	private String name;
	private int notice_flag;
	private int notice_dis;
	
	public String getName() {
		return name;
	}
	public int getNotice_dis() {
		return notice_dis;
	}
	public int getNotice_flag() {
		return notice_flag;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNotice_dis(int notice_dis) {
		this.notice_dis = notice_dis;
	}
	public void setNotice_flag(int notice_flag) {
		this.notice_flag = notice_flag;
	}
	
	
	
}
