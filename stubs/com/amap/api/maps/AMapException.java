// Stand-in for AMap Map SDK's AMapException (the SDK is not served by Maven Central).
package com.amap.api.maps;

public class AMapException extends Exception {

    public static final String ERROR_CONNECTION = "http连接失败 - ConnectionException";

    private final String errorMessage;

    public AMapException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
