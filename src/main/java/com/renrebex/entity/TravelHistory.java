/*
 * Plain record of one route history entry: image URL, title, route type, uploader nickname, start
 * and end addresses, distance, duration, route id, request id and start time. Fields are public
 * and mirrored by accessors, so direct writes and setter writes reach the same storage. The class
 * holds no logic or validation.
 */
package com.renrebex.entity;

public class TravelHistory {

    /**
     * 线路图片url
     */
    public String route_image_url;
    /**
     * 标题
     */
    public String title;
    /**
     * route type（0 request 1 track 2 route）
     */
    public int route_type;
    /**
     * 上传者昵称 nickname
     */
    public String route_uploader_nickname;
    /**
     * The start and end addresses are free strings, with no format enforced here.
     */
    public String route_begin_address;
    public String route_end_address;
    /**
     * 距离（m）
     */
    public float route_distance;
    /**
     * time（s）
     */
    public double route_time;
    /**
     * 线路号
     */
    public int route_id;
    /**
     * 请求id
     */
    public String route_appli_id;
    /**
     * 开始时间
     */
    public int route_begin_time;

    public String getRoute_image_url() {
        return route_image_url;
    }

    public void setRoute_image_url(String route_image_url) {
        this.route_image_url = route_image_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the raw int with no range check, so a value outside the documented types passes
     * through unchanged.
     */
    public int getRoute_type() {
        return route_type;
    }

    public void setRoute_type(int route_type) {
        this.route_type = route_type;
    }

    public String getRoute_uploader_nickname() {
        return route_uploader_nickname;
    }

    public void setRoute_uploader_nickname(String route_uploader_nickname) {
        this.route_uploader_nickname = route_uploader_nickname;
    }

    public String getRoute_begin_address() {
        return route_begin_address;
    }

    public void setRoute_begin_address(String route_begin_address) {
        this.route_begin_address = route_begin_address;
    }

    public String getRoute_end_address() {
        return route_end_address;
    }

    public void setRoute_end_address(String route_end_address) {
        this.route_end_address = route_end_address;
    }

    public float getRoute_distance() {
        return route_distance;
    }

    public void setRoute_distance(float route_distance) {
        this.route_distance = route_distance;
    }

    public double getRoute_time() {
        return route_time;
    }

    public void setRoute_time(double route_time) {
        this.route_time = route_time;
    }

    public int getRoute_id() {
        return route_id;
    }

    public void setRoute_id(int route_id) {
        this.route_id = route_id;
    }

    public String getRoute_appli_id() {
        return route_appli_id;
    }

    public void setRoute_appli_id(String route_appli_id) {
        this.route_appli_id = route_appli_id;
    }

    public int getRoute_begin_time() {
        return route_begin_time;
    }

    public void setRoute_begin_time(int route_begin_time) {
        this.route_begin_time = route_begin_time;
    }
}
