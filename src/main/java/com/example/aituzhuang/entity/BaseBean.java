package com.example.aituzhuang.entity;

/**
 * Common reply envelope: errcode "0" means success. Gson also reads a JSON number 0 as "0".
 * Subclasses must not declare fields with these two names.
 */
public class BaseBean {

    private String errcode;
    private String errmsg;

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
