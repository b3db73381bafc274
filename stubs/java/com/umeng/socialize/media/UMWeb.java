// Stands in for Umeng's share UMWeb (com.umeng.socialize): a web link to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
