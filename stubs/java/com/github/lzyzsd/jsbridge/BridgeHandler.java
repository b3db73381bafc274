// Stands in for JsBridge's BridgeHandler (com.github.lzyzsd.jsbridge): answers one call of the page.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
