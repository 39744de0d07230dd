/*
 * Holds the data for a user's home page: profile images, nickname, ids, location, many counters
 * and a set of flag and status strings. It is Serializable, and it can also be filled from a
 * Parcel through a protected constructor that reads a fixed sequence of 8 strings, 15 ints and 8
 * more strings. Fields outside that sequence keep their defaults when built that way. isLeader is
 * the only method with logic, turning the is_leader string into a boolean. Several setters return
 * this so they can be chained, while the rest return void.
 */
package com.renrebex.entity;

import android.os.Parcel;

import java.io.Serializable;

public class UserHomeEntityNew implements Serializable {
    private String bg_image_url;
    private String icon_url;
    private String nickname;
    private String user_id;
    private String user_account;
    /**
     * new_regist and new_achi are kept as strings, while the counters from last_login_type through
     * new_friends_num are ints that read 0 until set.
     */
    private String new_regist;
    private String new_achi;
    private String active_url;
    private int last_login_type;
    private int league_num;
    private int user_news_num;
    private int photo_num;
    /**
     * Here achi_num, event_regist_num, friend_num, backlog_num and the ad counts are ints, so they
     * read 0, not null, when a value was never assigned.
     */
    private int achi_num;
    private int event_regist_num; //成绩数
    private int friend_num; //好友数
    private int fans_num; //粉丝数
    private int score_badge;
    private int msg_num; //消息数
    private int new_ads_num; //新广告数
    private int new_sina_ads_num; //新新浪广告数
    private int backlog_num; //新待办
    private int seen_me_num; //看过我
    private int new_friends_num; //新好友数
    /**
     * Read by isLeader, which treats any non-null value other than "0" as leader.
     */
    private String is_leader;
    private String auth_state; //认证状态
    private String club_flag; // 我的社团
    private String achieve_flag; // 我的成就
    private String user_province; // 省份
    private String user_city; // 城市
    private String league_id; // 社团id
    private String triathlon_id;
    private String is_triathlon_leader;
    private String share_download_url;
    /**
     * These four counts are strings, so they read null until set, and callers must parse them and
     * handle null.
     */
    private String unpaid_num;
    private String unaudited_num;
    private String unjoined_num;
    private String unvalued_num;
    /**
     * entry_times and sum_distance are strings; turning them into numbers is left to the caller.
     */
    private String entry_times; //参赛次数
    private String sum_distance;
    private String service_url; //客服
    private String opinion_flag; //意见反馈标示
    private String sum_organizers_event; //主办的赛事
    private String is_public_realname; //公不公开个人的真实姓名

    public String getIs_public_realname() {
        return is_public_realname;
    }

    public void setIs_public_realname(String is_public_realname) {
        this.is_public_realname = is_public_realname;
    }

    public String getSum_organizers_event() {
        return sum_organizers_event;
    }

    public void setSum_organizers_event(String sum_organizers_event) {
        this.sum_organizers_event = sum_organizers_event;
    }

    public String getUnpaid_num() {
        return unpaid_num;
    }

    public void setUnpaid_num(String unpaid_num) {
        this.unpaid_num = unpaid_num;
    }

    public String getUnaudited_num() {
        return unaudited_num;
    }

    public void setUnaudited_num(String unaudited_num) {
        this.unaudited_num = unaudited_num;
    }

    public String getUnjoined_num() {
        return unjoined_num;
    }

    public void setUnjoined_num(String unjoined_num) {
        this.unjoined_num = unjoined_num;
    }

    public String getUnvalued_num() {
        return unvalued_num;
    }

    public void setUnvalued_num(String unvalued_num) {
        this.unvalued_num = unvalued_num;
    }

    public String getEntry_times() {
        return entry_times;
    }

    public void setEntry_times(String entry_times) {
        this.entry_times = entry_times;
    }

    public String getSum_distance() {
        return sum_distance;
    }

    public void setSum_distance(String sum_distance) {
        this.sum_distance = sum_distance;
    }

    public String getService_url() {
        return service_url;
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }

    public String getOpinion_flag() {
        return opinion_flag;
    }

    public void setOpinion_flag(String opinion_flag) {
        this.opinion_flag = opinion_flag;
    }

    public String getLeague_id() {
        return league_id;
    }

    /**
     * Returns this so calls chain, e.g. e.setLeague_id(id).setClub_flag(f).setUser_city(c).
     */
    public UserHomeEntityNew setLeague_id(String league_id) {
        this.league_id = league_id;
        return this;
    }

    public String getTriathlon_id() {
        return triathlon_id;
    }

    public void setTriathlon_id(String triathlon_id) {
        this.triathlon_id = triathlon_id;
    }

    public String getIs_triathlon_leader() {
        return is_triathlon_leader;
    }

    public void setIs_triathlon_leader(String is_triathlon_leader) {
        this.is_triathlon_leader = is_triathlon_leader;
    }

    public String getShare_download_url() {
        return share_download_url;
    }

