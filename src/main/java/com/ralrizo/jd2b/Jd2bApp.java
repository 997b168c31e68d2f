/*
 * At startup, logs a message, registers two activity launchers under string keys with ActUtil,
 * then sets up the global SImagePicker. onCreate calls init, and init does all the work. Because
 * IAppCommon exposes init, the same setup can also run from outside this class with any
 * Application passed in.
 */
package com.ralrizo.jd2b;

import android.app.Application;
import android.graphics.Color;

import com.ralrizo.jd2b.route.StartJD2BMain;
import com.common.app.IAppCommon;
import com.common.route.ActUtil;
import com.common.util.LogUtil;
import com.prinero.lifelib.lib.imagepicker.FrescoImageLoader;
import com.imnjh.imagepicker.PickerConfig;
import com.imnjh.imagepicker.SImagePicker;

public class Jd2bApp extends Application implements IAppCommon
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Passing the Application itself gives initSDK a context that lives as long as the
        // process, not one tied to a single screen.
        init(this);
    }

    @Override
    public void init(Application application)
    {
        LogUtil.i("Application", "Jd2bApp初始化成功");
        ActUtil.registerActivity("JD2BMainActivity", new StartJD2BMain());
        ActUtil.registerActivity("SettingActivity", new com.ralrizo.route.StartSetting());
        initSDK(application);
    }

    /**
     * Builds one PickerConfig with a Fresco-based image loader and an orange toolbar color, then
     * hands it to SImagePicker.init.
     */
    private void initSDK(Application application)
    {
        // 首先要设置全局配置参数
        SImagePicker.init(
                new PickerConfig.Builder().setAppContext(application)
                        .setImageLoader(new FrescoImageLoader()) // 指定图片加载器
                        .setToolbaseColor(Color.parseColor("#ff4400"))
                        //这里是toolbar的颜色，不用每次都去设置，放入全局配置里面
                        .build());
    }
}
