// Stand-in for JPush's CmdMessage (the SDK is not served by Maven Central): the result of a push command.
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;
}
