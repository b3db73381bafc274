package com.example.aituzhuang.entity;

/**
 * One tile of the guide page; image is a drawable resource id.
 */
public class GuideBean {

    private String title;
    private int image;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
