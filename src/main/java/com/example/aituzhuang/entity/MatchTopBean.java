/*
 * Adds a newColorCode string and a showNewCode flag to MainDetailBean.ModelBean; they stay null
 * and false until their setters run.
 */
package com.example.aituzhuang.entity;

public class MatchTopBean extends MainDetailBean.ModelBean{
    private String newColorCode;
    private boolean showNewCode;

    public String getNewColorCode() {
        return newColorCode;
    }

    public void setNewColorCode(String newColorCode) {
        this.newColorCode = newColorCode;
    }

    public boolean isShowNewCode() {
        return showNewCode;
    }

    public void setShowNewCode(boolean showNewCode) {
        this.showNewCode = showNewCode;
    }
}
