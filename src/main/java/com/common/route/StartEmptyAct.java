/*
 * Does nothing when launched; getAct returns it for names never registered.
 */
package com.common.route;

import android.content.Context;
import android.os.Bundle;

/**
 * 启动空Act实现
 */
public class StartEmptyAct implements IStartAct{
    @Override
    public void launch(Context context, Bundle bundle) {

    }
}
