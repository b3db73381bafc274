/*
 * Plain mutable holder for an image resource int, the zan flag, a mood int and a mood resource
 * int; no setter checks its input, and unset ints read as 0 and zan as false.
 */
package com.example.aituzhuang.entity;

public class AiFeelingImageBean extends BaseBean {
    private int imgResource;
    private boolean zan;
    private int mood;
    private int moodRes;

    public int getImgResource() {
        return imgResource;
    }

    public void setImgResource(int imgResource) {
        this.imgResource = imgResource;
    }

    public boolean isZan() {
        return zan;
    }

    public void setZan(boolean zan) {
        this.zan = zan;
    }

    public int getMood() {
        return mood;
    }

    public void setMood(int mood) {
        this.mood = mood;
    }

    public int getMoodRes() {
        return moodRes;
    }

    public void setMoodRes(int moodRes) {
        this.moodRes = moodRes;
    }
}
