// Stand-in for TimeUnitUtil of the Qupai video SDK, not served by Maven Central.
package com.duanqu.qupai.media;

public class TimeUnitUtil {

    public static double nanosToMilliseconds(long nanos) {
        return nanos / 1000000.0;
    }
}
