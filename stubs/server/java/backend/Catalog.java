package backend;

import com.example.aituzhuang.utils.ColorConverterUtils;
import com.example.aituzhuang.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The stand-in backend's data, read from seed.json: colour families, texture types, pure and
 * texture colours, rooms, cloud images and the AI feels. Each colour's L, C, H, T (U) and LRV (V)
 * come from its RGB through the app's own maths (ColorConverterUtils, Utils), truncated like the
 * app does. Also the rules that filter and rank colours; distances are CIE76 in Lab, taken from
 * LCH.
 */
class Catalog {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The five placement buttons of every room; button id = RoomId * 10 + index + 1. */
    static final String[] AREAS = {"墙面", "线条", "家居", "地毯", "装饰"};

    /** A pure colour (Type 0) or a texture (Type 1); fields named as the app's beans read them. */
    static class Colour {
        int PureId, TextureId, TextureTypeId, TypeId, Type;
        String Name, ProductName, Rgb, Thumbnail, BigImage, U, L, C, H, V, Emotion, ColorCode, Subtitle, Introduction;
        transient int id, family;
        transient int[] rgb;
        transient double[] lch;
    }

    static class Family {
        int ColorId;
        String Name, Rgb, Text;
    }

    static class Room {
        int RoomId;
        String Name;
        Map<String, int[]> areas; // x, y, w, h and the default r, g, b
    }

    static class Cloud {
        String tags; // comma-separated
        int[][] bg, fg; // r, g, b, percent
        transient int id;
        transient JsonObject json; // as the app reads it
        transient List<double[]> lch;
    }

    static class User {
        int memberId;
        String phone, pwd, name, company, job, hobby;
    }

    static class Seed {
        String version, cloudHost;
        List<User> users;
        List<Family> families;
        List<Map<String, String>> textureTypes;
        String[][] pures, textures;
        List<Room> rooms;
        List<Cloud> clouds;
        int[][] feels;
    }

    final Seed seed;
    final List<Colour> pures = new ArrayList<>(), textures = new ArrayList<>(), all = new ArrayList<>();
    final Map<Integer, Colour> byId = new LinkedHashMap<>();

    /** Pure ids count from 201, texture ids from 101; image URLs start with base. */
    Catalog(String base) {
        seed = GSON.fromJson(new InputStreamReader(Catalog.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), Seed.class);
        for (int i = 0; i < seed.textures.length; i++) {
            add(textures, colour(base, 101 + i, Integer.parseInt(seed.textures[i][0]), seed.textures[i][1], seed.textures[i][2]));
        }
        for (int i = 0; i < seed.pures.length; i++) {
            add(pures, colour(base, 201 + i, 0, seed.pures[i][0], seed.pures[i][1]));
        }
        for (int i = 0; i < seed.rooms.size(); i++) {
            seed.rooms.get(i).RoomId = i + 1;
        }
        for (int i = 0; i < seed.clouds.size(); i++) {
            Cloud cloud = seed.clouds.get(i);
            cloud.id = i + 1;
            cloud.json = new JsonObject();
            cloud.json.addProperty("ImageId", cloud.id);
            cloud.json.addProperty("ImageUrl", base + "img/cloud?id=" + cloud.id);
            cloud.json.addProperty("Host", seed.cloudHost);
            cloud.json.add("Background", GSON.toJsonTree(items(cloud.bg)));
            cloud.json.add("Foreground", GSON.toJsonTree(items(cloud.fg)));
            cloud.lch = new ArrayList<>();
            for (int[] c : cloud.bg) cloud.lch.add(lch(c));
            for (int[] c : cloud.fg) cloud.lch.add(lch(c));
        }
    }

    private void add(List<Colour> list, Colour c) {
        list.add(c);
        all.add(c);
        byId.put(c.id, c);
    }

