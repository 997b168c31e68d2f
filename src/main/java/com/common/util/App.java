package com.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registry of the open screens. The com.common.base activities add themselves when created and
 * leave when destroyed, so a later step of a flow can close the earlier steps by class name.
 */
public class App {
    private static App instance;

    private final List<Activity> activities = new ArrayList<>();

    private App() {
    }

    public static synchronized App getInstance() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Takes a destroyed activity off the registry without finishing it.
     */
    public void deleteActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity of the class with this full name. A name with no open
     * activity does nothing.
     */
    public void removeActivity(String className) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().getName().equals(className)) {
                it.remove();
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity.
     */
    public void exit() {
        List<Activity> open = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : open) {
            activity.finish();
        }
    }
}
