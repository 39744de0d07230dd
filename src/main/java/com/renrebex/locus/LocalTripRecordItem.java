/*
 * Pairs the local record id of a stored track with its summary statistics; the constructor sets
 * both public fields.
 */
package com.renrebex.locus;

/**
 * 本地骑迹数据对应的节点
 */

public class LocalTripRecordItem {

    public long id;//本地数据ID

    public TrackInfos.Summary s;//当前统计信息

    public LocalTripRecordItem(long id,TrackInfos.Summary s){
        this.id=id;
        this.s=s;
    }

    public long getId() {
        return id;
    }

    public TrackInfos.Summary getS() {
        return s;
    }
}
