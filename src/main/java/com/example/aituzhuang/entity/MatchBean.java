/*
 * Wraps a list of flat records. Each record carries ids, a type code, an Rgb string, a name, two
 * image references, int fields named Abs, AbsL and AbsC, and text L, C, H, U, V, Emotion and
 * Percent values. The outer bean only holds the list, and ListBean instances are filled field by
 * field through setters. Nothing here derives or checks any value.
 */
package com.example.aituzhuang.entity;

import java.util.List;

public class MatchBean {

    /**
     * Null until setList runs; getList hands back this same reference, so changes made through it
     * show up in the bean.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so it can be created without an outer MatchBean instance. It has only the
     * implicit no-argument constructor, which leaves the ints zero and the strings null.
     */
    public static class ListBean {

        private int PureId;
        private int TextureId;
        private int TextureTypeId;
        private int Type;
        private String Rgb;
        private String ProductName;
        private String Thumbnail;
        private String BigImage;
        /**
         * Abs, AbsL and AbsC are ints while L, C and H below are strings, so any arithmetic mixing
         * them needs the string side parsed first.
         */
        private int Abs;
        private int AbsL;
        private int AbsC;
        private String L;
        private String C;
        private String H;
        private String U;
        /**
         * U and V are plain strings; no link between them, or with L, C and H, is enforced here.
         */
        private String V;
        private String Emotion;
        /**
         * Percent is kept as text, so a value such as "35%" or "0.35" stays exactly as set and
         * callers parse it themselves.
         */
        private String Percent;

        public int getPureId() {
            return PureId;
        }

        public void setPureId(int pureId) {
            PureId = pureId;
        }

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

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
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

        public String getThumbnail() {
            return Thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            Thumbnail = thumbnail;
        }

        public String getBigImage() {
            return BigImage;
        }

        public void setBigImage(String bigImage) {
            BigImage = bigImage;
        }

        public int getAbs() {
            return Abs;
        }

        public void setAbs(int abs) {
            Abs = abs;
        }

        public int getAbsL() {
            return AbsL;
        }

        public void setAbsL(int absL) {
            AbsL = absL;
        }

        public int getAbsC() {
            return AbsC;
        }

        public void setAbsC(int absC) {
            AbsC = absC;
        }

        public String getL() {
            return L;
        }

        public void setL(String l) {
            L = l;
        }

        public String getC() {
            return C;
        }

        public void setC(String c) {
            C = c;
        }

        public String getH() {
            return H;
        }

        public void setH(String h) {
            H = h;
        }

        public String getU() {
            return U;
        }

        public void setU(String u) {
            U = u;
        }

        public String getV() {
            return V;
        }

        public void setV(String v) {
            V = v;
        }

        public String getEmotion() {
            return Emotion;
        }

        public void setEmotion(String emotion) {
            Emotion = emotion;
        }

        public String getPercent() {
            return Percent;
        }

        public void setPercent(String percent) {
            Percent = percent;
        }
    }
}
