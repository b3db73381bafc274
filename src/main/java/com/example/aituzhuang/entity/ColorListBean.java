/*
 * Holds the colour-filter chips parsed from a reply, whose items can be written to and read from a
 * Parcel. writeToParcel writes ColorId, Rgb and then selected, and the Parcel constructor reads
 * them back in that same order, so the two must change together. selected travels as a single
 * byte, 1 for true and 0 for false.
 */
package com.example.aituzhuang.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Colour filter chips of the colour card screen. Items are Parcelable so the list can travel in a
 * Bundle.
 */
public class ColorListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Parcelable {

        private int ColorId;
        /**
         * "r,g,b" or empty.
         */
        private String Rgb;
        /**
         * Chip state changed with setSelected; it travels with the item when parcelled.
         */
        private boolean selected;

        protected ListBean(Parcel in) {
            ColorId = in.readInt();
            Rgb = in.readString();
            selected = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ColorId);
            dest.writeString(Rgb);
            dest.writeByte((byte) (selected ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this to rebuild items from a Parcel; newArray supplies typed arrays for
         * parcelled lists.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public int getColorId() {
            return ColorId;
        }

        public String getRgb() {
            return Rgb;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
