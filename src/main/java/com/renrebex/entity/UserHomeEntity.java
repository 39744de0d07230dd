/*
 * Plain holder for a user's home-page data: background and avatar addresses, nickname, id,
 * account, an activity address and a set of counters. It has only fields with getters and setters,
 * and no method reads or checks another field. Counts are split between int and String types, so
 * an unset int count reads as 0 while an unset String count reads as null, except score_badge,
 * which starts as "0". Callers that need a number from a String count have to parse it and handle
 * null themselves.
 */
package com.renrebex.entity;

public class UserHomeEntity {
    private String bg_image_url;//背景头像
    private String icon_url;//用户头像
    private String nickname;//用户昵称
    private String user_id;//用户ID
    private String user_account;//用户名
    private String active_url;//活动广告地址
    /**
     * Stored as a raw int with no range check; any value a caller sets is kept.
     */
    private int last_login_type;//上次登录方式
    /**
     * The int counts from here on read 0 until set, unlike the String counts below, which read
     * null.
     */
    private int league_num;//关联号
    private int user_news_num; //动态数
    private int photo_num ; //照片数
    /**
     * The String counts from here on stay null until set, so code that parses them with
     * Integer.parseInt must guard against null.
     */
    private String backlog_num;//待办数
    private String achi_num;//成就数
    private String event_regist_num;//成绩数
    private String new_ads_num; //广告数
    private String new_sina_ads_num; //新浪广告数
    private String msg_num; //通知数
    private String friend_num; //好友数
    /**
     * The only field with an explicit default, so getScore_badge returns "0" rather than null on a
     * fresh instance.
     */
    private String score_badge="0";

    public String getActive_url() {
        return active_url;
    }

    public void setActive_url(String active_url) {
        this.active_url = active_url;
    }

    public String getFriend_num() {
        return friend_num;
    }

    public void setFriend_num(String friend_num) {
        this.friend_num = friend_num;
    }

    public String getEvent_regist_num() {
        return event_regist_num;
    }

    public void setEvent_regist_num(String event_regist_num) {
        this.event_regist_num = event_regist_num;
    }

    public String getScore_badge() {
        return score_badge;
    }

    /**
     * Accepts any string, including null, which replaces the "0" default.
     */
    public void setScore_badge(String score_badge) {
        this.score_badge = score_badge;
    }

    public String getBg_image_url() {
        return bg_image_url;
    }
    public void setBg_image_url(String bg_image_url) {
        this.bg_image_url = bg_image_url;
    }
    public String getIcon_url() {
        return icon_url;
    }
    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public String getUser_account() {
        return user_account;
    }
    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }
    /**
     * Returns 0 if never set, since int fields default to 0.
     */
    public int getLast_login_type() {
        return last_login_type;
    }
    public void setLast_login_type(int last_login_type) {
        this.last_login_type = last_login_type;
    }
    public int getLeague_num() {
        return league_num;
    }
    public void setLeague_num(int league_num) {
        this.league_num = league_num;
    }
    public int getUser_news_num() {
        return user_news_num;
    }
    public void setUser_news_num(int user_news_num) {
        this.user_news_num = user_news_num;
    }
    public int getPhoto_num() {
        return photo_num;
    }
    public void setPhoto_num(int photo_num) {
        this.photo_num = photo_num;
    }
    public String getBacklog_num() {
        return backlog_num;
    }
    public void setBacklog_num(String backlog_num) {
        this.backlog_num = backlog_num;
    }
    public String getNew_ads_num() {
        return new_ads_num;
    }
    public void setNew_ads_num(String new_ads_num) {
        this.new_ads_num = new_ads_num;
    }
    public String getNew_sina_ads_num() {
        return new_sina_ads_num;
    }
    public void setNew_sina_ads_num(String new_sina_ads_num) {
        this.new_sina_ads_num = new_sina_ads_num;
    }
    public String getMsg_num() {
        return msg_num;
    }
    public void setMsg_num(String msg_num) {
        this.msg_num = msg_num;
    }
    public String getAchi_num() {
        return achi_num;
    }
    public void setAchi_num(String achi_num) {
        this.achi_num = achi_num;
    }

}
