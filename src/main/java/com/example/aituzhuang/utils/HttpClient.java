/*
 * Wraps one shared OkHttp client for the app's network calls. getInstance creates it on first use
 * with 30 second connect and read timeouts, redirects followed, and a response cache under
 * AiTuZhuang on external storage, then returns that same instance afterwards. get and post first
 * add the saved token to the parameters, then send them as a query string or form body; postJson
 * and uploadImage build their own bodies. Requests run asynchronously and report to MyCallback
 * with the caller's key, logging each outcome under the tag request.
 */
package com.example.aituzhuang.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.example.aituzhuang.base.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpClient {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static HttpClient mClient = null;
    private Context context;
    /**
     * 定义OkHttpClient
     */
    private OkHttpClient client;

    private HttpClient(Context context) {
        this.context = context;
        String path = Environment.getExternalStorageDirectory().getPath() + "/AiTuZhuang/";
        // 100 * 1024 * 1024 = 104,857,600 bytes is the most the cache may hold on disk.
        Cache cache = new Cache(new File(path), 100 * 1024 * 1024);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cache(cache);
        client = builder.build();
    }

    /**
     * 获取单例
     */
    public static HttpClient getInstance(Context context) {
        // Only the first call's context is stored; contexts passed on later calls are ignored.
        if (mClient == null) {
            mClient = new HttpClient(context);
        }
        return mClient;
    }

    /**
     * Adds the token stored under token when it is non-empty, overwriting any token the caller
     * set; params must not be null since isEmpty is called on it. An empty map is replaced by a
     * new one, leaving the caller's map untouched, whereas a non-empty map is changed in place.
     */
    private HashMap<String, String> setToken(HashMap<String, String> params) {
        if (params.isEmpty()) {
            params = new HashMap<>();
        }
        if (!TextUtils.isEmpty(BaseApplication.spUtils.getString("token"))) {
            params.put("token", BaseApplication.spUtils.getString("token"));
        }
        return params;
    }

    /**
     * get请求
     *
     * @param key      请求Key值，用于区别接口
     * @param context  Context
     * @param url      网络接口的url
     * @param params   get请求的参数
     * @param callback 请求接口后的回调
     */
    public void get(final String key, Context context, String url, HashMap<String, String> params, final MyCallback callback) {

        params = setToken(params);
        // Builds the query from the map, names and values URL-encoded as UTF-8. For example
        // {a=1, b=x&y} becomes url?a=1&b=x%26y& and the trailing '&' is then removed. HashMap
        // gives no fixed parameter order.
        if (!params.isEmpty()) {
            StringBuffer sb = new StringBuffer(url);
            sb.append('?');
            for (Map.Entry<String, String> mEntry : params.entrySet()) {
                sb.append(Uri.encode(mEntry.getKey()));
                sb.append('=');
                sb.append(Uri.encode(mEntry.getValue()));
                sb.append('&');
            }
            sb.deleteCharAt(sb.length() - 1);
            url = sb.toString();
        }

        Request.Builder builder = new Request.Builder().url(url);
        // GET is sent with a null body, as OkHttp requires for this method.
        builder.method("GET", null);
        Request request = builder.build();
        // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks arrive off the
        // main thread and must not touch views directly.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                KLog.e("request", key + "----->" + e.getMessage());
                callback.failed(key, e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // URL 中带有 token，只记录状态码
                KLog.e("request", key + "----->" + response.code());
                // The Response is passed on without being read or closed, so consuming its body is
                // up to callback.success.
                callback.success(key, response);
            }
        });
    }

    /**
     * Convenience overload with no parameters of its own, so at most the stored token is sent.
     */
    public void get(String key, Context context, String url, MyCallback callback) {
        get(key, context, url, new HashMap<String, String>(), callback);
    }

    public void post(final String key, Context context, String url, HashMap<String, String> params, final MyCallback callback) {

        params = setToken(params);
        FormBody.Builder builder = new FormBody.Builder();
        // Each entry, including the token from setToken, becomes one url-encoded form field.
        if (!params.isEmpty()) {
            for (Map.Entry<String, String> mEntry : params.entrySet()) {
                builder.add(mEntry.getKey(), mEntry.getValue());
            }
        }
        RequestBody body = builder.build();
        Request request = new Request.Builder().post(body).url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                KLog.e("request", key + "----->" + e.getMessage());
                callback.failed(key, e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Logs the whole Response object here, not only the status code as get does.
                KLog.e("request", key + "----->" + response);
                callback.success(key, response);
            }
        });

    }

    /**
     * Sends json.toString() as an application/json body; unlike get and post, no token is added.
     */
    public void postJson(final String key, Context context, String url, JSONObject json, final MyCallback callback) {
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(json.toString(), mediaType);
        Request request = new Request.Builder().post(body).url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                KLog.e("request", key + "----->" + e.getMessage());
                callback.failed(key, e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                KLog.e("request", key + "----->" + response);
                callback.success(key, response);
            }
        });

    }

    public void uploadImage(final String key, String url, String filePath, final MyCallback callback) {
        // Decodes the image at filePath, compresses it with Utils.compressImage and writes it out
        // with Utils.saveBitmapFile; that new file, not the original, is what gets uploaded.
        File newFile = Utils.saveBitmapFile(Utils.compressImage(BitmapFactory.decodeFile(new File(filePath).getPath())));
        RequestBody fileBody = RequestBody.create(MediaType.parse("file/jpeg"), newFile);
        // One multipart form part named file, carrying the original filePath as its filename and
        // file/jpeg as its media type.
        RequestBody muliBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", filePath, fileBody)
                .build();
        // The token is appended to the query string as-is rather than sent in the body.
        String finalUrl = url + "?token=" + BaseApplication.spUtils.getString("token");
        Request request = new Request.Builder()
                .url(finalUrl)
                .post(muliBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                KLog.e("request", key + "----->" + e.getMessage());
                callback.failed(key, e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // URL 中带有 token，只记录状态码
                KLog.e("request", key + "----->" + response.code());
                callback.success(key, response);
            }
        });

    }


    /**
     * key is the value given to the request method, so one callback can tell several requests
     * apart; both methods run on OkHttp's worker threads.
     */
    public interface MyCallback {
        void failed(String key, IOException e);

        void success(String key, Response response) throws IOException;
    }

}
