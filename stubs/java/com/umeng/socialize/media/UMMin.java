// Stands in for Umeng's share UMMin (com.umeng.socialize): a WeChat mini program to share, with the
// web page for clients that can't open it.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    private String path;
    private String userName;

    public UMMin(String webpageUrl) {
        super(webpageUrl);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return super.toString() + " program=" + userName + " path=" + path;
    }
}
