/*
 * Callback contract whose implementers receive one string through a single method.
 */
package com.renrebex.mainframe;

public interface RadioBtnRefresh {
    public void onRefresh(String str);
}
