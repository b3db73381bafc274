package com.inuker.bluetooth.library.beacon;

/**
 * Stand-in for BluetoothKit's Beacon (com.inuker.bluetooth.library): the raw advertisement.
 */
public class Beacon {

    public byte[] mBytes;

    public Beacon(byte[] scanRecord) {
        mBytes = scanRecord;
    }
}
