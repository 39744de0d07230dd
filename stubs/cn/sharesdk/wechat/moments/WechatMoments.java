// Stand-in for ShareSDK's WechatMoments platform (the SDK is not served by Maven Central); see Platform.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
    }

    public WechatMoments(Context context) {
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
