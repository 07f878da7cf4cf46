/*
 * Tests the ordering flow under Robolectric. The tests open order editors with the extras a
 * product page or cart would send, fill in and tap their views, and follow each started intent
 * into the next screen: the cashier, the shipping or red-packet picker, and the payment or result
 * screens. They check both the shown texts and the orders, products, carts, bonuses and users in
 * the server's JSON state. Frames run only on demand, so every wait goes through frame(), which
 * moves the main looper's clock and sleeps briefly; await() repeats it until a condition holds.
 * Every screen built is kept in started and torn down after each test.
 */
package com.pridavo.hfd.activity;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridavo.hfd.HostTest;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.product.DistributionActivity;
import com.pridavo.hfd.activity.product.OrderEditorActivity;
import com.pridavo.hfd.activity.product.OrderEditorFictitiousActivity;
import com.pridavo.hfd.activity.product.PayOrderActivity;
import com.pridavo.hfd.activity.product.UseRedEnvelopeActivity;
import com.pridavo.hfd.ccbapi.CCBPayResultActivity;
import com.pridavo.hfd.ccbapi.CCBWvActivity;
import com.pridavo.hfd.hfdpayapi.HFDPayResultActivity;
import com.pridavo.hfd.model.CartItem;
import com.pridavo.hfd.wxapi.WXPayEntryActivity;
import com.pridavo.hfd.zfbapi.ZFBPayResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ordering and paying: the order editors, the cashier (PayOrderActivity), the payment stand-ins and
 * the payment result screens, against the replacement backend.
 */
public class OrderTest extends HostTest {
    /**
     * Controllers of every screen built through start(), in start order; destroyScreens() walks
     * this list after each test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Frames are drawn only when a test moves the clock on (see frame()), and Snackbars show
     * without animating: else idle() keeps drawing frames without end once a Snackbar has shown
     * (the form's scroll bars never finish fading).
     */
    @Before
    public void noFrames() {
        // With the choreographer paused, no frame callback runs unless frame() moves the looper
        // clock.
        ShadowChoreographer.setPaused(true);
        AccessibilityManager accessibility = (AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // One blank service info makes the enabled-services list non-empty, which is what the note
        // above relies on for Snackbars to skip their animation.
        shadowOf(accessibility).setEnabledAccessibilityServiceList(Collections.singletonList(new AccessibilityServiceInfo()));
    }

    /** The item DetailActivity's "buy now" hands to an order editor. */
    private static CartItem buyNow(String goodsId, String name, String price, String marketPrice, String number) {
        // Built field by field like the detail screen's item; the thumbnail path follows the goods
        // id, so goods "8" gives "images/p8.png".
        CartItem item = new CartItem();
        item.setGoods_id(goodsId);
        item.setGoods_name(name);
        item.setGoods_price(price);
        item.setMarket_price(marketPrice);
        item.setGoods_number(number);
        item.setGoods_thumb("images/p" + goodsId + ".png");
        return item;
    }

    private static void click(Activity activity, int id) {
        // performClick runs the listener at once; settle() then lets any request it sent come back
        // before the caller checks anything.
        activity.findViewById(id).performClick();
        settle();
    }

    /** Runs the main thread's work and a few frames, so that server answers have arrived. */
    private static void settle() {
        // Five frames move the main looper 100 ms on its clock and wait at least 50 ms of real
        // time.
        for (int i = 0; i < 5; i++) {
            frame();
        }
    }

    /** One frame (frames run only on demand here), then the work it let through. */
    private static void frame() {
        // idleFor moves the paused looper clock 20 ms and runs what falls due, frame callbacks
        // included; the real sleep gives other threads time to post their results for the next
        // frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Turned into an AssertionError so the helpers need no checked exception and the test
            // fails at once.
            throw new AssertionError(e);
        }
    }

