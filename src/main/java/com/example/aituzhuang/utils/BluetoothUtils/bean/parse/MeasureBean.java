package com.example.aituzhuang.utils.BluetoothUtils.bean.parse;

/**
 * Sent by the instrument when its key is pressed. State 0 means a colour was measured and can be
 * read with READ_RGA_MEASURE_DATA.
 */
public class MeasureBean {

    private final byte measureState;

    public MeasureBean(byte measureState) {
        this.measureState = measureState;
    }

    public byte getMeasureState() {
        return measureState;
    }
}
