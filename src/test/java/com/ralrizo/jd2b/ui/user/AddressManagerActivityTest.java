/*
 * Robolectric tests for the delivery address manager, its edit screen and its pick mode, each run
 * as the seeded user and closed afterwards by Screens.closeAll. Helpers open the manager, open a
 * new-address form with a name and phone, pick an area by tapping dialog rows found by their text,
 * and save by waiting for the edit screen to finish. The main test builds two addresses under a
 * per-run tag, moves the default mark between them, edits one and deletes both. The other tests
 * check the order of the form's messages, that the contact picker needs its permission, and that
 * pick mode returns the tapped address.
 */
package com.ralrizo.jd2b.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.DeliveryAddressObject;
import com.ralrizo.jd2b.ui.view.JD2BLoadFrameLayout;
import com.ralrizo.start.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery addresses: list, add with the region picker, edit, set default, delete, pick for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressManagerActivityTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * Each call logs in again and starts a fresh manager on top of the main activity.
     */
    private static Activity manager() throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        AddressManagerActivity.startActivity(main);
        return Screens.next(main);
    }

    /** Opens the edit screen from the list's "new" entry and fills name and phone. */
    private static Activity newAddress(Activity manager, String name, String phone) throws Exception {
        manager.findViewById(R.id.addressManager_createTv).performClick();
        // The edit screen is the manager's next started activity, so the create tap must come
        // first.
        Activity edit = Screens.next(manager);
        ((TextView) edit.findViewById(R.id.addressEdit_nameTV)).setText(name);
        ((TextView) edit.findViewById(R.id.addressEdit_phoneTV)).setText(phone);
        return edit;
    }

    /** Picks province, city, district and town in the area dialog, each as the server lists them. */
    private static void pickArea(Activity edit, String... names) throws Exception {
        edit.findViewById(R.id.addressEdit_areaRL).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String name : names) {
            // Each name is awaited because the rows of the next level appear only after the
            // previous tap.
            AppStart.waitFor(() -> Screens.text(dialog.getWindow().getDecorView(), name) != null);
            View row = Screens.text(dialog.getWindow().getDecorView(), name);
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            row.performClick();
            AppStart.idle();
        }
    }

    /**
     * Saving counts as done when the edit screen finishes, so this helper suits only input that
     * passes every check.
     */
    private static void save(Activity edit) throws Exception {
        edit.findViewById(R.id.addressEdit_sureTv).performClick();
        AppStart.waitFor(edit::isFinishing);
    }

    private static boolean isDefault(View row) {
        // A row counts as the default only when its default label has the #51B3F1 text color; no
        // other state is read.
        return ((TextView) row.findViewById(R.id.item_address_manager_defaultTv)).getCurrentTextColor() == Color.parseColor("#51B3F1");
    }

    @Test
    public void addEditSetDefaultAndDeleteAnAddress() throws Exception {
        Activity manager = manager();
        RecyclerView list = manager.findViewById(R.id.addressManager_recyclerView);
        // The tag, from 0 to 99999, makes this run's names and street numbers differ from rows
        // already on the list, since every later lookup goes by text.
        String tag = String.valueOf(System.nanoTime() % 100000);

        Activity edit = newAddress(manager, "张三" + tag, "13911112222");
        pickArea(edit, "北京市", "北京", "朝阳区", "望京街道");
        // The four picked names are joined without separators into the area text.
        assertEquals("北京市北京朝阳区望京街道", ((TextView) edit.findViewById(R.id.addressEdit_areaTV)).getText().toString());
        ((TextView) edit.findViewById(R.id.addressEdit_detailEdit)).setText("阜通东大街" + tag + "号");
        ((CheckBox) edit.findViewById(R.id.editAddress_setDefaultCheckBox)).setChecked(true);
        save(edit);
        assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast());
        // A list row shows area and detail run together, so the tagged street number finds the new
        // address.
        View first = Screens.waitRow(list, "北京市北京朝阳区望京街道阜通东大街" + tag + "号");
        assertTrue(isDefault(first));

        // a second default address takes the default from the first: one default at most
        edit = newAddress(manager, "李四" + tag, "13911113333");
        pickArea(edit, "上海市", "上海", "徐汇区", "天平路街道");
        ((TextView) edit.findViewById(R.id.addressEdit_detailEdit)).setText("衡山路" + tag + "号");
        ((CheckBox) edit.findViewById(R.id.editAddress_setDefaultCheckBox)).setChecked(true);
        save(edit);
        View second = Screens.waitRow(list, "李四" + tag);
        // The first address loses its mark only after the second is saved, so the test waits for
        // that before counting.
        AppStart.waitFor(() -> !isDefault(Screens.row(list, "张三" + tag)));
        assertTrue(isDefault(second));
        int defaults = 0;
        // Only attached children are counted, so the one-default rule is checked over the rows
        // currently on screen.
        for (int i = 0; i < list.getChildCount(); i++) defaults += isDefault(list.getChildAt(i)) ? 1 : 0;
        assertEquals(1, defaults);

        // the default entry of a row makes it the default again
        Screens.row(list, "张三" + tag).findViewById(R.id.item_address_manager_defaultTv).performClick();
        // Both rows must flip: the tapped one gains the mark and the other loses it.
        AppStart.waitFor(() -> isDefault(Screens.row(list, "张三" + tag)) && !isDefault(Screens.row(list, "李四" + tag)));
        assertTrue(isDefault(Screens.row(list, "张三" + tag)));

        // edit keeps the area and changes the name and detail
        Screens.row(list, "李四" + tag).findViewById(R.id.item_address_manager_edit).performClick();
        // The edit button opens the edit screen filled with the saved values, as the detail check
        // shows.
        edit = Screens.next(manager);
        assertEquals("衡山路" + tag + "号", ((TextView) edit.findViewById(R.id.addressEdit_detailEdit)).getText().toString());
        ((TextView) edit.findViewById(R.id.addressEdit_nameTV)).setText("王五" + tag);
        ((TextView) edit.findViewById(R.id.addressEdit_detailEdit)).setText("漕溪路" + tag + "号");
        save(edit);
        assertEquals("地址修改成功", ShadowToast.getTextOfLatestToast());
        // The area stays as picked while the detail changes, so the row now reads the old area
        // followed by the new street.
        Screens.waitRow(list, "上海市上海徐汇区天平路街道漕溪路" + tag + "号");
        assertTrue(Screens.row(list, "王五" + tag) != null);

        // delete asks first, then the row is gone (both go: the default one too); with none left the
        // list's empty view takes its place
        JD2BLoadFrameLayout frame = manager.findViewById(R.id.addressManager_loadFrameLayout);
        // The empty view's parent is the part that becomes shown when no rows are left.
        View empty = (View) frame.getEmptyNr().getParent();
        for (String name : new String[]{"王五" + tag, "张三" + tag}) {
            Screens.row(list, name).findViewById(R.id.item_address_manager_delete).performClick();
            // The right-hand button of the confirm dialog carries out the delete.
            ShadowDialog.getLatestDialog().findViewById(R.id.jd2b_dialog_right).performClick();
            // A deleted row either leaves the list or, after the last delete, may stay attached
            // but covered by the empty view; the assertion accepts both.
            AppStart.waitFor(() -> Screens.row(list, name) == null || empty.isShown());
            View gone = Screens.row(list, name);
            assertTrue(gone == null || Screens.covered(gone, empty));
        }
    }

    @Test
    public void addressFormChecksNameThenPhoneThenAreaThenDetailThenPhoneNumber() throws Exception {
        Activity manager = manager();
        // Empty name and phone stop the first save at the name message; each later save fills one
        // more field and meets the next check.
        Activity edit = newAddress(manager, "", "");
        edit.findViewById(R.id.addressEdit_sureTv).performClick();
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.addressEdit_nameTV)).setText("赵六");
        edit.findViewById(R.id.addressEdit_sureTv).performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.addressEdit_phoneTV)).setText("12345");
        edit.findViewById(R.id.addressEdit_sureTv).performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        pickArea(edit, "天津市", "天津", "和平区", "劝业场街道");
        edit.findViewById(R.id.addressEdit_sureTv).performClick();
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.addressEdit_detailEdit)).setText("南京路1号");
        edit.findViewById(R.id.addressEdit_sureTv).performClick();
        // This last message is awaited rather than read at once, its wording differs from the
        // first phone message, and the screen stays open.
        AppStart.waitFor(() -> "请填写正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void contactPickerOpensOnlyWithTheContactsPermission() throws Exception {
        Activity edit = newAddress(manager(), "", "");
        // Opening the edit screen asks for a permission, and the answer fed back here is a denial.
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        while (shadowOf(edit).getNextStartedActivity() != null) ;
        edit.findViewById(R.id.addressEdit_selectContactRL).performClick();
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void pickModeReturnsTheTappedAddressToTheOrder() throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        Screens.order("1003", 1); // makes sure the user has an address
        // Started with the extra argument, the manager acts as a picker: a row tap ends it with a
        // result instead of opening an editor.
        AddressManagerActivity.startActivity(main, 7);
        Activity pick = Screens.next(main);
        RecyclerView list = pick.findViewById(R.id.addressManager_recyclerView);
        AppStart.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        assertTrue(pick.isFinishing());
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The result carries the chosen address as a serializable extra named address, and its
        // delivery name must match the tapped row.
        DeliveryAddressObject chosen = (DeliveryAddressObject) result.getSerializableExtra("address");
        assertEquals(((TextView) list.getChildAt(0).findViewById(R.id.item_address_manager_name)).getText().toString(),
                chosen.getDeliveryName());
    }
}