    /** Draws frames until the condition holds (at most 10 s). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is on the wall clock, not looper time, so a slow server still gets the full
        // ten seconds.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked after each frame, never before the first, so even a condition
        // that already holds costs one frame.
        do {
            frame();
            if (condition.call()) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        // fail throws an AssertionError, which callers such as next() and assertText() catch to
        // give a clearer message.
        fail("condition not met in time");
    }

    private static String text(Activity activity, int id) {
        // Works for EditText too, since it is a TextView; an id missing from the layout gives a
        // NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Builds the activity the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from, Class<T> type) {
        try {
            // peek leaves the intent in place; the get below then takes it, so a later next() on
            // the same screen sees only newer starts.
            await(() -> shadowOf(from).peekNextStartedActivity() != null);
        } catch (Exception e) {
            throw new AssertionError(e);
        } catch (AssertionError e) {
            throw new AssertionError("nothing started; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks the target class before building, so a wrong screen fails here rather than in a
        // later cast or lookup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent is used as it was started, extras included, so the new screen reads what the
        // caller put in.
        return start(type, intent);
    }

    /** Starts a screen; it is destroyed after the test, so that it leaves the EventBus. */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create and resume; visible() attaches the window so
        // that views can be clicked.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        // Recorded before returning, so even a screen whose test then fails is destroyed
        // afterwards.
        started.add(controller);
        return controller.get();
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : started) {
            // Each is paused, stopped and destroyed even if it already finished itself; destroying
            // is what takes it off the EventBus, per the note on start().
            controller.pause().stop().destroy();
        }
    }

    /** Waits until the view shows the text (the server's answers arrive on the main thread). */
    private static void assertText(String expected, Activity activity, int id) {
        try {
            await(() -> expected.equals(text(activity, id)));
        } catch (Exception e) {
            throw new AssertionError(e);
        } catch (AssertionError e) {
            // On timeout, assertEquals repeats the check so the failure shows the expected and
            // actual texts.
            assertEquals(expected, text(activity, id));
        }
    }

    private static void assertToast(String expected) {
        try {
            await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (Exception e) {
            throw new AssertionError(e);
        } catch (AssertionError e) {
            // On timeout, assertEquals repeats the check so the failure shows the expected and
            // actual toast.
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
    }

    private JsonObject order(String orderSn) {
        // Linear search of the server's orders by the string in order_sn; the object returned
        // belongs to the array that state() gave.
        for (JsonElement e : server.state().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("order_sn").getAsString().equals(orderSn)) {
                return e.getAsJsonObject();
            }
        }
        // No match fails the test and names the serial looked for.
        throw new AssertionError("no order " + orderSn);
    }

    private JsonObject product(String goodsId) {
        // The same search over products, keyed by goods_id.
        for (JsonElement e : server.state().getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no product " + goodsId);
    }

    /** The virtual-product editor as "buy now" opens it for the phone card (goods 8). */
    private OrderEditorFictitiousActivity virtualEditor(String number) {
        // The extras mirror buy-now: the item under "CartItem" and isFromCart as the string
        // "false", not a boolean.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderEditorFictitiousActivity.class);
        // Priced at 49.50 a card, so two cards come to 99.00 and one comes to 49.50, the amounts
        // checked in the tests.
        intent.putExtra("CartItem", buyNow("8", "话费充值卡 50元", "49.50", "50.00", number));
        intent.putExtra("isFromCart", "false");
        OrderEditorFictitiousActivity editor = start(OrderEditorFictitiousActivity.class, intent);
        // settle lets the editor's first requests answer before the caller reads its views.
        settle();
        return editor;
    }

    /** A phone-card order paid by the method of the given row of the virtual editor: its cashier. */
    private PayOrderActivity virtualCashier(int payRow) {
        // Always one card, so each cashier built here is for 49.50.
        OrderEditorFictitiousActivity editor = virtualEditor("1");
        ((EditText) editor.findViewById(R.id.edt_contact_name)).setText("张三");
        ((EditText) editor.findViewById(R.id.edt_contact_number)).setText("13800000001");
        // The pay row is chosen before the order is placed, and it decides which payment screen
        // the cashier starts.
        click(editor, payRow);
        click(editor, R.id.btn_add_order);
        // next waits for the cashier's intent and builds the cashier with the order serial the
        // editor passed.
        return next(editor, PayOrderActivity.class);
    }

    @Test
    public void theVirtualEditorOpenedWithoutItsItemPlacesNoOrder() {
        login("13800000001", "123456");
        OrderEditorFictitiousActivity editor = start(OrderEditorFictitiousActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderEditorFictitiousActivity.class).putExtra("isFromCart", "true"));
        settle();
        ((EditText) editor.findViewById(R.id.edt_contact_name)).setText("张三");
        ((EditText) editor.findViewById(R.id.edt_contact_number)).setText("13800000001");
        click(editor, R.id.btn_add_order);
        // Nothing started and the order count unchanged at 7 show that the tap was refused.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(7, server.state().getAsJsonArray("orders").size());
    }

    @Test
    public void aVirtualProductIsOrderedForANameAndPhoneAndGoesToTheCashier() {
        login("13800000001", "123456");
        OrderEditorFictitiousActivity editor = virtualEditor("2");
        // Two cards at 49.50 give the 99.00 shown.
        assertText("￥99.00", editor, R.id.tv_price);
        EditText name = (EditText) editor.findViewById(R.id.edt_contact_name);
        EditText phone = (EditText) editor.findViewById(R.id.edt_contact_number);

        // No name, no phone, a bad phone: each stops the order (the screen says why in a Snackbar).
        click(editor, R.id.btn_add_order);
        name.setText("王五");
        click(editor, R.id.btn_add_order);
        phone.setText("1234567");
        click(editor, R.id.btn_add_order);
        // If any of the three taps had reached the cashier, an intent would be waiting here; none
        // did.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(7, server.state().getAsJsonArray("orders").size());

        // With a valid phone the same tap goes through.
        phone.setText("13912345678");
        click(editor, R.id.btn_add_order);
        PayOrderActivity cashier = next(editor, PayOrderActivity.class);
        // The editor closes itself once the cashier starts.
        assertTrue(editor.isFinishing());
        // The cashier shows the order serial, which is the key into the server state.
        String sn = text(cashier, R.id.tv_order_id);
        JsonObject order = order(sn);
        assertEquals("1", order.get("type").getAsString());
        assertEquals("王五", order.get("consignee").getAsString());
        assertEquals("13912345678", order.get("tel").getAsString());
        assertEquals("99.00", order.get("total_fee").getAsString());
        assertEquals("5", order.get("pay_id").getAsString());
        // The order line carries the ordered count, 2, and the stock of goods 8 reads 997
        // afterwards.
        assertEquals(2, order.getAsJsonArray("lines").get(0).getAsJsonObject().get("goods_number").getAsInt());
        assertEquals(997, product("8").get("goods_number").getAsInt());
        assertText("￥99.00", cashier, R.id.tv_order_price);
    }

    @Test
    public void theCashierHandsTheOrderToTheChosenPaymentAndEachStandInLeavesItUnpaid() throws Exception {
        login("13800000001", "123456");
        // Alipay: the stand-in answers cancelled.
        PayOrderActivity alipay = virtualCashier(R.id.ll_zfb);
        click(alipay, R.id.btn_pay);
        assertToast("支付取消");
        // When the payment is cancelled, the cashier stays open so that another method can be
        // tried, and the order keeps the type it was placed with.
        assertFalse(alipay.isFinishing());
        assertEquals("1", order(text(alipay, R.id.tv_order_id)).get("type").getAsString());

        // WeChat: its answer comes back to the app's pay entry screen, which says so and closes.
        PayOrderActivity wechat = virtualCashier(R.id.ll_wx);
        click(wechat, R.id.btn_pay);
        // The WeChat path leaves through WXPayEntryActivity, which toasts and finishes while the
        // cashier stays.
        WXPayEntryActivity wxResult = next(wechat, WXPayEntryActivity.class);
        assertToast("支付取消");
        assertTrue(wxResult.isFinishing());
        assertFalse(wechat.isFinishing());
        assertEquals("1", order(text(wechat, R.id.tv_order_id)).get("type").getAsString());

        // CCB: the pay page's link to the CCB app finds no such app, so the page stays.
        PayOrderActivity ccb = virtualCashier(R.id.ll_long);
        click(ccb, R.id.btn_pay);
        CCBWvActivity page = next(ccb, CCBWvActivity.class);
        WebView webView = (WebView) page.findViewById(R.id.webView);
        // The page is fetched over HTTP from the URL the WebView loaded, since Robolectric's
        // WebView renders nothing itself.
        String html = fetch(shadowOf(webView).getLastLoadedUrl());
        // With (?s) the dot spans newlines, and the whole page is replaced by the group; the
        // greedy lead picks the last mbspay: href, and a page without one comes back unchanged.
        String link = html.replaceAll("(?s).*href=\"(mbspay:[^\"]*)\".*", "$1");
        // The page's client claims the link by returning true but starts nothing, since no app
        // here handles that scheme.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals("1", order(text(ccb, R.id.tv_order_id)).get("type").getAsString());
    }

    @Test
    public void theCcbPageIsTheOrdersPayPageOnTheReplacementBackend() throws Exception {
        login("13800000001", "123456");
        PayOrderActivity cashier = virtualCashier(R.id.ll_long);
        click(cashier, R.id.btn_pay);
        CCBWvActivity page = next(cashier, CCBWvActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The loaded URL must lie on the host named by the hfd.host system property.
        assertTrue(url, url.startsWith(System.getProperty("hfd.host")));
        String html = fetch(url);
        String sn = text(cashier, R.id.tv_order_id);
        // One card gives 49.50; the page must name the order serial, that amount and an mbspay:
        // link.
        assertTrue(html, html.contains("订单号：" + sn) && html.contains("金额：￥49.50") && html.contains("mbspay:"));
    }

    @Test
    public void eachPaidResultShowsTheOrderAsPaidAndClosesTheCashier() {
        login("13800000001", "123456");
        // Alipay's app would start its result screen after paying.
        PayOrderActivity alipay = virtualCashier(R.id.ll_zfb);
        click(alipay, R.id.btn_pay);
        // Built from a bare intent with no extras, the result screen must still find the order and
        // close the cashier.
        assertPaid(start(ZFBPayResultActivity.class, new Intent(alipay, ZFBPayResultActivity.class)), alipay);

        // WeChat answers the app's pay entry screen; after paying its error code is 0.
        PayOrderActivity wechat = virtualCashier(R.id.ll_wx);
        click(wechat, R.id.btn_pay);
        // The intent the cashier sent to the entry screen is reused with error code 0 added, so
        // the entry screen gets the order and the success code together.
        Intent answer = shadowOf(wechat).getNextStartedActivity().putExtra("wx_err_code", 0);
        assertPaid(start(WXPayEntryActivity.class, answer), wechat);

        // CCB's app returns with its parameters.
        PayOrderActivity ccb = virtualCashier(R.id.ll_long);
        click(ccb, R.id.btn_pay);
        // CCBPARAM is a query string; SUCCESS=Y with ORDERID set to the cashier's serial marks
        // that order paid.
        Intent ccbAnswer = new Intent(ccb, CCBPayResultActivity.class).putExtra("CCBPARAM", "SUCCESS=Y&ORDERID=" + text(ccb, R.id.tv_order_id));
        assertPaid(start(CCBPayResultActivity.class, ccbAnswer), ccb);
    }

    private static void assertPaid(Activity result, PayOrderActivity cashier) {
        // settle first, then wait for the texts, because the result screens ask the server before
        // showing them.
        settle();
        assertText("支付成功", result, R.id.tv_pay_result);
        assertEquals(text(cashier, R.id.tv_order_id), text(result, R.id.tv_order_id));
        assertText("￥49.50", result, R.id.tv_order_price);
        // Each result screen finishes the cashier it came from.
        assertTrue(cashier.isFinishing());
    }

    /** The order editor as "buy now" (one item) or the cart's "去结算" (the cart's rows) opens it. */
    private OrderEditorActivity editor(CartItem... items) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderEditorActivity.class);
        // A single item goes under "CartItem" with isFromCart "false"; any other count, zero
        // included, goes as an ArrayList under "CartItems" with "true".
        if (items.length == 1) {
            intent.putExtra("CartItem", items[0]);
            intent.putExtra("isFromCart", "false");
        } else {
            intent.putExtra("CartItems", new ArrayList<>(Arrays.asList(items)));
            intent.putExtra("isFromCart", "true");
        }
        OrderEditorActivity editor = start(OrderEditorActivity.class, intent);
        settle();
        return editor;
    }

    /** Taps row {@code position} of a list screen, on the given view of the row. */
    private static void tapRow(Activity activity, int listId, int position, int viewId) throws Exception {
        ListView list = (ListView) activity.findViewById(listId);
        // Rows fill in when the server answers, so the helper waits until the adapter holds the
        // row.
        await(() -> list.getAdapter().getCount() > position);
        // getView with no convertView builds a fresh row; clicking a view in it runs the listener
        // the adapter set, which acts on the adapter's data rather than on a row on screen.
        list.getAdapter().getView(position, null, list).findViewById(viewId).performClick();
        settle();
    }

    /** Puts a row into the user's cart on the server, as adding to the cart does. */
    private CartItem cartRow(String userId, String goodsId, int number) {
        // Name and prices come from the product in the server state, so the item matches what the
        // server will charge.
        JsonObject product = product(goodsId);
        JsonObject row = new JsonObject();
        // rec_id is 900 plus the number of users holding a cart, counted before this user's key is
        // added: with one user already there, a new user's first row gets "901".
        row.addProperty("rec_id", String.valueOf(900 + server.state().getAsJsonObject("carts").size()));
        row.addProperty("goods_id", goodsId);
        row.addProperty("goods_number", number);
        JsonObject carts = server.state().getAsJsonObject("carts");
        // carts maps each user id to an array of rows, and the array is created on first use.
        if (!carts.has(userId)) {
            carts.add(userId, new JsonArray());
        }
        carts.getAsJsonArray(userId).add(row);
        // The returned item is what the cart screen would hand over for that row.
        return buyNow(goodsId, product.get("goods_name").getAsString(), product.get("shop_price").getAsString(),
                product.get("market_price").getAsString(), String.valueOf(number));
    }

    @Test
    public void buyNowOrdersForTheDefaultAddressWithAChosenShippingAndRedPacket() throws Exception {
        login("13800000001", "123456");
        // Two items at 59.00 give the ￥118.00 below, before any shipping or packet.
        OrderEditorActivity editor = editor(buyNow("1", "东北五常大米 5kg", "59.00", "79.00", "2"));
        assertText("张三", editor, R.id.tv_name);
        assertText("(已选到店自提)", editor, R.id.tv_distribution_mode);
        assertText("有1张优惠券可用", editor, R.id.tv_package_desc);
        assertText("￥118.00", editor, R.id.tv_price);

        // Opened with no earlier choice, the first shipping shows checked and is the one confirmed.
        click(editor, R.id.ll_distribution_mode);
        await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent noChoice = shadowOf(editor).getNextStartedActivity();
        // Without the "Distribution" extra, the picker opens as if no choice had been made
        // earlier.
        noChoice.removeExtra("Distribution");
        DistributionActivity first = start(DistributionActivity.class, noChoice);
        settle();
        // Confirming without a tap takes the first shipping, the one shown checked.
        click(first, R.id.btn_ok);
        assertTrue(first.isFinishing());

        click(editor, R.id.ll_distribution_mode);
        DistributionActivity shipping = next(editor, DistributionActivity.class);
        // Row 1 is the second shipping; its 25.00 fee brings 118.00 to 143.00.
        tapRow(shipping, R.id.lv_distribution, 1, R.id.ll_root);
        click(shipping, R.id.btn_ok);
        assertTrue(shipping.isFinishing());
        assertText("(已选物流配送)", editor, R.id.tv_distribution_mode);
        assertText("￥143.00", editor, R.id.tv_price);

        click(editor, R.id.ll_red_package);
        UseRedEnvelopeActivity packets = next(editor, UseRedEnvelopeActivity.class);
        // The one usable packet, worth 10, takes 143.00 to 133.00.
        tapRow(packets, R.id.lv_red_package, 0, R.id.ll_total);
        click(packets, R.id.btn_ok);
        assertText("满100减10", editor, R.id.tv_package_desc);
        assertText("￥133.00", editor, R.id.tv_price);
        // Confirmed again untouched, the packet shown chosen stays.
        click(editor, R.id.ll_red_package);
        click(next(editor, UseRedEnvelopeActivity.class), R.id.btn_ok);
        assertText("满100减10", editor, R.id.tv_package_desc);

        // Placing the order ties bonus 401 to the new order_id, and goods 1's stock then reads
        // 118.
        click(editor, R.id.btn_add_order);
        PayOrderActivity cashier = next(editor, PayOrderActivity.class);
        JsonObject order = order(text(cashier, R.id.tv_order_id));
        assertEquals("25.00", order.get("shipping_fee").getAsString());
        assertEquals("10.00", order.get("bonus").getAsString());
        assertEquals("133.00", order.get("total_fee").getAsString());
        assertEquals("张三", order.get("consignee").getAsString());
        assertEquals(order.get("order_id").getAsString(), bonus("401").get("order_id").getAsString());
        assertEquals(118, product("1").get("goods_number").getAsInt());
        assertText("￥133.00", cashier, R.id.tv_order_price);
        assertText("￥10.00", cashier, R.id.tv_red_package);
    }

    @Test
    public void theCartIsOrderedWithARedPacketCodeAndLeavesTheCart() throws Exception {
        login("13800000001", "123456");
        // Two rows for user 1001, so the editor opens in cart mode.
        OrderEditorActivity editor = editor(cartRow("1001", "4", 2), cartRow("1001", "2", 1));
        assertText("(已选到店自提)", editor, R.id.tv_distribution_mode);
        assertText("(满199减20)", editor, R.id.tv_full_cut_tips);
        click(editor, R.id.ll_red_package);
        UseRedEnvelopeActivity packets = next(editor, UseRedEnvelopeActivity.class);
        // Here the packet is picked by its code in a dialog rather than from the list.
        click(packets, R.id.btn_use_redpackage_code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_red_package)).setText("1000000403");
        dialog.findViewById(R.id.btn_ok).performClick();
        settle();
        // An accepted code closes the packet screen and shows its rule in the editor.
        assertTrue(packets.isFinishing());
        assertText("满300减30", editor, R.id.tv_package_desc);
        // 355.90 of goods, less the red packet (30) and the full cut (20).
        assertText("￥305.90", editor, R.id.tv_price);

        click(editor, R.id.btn_add_order);
        PayOrderActivity cashier = next(editor, PayOrderActivity.class);
        JsonObject order = order(text(cashier, R.id.tv_order_id));
        assertEquals("305.90", order.get("total_fee").getAsString());
        assertEquals(2, order.getAsJsonArray("lines").size());
        // Ordering from the cart empties user 1001's cart on the server, and packet 403 is bound
        // to that user.
        assertEquals(0, server.state().getAsJsonObject("carts").getAsJsonArray("1001").size());
        assertEquals("1001", bonus("403").get("user_id").getAsString());
        assertText("￥305.90", cashier, R.id.tv_order_price);
    }

    @Test
    public void aRedPacketCodeThatIsEmptyUnknownExpiredOrTooBigGivesItsToast() {
        login("13800000001", "123456");
        OrderEditorActivity editor = editor(buyNow("1", "东北五常大米 5kg", "59.00", "79.00", "1"));
        assertText("无可用", editor, R.id.tv_package_desc);
        click(editor, R.id.ll_red_package);
        UseRedEnvelopeActivity packets = next(editor, UseRedEnvelopeActivity.class);
        // Each pair is a code typed and the toast it must give; none is accepted, so the editor
        // keeps no packet and the full 59.00.
        String[][] cases = {{"", "请输入优惠券码"}, {"123", "您选择的红包不存在"},
                {"1000000402", "该红包已经过了使用期"}, {"1000000403", "没有达到要求使用金额"}};
        for (String[] c : cases) {
            // The dialog is reopened for each case, and getLatestDialog then returns the new one.
            click(packets, R.id.btn_use_redpackage_code);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edt_red_package)).setText(c[0]);
            dialog.findViewById(R.id.btn_ok).performClick();
            settle();
            // Read right after settle without waiting, so the toast must come within those five
            // frames.
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(packets.isFinishing());
        assertText("无可用", editor, R.id.tv_package_desc);
        assertText("￥59.00", editor, R.id.tv_price);
    }

    @Test
    public void withoutAnAddressNeitherShippingNorTheOrderCanBeChosen() throws Exception {
        // This account has no address, so the editor shows its empty-address row.
        login("13800000002", "654321");
        OrderEditorActivity editor = editor(buyNow("1", "东北五常大米 5kg", "59.00", "79.00", "1"));
        await(() -> editor.findViewById(R.id.ll_address_null).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_address_null).getVisibility());
        click(editor, R.id.ll_distribution_mode);
        assertToast("请新增地址");
        click(editor, R.id.btn_add_order);
        assertToast("请选择地址");
        // Neither tap placed an order; the count stays at 7.
        assertEquals(7, server.state().getAsJsonArray("orders").size());
    }

    @Test
    public void theCashierShowsTheOrdersNumberAmountAndBalanceUsedAndHandsItToThePaymentChosen() {
        login("13800000001", "123456");
        OrderEditorActivity editor = editor(buyNow("4", "浓香型白酒 500ml", "168.00", "198.00", "2"));
        assertText("(已选到店自提)", editor, R.id.tv_distribution_mode);
        assertText("剩余零钱200.00元", editor, R.id.tv_pockey_money);
        // Ticking the box spends the whole 200.00 balance, since the goods cost more.
        click(editor, R.id.cb_need_pocket_money);
        assertText("(使用零钱200.00元)", editor, R.id.tv_pockey_money_used);
        // 336 of goods, less the balance (200) and the full cut (20).
        assertText("￥116.00", editor, R.id.tv_price);
        click(editor, R.id.ll_wx);
        click(editor, R.id.btn_add_order);
        PayOrderActivity cashier = next(editor, PayOrderActivity.class);
        JsonObject order = order(text(cashier, R.id.tv_order_id));
        assertEquals("200.00", order.get("surplus").getAsString());
        assertText("￥116.00", cashier, R.id.tv_order_price);
        assertEquals(View.VISIBLE, cashier.findViewById(R.id.ll_pocket_money).getVisibility());
        assertText("￥200.00", cashier, R.id.tv_pocket_money);
        // The full cut shows with one decimal, "￥20.0", unlike the other amounts.
        assertText("￥20.0", cashier, R.id.tv_cut_price);

        click(cashier, R.id.btn_pay);
        next(cashier, WXPayEntryActivity.class);
        // The cashier hands the order to the entry screen through its static mOrder field, which
        // is read here after that screen is built.
        assertEquals(text(cashier, R.id.tv_order_id), WXPayEntryActivity.mOrder.getOrder_sn());
    }

    @Test
    public void anOrderTheBalanceCoversIsSettledByTheBalanceAndPaidOnTheServer() {
        login("13800000001", "123456");
        OrderEditorActivity editor = editor(buyNow("5", "明前绿茶 250g", "128.00", "150.00", "1"));
        assertText("(已选到店自提)", editor, R.id.tv_distribution_mode);
        assertText("剩余零钱200.00元", editor, R.id.tv_pockey_money);
        click(editor, R.id.cb_need_pocket_money);
        // 128.00 is under the 200.00 balance, so nothing is left to pay online and the pay-type
        // choice is hidden.
        assertText("￥0.00", editor, R.id.tv_price);
        assertEquals(View.GONE, editor.findViewById(R.id.ll_pay_type).getVisibility());
        click(editor, R.id.btn_add_order);
        PayOrderActivity cashier = next(editor, PayOrderActivity.class);
        JsonObject order = order(text(cashier, R.id.tv_order_id));
        // Once placed, the order has type "7"; after the balance pays it, the same object reads
        // "2".
        assertEquals("7", order.get("type").getAsString());
        assertText("￥128.00", cashier, R.id.tv_pocket_money);

        click(cashier, R.id.btn_pay);
        // Balance payment goes straight to the app's own result screen, with no outside payment
        // app.
        HFDPayResultActivity result = next(cashier, HFDPayResultActivity.class);
        assertText("支付成功", result, R.id.tv_pay_result);
        assertEquals(order.get("order_sn").getAsString(), text(result, R.id.tv_order_id));
        assertTrue(cashier.isFinishing());
        // order still points into the server state, so reading its type again shows the
        // settlement.
        assertEquals("2", order.get("type").getAsString());
        // 200.00 less 128.00 leaves 72.00 on the first user.
        assertEquals("72.00", server.state().getAsJsonArray("users").get(0).getAsJsonObject().get("user_money").getAsString());

        // Totals of zero or below in cents need no online payment either.
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("user_money", "400.00");
        // 3 × 17.80 adds up to 53.400000000000006 in doubles, the balance part to 53.40.
        OrderEditorActivity rest = editor(buyNow("2", "高筋小麦粉 2.5kg", "17.80", "25.00", "3"));
        // The balance was raised to 400.00 beforehand, so it covers both orders below in full.
        click(rest, R.id.cb_need_pocket_money);
        // The used balance is shown rounded to cents, 53.40.
        assertText("(使用零钱53.40元)", rest, R.id.tv_pockey_money_used);
        assertEquals(View.GONE, rest.findViewById(R.id.ll_pay_type).getVisibility());
        // 336.00 of goods all from the balance, less 满199减20.
        OrderEditorActivity below = editor(buyNow("4", "浓香型白酒 500ml", "168.00", "198.00", "2"));
        // Here the balance covers the goods total before the cut, which leaves an amount due below
        // zero and also hides the pay choice.
        assertText("(满199减20)", below, R.id.tv_full_cut_tips);
        click(below, R.id.cb_need_pocket_money);
        assertText("(使用零钱336.00元)", below, R.id.tv_pockey_money_used);
        assertEquals(View.GONE, below.findViewById(R.id.ll_pay_type).getVisibility());
    }

    @Test
    public void aBalanceSpentMeanwhileFailsTheSettlement() {
        login("13800000001", "123456");
        OrderEditorActivity editor = editor(buyNow("5", "明前绿茶 250g", "128.00", "150.00", "1"));
        assertText("(已选到店自提)", editor, R.id.tv_distribution_mode);
        assertText("剩余零钱200.00元", editor, R.id.tv_pockey_money);
        click(editor, R.id.cb_need_pocket_money);
        click(editor, R.id.btn_add_order);
        PayOrderActivity cashier = next(editor, PayOrderActivity.class);
        // After the order is placed and before it is paid, the balance drops to 50.00, under the
        // 128.00 the order needs.
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("user_money", "50.00");
        click(cashier, R.id.btn_pay);
        assertToast("您的余额不足以支付整个订单，请选择其他支付方式");
        // A failed settlement still opens the result screen, which shows failure, while the
        // cashier stays open and the order keeps type "7".
        HFDPayResultActivity result = next(cashier, HFDPayResultActivity.class);
        assertText("支付失败", result, R.id.tv_pay_result);
        assertFalse(cashier.isFinishing());
        assertEquals("7", order(text(cashier, R.id.tv_order_id)).get("type").getAsString());
    }

    private JsonObject bonus(String bonusId) {
        // The same search over bonuses, keyed by bonus_id.
        for (JsonElement e : server.state().getAsJsonArray("bonuses")) {
            if (e.getAsJsonObject().get("bonus_id").getAsString().equals(bonusId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no bonus " + bonusId);
    }

    private static String fetch(String url) throws Exception {
        // openStream makes a real HTTP GET, and try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            // The body is read whole and decoded as UTF-8, so the Chinese text in the page
            // compares equal to the strings in the test.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
