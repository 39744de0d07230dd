// Stand-in for AMap Map SDK's offline City (the SDK is not served by Maven Central): a city's name and code.
package com.amap.api.maps.offlinemap;

public class City {

    private String city = "";
    private String code;
    private String pinyin = "";

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
