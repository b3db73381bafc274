/*
 * Holds a count named total beside a list of image entries, each with an id, an image URL, a host
 * string and two lists of ColorFrontAndBackItemBean. total is stored on its own and never computed
 * from list, so total and list.size() can differ and neither is checked against the other.
 */
package com.example.aituzhuang.entity;

import java.util.List;

public class ImageCloudListBean extends BaseBean{

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int ImageId;
        private String ImageUrl;
        /**
         * Host and ImageUrl are kept as separate Strings; nothing here joins them, so any code
         * that needs them combined must build that itself.
         */
        private String Host;
        private List<ColorFrontAndBackItemBean> Background;
        private List<ColorFrontAndBackItemBean> Foreground;

        public int getImageId() {
            return ImageId;
        }

        public void setImageId(int ImageId) {
            this.ImageId = ImageId;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public String getHost() {
            return Host;
        }

        public void setHost(String Host) {
            this.Host = Host;
        }

        public List<ColorFrontAndBackItemBean> getBackground() {
            return Background;
        }

        public void setBackground(List<ColorFrontAndBackItemBean> Background) {
            this.Background = Background;
        }

        public List<ColorFrontAndBackItemBean> getForeground() {
            return Foreground;
        }

        public void setForeground(List<ColorFrontAndBackItemBean> Foreground) {
            this.Foreground = Foreground;
        }

    }
}
