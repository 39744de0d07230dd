// Stand-in for ShareSDK's WechatClientNotExistException (the SDK is not served by Maven Central): no WeChat app.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {
}
