package com.example.aituzhuang.utils.BluetoothUtils.colorUtils;

import com.example.aituzhuang.utils.ColorConverterUtils;

import java.util.Arrays;
import java.util.List;

public class ColorUtil_Measure {

    /**
     * CIE L*a*b* (D65) to sRGB as [R, G, B], each 0..255; colours outside sRGB are clamped.
     */
    public static List<Double> LabtoRGB(double L, double a, double b) {
        int[] rgb = ColorConverterUtils.labToRgb(L, a, b);
        return Arrays.asList((double) rgb[0], (double) rgb[1], (double) rgb[2]);
    }
}
