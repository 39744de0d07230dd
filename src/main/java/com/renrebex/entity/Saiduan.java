/*
 * Holds one race-stage registration record as five strings: name, id, paid items, registration
 * status and rejection reason. It can move between Android components either through Java
 * serialization or through a Parcel. The Parcel constructor and writeToParcel handle the fields in
 * the same fixed order, and CREATOR connects them so the framework can rebuild instances from a
 * Parcel.
 */
package com.renrebex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Saiduan implements Serializable,Parcelable{

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable across builds as long as
     * the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private  String event_group_name;//赛段名称
    private  String event_group_id;//赛段id
    private  String pay_flag;//已支付项目(0为未支付，大于0的数为已支付的项目的数值)
    private  String event_regist_status;//报名状态1-支付中 2-待审核 3-报名成功（已确认）4-报名失败:5：审核不通过
    private  String rejection_reason;//审核未通过的原因0：无原因 1：roadbook缺失…
    public String getEvent_group_name() {
        return event_group_name;
    }

    public void setEvent_group_name(String event_group_name) {
        this.event_group_name = event_group_name;
    }

    public String getEvent_group_id() {
        return event_group_id;
    }

    public void setEvent_group_id(String event_group_id) {
        this.event_group_id = event_group_id;
    }

    public String getPay_flag() {
        return pay_flag;
    }

    public void setPay_flag(String pay_flag) {
        this.pay_flag = pay_flag;
    }

    public String getEvent_regist_status() {
        return event_regist_status;
    }

    public void setEvent_regist_status(String event_regist_status) {
        this.event_regist_status = event_regist_status;
    }

    public String getRejection_reason() {
        return rejection_reason;
    }

    public void setRejection_reason(String rejection_reason) {
        this.rejection_reason = rejection_reason;
    }

    /**
     * Returning 0 tells the Parcelable framework that no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Reads must follow exactly the order used in writeToParcel, because Parcel strings are
     * positional; swapping two lines here would silently put each value in the wrong field. This
     * is the only constructor, so instances come from a Parcel or from deserialization.
     */
    protected Saiduan(Parcel in) {
        event_group_name = in.readString();
        event_group_id = in.readString();
        pay_flag = in.readString();
        event_regist_status = in.readString();
        rejection_reason = in.readString();
    }
    /**
     * Writes the fields in the order the Parcel constructor reads them back. Any field added later
     * must be added at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(event_group_name);
        dest.writeString(event_group_id);
        dest.writeString(pay_flag);
        dest.writeString(event_regist_status);
        dest.writeString(rejection_reason);

    }
    /**
     * The Android Parcelable contract requires this static CREATOR. It is what turns a Parcel back
     * into a Saiduan and builds typed arrays.
     */
    public static final Creator<Saiduan> CREATOR = new Creator<Saiduan>() {
        @Override
        public Saiduan createFromParcel(Parcel in) {
            return new Saiduan(in);
        }

        @Override
        public Saiduan[] newArray(int size) {
            return new Saiduan[size];
        }
    };
}
