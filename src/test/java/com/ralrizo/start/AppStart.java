package com.ralrizo.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.request.config.BaseURLConfig;
import com.ralrizo.base.RxBus.RxBus;
import com.stub.server.StubServer;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would: the replacement server on loopback, the app's
 * base URLs pointed at it, the manifest's launcher activity launched, the permission dialog answered
 * "allow". Tests and the README's start command go through here.
 */
public final class AppStart {
    /** The account the server's seed data holds. */
    public static final String SEEDED_PHONE = "13800000000";
    public static final String SEEDED_PASSWORD = "abc12345";
    private static StubServer server;
    private static String serverOwner;
    private static Application busOwner;

    private AppStart() {
    }

    /**
     * Starts the replacement server, one per test class so that no class sees the state another
     * left, and points every base URL of the app at it. Each test's first call also drops the
     * bus subscriptions of the screens earlier tests left behind (their application is gone).
     */
    public static StubServer server() throws Exception {
        String owner = testClass();
        if (server == null || !owner.equals(serverOwner)) {
            if (server != null) {
                server.stop();
            }
            server = StubServer.start(0);
            serverOwner = owner;
        }
        Application app = RuntimeEnvironment.getApplication();
        if (app != busOwner) {
            Field instance = RxBus.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            busOwner = app;
        }
        BaseURLConfig.BASE_URL = server.baseUrl();
        BaseURLConfig.TOKEN = server.baseUrl();
        BaseURLConfig.BASE_PIWIK_URL = server.baseUrl() + "/piwik/";
        BaseURLConfig.HELP_URL = server.baseUrl() + "/static/userhelp.html";
        return server;
    }

    /** Launches the manifest's MAIN/LAUNCHER activity and answers its permission request. */
    public static Activity launch() throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> real = Robolectric.buildActivity(launcher, intent).setup();
        Activity activity = real.get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request != null) {
            int[] granted = new int[request.requestedPermissions.length];
            shadowOf(app).grantPermissions(request.requestedPermissions);
            for (int i = 0; i < granted.length; i++) {
                granted[i] = PackageManager.PERMISSION_GRANTED;
            }
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        idle();
        return activity;
    }

    private static String testClass() {
        return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(frames -> frames
                .map(StackWalker.StackFrame::getDeclaringClass)
                .filter(type -> type.isAnnotationPresent(RunWith.class))
                .map(Class::getName)
                .findFirst().orElse(""));
    }

    /** Forgets everything stored on the device, as a fresh install. */
    public static void clearData() {
        com.blankj.utilcode.util.SPUtils.getInstance("prinero").clear();
    }

    /**
     * Logs the server's seeded user in through the real login screen, as a person would, and
     * returns the main screen that the login opens.
     */
    public static Activity loginAsSeededUser() throws Exception {
        server();
        Activity login = Robolectric.buildActivity(com.ralrizo.login.LoginActivity.class).setup().get();
        ((TextView) login.findViewById(com.ralrizo.login.R.id.login_accountEdit)).setText(SEEDED_PHONE);
        ((TextView) login.findViewById(com.ralrizo.login.R.id.login_psdEdit)).setText(SEEDED_PASSWORD);
        login.findViewById(com.ralrizo.login.R.id.login_loginBtn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity main = next(login);
        if (main == null) {
            throw new IllegalStateException("login did not open the main screen");
        }
        return main;
    }

    /** Runs the main looper until the condition holds, letting the server's answers arrive. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one started last, created and resumed, or null. */
    public static Activity next(Activity from) {
        Intent started = shadowOf(from).peekNextStartedActivity();
        if (started == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            Activity next = Robolectric.buildActivity(type, started).setup().get();
            idle();
            return next;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates the screen that the manifest's intent filters give an implicit intent to, as Android resolves it. */
    public static Activity open(Activity from, Intent link) throws Exception {
        String target = from.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        link.setClassName(from, target);
        Activity opened = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), link).setup().get();
        idle();
        return opened;
    }

    /** The screen as a person sees it: the activity's name and its visible texts. */
    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getName() + " " + texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
