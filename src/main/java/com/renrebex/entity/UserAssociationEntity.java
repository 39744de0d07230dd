/*
 * Holds one association record (id, name, image address, integral text, member count and text,
 * total distance) and carries it between Android components either by Java serialization or as a
 * Parcelable. writeToParcel and the Parcel constructor form a matched pair: the constructor reads
 * the seven fields in exactly the order they are written, and CREATOR calls that constructor to
 * rebuild an instance. getId/setId and getLeague_id/setLeague_id reach the same league_id field.
 * Three setters return this so calls can be chained.
 */
package com.renrebex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserAssociationEntity implements Serializable,Parcelable {

	private static final long serialVersionUID = 1L;
	private int league_id;
	private String name;
	private String image_url;
	private String total_integral;
	private int member_num;
	private String member_string;
	private float total_distance;
	
	/**
	 * Reads the same field as getLeague_id, so setId(5) followed by getLeague_id() returns 5.
	 */
	public int getId() {
		return league_id;
	}
	public void setId(int league_id) {
		this.league_id = league_id;
	}
	public int getMember_num() {
		return member_num;
	}
	public void setMember_num(int member_num) {
		this.member_num = member_num;
	}
	public String getImage_url() {
		return image_url;
	}
	/**
	 * Returns this so calls chain, e.g.
	 * e.setImage_url(u).setTotal_integral(t).setTotal_distance(3.5f).
	 */
	public UserAssociationEntity setImage_url(String image_url) {
		this.image_url = image_url;
		return this;
	}
	public int getLeague_id() {
		return league_id;
	}
	public void setLeague_id(int league_id) {
		this.league_id = league_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMember_string() {
		return member_string;
	}
	public void setMember_string(String member_string) {
		this.member_string = member_string;
	}
	public String getTotal_integral() {
		return total_integral;
	}
	public UserAssociationEntity setTotal_integral(String total_integral) {
		this.total_integral = total_integral;
		return this;
	}
	public float getTotal_distance() {
		return total_distance;
	}
	public UserAssociationEntity setTotal_distance(float total_distance) {
		this.total_distance = total_distance;
		return this;
	}
	
	
	/**
	 * Reads int, four strings, float, int, mirroring writeToParcel; if either side is reordered,
	 * every later field receives another field's data.
	 */
	protected UserAssociationEntity(Parcel in) {
		league_id = in.readInt();
	    name = in.readString();
	    image_url = in.readString();
	    total_integral = in.readString();
	    member_string = in.readString();
	    total_distance = in.readFloat();
		member_num = in.readInt();
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild instances and arrays from
	 * a parcel.
	 */
	public static final Creator<UserAssociationEntity> CREATOR = new Creator<UserAssociationEntity>() {
		@Override
		public UserAssociationEntity createFromParcel(Parcel in) {
			return new UserAssociationEntity(in);
		}

		@Override
		public UserAssociationEntity[] newArray(int size) {
			return new UserAssociationEntity[size];
		}
	};

	/**
	 * Write order here is the read order of the Parcel constructor; a field added to one must be
	 * added at the same position in the other.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(league_id);
		dest.writeString(name);
		dest.writeString(image_url);
		dest.writeString(total_integral);
		dest.writeString(member_string);
		dest.writeFloat(total_distance);
		dest.writeInt(member_num);
	}

	/**
	 * Exposes the serialization version; changing the constant makes previously serialized
	 * instances fail to deserialize.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Returns 0 because only ints, strings and a float are written, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
}
