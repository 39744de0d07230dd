/*
 * Holds one location as strings: address, latitude, longitude, height and city.
 */
package com.renrebex.locus;


public class LocInfo {
    public String addr;
    public String lat;//纬度
    public String lon;//经度
    public String height;
    public String city;

}
