/*
 * Runs a loopback HTTP server whose single context sends every request to handle, which merges
 * query, form or multipart parameters, asks answer for a result, and sends it. answer switches on
 * the path and builds its payload from the catalog and from the users, codes and orders that start
 * fills afresh. handle then picks the wire format from the result's Java type: byte[] becomes PNG,
 * a String becomes HTML or text, and anything else becomes Gson JSON. A null result becomes 404
 * and a thrown exception becomes 500. Requests run on pool threads, but answer and start hold the
 * same class lock, so the shared maps are touched by one request at a time.
 */
package backend;

import com.example.aituzhuang.utils.ColorConverterUtils;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static backend.Catalog.blank;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the app's backend, which can't be had here: its HTTP API (api/..., the calls of
 * utils.ApiRequest), its pictures (img/..., color/picture) and its web pages (page/...), answered
 * on loopback from the data in seed.json (Catalog) and from what the requests bring. Parameters
 * come from the query, a form body or a multipart upload (part "file"); the token is accepted
 * whatever it is. JSON answers carry errcode (0 = success) and errmsg next to their payload.
 * Users, codes, orders and mails live in memory and start afresh with every start; mails go to
 * OUTBOX and, like every request, to the log (standard output).
 * <p>
 * Standalone: main([port]), port 8765 by default (the port of R.string.server_url). Tests:
 * start(port) and stop().
 */
public class Backend {

    public static final int PORT = 8765;
    /** Mails sent through api/sendEmail: "to" and "imageUrl". */
    public static final List<Map<String, String>> OUTBOX = Collections.synchronizedList(new ArrayList<>());

