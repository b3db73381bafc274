package com.example.aituzhuang.utils.BluetoothUtils.bean.parse;

/**
 * The last measured colour as {R, G, B}, each 0..255.
 */
public class ReadRgbMeasureDataBean {

    private final short[] rgb;

    public ReadRgbMeasureDataBean(short[] rgb) {
        this.rgb = rgb;
    }

    public short[] getRgb() {
        return rgb;
    }
}
