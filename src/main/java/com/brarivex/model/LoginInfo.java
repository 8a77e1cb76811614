/*
 * Read-only holder for a login reply; it has no setters or constructor, so its private fields can
 * only be filled by reflection.
 */
package com.brarivex.model;

/**
 * 功能：登录接口返回信息
 */
public class LoginInfo {

    private int backcode;// 返回码，1 为成功

    private String token;

    private int id;// 用户id

    public int getBackcode() {
        return backcode;
    }

    public String getToken() {
        return token;
    }

    public int getId() {
        return id;
    }
}
