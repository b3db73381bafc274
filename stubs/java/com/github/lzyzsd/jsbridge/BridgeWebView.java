// Stands in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge): each page it loads gets the object
// WebViewJavascriptBridge, whose callHandler(name, data, callback) runs the handler registered under the
// name (the default one otherwise) on the main thread, with data as JSON text, and hands its answer to
// the callback.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    /**
     * The page's registerHandler and init do nothing here, so Java can't call into the page;
     * JsBridge's own script keeps handlers on the page side and carries calls both ways.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var calls={},n=0;window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='cb'+(++n);calls[id]=cb;}"
            + "_jsbridge.call(name||'',typeof data=='string'?data:JSON.stringify(data),id);},"
            + "send:function(data,cb){this.callHandler('',data,cb);},"
            + "registerHandler:function(){},init:function(){},"
            + "_answer:function(id,data){var cb=calls[id];delete calls[id];if(cb)cb(data);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void call(String name, String data, String id) {
                post(() -> dispatch(name, data, id));
            }
        }, "_jsbridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                evaluateJavascript(BRIDGE_JS, null);
            }
        });
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    private void dispatch(String name, String data, String id) {
        BridgeHandler handler = handlers.containsKey(name) ? handlers.get(name) : defaultHandler;
        if (handler == null) return;
        handler.handler(data, answer -> {
            if (!id.isEmpty()) {
                evaluateJavascript("WebViewJavascriptBridge._answer(" + JSONObject.quote(id) + "," + JSONObject.quote(answer) + ")", null);
            }
        });
    }
}
