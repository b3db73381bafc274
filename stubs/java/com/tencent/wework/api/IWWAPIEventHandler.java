// Stands in for WeCom's IWWAPIEventHandler (com.tencent.wework.api).
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPIEventHandler {
    void handleResp(BaseMessage resp);
}
