package com.common.route;

import android.content.Context;
import android.os.Bundle;

/**
 * 启动Activity
 */
public interface IStartAct {
    /**
     * 启动Actiity以便得到界面的转换
     */
    public void launch(Context context,Bundle bundle);
}
