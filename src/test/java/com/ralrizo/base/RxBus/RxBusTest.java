/*
 * Checks RxBus delivery to Action1 fields marked with @Subscriber. After register(screen),
 * post(value, tag) reaches only the fields whose tag matches. MAIN mode delivers on the main
 * looper, so the tests idle that looper before they assert. Every test unregisters its screen
 * afterwards, because getInstance() returns the same bus to all tests.
 */
package com.ralrizo.base.RxBus;

import android.os.Looper;

import com.ralrizo.base.RxBus.annotation.Subscriber;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    /** A screen with two subscribers, as the app's activities declare them. */
    public static class Screen {
        final List<String> got = new ArrayList<>();
        /**
         * This starts true and is AND-ed only by subscriber a, so one call to a off the main
         * thread leaves it false.
         */
        boolean onMain = true;

        @Subscriber(mode = ThreadMode.MAIN, tag = "TagA")
        public Action1 a = new Action1<String>() {
            @Override
            public void call(String s) {
                onMain &= Looper.myLooper() == Looper.getMainLooper();
                got.add("a:" + s);
            }
        };

        @Subscriber(mode = ThreadMode.MAIN, tag = "TagB")
        public Action1 b = new Action1<String>() {
            @Override
            public void call(String s) {
                got.add("b:" + s);
            }
        };
    }

    /**
     * JUnit makes a new test instance for every test, so each test gets a fresh Screen with an
     * empty got list.
     */
    private final Screen screen = new Screen();

    @After
    public void unregister() {
        RxBus.getInstance().unRegister(screen);
    }

    @Test
    public void postReachesTheSubscribersOfItsTagOnce() {
        // Registering twice must not double the deliveries, since "[a:1, b:2]" shows each value
        // once. "TagC" has no subscriber and reaches nothing.
        RxBus.getInstance().register(screen);
        RxBus.getInstance().register(screen);
        RxBus.getInstance().post("1", "TagA");
        RxBus.getInstance().post("2", "TagB");
        RxBus.getInstance().post("3", "TagC");
        ShadowLooper.idleMainLooper();
        assertEquals("[a:1, b:2]", screen.got.toString());
    }

    @Test
    public void postFromAnotherThreadIsDeliveredOnTheMainThread() throws InterruptedException {
        RxBus.getInstance().register(screen);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                RxBus.getInstance().post("x", "TagA");
            }
        });
        worker.start();
        worker.join();
        // A post from the worker is not delivered until the main looper is idled.
        assertTrue(screen.got.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals("[a:x]", screen.got.toString());
        assertTrue(screen.onMain);
    }

    @Test
    public void nothingArrivesAfterUnRegister() throws InterruptedException {
        RxBus.getInstance().register(screen);
        // Posted while registered but delivered after unRegister: dropped.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                RxBus.getInstance().post("late", "TagA");
            }
        });
        worker.start();
        worker.join();
        RxBus.getInstance().unRegister(screen);
        ShadowLooper.idleMainLooper();
        // A post made after unRegister reaches nothing either.
        RxBus.getInstance().post("after", "TagA");
        ShadowLooper.idleMainLooper();
        assertTrue(screen.got.isEmpty());
    }
}
