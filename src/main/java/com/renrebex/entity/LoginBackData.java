package com.renrebex.entity;

/**
 * The login response; data holds the user id and login flags.
 */
public class LoginBackData {
	private LoginUserIdData data;

	public LoginUserIdData getData() {
		return data;
	}
}
