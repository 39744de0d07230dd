package com.renrebex.network;

/**
 * 网络请求的错误码
 */
public class HttpCode {
    /** 响应中错误信息的字段 */
    public static final String ERROR_MSG = "msg";
    /** 网络连接失败或超时 */
    public static final int NET_ERROR = -1;
    /** 其它异常，含响应解析失败 */
    public static final int UNKOWN_EXCEPTION = -2;

    /**
     * 服务器返回的 result 码
     */
    public enum Code {
        /** token 失效，需重新登录 */
        CODE_51007(51007);

        private final int code;

        Code(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
