package com.example.aituzhuang.entity;

import java.util.List;

/**
 * Picture analysis reply: the foreground and background colours found. Not a BaseBean, because
 * errcode is a number here (0 = success).
 */
public class ColorFrontAndBackBean {

    private int errcode;
    private String errmsg;
    private List<ColorFrontAndBackItemBean> Foreground;
    private List<ColorFrontAndBackItemBean> Background;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<ColorFrontAndBackItemBean> getForeground() {
        return Foreground;
    }

    public List<ColorFrontAndBackItemBean> getBackground() {
        return Background;
    }
}
