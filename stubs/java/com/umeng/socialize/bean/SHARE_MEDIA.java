// Stands in for Umeng's share platforms SHARE_MEDIA (com.umeng.socialize).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
