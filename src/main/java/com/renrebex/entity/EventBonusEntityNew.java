/*
 * Holds a group entry as plain text fields (id, type, name, start time, distance, child count,
 * time flag and note) plus a list of bonus entries, each pairing a name with an item. Nothing here
 * parses or checks a value, so numbers such as distance stay strings for callers to convert.
 */
package com.renrebex.entity;

import java.util.ArrayList;

public class EventBonusEntityNew {
    private String group_type;
    private String event_group_id;
    private String name;
    private String begin_time;
    private String distance;
    private String time_flag;
    private String child_num;
    /**
     * Null until setBonus runs; getBonus returns this same list object, so edits made through it
     * change the entity.
     */
    private ArrayList<Bonus> bonus;
    private String other_note;

    public ArrayList<Bonus> getBonus() {
		return bonus;
	}
	public void setBonus(ArrayList<Bonus> bonus) {
		this.bonus = bonus;
	}

    /**
     * Non-static inner class: creating a Bonus by hand needs an enclosing instance, as in
     * entity.new Bonus().
     */
    public class Bonus {
        private String bonus_name;
        private String bonus_item;
		public String getBonus_name() {
			return bonus_name;
		}
		public void setBonus_name(String bonus_name) {
			this.bonus_name = bonus_name;
		}
		public String getBonus_item() {
			return bonus_item;
		}
		public void setBonus_item(String bonus_item) {
			this.bonus_item = bonus_item;
		}

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getEvent_group_id() {
		return event_group_id;
	}

	public void setEvent_group_id(String event_group_id) {
		this.event_group_id = event_group_id;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getGroup_type() {
		return group_type;
	}
	public void setGroup_type(String group_type) {
		this.group_type = group_type;
	}
	public String getTime_flag() {
		return time_flag;
	}
	public void setTime_flag(String time_flag) {
		this.time_flag = time_flag;
	}
	public String getChild_num() {
		return child_num;
	}
	public void setChild_num(String child_num) {
		this.child_num = child_num;
	}
	public String getOther_note() {
		return other_note;
	}
	public void setOther_note(String other_note) {
		this.other_note = other_note;
	}
}
