/*
 * Describes an event sponsor as a Serializable bean: organizer id, name, intro, logo, share URL,
 * counts of dynamics and events, and an attention flag. Only the attention getter adds logic,
 * substituting a default when the flag is absent.
 */
package com.renrebex.entity;

import java.io.Serializable;

public class SponsorEntity implements Serializable{
    /**
     * dynamic_num and event_num are ints, so they read 0 when never set, unlike the string fields,
     * which stay null.
     */
    private int dynamic_num;
    private String organizers_id;
    private String sponsor_name;
    private  String sponsor_intro;
    private  int event_num;
    private  String logo;
    private String is_attention;
    private String share_url;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getDynamic_num() {
        return dynamic_num;
    }

    public void setDynamic_num(int dynamic_num) {
        this.dynamic_num = dynamic_num;
    }

    public String getOrganizers_id() {
        return organizers_id;
    }

    public void setOrganizers_id(String organizers_id) {
        this.organizers_id = organizers_id;
    }

    public String getSponsor_name() {
        return sponsor_name;
    }

    public void setSponsor_name(String sponsor_name) {
        this.sponsor_name = sponsor_name;
    }

    public String getSponsor_intro() {
        return sponsor_intro;
    }

    public void setSponsor_intro(String sponsor_intro) {
        this.sponsor_intro = sponsor_intro;
    }

    public int getEvent_num() {
        return event_num;
    }

    public void setEvent_num(int event_num) {
        this.event_num = event_num;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * A null flag is reported as "0" without changing the stored field. A caller can therefore
     * compare the result to a string directly without a null check, and setIs_attention(null)
     * brings back the "0" default.
     */
    public String getIs_attention() {
        if (is_attention == null){
            return "0";
        }
        return is_attention;
    }

    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }
}
