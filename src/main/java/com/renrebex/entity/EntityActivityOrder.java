/*
 * Holds one activity order as text fields plus a nested RidingInfoBean carrying cost, a people
 * count and the insinfo and user_entrant_id_arr lists. It implements Serializable so the whole
 * object graph can be written with Java serialization. Every nested class shown also implements
 * Serializable, which serialization requires of each non-transient object it reaches. Getters and
 * setters store values without checks.
 */
package com.renrebex.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 活动订单
 */

public class EntityActivityOrder implements Serializable {

	/**
	 * No class here declares a serialVersionUID, so the JVM derives one from each class's shape.
	 * Adding or changing fields changes that value and stops older serialized forms from being
	 * read back.
	 */
	private RidingInfoBean riding_info;
	private String finale_cost;

	public String getOpinion_flag() {
		return opinion_flag;
	}

	public void setOpinion_flag(String opinion_flag) {
		this.opinion_flag = opinion_flag;
	}

	private String opinion_flag;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getIt_b_pay() {
		return it_b_pay;
	}

	public void setIt_b_pay(String it_b_pay) {
		this.it_b_pay = it_b_pay;
	}

	public String getRiding_id() {
		return riding_id;
	}

	public void setRiding_id(String riding_id) {
		this.riding_id = riding_id;
	}

	private String riding_id;
	private String pay_flag;

	public String getPay_flag() {
		return pay_flag;
	}

	public void setPay_flag(String pay_flag) {
		this.pay_flag = pay_flag;
	}

	public String getRiding_name() {
		return riding_name;
	}

	public void setRiding_name(String riding_name) {
		this.riding_name = riding_name;
	}

	private String riding_name;
	private String order_id;
	private String it_b_pay;
	private String warning_flag;//1报名，2交费，3车辆装备，4完成报名，5核销，6投诉
	private String warning_msg;

	public String getWarning_flag() {
		return warning_flag;
	}

	public void setWarning_flag(String warning_flag) {
		this.warning_flag = warning_flag;
	}

	public String getWarning_msg() {
		return warning_msg;
	}

	public void setWarning_msg(String warning_msg) {
		this.warning_msg = warning_msg;
	}

	public RidingInfoBean getRiding_info() {
		return riding_info;
	}

	public void setRiding_info(RidingInfoBean riding_info) {
		this.riding_info = riding_info;
	}

	public String getFinale_cost() {
		return finale_cost;
	}

	public void setFinale_cost(String finale_cost) {
		this.finale_cost = finale_cost;
	}

	public static class RidingInfoBean implements Serializable {

		/**
		 * The List fields are serialized through whatever list object was set, so that list and
		 * every element in it must also be Serializable; otherwise writing fails with
		 * NotSerializableException.
		 */
		private List<Ininfos> insinfo;
		private String riding_cost;
		private String people_num;
		private List<UserEntrantIdArrBean> user_entrant_id_arr;

		public List<Ininfos> getInsinfo() {
			return insinfo;
		}

		public void setInsinfo(List<Ininfos> insinfo) {
			this.insinfo = insinfo;
		}

		public String getRiding_cost() {
			return riding_cost;
		}

		public void setRiding_cost(String riding_cost) {
			this.riding_cost = riding_cost;
		}

		public String getPeople_num() {
			return people_num;
		}

		public void setPeople_num(String people_num) {
			this.people_num = people_num;
		}

		public List<UserEntrantIdArrBean> getUser_entrant_id_arr() {
			return user_entrant_id_arr;
		}

		public void setUser_entrant_id_arr(List<UserEntrantIdArrBean> user_entrant_id_arr) {
			this.user_entrant_id_arr = user_entrant_id_arr;
		}

		/**
		 * name and tel are public fields while sex is private, so callers may read or set the
		 * first two directly as well as through the getters and setters, which reach the same
		 * fields.
		 */
		public static class UserEntrantIdArrBean implements Serializable {

			public String name;

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getTel() {
				return tel;
			}

			public void setTel(String tel) {
				this.tel = tel;
			}

			public String getSex() {
				return sex;
			}

			public void setSex(String sex) {
				this.sex = sex;
			}

			private String sex;
			public String tel;

			/**
			 * Explicit no-argument constructor; it sets nothing, so all three fields stay null.
			 */
			public UserEntrantIdArrBean() {

			}
		}


		/**
		 * Static nested Serializable holder for ins_name, ins_num and sex, each null until set.
		 */
		public static class INSBeneBean implements Serializable {
			/**
			 * ins_name : 张三
			 * ins_num : 身份证号
			 * sex : 1
			 */

			private String ins_name;
			private String ins_num;
			private String sex;

			public String getIns_name() {
				return ins_name;
			}

			public void setIns_name(String ins_name) {
				this.ins_name = ins_name;
			}

			public String getIns_num() {
				return ins_num;
			}

			public void setIns_num(String ins_num) {
				this.ins_num = ins_num;
			}

			public String getSex() {
				return sex;
			}

			public void setSex(String sex) {
				this.sex = sex;
			}
		}
	}
}
