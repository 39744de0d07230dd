/*
 * Holds a relief amount that applies without segments, plus a list of mPart segments. Each segment
 * pairs an int standard_num with two relief strings, and the toString at both levels prints every
 * field.
 */
package com.renrebex.entity;

import java.util.ArrayList;

public class EntityRelef {

	/**
	 * 无分段费用
	 */
	private String common_relief;
	/**
	 * Null until setPart is called. getPart returns this same ArrayList, so edits through it
	 * change the entity.
	 */
	private ArrayList<mPart> part;

	@Override
	public String toString() {
		return "EntityRelef [common_relief=" + common_relief + ", part=" + part
				+ "]";
	}

	public String getCommon_relief() {
		return common_relief;
	}

	public void setCommon_relief(String common_relief) {
		this.common_relief = common_relief;
	}

	public ArrayList<mPart> getPart() {
		return part;
	}

	public void setPart(ArrayList<mPart> part) {
		this.part = part;
	}

	public class mPart {
		/**
		 * An int, so it reads 0 when never set, which cannot be told apart from a real zero.
		 */
		private int standard_num;// 标准
		private String relief;// 优惠
		private String each_relief;// 优惠前

		@Override
		public String toString() {
			return "mPart [standard_num=" + standard_num + ", relief=" + relief
					+ ", each_relief=" + each_relief + "]";
		}

		public int getStandard_num() {
			return standard_num;
		}

		public void setStandard_num(int standard_num) {
			this.standard_num = standard_num;
		}

		public String getRelief() {
			return relief;
		}

		public void setRelief(String relief) {
			this.relief = relief;
		}

		public String getEach_relief() {
			return each_relief;
		}

		public void setEach_relief(String each_relief) {
			this.each_relief = each_relief;
		}

	}
}
