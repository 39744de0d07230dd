package com.renrebex.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An order (registration) of the user with its groups, entrants, services and insurance.
 */
public class EntityMyApplyDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String audit_flag;
	private String buy_and_buy_ins;
	private String buy_and_buy_server;
	private Contact contact;
	private String contact_name;
	private String contact_tel;
	private int create_at;
	private String event_begin_time;
	private String event_end_time;
	private String event_id;
	private String event_name;
	private String event_type;
	private Explain explain;
	private String final_cost;
	private List<Groups> groups;
	private List<insurance> INS_item;
	private String league_name;
	private String modify_flag;
	private int opinion_flag;
	private List<Opt_serve> opt_serve;
	private String order_id;
	private int order_status;
	private String order_status_text;
	private String order_type;
	private int pay_mode;
	private String remark;
	private String share_user_id;
	private String shared;
	private List<Style> style;
	private String subOrderStatusText;
	private String time_flag;
	private String unit_flag;
	private long valid_end_time;

	public String getAudit_flag() {
		return audit_flag;
	}

	public String getBuy_and_buy_ins() {
		return buy_and_buy_ins;
	}

	public String getBuy_and_buy_server() {
		return buy_and_buy_server;
	}

	public Contact getContact() {
		return contact;
	}

	public String getContact_name() {
		return contact_name;
	}

	public String getContact_tel() {
		return contact_tel;
	}

	public int getCreate_at() {
		return create_at;
	}

	public String getEvent_begin_time() {
		return event_begin_time;
	}

	public String getEvent_end_time() {
		return event_end_time;
	}

	public String getEvent_id() {
		return event_id;
	}

	public String getEvent_name() {
		return event_name;
	}

	public String getEvent_type() {
		return event_type;
	}

	public Explain getExplain() {
		return explain;
	}

	public String getFinal_cost() {
		return final_cost;
	}

	public List<Groups> getGroups() {
		return groups;
	}

	public List<insurance> getINS_item() {
		return INS_item;
	}

	public String getLeague_name() {
		return league_name;
	}

	public String getModify_flag() {
		return modify_flag;
	}

	public int getOpinion_flag() {
		return opinion_flag;
	}

	public List<Opt_serve> getOpt_serve() {
		return opt_serve;
	}

	public String getOrder_id() {
		return order_id;
	}

	public int getOrder_status() {
		return order_status;
	}

	public String getOrder_status_text() {
		return order_status_text;
	}

	public String getOrder_type() {
		return order_type;
	}

	public int getPay_mode() {
		return pay_mode;
	}

	public String getRemark() {
		return remark;
	}

	public String getShare_user_id() {
		return share_user_id;
	}

	public String getShared() {
		return shared;
	}

	public List<Style> getStyle() {
		return style;
	}

	public String getSubOrderStatusText() {
		return subOrderStatusText;
	}

	public String getTime_flag() {
		return time_flag;
	}

	public String getUnit_flag() {
		return unit_flag;
	}

	public long getValid_end_time() {
		return valid_end_time;
	}

	public static class Groups implements Serializable {
		private static final long serialVersionUID = 1L;
		private String begin_time;
		private String cost;
		private String cost_state;
		private String entrant_num;
		private List<entrants> entrants;
		private String event_group_id;
		private String group_not_exist;
		private String name;
		private String time_flag;
		private boolean selected;

		public String getBegin_time() {
			return begin_time;
		}

		public void setBegin_time(String begin_time) {
			this.begin_time = begin_time;
		}

		public String getCost() {
			return cost;
		}

		public void setCost(String cost) {
			this.cost = cost;
		}

		public String getCost_state() {
			return cost_state;
		}

		public String getEntrant_num() {
			return entrant_num;
		}

		public List<entrants> getEntrants() {
			return entrants;
		}

		public String getEvent_group_id() {
			return event_group_id;
		}

		public String getGroup_not_exist() {
			return group_not_exist;
		}

		public String getName() {
			return name;
		}

		public String getTime_flag() {
			return time_flag;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}

	public static class Opt_serve implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private String num;
		private String price;

		public String getName() {
			return name;
		}

		public String getNum() {
			return num;
		}

		public String getPrice() {
			return price;
		}
	}

	public static class Sele implements Serializable {
		private static final long serialVersionUID = 1L;
		private String entrant_name;
		private String opt_name;

		public String getEntrant_name() {
			return entrant_name;
		}

		public String getOpt_name() {
			return opt_name;
		}
	}

	public static class Style implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private List<Sele> sele;
		private String sele_num;

		public String getName() {
			return name;
		}

		public List<Sele> getSele() {
			return sele;
		}

		public String getSele_num() {
			return sele_num;
		}
	}

	public static class entrants implements Serializable {
		private static final long serialVersionUID = 1L;
		private String address;
		private String apply_end_time;
		private String birth;
		private String blood;
		private ArrayList<EntityReportPerson.CertFiles> cert_list;
		private String cert_num;
		private String cert_type;
		private String clothing_size;
		private ArrayList<String> event_group_id_arr;
		private String ins_case;
		private String name;
		private List<String> opt_serves;
		private String order_entrant_id;
		private String order_entrant_refund_id;
		private String order_single_status;
		private String refund_flag;
		private String rejection_reason;
		public String riding_order_entrant_id;
		private String sex;
		private String shoes;
		private String tel;
		private String user_entrant_id;
		private boolean chooseIns;

		public String getAddress() {
			return address;
		}

		public String getApply_end_time() {
			return apply_end_time;
		}

		public String getBirth() {
			return birth;
		}

		public String getBlood() {
			return blood;
		}

		public ArrayList<EntityReportPerson.CertFiles> getCert_list() {
			return cert_list;
		}

		public String getCert_num() {
			return cert_num;
		}

		public String getCert_type() {
			return cert_type;
		}

		public String getClothing_size() {
			return clothing_size;
		}

		public ArrayList<String> getEvent_group_id_arr() {
			return event_group_id_arr;
		}

		public void setEvent_group_id_arr(ArrayList<String> event_group_id_arr) {
			this.event_group_id_arr = event_group_id_arr;
		}

		public String getIns_case() {
			return ins_case;
		}

		public void setIns_case(String ins_case) {
			this.ins_case = ins_case;
		}

		public String getName() {
			return name;
		}

		public List<String> getOpt_serves() {
			return opt_serves;
		}

		public String getOrder_entrant_id() {
			return order_entrant_id;
		}

		public void setOrder_entrant_id(String order_entrant_id) {
			this.order_entrant_id = order_entrant_id;
		}

		public String getOrder_entrant_refund_id() {
			return order_entrant_refund_id;
		}

		public String getOrder_single_status() {
			return order_single_status;
		}

		public void setOrder_single_status(String order_single_status) {
			this.order_single_status = order_single_status;
		}

		public String getRefund_flag() {
			return refund_flag;
		}

		public String getRejection_reason() {
			return rejection_reason;
		}

		public String getRiding_order_entrant_id() {
			return riding_order_entrant_id;
		}

		public String getSex() {
			return sex;
		}

		public String getShoes() {
			return shoes;
		}

		public String getTel() {
			return tel;
		}

		public String getUser_entrant_id() {
			return user_entrant_id;
		}

		public boolean isChooseIns() {
			return chooseIns;
		}
	}

	public static class insurance implements Serializable {
		private static final long serialVersionUID = 1L;
		private String member_num;
		private String name;
		private String unit_cost;

		public String getMember_num() {
			return member_num;
		}

		public String getName() {
			return name;
		}

		public String getUnit_cost() {
			return unit_cost;
		}
	}

	public static class Explain implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private String url;

		public String getName() {
			return name;
		}

		public String getUrl() {
			return url;
		}
	}

	public static class Contact implements Serializable {
		private static final long serialVersionUID = 1L;
		private List<Contact.Organizer> organizer;
		private String organizer_flag;
		private List<Contact.Yetu> yetu;

		public List<Contact.Organizer> getOrganizer() {
			return organizer;
		}

		public String getOrganizer_flag() {
			return organizer_flag;
		}

		public List<Contact.Yetu> getYetu() {
			return yetu;
		}

		public static class Organizer implements Serializable {
			private static final long serialVersionUID = 1L;
			private String contact;
			private String info;
			private String name;

			public String getContact() {
				return contact;
			}

			public String getInfo() {
				return info;
			}

			public String getName() {
				return name;
			}
		}

		public static class Yetu implements Serializable {
			private static final long serialVersionUID = 1L;
			private String name;
			private String way;

			public String getName() {
				return name;
			}

			public String getWay() {
				return way;
			}
		}
	}
}
