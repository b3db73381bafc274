// Stands in for the common part of Umeng's share media (com.umeng.socialize): what is shared, for the log.
package com.umeng.socialize.media;

public class BaseMediaObject {
    protected final String url;
    protected String title;
    protected String description;
    protected UMImage thumb;

    BaseMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return "title=" + title + " link=" + url + " description=" + description + " thumb=" + thumb;
    }
}
