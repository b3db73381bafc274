/*
 * Shows a web page inside a JS-bridge web view and lets the page call three native handlers by
 * name. nativeAlert shows a toast. mpShare sends a mini-program card through the WWAPI SDK, and
 * wxShare sends one to WeChat through the Umeng share SDK. mpShare stores its parameters in the
 * appId and wwUrl fields before calling initWW, which reads them back, so those fields must be set
 * before initWW runs. The header back button closes the activity.
 */
package com.example.aituzhuang.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.aituzhuang.R;
import com.example.aituzhuang.utils.KLog;
import com.example.aituzhuang.utils.ToastUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWMediaMiniProgram;
import com.tencent.wework.api.model.WWSimpleRespMessage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeWebViewActivity extends AppCompatActivity {

    private ImageView iv_back;

    /**
     * appId and wwUrl are written only by the mpShare handler and read only by initWW; each
     * mpShare call overwrites the previous values.
     */
    private BridgeWebView webview;
    private String appId;
    private String wwUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bridge_web_view);

        iv_back = findViewById(R.id.header_back_btn_back);
        webview = findViewById(R.id.bridge_webView);
        // The DefaultHandler receives bridge messages that the page sends without naming one of
        // the handlers registered below.
        webview.setDefaultHandler(new DefaultHandler());
        webview.setWebChromeClient(new WebChromeClient());

        // The page address comes only from the "url" intent extra, so whoever starts this activity
        // must supply it.
        String url = getIntent().getStringExtra("url");
        webview.loadUrl(url);
        // None of the three handlers calls function, so the page's callback never receives a
        // reply.
        webview.registerHandler("nativeAlert", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                KLog.e("js返回："+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws JSONException when "msg" is absent; that is caught below
                    // and only printed. For data {"msg":""} no toast is shown.
                    String msg = jsonObject.getString("msg");
                    if (!TextUtils.isEmpty(msg)){
                        ToastUtils.showShort(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        webview.registerHandler("mpShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                KLog.e("js返回："+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Both keys are required. A payload missing either one throws before initWW,
                    // and the fields may be left half-updated.
                    appId = jsonObject.getString("appId");
                    wwUrl = jsonObject.getString("url");
                    // When either value is empty, nothing is sent, but the fields still keep the
                    // new values.
                    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(wwUrl)){

                    }else {
                       initWW();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        webview.registerHandler("wxShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                KLog.e("js微信分享返回："+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // These locals shadow the fields, so wxShare never changes what initWW would
                    // send.
                    String appId = jsonObject.getString("appId");
                    String url = jsonObject.getString("url");
                    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(url)){

                    }else {
                        initWX(appId,url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initWW(){
        // A new API instance is created and registered on every share, not once per activity.
        IWWAPI wwapi = WWAPIFactory.createWWAPI(BridgeWebViewActivity.this);
        String AGENTID = "YOUR_AGENT_ID";
        String CORPID = "YOUR_CORP_ID";
        // The schema is plain concatenation: corp "c1" and agent "a2" would give "wwauthc1a2".
        String SCHEMA = "wwauth"+CORPID+AGENTID;
        wwapi.registerApp(SCHEMA);
        WWMediaMiniProgram mediaMiniProgram = new WWMediaMiniProgram();
        mediaMiniProgram.appPkg = getPackageName();
        mediaMiniProgram.appName = "com.example.aituzhuang";
        mediaMiniProgram.appId = CORPID;
        mediaMiniProgram.agentId = AGENTID;
        mediaMiniProgram.schema = SCHEMA;
        // The mini-program username is the page's appId plus "@app", e.g. "abc" becomes "abc@app".
        mediaMiniProgram.username = appId+"@app";
        mediaMiniProgram.description = "";
        mediaMiniProgram.path = wwUrl;

        Drawable bmpDrawable = getDrawable(R.mipmap.ww_share_icon);
        // The cast requires the icon to load as a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        BitmapDrawable bd = (BitmapDrawable) bmpDrawable;
        Bitmap wxMiniThumb = bd.getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 is ignored and the full image is encoded.
        wxMiniThumb.compress(Bitmap.CompressFormat.PNG, 0 , baos);
        mediaMiniProgram.hdImageData = baos.toByteArray();

        mediaMiniProgram.title = "爱家人 爱漆彩 爱涂妆";

        wwapi.sendMessage(mediaMiniProgram, new IWWAPIEventHandler() {
            @Override
            public void handleResp(BaseMessage baseMessage) {
                // Only WWSimpleRespMessage responses are handled, and only by logging errCode and
                // errMsg; other response types are dropped silently.
                if (baseMessage instanceof WWSimpleRespMessage){
                    WWSimpleRespMessage wwSimpleRespMessage = (WWSimpleRespMessage) baseMessage;
                    KLog.e("发小程序,"+wwSimpleRespMessage.errCode+","+wwSimpleRespMessage.errMsg);
                }
            }
        });
    }

    //---------------------------微信---------------------------
    private void initWX(String appId,String url){
        UMImage image = new UMImage(this, R.mipmap.ww_share_icon);
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        // The fixed address given to UMMin does not depend on the page; the page's url reaches the
        // share only through setPath.
        UMMin umMin = new UMMin("https://share.example/");
        umMin.setThumb(image);
        umMin.setTitle("爱家人 爱漆彩 爱涂妆");
        umMin.setPath(url);
        // Unlike initWW, the appId is passed unchanged, without an "@app" suffix.
        umMin.setUserName(appId);
        // The outcome is reported through shareListener rather than back to the page.
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(umMin)
                .setCallback(shareListener)
                .share();
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShort("成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The platform and the throwable are logged before the failure toast, so the cause
            // stays visible in logs.
            KLog.e("js微信分享----平台类型",platform);
            KLog.e("js微信分享----错误原因",t);
            ToastUtils.showShort("失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort("取消了");
        }
    };
}
