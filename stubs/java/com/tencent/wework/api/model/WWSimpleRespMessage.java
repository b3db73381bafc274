// Stands in for WeCom's WWSimpleRespMessage (com.tencent.wework.api.model): errCode 0 is a finished send.
package com.tencent.wework.api.model;

public class WWSimpleRespMessage extends BaseMessage {
    public int errCode;
    public String errMsg = "";
}
