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

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ordering and paying: the order editors, the cashier (PayOrderActivity), the payment stand-ins and
 * the payment result screens, against the replacement backend.
 */
public class OrderTest extends HostTest {

    /**
     * No frame is drawn by itself and Snackbars show without animating: else a focused field's
     * cursor and the Snackbar's animation keep idle() drawing frames without end.
     */
    @Before
    public void noFrames() {
        ShadowChoreographer.setPaused(true);
        AccessibilityManager accessibility = (AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(accessibility).setEnabledAccessibilityServiceList(Collections.singletonList(new AccessibilityServiceInfo()));
    }

    /** The item DetailActivity's "buy now" hands to an order editor. */
    private static CartItem buyNow(String goodsId, String name, String price, String marketPrice, String number) {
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
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Builds the activity the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private JsonObject order(String orderSn) {
        for (JsonElement e : server.state().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("order_sn").getAsString().equals(orderSn)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + orderSn);
    }

    private JsonObject product(String goodsId) {
        for (JsonElement e : server.state().getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no product " + goodsId);
    }

    /** The virtual-product editor as "buy now" opens it for the phone card (goods 8). */
    private OrderEditorFictitiousActivity virtualEditor(String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderEditorFictitiousActivity.class);
        intent.putExtra("CartItem", buyNow("8", "话费充值卡 50元", "49.50", "50.00", number));
        intent.putExtra("isFromCart", "false");
        OrderEditorFictitiousActivity editor = Robolectric.buildActivity(OrderEditorFictitiousActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** A phone-card order paid by the method of the given row of the virtual editor: its cashier. */
    private PayOrderActivity virtualCashier(int payRow) {
        OrderEditorFictitiousActivity editor = virtualEditor("1");
        ((EditText) editor.findViewById(R.id.edt_contact_name)).setText("张三");
        ((EditText) editor.findViewById(R.id.edt_contact_number)).setText("13800000001");
        click(editor, payRow);
        click(editor, R.id.btn_add_order);
        return next(editor, PayOrderActivity.class);
    }

    @Test
    public void aVirtualProductIsOrderedForANameAndPhoneAndGoesToTheCashier() {
        login("13800000001", "123456");
        OrderEditorFictitiousActivity editor = virtualEditor("2");
        assertEquals("￥99.00", text(editor, R.id.tv_price));
        EditText name = (EditText) editor.findViewById(R.id.edt_contact_name);
        EditText phone = (EditText) editor.findViewById(R.id.edt_contact_number);

        // No name, no phone, a bad phone: each stops the order (the screen says why in a Snackbar).
        click(editor, R.id.btn_add_order);
        name.setText("王五");
        click(editor, R.id.btn_add_order);
        phone.setText("1234567");
        click(editor, R.id.btn_add_order);
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(7, server.state().getAsJsonArray("orders").size());

        phone.setText("13912345678");
        click(editor, R.id.btn_add_order);
        PayOrderActivity cashier = next(editor, PayOrderActivity.class);
        assertTrue(editor.isFinishing());
        String sn = text(cashier, R.id.tv_order_id);
        JsonObject order = order(sn);
        assertEquals("1", order.get("type").getAsString());
        assertEquals("王五", order.get("consignee").getAsString());
        assertEquals("13912345678", order.get("tel").getAsString());
        assertEquals("99.00", order.get("total_fee").getAsString());
        assertEquals("5", order.get("pay_id").getAsString());
        assertEquals(2, order.getAsJsonArray("lines").get(0).getAsJsonObject().get("goods_number").getAsInt());
        assertEquals(997, product("8").get("goods_number").getAsInt());
        assertEquals("￥99.00", text(cashier, R.id.tv_order_price));
    }

    @Test
    public void theCashierHandsTheOrderToTheChosenPaymentAndEachStandInLeavesItUnpaid() throws Exception {
        login("13800000001", "123456");
        // Alipay: the stand-in answers cancelled.
        PayOrderActivity alipay = virtualCashier(R.id.ll_zfb);
        click(alipay, R.id.btn_pay);
        await(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(alipay.isFinishing());
        assertEquals("1", order(text(alipay, R.id.tv_order_id)).get("type").getAsString());

        // WeChat: its answer comes back to the app's pay entry screen, which says so and closes.
        PayOrderActivity wechat = virtualCashier(R.id.ll_wx);
        click(wechat, R.id.btn_pay);
        WXPayEntryActivity wxResult = next(wechat, WXPayEntryActivity.class);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(wxResult.isFinishing());
        assertFalse(wechat.isFinishing());
        assertEquals("1", order(text(wechat, R.id.tv_order_id)).get("type").getAsString());

        // CCB: the pay page's link to the CCB app finds no such app, so the page stays.
        PayOrderActivity ccb = virtualCashier(R.id.ll_long);
        click(ccb, R.id.btn_pay);
        CCBWvActivity page = next(ccb, CCBWvActivity.class);
        WebView webView = (WebView) page.findViewById(R.id.webView);
        String html = fetch(shadowOf(webView).getLastLoadedUrl());
        String link = html.replaceAll("(?s).*href=\"(mbspay:[^\"]*)\".*", "$1");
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
        assertTrue(url, url.startsWith(System.getProperty("hfd.host")));
        String html = fetch(url);
        String sn = text(cashier, R.id.tv_order_id);
        assertTrue(html, html.contains("订单号：" + sn) && html.contains("金额：￥49.50") && html.contains("mbspay:"));
    }

    @Test
    public void eachPaidResultShowsTheOrderAsPaidAndClosesTheCashier() {
        login("13800000001", "123456");
        // Alipay's app would start its result screen after paying.
        PayOrderActivity alipay = virtualCashier(R.id.ll_zfb);
        click(alipay, R.id.btn_pay);
        assertPaid(Robolectric.buildActivity(ZFBPayResultActivity.class).setup().visible().get(), alipay);

        // WeChat answers the app's pay entry screen; after paying its error code is 0.
        PayOrderActivity wechat = virtualCashier(R.id.ll_wx);
        click(wechat, R.id.btn_pay);
        Intent answer = shadowOf(wechat).getNextStartedActivity().putExtra("wx_err_code", 0);
        assertPaid(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().visible().get(), wechat);

        // CCB's app returns with its parameters.
        PayOrderActivity ccb = virtualCashier(R.id.ll_long);
        click(ccb, R.id.btn_pay);
        Intent ccbAnswer = new Intent(ccb, CCBPayResultActivity.class).putExtra("CCBPARAM", "SUCCESS=Y&ORDERID=" + text(ccb, R.id.tv_order_id));
        assertPaid(Robolectric.buildActivity(CCBPayResultActivity.class, ccbAnswer).setup().visible().get(), ccb);
    }

    private static void assertPaid(Activity result, PayOrderActivity cashier) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付成功", text(result, R.id.tv_pay_result));
        assertEquals(text(cashier, R.id.tv_order_id), text(result, R.id.tv_order_id));
        assertEquals("￥49.50", text(result, R.id.tv_order_price));
        assertTrue(cashier.isFinishing());
    }

    /** The order editor as "buy now" (one item) or the cart's "去结算" (the cart's rows) opens it. */
    private OrderEditorActivity editor(CartItem... items) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderEditorActivity.class);
        if (items.length == 1) {
            intent.putExtra("CartItem", items[0]);
            intent.putExtra("isFromCart", "false");
        } else {
            intent.putExtra("CartItems", new ArrayList<>(Arrays.asList(items)));
            intent.putExtra("isFromCart", "true");
        }
        OrderEditorActivity editor = Robolectric.buildActivity(OrderEditorActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Taps row {@code position} of a list screen, on the given view of the row. */
    private static void tapRow(Activity activity, int listId, int position, int viewId) {
        ListView list = (ListView) activity.findViewById(listId);
        list.getAdapter().getView(position, null, list).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts a row into the user's cart on the server, as adding to the cart does. */
    private CartItem cartRow(String userId, String goodsId, int number) {
        JsonObject product = product(goodsId);
        JsonObject row = new JsonObject();
        row.addProperty("rec_id", String.valueOf(900 + server.state().getAsJsonObject("carts").size()));
        row.addProperty("goods_id", goodsId);
        row.addProperty("goods_number", number);
        JsonObject carts = server.state().getAsJsonObject("carts");
        if (!carts.has(userId)) {
            carts.add(userId, new JsonArray());
        }
        carts.getAsJsonArray(userId).add(row);
        return buyNow(goodsId, product.get("goods_name").getAsString(), product.get("shop_price").getAsString(),
                product.get("market_price").getAsString(), String.valueOf(number));
    }

    @Test
    public void buyNowOrdersForTheDefaultAddressWithAChosenShippingAndRedPacket() {
        login("13800000001", "123456");
        OrderEditorActivity editor = editor(buyNow("1", "东北五常大米 5kg", "59.00", "79.00", "2"));
        assertEquals("张三", text(editor, R.id.tv_name));
        assertEquals("(已选到店自提)", text(editor, R.id.tv_distribution_mode));
        assertEquals("有1张优惠券可用", text(editor, R.id.tv_package_desc));
        assertEquals("￥118.00", text(editor, R.id.tv_price));

        click(editor, R.id.ll_distribution_mode);
        DistributionActivity shipping = next(editor, DistributionActivity.class);
        tapRow(shipping, R.id.lv_distribution, 1, R.id.ll_root);
        click(shipping, R.id.btn_ok);
        assertTrue(shipping.isFinishing());
        assertEquals("(已选物流配送)", text(editor, R.id.tv_distribution_mode));
        assertEquals("￥143.00", text(editor, R.id.tv_price));

        click(editor, R.id.ll_red_package);
        UseRedEnvelopeActivity packets = next(editor, UseRedEnvelopeActivity.class);
        tapRow(packets, R.id.lv_red_package, 0, R.id.ll_total);
        click(packets, R.id.btn_ok);
        assertEquals("满100减10", text(editor, R.id.tv_package_desc));
        assertEquals("￥133.00", text(editor, R.id.tv_price));

        click(editor, R.id.btn_add_order);
        PayOrderActivity cashier = next(editor, PayOrderActivity.class);
        JsonObject order = order(text(cashier, R.id.tv_order_id));
        assertEquals("25.00", order.get("shipping_fee").getAsString());
        assertEquals("10.00", order.get("bonus").getAsString());
        assertEquals("133.00", order.get("total_fee").getAsString());
        assertEquals("张三", order.get("consignee").getAsString());
        assertEquals(order.get("order_id").getAsString(), bonus("401").get("order_id").getAsString());
        assertEquals(118, product("1").get("goods_number").getAsInt());
        assertEquals("￥133.00", text(cashier, R.id.tv_order_price));
        assertEquals("￥10.00", text(cashier, R.id.tv_red_package));
    }

    @Test
    public void theCartIsOrderedWithARedPacketCodeAndLeavesTheCart() {
        login("13800000001", "123456");
        OrderEditorActivity editor = editor(cartRow("1001", "4", 2), cartRow("1001", "2", 1));
        click(editor, R.id.ll_red_package);
        UseRedEnvelopeActivity packets = next(editor, UseRedEnvelopeActivity.class);
        click(packets, R.id.btn_use_redpackage_code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_red_package)).setText("1000000403");
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(packets.isFinishing());
        assertEquals("满300减30", text(editor, R.id.tv_package_desc));
        // 355.90 of goods, less the red packet (30) and the full cut (20).
        assertEquals("￥305.90", text(editor, R.id.tv_price));

        click(editor, R.id.btn_add_order);
        PayOrderActivity cashier = next(editor, PayOrderActivity.class);
        JsonObject order = order(text(cashier, R.id.tv_order_id));
        assertEquals("305.90", order.get("total_fee").getAsString());
        assertEquals(2, order.getAsJsonArray("lines").size());
        assertEquals(0, server.state().getAsJsonObject("carts").getAsJsonArray("1001").size());
        assertEquals("1001", bonus("403").get("user_id").getAsString());
        assertEquals("￥305.90", text(cashier, R.id.tv_order_price));
    }

    @Test
    public void aRedPacketCodeThatIsEmptyUnknownExpiredOrTooBigGivesItsToast() {
        login("13800000001", "123456");
        OrderEditorActivity editor = editor(buyNow("1", "东北五常大米 5kg", "59.00", "79.00", "1"));
        assertEquals("无可用", text(editor, R.id.tv_package_desc));
        click(editor, R.id.ll_red_package);
        UseRedEnvelopeActivity packets = next(editor, UseRedEnvelopeActivity.class);
        String[][] cases = {{"", "请输入优惠券码"}, {"123", "您选择的红包不存在"},
                {"1000000402", "该红包已经过了使用期"}, {"1000000403", "没有达到要求使用金额"}};
        for (String[] c : cases) {
            click(packets, R.id.btn_use_redpackage_code);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edt_red_package)).setText(c[0]);
            dialog.findViewById(R.id.btn_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(packets.isFinishing());
        assertEquals("无可用", text(editor, R.id.tv_package_desc));
        assertEquals("￥59.00", text(editor, R.id.tv_price));
    }

    @Test
    public void withoutAnAddressNeitherShippingNorTheOrderCanBeChosen() {
        login("13800000002", "654321");
        OrderEditorActivity editor = editor(buyNow("1", "东北五常大米 5kg", "59.00", "79.00", "1"));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_address_null).getVisibility());
        click(editor, R.id.ll_distribution_mode);
        assertEquals("请新增地址", ShadowToast.getTextOfLatestToast());
        click(editor, R.id.btn_add_order);
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertEquals(7, server.state().getAsJsonArray("orders").size());
    }

    @Test
    public void theCashierShowsTheOrdersNumberAmountAndBalanceUsedAndHandsItToThePaymentChosen() {
        login("13800000001", "123456");
        OrderEditorActivity editor = editor(buyNow("4", "浓香型白酒 500ml", "168.00", "198.00", "2"));
        click(editor, R.id.cb_need_pocket_money);
        assertEquals("(使用零钱200.00元)", text(editor, R.id.tv_pockey_money_used));
        // 336 of goods, less the balance (200) and the full cut (20).
        assertEquals("￥116.00", text(editor, R.id.tv_price));
        click(editor, R.id.ll_wx);
        click(editor, R.id.btn_add_order);
        PayOrderActivity cashier = next(editor, PayOrderActivity.class);
        JsonObject order = order(text(cashier, R.id.tv_order_id));
        assertEquals("200.00", order.get("surplus").getAsString());
        assertEquals("￥116.00", text(cashier, R.id.tv_order_price));
        assertEquals(View.VISIBLE, cashier.findViewById(R.id.ll_pocket_money).getVisibility());
        assertEquals("￥200.0", text(cashier, R.id.tv_pocket_money));
        assertEquals("￥20.0", text(cashier, R.id.tv_cut_price));

        click(cashier, R.id.btn_pay);
        next(cashier, WXPayEntryActivity.class);
        assertEquals(text(cashier, R.id.tv_order_id), WXPayEntryActivity.mOrder.getOrder_sn());
    }

    @Test
    public void anOrderTheBalanceCoversIsSettledByTheBalanceAndPaidOnTheServer() {
        login("13800000001", "123456");
        OrderEditorActivity editor = editor(buyNow("5", "明前绿茶 250g", "128.00", "150.00", "1"));
        click(editor, R.id.cb_need_pocket_money);
        assertEquals("￥0.00", text(editor, R.id.tv_price));
        assertEquals(View.GONE, editor.findViewById(R.id.ll_pay_type).getVisibility());
        click(editor, R.id.btn_add_order);
        PayOrderActivity cashier = next(editor, PayOrderActivity.class);
        JsonObject order = order(text(cashier, R.id.tv_order_id));
        assertEquals("7", order.get("type").getAsString());
        assertEquals("￥128.0", text(cashier, R.id.tv_pocket_money));

        click(cashier, R.id.btn_pay);
        HFDPayResultActivity result = next(cashier, HFDPayResultActivity.class);
        assertEquals("支付成功", text(result, R.id.tv_pay_result));
        assertEquals(order.get("order_sn").getAsString(), text(result, R.id.tv_order_id));
        assertTrue(cashier.isFinishing());
        assertEquals("2", order.get("type").getAsString());
        assertEquals("72.00", server.state().getAsJsonArray("users").get(0).getAsJsonObject().get("user_money").getAsString());
    }

    @Test
    public void aBalanceSpentMeanwhileFailsTheSettlement() {
        login("13800000001", "123456");
        OrderEditorActivity editor = editor(buyNow("5", "明前绿茶 250g", "128.00", "150.00", "1"));
        click(editor, R.id.cb_need_pocket_money);
        click(editor, R.id.btn_add_order);
        PayOrderActivity cashier = next(editor, PayOrderActivity.class);
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("user_money", "50.00");
        click(cashier, R.id.btn_pay);
        assertEquals("您的余额不足以支付整个订单，请选择其他支付方式", ShadowToast.getTextOfLatestToast());
        HFDPayResultActivity result = next(cashier, HFDPayResultActivity.class);
        assertEquals("支付失败", text(result, R.id.tv_pay_result));
        assertFalse(cashier.isFinishing());
        assertEquals("7", order(text(cashier, R.id.tv_order_id)).get("type").getAsString());
    }

    private JsonObject bonus(String bonusId) {
        for (JsonElement e : server.state().getAsJsonArray("bonuses")) {
            if (e.getAsJsonObject().get("bonus_id").getAsString().equals(bonusId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no bonus " + bonusId);
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
