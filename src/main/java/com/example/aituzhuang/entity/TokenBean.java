package com.example.aituzhuang.entity;

/**
 * Reply of the token request; access_token is sent as "token" with every later request.
 */
public class TokenBean {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
