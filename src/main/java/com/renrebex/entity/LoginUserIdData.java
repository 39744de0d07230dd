/*
 * Holds a user id, a first-login text flag, and push alias and tags, which Gson fills from JSON
 * keys "alias" and "tag" through @SerializedName.
 */
package com.renrebex.entity;

import com.google.gson.annotations.SerializedName;

public class LoginUserIdData {
	
	public String user_id;
	
	public String first_login;//shi fou you di yi ci deng lu,

	@SerializedName("alias")
	public String pushAlias;

	@SerializedName("tag")
	public String[] pushTags;

	public String getData() {
		return user_id;
	}
	

	public void setData(String user_id) {
		this.user_id = user_id;
	}


	public String getFirst_login() {
		return first_login;
	}


	public void setFirst_login(String first_login) {
		this.first_login = first_login;
	}

	

}
