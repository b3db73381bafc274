package com.example.aituzhuang.utils.BluetoothUtils.bean;

/**
 * One scan result shown in the device list: all values are text, the rssi as "-67" and preParse as
 * the advertisement bytes.
 */
public class BluetoothBean {

    private String name;
    private String mac;
    private String rssi;
    private String preParse;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public void setPreParse(String preParse) {
        this.preParse = preParse;
    }
}
