package com.example.aituzhuang.utils.BluetoothUtils.bean.parse;

/**
 * Result of a white or black calibration: 0 succeeded, anything else failed.
 */
public class AdjustBean {

    private final byte adjustState;

    public AdjustBean(byte adjustState) {
        this.adjustState = adjustState;
    }

    public byte getAdjustState() {
        return adjustState;
    }
}
