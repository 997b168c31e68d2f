/*
 * Tests account recovery and account changes. Most tests use an account registered for the test
 * through AccountSteps, and the seeded account is used where an existing one is needed. Screens
 * are chained with clickToNext, and SMS codes are taken from the test server. Three flows end by
 * logging in with the new password or phone to show the server kept the change. The settings flows
 * start from AccountSteps.openSettings on the main screen that a fresh login returns.
 */
package com.ralrizo.login;

import android.app.Activity;

import com.common.util.SPUtil;
import com.ralrizo.jd2b.ui.JD2BMainActivity;
import com.ralrizo.start.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ralrizo.login.AccountSteps.clickToNext;
import static com.ralrizo.login.AccountSteps.getCode;
import static com.ralrizo.login.AccountSteps.toast;
import static com.ralrizo.login.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Forgotten password, password change, identity check and bound phone change, on new accounts. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private static final String PASSWORD = "pass1234";

    @Before
    public void setUp() throws Exception {
        AccountSteps.freshStart();
    }

    @Test
    public void forgetPasswordInThreeStepsThenLoginWithTheNewOne() throws Exception {
        String phone = AccountSteps.newPhone();
        AccountSteps.register(phone, PASSWORD);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity step1 = clickToNext(login, R.id.login_fogotPsdTV);
        type(step1, R.id.forgetpsd1_phoneEdit, phone);
        // Step 1's next button already has the code sent, so step 2 reads it from the server
        // without a get-code tap.
        Activity step2 = clickToNext(step1, R.id.forgetpsd1_nextBtn);
        type(step2, R.id.forgetpsd2_vcodeEdit, AppStart.server().lastSmsCode(phone));
        Activity step3 = clickToNext(step2, R.id.forgetpsd2_nextBtn);
        type(step3, R.id.changepsd3_psdEdit, "renew5678");
        step3.findViewById(R.id.changepsd3_overBtn).performClick();
        AppStart.waitFor(step3::isFinishing);
        assertTrue(step3.isFinishing());
        // The new password is not kept in the preferences.
        assertEquals("", SPUtil.getString("psd"));
        assertEquals(JD2BMainActivity.class, AccountSteps.login(phone, "renew5678").getClass());
    }

    @Test
    public void forgetPasswordRefusesAnUnregisteredPhone() throws Exception {
        Activity step1 = Robolectric.buildActivity(ForgetPsdActivity.class).setup().get();
        type(step1, R.id.forgetpsd1_phoneEdit, AccountSteps.newPhone());
        step1.findViewById(R.id.forgetpsd1_nextBtn).performClick();
        // toast waits for the text, and asserting its return value checks that the latest toast
        // really shows it.
        assertEquals("该手机号未注册", toast("该手机号未注册"));
    }

    @Test
    public void changePasswordFromSettingsInTwoSteps() throws Exception {
        String phone = AccountSteps.newPhone();
        Activity settings = AccountSteps.openSettings(AccountSteps.newUserLoggedIn(phone, PASSWORD));
        Activity step1 = clickToNext(settings, R.id.setting_changepsdRL);
        // The bound phone is shown masked, so 13900001234 appears as 139****1234.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), AccountSteps.text(step1, R.id.changepsd1_phone));
        type(step1, R.id.changepsd1_vcodeEdit, getCode(step1, R.id.changepsd1_getvcodeBtn, phone));
        Activity step2 = clickToNext(step1, R.id.changepsd1_nextBtn);
        assertEquals(ChangePsd2Activity.class, step2.getClass());
        type(step2, R.id.changepsd2_psdEdit, "other9876");
        step2.findViewById(R.id.changepsd2_overBtn).performClick();
        assertEquals("设置成功", toast("设置成功"));
        // A successful change closes the second step.
        assertTrue(step2.isFinishing());
        assertEquals("", SPUtil.getString("psd"));
        assertEquals(JD2BMainActivity.class, AccountSteps.login(phone, "other9876").getClass());
    }

    @Test
    public void checkIdentityByBoundPhoneThenChangePhone() throws Exception {
        String phone = AccountSteps.newPhone();
        Activity settings = AccountSteps.openSettings(AccountSteps.newUserLoggedIn(phone, PASSWORD));
        Activity check = clickToNext(settings, R.id.rl_change_phone);
        type(check, R.id.ed_phone, phone);
        type(check, R.id.et_check_smscode, getCode(check, R.id.btn_get_smscode, phone));
        Activity change = clickToNext(check, R.id.btn_check_phone);
        assertEquals(ChangePhoneActivity.class, change.getClass());

        // The seeded account already uses this number, so asking for a code to it is refused.
        type(change, R.id.changephone_phoneEdit, AppStart.SEEDED_PHONE);
        change.findViewById(R.id.changephone_getcodeBtn).performClick();
        assertEquals("该手机号已被使用", toast("该手机号已被使用"));

        String newPhone = AccountSteps.newPhone();
        type(change, R.id.changephone_phoneEdit, newPhone);
        type(change, R.id.changephone_codeEdit, getCode(change, R.id.changephone_getcodeBtn, newPhone));
        change.findViewById(R.id.changephone_sureBtn).performClick();
        assertEquals("设置成功", toast("设置成功"));
        assertTrue(change.isFinishing());
        // change password now sends its code to the new number
        Activity psd = clickToNext(settings, R.id.setting_changepsdRL);
        // The masked number is now the new one, so the server changed the account's bound phone.
        assertEquals(newPhone.substring(0, 3) + "****" + newPhone.substring(7), AccountSteps.text(psd, R.id.changepsd1_phone));
        type(psd, R.id.changepsd1_vcodeEdit, getCode(psd, R.id.changepsd1_getvcodeBtn, newPhone));
        assertEquals(ChangePsd2Activity.class, clickToNext(psd, R.id.changepsd1_nextBtn).getClass());
        // The password is unchanged; only the phone used to log in has changed.
        assertEquals(JD2BMainActivity.class, AccountSteps.login(newPhone, PASSWORD).getClass());
    }

    @Test
    public void checkIdentityRefusesAnotherPhone() throws Exception {
        Activity check = AccountSteps.openSettings(AppStart.loginAsSeededUser());
        // Reuses the variable: first the settings screen, then the identity check screen.
        check = clickToNext(check, R.id.rl_change_phone);
        type(check, R.id.ed_phone, AccountSteps.newPhone());
        // Any code will do here, because the typed phone is not the bound one and that is what the
        // toast reports.
        type(check, R.id.et_check_smscode, "123456");
        check.findViewById(R.id.btn_check_phone).performClick();
        assertEquals("该手机号不是账号绑定的手机号", toast("该手机号不是账号绑定的手机号"));
    }
}
