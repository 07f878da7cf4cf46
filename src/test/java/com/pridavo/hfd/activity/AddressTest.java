/*
 * Robolectric tests that drive the address screens end to end: listing from the Mine tab, adding,
 * validating, editing, deleting, and picking an address for an order. Every test logs in first and
 * then works the real activities against a server whose JSON state the tests read and edit
 * directly. Helpers open a screen, follow the intent it started, hand its result back, and pick
 * regions level by level in the selection dialog. Activities are never launched by Robolectric on
 * their own, so each started intent is read back and built by hand. The main looper is idled after
 * clicks so that posted work has run before the next check.
 */
package com.pridavo.hfd.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridavo.hfd.HostTest;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.mine.AddAddressActivity;
import com.pridavo.hfd.activity.mine.ManageAddressActivity;
import com.pridavo.hfd.activity.mine.ModifyAddressActivity;
import com.pridavo.hfd.activity.product.OrderEditorActivity;
import com.pridavo.hfd.event.OrderEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses login, server, await and texts inherited from HostTest, and every test begins with login so
 * the screens' requests are made for that account.
 */
public class AddressTest extends HostTest {

    /** Mine → 收货地址, as the app opens it. */
    private ManageAddressActivity openFromMine() throws Exception {
        // setup and visible lay out and attach the views, so clicks and findViewById behave as on
        // a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_4).performClick();
        // Lets the tab switch's posted work run before the address row on that tab is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.adress_layout).performClick();
        // The click only records the intent, so the list screen is built from it and the check
        // confirms which screen was asked for.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ManageAddressActivity.class.getName(), started.getComponent().getClassName());
        return openManage(started);
    }

    private ManageAddressActivity openManage(Intent intent) throws Exception {
        ManageAddressActivity manage = Robolectric.buildActivity(ManageAddressActivity.class, intent).setup().visible().get();
        ListView list = (ListView) manage.findViewById(R.id.address_list);
        // The adapter is set only after the address load completes, so waiting for it means
        // callers see the loaded rows.
        await(() -> list.getAdapter() != null);
        return manage;
    }

    /** Starts the screen that the activity just started for a result. */
    private static <A extends BaseActivity> A follow(BaseActivity from, Class<A> type) {
        // Pops the next recorded start-for-result, so each call consumes one start in the order
        // they happened.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().visible().get();
    }

