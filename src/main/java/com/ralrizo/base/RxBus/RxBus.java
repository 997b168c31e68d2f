package com.ralrizo.base.RxBus;

import android.os.Handler;
import android.os.Looper;

import com.ralrizo.base.RxBus.annotation.Subscriber;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * Event bus keyed by tag. register(obj) collects the public Action1 fields of obj annotated with
 * {@link Subscriber}; post(event, tag) calls every registered field with that tag, on the thread
 * its mode names. Events are delivered only to objects that are still registered.
 */
public class RxBus {

    private static RxBus instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Registered objects and their subscriber fields, in registration order. */
    private final Map<Object, List<Subscription>> subscribers = new LinkedHashMap<>();

    private RxBus() {
    }

    public static synchronized RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    /**
     * Registers every @Subscriber field of obj. Registering an object again changes nothing.
     */
    public void register(Object obj) {
        List<Subscription> list = new ArrayList<>();
        for (Field field : obj.getClass().getFields()) {
            Subscriber subscriber = field.getAnnotation(Subscriber.class);
            if (subscriber == null) {
                continue;
            }
            try {
                Object action = field.get(obj);
                if (action instanceof Action1) {
                    list.add(new Subscription(obj, subscriber.tag(), subscriber.mode(), (Action1) action));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        synchronized (subscribers) {
            if (!subscribers.containsKey(obj)) {
                subscribers.put(obj, list);
            }
        }
    }

    public void unRegister(Object obj) {
        synchronized (subscribers) {
            subscribers.remove(obj);
        }
    }

    /**
     * Sends event to every registered subscriber of tag.
     */
    public void post(Object event, String tag) {
        List<Subscription> targets = new ArrayList<>();
        synchronized (subscribers) {
            for (List<Subscription> list : subscribers.values()) {
                for (Subscription subscription : list) {
                    if (subscription.tag.equals(tag)) {
                        targets.add(subscription);
                    }
                }
            }
        }
        for (final Subscription subscription : targets) {
            deliver(subscription, event);
        }
    }

    private void deliver(final Subscription subscription, final Object event) {
        switch (subscription.mode) {
            case MAIN:
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    subscription.call(event);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            subscription.call(event);
                        }
                    });
                }
                break;
        }
    }

    private boolean isRegistered(Subscription subscription) {
        synchronized (subscribers) {
            List<Subscription> list = subscribers.get(subscription.owner);
            return list != null && list.contains(subscription);
        }
    }

    private final class Subscription {
        final Object owner;
        final String tag;
        final ThreadMode mode;
        final Action1 action;

        Subscription(Object owner, String tag, ThreadMode mode, Action1 action) {
            this.owner = owner;
            this.tag = tag;
            this.mode = mode;
            this.action = action;
        }

        @SuppressWarnings("unchecked")
        void call(Object event) {
            // An object unregistered between post and delivery gets nothing.
            if (isRegistered(this)) {
                action.call(event);
            }
        }
    }
}