    public void setShare_download_url(String share_download_url) {
        this.share_download_url = share_download_url;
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

    public String getNew_regist() {
        return new_regist;
    }

    public void setNew_regist(String new_regist) {
        this.new_regist = new_regist;
    }

    public String getNew_achi() {
        return new_achi;
    }

    public void setNew_achi(String new_achi) {
        this.new_achi = new_achi;
    }

    public String getActive_url() {
        return active_url;
    }
    public void setActive_url(String active_url) {
        this.active_url = active_url;
    }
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
    public int getAchi_num() {
        return achi_num;
    }
    public void setAchi_num(int achi_num) {
        this.achi_num = achi_num;
    }
    public int getEvent_regist_num() {
        return event_regist_num;
    }
    public void setEvent_regist_num(int event_regist_num) {
        this.event_regist_num = event_regist_num;
    }
    public int getFriend_num() {
        return friend_num;
    }
    public void setFriend_num(int friend_num) {
        this.friend_num = friend_num;
    }
    public int getFans_num() {
        return fans_num;
    }
    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }
    public int getScore_badge() {
        return score_badge;
    }
    public void setScore_badge(int score_badge) {
        this.score_badge = score_badge;
    }
    public int getMsg_num() {
        return msg_num;
    }
    public void setMsg_num(int msg_num) {
        this.msg_num = msg_num;
    }
    public int getNew_ads_num() {
        return new_ads_num;
    }
    public void setNew_ads_num(int new_ads_num) {
        this.new_ads_num = new_ads_num;
    }
    public int getNew_sina_ads_num() {
        return new_sina_ads_num;
    }
    public void setNew_sina_ads_num(int new_sina_ads_num) {
        this.new_sina_ads_num = new_sina_ads_num;
    }
    public int getBacklog_num() {
        return backlog_num;
    }
    public void setBacklog_num(int backlog_num) {
        this.backlog_num = backlog_num;
    }
    public int getSeen_me_num() {
        return seen_me_num;
    }
    public void setSeen_me_num(int seen_me_num) {
        this.seen_me_num = seen_me_num;
    }
    public int getNew_friends_num() {
        return new_friends_num;
    }
    public void setNew_friends_num(int new_friends_num) {
        this.new_friends_num = new_friends_num;
    }
    public String getIs_leader() {
        return is_leader;
    }
    public void setIs_leader(String is_leader) {
        // Stores the raw string unchanged; how it is interpreted is decided only when isLeader is
        // called.
        this.is_leader = is_leader;
    }

    /**
     * is_leader 不为空且不为 "0" 时返回 true
     */
    public boolean isLeader(){
        // Compares with "0".equals rather than is_leader.equals so that the null check stays the
        // only guard needed; "1", "2" and even "" give true, while null and "0" give false.
        if(is_leader!=null && !"0".equals(is_leader)){
            return true;
        }
        return false;
    }

    public String getAuth_state() {
        return auth_state;
    }

    public void setAuth_state(String auth_state) {
        this.auth_state = auth_state;
    }

    public String getClub_flag() {
        return club_flag;
    }

    /**
     * Chainable like setLeague_id; setAchieve_flag, setUser_province and setUser_city return this
     * the same way.
     */
    public UserHomeEntityNew setClub_flag(String club_flag) {
        this.club_flag = club_flag;
        return this;
    }

    public String getAchieve_flag() {
        return achieve_flag;
    }

    public UserHomeEntityNew setAchieve_flag(String achieve_flag) {
        this.achieve_flag = achieve_flag;
        return this;
    }

    public String getUser_province() {
        return user_province;
    }

    public UserHomeEntityNew setUser_province(String user_province) {
        this.user_province = user_province;
        return this;
    }

    public String getUser_city() {
        return user_city;
    }

    public UserHomeEntityNew setUser_city(String user_city) {
        this.user_city = user_city;
        return this;
    }

    /**
     * Creates an instance with every String null and every int 0; it has to be written out because
     * declaring the Parcel constructor removes the implicit no-argument one.
     */
    public UserHomeEntityNew(){

    }

    /**
     * Reads strictly in sequence, so a reader that writes data for it must use the same order:
     * eight strings, then fifteen ints, then eight strings.
     */
    protected UserHomeEntityNew(Parcel in) {
        bg_image_url = in.readString();
        icon_url = in.readString();
        nickname = in.readString();
        user_id = in.readString();
        user_account = in.readString();
        new_regist = in.readString();
        new_achi = in.readString();
        active_url = in.readString();
        // The fifteen ints run from last_login_type to new_friends_num; reading one too few or too
        // many shifts every field after it.
        last_login_type = in.readInt();
        league_num = in.readInt();
        user_news_num = in.readInt();
        photo_num = in.readInt();
        achi_num = in.readInt();
        event_regist_num = in.readInt();
        friend_num = in.readInt();
        fans_num = in.readInt();
        score_badge = in.readInt();
        msg_num = in.readInt();
        new_ads_num = in.readInt();
        new_sina_ads_num = in.readInt();
        backlog_num = in.readInt();
        seen_me_num = in.readInt();
        new_friends_num = in.readInt();
        // In this final block, club_flag and achieve_flag come before auth_state, and league_id
        // and is_leader come last, which differs from the order in which the fields are declared.
        club_flag = in.readString();
        achieve_flag = in.readString();
        auth_state = in.readString();
        share_download_url = in.readString();
        user_province = in.readString();
        user_city = in.readString();
        league_id = in.readString();
        // Fields not read here, such as triathlon_id, service_url, unpaid_num and
        // is_public_realname, stay null after this constructor.
        is_leader = in.readString();
    }

}
