/*
 * Extends BaseBean with a list of MainListBean rows; the list is null until setList stores a
 * reference.
 */
package com.example.aituzhuang.entity;

import java.util.List;

public class TextureListBean extends BaseBean{
    private List<MainListBean> list;

    public List<MainListBean> getList() {
        return list;
    }

    public void setList(List<MainListBean> list) {
        this.list = list;
    }
}
