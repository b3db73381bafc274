/*
 * Holds one model record, with X, Y, MaxX, MaxY, a type name and an image URL, next to a list of
 * entries that each hold an Rgb string, a thumbnail and their own X and Y. The two parts are set
 * independently; nothing ties an entry's X or Y to the model's MaxX or MaxY, so any bounds check
 * is left to callers.
 */
package com.example.aituzhuang.entity;

import java.util.List;

public class CardBean extends BaseBean {

    private ModelBean model;
    private List<ListBean> list;

    public ModelBean getModel() {
        return model;
    }

    public void setModel(ModelBean model) {
        this.model = model;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Unset ints read as 0, so a model whose MaxX was never set reports 0 rather than signalling
     * that the value is absent.
     */
    public static class ModelBean {

        private int X;
        private int Y;
        private String TypeName;
        private String ImageUrl;
        private int MaxX;
        private int MaxY;

        public int getX() {
            return X;
        }

        public void setX(int X) {
            this.X = X;
        }

        public int getY() {
            return Y;
        }

        public void setY(int Y) {
            this.Y = Y;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String TypeName) {
            this.TypeName = TypeName;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public int getMaxX() {
            return MaxX;
        }

        public void setMaxX(int MaxX) {
            this.MaxX = MaxX;
        }

        public int getMaxY() {
            return MaxY;
        }

        public void setMaxY(int MaxY) {
            this.MaxY = MaxY;
        }
    }

    /**
     * Entries keep the order of the list handed to setList; no sorting or de-duplication happens
     * here.
     */
    public static class ListBean {

        private String Rgb;
        private String Thumbnail;
        private int X;
        private int Y;

        public String getRgb() {
            return Rgb;
        }

        public void setRgb(String Rgb) {
            this.Rgb = Rgb;
        }

        public String getThumbnail() {
            return Thumbnail;
        }

        public void setThumbnail(String Thumbnail) {
            this.Thumbnail = Thumbnail;
        }

        public int getX() {
            return X;
        }

        public void setX(int X) {
            this.X = X;
        }

        public int getY() {
            return Y;
        }

        public void setY(int Y) {
            this.Y = Y;
        }
    }
}
