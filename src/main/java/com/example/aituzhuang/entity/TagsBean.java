package com.example.aituzhuang.entity;

import java.util.List;

/**
 * Search tags for a keyword.
 */
public class TagsBean extends BaseBean {

    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
