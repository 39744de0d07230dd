// Stand-in for DeviceInfo of the Qupai video SDK, not served by Maven Central: the device description its tracking sends (a bean Jackson writes).
package com.duanqu.qupai.tracking;

public class DeviceInfo {

    private String deviceId;
    private String imei;
    private String mac;
    private String machion;
    private String rom;
    private String romVersion;
    private String sysVersion;
    private String flatform;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMachion() {
        return machion;
    }

    public void setMachion(String machion) {
        this.machion = machion;
    }

    public String getRom() {
        return rom;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getFlatform() {
        return flatform;
    }

    public void setFlatform(String flatform) {
        this.flatform = flatform;
    }
}