    /**
     * Order state codes mapped to the labels the app shows; state() writes the code and its label
     * together, and only code "0" can be cancelled.
     */
    private static final Map<String, String> STATES = Map.of("0", "待接单", "1", "已接单", "2", "已取消");
    private static final Random RANDOM = new Random();
    private static HttpServer server;
    private static ExecutorService executor;
    /**
     * The root URL with the port actually bound, so that every link in an answer points back at
     * this server; it is set before the Catalog that takes it.
     */
    private static String base;
    private static Catalog catalog;
    /**
     * Keyed by phone: a later seed user with the same phone replaces the earlier one, and register
     * refuses a phone already present.
     */
    private static final Map<String, Catalog.User> users = new LinkedHashMap<>();
    /**
     * Phone to its latest code; each getCode replaces the previous one.
     */
    private static final Map<String, String> codes = new LinkedHashMap<>();
    /**
     * In insertion order; nothing is ever removed, so new ids derived from its size stay unique.
     */
    private static final List<Map<String, Object>> orders = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        // A port argument that is not a number throws NumberFormatException before anything
        // starts.
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
    }

    /** Listens on 127.0.0.1:port (0: any free port) with fresh data; answers the port. */
    public static synchronized int start(int port) throws IOException {
        // Stopping first lets a second start replace a running server instead of leaving the old
        // one bound.
        stop();
        // Headless mode lets the AWT image classes used for the pictures run without a display.
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // getAddress gives the real port, so with port 0 the links carry the port the system
        // chose.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        catalog = new Catalog(base);
        users.clear();
        codes.clear();
        orders.clear();
        OUTBOX.clear();
        // The in-memory accounts start as the seed's, so registrations and password changes are
        // lost at the next start.
        for (Catalog.User user : catalog.seed.users) users.put(user.phone, user);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        // A single root context, so handle sees every path and does its own routing.
        server.createContext("/", Backend::handle);
        server.start();
        log("listening on " + base);
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            // stop(0) does not wait for exchanges in progress, and shutdownNow interrupts their
            // threads; clearing server makes a second stop do nothing.
            server.stop(0);
            executor.shutdownNow();
            server = null;
            log("stopped");
        }
    }

    /** How many pure colours the stand-in holds (the home list's unfiltered length). */
    public static int pureCount() {
        // catalog is null until the first start, so this needs a server started at least once.
        return catalog.pures.size();
    }

    static void log(String text) {
        System.out.println("[backend] " + text);
    }

    private static void handle(HttpExchange ex) throws IOException {
        // The leading slash is dropped ("/api/login" becomes "api/login"), and the raw query is
        // kept so that form can decode it.
        String path = ex.getRequestURI().getPath().substring(1), query = ex.getRequestURI().getRawQuery();
        // String.valueOf turns a missing header into "null", so the startsWith test below cannot
        // throw.
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = ex.getRequestBody().readAllBytes(), file = null;
        Map<String, String> p = new LinkedHashMap<>();
        // The query is read first and the body second, so a body field replaces a query field of
        // the same name; a multipart request takes its parameters from the query alone.
        form(query, p);
        if (type.startsWith("multipart/")) {
            // The boundary is the text after "boundary=", whose length is 9; for
            // "multipart/form-data; boundary=XyZ" that gives "XyZ".
            file = part(body, type.substring(type.indexOf("boundary=") + 9));
        } else {
            form(new String(body, UTF_8), p);
        }
        // The token is dropped before answering and logging, so it never changes an answer and
        // never shows in the log.
        p.remove("token");
        Object out;
        int status = 200;
        try {
            out = answer(path, p, file, query);
        } catch (Exception e) {
            log(path + " failed: " + e);
            out = error("服务器错误");
            status = 500;
        }
        // answer gives null for an unknown path and for a picture whose id does not exist.
        if (out == null) {
            out = error("没有这个地址");
            status = 404;
        }
        byte[] bytes;
        String contentType = "application/json; charset=utf-8";
        // byte[] is always a PNG here; a String that starts with "<" is a page, and any other
        // result (maps, JsonObject, seed objects) goes through Gson.
        if (out instanceof byte[]) {
            bytes = (byte[]) out;
            contentType = "image/png";
        } else if (out instanceof String) {
            bytes = ((String) out).getBytes(UTF_8);
            contentType = (((String) out).startsWith("<") ? "text/html" : "text/plain") + "; charset=utf-8";
        } else {
            bytes = Catalog.GSON.toJson(out).getBytes(UTF_8);
        }
        // The password is masked only for the log line, after answer has used the real one;
        // replace adds no key when there is none.
        p.replace("pwd", "***");
        log(ex.getRequestMethod() + " /" + path + " " + p + (file != null ? " + " + file.length + " bytes" : "") + " -> " + status + ", " + bytes.length + " bytes");
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        // The length is known up front, so the body is sent with a fixed length.
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /**
     * Pairs with no "=" or an empty name are skipped, and a later duplicate wins; "a=1&b&=2&a=3"
     * gives {a=3}. URLDecoder also turns "+" into a space.
     */
    private static void form(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
    }

    /** The content of the first part of a multipart body. */
    private static byte[] part(byte[] body, String boundary) {
        // The content starts after the first blank line, which ends the first part's headers, and
        // stops before the next "\r\n--boundary". "--B\r\nheaders\r\n\r\nDATA\r\n--B--" gives
        // DATA. Without a blank line find gives -1, start becomes 3 and the result is null.
        int start = find(body, "\r\n\r\n".getBytes(UTF_8), 0) + 4, end = find(body, ("\r\n--" + boundary).getBytes(UTF_8), start);
        return start < 4 || end < 0 ? null : Arrays.copyOfRange(body, start, end);
    }

    /**
     * A plain scan that returns the first match at or after from (a negative from counts as 0), or
     * -1 when there is none.
     */
    private static int find(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /**
     * Arguments alternate key and value, and keys must be Strings; the LinkedHashMap keeps that
     * order in the JSON.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object... pairs) {
        // errcode and errmsg come first; a pair with either name would overwrite them.
        Map<String, Object> m = map("errcode", 0, "errmsg", "");
        m.putAll(map(pairs));
        return m;
    }

    private static Map<String, Object> error(String errmsg) {
        return map("errcode", 1, "errmsg", errmsg);
    }

    private static int integer(String s, int otherwise) {
        double n = Catalog.num(s);
        // A fractional number is cut toward zero by the cast, so "2.7" gives 2 if num reads it as
        // 2.7.
        return Double.isNaN(n) ? otherwise : (int) n;
    }

    /** The request's l, c, h, null when one is missing. */
    private static double[] lch(Map<String, String> p) {
        double[] lch = {Catalog.num(p.get("l")), Catalog.num(p.get("c")), Catalog.num(p.get("h"))};
        return Arrays.stream(lch).anyMatch(Double::isNaN) ? null : lch;
    }

    private static Catalog.Colour colour(String id, boolean texture) {
        Catalog.Colour c = catalog.byId.get(integer(id, 0));
        // Type 1 is a texture, so an id of the other kind gives null; getPureDetail with a texture
        // id answers "颜色不存在".
        return c != null && (c.Type == 1) == texture ? c : null;
    }

    /**
     * Paths that contain "Texture" choose the texture list in the cases that serve both kinds.
     */
    private static synchronized Object answer(String path, Map<String, String> p, byte[] file, String query) throws IOException {
        boolean texture = path.contains("Texture");
        switch (path) {
            case "api/getToken":
                // The token is random and kept nowhere, matching handle, which drops every token
                // it receives.
                return ok("access_token", UUID.randomUUID().toString(), "expires_in", 7200);
            case "api/getVersion":
                // The seed's version object goes out as it is, without errcode.
                return catalog.seed.version;
            case "api/getTextureType":
                return ok("list", catalog.seed.textureTypes);
            case "api/getColorList":
                return ok("list", catalog.seed.families);
            case "api/getRoomAll":
                // Each room's Image asks color/picture with an empty point, which is the unpainted
                // room; button ids come from buttonId.
                return ok("roomList", catalog.seed.rooms.stream().map(r -> map("RoomId", r.RoomId, "Name", r.Name,
                        "Image", base + "color/picture?roomId=" + r.RoomId + "&point=&typeId=0", "ButtonList",
                        Arrays.stream(Catalog.AREAS).map(a -> map("Id", buttonId(r.RoomId, a), "Name", a)).collect(Collectors.toList()))).collect(Collectors.toList()));
            case "api/getTags":
                Set<String> tags = new LinkedHashSet<>();
                for (Catalog.Cloud cloud : catalog.seed.clouds) {
                    // The union of the tags of every cloud matched by keywords, in first-seen
                    // order and without duplicates.
                    if (Catalog.tagged(cloud, p.get("keywords"))) tags.addAll(Arrays.asList(cloud.tags.split(",")));
                }
                return ok("list", tags);
            case "api/login":
            case "api/register":
            case "api/getCode":
            case "api/updatePassword":
                // substring(4) drops the "api/" prefix.
                return account(path.substring(4), p);
            case "api/getTextureList":
            case "api/getPureList":
                return ok("list", Catalog.filter(texture ? catalog.textures : catalog.pures, p));
            case "api/getTextureDetail":
            case "api/getPureDetail":
                return detail(colour(p.get("id"), texture));
            case "api/getTextureCard":
            case "api/getPureCard":
                return card(colour(p.get("id"), texture));
            case "api/getImageCloudList":
            case "api/getImageCloudMatchList":
            case "api/getImageCloudMultiList":
                List<Catalog.Cloud> clouds = catalog.clouds(p);
                // Pages count from 1, a page below 1 counts as 1, and pageSize defaults to 30 with
                // a minimum of 1. Page 3 of size 10 gives from = 20 and items 20 to 29, clipped to
                // the list; total is the unpaged count.
                int size = Math.max(1, integer(p.get("pageSize"), 30)), from = Math.max(0, integer(p.get("page"), 1) - 1) * size;
                return ok("total", clouds.size(), "list", clouds.subList(Math.min(from, clouds.size()), Math.min(from + size, clouds.size()))
                        .stream().map(cloud -> cloud.json).collect(Collectors.toList()));
            case "api/getInspirationDetail":
                // Here type "0" selects a texture and any other type a pure colour.
                return inspiration(colour(p.get("id"), "0".equals(p.get("type"))), "true".equals(p.get("rangeAll")));
            case "api/sendEmail":
                String email = p.get("email"), url = p.get("imageUrl");
                if (blank(email) || !email.contains("@")) return error("邮箱地址有误");
                if (blank(url)) return error("没有可发送的图片");
                OUTBOX.add(Map.of("to", email, "imageUrl", url));
                log("mail to " + email + ": " + url);
                return ok();
            case "api/getCollectSimilar":
            case "api/getCollectMatch":
                return ok("list", collect(path.endsWith("Match"), p));
            case "api/getAnalysePicture":
            case "api/getColorScan":
                // ImageIO.read gives null for a format it can't read, so that case and a missing
                // upload both answer the same error.
                BufferedImage img = file == null ? null : ImageIO.read(new ByteArrayInputStream(file));
                if (img == null) return error("图片无法识别");
                return path.endsWith("Scan") ? scan(img) : analyse(img);
            case "api/getAiMatch":
                double[] given = lch(p);
                return given == null ? error("颜色无效") : ok("list", catalog.plans(given, p.get("feel"), p.get("series"), p.get("type")));
            case "api/getOrderList":
            case "api/addOrder":
            case "api/cancelOrder":
                return order(path.substring(4), p);
            case "color/picture":
                return roomPicture(p);
            case "img/item":
                Catalog.Colour c = catalog.byId.get(integer(p.get("id"), 0));
                // The swatch edge defaults to 160 and is held between 16 and 1024; an unknown id
                // gives null, hence a 404.
                return c == null ? null : Pictures.png(Pictures.swatch(c.rgb, c.TextureTypeId, Math.max(16, Math.min(1024, integer(p.get("size"), 160)))));
            case "img/cloud":
                int id = integer(p.get("id"), 0);
                // Cloud ids count from 1 into the seed list.
                if (id < 1 || id > catalog.seed.clouds.size()) return null;
                Catalog.Cloud cloud = catalog.seed.clouds.get(id - 1);
                return Pictures.png(Pictures.cloud(cloud.bg, cloud.fg));
            case "page/agreement":
            case "page/privacy":
            case "page/share":
            case "page/skin":
                return page(path.substring(5), p, query);
            default:
                return null;
        }
    }

    private static int buttonId(int roomId, String area) {
        // A room's number times ten plus the area's position from 1, so room 2's second area is
        // 22. roomPicture takes % 10 to get the area back, which holds while AREAS has no more
        // than nine entries.
        return roomId * 10 + Arrays.asList(Catalog.AREAS).indexOf(area) + 1;
    }

    private static Object account(String action, Map<String, String> p) {
        String phone = p.get("phone"), pwd = p.get("pwd");
        Catalog.User user = users.get(phone);
        switch (action) {
            case "login":
                if (user == null) return error("该手机号未注册");
                if (!user.pwd.equals(pwd)) return error("密码错误");
                // The user's own fields are the top level of the answer, with pwd removed and
                // errcode and errmsg added beside them.
                JsonObject o = Catalog.GSON.toJsonTree(user).getAsJsonObject();
                o.remove("pwd");
                o.addProperty("errcode", 0);
                o.addProperty("errmsg", "");
                return o;
            case "register":
                if (blank(phone) || blank(pwd) || blank(p.get("name"))) return error("请填写完整信息");
                if (user != null) return error("该手机号已注册");
                user = new Catalog.User();
                // One more than the highest member id, or 1001 when there are no users; members
                // 1001 and 1004 give 1005.
                user.memberId = 1001 + users.values().stream().mapToInt(u -> u.memberId - 1000).max().orElse(0);
                user.phone = phone;
                user.pwd = pwd;
                user.name = p.get("name");
                users.put(phone, user);
                log("registered " + phone + " as member " + user.memberId);
                return ok();
            case "getCode":
                if (blank(phone)) return error("请输入手机号");
                // Type "0" (sign up) needs a new phone and type "1" needs a registered one; any
                // other type checks neither.
                if ("0".equals(p.get("type")) && user != null) return error("该手机号已注册");
                if ("1".equals(p.get("type")) && user == null) return error("该手机号未注册");
                // Zero padded to six digits, so 4217 becomes "004217".
                codes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
                log("code " + codes.get(phone) + " for " + phone);
                return ok();
            default:
                // updatePassword finds the user by memberId compared as text; the new password is
                // set with no other check.
                user = users.values().stream().filter(u -> (u.memberId + "").equals(p.get("memberId"))).findFirst().orElse(null);
                if (user == null) return error("用户不存在");
                if (blank(pwd)) return error("请输入新密码");
                user.pwd = pwd;
                log("password of member " + user.memberId + " changed");
                return ok();
        }
    }

    private static String roomUrl(int roomId, Catalog.Colour c) {
        // Paints the room's wall with c, in day light.
        return base + "color/picture?roomId=" + roomId + "&point=" + buttonId(roomId, "墙面") + "," + c.id + "," + c.Type + "&typeId=0";
    }

    private static Object detail(Catalog.Colour c) {
        if (c == null) return error("颜色不存在");
        // similar is the nearest colours of c's own kind, without c itself, up to 8.
        return ok("model", c,
                "picture", List.of(map("TypeId", 0, "ImageUrl", roomUrl(1, c)), map("TypeId", 1, "ImageUrl", roomUrl(2, c))),
                "similar", Catalog.nearest(c.Type == 1 ? catalog.textures : catalog.pures, c.lch).stream().filter(x -> x != c).limit(8).collect(Collectors.toList()),
                "roomType", catalog.seed.rooms.stream().map(r -> map("TypeId", r.RoomId, "Name", r.Name)).collect(Collectors.toList()));
    }

    /**
     * The colour card holding c: the textures of its type, or the pure colours of its family from
     * light to dark, in columns (Y) of up to four rows (X).
     */
    private static Object card(Catalog.Colour c) {
        if (c == null) return error("颜色不存在");
        List<Catalog.Colour> members = c.Type == 1
                ? catalog.textures.stream().filter(x -> x.TextureTypeId == c.TextureTypeId).collect(Collectors.toList())
                : catalog.pures.stream().filter(x -> x.family == c.family).sorted((a, b) -> Double.compare(b.lch[0], a.lch[0])).collect(Collectors.toList());
        // Member i sits in row i % rows + 1 and column i / rows + 1. With 10 members and c at
        // index 5: rows = 4, X = 2, Y = 2, MaxY = (10 + 3) / 4 = 3.
        int rows = Math.min(4, members.size()), at = members.indexOf(c);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            list.add(map("Rgb", members.get(i).Rgb, "Thumbnail", members.get(i).Thumbnail, "X", i % rows + 1, "Y", i / rows + 1));
        }
        return ok("model", map("X", at % rows + 1, "Y", at / rows + 1, "TypeName", c.Subtitle, "ImageUrl", c.Thumbnail,
                "MaxX", rows, "MaxY", (members.size() + rows - 1) / rows), "list", list);
    }

    /**
     * c with its neighbours in idList (its series: texture type or family; rangeAll: all of its
     * kind), a room and the nearest cloud image as pictures, and four pure colours that go with it.
     */
    private static Object inspiration(Catalog.Colour c, boolean rangeAll) {
        if (c == null) return error("颜色不存在");
        boolean texture = c.Type == 1;
        List<Integer> ids = (texture ? catalog.textures : catalog.pures).stream()
                .filter(x -> rangeAll || (texture ? x.TextureTypeId == c.TextureTypeId : x.family == c.family)).map(x -> x.id).collect(Collectors.toList());
        // prevId and nextId are 0 at the ends of ids.
        int at = ids.indexOf(c.id);
        // A texture is answered as this model with Desc; a pure colour goes out as the Colour
        // itself under "rgb".
        JsonObject model = Catalog.json(c, null);
        model.addProperty("Desc", c.Introduction);
        // The first cloud that catalog.clouds gives for c's L, C and H; this needs at least one
        // cloud.
        String cloud = catalog.clouds(Map.of("l", c.L, "c", c.C, "h", c.H)).get(0).json.get("ImageUrl").getAsString();
        return ok("model", texture ? model : null, "rgb", texture ? null : c,
                "prevId", at > 0 ? ids.get(at - 1) : 0, "nextId", at < ids.size() - 1 ? ids.get(at + 1) : 0, "total", ids.size(), "now", at + 1,
                "picture", List.of(map("TypeId", 0, "ImageUrl", roomUrl(1, c)), map("TypeId", 1, "ImageUrl", cloud)),
                "pureList", Catalog.matches(catalog.pures, c.lch).stream().limit(4).map(x -> Catalog.json(x, c.lch)).collect(Collectors.toList()),
                "idList", ids);
    }

    /**
     * Twelve colours nearest to l, c, h (similar), or going with it (match) filtered by typeId (a
     * board "0".."3": textures of type 1..4), emotion and u.
     */
    private static List<JsonObject> collect(boolean match, Map<String, String> p) {
        // This base is the requested colour and hides the URL field of the same name; a missing l,
        // c or h gives an empty list.
        double[] base = lch(p);
        if (base == null) return new ArrayList<>();
        String board = p.get("typeId");
        Set<String> emotions = Catalog.set(p.get("emotion")), u = Catalog.set(p.get("u"));
        // Only match filters. typeId "0" to "3" means TextureTypeId 1 to 4, and a typeId that is
        // not a number becomes -8, which no board has.
        return (match ? Catalog.matches(catalog.all, base) : Catalog.nearest(catalog.all, base)).stream()
                .filter(c -> !match || (blank(board) || c.TextureTypeId == integer(board, -9) + 1) && (emotions.isEmpty() || emotions.contains(c.Emotion)) && (u.isEmpty() || u.contains(c.U)))
                .limit(12).map(c -> Catalog.json(c, base)).collect(Collectors.toList());
    }

    private static Object analyse(BufferedImage img) {
        int[][][] found = Pictures.analyse(img);
        // found[0] holds the background colours and found[1] the foreground ones, as the log
        // labels them.
        log("picture " + img.getWidth() + "x" + img.getHeight() + ": background " + Arrays.deepToString(found[0]) + ", foreground " + Arrays.deepToString(found[1]));
        return ok("Background", catalog.items(found[0]), "Foreground", catalog.items(found[1]));
    }

    /** The six colours nearest to the picture's main colour: its foreground's, else its middle's. */
    private static Object scan(BufferedImage img) {
        int[][] foreground = Pictures.analyse(img)[1];
        int[] main = foreground.length > 0 ? foreground[0] : Pictures.colours(img, true).get(0);
        log("scanned colour " + main[0] + "," + main[1] + "," + main[2]);
        // Rgb is sent as "r,g,b" text.
        return ok("list", Catalog.nearest(catalog.all, Catalog.lch(main)).stream().limit(6).map(c -> map("Id", c.id, "ColorType", c.Type,
                "ProductName", c.Name, "Rgb", c.rgb[0] + "," + c.rgb[1] + "," + c.rgb[2], "Thumbnail", c.Thumbnail, "BigImage", c.BigImage)).collect(Collectors.toList()));
    }

    private static Object order(String action, Map<String, String> p) {
        switch (action) {
            case "addOrder":
                if (blank(p.get("OrderName")) || blank(p.get("Address"))) return error("请填写完整订单");
                // Ids start at 5001. OrderCode is "SG", then Date without its dashes, then the id;
                // Date "x-y" with id 5003 gives "SGxy5003", and a missing Date gives "null".
                Map<String, Object> o = map("ConstructionOrderId", 5001 + orders.size());
                o.put("OrderCode", "SG" + String.valueOf(p.get("Date")).replace("-", "") + o.get("ConstructionOrderId"));
                // Fields the request lacks are stored as null.
                for (String key : new String[]{"OrderName", "Owner", "OwnerMobile", "Address", "Date", "Creator", "Mobile", "ConfirmStaff", "ConfirmMobile", "phone"}) {
                    o.put(key, p.get(key));
                }
                // An OrderState that is not a known code starts the order as "0".
                state(o, STATES.containsKey(p.get("OrderState")) ? p.get("OrderState") : "0");
                orders.add(o);
                log("order " + o.get("OrderCode") + " for " + p.get("phone"));
                return ok();
            case "cancelOrder":
                // The id is compared as text with constructionOrderId.
                Map<String, Object> order = orders.stream().filter(x -> x.get("ConstructionOrderId").toString().equals(p.get("constructionOrderId"))).findFirst().orElse(null);
                if (order == null) return error("订单不存在");
                if (!"0".equals(order.get("state"))) return error("订单无法取消");
                state(order, "2");
                log("order " + order.get("OrderCode") + " cancelled");
                return ok();
            default:
                // Newest first; a page below 1 lists all.
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> x : orders) {
                    // add(0, x) puts each later order in front, so the list runs newest first; a
                    // blank orderState keeps every state.
                    if (String.valueOf(p.get("phone")).equals(x.get("phone")) && (blank(p.get("orderState")) || p.get("orderState").equals(x.get("state")))) list.add(0, x);
                }
                int page = integer(p.get("page"), 0), size = Math.max(1, integer(p.get("pageSize"), 10)), total = list.size();
                // Page 2 of size 10 with 15 orders gives the items from 10 to 14; total stays 15.
                if (page >= 1) list = list.subList(Math.min((page - 1) * size, total), Math.min(page * size, total));
                return ok("total", total, "page", page, "pageSize", size, "isAllRead", 1, "list", list);
        }
    }

    private static void state(Map<String, Object> order, String state) {
        order.put("state", state);
        order.put("OrderState", STATES.get(state));
        // Only a waiting order (state "0") can be cancelled.
        order.put("CanCanCel", "0".equals(state) ? 1 : 0);
    }

    /**
     * The room (roomId) in the light typeId (0 day, 1 night, 2 north) with point's colours in its
     * areas: items "button,card,type" joined by "-", type 0 a pure id, 1 a texture id, 2 an RGB
     * written with "，"; a later item for the same area wins.
     */
    private static byte[] roomPicture(Map<String, String> p) throws IOException {
        int roomId = integer(p.get("roomId"), 1);
        // An unknown roomId falls back to the first room, so the seed needs at least one room.
        Catalog.Room room = catalog.seed.rooms.stream().filter(r -> r.RoomId == roomId).findFirst().orElse(catalog.seed.rooms.get(0));
        Map<String, int[]> paints = new LinkedHashMap<>();
        for (String item : blank(p.get("point")) ? new String[0] : p.get("point").split("-")) {
            String[] f = item.split(",");
            // Items without exactly three fields get button 0 and are skipped. "22,15,0" gives
            // button 2, the second area.
            int button = f.length == 3 ? integer(f[0], 0) % 10 : 0;
            if (button < 1 || button > Catalog.AREAS.length) continue;
            // An RGB uses full-width commas because "," already separates the fields; it paints
            // with texture type 0.
            if ("2".equals(f[2]) && f[1].matches("\\d+，\\d+，\\d+")) {
                int[] rgb = Catalog.ints(f[1].replace('，', ','));
                paints.put(Catalog.AREAS[button - 1], new int[]{rgb[0], rgb[1], rgb[2], 0});
            } else {
                // Types 0 and 1 both look the id up in byId, as does a type 2 item whose value
                // doesn't match the RGB form.
                Catalog.Colour c = catalog.byId.get(integer(f[1], 0));
                if (c != null) paints.put(Catalog.AREAS[button - 1], new int[]{c.rgb[0], c.rgb[1], c.rgb[2], c.TextureTypeId});
            }
        }
        // typeId is held between 0 and 2.
        return Pictures.png(Pictures.room(room, paints, Math.max(0, Math.min(2, integer(p.get("typeId"), 0)))));
    }

    /** pages/<name>.html; share links to the app with its own query, skin shows the colour l, c, h. */
    private static String page(String name, Map<String, String> p, String query) throws IOException {
        // The template is read from the classpath next to Backend; a missing one throws, and
        // handle answers that with 500.
        String html = new String(Backend.class.getResourceAsStream("pages/" + name + ".html").readAllBytes(), UTF_8);
        // The raw query with "&" escaped for HTML attributes; with no query it is "null".
        String q = String.valueOf(query).replace("&", "&amp;");
        double[] lch = lch(p);
        // With no valid l, c, h the page shows 0,0,0.
        double[] rgb = lch == null ? new double[3] : ColorConverterUtils.LCH2RGB(lch);
        return html.replace("{{link}}", "aituzhuang://share?" + q).replace("{{url}}", base + "page/skin?" + q)
                .replace("{{l}}", String.valueOf(p.get("l"))).replace("{{c}}", String.valueOf(p.get("c"))).replace("{{h}}", String.valueOf(p.get("h")))
                .replace("{{rgb}}", Math.round(rgb[0]) + "," + Math.round(rgb[1]) + "," + Math.round(rgb[2]));
    }
}
