/*
 * Bundles the choices for one selection screen in one Serializable bean: optional services, styles
 * with their options, member limits and three favo_ lists, all six starting null. Most nested
 * types are inner (non-static) classes, so each instance is tied to an enclosing EntityNewServe.
 * Opt_serve and the static INS_item keep chosen people in a list that is created lazily by
 * getChoosePerson. Their addPerson works only after getChoosePerson or setChoosePerson has
 * supplied that list. explain and disclaimer are static name and url pairs that do not implement
 * Serializable.
 */
package com.renrebex.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntityNewServe implements Serializable {
	
	/**
	 * The setters below keep the caller's list reference rather than a copy.
	 */
	private List<Opt_serve> opt_serve;
	private List<Style> style;
	private List<Member_limit> member_limit;
	private List<Favo_combi> favo_combi;
	private List<Favo_concat> favo_concat;
	private List<Favo_multi> favo_multi;
	
	public void setOpt_serve(List<Opt_serve> opt_serve) {
		this.opt_serve = opt_serve;
	}
	public List<Opt_serve> getOpt_serve() {
		return opt_serve;
	}
	
	public void setStyle(List<Style> style) {
		this.style = style;
	}

	public List<Style> getStyle() {
		return style;
	}
	
	public void setMember_limit(List<Member_limit> member_limit) {
		this.member_limit = member_limit;
	}
	public List<Member_limit> getMember_limit() {
		return member_limit;
	}
	public void setFavo_combi(List<Favo_combi> favo_combi) {
		this.favo_combi = favo_combi;
	}
	public List<Favo_combi> getFavo_combi() {
		return favo_combi;
	}
	public void setFavo_concat(List<Favo_concat> favo_concat) {
		this.favo_concat = favo_concat;
	}
	public List<Favo_concat> getFavo_concat() {
		return favo_concat;
	}
	public void setFavo_multi(List<Favo_multi> favo_multi) {
		this.favo_multi = favo_multi;
	}
	public List<Favo_multi> getFavo_multi() {
		return favo_multi;
	}
	/**
	 * Inner class: outside code creates one as serve.new Opt_serve(), and it holds a hidden
	 * reference to that EntityNewServe, which Java serialization writes along with it.
	 */
	public class Opt_serve implements Serializable{
		private String event_opt_serve_id;
		private String name;
		private String price;
		/**
		 * count starts at 0 and is separate from the size of choosePerson; addPerson and
		 * removePerson never change it, so callers keep the two in step themselves.
		 */
		private int count = 0;
        private List<String> choosePerson;
		private List<String> personFlag;


		public List<String> getPersonFlag() {
			return personFlag;
		}

		public void setPersonFlag(List<String> personFlag) {
			this.personFlag = personFlag;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public void setEvent_opt_serve_id(String event_opt_serve_id) {
			this.event_opt_serve_id = event_opt_serve_id;
		}
		public String getEvent_opt_serve_id() {
			return event_opt_serve_id;
		}
		public void setName(String name) {
			this.name = name;  
		}
		public String getName() {
			return name;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public String getPrice() {
			return price;
		}

		/**
		 * On the first call with no list set, it creates and keeps an empty ArrayList. It
		 * therefore never returns null, and later addPerson calls have a list to fill.
		 */
		public List<String> getChoosePerson() {
            if (choosePerson == null) {
                choosePerson = new ArrayList<String>();
            }
			return choosePerson;
		}

		public void setChoosePerson(List<String> choosePerson) {
			this.choosePerson = choosePerson;
		}

		/**
		 * Does nothing while choosePerson is null. Otherwise List.remove(Object) drops the first
		 * element equal to person, and a person who is not present leaves the list unchanged.
		 */
		public void removePerson(String person) {
			if (choosePerson == null) {
				return;
			}
			choosePerson.remove(person);
		}

		/**
		 * Silently ignored while choosePerson is null, so call getChoosePerson or setChoosePerson
		 * first. The contains check keeps entries unique: adding "a" twice to an empty list leaves
		 * ["a"].
		 */
		public void addPerson(String person) {
			if (choosePerson == null) {
				return;
			}

			if (!choosePerson.contains(person)) {
				choosePerson.add(person);
			}
		}

	}
	
	/**
	 * Inner class like Opt_serve. count starts at 0 and is independent of the size of the opt
	 * list.
	 */
	public class Style implements Serializable{
		private String event_style_id;
		private String name;
        private int count = 0;
		private List<Opt> opt;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setEvent_style_id(String event_style_id) {
			this.event_style_id = event_style_id;
		}
		public String getEvent_style_id() {
			return event_style_id;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
		public void setOpt(List<Opt> opt) {
			this.opt = opt;
		}
		public List<Opt> getOpt() {
			return opt;
		}
	}
	
	public class Opt implements Serializable{
		private int event_style_opt_id; 
		private String name;
		
		public void setEvent_style_opt_id(int event_style_opt_id) {
			this.event_style_opt_id = event_style_opt_id;
		}
		public int getEvent_style_opt_id() {
			return event_style_opt_id;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}

        /**
         * Returns only the name, so anything that shows an Opt through toString shows its name;
         * with no name set it returns null.
         */
        @Override
        public String toString() {
            return this.getName();
        }
    }
	
	/**
	 * min and max are ints that read 0 until set; this class does not compare them with each
	 * other.
	 */
	public class Member_limit implements Serializable{
		private String event_group_id;
		private String name;
		private int min;
		private int max;
		
		public void setEvent_group_id(String event_group_id) {
			this.event_group_id = event_group_id;
		}
		public String getEvent_group_id() {
			return event_group_id;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
		public void setMin(int min) {
			this.min = min;
		}
		public int getMin() {
			return min;
		}
		public void setMax(int max) {
			this.max = max;
		}
		public int getMax() {
			return max;
		}
	}
	
	/**
	 * Favo_combi and Favo_concat both hold event_group_id_arr as a list of group ids kept as
	 * Strings, referencing the caller's list.
	 */
	public class Favo_combi implements Serializable{
		private String combi_id;
		private String combo;
		private List<String> event_group_id_arr;
		
		public void setCombi_id(String combi_id) {
			this.combi_id = combi_id;
		}
		public String getCombi_id() {
			return combi_id;
		}
		public void setCombo(String combo) {
			this.combo = combo;
		}
		public String getCombo() {
			return combo;
		}
		public void setEvent_group_id_arr(List<String> event_group_id_arr) {
			this.event_group_id_arr = event_group_id_arr;
		}
		public List<String> getEvent_group_id_arr() {
			return event_group_id_arr;
		}
	}
	
	public class Favo_concat implements Serializable{
		private String concat_id;
		private List<String> event_group_id_arr;
		private String relief;
		
		public void setConcat_id(String concat_id) {
			this.concat_id = concat_id;
		}
		public String getConcat_id() {
			return concat_id;
		}
		public void setEvent_group_id_arr(List<String> event_group_id_arr) {
			this.event_group_id_arr = event_group_id_arr;
		}
		public List<String> getEvent_group_id_arr() {
			return event_group_id_arr;
		}
		public void setRelief(String relief) {
			this.relief = relief;
		}
		public String getRelief() {
			return relief;
		}
	}
	
	/**
	 * Like its siblings this class is Serializable, so an EntityNewServe holding a non-null
	 * favo_multi list can be serialized.
	 */
	public class Favo_multi implements Serializable{
		/**
		 * Holds at most one Mulit, which is null until setMulit runs.
		 */
		private String event_group_id;
		private Mulit mulit;
		
		
		public void setEvent_group_id(String event_group_id) {
			this.event_group_id = event_group_id;
		}
		public String getEvent_group_id() {
			return event_group_id;
		}
		public void setMulit(Mulit mulit) {
			this.mulit = mulit;
		}
		public Mulit getMulit() {
			return mulit;
		}
	}
	
	public class Mulit implements Serializable{
		private String multi_id;
		private String standard_num;
		private String relief;
		
		public void setMulti_id(String multi_id) {
			this.multi_id = multi_id;
		}
		public String getMulti_id() {
			return multi_id;
		}
		public void setStandard_num(String standard_num) {
			this.standard_num = standard_num;
		}
		public String getStandard_num() {
			return standard_num;
		}
		public void setRelief(String relief) {
			this.relief = relief;
		}
		public String getRelief() {
			return relief;
		}
	}


	/**
	 * Static, so it can be built without an EntityNewServe. No field of EntityNewServe holds one.
	 */
	public static class explain {
	
		private String name;
		private String url;
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	}
	
	public static class disclaimer {
	
		private String name;
		private String url;
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	}
	
	/**
	 * Same shape as Mulit, with event_multi_relief_id in place of multi_id. None of
	 * EntityNewServe's six list fields holds it.
	 */
	public class Event_multi  implements Serializable{
		private String event_multi_relief_id;
		private String relief;
		private String standard_num;
	
		
		public String getStandard_num() {
			return standard_num;
		}
		public void setStandard_num(String standard_num) {
			this.standard_num = standard_num;
		}
		public String getEvent_multi_relief_id() {
			return event_multi_relief_id;
		}
		public void setEvent_multi_relief_id(String event_multi_relief_id) {
			this.event_multi_relief_id = event_multi_relief_id;
		}
		public String getRelief() {
			return relief;
		}
		public void setRelief(String relief) {
			this.relief = relief;
		}
		
	}
	
	
    /**
     * Static and Serializable. Because it declares only the five-argument constructor, Java
     * supplies no no-argument one, so every instance is built with all five values.
     */
    public static class INS_item implements Serializable {
		private String insMsg;
    	private String des_url;

		public String getInsMsg() {
			return insMsg;
		}

		public void setInsMsg(String insMsg) {
			this.insMsg = insMsg;
		}

		public String getDes_url() {
			return des_url;
		}

		public void setDes_url(String des_url) {
			this.des_url = des_url;
		}


		private String case_name;
        /**
         * chooseCount is a separate number; addPerson and removePerson do not update it.
         */
        private int chooseCount;
        private List<String> choosePerson;
        private String name;
        private String unit_cost;

        /**
         * Replaces a null list with a new empty ArrayList and keeps it, so the result is never
         * null.
         */
        public List<String> getChoosePerson() {
            if (choosePerson == null) {
                choosePerson = new ArrayList<String>();
            }
            return choosePerson;
        }

        public void setChoosePerson(List<String> choosePerson) {
            this.choosePerson = choosePerson;
        }

        /**
         * choosePerson is stored as passed, so passing null leaves addPerson and removePerson
         * inert until getChoosePerson creates a list.
         */
        public INS_item(String case_name, int chooseCount, List<String> choosePerson, String name, String unit_cost) {
            this.case_name = case_name;
            this.chooseCount = chooseCount;
            this.choosePerson = choosePerson;
            this.name = name;
            this.unit_cost = unit_cost;
        }

        public String getCase_name() {
            return case_name;
        }

        public void setCase_name(String case_name) {
            this.case_name = case_name;
        }

        public int getChooseCount() {
            return chooseCount;
        }

        public void setChooseCount(int chooseCount) {
            this.chooseCount = chooseCount;
        }

        public String getUnit_cost() {
            return unit_cost;
        }

        public void setUnit_cost(String unit_cost) {
            this.unit_cost = unit_cost;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void removePerson(String person) {
            if (choosePerson == null) {
                return;
            }
            choosePerson.remove(person);
        }

        /**
         * Same rule as Opt_serve: ignored while the list is null, and a person already present is
         * not added twice.
         */
        public void addPerson(String person) {
            if (choosePerson == null) {
                return;
            }

            if (!choosePerson.contains(person)) {
                choosePerson.add(person);
            }
        }
    }

    /**
     * Inner class whose cost and bias_cost are Strings while bargin_cost is a double.
     */
    public class Id_bias implements Serializable {
		private String id_bias;
		private String event_group_id;
		private String bias_cost;//(运营设置的优惠价格)
		private String cost;//(活动的原价)
		/**
		 * bargin_cost is only stored and returned; this class never computes it from cost or
		 * bias_cost.
		 */
		private double bargin_cost;//(优惠后的价格)

		public double getBargin_cost() {
			return bargin_cost;
		}

		public void setBargin_cost(double bargin_cost) {
			this.bargin_cost = bargin_cost;
		}

		public String getCost() {
			return cost;
		}

		public void setCost(String cost) {
			this.cost = cost;
		}

		public String getId_bias() {
			return id_bias;
		}
		public void setId_bias(String id_bias) {
			this.id_bias = id_bias;
		}
		public String getEvent_group_id() {
			return event_group_id;
		}
		public void setEvent_group_id(String event_group_id) {
			this.event_group_id = event_group_id;
		}
		public String getBias_cost() {
			return bias_cost;
		}
		public void setBias_cost(String bias_cost) {
			this.bias_cost = bias_cost;
		}
	}
	
}
