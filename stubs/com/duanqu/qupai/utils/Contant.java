// Stand-in for Contant of the Qupai video SDK, not served by Maven Central: the SDK account the app signs its requests with (none here).
package com.duanqu.qupai.utils;

public class Contant {
    public static String appkey = "";
    public static String appSecret = "";
    public static String space = "";
}
