/*
 * Builds and sends every backend call of the app through the HttpClient singleton. Each public
 * method fixes a request key and an endpoint name, then passes its arguments as alternating
 * name/value strings to get or post. Those two turn the strings into a parameter map with params
 * and a full path with api. The two photo methods skip the map and upload a file path instead. The
 * only state is kServer, read once from resources through BaseApplication when the class is
 * initialised, so the application context must already exist by then.
 */
package com.example.aituzhuang.utils;

import android.content.Context;

import com.example.aituzhuang.R;
import com.example.aituzhuang.base.BaseApplication;

import java.util.HashMap;

/**
 * Every request to the backend. Each method names its request with a key (the first argument of
 * HttpClient, handed back to the callback) and sends its arguments under the names below; null
 * is sent as "". Paths are kServer + "api/" + method name.
 */
public class ApiRequest {

    /**
     * Backend address from R.string.server_url, ending with "/".
     */
    public static final String kServer = BaseApplication.getContext().getString(R.string.server_url);

    /**
     * Joins kServer, "api/" and the endpoint name, e.g. api("getColorList") gives kServer +
     * "api/getColorList"; no separator is added, so this relies on kServer's trailing slash.
     */
    private static String api(String name) {
        return kServer + "api/" + name;
    }

    /**
     * Pairs of name and value to request parameters.
     */
    private static HashMap<String, String> params(String... pairs) {
        // A fresh map for each request, so one call's parameters never carry over into another.
        HashMap<String, String> map = new HashMap<>();
        // Steps two at a time: pairs[i] is the name and pairs[i + 1] its value, so callers must
        // pass an even count, as every caller below does; an odd count would index past the end.
        for (int i = 0; i < pairs.length; i += 2) {
            // A name given twice keeps only its last value, because put overwrites the earlier
            // entry.
            map.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return map;
    }

    /**
     * Query-style request: context is used both to obtain the HttpClient instance and as an
     * argument of its get, and key goes first so the callback can tell which request answered.
     */
    private static void get(Context context, String key, String name, HttpClient.MyCallback callback, String... pairs) {
        HttpClient.getInstance(context).get(key, context, api(name), params(pairs), callback);
    }

    /**
     * Same route as get but through HttpClient.post; which of the two an endpoint uses is fixed by
     * each public method below.
     */
    private static void post(Context context, String key, String name, HttpClient.MyCallback callback, String... pairs) {
        HttpClient.getInstance(context).post(key, context, api(name), params(pairs), callback);
    }

    public static void getToken(Context context, String appid, String secret, HttpClient.MyCallback callback) {
        post(context, "keyToken", "getToken", callback, "appid", appid, "secret", secret);
    }

    /**
     * Answers the current version as plain text, e.g. 1.6.9.
     */
    public static void getVersion(Context context, HttpClient.MyCallback callback) {
        get(context, "keyGetVersion", "getVersion", callback);
    }

    /**
     * Takes no parameters, so params receives an empty array and the request carries an empty map;
     * the same holds for getColorList and getRoomAll.
     */
    public static void getTextureType(Context context, HttpClient.MyCallback callback) {
        get(context, "keyTextureType", "getTextureType", callback);
    }

    public static void getColorList(Context context, HttpClient.MyCallback callback) {
        get(context, "keyColorList", "getColorList", callback);
    }

    public static void getRoomAll(Context context, HttpClient.MyCallback callback) {
        get(context, "keyRoomAll", "getRoomAll", callback);
    }

    public static void getTags(Context context, String keywords, HttpClient.MyCallback callback) {
        // The key keyTagsKeywords differs from the endpoint name getTags; callbacks dispatch on
        // the key, not on the path.
        post(context, "keyTagsKeywords", "getTags", callback, "keywords", keywords);
    }

    public static void login(Context context, String phone, String pwd, HttpClient.MyCallback callback) {
        post(context, "keyLogin", "login", callback, "phone", phone, "pwd", pwd);
    }

    public static void register(Context context, String name, String phone, String pwd, HttpClient.MyCallback callback) {
        post(context, "keyRegister", "register", callback, "name", name, "phone", phone, "pwd", pwd);
    }

    /**
     * type "0" for registering, "1" for logging in.
     */
    public static void getCode(Context context, String phone, String type, HttpClient.MyCallback callback) {
        // Answered under keySendMessage, not a key named after getCode.
        post(context, "keySendMessage", "getCode", callback, "phone", phone, "type", type);
    }

    public static void updatePassword(Context context, String memberId, String pwd, HttpClient.MyCallback callback) {
        post(context, "keyUpdatePassword", "updatePassword", callback, "memberId", memberId, "pwd", pwd);
    }

    /**
     * Ranges are "" when open; u, colorId and emotion are comma-separated lists; sortType "1"
     * default, "2" L, "3" C, "4" H, "6" LRV; yinYang "1" for the yin-yang card.
     */
    public static void getTextureList(Context context, String typeid, String productname, String lStart, String lEnd, String cStart, String cEnd, String hStart, String hEnd, String u, String vStart, String vEnd, String sortType, String colorId, String emotion, String yinYang, HttpClient.MyCallback callback) {
        // All fifteen names are always posted, in parameter order, so the server sees every filter
        // even when most are empty.
        post(context, "keyTextureList", "getTextureList", callback, "typeid", typeid, "productname", productname, "lStart", lStart, "lEnd", lEnd, "cStart", cStart, "cEnd", cEnd, "hStart", hStart, "hEnd", hEnd, "u", u, "vStart", vStart, "vEnd", vEnd, "sortType", sortType, "colorId", colorId, "emotion", emotion, "yinYang", yinYang);
    }

    public static void getPureList(Context context, String productname, String lStart, String lEnd, String cStart, String cEnd, String hStart, String hEnd, String u, String vStart, String vEnd, String sortType, String colorId, String emotion, String yinYang, HttpClient.MyCallback callback) {
        // Same names and order as getTextureList, except that typeid is not sent.
        post(context, "keyPureList", "getPureList", callback, "productname", productname, "lStart", lStart, "lEnd", lEnd, "cStart", cStart, "cEnd", cEnd, "hStart", hStart, "hEnd", hEnd, "u", u, "vStart", vStart, "vEnd", vEnd, "sortType", sortType, "colorId", colorId, "emotion", emotion, "yinYang", yinYang);
    }

    /**
     * GET with the single pair id; getPureDetail, getTextureCard and getPureCard follow the same
     * pattern.
     */
    public static void getTextureDetail(Context context, String id, HttpClient.MyCallback callback) {
        get(context, "keyTextureDetail", "getTextureDetail", callback, "id", id);
    }

    public static void getPureDetail(Context context, String id, HttpClient.MyCallback callback) {
        get(context, "keyPureDetail", "getPureDetail", callback, "id", id);
    }

    public static void getTextureCard(Context context, String id, HttpClient.MyCallback callback) {
        get(context, "keyTextureCard", "getTextureCard", callback, "id", id);
    }

    public static void getPureCard(Context context, String id, HttpClient.MyCallback callback) {
        get(context, "keyPureCard", "getPureCard", callback, "id", id);
    }

    /**
     * l, c and h rank by one colour; paramColor ("L,C,H-L,C,H") by several.
     */
    public static void getImageCloudList(Context context, String keywords, String page, String pageSize, String u, String colorId, String emotion, String l, String c, String h, String paramColor, HttpClient.MyCallback callback) {
        // Ten pairs; page and pageSize are passed as strings, so any paging arithmetic happens in
        // the caller.
        post(context, "keyImageCloudList", "getImageCloudList", callback, "keywords", keywords, "page", page, "pageSize", pageSize, "u", u, "colorId", colorId, "emotion", emotion, "l", l, "c", c, "h", h, "paramColor", paramColor);
    }

    public static void getImageCloudMatchList(Context context, String page, String pageSize, String l, String c, String h, String keywords, HttpClient.MyCallback callback) {
        // Uses the same l, c and h names as getImageCloudList for the single colour to match.
        post(context, "keyImageCloudMatchList", "getImageCloudMatchList", callback, "page", page, "pageSize", pageSize, "l", l, "c", c, "h", h, "keywords", keywords);
    }

    public static void getImageCloudMultiList(Context context, String page, String pageSize, String param, String keywords, HttpClient.MyCallback callback) {
        // The Java argument param goes out under the name "paramColor", the same name
        // getImageCloudList uses for its multi-colour string.
        post(context, "keyImageCloudMultiList", "getImageCloudMultiList", callback, "page", page, "pageSize", pageSize, "paramColor", param, "keywords", keywords);
    }

    /**
     * type "0" texture, "1" pure colour; rangeAll pages through all colours of the type instead
     * of those of the same series.
     */
    public static void getInspirationDetail(Context context, String type, String id, boolean rangeAll, HttpClient.MyCallback callback) {
        get(context, "keyInspirationDetail", "getInspirationDetail", callback, "type", type, "id", id, "rangeAll", rangeAll + "");
    }

    public static void sendEmail(Context context, String email, String imageUrl, HttpClient.MyCallback callback) {
        post(context, "keySendEmail", "sendEmail", callback, "email", email, "imageUrl", imageUrl);
    }

    public static void getCollectSimilar(Context context, String l, String c, String h, HttpClient.MyCallback callback) {
        get(context, "keyCollectSimilar", "getCollectSimilar", callback, "l", l, "c", c, "h", h);
    }

    /**
     * Sent as typeId with a capital I, unlike typeid in getTextureList; map keys are
     * case-sensitive, so each name must match the server exactly as written.
     */
    public static void getCollectMatch(Context context, String l, String c, String h, String typeId, String emotion, String u, HttpClient.MyCallback callback) {
        get(context, "keyCollectMatch", "getCollectMatch", callback, "l", l, "c", c, "h", h, "typeId", typeId, "emotion", emotion, "u", u);
    }

    /**
     * Uploads the photo; the answer holds its main background and foreground colours.
     */
    public static void getAnalysePicture(Context context, String photoPath, HttpClient.MyCallback callback) {
        // Uploads go straight to uploadImage with key, path and the local file path; no context
        // and no parameter map are passed, so params and its null handling play no part here.
        HttpClient.getInstance(context).uploadImage("keyAnalysePicture", api("getAnalysePicture"), photoPath, callback);
    }

    /**
     * Uploads the photo of a colour card; the answer lists the colours nearest to its main colour.
     */
    public static void getColorScan(Context context, String photoPath, HttpClient.MyCallback callback) {
        // Same upload route as getAnalysePicture; only the key and the endpoint differ.
        HttpClient.getInstance(context).uploadImage("keyColorScan", api("getColorScan"), photoPath, callback);
    }

    /**
     * Plans for the colour l, c, h with feel "0".."7", series (a colour family id) and type
     * ("1" furniture, "2" wall, "42".."44" rooms).
     */
    public static void getAiMatch(Context context, String l, String c, String h, String feel, String series, String type, HttpClient.MyCallback callback) {
        get(context, "keyAiMatch", "getAiMatch", callback, "l", l, "c", c, "h", h, "feel", feel, "series", series, "type", type);
    }

    /**
     * orderState "" all, "0" open, "1" taken; a page below 1 lists all orders.
     */
    public static void getOrderList(Context context, String orderState, String page, String phone, String pageSize, HttpClient.MyCallback callback) {
        get(context, "keyOrderList", "getOrderList", callback, "orderState", orderState, "page", page, "phone", phone, "pageSize", pageSize);
    }

    public static void addOrder(Context context, String owner, String orderName, String ownerMobile, String orderState, String address, String date, String creator, String mobile, String confirmStaff, String confirmMobile, String phone, HttpClient.MyCallback callback) {
        // Owner through ConfirmMobile start with a capital letter while the last name, phone, is
        // lower-case; they are sent exactly as spelled.
        post(context, "keyAddOrder", "addOrder", callback, "Owner", owner, "OrderName", orderName, "OwnerMobile", ownerMobile, "OrderState", orderState, "Address", address, "Date", date, "Creator", creator, "Mobile", mobile, "ConfirmStaff", confirmStaff, "ConfirmMobile", confirmMobile, "phone", phone);
    }

    public static void cancelOrder(Context context, String constructionOrderId, HttpClient.MyCallback callback) {
        post(context, "keyCancelOrder", "cancelOrder", callback, "constructionOrderId", constructionOrderId);
    }
}
