/*
 * Route entry that opens the settings screen from the given context, handing over the caller's
 * bundle.
 */
package com.ralrizo.route;

import android.content.Context;
import android.os.Bundle;

import com.ralrizo.set.SettingActivity;
import com.common.route.IStartAct;
import com.common.util.ActivityUtil;

public class StartSetting implements IStartAct {
    @Override
    public void launch(Context context, Bundle bundle) {
        ActivityUtil.startActivity(context, SettingActivity.class, bundle);
    }
}
