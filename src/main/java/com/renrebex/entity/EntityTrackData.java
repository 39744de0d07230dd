/*
 * Holds the live state of one ride session as a mutable bean. Instant readings and running totals
 * are kept as preformatted text, times as boxed Long values, and three map points as AMap LatLng
 * objects. Callers fill it field by field through setters and read it back through getters, with
 * no checking or conversion in between. Some setters return the instance so calls can be chained,
 * while others return nothing. The static needPlaySound flag is shared by every instance rather
 * than carried per ride.
 */
package com.renrebex.entity;

import com.amap.api.maps.model.LatLng;

public class EntityTrackData {
    /**
     * Defaults to 0, which is none of the states 1, 2 or 3 listed beside it.
     */
    private int trackState;//赛道状态：3 启程 2 ：暂停  1 排名 none 未开始
    /**
     * The text fields start as "0.00", so reading them before any update gives that text rather
     * than null. Any arithmetic on them needs the text parsed first.
     */
    private String speed = "0.00";//当前速度
    private String level = "0.00";//当前阻力档位
    private String slope = "0.00";//当前坡度
    private String climbing = "0.00";//累计爬升

    private String ckal = "0.00"; //卡路里消耗
    private String distance = "0.00"; //骑行距离（千米）
    private String avgSpeed = "0.00";//平均速度
    private String fastSpeed = "0.00";//最快速度

    /**
     * These boxed Long fields start at 0, but their setters accept null. Unboxing a null read from
     * these getters throws NullPointerException.
     */
    private Long startTime = 0l;//骑行启程时间 毫秒
    private Long pauseTime = 0l;
    private Long ridTime = 0l;
    private Long totalTime = 0l;//骑行总时长
    /**
     * The three points stay null until their setters are called, so callers must check before
     * using them.
     */
    private LatLng startLatlng;
    private LatLng lastLatlng;

    private LatLng preLatlng;
    /**
     * Being static, one value is seen and changed by all instances, and toString leaves it out.
     */
    public static int needPlaySound = 0;
    /**
     * A primitive float sits behind Float accessors, so setLastRidTime(null) throws
     * NullPointerException on unboxing and the getter never returns null.
     */
    private float lastRidTime = 0f;
    /**
     * Unlike the other text fields, this one starts as null, not "0.00".
     */
    private String lastKmAvgSpeed;

    private int isPause = 2; //2代表所有都停止  1 代表除了地图都停止

    public Float getLastRidTime() {
        return lastRidTime;
    }

    public void setLastRidTime(Float lastRidTime) {
        this.lastRidTime = lastRidTime;
    }

    public String getLastKmAvgSpeed() {
        return lastKmAvgSpeed;
    }

    public void setLastKmAvgSpeed(String lastKmAvgSpeed) {
        this.lastKmAvgSpeed = lastKmAvgSpeed;
    }

    public int getIsPause() {
        return isPause;
    }

    /**
     * Returns this, so it can start a chain such as setIsPause(1).setClimbing("0.00"). A setter
     * that returns void ends the chain.
     */
    public EntityTrackData setIsPause(int isPause) {
        this.isPause = isPause;
        return this;
    }

    public String getClimbing() {
        return climbing;
    }

    public EntityTrackData setClimbing(String climbing) {
        this.climbing = climbing;
        return this;
    }

    public LatLng getLastLatlng() {
        return lastLatlng;
    }

    public EntityTrackData setLastLatlng(LatLng lastLatlng) {
        this.lastLatlng = lastLatlng;
        return this;
    }

    public LatLng getPreLatlng() {
        return preLatlng;
    }

    public EntityTrackData setPreLatlng(LatLng preLatlng) {
        this.preLatlng = preLatlng;
        return this;
    }

    public LatLng getStartLatlng() {
        return startLatlng;
    }

    public EntityTrackData setStartLatlng(LatLng startLatlng) {
        this.startLatlng = startLatlng;
        return this;
    }

    public Long getStartTime() {
        return startTime;
    }

    public EntityTrackData setStartTime(Long startTime) {
        this.startTime = startTime;
        return this;
    }

    public Long getPauseTime() {
        return pauseTime;
    }

    public EntityTrackData setPauseTime(Long pauseTime) {
        this.pauseTime = pauseTime;
        return this;
    }

    public Long getRidTime() {
        return ridTime;
    }

    public EntityTrackData setRidTime(Long ridTime) {
        this.ridTime = ridTime;
        return this;
    }

    public Long getTotalTime() {
        return totalTime;
    }

    public EntityTrackData setTotalTime(Long totalTime) {
        this.totalTime = totalTime;
        return this;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public EntityTrackData setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
        return this;
    }

    public String getFastSpeed() {
        return fastSpeed;
    }

    public EntityTrackData setFastSpeed(String fastSpeed) {
        this.fastSpeed = fastSpeed;
        return this;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Returns void, as do the setters for calories, speed, level, slope, state and the
     * last-kilometre values, so none of them can sit inside a chain.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCkal() {
        return ckal;
    }

    public void setCkal(String ckal) {
        this.ckal = ckal;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSlope() {
        return slope;
    }

    public void setSlope(String slope) {
        this.slope = slope;
    }

    public int getTrackState() {
        return trackState;
    }

    public void setTrackState(int trackState) {
        this.trackState = trackState;
    }
    @Override
    public String toString() {
        return "EntityTrackData{" +
                "trackState=" + trackState +
                ", speed='" + speed + '\'' +
                ", level='" + level + '\'' +
                ", slope='" + slope + '\'' +
                ", climbing='" + climbing + '\'' +
                ", ckal='" + ckal + '\'' +
                ", distance='" + distance + '\'' +
                ", avgSpeed='" + avgSpeed + '\'' +
                ", fastSpeed='" + fastSpeed + '\'' +
                ", startTime=" + startTime +
                ", pauseTime=" + pauseTime +
                ", ridTime=" + ridTime +
                ", totalTime=" + totalTime +
                ", startLatlng=" + startLatlng +
                ", lastLatlng=" + lastLatlng +
                ", preLatlng=" + preLatlng +
                ", lastRidTime=" + lastRidTime +
                ", isPause=" + isPause +
                ", lastKmAvgSpeed='" + lastKmAvgSpeed + '\'' +
                '}';
    }
}