    /** Hands the finished screen's result back to the list, which reloads on code 2. */
    private static void returnTo(ManageAddressActivity manage, BaseActivity child) throws Exception {
        // The child must have ended itself with result code 2 before the list can be told to
        // reload.
        assertTrue(child.isFinishing());
        assertEquals(2, shadowOf(child).getResultCode());
        // Robolectric matches the request intent against the one recorded at start to find the
        // request code, and the child's own intent is exactly that one. The result data is null.
        shadowOf(manage).receiveResult(child.getIntent(), 2, null);
        // Runs the reload that onActivityResult triggers, so later checks see the refreshed list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(BaseActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the region field and picks the named regions level by level in SelectAddressDialog. */
    private static void pickRegion(BaseActivity activity, String... names) throws Exception {
        // Tapping the region field opens the selection dialog, and getLatestDialog returns that
        // dialog.
        activity.findViewById(R.id.user_city_txt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One list per level in dialog order. Passing three names stops after the district, for
        // regions whose districts have no streets.
        int[] lists = {R.id.province_list, R.id.city_list, R.id.district_list, R.id.street_list};
        for (int level = 0; level < names.length; level++) {
            pick((ListView) dialog.findViewById(lists[level]), names[level]);
        }
        // The dialog dismisses itself once the last needed level is picked, so passing too few
        // names fails here.
        assertFalse(dialog.isShowing());
    }

    /** Taps the named row of one level of SelectAddressDialog, once the level has rows. */
    private static void pick(ListView list, String name) throws Exception {
        // Each level fills only after its load, so the wait avoids reading an empty or missing
        // adapter.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int position = -1;
        // There is no break, so the last row whose text equals the name wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built with no convertView and read as a TextView, which requires the
            // rows to be plain TextViews.
            if (((TextView) list.getAdapter().getView(i, null, list)).getText().toString().equals(name)) {
                position = i;
            }
        }
        // The name is the assertion message, so a missing region shows which level failed.
        assertTrue(name, position >= 0);
        shadowOf(list).performItemClick(position);
        // Runs the next level's load that the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps the server's array order, and tests rely on this when they use get(0) for the seeded
     * address and get(1) for one added later.
     */
    private JsonArray addressesOf(String userId) {
        JsonArray result = new JsonArray();
        for (JsonElement e : server.state().getAsJsonArray("addresses")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                result.add(e);
            }
        }
        return result;
    }

    @Test
    public void mineShowsTheUsersAddressesOrTheNoAddressText() throws Exception {
        login("13800000001", "123456");
        ManageAddressActivity manage = openFromMine();
        assertEquals("张三\n13800000001\n北京北京市东城区东华门街道解放路 18 号 2 单元 301\n",
                texts(manage.findViewById(R.id.address_list)));
        // With rows present, the empty-list text stays hidden.
        assertEquals(View.GONE, manage.findViewById(R.id.no_address_txt).getVisibility());

        // The second account has no addresses, so the list is empty and the empty-list text shows.
        login("13800000002", "654321");
        manage = openFromMine();
        assertEquals(0, ((ListView) manage.findViewById(R.id.address_list)).getCount());
        assertTrue(texts(manage.getWindow().getDecorView()).contains("暂无收货地址"));
    }

    @Test
    public void aNewAddressIsSavedAndListed() throws Exception {
        login("13800000001", "123456");
        // An intent without the from extra opens the list in managing mode, where tapping a row
        // edits it instead of returning it to an order.
        ManageAddressActivity manage = openManage(new Intent());
        manage.findViewById(R.id.add_address_btn).performClick();
        AddAddressActivity add = follow(manage, AddAddressActivity.class);
        type(add, R.id.user_name_edt, "王五");
        type(add, R.id.user_phone_num_edt, "13900000003");
        type(add, R.id.user_address_edt, "中山路 8 号");
        type(add, R.id.user_email_edt, "wangwu@example.com");
        pickRegion(add, "江苏", "南京", "玄武区", "新街口街道");
        // The region field joins the level names with no separators.
        assertEquals("江苏南京玄武区新街口街道", ((EditText) add.findViewById(R.id.user_city_txt)).getText().toString());
        add.findViewById(R.id.save_address_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("添加地址成功", ShadowToast.getTextOfLatestToast());
        returnTo(manage, add);

        // The new address is listed after the seeded one, and its address line is the region text
        // followed by the detail text.
        assertEquals("张三\n13800000001\n北京北京市东城区东华门街道解放路 18 号 2 单元 301\n"
                        + "王五\n13900000003\n江苏南京玄武区新街口街道中山路 8 号\n",
                texts(manage.findViewById(R.id.address_list)));
        // The save stores the picked level ids, not names, so the check compares the four id
        // fields joined with slashes.
        JsonObject saved = addressesOf("1001").get(1).getAsJsonObject();
        assertEquals("16/220/1800/18001", saved.get("province").getAsString() + "/" + saved.get("city").getAsString()
                + "/" + saved.get("district").getAsString() + "/" + saved.get("street").getAsString());
        assertEquals("wangwu@example.com", saved.get("email").getAsString());
    }

    @Test
    public void anotherDistrictShowsNoStreetsOfTheFirstWhileItsOwnLoad() throws Exception {
        login("13800000001", "123456");
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().visible().get();
        add.findViewById(R.id.user_city_txt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick((ListView) dialog.findViewById(R.id.province_list), "江苏");
        pick((ListView) dialog.findViewById(R.id.city_list), "南京");
        pick((ListView) dialog.findViewById(R.id.district_list), "玄武区");
        ListView streets = (ListView) dialog.findViewById(R.id.street_list);
        // The first district's street list holds two rows before the switch.
        assertEquals(2, streets.getAdapter().getCount());
        // 鼓楼区's streets are still on their way.
        TestScheduler network = new TestScheduler();
        // From here, IO work is queued on a TestScheduler, so the new district's street request
        // stays pending until triggered.
        RxJavaHooks.setOnIOScheduler(scheduler -> network);
        pick((ListView) dialog.findViewById(R.id.district_list), "鼓楼区");
        // The old streets are cleared at once when the district changes, so a stale street cannot
        // be picked while the new ones load.
        assertEquals(0, streets.getAdapter().getCount());
        // Runs the queued request at the scheduler's current virtual time, after which pick waits
        // for the new rows.
        network.triggerActions();
        pick(streets, "宁海路街道");
        assertEquals("江苏南京鼓楼区宁海路街道", ((EditText) add.findViewById(R.id.user_city_txt)).getText().toString());
    }

    @Test
    public void eachEmptyOrMalformedFieldGivesItsToast() throws Exception {
        login("13800000001", "123456");
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().visible().get();
        View save = add.findViewById(R.id.save_address_btn);
        save.performClick();
        assertEquals("收件人姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.user_name_edt, "王五");
        save.performClick();
        assertEquals("收件人手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Ten digits is not empty, so it passes the emptiness check and fails only on the format
        // check after the region is set.
        type(add, R.id.user_phone_num_edt, "1390000000");
        save.performClick();
        assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.user_address_edt, "中山路 8 号");
        save.performClick();
        assertEquals("省/市/区不能为空", ShadowToast.getTextOfLatestToast());
        // Outside 南京 the district ends the pick.
        pickRegion(add, "北京", "北京市", "西城区");
        assertEquals("北京北京市西城区", ((EditText) add.findViewById(R.id.user_city_txt)).getText().toString());
        save.performClick();
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        type(add, R.id.user_phone_num_edt, "13900000003");
        // An address with nothing after the @ is refused once the phone is valid.
        type(add, R.id.user_email_edt, "wangwu@");
        save.performClick();
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(add.isFinishing());
        // None of the refused saves reached the server: the account still has only its seeded
        // address, and the screen stays open.
        assertEquals(1, addressesOf("1001").size());
    }

    @Test
    public void aRegionShownAfterTheScreenIsRecreatedMustBePickedAgain() throws Exception {
        login("13800000001", "123456");
        ActivityController<AddAddressActivity> controller = Robolectric.buildActivity(AddAddressActivity.class).setup().visible();
        pickRegion(controller.get(), "北京", "北京市", "西城区");
        // Turning the phone: the field keeps its text, the picked region is gone.
        AddAddressActivity add = controller.recreate().get();
        assertEquals("北京北京市西城区", ((EditText) add.findViewById(R.id.user_city_txt)).getText().toString());
        type(add, R.id.user_name_edt, "王五");
        type(add, R.id.user_phone_num_edt, "13900000003");
        type(add, R.id.user_address_edt, "中山路 8 号");
        add.findViewById(R.id.save_address_btn).performClick();
        assertEquals("省/市/区不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, addressesOf("1001").size());
    }

    @Test
    public void aSixthAddressIsRefused() throws Exception {
        login("13800000001", "123456");
        JsonArray addresses = server.state().getAsJsonArray("addresses");
        // Four copies plus the seeded one give five addresses. Each copy has its own id and is not
        // the default, so one default remains.
        for (int i = 0; i < 4; i++) {
            JsonObject copy = addresses.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("address_id", "90" + i);
            copy.addProperty("is_default", false);
            addresses.add(copy);
        }
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().visible().get();
        type(add, R.id.user_name_edt, "王五");
        type(add, R.id.user_phone_num_edt, "13900000003");
        type(add, R.id.user_address_edt, "中山路 8 号");
        pickRegion(add, "北京", "北京市", "东城区");
        // The server refuses a sixth address, and the count stays at five.
        add.findViewById(R.id.save_address_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("本系统最大支持5个地址，您已经超出，谢谢！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(5, addressesOf("1001").size());
    }

    @Test
    public void aChangedAddressIsSavedAndShown() throws Exception {
        login("13800000001", "123456");
        ManageAddressActivity manage = openManage(new Intent());
        ListView list = (ListView) manage.findViewById(R.id.address_list);
        // In managing mode, tapping a row opens the edit screen prefilled from that row.
        shadowOf(list).performItemClick(0);
        ModifyAddressActivity modify = follow(manage, ModifyAddressActivity.class);
        assertEquals("北京北京市东城区东华门街道", ((EditText) modify.findViewById(R.id.user_city_txt)).getText().toString());
        assertEquals("张三", ((EditText) modify.findViewById(R.id.user_name_edt)).getText().toString());
        type(modify, R.id.user_name_edt, "张三丰");
        type(modify, R.id.user_address_edt, "北京东路 9 号");
        // The new pick replaces the whole region, including the street, with the four new levels.
        pickRegion(modify, "江苏", "南京", "鼓楼区", "宁海路街道");
        modify.findViewById(R.id.save_address_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());
        returnTo(manage, modify);

        assertEquals("张三丰\n13800000001\n江苏南京鼓楼区宁海路街道北京东路 9 号\n", texts(list));
        JsonObject saved = addressesOf("1001").get(0).getAsJsonObject();
        // The edit keeps the same address_id, so the record is changed in place rather than added.
        assertEquals("301", saved.get("address_id").getAsString());
        assertEquals("1801", saved.get("district").getAsString());
        assertEquals("鼓楼区", saved.get("district_name").getAsString());

        // A district without streets drops the old street.
        shadowOf(list).performItemClick(0);
        ModifyAddressActivity again = follow(manage, ModifyAddressActivity.class);
        // Picking a district that has no streets leaves no street in the saved address, so the
        // listed text ends at the district.
        pickRegion(again, "北京", "北京市", "西城区");
        again.findViewById(R.id.save_address_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        returnTo(manage, again);
        assertEquals("张三丰\n13800000001\n北京北京市西城区北京东路 9 号\n", texts(list));
    }

    @Test
    public void changingAnAddressGoneFromTheServerIsRefused() throws Exception {
        login("13800000001", "123456");
        ManageAddressActivity manage = openManage(new Intent());
        shadowOf((ListView) manage.findViewById(R.id.address_list)).performItemClick(0);
        ModifyAddressActivity modify = follow(manage, ModifyAddressActivity.class);
        // The address is removed from the server after the edit screen has loaded it, so the save
        // finds no record to change.
        server.state().getAsJsonArray("addresses").remove(0);
        modify.findViewById(R.id.save_address_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("要修改的地址不存在", ShadowToast.getTextOfLatestToast());
        // A refused change leaves the screen open.
        assertFalse(modify.isFinishing());
    }

    @Test
    public void aDeletedAddressIsGoneAfterTheConfirmation() throws Exception {
        login("13800000001", "123456");
        ManageAddressActivity manage = openManage(new Intent());
        ListView list = (ListView) manage.findViewById(R.id.address_list);
        shadowOf(list).performItemClick(0);
        ModifyAddressActivity modify = follow(manage, ModifyAddressActivity.class);
        TextView delete = (TextView) modify.findViewById(R.id.tv_more);
        assertEquals("删除", delete.getText().toString());

        delete.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确认删除当前收货地址吗?", shadowOf(dialog).getMessage().toString());
        // The negative button keeps the address on the server.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, addressesOf("1001").size());

        delete.performClick();
        // The positive button deletes the address, and the screen then finishes with result 2 so
        // the list reloads.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        returnTo(manage, modify);

        assertEquals(0, list.getCount());
        // After the last address is deleted, the list is empty and the empty-list text shows.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.no_address_txt).getVisibility());
        assertEquals(0, addressesOf("1001").size());
    }

    /** Collects the OrderEvents posted while a test runs. */
    public static class OrderEvents {
        final List<OrderEvent> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(OrderEvent event) {
            events.add(event);
        }
    }

    @Test
    public void theAddressTappedForAnOrderGoesBackToTheEditor() throws Exception {
        login("13800000001", "123456");
        // A second, non-default address is added so the editor first shows the default one and the
        // test can switch to the other.
        JsonObject second = server.state().getAsJsonArray("addresses").get(0).getAsJsonObject().deepCopy();
        second.addProperty("address_id", "302");
        second.addProperty("consignee", "李雷");
        second.addProperty("is_default", false);
        server.state().getAsJsonArray("addresses").add(second);
        ActivityController<OrderEditorActivity> controller = Robolectric.buildActivity(OrderEditorActivity.class).setup().visible();
        OrderEditorActivity editor = controller.get();
        OrderEvents received = new OrderEvents();
        EventBus.getDefault().register(received);
        try {
            TextView name = (TextView) editor.findViewById(R.id.tv_name);
            await(() -> name.getText().toString().equals("张三"));
            editor.findViewById(R.id.ll_address).performClick();
            Intent started = shadowOf(editor).getNextStartedActivity();
            // The editor marks the intent with its class name, which puts the list in picking
            // mode.
            assertEquals(OrderEditorActivity.class.getSimpleName(), started.getStringExtra("from"));
            ManageAddressActivity manage = openManage(started);
            // Drops any events posted while the editor and list loaded, so only the tap's event is
            // counted.
            received.events.clear();
            // Tapping the second row in picking mode finishes the list and posts exactly one
            // select_address event that carries the tapped address.
            shadowOf((ListView) manage.findViewById(R.id.address_list)).performItemClick(1);
            assertTrue(manage.isFinishing());
            assertEquals(1, received.events.size());
            assertEquals("select_address", received.events.get(0).getAction());
            assertEquals("302", received.events.get(0).getAddress().getAddress_id());
            // Runs the editor's update from the event, which replaces the shown consignee and
            // address.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("李雷", name.getText().toString());
            assertEquals("北京北京市东城区东华门街道解放路 18 号 2 单元 301",
                    ((TextView) editor.findViewById(R.id.tv_address)).getText().toString());
        } finally {
            // The default EventBus is shared across the process, so the subscriber is removed and
            // the editor destroyed even when an assertion fails.
            EventBus.getDefault().unregister(received);
            controller.pause().stop().destroy();
        }
    }
}
