/*
 * Signals whether new dynamics exist (flag) for a category given by type.
 */
package com.renrebex.discover.entity;

public class HasNewDymic {
    public boolean flag;
    public int type;

    public HasNewDymic(boolean flag, int type) {
        this.flag = flag;
        this.type = type;
    }
}
