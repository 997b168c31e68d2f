/*
 * Covers routing at start-up and logging in, against the test server that AccountSteps.freshStart
 * brings up before each test with empty preferences. Launch tests go through the splash screen.
 * The next screen it starts is the guide, login or main screen, depending on the isFirst, isLogin
 * and refreshToken values in SPUtil. Login tests drive LoginActivity and the two SMS login
 * screens. After a successful login they check what is written to SPUtil, that it is mirrored into
 * PreferencesUtil, and that nothing is kept under "psd".
 */
package com.ralrizo.login;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.common.util.SPUtil;
import com.prinero.lifelib.lib.utils.PreferencesUtil;
import com.ralrizo.jd2b.ui.JD2BMainActivity;
import com.ralrizo.start.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ralrizo.login.AccountSteps.clickToNext;
import static com.ralrizo.login.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up routing, the guide, and logging in with a password or an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The account the server already knows; the SMS screen shows its number as "+86 138 0000
     * 0000".
     */
    private static final String PHONE = AppStart.SEEDED_PHONE;

    @Before
    public void setUp() throws Exception {
        AccountSteps.freshStart();
    }

    @Test
    public void guideLastPageButtonOpensLogin() throws Exception {
        // With no stored data the splash screen starts the guide, which AppStart.next opens.
        Activity guide = AppStart.next(AccountSteps.launch());
        View button = guide.findViewById(R.id.glideBtn);
        assertEquals(View.GONE, button.getVisibility());
        ((ViewPager) guide.findViewById(R.id.glide_viewpager)).setCurrentItem(2);
        // Moving to the third page makes the button visible; it is hidden on the first page.
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(LoginActivity.class, clickToNext(guide, R.id.glideBtn).getClass());
        // Leaving the guide records that it was seen, so a later launch skips it.
        assertFalse(SPUtil.getBoolean("isFirst", true));
    }

    @Test
    public void loggedInStartRefreshesTokenAndOpensMain() throws Exception {
        AppStart.loginAsSeededUser();
        String oldToken = SPUtil.getString("token");
        // Marks the guide as seen, so the splash screen chooses only between login and main.
        SPUtil.put("isFirst", false);
        Activity splash = AccountSteps.launch();
        AppStart.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(JD2BMainActivity.class, AppStart.next(splash).getClass());
        // Launching while logged in trades the stored refresh token for a new token, and both
        // preference stores then hold the new one.
        assertNotEquals(oldToken, SPUtil.getString("token"));
        assertEquals(SPUtil.getString("token"), PreferencesUtil.getFieldStringValue(splash, "token"));
    }

    @Test
    public void refreshRefusedOpensLogin() throws Exception {
        SPUtil.put("isFirst", false);
        SPUtil.put("isLogin", true);
        // A refresh token the server refuses makes the splash screen send the user to login and
        // leaves the stored user id empty.
        SPUtil.put("refreshToken", "stale");
        Activity splash = AccountSteps.launch();
        AppStart.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class, AppStart.next(splash).getClass());
        assertEquals("", SPUtil.getString("userId"));
    }

    @Test
    public void passwordLoginOpensMainAndStoresWhatTheShopReads() throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        assertEquals(JD2BMainActivity.class, main.getClass());
        String token = SPUtil.getString("token");
        assertFalse(token.isEmpty());
        // The token and refresh token are also copied into PreferencesUtil, where the shop screens
        // read them, while the password itself stays empty under psd.
        assertEquals(token, PreferencesUtil.getFieldStringValue(main, "token"));
        assertEquals(SPUtil.getString("refreshToken"), PreferencesUtil.getFieldStringValue(main, "refreshToken"));
        assertEquals(PHONE, SPUtil.getString("userInfo_phoneNum"));
        assertTrue(SPUtil.getBoolean("isLogin"));
        assertEquals("", SPUtil.getString("psd"));
    }

    @Test
    public void passwordLoginInputChecks() throws Exception {
        Activity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.login_loginBtn);
        button.performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // A number starting with 2 fails the phone format check, and that toast comes before any
        // password check.
        type(login, R.id.login_accountEdit, "23800000000");
        type(login, R.id.login_psdEdit, "abc12345");
        button.performClick();
        assertEquals("请输入正确格式的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_accountEdit, PHONE);
        // A password made only of spaces is refused like a missing one.
        type(login, R.id.login_psdEdit, "      ");
        button.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_psd_showImg).performClick();   // shown as plain text, still text
        int shown = ((TextView) login.findViewById(R.id.login_psdEdit)).getInputType();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, shown);
        type(login, R.id.login_psdEdit, "wrong123");
        button.performClick();
        AppStart.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused password starts no screen.
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
    }

    @Test
    public void smsLoginInTwoStepsOpensMain() throws Exception {
        Activity step2 = smsStep2(PHONE);
        assertEquals("+86 138 0000 0000", AccountSteps.text(step2, R.id.loginbyphone2_phoneTv));
        // The code is read from the server, as a user would read it from the SMS.
        type(step2, R.id.loginbyphone2_vcodeEdit, AppStart.server().lastSmsCode(PHONE));
        assertEquals(JD2BMainActivity.class, clickToNext(step2, R.id.loginbyphone2_loginBtn).getClass());
        // the password screen below hears the same answers and starts the shell too: one shell takes every start
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK, step2.getPackageManager().getActivityInfo(
                new android.content.ComponentName(step2, JD2BMainActivity.class), 0).launchMode);
        // An SMS login is recorded under loginType, and its token is mirrored into PreferencesUtil
        // just as on the password path.
        assertEquals("SMSCODE", SPUtil.getString("loginType"));
        assertEquals(SPUtil.getString("token"), PreferencesUtil.getFieldStringValue(step2, "token"));
    }

    @Test
    public void smsCodeWrongOrExpiredIsRefused() throws Exception {
        Activity step2 = smsStep2(PHONE);
        String code = AppStart.server().lastSmsCode(PHONE);
        // Types a code that can never match: 111111 if the server sent 000000, otherwise 000000.
        type(step2, R.id.loginbyphone2_vcodeEdit, code.equals("000000") ? "111111" : "000000");
        step2.findViewById(R.id.loginbyphone2_loginBtn).performClick();
        AppStart.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Moves the server clock on by 301 seconds; the same correct code is then refused as
        // expired.
        AccountSteps.advance(301);
        type(step2, R.id.loginbyphone2_vcodeEdit, code);
        step2.findViewById(R.id.loginbyphone2_loginBtn).performClick();
        AppStart.waitFor(() -> "验证码已过期，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码已过期，请重新获取", ShadowToast.getTextOfLatestToast());
        // Neither refusal starts a screen.
        assertTrue(shadowOf(step2).peekNextStartedActivity() == null);
    }

    /** From the login screen's link: phone, agreement ticked, code sent; returns step 2. */
    private Activity smsStep2(String phone) throws Exception {
        Activity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity step1 = clickToNext(login, R.id.login_loginByPhoneTV);
        type(step1, R.id.loginbyphone1_phoneEdit, phone);
        // With a phone typed but the agreement unticked, next is disabled; ticking the box enables
        // it.
        assertFalse(step1.findViewById(R.id.loginbyphone1_nextBtn).isEnabled());
        step1.findViewById(R.id.loginbyphone1_tip_checkImg).performClick();
        assertTrue(step1.findViewById(R.id.loginbyphone1_nextBtn).isEnabled());
        return clickToNext(step1, R.id.loginbyphone1_nextBtn);
    }
}
