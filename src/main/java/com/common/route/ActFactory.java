/*
 * Lazily created, process-wide registry that maps a name to an IStartAct launcher. addAct stores a
 * launcher, and getAct looks it up or hands back a fresh StartEmptyAct when the name is unknown,
 * so launching an unregistered name does nothing.
 */
package com.common.route;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于启动其他Activity
 */
public class ActFactory {
    private static ActFactory instance;
    private Map<String,IStartAct> IStartMaps=new HashMap<>();
    /**
     * 获取ActFactory 的实例
     */
    public static ActFactory getInstance() {
        if (instance == null) {
            synchronized (ActFactory.class) {
                if (instance == null) {
                    instance = new ActFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 添加一个启动界面的操作
     */
    public void addAct(String actName, IStartAct act){
        //如果初始化集合没有赋值
        if(IStartMaps==null){
            IStartMaps=new HashMap<>();
        }
        //如果已经包含这个名字或者这个对象了 则直接return
        if(IStartMaps.containsKey(actName)||IStartMaps.containsValue(act)){
            // First registration wins: a repeat name, or the same launcher under a new name, is
            // dropped rather than replacing the stored one.
            return;
        }
        IStartMaps.put(actName,act);
    }
    public IStartAct getAct(String actName){
        //初始化没有赋值则直接返回一个空对象
        if(IStartMaps==null){
            return new StartEmptyAct();
        }
        if(IStartMaps.containsKey(actName)){
            return IStartMaps.get(actName);
        }
        return new StartEmptyAct();
    }
}
