/*
 * Checks ColorConverterUtils conversions between sRGB, Lab and LCh against D65 reference numbers:
 * forward values, round trips, that the input array is left alone, hue wrap-around, and rounding
 * and clamping to 0–255.
 */
package com.example.aituzhuang;

import static org.junit.Assert.assertArrayEquals;

import com.example.aituzhuang.utils.ColorConverterUtils;

import org.junit.Test;

/**
 * sRGB / Lab / LCh against D65 reference values.
 */
public class ColorConverterUtilsTest {

    @Test
    public void rgbToLchAndLab() {
        // sRGB red: Lab (53.24, 80.09, 67.20), LCh (53.24, 104.55, 40.00)
        double[] red = ColorConverterUtils.RGB2LCH(new double[]{255, 0, 0});
        assertArrayEquals(new double[]{53.24, 104.55, 40.00}, red, 0.01);
        // a = C·cos H and b = C·sin H give 104.55·cos 40° ≈ 80.09 and 104.55·sin 40° ≈ 67.20.
        assertArrayEquals(new double[]{53.24, 80.09, 67.20}, ColorConverterUtils.LCH2LAB(red), 0.01);
        // sRGB blue: negative b, hue stays in [0,360)
        assertArrayEquals(new double[]{32.30, 133.81, 306.28}, ColorConverterUtils.RGB2LCH(new double[]{0, 0, 255}), 0.01);
    }

    @Test
    public void lchToRgbRoundTripsLeavesInputAndWrapsHue() {
        double[] lch = ColorConverterUtils.RGB2LCH(new double[]{200, 180, 160});
        double[] copy = lch.clone();
        assertArrayEquals(new double[]{200, 180, 160}, ColorConverterUtils.LCH2RGB(lch), 0.01);
        // A zero tolerance means LCH2RGB must not write into the array it is given.
        assertArrayEquals(copy, lch, 0);
        // Hues of 400 and 40 differ by exactly 360°, so both must give the same colour.
        assertArrayEquals(ColorConverterUtils.LCH2RGB(new double[]{50, 20, 40}),
                ColorConverterUtils.LCH2RGB(new double[]{50, 20, 400}), 1e-9);
    }

    @Test
    public void labToRgbRoundsAndClamps() {
        // L 50 is Y ≈ 0.184; after gamma that is about 0.466·255 ≈ 118.9, which rounds to 119 on
        // all three channels.
        assertArrayEquals(new int[]{119, 119, 119}, ColorConverterUtils.labToRgb(50, 0, 0));
        assertArrayEquals(new int[]{255, 0, 0}, ColorConverterUtils.labToRgb(53.24, 80.09, 67.20));
        // L 110 puts Y above 1, so every channel would pass 255 and is clamped there.
        assertArrayEquals(new int[]{255, 255, 255}, ColorConverterUtils.labToRgb(110, 0, 0));
    }
}
