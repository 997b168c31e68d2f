/*
 * Logs in, opens the user tab and waits for the member name to load. The name and the enterprise
 * entry depend on CoreModel's state: "2" is treated as a personal member, and any other value as
 * an enterprise. The test then taps each entry and checks the class name of the screen it starts,
 * along with the orderState and fetchState extras where the tap sets them.
 */
package com.ralrizo.jd2b.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user tab: the member's name and an entry to every screen it links. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    /**
     * Returns the intent started by the tap, or null if nothing started, in which case the
     * caller's getComponent or getExtras call fails.
     */
    private static Intent click(Activity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void userTabShowsTheMemberAndOpensEveryLinkedScreen() throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        main.findViewById(R.id.rl_user).performClick();
        TextView name = main.findViewById(R.id.jd2b_mine_name);
        // The name is filled asynchronously, so the test waits until it is not empty before
        // branching on the member type.
        AppStart.waitFor(() -> name.getText().length() > 0);
        // a personal member reads so and is offered the enterprise intro; an enterprise (the seeded
        // account after the enterprise tests) shows its company name
        boolean personal = "2".equals(CoreModel.getInstance().getState());
        if (personal) assertEquals("个人会员", name.getText().toString());
        else assertTrue(!"个人会员".equals(name.getText().toString()));
        assertEquals(personal ? View.VISIBLE : View.GONE, main.findViewById(R.id.jd2b_to_enterprise).getVisibility());

        String user = "com.ralrizo.jd2b.ui.user.";
        // The all-orders entry passes orderState 3.
        Intent all = click(main, R.id.jd2b_mine_purchase);
        assertEquals(user + "JD2BMyPurchaseActivity", all.getComponent().getClassName());
        assertEquals(3, all.getExtras().getInt("orderState"));
        int[] tabs = {R.id.jd2b_waitpay, R.id.jd2b_waitreceive, R.id.jd2b_finish, R.id.jd2b_cancel};
        for (int state = 0; state < tabs.length; state++) {
            // Tab index maps to orderState: 0, 1 and 2 pass through unchanged, while the cancel
            // tab at index 3 sends 4, not 3.
            assertEquals(state == 3 ? 4 : state, click(main, tabs[state]).getExtras().getInt("orderState"));
        }
        assertEquals(user + "after.AfterSaleActivity", click(main, R.id.jd2b_apply).getComponent().getClassName());
        // The wait-finish entry sends fetchState 4 rather than an orderState.
        assertEquals(4, click(main, R.id.jd2b_wait_finish).getExtras().getInt("fetchState"));
        assertEquals(user + "AddressManagerActivity", click(main, R.id.jd2b_mine_address).getComponent().getClassName());
        assertEquals(user + "JD2BHelph5Activity", click(main, R.id.jd2b_mine_help).getComponent().getClassName());
        // Which enterprise screen opens follows the same personal check as the name.
        assertEquals(user + (personal ? "enterprise.JD2BEnterpriseNotActivity" : "enterprise.JD2BEnterpriseInfoActivity"),
                click(main, R.id.jd2b_mine_enterprise).getComponent().getClassName());
        assertEquals("com.ralrizo.set.SettingActivity", click(main, R.id.rl_setting).getComponent().getClassName());
    }
}
