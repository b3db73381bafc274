/*
 * Holds a list of plan rows, where each row groups four PlanBean slots named Furniture, Wall,
 * Carpet and Embellish, and each PlanBean carries its values as Strings plus a selected flag. Data
 * goes in either through setters or through PlanBean's all-field constructor, and comes out
 * through getters or toString. No method checks values or relations between fields. The list, any
 * row slot and any PlanBean field stay null until set, so readers must null-check at each step
 * from list to row to slot.
 */
package com.example.aituzhuang.entity;

import java.util.List;

public class AiPlanBean extends BaseBean{

    /**
     * Null until setList is called; the setter keeps the caller's list reference rather than a
     * copy, so later changes to that list show through getList.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Four independent slots, any of which may be null; nothing stops one PlanBean from sitting in
     * several slots or rows, and then setSelected on it shows in every place that holds it.
     */
    public static class ListBean {
        private PlanBean Furniture;
        private PlanBean Wall;
        private PlanBean Carpet;
        private PlanBean Embellish;

        public PlanBean getFurniture() {
            return Furniture;
        }

        /**
         * The parameter is lower-case while the field is capitalised, so the plain assignment
         * reaches the field without this; giving the parameter the field's exact spelling would
         * make this a self-assignment that leaves the field unchanged.
         */
        public void setFurniture(PlanBean furniture) {
            Furniture = furniture;
        }

        public PlanBean getWall() {
            return Wall;
        }

        public void setWall(PlanBean wall) {
            Wall = wall;
        }

        public PlanBean getCarpet() {
            return Carpet;
        }

        public void setCarpet(PlanBean carpet) {
            Carpet = carpet;
        }

        public PlanBean getEmbellish() {
            return Embellish;
        }

        public void setEmbellish(PlanBean embellish) {
            Embellish = embellish;
        }
    }

    /**
     * Every value except selected is a String, so any arithmetic on these values needs parsing by
     * the caller, who must also cope with null and unparsable text.
     */
    public static class PlanBean {
        /**
         * Leaves every String field null and selected false, for code that fills the bean through
         * setters afterwards.
         */
        public PlanBean() {
        }

        /**
         * Takes all 25 values positionally in field declaration order; 24 are Strings, so swapping
         * two arguments, for example passing rgb where type belongs, still compiles and silently
         * stores values in the wrong fields.
         */
        public PlanBean(String pureId, String textureId, String textureTypeId, String type, String rgb, String productName, String thumbnail, String bigImage, String abs, String absL, String absC, String l, String c, String h, String u, String v, String emotion, String percent, String deltaE, String isNoneColor, String isYinYang, String subtitle, String introduction, String children, boolean selected) {
            PureId = pureId;
            TextureId = textureId;
            TextureTypeId = textureTypeId;
            Type = type;
            Rgb = rgb;
            ProductName = productName;
            Thumbnail = thumbnail;
            BigImage = bigImage;
            Abs = abs;
            AbsL = absL;
            AbsC = absC;
            L = l;
            C = c;
            H = h;
            U = u;
            V = v;
            Emotion = emotion;
            Percent = percent;
            DeltaE = deltaE;
            IsNoneColor = isNoneColor;
            IsYinYang = isYinYang;
            Subtitle = subtitle;
            Introduction = introduction;
            Children = children;
            // this. is needed only here because the parameter selected has the same spelling as
            // the field; the capitalised fields above differ from their parameters and need no
            // qualifier.
            this.selected = selected;
        }

        /**
         * Under JavaBeans naming, getPureId exposes a property called pureId while the field
         * itself is PureId, so tools that bind by field name and tools that bind by accessor see
         * different spellings.
         */
        private String PureId;
        private String TextureId;
        private String TextureTypeId;
        private String Type;
        private String Rgb;
        private String ProductName;
        private String Thumbnail;
        private String BigImage;
        private String Abs;
        private String AbsL;
        private String AbsC;
        private String L;
        private String C;
        private String H;
        private String U;
        private String V;
        private String Emotion;
        private String Percent;
        private String DeltaE;
        private String IsNoneColor;
        private String IsYinYang;
        private String Subtitle;
        private String Introduction;
        private String Children;
        /**
         * The only non-String field; it starts false and changes only through setSelected or the
         * full constructor.
         */
        private boolean selected;

        public String getPureId() {
            return PureId;
        }

        public void setPureId(String PureId) {
            this.PureId = PureId;
        }

        public String getTextureId() {
            return TextureId;
        }

        public void setTextureId(String TextureId) {
            this.TextureId = TextureId;
        }

        public String getTextureTypeId() {
            return TextureTypeId;
        }

        public void setTextureTypeId(String TextureTypeId) {
            this.TextureTypeId = TextureTypeId;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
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

        public String getAbs() {
            return Abs;
        }

        public void setAbs(String Abs) {
            this.Abs = Abs;
        }

        public String getAbsL() {
            return AbsL;
        }

        public void setAbsL(String AbsL) {
            this.AbsL = AbsL;
        }

        public String getAbsC() {
            return AbsC;
        }

        public void setAbsC(String AbsC) {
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

        public String getDeltaE() {
            return DeltaE;
        }

        public void setDeltaE(String DeltaE) {
            this.DeltaE = DeltaE;
        }

        public String getIsNoneColor() {
            return IsNoneColor;
        }

        public void setIsNoneColor(String IsNoneColor) {
            this.IsNoneColor = IsNoneColor;
        }

        public String getIsYinYang() {
            return IsYinYang;
        }

        public void setIsYinYang(String IsYinYang) {
            this.IsYinYang = IsYinYang;
        }

        public String getSubtitle() {
            return Subtitle;
        }

        public void setSubtitle(String Subtitle) {
            this.Subtitle = Subtitle;
        }

        public String getIntroduction() {
            return Introduction;
        }

        public void setIntroduction(String Introduction) {
            this.Introduction = Introduction;
        }

        public String getChildren() {
            return Children;
        }

        public void setChildren(String Children) {
            this.Children = Children;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Concatenates every field in declaration order, quoting the Strings and leaving selected
         * unquoted; null fields print as the text null, so a bean with only PureId set to "7"
         * begins PlanBean{PureId='7', TextureId='null' and ends selected=false}.
         */
        @Override
        public String toString() {
            return "PlanBean{" +
                    "PureId='" + PureId + '\'' +
                    ", TextureId='" + TextureId + '\'' +
                    ", TextureTypeId='" + TextureTypeId + '\'' +
                    ", Type='" + Type + '\'' +
                    ", Rgb='" + Rgb + '\'' +
                    ", ProductName='" + ProductName + '\'' +
                    ", Thumbnail='" + Thumbnail + '\'' +
                    ", BigImage='" + BigImage + '\'' +
                    ", Abs='" + Abs + '\'' +
                    ", AbsL='" + AbsL + '\'' +
                    ", AbsC='" + AbsC + '\'' +
                    ", L='" + L + '\'' +
                    ", C='" + C + '\'' +
                    ", H='" + H + '\'' +
                    ", U='" + U + '\'' +
                    ", V='" + V + '\'' +
                    ", Emotion='" + Emotion + '\'' +
                    ", Percent='" + Percent + '\'' +
                    ", DeltaE='" + DeltaE + '\'' +
                    ", IsNoneColor='" + IsNoneColor + '\'' +
                    ", IsYinYang='" + IsYinYang + '\'' +
                    ", Subtitle='" + Subtitle + '\'' +
                    ", Introduction='" + Introduction + '\'' +
                    ", Children='" + Children + '\'' +
                    ", selected=" + selected +
                    '}';
        }
    }
}
