/*
 * Collects a model record, an Rgb record, the ids prevId and nextId, the counters total and now,
 * and lists of PictureBean, PureListBean and Integer ids. All values arrive through setters and
 * are read back through getters with no checks. The class never updates prevId, nextId or now on
 * its own, so moving to another item means replacing them with new data.
 */
package com.example.aituzhuang.entity;

import java.util.List;

public class InspirationDetailBean extends BaseBean{

    private ModelBean model;
    private Rgb rgb;
    /**
     * Int fields default to 0, so an unset prevId or nextId looks the same as an explicit 0, and
     * nothing here checks that now lies within total.
     */
    private int prevId;
    private int nextId;
    private int total;
    private int now;
    private List<PictureBean> picture;
    private List<PureListBean> pureList;
    /**
     * Holds boxed Integers and may itself be null; unboxing a null element, as in int id =
     * getIdList().get(0), throws NullPointerException.
     */
    private List<Integer> idList;

    public ModelBean getModel() {
        return model;
    }

    public void setModel(ModelBean model) {
        this.model = model;
    }

    public Rgb getRgb() {
        return rgb;
    }

    public void setRgb(Rgb rgb) {
        this.rgb = rgb;
    }

    public int getPrevId() {
        return prevId;
    }

    public void setPrevId(int prevId) {
        this.prevId = prevId;
    }

    public int getNextId() {
        return nextId;
    }

    public void setNextId(int nextId) {
        this.nextId = nextId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getNow() {
        return now;
    }

    public void setNow(int now) {
        this.now = now;
    }

    public List<PictureBean> getPicture() {
        return picture;
    }

    public void setPicture(List<PictureBean> picture) {
        this.picture = picture;
    }

    public List<PureListBean> getPureList() {
        return pureList;
    }

    public void setPureList(List<PureListBean> pureList) {
        this.pureList = pureList;
    }

    public List<Integer> getIdList() {
        return idList;
    }

    public void setIdList(List<Integer> idList) {
        this.idList = idList;
    }

    /**
     * TextureId and TextureTypeId are ints here, whereas AiPlanBean.PlanBean keeps values of the
     * same names as Strings.
     */
    public static class ModelBean {

        private int TextureId;
        private int TextureTypeId;
        private String Name;
        private String Desc;
        private String Thumbnail;
        private String BigImage;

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

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String Desc) {
            this.Desc = Desc;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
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
    }

    /**
     * The nested class is named Rgb and also has a String field named Rgb; inside it, Rgb as a
     * type means the class and this.Rgb means the String, and the outer field rgb holds an
     * instance of this class, not a String.
     */
    public static class Rgb {

        private int PureId;
        private String Rgb;
        private String ProductName;

        public int getPureId() {
            return PureId;
        }

        public void setPureId(int PureId) {
            this.PureId = PureId;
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
    }

    /**
     * TypeId is a plain int with no set of allowed values here, so any filtering by type is up to
     * callers.
     */
    public static class PictureBean {

        private int TypeId;
        private String ImageUrl;

        public int getTypeId() {
            return TypeId;
        }

        public void setTypeId(int TypeId) {
            this.TypeId = TypeId;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }
    }

    /**
     * Shares many fields with MainDetailBean.SimilarBean but adds L, C, H, Subtitle and
     * Introduction and lacks Name, TextureId and TextureTypeId; the two types are unrelated, so
     * converting between them means copying field by field.
     */
    public static class PureListBean {

        private int PureId;
        private int TypeId;
        private String Rgb;
        private String ProductName;
        private String Thumbnail;
        private String BigImage;
        private String U;
        /**
         * An int defaulting to 0; nothing here resolves it to another record.
         */
        private int RelateId;
        private String L;
        private String C;
        private String H;
        private String Subtitle;
        private String Introduction;

        public int getPureId() {
            return PureId;
        }

        public void setPureId(int PureId) {
            this.PureId = PureId;
        }

        public int getTypeId() {
            return TypeId;
        }

        public void setTypeId(int TypeId) {
            this.TypeId = TypeId;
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

        public String getU() {
            return U;
        }

        public void setU(String U) {
            this.U = U;
        }

        public int getRelateId() {
            return RelateId;
        }

        public void setRelateId(int RelateId) {
            this.RelateId = RelateId;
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
    }
}
