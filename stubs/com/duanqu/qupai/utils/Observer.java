// Stand-in for the Observer of the Qupai video SDK, not served by Maven Central (as java.util.Observer).
package com.duanqu.qupai.utils;

public interface Observer {
    void update(Observable observable, Object data);
}
