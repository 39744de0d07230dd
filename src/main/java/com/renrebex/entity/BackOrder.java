/*
 * Holds an order_id, an it_b_pay String and a total_price; total_price is a boxed Double, so it is
 * null until set and unboxing it then throws NullPointerException.
 */
package com.renrebex.entity;

import java.io.Serializable;

public class BackOrder implements Serializable {

	private String it_b_pay;
	private String order_id;
	private Double total_price;

	public void setIt_b_pay(String it_b_pay) {
		this.it_b_pay = it_b_pay;
	}

	public String getIt_b_pay() {
		return this.it_b_pay;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_id() {
		return this.order_id;
	}

	public void setTotal_price(Double total_price) {
		this.total_price = total_price;
	}

	public Double getTotal_price() {
		return this.total_price;
	}

}
