/*
 * Drives the app's enterprise screens in Robolectric against the local server, logging in as the
 * seeded user and checking views, toasts and started screens at each step. Helpers open the user
 * tab once CoreModel reports the expected member and application states, follow clicks to the next
 * activity through AppStart.next, fill forms, and deliver the image picker's result by hand. The
 * server's account state carries over between tests, so most tests expect the state left by the
 * one before. They call advance whenever the server should decide an application, and a test run
 * alone may find the account in a different state.
 */
package com.ralrizo.jd2b.ui.user.enterprise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.start.AppStart;
import com.imnjh.imagepicker.PickerActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Enterprise registration, enterprise info, credit and affiliation, as the seeded personal member.
 * The server keeps the account's state between tests, so the tests run in name order: no
 * application yet, a refused one, an approved one, then credit and affiliation.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EnterpriseTest {

    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";

    /**
     * Logs in again and waits until CoreModel reports both the member state and the application
     * state, so the user tab reflects the server's current account before it is clicked.
     */
    private static Activity userTab(String memberState, String applyState) throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        AppStart.waitFor(() -> memberState.equals(CoreModel.getInstance().getState())
                && applyState.equals(CoreModel.getInstance().getApplyState()));
        main.findViewById(R.id.rl_user).performClick();
        AppStart.idle();
        return main;
    }

    /** Moves the server clock one approval step. */
    private static void advance() throws Exception {
        // The whole reply is read only so that the request completes before the test goes on; its
        // content is not used.
        try (InputStream in = new URL(AppStart.server().baseUrl() + "/stub/advance?seconds=60").openStream()) {
            in.readAllBytes();
        }
    }

    /**
     * Clicks, lets the main looper run, then returns whatever activity a started, as given by
     * AppStart.next.
     */
    private static Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppStart.idle();
        return AppStart.next(a);
    }

    /**
     * Sets the text directly, without focus or key events, so only listeners that watch text
     * changes see it.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Checks only this view's own visibility flag, not the visibility of its parents.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The user tab's enterprise entry of a personal member whose application is in the given state. */
    private static Activity enterpriseNot(String applyState) throws Exception {
        // Member state "2" with the given application state; the entry must lead to the
        // not-yet-an-enterprise screen.
        Activity not = click(userTab("2", applyState), R.id.jd2b_mine_enterprise);
        assertTrue(not instanceof JD2BEnterpriseNotActivity);
        return not;
    }

    /** The enterprise entry of the user tab of an enterprise member, once its info has arrived. */
    private static Activity enterpriseInfo(Activity main) throws Exception {
        // A non-empty company name is taken as the sign that the info request has been answered.
        Activity info = click(main, R.id.jd2b_mine_enterprise);
        assertTrue(info instanceof JD2BEnterpriseInfoActivity);
        AppStart.waitFor(() -> text(info, R.id.jd2b_companyName).length() > 0);
        return info;
    }

    /** Sends the credit form filled with the given quota; the info screen shows the answer. */
    private static void applyCredit(Activity form, Activity info, String quota) throws Exception {
        // The three fields plus the agreement tick make a valid form; the tick toggles, so it must
        // be off when this is called.
        type(form, R.id.jd2b_et_phone, "13800000000");
        type(form, R.id.jd2b_et_name, "张三");
        type(form, R.id.jd2b_et_quota, quota);
        form.findViewById(R.id.jd2b_read).performClick();
        form.findViewById(R.id.jd2b_btn_send).performClick();
        // Waits for both the form closing and the info screen switching to its submitted panel, so
        // the toast checked next is the one from the submit.
        AppStart.waitFor(() -> form.isFinishing() && shown(info, R.id.jd2b_applyCredit_state_2));
        assertEquals("授信申请已提交", ShadowToast.getTextOfLatestToast());
    }

    /** Fills the registration form, picks the area in its dialog and ticks the agreement. */
    private static void fill(Activity form, String taxpayer) throws Exception {
        type(form, R.id.jd2b_enterprise_name, "星河科技有限公司");
        type(form, R.id.jd2b_enterprise_taxpayer, taxpayer);
        type(form, R.id.jd2b_enterprise_registerAddress, "北京市朝阳区建国路1号");
        type(form, R.id.jd2b_enterprise_registerPhone, "010-12345678");
        type(form, R.id.jd2b_enterprise_phone, "010-87654321");
        type(form, R.id.jd2b_enterprise_bankName, "工商银行北京分行");
        type(form, R.id.jd2b_enterprise_bankAccount, "6222000011112222");
        type(form, R.id.jd2b_enterprise_applyName, "张三");
        type(form, R.id.jd2b_enterprise_applyPhone, "13800000000");
        form.findViewById(R.id.jd2b_enterprise_address_choose).performClick();
        // The area picker opens as a dialog whose lists fill asynchronously, so each level is
        // waited on before its first row is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Province, city, area and district in that order; clicking the first row of one level
        // loads the next level.
        for (int list : new int[]{R.id.itemAddress_provinceRecycler, R.id.itemAddress_cityRecycler,
                R.id.itemAddress_areaRecycler, R.id.itemAddress_districtRecycler}) {
            AppStart.waitFor(() -> dialog.findViewById(list) != null && ((RecyclerView) dialog.findViewById(list)).getChildCount() > 0);
            ((RecyclerView) dialog.findViewById(list)).getChildAt(0).performClick();
        }
        AppStart.idle();
        // Taking the first row at every level has to produce exactly this address text, so it
        // depends on the order of the server's address data.
        assertEquals("北京市北京朝阳区建外街道", text(form, R.id.jd2b_enterprise_address_choose));
        // Ticked last and toggled, so fill expects the agreement to start unticked.
        form.findViewById(R.id.jd2b_agree_icon).performClick();
    }

    /** Picks the licence picture (the picker's answer delivered as Android would) and sends the form. */
    private static void sendWithLicence(Activity form) throws Exception {
        // Each call in the condition removes one queued intent, draining the queue so that the
        // next intent read is the picker launch.
        while (shadowOf(form).getNextStartedActivity() != null) {
            // forget the screens started so far: the next one is the answer to this form
        }
        form.findViewById(R.id.jd2b_image_file).performClick();
        // The picker never runs; the test checks which activity was requested and answers for it.
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(PickerActivity.class.getName(), pick.getComponent().getClassName());
        // The decoded image is written into the app's files directory so that the form receives a
        // real file path.
        File png = new File(form.getFilesDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png.getAbsolutePath());
        // receiveResult delivers this selection list to the form's onActivityResult as if the
        // picker had returned it.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PickerActivity.EXTRA_RESULT_SELECTION, paths));
        form.findViewById(R.id.jd2b_btn_send).performClick();
        // Uses peek, not get, so the started screen stays queued for AppStart.next in the caller.
        AppStart.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
    }

    @Test
    public void a1_noApplicationYetOpensTheRegistrationForm() throws Exception {
        // Per the test name, application state "4" is the account before any application.
        Activity not = enterpriseNot("4");
        assertTrue(text(not, R.id.jd2b_title1).endsWith("咨询热线4000-123-456"));
        TextView notice = (TextView) not.findViewById(R.id.jd2b_title1);
        // The hotline must be the only clickable span, and clicking it must start an intent whose
        // data is the tel: URI of the number.
        ClickableSpan[] hotline = ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class);
        assertEquals(1, hotline.length);
        hotline[0].onClick(notice);
        assertEquals("tel:4000-123-456", shadowOf(not).getNextStartedActivity().getDataString());
        assertTrue(click(not, R.id.jd2b_person_send) instanceof JD2BCreateEnterpriseActivity);
    }

    @Test
    public void a2_registrationFormChecksAgreementAndFields() throws Exception {
        Activity form = click(enterpriseNot("4"), R.id.jd2b_person_send);
        // The first press fails on the agreement and the second, after ticking, fails on the empty
        // fields, so the agreement is checked first.
        form.findViewById(R.id.jd2b_btn_send).performClick();
        assertEquals("请同意 《联盟购服务协议》", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.jd2b_agree_icon).performClick();
        form.findViewById(R.id.jd2b_btn_send).performClick();
        assertEquals("请输入必填项目", ShadowToast.getTextOfLatestToast());
        assertTrue(click(form, R.id.jd2b_show_info) instanceof JD2BShowInfoActivity);
    }

    @Test
    public void a3_registerAnEnterpriseShowsTheSubmittedState() throws Exception {
        Activity form = click(enterpriseNot("4"), R.id.jd2b_person_send);
        // A five-character taxpayer id, which a4 expects the server to refuse with its length
        // rule.
        fill(form, "12345");
        form.findViewById(R.id.jd2b_btn_send).performClick();
        // Without a picture the form is rejected in the app, before any upload.
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        sendWithLicence(form);
        Activity state = AppStart.next(form);
        assertTrue(state instanceof JD2BEnterpriseStateActivity);
        assertTrue(form.isFinishing());
        assertTrue(shown(state, R.id.jd2b_state_pass));
        assertEquals(View.GONE, state.findViewById(R.id.jd2b_state_nopass).getVisibility());
        assertEquals("返回", text(state, R.id.jd2b_tv_state_send));
        // Clears one pending intent so the next check sees only what the button starts; it must
        // start nothing and only finish the screen.
        shadowOf(state).getNextStartedActivity();
        state.findViewById(R.id.jd2b_tv_state_send).performClick();
        assertNull(shadowOf(state).peekNextStartedActivity());
        assertTrue(state.isFinishing());
    }

    @Test
    public void a4_refusedApplicationShowsTheReasonAndResubmits() throws Exception {
        // One clock step makes the server decide the application sent in a3.
        advance();
        // Application state "3" is the refused application; the entry now opens the state screen
        // rather than the registration form.
        Activity state = click(enterpriseNot("3"), R.id.jd2b_person_send);
        assertTrue(state instanceof JD2BEnterpriseStateActivity);
        // The refusal reason arrives after the screen opens, so the wait comes before the
        // visibility checks.
        AppStart.waitFor(() -> text(state, R.id.jd2b_nopass_desc).length() > 0);
        assertTrue(shown(state, R.id.jd2b_state_nopass));
        assertEquals("纳税人识别号应为15到20位字母或数字", text(state, R.id.jd2b_nopass_desc));
        Activity form = click(state, R.id.jd2b_tv_state_send);
        assertTrue(form instanceof JD2BCreateEnterpriseActivity);
        // A taxpayer id of valid length this time, which a5 expects to see approved.
        fill(form, "91110105MA01ABCD2X");
        sendWithLicence(form);
        assertTrue(AppStart.next(form) instanceof JD2BEnterpriseStateActivity);
    }

    @Test
    public void a5_approvedEnterpriseShowsItsInfoAndPurchaseQuota() throws Exception {
        // Member state "3" with application state "2" is the approved enterprise member that a5,
        // a6, a7 and a9 log in as.
        advance();
        Activity info = enterpriseInfo(userTab("3", "2"));
        assertEquals("星河科技有限公司", text(info, R.id.jd2b_companyName));
        assertEquals("91110105MA01ABCD2X", text(info, R.id.jd2b_taxpayer));
        assertEquals("工商银行北京分行", text(info, R.id.jd2b_bankName));
        assertEquals("可用额度（元/每月)", text(info, R.id.jd2b_availableQuota_title));
        // No credit exists yet, so the quota is zero and the purchase, credit and affiliation
        // panels all show their first state.
        assertEquals("0.00", text(info, R.id.jd2b_availableQuota));
        assertTrue(shown(info, R.id.rl_purchaseState_1));
        assertEquals(View.GONE, info.findViewById(R.id.rl_purchaseState_2).getVisibility());
        assertTrue(shown(info, R.id.jd2b_applyCredit_state_1));
        assertTrue(shown(info, R.id.jd2b_affiliated_1));
        // The address points at the local test server, and only the prefix up to the port is
        // checked.
        assertTrue(text(info, R.id.jd2b_backUrl).startsWith("PC管理后台登录地址:http://127.0.0.1:"));
    }

    @Test
    public void a6_creditFormChecksAndCreditPanelsFollowTheCreditState() throws Exception {
        Activity main = userTab("3", "2");
        Activity info = enterpriseInfo(main);
        info.findViewById(R.id.jd2b_applyCredit).performClick();
        // Confirms the dialog that appears before the credit form opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.jd2b_dialog_right).performClick();
        AppStart.idle();
        Activity form = AppStart.next(info);
        assertTrue(form instanceof JD2BApplyCreditActivity);
        // Send is pressed four times; each press must show the next missing-field toast, after
        // which that field is supplied. The name field also gets the phone number, which only
        // needs to be non-empty here, and the final 0 leaves the quota empty.
        String[] checks = {"请同意", "请输入手机号", "请输入申请人", "请输入申请额度"};
        int[] fields = {R.id.jd2b_read, R.id.jd2b_et_phone, R.id.jd2b_et_name, 0};
        for (int i = 0; i < checks.length; i++) {
            form.findViewById(R.id.jd2b_btn_send).performClick();
            assertEquals(checks[i], ShadowToast.getTextOfLatestToast());
            if (fields[i] == R.id.jd2b_read) {
                form.findViewById(R.id.jd2b_read).performClick();
            } else if (fields[i] != 0) {
                type(form, fields[i], "13800000000");
            }
        }
        // Opens the credit terms screen from the form; the form itself stays open for the submit
        // below.
        assertTrue(click(form, R.id.jd2b_show_info) instanceof JD2BShowCreditActivity);
        form.findViewById(R.id.jd2b_read).performClick(); // untick: applyCredit ticks it again
        applyCredit(form, info, "300000");
        // After a submit, the back link offers to withdraw the application.
        assertEquals("撤回申请 >", text(info, R.id.jd2b_applyCredit_back));

        info.findViewById(R.id.jd2b_applyCredit_back).performClick();
        // Withdraws after confirming in the dialog, which puts the panel back in the not-applied
        // state.
        ShadowDialog.getLatestDialog().findViewById(R.id.jd2b_dialog_right).performClick();
        AppStart.waitFor(() -> shown(info, R.id.jd2b_applyCredit_state_1));
        assertEquals("已撤回授信申请", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, info.findViewById(R.id.jd2b_applyCredit_state_2).getVisibility());

        info.findViewById(R.id.jd2b_applyCredit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.jd2b_dialog_right).performClick();
        AppStart.idle();
        // applied again at once, above the limit: the withdrawn 300000 is never granted
        applyCredit(AppStart.next(info), info, "2000000");
        // The clock step decides the 2000000 application, which is above the server's 1000000.00
        // ceiling and so is refused.
        advance();
        // A fresh info screen is opened so that it loads the decided credit state.
        Activity refused = enterpriseInfo(main);
        assertTrue(shown(refused, R.id.jd2b_applyCredit_state_4));
        assertEquals("申请额度超过上限1000000.00元", text(refused, R.id.jd2b_applyCredit_state_4_desc));
        assertEquals("再次申请 >", text(refused, R.id.jd2b_applyCredit_back));
    }

    @Test
    public void a7_applyForCreditShowsTheGrantedCredit() throws Exception {
        Activity main = userTab("3", "2");
        Activity info = enterpriseInfo(main);
        // From the refused state the back link, now a reapply link, opens the credit form directly
        // without a dialog.
        Activity form = click(info, R.id.jd2b_applyCredit_back);
        assertTrue(form instanceof JD2BApplyCreditActivity);
        applyCredit(form, info, "50000");
        advance();
        Activity granted = enterpriseInfo(main);
        assertTrue(shown(granted, R.id.jd2b_applyCredit_state_3));
        // The full 50000 is granted and none of it has been used yet.
        assertEquals("50000.00", text(granted, R.id.jd2b_totalCredit));
        assertEquals("50000.00", text(granted, R.id.jd2b_availableCredit));
        assertEquals("0.00", text(granted, R.id.jd2b_alreadyCredit));
    }

    @Test
    public void a8_affiliationFormChecksItsFields() throws Exception {
        // Logs in without waiting for any state and opens the affiliation form directly through
        // its static starter.
        Activity main = AppStart.loginAsSeededUser();
        JD2BAffiliatedCompanyActivity.startActivity(main);
        Activity form = AppStart.next(main);
        String[] checks = {"请输入企业名称", "请输入密钥", "请输入手机号"};
        int[] fields = {R.id.jd2b_et_name, R.id.jd2b_et_key, R.id.jd2b_et_phone};
        // Each press must show the next missing field's toast, after which that field gets a
        // one-character value; no valid submit is ever sent.
        for (int i = 0; i < checks.length; i++) {
            form.findViewById(R.id.jd2b_btn_send).performClick();
            assertEquals(checks[i], ShadowToast.getTextOfLatestToast());
            type(form, fields[i], "x");
        }
    }

    @Test
    public void a9_joinAParentCompanyShowsItOnceApproved() throws Exception {
        Activity main = userTab("3", "2");
        Activity info = enterpriseInfo(main);
        Activity form = click(info, R.id.jd2b_affiliated);
        assertTrue(form instanceof JD2BAffiliatedCompanyActivity);
        type(form, R.id.jd2b_et_name, "星河集团");
        type(form, R.id.jd2b_et_key, "K-2024");
        type(form, R.id.jd2b_et_phone, "13900000000");
        form.findViewById(R.id.jd2b_btn_send).performClick();
        // Waits for the form to close and for the info screen to show the pending affiliation
        // panel.
        AppStart.waitFor(() -> form.isFinishing() && shown(info, R.id.jd2b_affiliated_2));
        assertEquals("关联申请已提交", ShadowToast.getTextOfLatestToast());
        // One clock step approves the affiliation; a fresh info screen then shows the linked
        // parent and hides the not-linked panel.
        advance();
        Activity linked = enterpriseInfo(main);
        assertTrue(shown(linked, R.id.jd2b_affiliated_3));
        assertEquals("星河集团", text(linked, R.id.jd2b_affiliated_name));
        assertEquals(View.GONE, linked.findViewById(R.id.jd2b_affiliated_1).getVisibility());
    }
}
