package com.ralrizo.jd2b.bean;

/**
 * Reply envelope of the JD2B services: code "0" means success, msg is the text to show, data is
 * the payload as text (a JSON object or array arrives as its JSON text) for the caller to parse.
 */
public class Jd2bResponseObject {
    private String code;//返回码
    private String msg;//返回信息
    private String data;//返回数据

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Jd2bResponseObject{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
