package com.renrebex.utils;

import java.util.HashMap;

/**
 * Reads the city, province and sex from the user info that a third party sign-in (QQ, Weibo,
 * WeChat, Facebook) gives; each platform names and writes them its own way.
 */
public class ThreeLoginUilt {

    private static ThreeLoginUilt instance;

    public static synchronized ThreeLoginUilt getInstance() {
        if (instance == null) {
            instance = new ThreeLoginUilt();
        }
        return instance;
    }

    private static String value(HashMap<String, Object> res, String key) {
        Object v = res == null ? null : res.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** Weibo gives "location" as "province city". */
    private static String[] weiboLocation(HashMap<String, Object> res) {
        String location = value(res, "location").trim();
        return location.length() == 0 ? new String[0] : location.split("\\s+");
    }

    public String getCity(String platformName, HashMap<String, Object> res) {
        if ("SinaWeibo".equals(platformName)) {
            String[] loc = weiboLocation(res);
            return loc.length > 1 ? loc[1] : "";
        }
        if ("FaceBook".equals(platformName) || "Facebook".equals(platformName)) {
            return "";
        }
        return value(res, "city");
    }

    public String getProvince(String platformName, HashMap<String, Object> res) {
        if ("SinaWeibo".equals(platformName)) {
            String[] loc = weiboLocation(res);
            return loc.length > 0 ? loc[0] : "";
        }
        if ("FaceBook".equals(platformName) || "Facebook".equals(platformName)) {
            return "";
        }
        return value(res, "province");
    }

    /**
     * The app's sex code: "1" man, "2" woman, "" when the platform does not tell.
     */
    public String getSex(String platformName, HashMap<String, Object> res) {
        String gender;
        if ("Wechat".equals(platformName)) {
            // WeChat: "sex" 1 man, 2 woman
            gender = value(res, "sex");
            return "1".equals(gender) || "2".equals(gender) ? gender : "";
        }
        // QQ: "男"/"女"; Weibo: "m"/"f"; Facebook: "male"/"female"
        gender = value(res, "gender");
        if ("男".equals(gender) || "m".equals(gender) || "male".equals(gender)) {
            return "1";
        }
        if ("女".equals(gender) || "f".equals(gender) || "female".equals(gender)) {
            return "2";
        }
        return "";
    }
}
