package com.example.aituzhuang.utils.BluetoothUtils.bean.parse.struct;

/**
 * The instrument's identity, stored as JSON under "DeviceInfo". The serial is also the name the
 * instrument advertises, which the automatic reconnect searches for. The field names are the
 * stored format.
 */
public class DeviceInfoStruct {

    private String instrumentSerial;
    private String instrumentModel;
    private String hardwareVersion;

    public DeviceInfoStruct(String instrumentSerial, String instrumentModel, String hardwareVersion) {
        this.instrumentSerial = instrumentSerial;
        this.instrumentModel = instrumentModel;
        this.hardwareVersion = hardwareVersion;
    }

    public String getInstrumentSerial() {
        return instrumentSerial;
    }

    public String getInstrumentModel() {
        return instrumentModel;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }
}
