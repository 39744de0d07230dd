/*
 * Models a track-list summary: count, total, total time and average speed as strings, plus result,
 * a list of month groups that each hold their track items. TrackListMonthItem implements the
 * expandable-RecyclerView Parent interface, exposing its data list as children and starting
 * expanded. When both values are numeric, each nested type orders itself newest first by parsing
 * date or start_time as a long. TrackListItem equality rests only on route_app_id. One of its
 * fields is bound through Gson's SerializedName to a JSON key spelled differently from the field.
 */
package com.renrebex.entity;

import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.google.gson.annotations.SerializedName;
import com.renrebex.utils.YetuUtils;

import java.io.Serializable;
import java.util.List;

public class TrackTotalEntity {

    /**
     * Fields are public and also have accessors, so direct access and the getters and setters read
     * and write the same values.
     */
    public String totalTime;
    public String totalAvgSpeed;

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getTotalAvgSpeed() {
        return totalAvgSpeed;
    }

    public void setTotalAvgSpeed(String totalAvgSpeed) {
        this.totalAvgSpeed = totalAvgSpeed;
    }

    /**
     * result is printed through List.toString. TrackListMonthItem defines no toString of its own,
     * so each month appears as its class name and hash code rather than its contents.
     */
    @Override
    public String toString() {
        return "TrackTotalEntity{" +
                "count='" + count + '\'' +
                ", total='" + total + '\'' +
                ", totalTime='" + totalTime + '\'' +
                ", totalAvgSpeed='" + totalAvgSpeed + '\'' +
                ", result=" + result +
                '}';
    }

    public String count;
    public String total;

    public List<TrackListMonthItem> result;

    /**
     * Acts as a parent row in the expandable list, with its TrackListItem entries as child rows.
     */
    public static class TrackListMonthItem implements Parent<TrackListItem>, Comparable<TrackListMonthItem> {
        public String date;
        public float distance;
        public List<TrackListItem> data;
        /**
         * Defaults to true, so every month group opens expanded unless this is set to false before
         * the adapter reads it.
         */
        public boolean isInitiallyExpand = true;

        /**
         * Returns the data list itself, so changes made through it affect this item. The result is
         * null if data was never set.
         */
        @Override
        public List<TrackListItem> getChildList() {
            return data;
        }

        @Override
        public boolean isInitiallyExpanded() {
            return isInitiallyExpand;
        }

        // Newest date first; entries with non-numeric dates sort last
        @Override
        public int compareTo(TrackListMonthItem another) {
            // thisNum tests the other item's date and otherNum tests this item's date. In the
            // numeric branch, another is compared first: with this.date "100" and another.date
            // "200", Long 200 compareTo 100 gives 1, so the larger (newer) value sorts earlier.
            boolean thisNum = YetuUtils.isNumber(another.date);
            boolean otherNum = YetuUtils.isNumber(this.date);
            if (thisNum&&otherNum){
                return Long.valueOf(another.date).compareTo(Long.valueOf(this.date));
            }else if (!thisNum&&!otherNum){
                // Two non-numeric dates compare as equal, so a stable sort such as
                // Collections.sort keeps them in their input order.
                return 0;
            }else if (!thisNum){
                return 1;
            }else {
                return  -1;
            }
        }
    }

    /**
     * A child row of a month group. It is Serializable with a fixed serialVersionUID so saved
     * instances stay readable while the fields stay compatible.
     */
    public static class TrackListItem implements Comparable<TrackListItem>, Serializable {
        private static final long serialVersionUID = 5585623045560791422L;

        // Newest start time first; entries with non-numeric start times sort last
        @Override
        public int compareTo(TrackListItem another) {
            // Uses the same crossed naming as the month comparator: thisNum checks
            // another.start_time. With this "100" and another "200" the result is 1, so the later
            // start time comes first.
            boolean thisNum = YetuUtils.isNumber(another.start_time);
            boolean otherNum = YetuUtils.isNumber(this.start_time);
            if (thisNum&&otherNum){
                return Long.valueOf(another.start_time).compareTo(Long.valueOf(this.start_time));
            }else if (!thisNum&&!otherNum){
                return 0;
            }else if (!thisNum){
                return 1;
            }else {
                return  -1;
            }
        }

        public String ave_speed;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String city;
        /**
         * The accessors for this field are named getOnline_track and setOnline_track, but Gson
         * binds by field name, so the JSON key is online_flag. New items start with "0".
         */
        public String online_flag = "0";

        public String getOnline_track() {
            return online_flag;
        }

        public void setOnline_track(String online_flag) {
            this.online_flag = online_flag;
        }

        public String getAve_speed() {
            return ave_speed;
        }

        /**
         * Setters here return this so calls can be chained, for example
         * item.setAve_speed(s).setStart_time(t).
         */
        public TrackListItem setAve_speed(String ave_speed) {
            this.ave_speed = ave_speed;
            return this;
        }


        public String getRoute_app_id() {
            return route_app_id;
        }

        public TrackListItem setRoute_app_id(String route_app_id) {
            this.route_app_id = route_app_id;
            return this;
        }


        public String getRoute_distance() {
            return route_distance;
        }

        public TrackListItem setRoute_distance(String route_distance) {
            this.route_distance = route_distance;
            return this;
        }

        public String getStart_time() {
            return start_time;
        }

        public TrackListItem setStart_time(String start_time) {
            this.start_time = start_time;
            return this;
        }

        public String getRid_time() {
            return rid_time;
        }

        public TrackListItem setRid_time(String rid_time) {
            this.rid_time = rid_time;
            return this;
        }

        public String getShare_url() {
            return share_url;
        }

        public TrackListItem setShare_url(String share_url) {
            this.share_url = share_url;
            return this;
        }

        public boolean isNotYetUpload() {
            return isNotYetUpload;
        }

        public TrackListItem setNotYetUpload(boolean notYetUpload) {
            isNotYetUpload = notYetUpload;
            return this;
        }

        public String route_app_id;
        public String route_distance;
        public String start_time;
        public String rid_time;
        public String share_url;
        /**
         * A primitive boolean, so it is false unless setNotYetUpload(true) is called.
         */
        public boolean isNotYetUpload;

        public String getIsHideMap() {
            return is_hide_map;
        }

        public void setIsHideMap(String is_hide_map) {
            this.is_hide_map = is_hide_map;
        }

        public String is_hide_map;//是否隐藏地图
        /**
         * Gson reads and writes the JSON key is_wrong_url into this field. Renaming the field
         * leaves the JSON key unchanged, and only changing the annotation changes the key.
         */
        @SerializedName("is_wrong_url")
        public String is_wrong_ful;

        public String getIsWrongFul() {
            return is_wrong_ful;
        }

        public void setIsWrongFul(String is_wrong_ful) {
            this.is_wrong_ful = is_wrong_ful;
        }

        /**
         * Two items are equal only when this item's route_app_id is non-null and matches the
         * other's. An item with a null route_app_id therefore never equals anything, not even
         * itself, which affects List.contains, indexOf and remove.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof TrackListItem) {
                return this.route_app_id != null && this.route_app_id.equals(((TrackListItem) o).route_app_id);
            }
            return false;
        }
    }
}
