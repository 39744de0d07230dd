/*
 * Receives the user's answer to the privacy dialog: yes() accepts and no() declines.
 */
package com.renrebex.dlg;

public interface PrivacyCallBack {
    void yes();

    void no();
}
