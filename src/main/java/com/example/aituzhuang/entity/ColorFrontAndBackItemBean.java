/*
 * Carries one item with ids, a Type int, an Rgb string, names, image paths and several measurement
 * values, plus title, buttonName and a selected flag; it is the element type of
 * ImageCloudListBean's Background and Foreground lists. Unlike the other beans here it extends
 * nothing. Its ids and Type are ints and Abs, AbsL and AbsC doubles, while AiPlanBean.PlanBean
 * keeps same-named values as Strings, so moving data between the two needs explicit parsing or
 * formatting.
 */
package com.example.aituzhuang.entity;

public class ColorFrontAndBackItemBean {

    private String title;
    /**
     * Int ids default to 0 when unset, so this class alone cannot tell a missing id from an
     * explicit 0.
     */
    private int PureId;
    private int TextureId;
    private int TextureTypeId;
    private int Type;
    private String Rgb;
    private String ProductName;
    private String Thumbnail;
    private String BigImage;
    /**
     * Doubles defaulting to 0.0; PlanBean's same-named fields are Strings, so the text "12.5"
     * there becomes 12.5 here only after Double.parseDouble, which throws on null or unparsable
     * text.
     */
    private double Abs;
    private double AbsL;
    private double AbsC;
    private String L;
    private String C;
    private String H;
    private String U;
    private String V;
    private String Emotion;
    private String Percent;
    private boolean selected;
    /**
     * PlanBean has no title or buttonName field, so an item copied from a PlanBean leaves both
     * null unless they are set separately.
     */
    private String buttonName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPureId() {
        return PureId;
    }

    public void setPureId(int PureId) {
        this.PureId = PureId;
    }

    public int getTextureId() {
        return TextureId;
    }

    public void setTextureId(int TextureId) {
        this.TextureId = TextureId;
    }

    public int getTextureTypeId() {
        return TextureTypeId;
    }

    public void setTextureTypeId(int TextureTypeId) {
        this.TextureTypeId = TextureTypeId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getRgb() {
        return Rgb;
    }

    public void setRgb(String Rgb) {
        this.Rgb = Rgb;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String Thumbnail) {
        this.Thumbnail = Thumbnail;
    }

    public String getBigImage() {
        return BigImage;
    }

    public void setBigImage(String BigImage) {
        this.BigImage = BigImage;
    }

    public double getAbs() {
        return Abs;
    }

    public void setAbs(double Abs) {
        this.Abs = Abs;
    }

    public double getAbsL() {
        return AbsL;
    }

    public void setAbsL(double AbsL) {
        this.AbsL = AbsL;
    }

    public double getAbsC() {
        return AbsC;
    }

    public void setAbsC(double AbsC) {
        this.AbsC = AbsC;
    }

    public String getL() {
        return L;
    }

    public void setL(String L) {
        this.L = L;
    }

    public String getC() {
        return C;
    }

    public void setC(String C) {
        this.C = C;
    }

    public String getH() {
        return H;
    }

    public void setH(String H) {
        this.H = H;
    }

    public String getU() {
        return U;
    }

    public void setU(String U) {
        this.U = U;
    }

    public String getV() {
        return V;
    }

    public void setV(String V) {
        this.V = V;
    }

    public String getEmotion() {
        return Emotion;
    }

    public void setEmotion(String Emotion) {
        this.Emotion = Emotion;
    }

    public String getPercent() {
        return Percent;
    }

    public void setPercent(String Percent) {
        this.Percent = Percent;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * A mutable flag on a shared instance: if the same object sits in both the Background and
     * Foreground lists, toggling it changes what both lists show.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }
}
