/*
 * Stores one post a user writes (text plus picture or video file paths tied to an event) as an
 * ORMLite table row, and as a Parcelable so it can travel between Android components.
 * convertToEventShareListEntity turns a stored post into a list entity, marked as the current
 * user's own post and pointing at local files. The Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them, or every later field is read wrongly.
 */
package com.renrebex.event.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.entity.UserAccount;

import java.util.ArrayList;

public class EntityPublishContent implements Parcelable {

    /**
     * Marked id = true rather than generated, so the key value is whatever the caller assigns
     * before saving.
     */
    @DatabaseField(id = true)
    public long id;

    @DatabaseField
    public long time;

    @DatabaseField
    public String eventName;

    @DatabaseField
    public String eventId;

    @DatabaseField
    public String eventType;

    @DatabaseField
    public String text;

    /**
     * Stored as one serialized blob, so the column can't be queried by individual path.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<String> files;

    @DatabaseField
    public String userId;

    /**
     * PublishLocalEntityUtil.loadAll skips rows whose state is 3, the same number as
     * EntityPublishInfo.STATE_FAILURE.
     */
    @DatabaseField
    public short state;

    @DatabaseField
    public short newsType;
    
    @DatabaseField
	public String adOrderNo;//广告订单号

    /**
     * convertToEventShareListEntity maps TYPE_PICTURE to file type "1" and any other value to "2".
     */
    public static final short TYPE_PICTURE = 0;
    public static final short TYPE_VIDEO = 1;

    public EntityPublishContent() {
    }

    /**
     * Wraps the single path in a one-element list. id, time, userId, state and adOrderNo keep
     * their defaults (0 or null) until the caller sets them.
     */
    public EntityPublishContent(short newsType, String eventId, String eventType, String eventName, String text,
            String file) {
        this.eventId = eventId;
        this.text = text;
        this.files = new ArrayList<String>(1);
        this.files.add(file);
        this.newsType = newsType;
        this.eventType = eventType;
        this.eventName = eventName;
    }

    public EntityPublishContent(short newsType, String eventId, String eventType, String eventName, String text,
            ArrayList<String> files) {
        this.eventId = eventId;
        this.text = text;
        this.files = files;
        this.newsType = newsType;
        this.eventType = eventType;
        this.eventName = eventName;
    }

    protected EntityPublishContent(Parcel in) {
        text = in.readString();
        userId = in.readString();
        eventId = in.readString();
        eventType = in.readString();
        state = (short) in.readInt();
        newsType = (short) in.readInt();
        id = in.readLong();
        time = in.readLong();
        eventName = in.readString();
        // A flag byte, 1 or 0, tells a null list apart from a present one; readList alone could
        // not restore null.
        byte tmpFiles = in.readByte();
        if (tmpFiles == 1) {
            files = new ArrayList<String>();
            in.readList(files, String.class.getClassLoader());
        } else {
            files = null;
        }
        adOrderNo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(userId);
        dest.writeString(eventId);
        dest.writeString(eventType);
        // The short fields are written as ints and cast back to short on reading.
        dest.writeInt(state);
        dest.writeInt(newsType);
        dest.writeLong(id);
        dest.writeLong(time);
        dest.writeString(eventName);
        if (files == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(files);
        }
        dest.writeString(adOrderNo);
    }

    public static final Parcelable.Creator<EntityPublishContent> CREATOR = new Parcelable.Creator<EntityPublishContent>() {
        @Override
        public EntityPublishContent createFromParcel(Parcel in) {
            return new EntityPublishContent(in);
        }

        @Override
        public EntityPublishContent[] newArray(int size) {
            return new EntityPublishContent[size];
        }
    };

    public EventShareListEntity convertToEventShareListEntity() {
        EventShareListEntity e = new EventShareListEntity();
        // Divides time by 1000 to get whole seconds: 1500000000123 becomes 1500000000.
        e.setCreate_time((int) (this.time / 1000));
        e.setContent(this.text);
        // Marks the entry as the current user's own post.
        e.setSelf_flag("1");
        e.setEvent_id(this.eventId);
        e.setEventType(this.eventType);
        e.setEvent_name(this.eventName);
        e.setLike_num(0);
        e.setLike_member(new ArrayList<>(0));
        if (this.newsType == TYPE_PICTURE) {
            e.setFile_type("1");
        } else {
            e.setFile_type("2");
        }
        if (this.files != null) {
            ArrayList<String> fileUrls = new ArrayList<String>(this.files.size());
            for (String f : this.files) {
                fileUrls.add("file://" + f);
            }
            e.setFile_url(fileUrls);
            e.setFile_url_thumb(fileUrls);
        }
        // Needs getCurrentUserAccount to return an account; the nickname, icon and user id all
        // come from it.
        UserAccount account = YetuApplication.getCurrentUserAccount();
        e.setNickname(account.getNickname());
        e.setIcon_url(account.getIconUrl());
        e.setUser_id(account.getUseId());
        e.setLocalId(this.id);
        // The ad flag is "1" whenever an ad order number is present, otherwise "0".
        e.setAd_flag(adOrderNo==null?"0":"1");
        return e;
    }
}
