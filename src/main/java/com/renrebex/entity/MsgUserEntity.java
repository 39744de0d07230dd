package com.renrebex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A friend or member in the contact lists; Parcelable and Serializable for the screens it is passed to.
 */
public class MsgUserEntity implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;
	private String icon_url;
	private char nickNamePinyin;
	private String nickname;
	private String user_id;
	private boolean selected;

	public MsgUserEntity() {
	}

	protected MsgUserEntity(Parcel in) {
		user_id = in.readString();
		nickname = in.readString();
		icon_url = in.readString();
		nickNamePinyin = (char) in.readInt();
		selected = in.readByte() != 0;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public char getNickNamePinyin() {
		return nickNamePinyin;
	}

	public void setNickNamePinyin(char nickNamePinyin) {
		this.nickNamePinyin = nickNamePinyin;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUser_id() {
		return user_id;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public static final Creator<MsgUserEntity> CREATOR = new Creator<MsgUserEntity>() {
		@Override
		public MsgUserEntity createFromParcel(Parcel in) {
			return new MsgUserEntity(in);
		}

		@Override
		public MsgUserEntity[] newArray(int size) {
			return new MsgUserEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(user_id);
		dest.writeString(nickname);
		dest.writeString(icon_url);
		dest.writeInt(nickNamePinyin);
		dest.writeByte((byte) (selected ? 1 : 0));
	}
}
