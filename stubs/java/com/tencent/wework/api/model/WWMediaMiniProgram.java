// Stands in for WeCom's WWMediaMiniProgram (com.tencent.wework.api.model): a mini program to send.
package com.tencent.wework.api.model;

public class WWMediaMiniProgram extends BaseMessage {
    public String appPkg;
    public String appName;
    public String appId;
    public String agentId;
    public String schema;
    public String username;
    public String description;
    public String path;
    public byte[] hdImageData;
    public String title;

    @Override
    public String toString() {
        return "title=" + title + " program=" + username + " path=" + path + " description=" + description
                + " thumb=" + (hdImageData == null ? 0 : hdImageData.length) + " bytes";
    }
}
