package com.example.aituzhuang.utils;

/**
 * Colour maths between sRGB (0..255), CIE Lab and LCh(ab), reference white D65 (2°).
 * Every method returns a new array and leaves its argument alone.
 */
public class ColorConverterUtils {

    // D65 white, Y scaled to 100 like Utils.translationRGB
    private static final double XN = 95.047, YN = 100.0, ZN = 108.883;

    /**
     * {R,G,B} 0..255 to {L 0..100, C, H in [0,360)}.
     */
    public static double[] RGB2LCH(double[] rgb) {
        double r = Utils.translationRGB(rgb[0] / 255.0);
        double g = Utils.translationRGB(rgb[1] / 255.0);
        double b = Utils.translationRGB(rgb[2] / 255.0);
        double fx = f((0.4124564 * r + 0.3575761 * g + 0.1804375 * b) / XN);
        double fy = f((0.2126729 * r + 0.7151522 * g + 0.0721750 * b) / YN);
        double fz = f((0.0193339 * r + 0.1191920 * g + 0.9503041 * b) / ZN);
        double aa = 500 * (fx - fy);
        double bb = 200 * (fy - fz);
        double h = Math.toDegrees(Math.atan2(bb, aa));
        if (h < 0) h += 360;
        if (h >= 360) h -= 360;
        return new double[]{116 * fy - 16, Math.sqrt(aa * aa + bb * bb), h};
    }

    /**
     * {L,C,H} to {R,G,B}, each clamped to 0..255 but not rounded. H may lie outside 0..360.
     */
    public static double[] LCH2RGB(double[] lch) {
        double[] lab = LCH2LAB(lch);
        return labToRgbDouble(lab[0], lab[1], lab[2]);
    }

    /**
     * {L,C,H} to {L,a,b}.
     */
    public static double[] LCH2LAB(double[] lch) {
        double h = Math.toRadians(lch[2]);
        return new double[]{lch[0], lch[1] * Math.cos(h), lch[1] * Math.sin(h)};
    }

    /**
     * Lab to {R,G,B}, rounded and clamped to 0..255 (used for the colorimeter's readings too).
     */
    public static int[] labToRgb(double l, double a, double b) {
        double[] rgb = labToRgbDouble(l, a, b);
        return new int[]{(int) Math.round(rgb[0]), (int) Math.round(rgb[1]), (int) Math.round(rgb[2])};
    }

    private static double[] labToRgbDouble(double l, double a, double b) {
        double fy = (l + 16) / 116;
        double x = XN * fInv(fy + a / 500);
        double y = YN * fInv(fy);
        double z = ZN * fInv(fy - b / 200);
        return new double[]{
                gamma((3.2404542 * x - 1.5371385 * y - 0.4985314 * z) / 100),
                gamma((-0.9692660 * x + 1.8760108 * y + 0.0415560 * z) / 100),
                gamma((0.0556434 * x - 0.2040259 * y + 1.0572252 * z) / 100)};
    }

    private static double f(double t) {
        return t > 216.0 / 24389 ? Math.cbrt(t) : (24389.0 / 27 * t + 16) / 116;
    }

    private static double fInv(double t) {
        return t * t * t > 216.0 / 24389 ? t * t * t : (116 * t - 16) / (24389.0 / 27);
    }

    /**
     * Linear 0..1 to an sRGB channel 0..255, clamped.
     */
    private static double gamma(double c) {
        c = c > 0.0031308 ? 1.055 * Math.pow(c, 1 / 2.4) - 0.055 : 12.92 * c;
        return Math.min(255, Math.max(0, c * 255));
    }
}
