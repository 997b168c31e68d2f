/*
 * Drives the settings screen and the screens it opens through real views under Robolectric, using
 * AppStart.waitFor to run the main looper until the server's answers show in texts, toasts or
 * dialogs. The security-question test carries state across its phases. The answers set first are
 * the ones checked before they can be changed, and the changed answers are then the ones the
 * phone-change check accepts. The choose helper works the question-list dialogs, which must be
 * measured and laid out by hand before their rows exist.
 */
package com.ralrizo.set;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.common.util.SPUtil;
import com.ralrizo.jd2b.ui.user.JD2BAgreementActivity;
import com.ralrizo.login.AccountSteps;
import com.ralrizo.login.ChangePhoneActivity;
import com.ralrizo.login.LoginActivity;
import com.ralrizo.login.R;
import com.ralrizo.start.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

import static com.ralrizo.login.AccountSteps.clickToNext;
import static com.ralrizo.login.AccountSteps.text;
import static com.ralrizo.login.AccountSteps.toast;
import static com.ralrizo.login.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen (from the user tab) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() throws Exception {
        AccountSteps.freshStart();
    }

    @Test
    public void securityQuestionsSetChangedAndUsedToCheckIdentity() throws Exception {
        // The password here must match the one given to the second login below, which reads the
        // account back from SPUtil storage.
        Activity settings = AccountSteps.openSettings(AccountSteps.newUserLoggedIn(AccountSteps.newPhone(), "pass1234"));
        assertEquals(SettingActivity.class, settings.getClass());
        // waitFor gives up after ten seconds without failing, so only the assertions that follow
        // catch a timeout.
        AppStart.waitFor(AccountSteps::quiet);
        Activity questions = clickToNext(settings, R.id.rl_change_question);
        // This prompt in the first question slot marks the screen as being in choosing mode, not
        // answering stored questions.
        AppStart.waitFor(() -> "请选择问题".equals(text(questions, R.id.tv_text1)) && AccountSteps.quiet());
        // the third question left unchosen: the screen says so and sends nothing
        choose(questions, new int[]{0, 0}, "a", "b");
        type(questions, R.id.et_answer3, "c");
        questions.findViewById(R.id.btn_check_question).performClick();
        assertEquals("请选择问题", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountSteps.quiet());
        // All three slots are chosen again from row 0, so the stored set is the first row of each
        // list with answers a, b, c.
        choose(questions, new int[]{0, 0, 0}, "a", "b", "c");
        questions.findViewById(R.id.btn_check_question).performClick();
        // The confirm dialog only appears once the server has accepted the questions.
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_one_sure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_one_sure).performClick();
        // Confirming the dialog finishes the question screen.
        assertTrue(questions.isFinishing());

        // Set once: the settings row now only says so; changing starts by answering the stored ones.
        Activity again = AccountSteps.openSettings(AccountSteps.login(SPUtil.getString("account"), "pass1234"));
        AppStart.waitFor(AccountSteps::quiet);
        again.findViewById(R.id.rl_change_question).performClick();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The row no longer opens the screen, so it is started directly; AppStart.next then builds
        // whatever activity was started last.
        SettingQuestionActivity.startActivity(again);
        Activity change = AppStart.next(again);
        // In change mode the screen first shows the stored questions for answering.
        AppStart.waitFor(() -> "您母亲的姓名是？".equals(text(change, R.id.tv_text1)));
        type(change, R.id.et_answer1, "a");
        type(change, R.id.et_answer2, "b");
        // One wrong answer out of three is enough to fail the check.
        type(change, R.id.et_answer3, "x");
        change.findViewById(R.id.btn_check_question).performClick();
        assertEquals("安全问题答案错误", toast("安全问题答案错误"));
        type(change, R.id.et_answer3, "c");
        change.findViewById(R.id.btn_check_question).performClick();
        // Correct answers switch the same screen back to choosing mode.
        AppStart.waitFor(() -> "请选择问题".equals(text(change, R.id.tv_text1)) && AccountSteps.quiet());
        // Row 1 of each list with new answers, so the phone check below must see these and not a,
        // b, c.
        choose(change, new int[]{1, 1, 1}, "d", "e", "f");
        change.findViewById(R.id.btn_check_question).performClick();
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_one_sure) != null);

        // The phone-change check is opened from the same settings screen and uses the questions
        // just changed.
        Activity check = clickToNext(again, R.id.rl_change_phone);
        AppStart.waitFor(() -> "您出生的城市是？".equals(text(check, R.id.tv_text1)));
        check.findViewById(R.id.cb_identity_cannot).performClick();
        type(check, R.id.et_answer1, "d");
        type(check, R.id.et_answer2, "e");
        // The wrong third answer is expected to be refused with the toast below.
        type(check, R.id.et_answer3, "x");
        check.findViewById(R.id.btn_check_phone).performClick();
        assertEquals("验证未通过，请检查后重试", toast("验证未通过，请检查后重试"));
        type(check, R.id.et_answer3, "f");
        // With all three right answers, the check opens the phone-change screen.
        assertEquals(ChangePhoneActivity.class, clickToNext(check, R.id.btn_check_phone).getClass());
    }

    @Test
    public void aboutOpensCertificateAgreementAndPrivacy() throws Exception {
        Activity about = clickToNext(AccountSteps.openSettings(AppStart.loginAsSeededUser()), R.id.setting_agreementRL);
        assertEquals(AboutNewActivity.class, about.getClass());
        // Each row is clicked on the same about screen.
        assertEquals(CertificateActivity.class, clickToNext(about, R.id.about_new_certificateRL).getClass());
        assertEquals(JD2BAgreementActivity.class, clickToNext(about, R.id.about_new_agreementRL).getClass());
        Activity privacy = clickToNext(about, R.id.about_new_privacyRL);
        WebView web = privacy.findViewById(R.id.agreement_webView);
        // The privacy screen loads a local asset, not a server page.
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        // Also checks that the asset exists in the build and holds the privacy heading text.
        try (InputStream page = RuntimeEnvironment.getApplication().getAssets().open("privacy.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("隐私政策"));
        }
    }

    @Test
    public void logoutReturnsToLoginAndForgetsTheSession() throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        Activity settings = AccountSteps.openSettings(main);
        assertEquals(LoginActivity.class, clickToNext(settings, R.id.setting_logoutBtn).getClass());
        // Logout finishes both the settings screen and the main screen under it, so back cannot
        // return to them.
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        // Token and password are emptied, but the phone number stays stored.
        assertEquals("", SPUtil.getString("token"));
        assertEquals("", SPUtil.getString("psd"));
        assertEquals(AppStart.SEEDED_PHONE, SPUtil.getString("account"));
    }

    /** Picks the given row in each of the three question lists and types the answers. */
    private static void choose(Activity screen, int[] rows, String... answers) {
        // slots and fields are parallel, and rows.length decides how many slots are driven. A
        // length of 2 leaves the third unchosen, and answers needs at least rows.length entries.
        int[] slots = {R.id.rl_select1, R.id.rl_select2, R.id.rl_select3};
        int[] fields = {R.id.et_answer1, R.id.et_answer2, R.id.et_answer3};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(slots[i]).performClick();
            // Lets the list dialog show before it is fetched.
            AppStart.idle();
            Dialog list = ShadowDialog.getLatestDialog();
            RecyclerView rv = list.findViewById(R.id.rv_recycler);
            // The dialog is never laid out here, so the RecyclerView has no children until
            // measured; 480x800 gives room for the visible rows.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            // getChildAt counts visible children, so a row index must fit within the 800-pixel
            // height.
            rv.getChildAt(rows[i]).performClick();
            AppStart.idle();
            type(screen, fields[i], answers[i]);
        }
    }
}
