/*
 * Robolectric tests exercise the wallet-like screens against the in-test server's JSON state:
 * points and the points mall, balance recharge, paged red packets, the coupon centre, the red
 * paper tabs, goods vouchers and point exchange. fromMine logs in, opens the Mine tab of
 * MainActivity, taps an entry, closes the main screen and starts the captured intent. start builds
 * any activity by the class name in an intent, and next chains screens from whatever the previous
 * one started. Helpers read Snackbar text, type into fields, and play drag gestures or measure the
 * tab cursor. Server state is changed before a screen opens. It is also changed between steps to
 * play a change made between a check and an order.
 */
package com.pridavo.hfd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridavo.hfd.HostTest;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.mine.IntegralActivity;
import com.pridavo.hfd.activity.mine.MyRedEnvelopeActivity;
import com.pridavo.hfd.activity.mine.PockeMoneyActivity;
import com.pridavo.hfd.activity.mine.RedPaperActivity;
import com.pridavo.hfd.activity.mine.TakeGoodActivity;
import com.pridavo.hfd.activity.product.DetailActivity;
import com.pridavo.hfd.activity.product.ExchangeEditorActivity;
import com.pridavo.hfd.activity.product.OrderEditorTakeGoodActivity;
import com.pridavo.hfd.activity.product.PointExchangeResultActivity;
import com.pridavo.hfd.hfdpayapi.TakeGoodPayResultActivity;
import com.pridavo.hfd.model.CartItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points, balance, red packets, coupon centre and goods vouchers, through the app's own screens.
 */
public class WalletTest extends HostTest {

