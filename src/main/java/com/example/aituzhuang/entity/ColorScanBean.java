/*
 * Wraps a list of entries, each with an Id, a ColorType int, a product name, an Rgb string and two
 * image paths. The list stays null until setList is called, so callers must null-check it before
 * iterating.
 */
package com.example.aituzhuang.entity;

import java.util.List;

public class ColorScanBean extends BaseBean {


    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Only Id and ColorType are ints, reading 0 when unset; the four String fields stay null until
     * set.
     */
    public static class ListBean {

        private int Id;
        private int ColorType;
        private String ProductName;
        private String Rgb;
        private String Thumbnail;
        private String BigImage;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getColorType() {
            return ColorType;
        }

        public void setColorType(int ColorType) {
            this.ColorType = ColorType;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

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

        public String getBigImage() {
            return BigImage;
        }

        public void setBigImage(String BigImage) {
            this.BigImage = BigImage;
        }
    }
}
