// Stand-in for JPush's JPushMessage (the SDK is not served by Maven Central): the result of a tag/alias operation.
package cn.jpush.android.api;

public class JPushMessage {
}
