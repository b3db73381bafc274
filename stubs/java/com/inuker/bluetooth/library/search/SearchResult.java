package com.inuker.bluetooth.library.search;

import android.text.TextUtils;

/**
 * Stand-in for BluetoothKit's SearchResult (com.inuker.bluetooth.library): one advertisement
 * heard. getName() gives "NULL" for a device without a name.
 */
public class SearchResult {

    public int rssi;
    public byte[] scanRecord;
    private final String name;
    private final String address;

    public SearchResult(String name, String address, int rssi, byte[] scanRecord) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "NULL" : name;
    }

    public String getAddress() {
        return address;
    }
}
