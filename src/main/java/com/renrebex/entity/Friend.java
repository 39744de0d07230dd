/*
 * Describes a friend contact for the "friend" table: most fields carry @Column, while sortLetters
 * and isChecked do not. Identity fields friendId, friendRelationId and version are primitive
 * longs, but several accessors take or return boxed Long, so values are boxed and unboxed at each
 * call. Two setters write the same checked flag.
 */
package com.renrebex.entity;

@Table("friend")
public class Friend extends AbstractEntity{
	
	@Column
    public String name;
	@Column
    public String imageUrl;
	@Column
    public String hp;
	@Column
    public String address;
	@Column
    public String remark;
    @Column
    public String tel;
    @Column
    public long version;
    @Column
    public long friendId;
    @Column
    public String lastActivety;
    public String sortLetters;
    @Column
    public String status;
    @Column
    public String friendstatus;
    @Column
    public String desc;
    @Column
    public String imageBackgroundUrl;
    @Column
    public String addressURL;
	@Column
    public long friendRelationId;
	@Column
    public String userAccount;

	public boolean isChecked;//是否是选择状态
    
    @Column
    public String account;
    
    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getHp() {
		return hp;
	}

	public void setHp(String hp) {
		this.hp = hp;
	}

	public String getAddressURL(String imageUrl) {
		return addressURL;
	}

	public void setAddressURL(String addressURL) {
		this.addressURL = addressURL;
	}

	public String getAddress() {
    	return address;
    }

	public void setAddress(String address) {
    	this.address = address;
    }

	public String getLastActivety() {
		return lastActivety;
	}

	public void setLastActivety(String lastActivety) {
		this.lastActivety = lastActivety;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Same effect as setIsChecked.
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getAddressURL() {
		return addressURL;
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	/**
	 * Boxes the primitive field into a new Long value on each call.
	 */
	public Long getFriendRelationId() {
		return friendRelationId;
	}

	/**
	 * Unboxes its argument into the long field, so passing null throws NullPointerException.
	 */
	public void setFriendRelationId(Long friendRelationId) {
		this.friendRelationId = friendRelationId;
	}

	/**
	 * Boxed overload beside setVersion(long); a null argument throws NullPointerException on
	 * unboxing.
	 */
	public void setVersion(Long version) {
		this.version = version;
	}

	public Long getFriendId() {
		return friendId;
	}

	/**
	 * Unboxes into the primitive friendId, so null throws NullPointerException.
	 */
	public void setFriendId(Long friendId) {
		this.friendId = friendId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getFriendstatus() {
		return friendstatus;
	}

	public void setFriendstatus(String friendstatus) {
		this.friendstatus = friendstatus;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImageBackgroundUrl() {
		return imageBackgroundUrl;
	}

	public void setImageBackgroundUrl(String imageBackgroundUrl) {
		this.imageBackgroundUrl = imageBackgroundUrl;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
}
