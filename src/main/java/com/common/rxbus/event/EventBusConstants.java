package com.common.rxbus.event;

/**
 * 用户业务Event标志
 */
public class EventBusConstants {
    /**
     * 获取用户信息事件
     */
    public static final String  GET_USER_INFO_ = "GET_USER_INFO_";


}
