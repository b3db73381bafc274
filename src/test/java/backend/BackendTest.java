/*
 * Runs the local backend once on a free port and exercises it over real HTTP. Each test posts a
 * form or multipart body with OkHttp and parses the reply as a JSON object. The tests check the
 * colour-list filters and sort order, the ranking by colour distance, the shape of the AI plans
 * and the results of picture analysis. All tests share the one server started in start and stopped
 * in stop.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The stand-in backend's rules: list filters, ranking, AI plans and picture analysis.
 */
public class BackendTest {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static String api;

    @BeforeClass
    public static void start() throws IOException {
        // Port 0 is passed in; the port that Backend.start returns goes into the base URL, and
        // each call appends its path to it.
        api = "http://127.0.0.1:" + Backend.start(0) + "/api/";
    }

    @AfterClass
    public static void stop() {
        Backend.stop();
    }

    private static JsonObject call(String path, RequestBody body) throws IOException {
        // The response is closed once its body has been read. A body that isn't a JSON object
        // makes the parse throw, and the test fails.
        try (Response response = CLIENT.newCall(new Request.Builder().url(api + path).post(body).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private static JsonObject call(String path, String... pairs) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // pairs is read as key, value, key, value, so it must hold an even number of strings.
        for (int i = 0; i < pairs.length; i += 2) form.add(pairs[i], pairs[i + 1]);
        return call(path, form.build());
    }

    private static int get(JsonElement item, String key) {
        return item.getAsJsonObject().get(key).getAsInt();
    }

    @Test
    public void pureListFiltersAndSorts() throws IOException {
        // With sortType 2 the test expects L to rise from item to item, which last checks.
        JsonArray list = call("getPureList", "u", "1,2", "lStart", "40", "lEnd", "70", "sortType", "2").getAsJsonArray("list");
        assertFalse(list.isEmpty());
        // Starting last at 0 is enough because the filter already keeps every L at or above 40.
        int last = 0;
        for (JsonElement item : list) {
            assertTrue(get(item, "U") <= 2 && get(item, "L") >= 40 && get(item, "L") <= 70 && get(item, "L") >= last);
            last = get(item, "L");
        }
        // A hue range across 0 keeps the reds on both sides of it.
        list = call("getPureList", "hStart", "350", "hEnd", "20").getAsJsonArray("list");
        assertFalse(list.isEmpty());
        for (JsonElement item : list) assertTrue(get(item, "H") >= 350 || get(item, "H") <= 20);
    }

    @Test
    public void similarAndCloudsRankByDistance() throws IOException {
        // 暖沙 200,180,160 is 74,13,72.
        JsonArray similar = call("getCollectSimilar", "l", "74", "c", "13", "h", "72").getAsJsonArray("list");
        // The colour nearest to the queried L, C and H must come first, id 201. The loop then
        // requires Abs never to decrease down the list.
        assertEquals(201, get(similar.get(0), "PureId"));
        for (int i = 1; i < similar.size(); i++) assertTrue(get(similar.get(i), "Abs") >= get(similar.get(i - 1), "Abs"));
        // 90,92,95 (38,1,266) is a background colour of cloud image 3 only.
        JsonObject clouds = call("getImageCloudMatchList", "page", "1", "pageSize", "4", "l", "38.4", "c", "1", "h", "266", "keywords", "");
        assertEquals(4, clouds.getAsJsonArray("list").size());
        assertEquals(3, get(clouds.getAsJsonArray("list").get(0), "ImageId"));
        // For a keyword search, total carries the number of matching images.
        assertEquals(3, call("getImageCloudList", "keywords", "卧室", "page", "1", "pageSize", "30").get("total").getAsInt());
    }

    @Test
    public void aiPlanStartsFromTheChosenPart() throws IOException {
        // type 2 builds the plan from the wall and type 1 below builds it from the furniture. In
        // both cases the queried colour, id 201, must land on the chosen part.
        JsonArray wallFirst = call("getAiMatch", "l", "74", "c", "13", "h", "72", "feel", "3", "series", "7", "type", "2").getAsJsonArray("list");
        assertEquals(4, wallFirst.size());
        JsonObject plan = wallFirst.get(0).getAsJsonObject();
        assertEquals(201, get(plan.get("Wall"), "PureId"));
        // Series 7 is the blue family.
        assertTrue(get(plan.get("Embellish"), "H") > 250 && get(plan.get("Embellish"), "H") < 310);
        for (String part : new String[]{"Wall", "Furniture", "Carpet", "Embellish"}) {
            // All four plans must hold every one of the four parts, and each part must carry a
            // Type.
            for (JsonElement p : wallFirst) assertTrue(p.getAsJsonObject().getAsJsonObject(part).has("Type"));
        }
        JsonObject furnitureFirst = call("getAiMatch", "l", "74", "c", "13", "h", "72", "feel", "3", "series", "7", "type", "1").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(201, get(furnitureFirst.get("Furniture"), "PureId"));
    }

    @Test
    public void pictureAnalysisFindsBackgroundAndForeground() throws IOException {
        // The picture is 200x200 with an 80x80 square from 60 to 139 on both axes in one colour
        // and the border in another. The larger border area is expected as the background and the
        // square as the foreground.
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) img.setRGB(x, y, x >= 60 && x < 140 && y >= 60 && y < 140 ? 0xDC7828 : 0x5A5C5F);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        RequestBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "/sdcard/photo.png", RequestBody.create(png.toByteArray(), MediaType.parse("file/jpeg"))).build();
        JsonObject answer = call("getAnalysePicture", upload);
        assertEquals(206, get(answer.getAsJsonArray("Background").get(0), "PureId")); // 石墨灰 90,92,95
        assertEquals(213, get(answer.getAsJsonArray("Foreground").get(0), "PureId")); // 南瓜橙 220,120,40
        // The same upload body goes to getColorScan, whose entries carry Id rather than PureId;
        // the foreground colour must come first there too.
        assertEquals(213, get(call("getColorScan", upload).getAsJsonArray("list").get(0), "Id"));
    }
}
