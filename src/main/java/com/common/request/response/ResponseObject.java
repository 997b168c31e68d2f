package com.common.request.response;

/**
 * Envelope of the legacy user and phone calls: {"resultCode","resultMsg","resultValue"}.
 * Success is resultCode "1". resultValue is text: a plain value or JSON that the screen parses
 * again.
 */
public class ResponseObject {
    private String resultCode;
    private String resultMsg;
    private String resultValue;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getResultValue() {
        return resultValue;
    }

    public void setResultValue(String resultValue) {
        this.resultValue = resultValue;
    }

    @Override
    public String toString() {
        return "ResponseObject{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                ", resultValue='" + resultValue + '\'' +
                '}';
    }
}
