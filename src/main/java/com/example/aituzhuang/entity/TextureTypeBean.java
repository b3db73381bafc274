package com.example.aituzhuang.entity;

import java.util.List;
import java.util.Objects;

/**
 * Texture types for the drop-down menu.
 */
public class TextureTypeBean extends BaseBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String TextureTypeId;
        private String Name;
        /**
         * Menu state only, never sent by the server.
         */
        private boolean selected;

        public ListBean(String textureTypeId, String name, boolean selected) {
            this.TextureTypeId = textureTypeId;
            this.Name = name;
            this.selected = selected;
        }

        public String getTextureTypeId() {
            return TextureTypeId;
        }

        public String getName() {
            return Name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Same id and name is the same type (the menu drops duplicates); selected is left out.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ListBean)) return false;
            ListBean other = (ListBean) o;
            return Objects.equals(TextureTypeId, other.TextureTypeId) && Objects.equals(Name, other.Name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(TextureTypeId, Name);
        }
    }
}
