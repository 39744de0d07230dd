/*
 * Holds one event part in full, all as Strings: image and altitude image links, type, name, begin
 * and end times, distance and its detail text, member count, time flag, unit flag and note. It
 * also keeps a list of bonus entries whose own Bonus type prints readably through toString.
 * Compared with the shorter group entity, it adds the end time, image links and detail text.
 * Nothing here parses or validates any value, so callers convert text to numbers or times
 * themselves.
 */
package com.renrebex.entity;

import java.util.ArrayList;

public class EventPartDetailEntity {
    private String image_url;
    private String group_type;
    private String name;
    private String begin_time;
    private String end_time;
    private String distance;
    /**
     * Member count as text, so comparing counts needs parsing first, because string order differs
     * from numeric order: "10" sorts before "9".
     */
    private String member_num;
    private String time_flag;
    private String other_note;
    private String altitude_img_url;
    private String distance_detail;
    private String apply_unit_flag;
    /**
     * Null until setBonus runs; the getter returns this same list, not a copy.
     */
    private ArrayList<Bonus> bonus;

    public ArrayList<Bonus> getBonus() {
        return bonus;
    }

    public void setBonus(ArrayList<Bonus> bonus) {
        this.bonus = bonus;
    }

    /**
     * Non-static inner class declared separately from the Bonus in the group entity, so the two
     * types are not interchangeable even though their fields match.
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

		/**
		 * Bonus name "A" with item "B" prints as Bonus [bonus_name=A, bonus_item=B]; a null field
		 * prints as null.
		 */
		@Override
		public String toString() {
			return "Bonus [bonus_name=" + bonus_name + ", bonus_item="
					+ bonus_item + "]";
		}

    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMember_num() {
        return member_num;
    }

    public void setMember_num(String member_num) {
        this.member_num = member_num;
    }

    public String getTime_flag() {
        return time_flag;
    }

    public void setTime_flag(String time_flag) {
        this.time_flag = time_flag;
    }

    public String getOther_note() {
        return other_note;
    }

    public void setOther_note(String other_note) {
        this.other_note = other_note;
    }

    public String getAltitude_img_url() {
        return altitude_img_url;
    }

    public void setAltitude_img_url(String altitude_img_url) {
        this.altitude_img_url = altitude_img_url;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public void setDistance_detail(String distance_detail) {
        this.distance_detail = distance_detail;
    }

    public String getDistance_detail() {
        return distance_detail;
    }

    public void setApply_unit_flag(String apply_unit_flag) {
        this.apply_unit_flag = apply_unit_flag;
    }

    public String getApply_unit_flag() {
        return apply_unit_flag;
    }
}
