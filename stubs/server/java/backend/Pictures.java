package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The stand-in backend's pictures: plain generated images (a colour, patterned for textures),
 * rooms painted area by area, cloud images, and the reading of an uploaded picture's main colours.
 */
class Pictures {

    /** Light of a room picture: 0 day, 1 night, 2 north light; factors for r, g, b. */
    private static final double[][] LIGHT = {{1, 1, 1}, {0.55, 0.55, 0.7}, {0.9, 0.95, 1.05}};

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * Paints a rectangle in rgb. Pattern: 0 plain, texture type 1 marble veins, 2 wood grain,
     * 3 brushed metal, 4 stone grain; each keeps the colour on average.
     */
    static void paint(BufferedImage img, int x0, int y0, int w, int h, int[] rgb, int pattern, int light) {
        for (int y = Math.max(0, y0); y < Math.min(img.getHeight(), y0 + h); y++) {
            for (int x = Math.max(0, x0); x < Math.min(img.getWidth(), x0 + w); x++) {
                double k;
                switch (pattern) {
                    case 1: k = Math.abs(Math.sin((x + y) * 0.04 + 3 * Math.sin(y * 0.02))) < 0.05 ? 0.85 : 1.01; break;
                    case 2: k = 1 + 0.06 * Math.sin(y * 0.7 + 4 * Math.sin(x * 0.015)); break;
                    case 3: k = 1 + 0.05 * Math.sin(y * 2.1) + 0.03 * Math.sin(x * 0.05); break;
                    case 4: k = 0.94 + 0.12 * ((x * 7919 + y * 104729) % 97) / 96.0; break;
                    default: k = 1;
                }
                int c = 0;
                for (int i = 0; i < 3; i++) c = c << 8 | (int) Math.max(0, Math.min(255, rgb[i] * k * LIGHT[light][i]));
                img.setRGB(x, y, c);
            }
        }
    }

    static BufferedImage swatch(int[] rgb, int pattern, int size) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        paint(img, 0, 0, size, size, rgb, pattern, 0);
        return img;
    }

    /** A room on a wooden floor; paints maps an area name to {r, g, b, pattern}, else its default. */
    static BufferedImage room(Catalog.Room room, Map<String, int[]> paints, int light) {
        BufferedImage img = new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB);
        paint(img, 0, 0, 640, 400, new int[]{196, 170, 130}, 2, light);
        for (String name : new String[]{"墙面", "线条", "地毯", "家居", "装饰"}) {
            int[] a = room.areas.get(name), p = paints.get(name);
            paint(img, a[0], a[1], a[2], a[3], p != null ? p : new int[]{a[4], a[5], a[6]}, p != null ? p[3] : 0, light);
        }
        return img;
    }

    /** Background colours ({r,g,b,percent}) as stacked bands, foreground colours as squares in the middle. */
    static BufferedImage cloud(int[][] bg, int[][] fg) {
        BufferedImage img = new BufferedImage(480, 360, BufferedImage.TYPE_INT_RGB);
        int sum = 0, y = 0, x = 240;
        for (int[] c : bg) sum += c[3];
        for (int i = 0; i < bg.length; i++) {
            int h = i == bg.length - 1 ? 360 - y : 360 * bg[i][3] / sum;
            paint(img, 0, y, 480, h, bg[i], 0, 0);
            y += h;
        }
        int[] sides = new int[fg.length];
        for (int i = 0; i < fg.length; i++) {
            sides[i] = (int) Math.sqrt(480 * 360 * fg[i][3] / 100.0);
            x -= (sides[i] + 10) / 2;
        }
        for (int i = 0; i < fg.length; i++) {
            paint(img, x, 180 - sides[i] / 2, sides[i], sides[i], fg[i], 0, 0);
            x += sides[i] + 10;
        }
        return img;
    }

    /**
     * Colours of the picture's border (the fifth along each edge; middle false) or of its middle,
     * most frequent first, as {r, g, b, percent, bin}: the mean of each bin of 32 levels per channel.
     */
    static List<int[]> colours(BufferedImage img, boolean middle) {
        int w = img.getWidth(), h = img.getHeight(), step = Math.max(1, Math.min(w, h) / 100), total = 0;
        Map<Integer, long[]> bins = new HashMap<>();
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                if (middle != (x >= w / 5 && x < w * 4 / 5 && y >= h / 5 && y < h * 4 / 5)) continue;
                int c = img.getRGB(x, y), r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
                long[] s = bins.computeIfAbsent((r >> 5) << 6 | (g >> 5) << 3 | b >> 5, k -> new long[4]);
                s[0] += r;
                s[1] += g;
                s[2] += b;
                s[3]++;
                total++;
            }
        }
        List<int[]> out = new ArrayList<>();
        for (Map.Entry<Integer, long[]> e : bins.entrySet()) {
            long[] s = e.getValue();
            out.add(new int[]{(int) (s[0] / s[3]), (int) (s[1] / s[3]), (int) (s[2] / s[3]), (int) Math.round(100.0 * s[3] / total), e.getKey()});
        }
        out.sort((a, b) -> b[3] - a[3]);
        return out;
    }

    /**
     * The main colours of the picture's border (background) and of its middle (foreground, other
     * than the background's): up to three each with at least 5% of their part.
     */
    static int[][][] analyse(BufferedImage img) {
        Set<Integer> bins = new HashSet<>();
        int[][][] out = new int[2][][];
        for (int part = 0; part < 2; part++) {
            List<int[]> found = new ArrayList<>();
            for (int[] c : colours(img, part == 1)) {
                if (found.size() < 3 && c[3] >= 5 && bins.add(c[4])) found.add(c);
            }
            out[part] = found.toArray(new int[0][]);
        }
        return out;
    }
}
