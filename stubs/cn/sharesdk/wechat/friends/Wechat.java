// Stand-in for ShareSDK's Wechat platform (the SDK is not served by Maven Central); see Platform.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
    }

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /** No WeChat app is installed here. */
    @Override
    protected Throwable noIdentity() {
        return new WechatClientNotExistException();
    }
}
