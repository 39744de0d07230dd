package com.renrebex.entity;

public class LoginBackData {
	private LoginUserIdData data;

	public LoginUserIdData getData() {
		return data;
	}
}
