/*
 * Holds one string value, with a getter and a setter that returns this instance so calls can be
 * chained.
 */
package com.renrebex.entity;

public class EntityClearData {
    private String clear;

    public String getClear() {
        return clear;
    }

    public EntityClearData setClear(String clear) {
        this.clear = clear;
        return this;
    }
}
