/*
 * Pairs a comment count with a type code, where TYPE_HOT is 1 and TTPE_ALL is 2. The no-argument
 * constructor leaves both fields at 0, which matches neither constant.
 */
package com.renrebex.entity;

public class EntityCommentTag {
	private int conmmentNum;
	private int type;
	public static final int TYPE_HOT=1;
	public static final int TTPE_ALL=2;
	public EntityCommentTag(int conmmentNum, int type) {
		super();
		this.conmmentNum = conmmentNum;
		this.type = type;
	}
	public EntityCommentTag() {
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getConmmentNum() {
		return conmmentNum;
	}

	public void setConmmentNum(int conmmentNum) {
		this.conmmentNum = conmmentNum;
	}

}