    private Colour colour(String base, int id, int textureType, String name, String rgb) {
        Colour c = new Colour();
        boolean texture = textureType > 0;
        c.id = id;
        c.Type = c.TypeId = texture ? 1 : 0;
        c.TextureId = texture ? id : 0;
        c.TextureTypeId = textureType;
        c.PureId = texture ? 0 : id;
        c.Name = c.ProductName = name;
        c.rgb = ints(rgb);
        c.Rgb = texture ? "" : rgb; // textures show their picture, pure colours their RGB
        c.Thumbnail = base + "img/item?id=" + id + "&size=160";
        c.BigImage = base + "img/item?id=" + id + "&size=640";
        c.lch = lch(c.rgb);
        c.L = (int) c.lch[0] + "";
        c.C = (int) c.lch[1] + "";
        c.H = (int) c.lch[2] + "";
        c.U = Utils.getTFromH((int) c.lch[2]) + "";
        c.V = Utils.getLRVFromR(c.rgb[0], c.rgb[1], c.rgb[2]) + "";
        c.ColorCode = String.join(",", c.L, c.C, c.H, c.U, c.V);
        c.Emotion = emotion(c.lch);
        Family family = seed.families.stream().min(Comparator.comparingDouble(f -> familyDistance(c.lch, lch(ints(f.Rgb))))).get();
        c.family = family.ColorId;
        c.Subtitle = family.Name + "色系";
        c.Introduction = family.Text;
        if (texture) {
            Map<String, String> type = textureType(textureType + "");
            c.Subtitle = type.get("Name");
            c.Introduction = type.get("Text");
        }
        return c;
    }

    Map<String, String> textureType(String id) {
        return seed.textureTypes.stream().filter(t -> t.get("TextureTypeId").equals(id)).findFirst().orElse(null);
    }

    Family family(int id) {
        return seed.families.stream().filter(f -> f.ColorId == id).findFirst().orElse(null);
    }

    /** Greys (C below 10) join the grey family nearest in L, other colours the family nearest in hue, half weighing L. */
    static double familyDistance(double[] c, double[] family) {
        boolean grey = c[1] < 10;
        if (grey != family[1] < 10) return Double.MAX_VALUE;
        double dh = Math.abs(c[2] - family[2]) % 360;
        return grey ? Math.abs(c[0] - family[0]) : Math.min(dh, 360 - dh) + Math.abs(c[0] - family[0]) / 2;
    }

    /** P pale, D deep, A active (vivid), DA dusky: one of the four emotion codes the app filters by. */
    static String emotion(double[] lch) {
        return lch[0] < 40 ? "D" : lch[1] >= 40 ? "A" : lch[0] >= 70 ? "P" : "DA";
    }

