/*
 * Holds one string value behind a plain getter and a void setter, with no other logic.
 */
package com.renrebex.entity;

public class EntityMapModel {
    private String mMapModel;

    public String getmMapModel() {
        return mMapModel;
    }

    public void setmMapModel(String mMapModel) {
        this.mMapModel = mMapModel;
    }
}
