package com.renrebex.entity;

/**
 * An order message; target_type tells which screen a tap opens.
 */
public class EntityOrderMessage {
	private String content;
	private String create_at;
	private String eventGroupId;
	private String eventId;
	private String image_url;
	private String is_cancel_share;
	private String order_entrant_id;
	private String order_entrant_refund_id;
	private String order_id;
	private String riding_order_entrant_id;
	private String target_type;
	private String title;

	public String getContent() {
		return content;
	}

	public String getCreate_at() {
		return create_at;
	}

	public String getEventGroupId() {
		return eventGroupId;
	}

	public String getEventId() {
		return eventId;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getIs_cancel_share() {
		return is_cancel_share;
	}

	public String getOrder_entrant_id() {
		return order_entrant_id;
	}

	public String getOrder_entrant_refund_id() {
		return order_entrant_refund_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getRiding_order_entrant_id() {
		return riding_order_entrant_id;
	}

	public String getTarget_type() {
		return target_type;
	}

	public String getTitle() {
		return title;
	}
}
