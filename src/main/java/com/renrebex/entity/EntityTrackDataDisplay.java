/*
 * Carries a smaller set of ride figures: the same state code, formatted text metrics and boxed
 * Long times as EntityTrackData, under the same names, but without climbing, map points or pause
 * flags. Nothing here converts between the two types, so callers copy each value across
 * themselves. The time and speed-summary setters return the instance for chaining; the rest return
 * void.
 */
package com.renrebex.entity;

public class EntityTrackDataDisplay {
    /**
     * Defaults to 0, outside the listed states 1 to 3.
     */
    private int trackState;//赛道状态：3 启程 2 ：暂停  1 排名 none 未开始
    /**
     * All text values start as "0.00" and must be parsed before any arithmetic.
     */
    private String speed = "0.00";//速度
    private String level = "0.00";//阻力档位
    private String slope = "0.00";//骑行坡度
    private String ckal = "0.00"; //卡路里消耗
    private String distance = "0.00"; //骑行距离（千米）
    private String avgSpeed = "0.00";//平均速度
    private String fastSpeed = "0.00";//最快速度
    /**
     * Each starts at 0, but the setters accept null, so these getters can return null and unboxing
     * the result would then throw.
     */
    private Long startTime = 0l;//骑行启程时间 毫秒
    private Long pauseTime = 0l;
    private Long ridTime = 0l;
    private Long totalTime = 0l;//骑行总时长

    public Long getStartTime() {
        return startTime;
    }

    public EntityTrackDataDisplay setStartTime(Long startTime) {
        this.startTime = startTime;
        return this;
    }

    public Long getPauseTime() {
        return pauseTime;
    }

    public EntityTrackDataDisplay setPauseTime(Long pauseTime) {
        this.pauseTime = pauseTime;
        return this;
    }

    public Long getRidTime() {
        return ridTime;
    }

    public EntityTrackDataDisplay setRidTime(Long ridTime) {
        this.ridTime = ridTime;
        return this;
    }

    public Long getTotalTime() {
        return totalTime;
    }

    public EntityTrackDataDisplay setTotalTime(Long totalTime) {
        this.totalTime = totalTime;
        return this;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public EntityTrackDataDisplay setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
        return this;
    }

    public String getFastSpeed() {
        return fastSpeed;
    }

    public EntityTrackDataDisplay setFastSpeed(String fastSpeed) {
        this.fastSpeed = fastSpeed;
        return this;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Returns void, so distance, calories, speed, level, slope and state cannot be chained after
     * the Long or average and fastest setters.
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
}
