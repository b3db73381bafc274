// Stands in for WeCom's BaseMessage (com.tencent.wework.api.model).
package com.tencent.wework.api.model;

public class BaseMessage {
}
