/*
 * Holds the server base addresses, chosen between test and live hosts by YetuApplication.DEBUG
 * when the class loads, and the endpoint segments appended to them, one per nested interface. It
 * also holds the preference keys that AppSettings stores booleans under.
 */
package com.renrebex.network;

import com.renrebex.applications.YetuApplication;

public class YetuUrl {
    //是否同意服务协议
    public static String ISAGREE="Isagree";
    //是否勾选提醒
    public static String CHOSEPUSH="chosepush";
    public static String ISKNOW="ISKNOW";

    // The system property yetu.base.url points the app at another server (a local one in tests).
    public static String BASE_URL= System.getProperty("yetu.base.url", YetuApplication.DEBUG?"http://zendtest.outdoor.example/m/api/":"http://old.outdoor.example/m/api/");
    /**
     * Site root without the /m/api/ path, again switched on DEBUG.
     */
    public static String BASE_URL_HEAD = YetuApplication.DEBUG?"http://www-test.outdoor.example/":"http://www.outdoor.example/";
    /**
     * The image base is fixed: it ignores both DEBUG and the yetu.base.url property.
     */
    public static final String IMAGE_BASE_URL = "http://www.outdoor.example/m/api/";
    /**
     * Root of the newer API; ActivityAboutInsurance appends html/ins to it.
     */
    public static String NEW_BASE_URL=YetuApplication.DEBUG?"http://api-test.outdoor.example/app_dev.php/":"http://api.outdoor.example/";
    public  interface UserInfo{//用户
        String login="user";
    }
    public interface RuteStore{ //路线收藏
        String ruteStore="route";
    }

    public interface Mark{ //点赞
        String mark="mark";
    }

    public interface Comment{ //评论
        String comment="comment";
    }

    public  interface Update{ //更新
        /**
         * Update and Weather carry a .php file name rather than a bare segment.
         */
        String update="version_android.php";
    }
    public  interface League{ //社团
        String league="league";
    }

    public interface News{ //消息
        String news="news";
    }
    public interface Event{ //活动
        String event="event";
    }

    public interface Group{ //分组
        String group="group";
    }

    public interface Msg{ //聊天内容接口
        String msg="message";
    }
    public interface Weather{ //天气接口
        String weather="weather.php";
    }

    public interface initial_page{
        String initial_page="initial_page.jpg";
    }

}