    static int[] ints(String text) {
        String[] parts = text.split(",");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) out[i] = Integer.parseInt(parts[i].trim());
        return out;
    }

    static double[] lch(int[] rgb) {
        return ColorConverterUtils.RGB2LCH(new double[]{rgb[0], rgb[1], rgb[2]});
    }

    /** ΔE between two LCH colours, with the app's own conversion and distance. */
    static double dist(double[] a, double[] b) {
        double[] x = ColorConverterUtils.LCH2LAB(a), y = ColorConverterUtils.LCH2LAB(b);
        return Utils.getDeltaE(x[0], x[1], x[2], y[0], y[1], y[2]);
    }

    /** The colour as JSON, with its distances to target (Abs, AbsL, AbsC) when one is given. */
    static JsonObject json(Colour c, double[] target) {
        JsonObject o = GSON.toJsonTree(c).getAsJsonObject();
        if (target != null) {
            o.addProperty("Abs", Math.round(dist(c.lch, target)));
            o.addProperty("AbsL", Math.round(Math.abs(c.lch[0] - target[0])));
            o.addProperty("AbsC", Math.round(Math.abs(c.lch[1] - target[1])));
        }
        return o;
    }

    /** Cloud or picture colours ({r,g,b,percent}) as the nearest colours of the catalogue. */
    List<JsonObject> items(int[][] colours) {
        List<JsonObject> out = new ArrayList<>();
        for (int[] c : colours) {
            double[] lch = lch(c);
            JsonObject o = json(nearest(all, lch).get(0), lch);
            o.addProperty("Percent", c[3] + "%");
            out.add(o);
        }
        return out;
    }

    static List<Colour> nearest(List<Colour> pool, double[] lch) {
        return pool.stream().sorted(Comparator.comparingDouble(c -> dist(c.lch, lch))).collect(Collectors.toList());
    }

    /** Colours of the home list: typeid, productname (name part or id), ranges, u, colorId, emotion, yinYang, sortType. */
    static List<Colour> filter(List<Colour> pool, Map<String, String> p) {
        String typeid = p.get("typeid"), name = p.get("productname");
        Set<String> u = set(p.get("u")), families = set(p.get("colorId")), emotions = set(p.get("emotion"));
        List<Colour> out = new ArrayList<>();
        for (Colour c : pool) {
            if (!blank(typeid) && !typeid.equals(c.TextureTypeId + "")) continue;
            if (!blank(name) && !c.Name.contains(name) && !name.equals(c.id + "")) continue;
            if (!in(c.L, p.get("lStart"), p.get("lEnd"), false) || !in(c.C, p.get("cStart"), p.get("cEnd"), false)
                    || !in(c.H, p.get("hStart"), p.get("hEnd"), true) || !in(c.V, p.get("vStart"), p.get("vEnd"), false)) continue;
            if (!u.isEmpty() && !u.contains(c.U) || !families.isEmpty() && !families.contains(c.family + "")
                    || !emotions.isEmpty() && !emotions.contains(c.Emotion)) continue;
            // The yin-yang card holds the near-greys, from light to dark.
            if ("1".equals(p.get("yinYang")) && c.lch[1] >= 10) continue;
            out.add(c);
        }
        String sort = "1".equals(p.get("yinYang")) ? "yinYang" : String.valueOf(p.get("sortType"));
        Comparator<Colour> order;
        switch (sort) {
            case "2": order = Comparator.comparingInt(c -> Integer.parseInt(c.L)); break;
            case "3": order = Comparator.comparingInt(c -> Integer.parseInt(c.C)); break;
            case "4": order = Comparator.comparingInt(c -> Integer.parseInt(c.H)); break;
            case "6": order = Comparator.comparingInt(c -> Integer.parseInt(c.V)); break;
            case "yinYang": order = Comparator.comparingDouble(c -> -c.lch[0]); break;
            default: order = Comparator.comparingInt(c -> c.id);
        }
        out.sort(order);
        return out;
    }

    /** Whether v lies in [from, to] (blank = open); a hue range with from > to runs across 0. */
    static boolean in(String v, String from, String to, boolean wraps) {
        double x = Double.parseDouble(v), lo = num(from), hi = num(to);
        if (wraps && lo > hi) return x >= lo || x <= hi;
        return !(x < lo) && !(x > hi);
    }

    /** Colours that go with base: nearest to its complement, its neighbours 30° away or its lighter and darker tones. */
    static List<Colour> matches(List<Colour> pool, double[] base) {
        double[][] targets = {{base[0], base[1], base[2] + 180}, {base[0], base[1], base[2] + 30}, {base[0], base[1], base[2] - 30},
                {Math.min(100, base[0] + 25), base[1], base[2]}, {Math.max(0, base[0] - 25), base[1], base[2]}};
        return pool.stream().filter(c -> dist(c.lch, base) >= 5)
                .sorted(Comparator.comparingDouble(c -> Arrays.stream(targets).mapToDouble(t -> dist(c.lch, t)).min().getAsDouble()))
                .collect(Collectors.toList());
    }

    /**
     * Up to four AI plans for base: the chosen part (furniture for type "1", else the wall) is
     * nearest to base; the wall otherwise takes the feel's lightness and chroma in base's hue,
     * furniture is 35 darker than the wall, the carpet lies between them, muted, and the
     * embellishment takes the colour of the series (a family id; else base's complement). Plan k
     * takes the k-th nearest colour for every part.
     */
    List<Map<String, Object>> plans(double[] base, String feel, String series, String type) {
        int f = (int) num(feel);
        int[] lc = f >= 0 && f < seed.feels.length ? seed.feels[f] : new int[]{(int) base[0], (int) base[1]};
        Family family = series == null || !series.matches("\\d+") ? null : family(Integer.parseInt(series));
        double[] accent = family == null ? new double[]{base[0], base[1], base[2] + 180} : lch(ints(family.Rgb));
        boolean furnitureFirst = "1".equals(type);
        double[] wall = furnitureFirst ? new double[]{lc[0], lc[1], base[2]} : base;
        double[] furniture = furnitureFirst ? base : new double[]{Math.max(10, wall[0] - 35), base[1], base[2]};
        double[] carpet = {(wall[0] + furniture[0]) / 2, lc[1] / 2.0, base[2]};
        double[] embellish = {(accent[0] + lc[0]) / 2, Math.max(accent[1], 30), accent[2]};
        Object[][] parts = {{"Wall", pures, wall}, {"Furniture", all, furniture}, {"Carpet", all, carpet}, {"Embellish", pures, embellish}};
        List<Map<String, Object>> plans = new ArrayList<>();
        for (int k = 0; k < 4; k++) {
            Map<String, Object> plan = new LinkedHashMap<>();
            for (Object[] part : parts) {
                double[] target = (double[]) part[2];
                Colour c = nearest((List<Colour>) part[1], target).get(k);
                JsonObject o = json(c, target);
                o.addProperty("DeltaE", String.format("%.1f", dist(c.lch, target)));
                plan.put((String) part[0], o);
            }
            plans.add(plan);
        }
        return plans;
    }

    /** Whether the cloud image is tagged with keywords (a tag containing it or contained in it). */
    static boolean tagged(Cloud cloud, String keywords) {
        return blank(keywords) || Arrays.stream(cloud.tags.split(",")).anyMatch(t -> t.contains(keywords) || keywords.contains(t));
    }

    /**
     * Cloud images by keywords, u, colorId and emotion (of their main colour, the first
     * background; colorId of any colour), nearest first to l, c, h or to every colour of
     * paramColor ("L,C,H-L,C,H").
     */
    List<Cloud> clouds(Map<String, String> p) {
        Set<String> u = set(p.get("u")), families = set(p.get("colorId")), emotions = set(p.get("emotion"));
        List<double[]> targets = new ArrayList<>();
        if (!Double.isNaN(num(p.get("l")))) targets.add(new double[]{num(p.get("l")), num(p.get("c")), num(p.get("h"))});
        if (!blank(p.get("paramColor"))) {
            for (String t : p.get("paramColor").split("-")) {
                String[] v = t.split(",");
                if (v.length == 3) targets.add(new double[]{num(v[0]), num(v[1]), num(v[2])});
            }
        }
        List<Cloud> out = new ArrayList<>();
        for (Cloud cloud : seed.clouds) {
            Colour main = nearest(all, cloud.lch.get(0)).get(0);
            Set<String> cloudFamilies = cloud.lch.stream().map(c -> nearest(all, c).get(0).family + "").collect(Collectors.toSet());
            if (tagged(cloud, p.get("keywords")) && (u.isEmpty() || u.contains(main.U)) && (emotions.isEmpty() || emotions.contains(main.Emotion))
                    && (families.isEmpty() || cloudFamilies.stream().anyMatch(families::contains))) out.add(cloud);
        }
        out.sort(Comparator.comparingDouble(cloud -> targets.stream()
                .mapToDouble(t -> cloud.lch.stream().mapToDouble(c -> dist(c, t)).min().getAsDouble()).sum()));
        return out;
    }

    static Set<String> set(String list) {
        return blank(list) ? new HashSet<>() : new HashSet<>(Arrays.asList(list.split(",")));
    }

    static boolean blank(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    /** The number in s, NaN when there is none. */
    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }
}
