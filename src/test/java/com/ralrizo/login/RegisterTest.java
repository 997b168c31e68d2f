/*
 * Tests registration against the test server. It covers the full path from the login screen, the
 * agreement link, refusals at each step, and Register2Activity entered through its static
 * startActivity. The main path ends on the login screen that started it, which now holds the new
 * phone but not the password. Wrong codes are built to differ from the real one. Refusals are
 * checked by their toast and by no screen being started.
 */
package com.ralrizo.login;

import android.app.Activity;
import android.content.Intent;

import com.common.util.SPUtil;
import com.ralrizo.jd2b.ui.JD2BMainActivity;
import com.ralrizo.jd2b.ui.user.JD2BAgreementActivity;
import com.ralrizo.start.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ralrizo.login.AccountSteps.clickToNext;
import static com.ralrizo.login.AccountSteps.getCode;
import static com.ralrizo.login.AccountSteps.text;
import static com.ralrizo.login.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering in three steps (phone, SMS code, password), its agreement, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() throws Exception {
        AccountSteps.freshStart();
    }

    @Test
    public void registerInThreeStepsThenLoginIsPrefilled() throws Exception {
        String phone = AccountSteps.newPhone();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Step 1 takes both the phone and the code, and its next button leads straight to
        // Register3Activity.
        Activity step1 = clickToNext(login, R.id.login_registerTV);
        type(step1, R.id.register1_phoneEdit, phone);
        type(step1, R.id.changepsd1_vcodeEdit, getCode(step1, R.id.changepsd1_getvcodeBtn, phone));
        Activity step3 = clickToNext(step1, R.id.register1_nextBtn);
        assertEquals(Register3Activity.class, step3.getClass());
        type(step3, R.id.register3_psdEdit, "pass1234");
        step3.findViewById(R.id.register3_overBtn).performClick();
        AppStart.waitFor(step3::isFinishing);
        assertTrue(step3.isFinishing());
        // Finishing step 3 returns to the login screen with the new phone filled in.
        assertEquals(phone, text(login, R.id.login_accountEdit));
        // the password is neither kept in the preferences nor filled in
        assertEquals("", SPUtil.getString("psd"));
        assertEquals("", text(login, R.id.login_psdEdit));
        type(login, R.id.login_psdEdit, "pass1234");
        // The prefilled phone plus the typed password are enough to log in.
        assertEquals(JD2BMainActivity.class, clickToNext(login, R.id.login_loginBtn).getClass());
    }

    @Test
    public void agreementLinkOpensTheAgreement() throws Exception {
        Activity step1 = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals(JD2BAgreementActivity.class, clickToNext(step1, R.id.register1_tipTV).getClass());
    }

    @Test
    public void registeredPhoneWrongCodeAndSimplePasswordAreRefused() throws Exception {
        Activity step1 = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(step1, R.id.register1_phoneEdit, AppStart.SEEDED_PHONE);
        step1.findViewById(R.id.changepsd1_getvcodeBtn).performClick();
        // The seeded phone is refused as soon as a code is requested.
        AppStart.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        String phone = AccountSteps.newPhone();
        type(step1, R.id.register1_phoneEdit, phone);
        String code = getCode(step1, R.id.changepsd1_getvcodeBtn, phone);
        // Builds a code that cannot match: 111111 if the real one is 000000, otherwise 000000.
        type(step1, R.id.changepsd1_vcodeEdit, code.equals("000000") ? "111111" : "000000");
        step1.findViewById(R.id.register1_nextBtn).performClick();
        AppStart.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code keeps step 1 open, and no screen is started.
        assertTrue(shadowOf(step1).peekNextStartedActivity() == null);

        type(step1, R.id.changepsd1_vcodeEdit, code);
        Activity step3 = clickToNext(step1, R.id.register1_nextBtn);
        type(step3, R.id.register3_psdEdit, "12345678");
        step3.findViewById(R.id.register3_overBtn).performClick();
        // This toast is read without waiting for the server, so the too-simple check happens on
        // the screen itself.
        assertEquals("密码过于简单，请修改密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void register2StartedByItsStartMethodChecksTheCode() throws Exception {
        // A code for a new phone, sent the way the app sends it (here through the SMS login screen).
        String phone = AccountSteps.newPhone();
        Activity sms = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        type(sms, R.id.loginbyphone1_phoneEdit, phone);
        sms.findViewById(R.id.loginbyphone1_tip_checkImg).performClick();
        // The SMS login's step 2 carries the smsCodeId that was issued for this phone; it is
        // reused to start Register2Activity.
        String smsCodeId = clickToNext(sms, R.id.loginbyphone1_nextBtn).getIntent().getStringExtra("smsCodeId");

        Register2Activity.startActivity(sms, phone, smsCodeId);
        Activity step2 = AppStart.next(sms);
        AccountSteps.forgetStarted();
        // Step 2 shows the phone in spaced groups, so 13900001234 appears as +86 139 0000 1234.
        assertEquals("+86 " + phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7),
                text(step2, R.id.register2_phoneTv));
        String code = AppStart.server().lastSmsCode(phone);
        type(step2, R.id.register2_vcodeEdit, code);
        // Step 2 passes the phone, the typed code and the smsCodeId on to Register3Activity as
        // intent extras.
        Intent step3 = clickToNext(step2, R.id.register2_nextBtn).getIntent();
        assertEquals(Register3Activity.class.getName(), step3.getComponent().getClassName());
        assertEquals(phone, step3.getStringExtra("phone"));
        assertEquals(code, step3.getStringExtra("smsCode"));
        assertEquals(smsCodeId, step3.getStringExtra("smsCodeId"));
    }
}
