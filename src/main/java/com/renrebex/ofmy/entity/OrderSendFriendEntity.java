/*
 * Holds a friend's name, phone, area code and status flag, exposed through getters and setters
 * named phone, areaCode and status rather than by the field names.
 */
package com.renrebex.ofmy.entity;

public class OrderSendFriendEntity {

    private String name = "";
    private String tel = "";
    /**
     * Defaults to "+86", which the share adapter treats as a mainland number.
     */
    private String tel_area_code = "+86";
    /**
     * Stays null until setStatus is called, yet the share adapter calls equals on it.
     */
    private String rewire_flag ;

    public String getStatus() {
        return rewire_flag;
    }

    public void setStatus(String status) {
        this.rewire_flag = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return tel;
    }

    public void setPhone(String phone) {
        this.tel = phone;
    }

    public String getAreaCode() {
        return tel_area_code;
    }

    @Override
    public String toString() {
        return "OrderSendFriendEntity{" +
                "name='" + name + '\'' +
                ", tel='" + tel + '\'' +
                ", tel_area_code='" + tel_area_code + '\'' +
                ", rewire_flag='" + rewire_flag + '\'' +
                '}';
    }

    public void setAreaCode(String areaCode) {
        this.tel_area_code = areaCode;
    }

}
