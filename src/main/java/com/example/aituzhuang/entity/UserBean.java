/*
 * Carries the member fields of a login reply on top of the inherited errcode and errmsg. Gson
 * fills them from JSON, while the constructor sets all five directly and leaves errcode and errmsg
 * null.
 */
package com.example.aituzhuang.entity;

/**
 * Login reply; also kept as JSON under "userInfo" for the settings page.
 */
public class UserBean extends BaseBean {

    private int memberId;
    private String phone;
    private String company;
    private String job;
    private String hobby;

    public UserBean(int memberId, String phone, String company, String job, String hobby) {
        this.memberId = memberId;
        this.phone = phone;
        this.company = company;
        this.job = job;
        this.hobby = hobby;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getCompany() {
        return company;
    }

    public String getJob() {
        return job;
    }

    public String getHobby() {
        return hobby;
    }
}
