package com.ralrizo.login;

import android.app.Activity;
import android.widget.TextView;

import com.ralrizo.base.OkHttpUtils.OkHttpUtils;
import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.start.AppStart;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import static org.robolectric.Shadows.shadowOf;

/** Steps a person takes on the account screens, shared by the account tests. */
public final class AccountSteps {
    private static final Random RANDOM = new Random();

    private AccountSteps() {
    }

    /** A fresh process: no screen of an earlier test still listens on the bus, nothing stored. */
    public static void freshStart() throws Exception {
        AppStart.clearData();
        AppStart.server();
        forgetStarted();
    }

    /** Launches the app from its launcher; the system's permission screen it asked for is left behind. */
    public static Activity launch() throws Exception {
        forgetStarted();
        Activity splash = AppStart.launch();
        while (shadowOf(splash).peekNextStartedActivity() != null
                && shadowOf(splash).peekNextStartedActivity().getComponent() == null) {
            shadowOf(splash).getNextStartedActivity();
        }
        return splash;
    }

    /** A phone number no account uses yet. */
    public static String newPhone() {
        return "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view and waits until the screen starts another one. */
    public static Activity clickToNext(Activity a, int id) throws Exception {
        forgetStarted();
        a.findViewById(id).performClick();
        AppStart.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity next = AppStart.next(a);
        forgetStarted();
        return next;
    }

    /** Forgets the screens started so far (Robolectric keeps one list for all activities). */
    public static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop it
        }
    }

    /** Clicks "get code" and waits until the server has sent the code to phone; returns it. */
    public static String getCode(Activity a, int id, String phone) throws Exception {
        String before = AppStart.server().lastSmsCode(phone);
        a.findViewById(id).performClick();
        AppStart.waitFor(() -> {
            String now = lastCode(phone);
            return now != null && !now.equals(before) && quiet();
        });
        return lastCode(phone);
    }

    /** No HTTP call of the app is in flight (its answer, if any, is queued on the main looper). */
    public static boolean quiet() {
        return OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
    }

    private static String lastCode(String phone) {
        try {
            return AppStart.server().lastSmsCode(phone);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers phone with password through the three register steps, from the login screen. */
    public static void register(String phone, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity step1 = clickToNext(login, R.id.login_registerTV);
        type(step1, R.id.register1_phoneEdit, phone);
        type(step1, R.id.changepsd1_vcodeEdit, getCode(step1, R.id.changepsd1_getvcodeBtn, phone));
        Activity step3 = clickToNext(step1, R.id.register1_nextBtn);
        type(step3, R.id.register3_psdEdit, password);
        step3.findViewById(R.id.register3_overBtn).performClick();
        AppStart.waitFor(step3::isFinishing);
    }

    /** Logs in on the login screen with phone and password; returns the main screen it opens. */
    public static Activity login(String phone, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_accountEdit, phone);
        type(login, R.id.login_psdEdit, password);
        return clickToNext(login, R.id.login_loginBtn);
    }

    /** A new account, logged in; returns the main screen. */
    public static Activity newUserLoggedIn(String phone, String password) throws Exception {
        register(phone, password);
        return login(phone, password);
    }

    /** From the main screen: the user tab, then its settings row; returns the settings screen. */
    public static Activity openSettings(Activity main) throws Exception {
        main.findViewById(com.ralrizo.jd2b.R.id.rl_user).performClick();
        AppStart.idle();
        return clickToNext(main, com.ralrizo.jd2b.R.id.rl_setting);
    }

    /** Waits until the latest toast shows text; returns the latest toast's text. */
    public static String toast(String text) throws Exception {
        AppStart.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Moves the server's clock on. */
    public static void advance(int seconds) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppStart.server().baseUrl() + "/stub/advance?seconds=" + seconds).openConnection();
        c.getInputStream().close();
        c.disconnect();
    }
}
