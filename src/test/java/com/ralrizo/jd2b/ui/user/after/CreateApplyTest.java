/*
 * Exercises the after-sale application screen reached from the after-sale list: its remedy and
 * return-method choices, the quantity chooser, picking pictures, the contact checks and the
 * pick-up address editor, and submitting a return whose record is then read back from the server.
 * A further test opens the purchase detail screen directly and watches its apply button turn grey
 * while an application runs and lose the grey once it is cancelled. openApply prepares a completed
 * order and waits for the server-filled fields. pick drives the picker screen and delivers its
 * result to the apply screen itself.
 */
package com.ralrizo.jd2b.ui.user.after;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.imnjh.imagepicker.PickerActivity;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.ui.user.JD2BPurchaseDetailActivity;
import com.ralrizo.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.ralrizo.jd2b.ui.user.after.Shop.fragment;
import static com.ralrizo.jd2b.ui.user.after.Shop.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateApplyTest {

    /** Completes an order of qty units of sku 1003 and opens the apply screen from the after-sale list's first row. */
    private static Activity openApply(int qty) throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        String order = Shop.completedOrders(Shop.address(), "1003", qty, 1).get(0);
        Activity screen = AfterSaleListTest.openFromUserCentre(main);
        ApplyFragment apply = fragment(screen, ApplyFragment.class);
        AfterSaleListTest.first(apply, R.id.jd2b_tv_number, Shop.order(order).getString("orderNumber"));
        RecyclerView lines = (RecyclerView) list(apply).getLayoutManager().findViewByPosition(0).findViewById(R.id.jd2b_rv_recycler);
        // Taps apply on the first goods line of the first order row, which is the order just
        // completed.
        lines.getLayoutManager().findViewByPosition(0).findViewById(R.id.jd2b_tv_apply).performClick();
        Activity create = AppStart.next(screen);
        assertEquals(CreateApplyActivity.class, create.getClass());
        // The contact name and both choice lists come from the server. The screen counts as ready
        // once the name is filled and the lists hold three remedies and two return methods.
        AppStart.waitFor(() -> "张三".equals(text(create, R.id.jd2b_et_person)) && items(create, R.id.jd2b_blv_repair) == 3
                && items(create, R.id.jd2b_blv_return) == 2);
        return create;
    }

    /**
     * Unlike the purchase detail test's helper of the same name, this reads the text whatever the
     * view's visibility. ApplyDetailTest imports it as well.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView choices(Activity a, int id) {
        // Each choice block holds its options in an inner list with the shared bottom-list id.
        return (RecyclerView) a.findViewById(id).findViewById(R.id.jd2b_rv_recycler_bottom);
    }

    private static int items(Activity a, int id) {
        return choices(a, id).getAdapter().getItemCount();
    }

    private static TextView choice(Activity a, int id, int index) {
        // findViewByPosition gives null for a position that is not laid out, so index must be
        // among the rows currently on screen.
        return (TextView) choices(a, id).getLayoutManager().findViewByPosition(index).findViewById(R.id.jd2b_tv_name);
    }

    /** Image files in the device's public Pictures folder. */
    private static void pictures(String... names) throws Exception {
        // Creates the public Pictures folder first, since writing the files into a missing folder
        // fails.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (String name : names) {
            // Each file is a 4 by 4 RGB image saved as PNG with java.awt, which is enough for the
            // picker to list it by name.
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
            javax.imageio.ImageIO.write(img, "png", new File(dir, name));
        }
    }

    /** The picker screen's views: title, done button, scrolling list of tick boxes. */
    private static LinearLayout pickerRoot(Activity picker) {
        // The picker's views are reached by position: the first child of the content view is the
        // root, holding the title, the done button and the scrolling list.
        return (LinearLayout) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps the add tile, ticks the named files on the picker screen and hands its answer back. */
    private static PickerActivity pick(Activity create, String... names) {
        RecyclerView grid = (RecyclerView) create.findViewById(R.id.jd2b_rv_recycler_create);
        // The last tile of the grid is the add tile, so clicking it starts the picker for a
        // result.
        grid.getLayoutManager().findViewByPosition(grid.getAdapter().getItemCount() - 1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(create).getNextStartedActivityForResult();
        // The picker is built from the very intent the apply screen started, so any limit the
        // screen put in it applies.
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, started.intent).setup().get();
        LinearLayout rows = (LinearLayout) ((ScrollView) pickerRoot(picker).getChildAt(2)).getChildAt(0);
        for (String name : names) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                // Tick boxes are matched by their text, the file name. A name the picker does not
                // list is passed over silently.
                if (rows.getChildAt(i) instanceof CheckBox && ((CheckBox) rows.getChildAt(i)).getText().toString().equals(name)) {
                    rows.getChildAt(i).performClick();
                }
            }
        }
        // Child 1 is the done button, and pressing it finishes the picker.
        pickerRoot(picker).getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        ShadowActivity shadow = shadowOf(picker);
        // Only an OK result is passed back to the apply screen; any other result leaves that
        // screen unchanged.
        if (shadow.getResultCode() == Activity.RESULT_OK) {
            shadowOf(create).receiveResult(started.intent, Activity.RESULT_OK, shadow.getResultIntent());
        }
        // Lets the apply screen handle the result and update its grid before the caller looks at
        // it.
        AppStart.idle();
        return picker;
    }

    /** The order detail's apply button on its first line is grey, as while an application runs. */
    private static boolean greyApply(RecyclerView lines) {
        // The button's background is read as a GradientDrawable. getColor can be null, as when the
        // shape is filled with a gradient, and that case counts as not grey.
        View button = lines.getChildAt(0).findViewById(R.id.jd2b_order_apply);
        return button.getBackground() instanceof GradientDrawable && ((GradientDrawable) button.getBackground()).getColor() != null
                && ((GradientDrawable) button.getBackground()).getColor().getDefaultColor() == 0xFFDDDDDD;
    }

    @Test
    public void orderDetailsApplyButtonIsGreyOnlyWhileAnApplicationRuns() throws Exception {
        AppStart.loginAsSeededUser();
        String order = Shop.completedOrders(Shop.address(), "1003", 1, 1).get(0);
        // The detail screen is built directly with the orderId extra, and its controller is kept
        // so the test can pause and resume it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JD2BPurchaseDetailActivity.class).putExtra("orderId", order);
        ActivityController<JD2BPurchaseDetailActivity> detail = Robolectric.buildActivity(JD2BPurchaseDetailActivity.class, intent).setup();
        RecyclerView lines = detail.get().findViewById(R.id.jd2b_orderdetail_rv);
        AppStart.waitFor(() -> lines.getChildCount() > 0);
        assertFalse(greyApply(lines));
        Shop.returnApply(order, 1);
        // The test pauses and resumes the screen, then waits for the grey button, relying on the
        // screen showing the order again after it resumes.
        detail.pause().resume();
        AppStart.waitFor(() -> lines.getChildCount() > 0 && greyApply(lines));
        assertTrue(greyApply(lines));
        // Cancels the newest after-sale record directly through the server, which frees the goods
        // line to be applied for again.
        Shop.call(Shop.AS + "cancel", Shop.o("afterSaleId", Shop.records(1).getJSONObject(0).getString("aftersaleId"), "mdmUserId", ""));
        detail.pause().resume();
        // The wait ends when the tip view is gone; only then is the button checked to have lost
        // its grey.
        AppStart.waitFor(() -> lines.getChildCount() > 0 && lines.getChildAt(0).findViewById(R.id.jd2b_order_tip).getVisibility() == View.GONE);
        assertEquals(View.GONE, lines.getChildAt(0).findViewById(R.id.jd2b_order_tip).getVisibility());
        assertFalse(greyApply(lines));
    }

    @Test
    public void applyForAReturnWithPicturesAndPickupAddress() throws Exception {
        pictures("a1.png", "a2.png");
        Activity create = openApply(2);
        // the remedies as the server gives them, exchange preselected; the return methods, pick-up first
        assertEquals("退货", choice(create, R.id.jd2b_blv_repair, 0).getText().toString());
        assertEquals("上门取件", choice(create, R.id.jd2b_blv_return, 0).getText().toString());
        assertEquals("快递员上门取件，请保持电话畅通", text(create, R.id.jd2b_tv_return));
        assertEquals(View.VISIBLE, create.findViewById(R.id.jd2b_ll_address_receiving).getVisibility());
        assertTrue(text(create, R.id.jd2b_tv_address_pickup).endsWith("望京街道1号楼101"));
        choice(create, R.id.jd2b_blv_repair, 0).performClick();   // return: nothing comes back, so no receiving address
        assertEquals(View.GONE, create.findViewById(R.id.jd2b_ll_address_receiving).getVisibility());
        assertEquals(View.VISIBLE, create.findViewById(R.id.jd2b_ll_address_pickup).getVisibility());
        // One tap on minus lowers the quantity from the two ordered to one, which the saved
        // record's number confirms further down.
        create.findViewById(R.id.jd2b_tv_count_apply).findViewById(com.prinero.lifelib.lib.R.id.view_sub).performClick();
        ((TextView) create.findViewById(R.id.jd2b_et_desc)).setText("外包装破损");
        pick(create, "a1.png", "a2.png");
        // Two pictures plus the add tile make three grid items.
        assertEquals(3, ((RecyclerView) create.findViewById(R.id.jd2b_rv_recycler_create)).getAdapter().getItemCount());
        create.findViewById(R.id.jd2b_btn_send).performClick();
        AppStart.waitFor(create::isFinishing);
        assertTrue(create.isFinishing());
        // The newest record is read back, and its afterSaleType is checked as 1 for the return
        // chosen above.
        JSONObject record = Shop.records(3).getJSONObject(0);
        assertEquals("1", record.getString("afterSaleType"));
        assertEquals("1", record.getString("number"));
        // The record's process detail holds the typed description and both uploaded pictures.
        JSONObject detail = (JSONObject) Shop.call(Shop.AS + "getServiceDetailProcess", Shop.o("afterSaleId", record.getString("aftersaleId")));
        assertEquals("外包装破损", detail.getString("questionDesc"));
        assertEquals(2, detail.getJSONArray("questionPic").size());
    }

    @Test
    public void quantityPicturesContactAndAddressAreChecked() throws Exception {
        pictures("b1.png", "b2.png", "b3.png", "b4.png");
        Activity create = openApply(2);
        // the chooser stays within 1..ordered quantity
        View chooser = create.findViewById(R.id.jd2b_tv_count_apply);
        // Plus at the ordered quantity of two leaves it at two, and two minus taps starting from
        // two stop at one.
        chooser.findViewById(com.prinero.lifelib.lib.R.id.view_add).performClick();
        assertEquals("2", ((TextView) chooser.findViewById(com.prinero.lifelib.lib.R.id.view_edit)).getText().toString());
        chooser.findViewById(com.prinero.lifelib.lib.R.id.view_sub).performClick();
        chooser.findViewById(com.prinero.lifelib.lib.R.id.view_sub).performClick();
        assertEquals("1", ((TextView) chooser.findViewById(com.prinero.lifelib.lib.R.id.view_edit)).getText().toString());
        // at most 3 pictures: one picked leaves 2 for the next pick, then the add tile is gone
        pick(create, "b1.png");
        // Asked to tick three files with two places left, the picker keeps two, shows 2/2 on its
        // done button and toasts its limit.
        PickerActivity picker = pick(create, "b2.png", "b3.png", "b4.png");
        assertEquals("完成(2/2)", ((TextView) pickerRoot(picker).getChildAt(1)).getText().toString());
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = (RecyclerView) create.findViewById(R.id.jd2b_rv_recycler_create);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Three pictures fill the grid: the third position now holds a picture with its delete
        // icon instead of the add tile.
        assertEquals(View.VISIBLE, grid.getLayoutManager().findViewByPosition(2).findViewById(R.id.item_imageDel).getVisibility());
        // the screen's own messages on a missing phone or contact
        ((TextView) create.findViewById(R.id.jd2b_et_phone)).setText("");
        // With the phone emptied, sending stops at the screen's phone hint toast.
        create.findViewById(R.id.jd2b_btn_send).performClick();
        assertEquals(create.getString(R.string.jd2b_addressEdit_phone_hint), ShadowToast.getTextOfLatestToast());
        ((TextView) create.findViewById(R.id.jd2b_et_phone)).setText("13900000000");
        ((TextView) create.findViewById(R.id.jd2b_et_person)).setText("  ");
        create.findViewById(R.id.jd2b_btn_send).performClick();
        // A name of only spaces is treated as missing and stops the send with the name hint.
        assertEquals(create.getString(R.string.jd2b_addressEdit_name_hint), ShadowToast.getTextOfLatestToast());
        // another pick-up address: detail and area are asked for, then the picked area and detail come back
        create.findViewById(R.id.jd2b_ll_address_pickup).performClick();
        Activity address = AppStart.next(create);
        assertEquals(AfterSaleAddress.class, address.getClass());
        // Confirming with no detail asks for the detail. With a detail but no area chosen, the
        // next confirm asks for the area.
        address.findViewById(R.id.jd2b_btn_sure).performClick();
        assertEquals(address.getString(R.string.jd2b_addressEdit_detailHint), ShadowToast.getTextOfLatestToast());
        ((TextView) address.findViewById(R.id.jd2b_et_address)).setText("2号楼");
        address.findViewById(R.id.jd2b_btn_sure).performClick();
        assertEquals(address.getString(R.string.jd2b_text_select_address), ShadowToast.getTextOfLatestToast());
        address.findViewById(R.id.jd2b_rl_address).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        int[] lists = {R.id.itemAddress_provinceRecycler, R.id.itemAddress_cityRecycler, R.id.itemAddress_areaRecycler, R.id.itemAddress_districtRecycler};
        String[] names = {"北京市", "北京", "朝阳区", "建外街道"};
        // The area dialog has four levels, from province down to street, and each list fills only
        // after the previous choice. Each try therefore idles the main looper for 20 ms before
        // looking for the row.
        for (int level = 0; level < 4; level++) {
            int list = lists[level];
            String name = names[level];
            AppStart.waitFor(() -> {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
                return row((RecyclerView) dialog.findViewById(list), name) != null;
            });
            row((RecyclerView) dialog.findViewById(list), name).performClick();
        }
        address.findViewById(R.id.jd2b_btn_sure).performClick();
        // The address screen finishes once both area and detail are set, and the apply screen then
        // shows the street followed by the detail.
        assertTrue(address.isFinishing());
        AppStart.idle();
        assertTrue(text(create, R.id.jd2b_tv_address_pickup).endsWith("建外街道2号楼"));
    }

    /**
     * Looks only at rows already laid out, without scrolling, and gives null while the list is
     * missing, so the wait above can keep polling.
     */
    private static View row(RecyclerView areas, String name) {
        if (areas == null) return null;
        for (int i = 0; i < areas.getChildCount(); i++) {
            TextView t = (TextView) areas.getChildAt(i).findViewById(R.id.item_goodDetail_address_select_name);
            if (t != null && name.equals(t.getText().toString())) return areas.getChildAt(i);
        }
        return null;
    }
}