    /** Logs in, opens the Mine tab, taps the entry and returns the screen it starts (the main screen is closed). */
    private Activity fromMine(String userName, String password, int entry) {
        login(userName, password);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        // tab_4 is the Mine tab. Idling lets its content be attached before the entry view is
        // looked up.
        main.findViewById(R.id.tab_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        // The intent is captured before the main screen is destroyed.
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller.pause().stop().destroy();
        return start(intent);
    }

    /** Starts the screen that the activity started last, as Android would. */
    private static Activity next(Activity from) {
        return start(shadowOf(from).getNextStartedActivity());
    }

    private static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            // Idling after setup lets the new screen's first requests and posted work finish
            // before the test reads it.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // Turns a missing class into a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The text of the Snackbar shown last, or null. */
    private static String snackbar(View view) {
        String found = null;
        // Walks the whole tree depth first. A match found later in the walk replaces an earlier
        // one, so the last snackbar_text in child order wins, and the result is null when there is
        // none.
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            found = ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String inner = snackbar(((ViewGroup) view).getChildAt(i));
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    /**
     * Sets text directly, with no key events, so any watchers on the field still see the change.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void myPointsShowTheBalanceAndOpenThePointsMall() {
        Activity points = fromMine("13800000001", "123456", R.id.integral_layout);
        assertTrue(points instanceof IntegralActivity);
        // The account 13800000001 holds 1000 points in the server state.
        assertEquals("1000", ((TextView) points.findViewById(R.id.integral_num_txt)).getText().toString());
        points.findViewById(R.id.points_layout).performClick();
        assertTrue(next(points) instanceof PointsBuyActivity);
    }

    @Test
    public void thePointsMallListsPointsProductsAndOpensOneInPointsMode() throws Exception {
        login("13800000001", "123456");
        Activity mall = Robolectric.buildActivity(PointsBuyActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) mall.findViewById(R.id.pullListView);
        assertEquals(1, list.getAdapter().getCount());
        String shown = texts(list);
        assertTrue(shown, shown.contains("明前绿茶 250g") && shown.contains("需要积分：500") && shown.contains("立即兑换"));
        list.getChildAt(0).findViewById(R.id.btn_add_cart).performClick();
        // peek leaves the intent queued, so next(mall) can still start the same screen.
        Intent intent = shadowOf(mall).peekNextStartedActivity();
        assertEquals("5", intent.getStringExtra(DetailActivity.KEY_ID));
        Activity detail = next(mall);
        // In points mode the buy button is relabelled and both cart buttons are hidden.
        assertEquals(mall.getString(R.string.buy_points_now), ((TextView) detail.findViewById(R.id.btn_buy)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_add_cart).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_goto_cart).getVisibility());
        // The price arrives after setup, so the test waits for it before tapping buy.
        await(() -> ((TextView) detail.findViewById(R.id.text_shop_price)).getText().toString().equals("￥128.00"));
        detail.findViewById(R.id.btn_buy).performClick();
        Activity editor = next(detail);
        assertTrue(editor instanceof ExchangeEditorActivity);
        assertEquals("1000", ((TextView) editor.findViewById(R.id.tv_integral)).getText().toString());
    }

    /** Fills the recharge form, taps recharge and confirms in the Snackbar. */
    private static void recharge(Activity money, String card, String password, String target) {
        type(money, R.id.edt_card_num, card);
        type(money, R.id.edt_card_pass, password);
        type(money, R.id.edt_target_num, target);
        money.findViewById(R.id.tv_recharge).performClick();
        // Idling is needed both for the confirmation Snackbar to appear and, after its action is
        // tapped, for the server's reply to land.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("确认给" + target + "用户充值?", snackbar(money.getWindow().getDecorView()));
        // snackbar_action is the Snackbar's action button; tapping it confirms the recharge.
        money.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRechargeCardRaisesTheBalanceOnce() {
        Activity money = fromMine("13800000001", "123456", R.id.pocket_money_layout);
        assertTrue(money instanceof PockeMoneyActivity);
        TextView balance = (TextView) money.findViewById(R.id.my_pockey_money);
        // Worked numbers: the balance reads 200.0 before, the card adds 50, giving 250.0 on screen
        // and "250.00" in the server state.
        assertEquals("200.0", balance.getText().toString());

        recharge(money, "CZ10000001", "884213", "13800000001");
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals("250.0", balance.getText().toString());
        // A successful recharge clears the card number field.
        assertEquals("", ((TextView) money.findViewById(R.id.edt_card_num)).getText().toString());
        assertEquals("250.00", server.state().getAsJsonArray("users").get(0).getAsJsonObject().get("user_money").getAsString());

        // Reusing the same card is refused and the balance stays at 250.0.
        recharge(money, "CZ10000001", "884213", "13800000001");
        assertEquals("该充值卡已被使用", ShadowToast.getTextOfLatestToast());
        assertEquals("250.0", balance.getText().toString());
    }

    @Test
    public void eachEmptyRechargeFieldHasItsSnackbarAndAWrongPasswordTheServersMessage() {
        login("13800000001", "123456");
        Activity money = Robolectric.buildActivity(PockeMoneyActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View recharge = money.findViewById(R.id.tv_recharge);
        String[] tips = {"请输入电子卡卡号", "请输入电子卡密码", "请输入充值账户"};
        int[] fields = {R.id.edt_card_num, R.id.edt_card_pass, R.id.edt_target_num};
        // Each pass checks one field in form order. The field empty gives its tip; a single space
        // gives the same tip; then "1" is typed so the next pass reaches the next field. Tip i can
        // only appear once the fields before it are filled.
        for (int i = 0; i < 3; i++) {
            recharge.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tips[i], snackbar(money.getWindow().getDecorView()));
            type(money, fields[i], " ");
            recharge.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tips[i], snackbar(money.getWindow().getDecorView()));
            type(money, fields[i], "1");
        }
        // With all three fields valid in form, a wrong password reaches the server, whose message
        // is shown while the balance stays 200.00.
        recharge(money, "CZ10000001", "000000", "13800000001");
        assertEquals("充值卡卡号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("200.00", server.state().getAsJsonArray("users").get(0).getAsJsonObject().get("user_money").getAsString());
    }

    /** Drags the pull-to-refresh layout up by half its height and lets go. */
    private static void pullUp(View layout) {
        // Starts 10 px above the bottom and moves up 40, then 80, then half the height, 20 ms
        // apart, releasing at 100 ms. For a height of 800 the points are 790, 750, 710 and 390.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float bottom = layout.getHeight() - 10;
        float[] ys = {bottom, bottom - 40, bottom - 80, bottom - layout.getHeight() / 2f};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
        // Idling lets any load-more request the release triggered return before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myRedPacketsArePagedWithTheirState() {
        // Adds ten copies with ids 500 to 509 and names 红包0 to 红包9, each tied to order 5001 so it
        // shows as used.
        for (int i = 0; i < 10; i++) {
            JsonObject bonus = server.state().getAsJsonArray("bonuses").get(0).getAsJsonObject().deepCopy();
            bonus.addProperty("bonus_id", "50" + i);
            bonus.addProperty("type_name", "红包" + i);
            bonus.addProperty("order_id", "5001");
            server.state().getAsJsonArray("bonuses").add(bonus);
        }
        Activity packets = fromMine("13800000001", "123456", R.id.red_package_layout);
        assertTrue(packets instanceof MyRedEnvelopeActivity);
        ListView list = (ListView) packets.findViewById(R.id.pullListView);
        // The first page holds ten packets; the rest wait for a pull up.
        assertEquals(10, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("满100减10", ((TextView) first.findViewById(R.id.tv_red_package_name)).getText().toString());
        assertEquals("10.00", ((TextView) first.findViewById(R.id.tv_serve_money)).getText().toString());
        assertEquals("2026-01-01 至 2099-12-31", ((TextView) first.findViewById(R.id.tv_validity)).getText().toString());
        // State icons are checked by resource id: the first packet is unused, the second overdue.
        assertEquals(R.drawable.ic_status_unuse, shadowOf(first.findViewById(R.id.img_state).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_status_hasoverdue,
                shadowOf(list.getChildAt(1).findViewById(R.id.img_state).getBackground()).getCreatedFromResId());

        // Selecting the last of the ten rows puts the list at its end, where a pull up asks for
        // the next page.
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(packets.findViewById(R.id.pullToRefreshLayout));
        // The second page adds the remaining two, giving 12.
        assertEquals(12, list.getAdapter().getCount());
        list.setSelection(11);
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(list);
        assertTrue(shown, shown.contains("红包9"));
        View last = list.getChildAt(list.getChildCount() - 1);
        // The last row is a copy tied to an order, so it shows the used icon.
        assertEquals(R.drawable.ic_status_hasuse, shadowOf(last.findViewById(R.id.img_state).getBackground()).getCreatedFromResId());
    }

    /** Adds copies of the first red packet to the server, with ids 500, 501… */
    private void copiesOfTheFirstRedPacket(int count) {
        for (int i = 0; i < count; i++) {
            JsonObject bonus = server.state().getAsJsonArray("bonuses").get(0).getAsJsonObject().deepCopy();
            // Ids are "50" plus the index, so 500 to 509 for counts up to ten.
            bonus.addProperty("bonus_id", "50" + i);
            server.state().getAsJsonArray("bonuses").add(bonus);
        }
    }

    @Test
    public void exactlyTenRedPacketsStayShownAfterAnEmptyNextPage() {
        // With eight copies added the user has exactly one full page of ten.
        copiesOfTheFirstRedPacket(8);
        Activity packets = fromMine("13800000001", "123456", R.id.red_package_layout);
        ListView list = (ListView) packets.findViewById(R.id.pullListView);
        assertEquals(10, list.getAdapter().getCount());
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(packets.findViewById(R.id.pullToRefreshLayout));
        // An empty next page adds nothing and keeps the list visible rather than switching to an
        // empty state.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, packets.findViewById(R.id.ll_main_view).getVisibility());
    }

    @Test
    public void aRedPacketPageThatFailedLoadsOnTheNextPullUp() {
        copiesOfTheFirstRedPacket(10);
        Activity packets = fromMine("13800000001", "123456", R.id.red_package_layout);
        ListView list = (ListView) packets.findViewById(R.id.pullListView);
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        // No connection: the second page fails.
        System.setProperty("hfd.host", "http://127.0.0.1:1/");
        pullUp(packets.findViewById(R.id.pullToRefreshLayout));
        assertEquals(10, list.getAdapter().getCount());
        // After the host is restored, the failed page was not counted, so the next pull asks for
        // page two again and gets 12.
        System.setProperty("hfd.host", server.baseUrl());
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(packets.findViewById(R.id.pullToRefreshLayout));
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void theCouponCentreHandsOutOneRedPacketPerTypeAndUser() {
        Activity centre = fromMine("13800000001", "123456", R.id.ll_lqzx);
        assertTrue(centre instanceof PackageCenterActivity);
        // The recycler view is reached through the pull layout that wraps it.
        RecyclerView list = ((com.pridavo.hfd.widget.refresh.xrecyclerview.XRecyclerPullContentLayout)
                centre.findViewById(R.id.xContentLayout)).getRecyclerView();
        assertEquals(1, list.getAdapter().getItemCount());
        String shown = texts(list);
        // "可领取2个" is the number of packets of this type still free to take.
        assertTrue(shown, shown.contains("满300减30") && shown.contains("2026-01-01至2099-12-31") && shown.contains("可领取2个"));

        list.getChildAt(0).findViewById(R.id.btn_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // Taking one assigns the third bonus in the server state to user 1001.
        assertEquals("1001", server.state().getAsJsonArray("bonuses").get(2).getAsJsonObject().get("user_id").getAsString());
        shown = texts(list);
        assertTrue(shown, shown.contains("可领取1个"));

        list.getChildAt(0).findViewById(R.id.btn_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您已领取过该红包", ShadowToast.getTextOfLatestToast());
        // The second attempt is refused, and the fourth bonus stays unassigned.
        assertEquals("", server.state().getAsJsonArray("bonuses").get(3).getAsJsonObject().get("user_id").getAsString());
    }

    /** Where the centre of the cursor ends once its animation is over. */
    private static float cursorCentre(ImageView cursor) {
        float[] matrix = new float[9];
        cursor.getImageMatrix().getValues(matrix);
        // The matrix translation plus half the drawable's width gives the cursor centre without
        // any animation.
        float x = matrix[Matrix.MTRANS_X] + cursor.getDrawable().getIntrinsicWidth() / 2f;
        Animation animation = cursor.getAnimation();
        if (animation != null) {
            // The animation must keep its end state, or the cursor would jump back once it
            // finished.
            assertTrue(animation.getFillAfter());
            Transformation end = new Transformation();
            // The animation is evaluated at its duration from a start time of 0, using the
            // cursor's own size as the parent size. Its x translation is then added to the centre.
            animation.initialize(cursor.getWidth(), cursor.getHeight(), cursor.getWidth(), cursor.getHeight());
            animation.setStartTime(0);
            animation.getTransformation(animation.getDuration(), end);
            float[] values = new float[9];
            end.getMatrix().getValues(values);
            x += values[Matrix.MTRANS_X];
        }
        return x;
    }

    /**
     * Drags the pager from right to left across most of its width, 20 ms a step. The page is chosen
     * when the finger lifts; the looper is not idled afterwards, as idling through the settling did not end in our runs.
     */
    private static void swipeLeft(View pager) {
        // Ten steps of 20 ms each move 8% of the width, 80% in all, and the tenth event is the
        // release. For a width of 1000 the finger goes from 990 to 190.
        long down = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float right = pager.getWidth() - 10;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, right, y, 0));
        for (int i = 1; i <= 10; i++) {
            // The clock is advanced before each event, so the pager measures speed from real time
            // gaps.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
                    right - i * pager.getWidth() * 0.08f, y, 0));
        }
    }

    @Test
    public void theRedPaperTabsMoveTheCursorUnderTheChosenTitle() {
        Activity paper = fromMine("13800000001", "123456", R.id.redpaper_layout);
        assertTrue(paper instanceof RedPaperActivity);
        ViewPager pager = (ViewPager) paper.findViewById(R.id.viewPager);
        ImageView cursor = (ImageView) paper.findViewById(R.id.cursor);
        int[] titles = {R.id.textView1, R.id.textView2, R.id.textView3};
        // Each title takes a third of the cursor's width, so tab k is centred at third times k
        // plus a half. The checks allow 3 px either way.
        float third = cursor.getWidth() / 3f;
        assertEquals(third / 2, cursorCentre(cursor), 3);
        String shown = texts(pager);
        // Every tab starts empty for this user.
        assertTrue(shown, shown.contains("暂无红包记录"));

        paper.findViewById(titles[2]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(third * 2.5f, cursorCentre(cursor), 3);

        paper.findViewById(titles[0]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(third / 2, cursorCentre(cursor), 3);

        swipeLeft(pager);
        // A single swipe from the first page lands on the second.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(third * 1.5f, cursorCentre(cursor), 3);
    }

    @Test
    public void anUnknownOrUsedGoodsVoucherGetsTheServersMessage() {
        Activity take = fromMine("13800000001", "123456", R.id.take_good_layout);
        assertTrue(take instanceof TakeGoodActivity);
        take.findViewById(R.id.tv_recharge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty code is caught on screen with a Snackbar before any request is sent.
        assertEquals("请输入货券码", snackbar(take.getWindow().getDecorView()));
        String[] cards = {"HQ99999999", "HQ20260002"};
        String[] messages = {"货券不存在", "该货券已提货"};
        for (int i = 0; i < 2; i++) {
            type(take, R.id.edt_take_good_code, cards[i]);
            take.findViewById(R.id.tv_recharge).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            // Neither refused card closes the voucher screen.
            assertFalse(take.isFinishing());
        }
    }

    /** The exchange editor as the product page opens it for the points product (goods 5, 500 points). */
    private static Activity exchangeEditor() {
        CartItem tea = new CartItem();
        tea.setGoods_id("5");
        tea.setGoods_name("明前绿茶 250g");
        tea.setGoods_price("128.00");
        // Quantity 1 of goods 5 at 500 points; isFromCart is passed as the string "false", not a
        // boolean.
        tea.setGoods_number("1");
        tea.setIntegral("500");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeEditorActivity.class);
        // The CartItem goes in as an extra under the key "CartItem".
        intent.putExtra("CartItem", tea);
        intent.putExtra("isFromCart", "false");
        return start(intent);
    }

    private JsonObject user(int index) {
        return server.state().getAsJsonArray("users").get(index).getAsJsonObject();
    }

    @Test
    public void exchangingPointsCreatesTheOrderAndLowersTheBalance() {
        login("13800000001", "123456");
        int orders = server.state().getAsJsonArray("orders").size();
        Activity editor = exchangeEditor();
        assertEquals("1000", ((TextView) editor.findViewById(R.id.tv_integral)).getText().toString());
        assertEquals("张三", ((TextView) editor.findViewById(R.id.tv_name)).getText().toString());
        editor.findViewById(R.id.btn_add_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());

        // 1000 points minus 500 leaves 500.
        assertEquals("500", user(0).get("pay_points").getAsString());
        assertEquals(59, server.state().getAsJsonArray("products").get(4).getAsJsonObject().get("goods_number").getAsInt());
        assertEquals(orders + 1, server.state().getAsJsonArray("orders").size());
        // The new order is the one appended after the count taken before the tap.
        JsonObject order = server.state().getAsJsonArray("orders").get(orders).getAsJsonObject();
        assertEquals("500", order.get("integral").getAsString());
        assertEquals("张三", order.get("consignee").getAsString());

        Activity result = next(editor);
        assertTrue(result instanceof PointExchangeResultActivity);
        assertEquals("兑换成功", ((TextView) result.findViewById(R.id.tv_pay_result)).getText().toString());
        // The result screen shows the same order number the server stored.
        assertEquals(order.get("order_sn").getAsString(), ((TextView) result.findViewById(R.id.tv_order_id)).getText().toString());
        assertEquals("500", ((TextView) result.findViewById(R.id.tv_point)).getText().toString());
    }

    @Test
    public void tooFewPointsAreRefusedByTheEditorOrByTheServer() {
        login("13800000001", "123456");
        int orders = server.state().getAsJsonArray("orders").size();
        // At 499 points, one short of the 500 needed, the editor refuses before ordering with its
        // own message.
        user(0).addProperty("pay_points", "499");
        Activity editor = exchangeEditor();
        editor.findViewById(R.id.btn_add_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您的个人积分不足", ShadowToast.getTextOfLatestToast());

        user(0).addProperty("pay_points", "1000");
        // Opening the editor at 1000 points and lowering them to 499 only afterwards passes the
        // editor's check. The server then refuses with its own message, and no order or points
        // change follows.
        editor = exchangeEditor();
        user(0).addProperty("pay_points", "499");
        editor.findViewById(R.id.btn_add_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("积分余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals("499", user(0).get("pay_points").getAsString());
        assertEquals(orders, server.state().getAsJsonArray("orders").size());
    }

    /** Mine → goods voucher: checks the card, opens its product in voucher mode and taps the buy button there. */
    private Activity voucherEditor(String card) throws Exception {
        Activity take = fromMine("13800000001", "123456", R.id.take_good_layout);
        type(take, R.id.edt_take_good_code, card);
        take.findViewById(R.id.tv_recharge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A valid card closes the voucher screen and opens its product.
        assertTrue(take.isFinishing());
        Activity detail = next(take);
        assertTrue(detail instanceof DetailActivity);
        await(() -> ((TextView) detail.findViewById(R.id.text_shop_price)).getText().toString().equals("￥59.00"));
        String voucher = ((TextView) detail.findViewById(R.id.product_desc)).getText().toString();
        assertTrue(voucher, voucher.contains("货券名称:五常大米提货券") && voucher.contains("货券编号:HQ20260001")
                && voucher.contains("到2099-12-31失效") && voucher.contains("凭券提取东北五常大米 5kg 一袋"));
        // In voucher mode the quantity and cart controls are hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_buy_op).getVisibility());
        assertEquals(detail.getString(R.string.buy_points_now), ((TextView) detail.findViewById(R.id.btn_buy)).getText().toString());
        detail.findViewById(R.id.btn_buy).performClick();
        Activity editor = next(detail);
        assertTrue(editor instanceof OrderEditorTakeGoodActivity);
        assertEquals("张三", ((TextView) editor.findViewById(R.id.tv_name)).getText().toString());
        // Voucher orders are fixed to pickup in store.
        assertEquals("(已选到店自提)", ((TextView) editor.findViewById(R.id.tv_distribution_mode)).getText().toString());
        return editor;
    }

    @Test
    public void aGoodsVoucherOpensItsProductAndItsOrderUsesTheCard() throws Exception {
        Activity editor = voucherEditor("HQ20260001");
        int orders = server.state().getAsJsonArray("orders").size();
        editor.findViewById(R.id.btn_add_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        assertEquals(orders + 1, server.state().getAsJsonArray("orders").size());
        JsonObject order = server.state().getAsJsonArray("orders").get(orders).getAsJsonObject();
        JsonObject card = server.state().getAsJsonArray("gift_cards").get(0).getAsJsonObject();
        // The card is bound to the new order and to user 1001.
        assertEquals(order.get("order_sn").getAsString(), card.get("order_sn").getAsString());
        assertEquals("1001", card.get("user_id").getAsString());
        // The order has type "2" and one line for goods 1, the product the card is for.
        assertEquals("2", order.get("type").getAsString());
        assertEquals("1", order.getAsJsonArray("lines").get(0).getAsJsonObject().get("goods_id").getAsString());

        Activity result = next(editor);
        assertTrue(result instanceof TakeGoodPayResultActivity);
        assertEquals("兑换成功", ((TextView) result.findViewById(R.id.tv_pay_result)).getText().toString());
    }

    @Test
    public void aVoucherRefusedAtTakeGoodCancelsTheOrder() throws Exception {
        Activity editor = voucherEditor("HQ20260001");
        int orders = server.state().getAsJsonArray("orders").size();
        JsonObject rice = server.state().getAsJsonArray("products").get(0).getAsJsonObject();
        int stock = rice.get("goods_number").getAsInt();
        // The card runs out between the check and the order.
        JsonObject card = server.state().getAsJsonArray("gift_cards").get(0).getAsJsonObject();
        // Expiring the card after the editor opened plays a card that runs out between the check
        // and the order.
        card.addProperty("expiry_date", "2020-01-01");
        editor.findViewById(R.id.btn_add_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("该货券已过期", ShadowToast.getTextOfLatestToast());
        // The order is still written, but with type "6". The stock is unchanged and the card is
        // left unbound.
        assertEquals(orders + 1, server.state().getAsJsonArray("orders").size());
        JsonObject order = server.state().getAsJsonArray("orders").get(orders).getAsJsonObject();
        assertEquals("6", order.get("type").getAsString());
        assertEquals(stock, rice.get("goods_number").getAsInt());
        assertEquals("", card.get("order_sn").getAsString());

        Activity result = next(editor);
        assertTrue(result instanceof TakeGoodPayResultActivity);
        // The result screen then reports failure instead of success.
        assertEquals("兑换失败", ((TextView) result.findViewById(R.id.tv_pay_result)).getText().toString());
    }
}
