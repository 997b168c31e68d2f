package com.common.route;

import android.content.Context;
import android.os.Bundle;

/**
 * 用于注册和开启Activity
 */
public class ActUtil {


    /**
     * 注册Activity
     */
    public static void registerActivity(String name, IStartAct act){
        // Registering a duplicate name or launcher does nothing; see ActFactory.addAct.
        ActFactory.getInstance().addAct(name,act);
    }

    /**
     * 开启Activity
     * @param name
     * @param context
     */
    public static void startActivity(String name, Context context){
        startActivity(name,context,null);
    }
    /**
     * 开启Activity
     * @param name
     * @param context
     * @param bundle
     */
    public static void startActivity(String name, Context context, Bundle bundle){
        // If the name was never registered, nothing starts and no error is raised. The bundle is
        // null when called through the two-argument overload.
        ActFactory.getInstance().getAct(name).launch(context,bundle);
    }
}
