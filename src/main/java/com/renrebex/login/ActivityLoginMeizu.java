package com.renrebex.login;

/**
 * 魅族系统上的登录页：与手机号登录页相同的登录方式
 */
public class ActivityLoginMeizu extends ActivityLoginNews2 {
}
