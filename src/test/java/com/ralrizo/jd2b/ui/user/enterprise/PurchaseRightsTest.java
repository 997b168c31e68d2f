/*
 * Drives a newly registered, logged-in account through the purchase-rights dialog with
 * Robolectric. It covers three paths: the user tab's name label, add-to-cart on a goods detail
 * screen, and agreeing to personal membership. Each test starts from AccountSteps.freshStart and a
 * released CoreModel. newAccount then waits until CoreModel holds the state values of a new
 * account before any tab is touched. The choose helper relies on Robolectric's single
 * started-activity list, which it empties before tapping so that the screen it peeks is the one
 * the dialog's choice started.
 */
package com.ralrizo.jd2b.ui.user.enterprise;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.goods.JD2BGoodsDetailActivity;
import com.ralrizo.login.AccountSteps;
import com.ralrizo.start.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The purchase-rights dialog and becoming a personal member, as a newly registered account. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRightsTest {

    @Before
    public void freshAccount() throws Exception {
        // Clears stored data, starts the test server and drops already started screens, so nothing
        // an earlier test started can be peeked here.
        AccountSteps.freshStart();
        CoreModel.getInstance().release(); // a fresh process: no member state known yet
    }

    /** Registers and logs in a new account; returns the main screen once it knows the account is no member yet. */
    private static Activity newAccount() throws Exception {
        Activity main = AccountSteps.newUserLoggedIn(AccountSteps.newPhone(), "pass1234");
        // The user tab's label follows CoreModel, so the test waits for state "1" and apply state
        // "4", the values this new account is given, before any tab is read.
        AppStart.waitFor(() -> "1".equals(CoreModel.getInstance().getState()) && "4".equals(CoreModel.getInstance().getApplyState()));
        assertEquals("1", CoreModel.getInstance().getState());
        return main;
    }

    /**
     * Opens the user tab and waits until its name label shows the expected text; it returns that
     * label so the caller can tap it or check whether it is clickable.
     */
    private static TextView userTab(Activity main, String name) throws Exception {
        main.findViewById(R.id.rl_user).performClick();
        TextView view = main.findViewById(R.id.jd2b_mine_name);
        AppStart.waitFor(() -> name.equals(view.getText().toString()));
        assertEquals(name, view.getText().toString());
        return view;
    }

    /** Taps the dialog's choice; returns the class name of the screen it starts. */
    private static String choose(Activity from, int choice) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Robolectric keeps one started-activity list for the whole app, so it is emptied first;
        // otherwise the peek below could return a screen started before the tap.
        AccountSteps.forgetStarted();
        dialog.findViewById(choice).performClick();
        assertFalse(dialog.isShowing());
        // Peeks rather than pops, so the started screen stays in the list for a later
        // AppStart.next.
        return shadowOf(from).peekNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void userTabOffersTheDialogWhichOpensPersonalOrEnterpriseRegistration() throws Exception {
        Activity main = newAccount();
        TextView name = userTab(main, "点我申请采购权限");
        assertTrue(name.isClickable());
        assertEquals(View.GONE, main.findViewById(R.id.jd2b_mine_enterprise).getVisibility());
        name.performClick();
        assertEquals(JD2BPersonInfoActivity.class.getName(), choose(main, R.id.jd2b_title_personal));
        // The same label opens the dialog again after the first choice dismissed it.
        name.performClick();
        assertEquals(JD2BCreateEnterpriseActivity.class.getName(), choose(main, R.id.jd2b_title_corporation));
    }

    @Test
    public void agreeingMakesThePersonalMemberAndTheUserTabSaysSo() throws Exception {
        Activity main = newAccount();
        userTab(main, "点我申请采购权限").performClick();
        choose(main, R.id.jd2b_title_personal);
        Activity person = AppStart.next(main);
        AccountSteps.forgetStarted();
        person.findViewById(R.id.tv_agree).performClick();
        AppStart.waitFor(person::isFinishing);
        assertTrue(person.isFinishing());

        // back on the main screen: it and the user tab ask the server again
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(main);
        system.callActivityOnResume(main);
        TextView name = userTab(main, "个人会员");
        // After agreeing, the state is "2", the label no longer reacts to taps, and the row
        // leading to enterprise registration is shown.
        assertEquals("2", CoreModel.getInstance().getState());
        assertFalse(name.isClickable());
        assertEquals(View.VISIBLE, main.findViewById(R.id.jd2b_to_enterprise).getVisibility());
    }

    @Test
    public void addToCartOnTheGoodsDetailOffersTheDialogInstead() throws Exception {
        Activity main = newAccount();
        JD2BGoodsDetailActivity.startActivity(main, "2002", "502");
        Activity detail = AppStart.next(main);
        TextView cart = detail.findViewById(R.id.jd2bgoodsDetail_cartNumTv);
        // Waits for the goods name and for no HTTP call in flight, so the cart count read next is
        // not still changing because of a loading answer.
        AppStart.waitFor(() -> ((TextView) detail.findViewById(R.id.jd2bgoodsDetail_goodName)).length() > 0 && AccountSteps.quiet());
        String before = cart.getText().toString();
        detail.findViewById(R.id.jd2bgoodsDetail_addToCartTv).performClick();
        assertEquals(JD2BCreateEnterpriseActivity.class.getName(), choose(detail, R.id.jd2b_title_corporation));
        // An account without purchase rights only gets the dialog from this tap, and the cart
        // count stays as it was.
        assertEquals(before, cart.getText().toString());
    }
}
