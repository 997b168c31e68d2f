/*
 * Route entry that opens the main shopping screen, passing the caller's bundle straight through as
 * the started activity's extras.
 */
package com.ralrizo.jd2b.route;

import android.content.Context;
import android.os.Bundle;

import com.ralrizo.jd2b.ui.JD2BMainActivity;
import com.common.route.IStartAct;
import com.common.util.ActivityUtil;

public class StartJD2BMain implements IStartAct {
    @Override
    public void launch(Context context, Bundle regBundle) {
        ActivityUtil.startActivity(context, JD2BMainActivity.class, regBundle);
    }
}
