// Stands in for JsBridge's CallBackFunction (com.github.lzyzsd.jsbridge): sends the answer to the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
