/*
 * Plain mutable holder of the gateway reply, every value kept as a string, expire_time included,
 * with a toString that lists all five fields.
 */
package com.common.request.response;

/**
 * Answer of the token gateway: {"code","msg","token","refresh_token","expire_time"}, all flat.
 * Success is code "0". The client itself posts code "11" when the token request fails and "10"
 * when the refresh fails.
 */
public class NewResponseObject {
    /**
     * The field names equal the reply's keys, the snake_case ones included.
     */
    private String code;
    private String msg;
    private String token;
    private String refresh_token;
    private String expire_time;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    /**
     * Each field is printed between single quotes, and a null field prints as the word null, e.g.
     * code='0', msg='null'.
     */
    @Override
    public String toString() {
        return "NewResponseObject{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", token='" + token + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", expire_time='" + expire_time + '\'' +
                '}';
    }
}
