package com.renrebex.utils;

/**
 * Codes shared by the account screens.
 */
public class MsgConstants {

    /** The account type of WeChat when binding a third party account (YetuClient.bindAccount). */
    public static final int BIND_WEIXIN = 2;
}
