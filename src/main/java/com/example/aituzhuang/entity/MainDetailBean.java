/*
 * Groups a main model record with three lists: pictures with a URL and type id, similar items, and
 * room types pairing a TypeId with a name. The model and each list stay null until their setter
 * runs, and the setters keep the given references as they are, so a caller who later changes a
 * passed-in list changes what this bean returns. Nothing links the TypeId in pictures or similar
 * items to the room type list; any lookup across them is done by callers.
 */
package com.example.aituzhuang.entity;

import java.util.List;

public class MainDetailBean extends BaseBean{


    private ModelBean model;
    private List<PictureBean> picture;
    private List<SimilarBean> similar;
    private List<RoomTypeBean> roomType;

    public ModelBean getModel() {
        return model;
    }

    public void setModel(ModelBean model) {
        this.model = model;
    }

    public List<PictureBean> getPicture() {
        return picture;
    }

    public void setPicture(List<PictureBean> picture) {
        this.picture = picture;
    }

    public List<SimilarBean> getSimilar() {
        return similar;
    }

    public void setSimilar(List<SimilarBean> similar) {
        this.similar = similar;
    }

    public List<RoomTypeBean> getRoomType() {
        return roomType;
    }

    public void setRoomType(List<RoomTypeBean> roomType) {
        this.roomType = roomType;
    }

    /**
     * Keeps Rgb, ColorCode and Cmyk as Strings with no format check, while PureId, TextureId and
     * TextureTypeId are ints that read 0 when unset.
     */
    public static class ModelBean {

        private String BigImage;
        private String ProductName;
        private String Name;
        private String Introduction;
        private String Emotion;

        /**
         * Card and MCard are independent Strings; setting one never changes the other.
         */
        private String Card;
        private String MCard;
        private String Rgb;
        private String ColorCode;
        private String Thumbnail;
        /**
         * These ids are ints here but Strings in AiPlanBean.PlanBean, so a PlanBean value such as
         * "42" needs Integer.parseInt before it can be compared with them.
         */
        private int PureId;
        private int TextureId;
        private int TextureTypeId;
        private String Cmyk;
        private String Subtitle;

        public String getBigImage() {
            return BigImage;
        }

        public void setBigImage(String BigImage) {
            this.BigImage = BigImage;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getIntroduction() {
            return Introduction;
        }

        public void setIntroduction(String Introduction) {
            this.Introduction = Introduction;
        }

        public String getEmotion() {
            return Emotion;
        }

        public void setEmotion(String Emotion) {
            this.Emotion = Emotion;
        }

        public String getCard() {
            return Card;
        }

        public void setCard(String Card) {
            this.Card = Card;
        }

        public String getMCard() {
            return MCard;
        }

        public void setMCard(String MCard) {
            this.MCard = MCard;
        }

        public String getRgb() {
            return Rgb;
        }

        public void setRgb(String Rgb) {
            this.Rgb = Rgb;
        }

        public String getColorCode() {
            return ColorCode;
        }

        public void setColorCode(String ColorCode) {
            this.ColorCode = ColorCode;
        }

        public String getThumbnail() {
            return Thumbnail;
        }

        public void setThumbnail(String Thumbnail) {
            this.Thumbnail = Thumbnail;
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

        public String getCmyk() {
            return Cmyk;
        }

        public void setCmyk(String Cmyk) {
            this.Cmyk = Cmyk;
        }

        public String getSubtitle() {
            return Subtitle;
        }

        public void setSubtitle(String Subtitle) {
            this.Subtitle = Subtitle;
        }
    }

    /**
     * Has the same two fields as InspirationDetailBean.PictureBean but is a separate type, so an
     * instance of one cannot be passed where the other is expected.
     */
    public static class PictureBean {

        private String ImageUrl;
        private int TypeId;

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public int getTypeId() {
            return TypeId;
        }

        public void setTypeId(int TypeId) {
            this.TypeId = TypeId;
        }
    }

    /**
     * Its setters use lower-case parameters and assign the capitalised fields without this, which
     * works only because the spellings differ; a parameter with the field's exact spelling would
     * make the assignment a self-assignment that leaves the field unchanged.
     */
    public static class SimilarBean {

        private String ProductName;
        private String Name;
        private int TextureId;
        private int TextureTypeId;
        private String Rgb;
        private String Thumbnail;
        private int PureId;
        private int TypeId;
        private String BigImage;
        private String U;
        /**
         * RelateId and TypeId read 0 when never set, so 0 cannot be told apart from an explicit
         * zero.
         */
        private int RelateId;

        public int getTextureId() {
            return TextureId;
        }

        public void setTextureId(int textureId) {
            TextureId = textureId;
        }

        public int getTextureTypeId() {
            return TextureTypeId;
        }

        public void setTextureTypeId(int textureTypeId) {
            TextureTypeId = textureTypeId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getThumbnail() {
            return Thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            Thumbnail = thumbnail;
        }

        public int getPureId() {
            return PureId;
        }

        public void setPureId(int pureId) {
            PureId = pureId;
        }

        public int getTypeId() {
            return TypeId;
        }

        public void setTypeId(int typeId) {
            TypeId = typeId;
        }

        public String getRgb() {
            return Rgb;
        }

        public void setRgb(String rgb) {
            Rgb = rgb;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public String getBigImage() {
            return BigImage;
        }

        public void setBigImage(String bigImage) {
            BigImage = bigImage;
        }

        public String getU() {
            return U;
        }

        public void setU(String u) {
            U = u;
        }

        public int getRelateId() {
            return RelateId;
        }

        public void setRelateId(int relateId) {
            RelateId = relateId;
        }
    }

    /**
     * A TypeId and Name pair; nothing makes TypeIds unique within the roomType list, so a lookup
     * by TypeId must decide which duplicate wins.
     */
    public static class RoomTypeBean {

        private int TypeId;
        private String Name;

        public int getTypeId() {
            return TypeId;
        }

        public void setTypeId(int TypeId) {
            this.TypeId = TypeId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
