/*
 * Holds two public text values, mouth and rank, each with a getter and setter.
 */
package com.renrebex.entity;

public class MonthlyRank {
	public String mouth;
	public String rank;
	public String getMouth() {
		return mouth;
	}
	public void setMouth(String mouth) {
		this.mouth = mouth;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
}
