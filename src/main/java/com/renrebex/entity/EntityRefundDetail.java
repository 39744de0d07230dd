/*
 * Holds refund details as Strings plus a list of RefundMsg name and info pairs. Every member is a
 * plain getter or setter with no checks.
 */
package com.renrebex.entity;

import java.util.List;

public class EntityRefundDetail {
	private List<RefundMsg> refund_msg;
	private String refund_type;
	private String prompt;
	private String stageStr;

	public List<RefundMsg> getRefund_msg() {
		return refund_msg;
	}

	public void setRefund_msg(List<RefundMsg> refund_msg) {
		this.refund_msg = refund_msg;
	}

	public String getRefund_type() {
		return refund_type;
	}

	public void setRefund_type(String refund_type) {
		this.refund_type = refund_type;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getStageStr() {
		return stageStr;
	}

	public void setStageStr(String stageStr) {
		this.stageStr = stageStr;
	}

	/**
	 * Inner class, so each RefundMsg must be created through an EntityRefundDetail instance.
	 * msgName and info are stored exactly as given.
	 */
	public class RefundMsg {
		private String msgName;
		private String info;

		public String getMsgName() {
			return msgName;
		}

		public void setMsgName(String msgName) {
			this.msgName = msgName;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

	}

}
