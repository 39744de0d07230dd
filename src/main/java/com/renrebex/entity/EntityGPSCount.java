/*
 * Holds a GPS count that starts at 0. The setter returns this so calls can be chained.
 */
package com.renrebex.entity;

public class EntityGPSCount {
    private int GPSCount=0;

    public int getGPSCount() {
        return GPSCount;
    }

    public EntityGPSCount setGPSCount(int GPSCount) {
        this.GPSCount = GPSCount;
        return this;
    }
}
