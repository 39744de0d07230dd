package com.renrebex.entity;

import java.util.List;

/**
 * The refundable items of an order and the refund explanation.
 */
public class EntityRefundCast {
	private String explain;
	private List<Refund> refund;

	public String getExplain() {
		return explain;
	}

	public List<Refund> getRefund() {
		return refund;
	}

	public static class Refund {
		private String name;
		private String refund_opt_serve_id;
		private boolean check;

		public String getName() {
			return name;
		}

		public String getRefund_opt_serve_id() {
			return refund_opt_serve_id;
		}

		public boolean isCheck() {
			return check;
		}

		public void setCheck(boolean check) {
			this.check = check;
		}
	}
}
