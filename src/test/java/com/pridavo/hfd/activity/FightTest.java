/*
 * Exercises group buying against the backend state. Helpers find a group by id, add another user's
 * order and membership straight into the state, or call the app's API service directly to open a
 * group, so tests can set up groups in any fill before opening screens. Screens are then opened as
 * the app does: a click starts an intent, and the next activity is built from it. The tests check
 * the lists, the detail views, the share dialog and the cashier, plus the orders and members the
 * server ends up with.
 */
package com.pridavo.hfd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridavo.hfd.HostTest;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.mine.PTOrderDetialActivity;
import com.pridavo.hfd.activity.product.FightDetailActivity;
import com.pridavo.hfd.activity.product.OrderEditorTeamActivity;
import com.pridavo.hfd.activity.product.PayOrderActivity;
import com.pridavo.hfd.model.TemporaryOrder;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;
import com.pridavo.hfd.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Group buying: the group-buy products and their detail, opening or joining a group, the user's
 * group orders and a group order's detail with its share button.
 */
public class FightTest extends HostTest {

    /**
     * Linear search of fight_groups by group_id; an unknown id fails the test with that id.
     */
    private JsonObject group(String groupId) {
        for (JsonElement e : server.state().getAsJsonArray("fight_groups")) {
            if (e.getAsJsonObject().get("group_id").getAsString().equals(groupId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(groupId);
    }

    /** Another user's place in a group, put straight into the server's state: an order and a member. */
    private void joinedBy(String userId, String groupId, String orderId) {
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        // The order number is a fixed prefix plus orderId without its first two characters, so
        // order 9003 ends in 03, as the list test expects.
        order.addProperty("order_sn", "20260101120000" + orderId.substring(2));
        order.addProperty("type", "1");
        order.addProperty("user_id", userId);
        // Copies the group's own id element, so a missing group fails here before anything is
        // added.
        order.add("fight_group_id", group(groupId).get("group_id"));
        server.state().getAsJsonArray("orders").add(order);
        JsonObject member = new JsonObject();
        member.addProperty("user_id", userId);
        member.addProperty("order_id", orderId);
        // join_time comes from the clock, so members added later carry larger times.
        member.addProperty("join_time", System.currentTimeMillis());
        group(groupId).getAsJsonArray("members").add(member);
    }

    /** Opens or joins the group of a product through the app's Network, as the order editor does. */
    private static TemporaryOrder order(String goodsId) {
        // Calls the API service synchronously and takes the first emitted result; tests use it to
        // have this user open or join a group.
        return Network.getAPIService().createOrderFromFight("301", "1001", "3", "4", goodsId, "0", "", "")
                .toBlocking().first();
    }

    private static View buttonWithText(View view, String text) {
        // Depth-first search that returns the first Button whose text matches, or null.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = buttonWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private PTOrderListActivity groupOrdersFromTheMinePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_4).performClick();
        // The mine tab's group-order entry must start PTOrderListActivity, which is then built
        // from that intent.
        main.findViewById(R.id.ll_pt_orders).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PTOrderListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PTOrderListActivity.class, intent).setup().visible().get();
    }

    @Test
    public void myGroupOrdersListTheUsersGroupsWithTheirState() throws Exception {
        login("13800000001", "123456");
        // The user opens the orange group and pays the leader's price of 29.90.
        TemporaryOrder opened = order("6");
        assertEquals("29.90", opened.getNew_order_amount());
        // User 1002 joins groups 601 and 603, and this user joins 603 with order 9003; the list
        // then has one row for each of this user's two groups.
        joinedBy("1002", "601", "9001");
        joinedBy("1002", "603", "9002");
        joinedBy("1001", "603", "9003");

        PTOrderListActivity list = groupOrdersFromTheMinePage();
        ListView rows = (ListView) list.findViewById(R.id.pullListView);
        // The list loads asynchronously, so the row count is awaited.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        String shown = texts(list.getWindow().getDecorView());
        // Newest first: the failed oil group, then the orange group this user opened.
        assertTrue(shown, shown.indexOf("5人团 压榨花生油 5L") < shown.indexOf("3人团 赣南脐橙 5斤装"));
        assertTrue(shown, shown.contains("订单号：" + opened.getOrder_sn() + "\n订单状态：进行中"));
        // Two members: this user as leader plus 1002.
        assertTrue(shown, shown.contains("促销价：34.90\n3人团\n已有2人参团"));
        assertTrue(shown, shown.contains("订单号：2026010112000003\n订单状态：拼团失败"));
        assertTrue(shown, shown.contains("5人团\n已有2人参团"));
    }

    @Test
    public void aPullUpRepeatsNoGroupOrder() throws Exception {
        login("13800000001", "123456");
        // Twelve orders, 9010 to 9021, for this user, all in group 603.
        for (int i = 10; i < 22; i++) {
            joinedBy("1001", "603", "90" + i);
        }
        PTOrderListActivity list = groupOrdersFromTheMinePage();
        ListView rows = (ListView) list.findViewById(R.id.pullListView);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 12);
        // The pull-up is only tried once the list is at its last row and cannot scroll further
        // down.
        rows.setSelection(11);
        await(() -> !rows.canScrollList(1));
        CampaignTest.pullUp((PullToRefreshLayout) list.findViewById(R.id.pullToRefreshLayout));
        // Still 12 after the pull-up, so no row is repeated.
        assertEquals(12, rows.getAdapter().getCount());
    }

    @Test
    public void withoutGroupOrdersTheEmptyStateOffersFightActivity() throws Exception {
        login("13800000001", "123456");
        PTOrderListActivity list = groupOrdersFromTheMinePage();
        View loading = list.findViewById(R.id.fl_loading);
        await(() -> texts(loading).contains("没有拼团订单"));
        // The main view is hidden while the empty state shows.
        assertEquals(View.GONE, list.findViewById(R.id.ll_main_view).getVisibility());
        // Throws a NullPointerException if no button reads 去拼团.
        buttonWithText(loading, "去拼团").performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(FightActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void theGroupBuyProductsShowTheirGroupPriceAndSizeAndOpenTheDetail() throws Exception {
        FightActivity fight = Robolectric.buildActivity(FightActivity.class).setup().visible().get();
        ListView rows = (ListView) fight.findViewById(R.id.pullListView);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        String shown = texts(rows);
        // The ended oil group is not on offer.
        assertTrue(shown, shown.contains("3人团 赣南脐橙 5斤装\n￥ 34.90") && shown.contains("2人团 东北五常大米 5kg\n￥ 49.00"));
        assertTrue(shown, !shown.contains("压榨花生油") && shown.contains("去拼团"));
        // The second row opens the detail with product id 1.
        rows.getChildAt(1).findViewById(R.id.ll_root).performClick();
        Intent intent = shadowOf(fight).getNextStartedActivity();
        assertEquals(FightDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra(FightDetailActivity.KEY_ID));
    }

    @Test
    public void theGroupBuyDetailShowsPicturesPricesAndDescription() throws Exception {
        Intent intent = new Intent().putExtra(FightDetailActivity.KEY_ID, "1");
        FightDetailActivity detail = Robolectric.buildActivity(FightDetailActivity.class, intent).setup().visible().get();
        TextView head = (TextView) detail.findViewById(R.id.text_shop_price);
        // The prices fill in after loading, so the header text is awaited.
        await(() -> head.getText().length() > 0);
        assertEquals("团长价: ￥45.00", head.getText().toString());
        assertEquals("市场价: 79.00    拼团价: 49.00", ((TextView) detail.findViewById(R.id.text_market_price)).getText().toString());
        assertEquals("2人成团", ((TextView) detail.findViewById(R.id.text_num)).getText().toString());
        // The pager holds three pictures for this product.
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());
        WebView desc = (WebView) detail.findViewById(R.id.product_desc_web);
        // The description is loaded into the WebView as HTML data.
        assertEquals("<p>五常稻花香，粒粒饱满。</p><p>产地：黑龙江五常</p>", shadowOf(desc).getLastLoadDataWithBaseURL().data);

        // The three newest of the product's four seeded comments show, newest first.
        View area = detail.findViewById(R.id.area_comment);
        await(() -> area.getVisibility() == View.VISIBLE);
        String comments = allTexts(area);
        // The order of the three comments is checked by their positions in the text, and the
        // fourth must be absent.
        assertTrue(comments, comments.indexOf("米很香，煮饭好吃") < comments.indexOf("包装结实，送货快")
                && comments.indexOf("包装结实，送货快") < comments.indexOf("第二次买了")
                && comments.contains("13800000002") && !comments.contains("价格稍贵"));
    }

    @Test
    public void aGroupOrdersDetailShowsItsMembersAndStateAndSharesTheInvitation() throws Exception {
        login("13800000001", "123456");
        TemporaryOrder opened = order("6");
        joinedBy("1002", "601", "9001");
        PTOrderListActivity list = groupOrdersFromTheMinePage();
        ListView rows = (ListView) list.findViewById(R.id.pullListView);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // Clicking the single row opens the order detail through the list's item click.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(PTOrderDetialActivity.class.getName(), intent.getComponent().getClassName());
        PTOrderDetialActivity detail = Robolectric.buildActivity(PTOrderDetialActivity.class, intent).setup().visible().get();

        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("订单号：" + opened.getOrder_sn() + "\n3人团 赣南脐橙 5斤装\n促销价：34.90\n团长价：29.90"));
        assertTrue(shown, shown.contains("我是团长，已有2人参团\n共需3人参团"));
        // One place per member needed, the two taken ones with an avatar; the group is in progress.
        GridView members = (GridView) detail.findViewById(R.id.gird_view);
        // Three places for a three-person group.
        assertEquals(3, members.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            ImageView place = (ImageView) members.getAdapter().getView(i, null, members).findViewById(R.id.gird_img);
            // Places 0 and 1 show the member avatar drawable; place 2 does not.
            assertEquals(i < 2, place.getDrawable() != null
                    && shadowOf(place.getDrawable()).getCreatedFromResId() == R.drawable.pt_avatar_curr);
        }
        ImageView state = (ImageView) detail.findViewById(R.id.img_status);
        // current_img marks the group as in progress.
        assertEquals(R.drawable.current_img, shadowOf(state.getDrawable()).getCreatedFromResId());

        detail.findViewById(R.id.iv_right_icon).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        View friend = share.findViewById(R.id.ll_share_wx_friend);
        // The page the dialog hands on: the group's invitation, keyed by the leader's order.
        View.OnClickListener click = shadowOf(friend).getOnClickListener();
        // Reads, by reflection, the url held by the friend listener to check the redirect it
        // shares.
        Field url = click.getClass().getDeclaredField("val$url");
        url.setAccessible(true);
        // The redirect must carry the invitation page, URL-encoded, with the leader's order id.
        assertTrue((String) url.get(click), ((String) url.get(click)).contains("&redirect_uri=" + URLEncoder.encode(
                "http://www.shop.example/mobile/pt/html/pt.html?parent_order_id=" + opened.getOrder_id(), "UTF-8") + "&"));
        friend.performClick();
        Intent wechat = shadowOf(detail).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        // Setting up WXEntryActivity from the intent produces the success toast.
        Robolectric.buildActivity(WXEntryActivity.class, wechat).setup();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** The order editor for a group-buy product, reached from its detail as the app does, ready to submit. */
    private OrderEditorTeamActivity editorFor(String goodsId) throws Exception {
        Intent intent = new Intent().putExtra(FightDetailActivity.KEY_ID, goodsId);
        FightDetailActivity detail = Robolectric.buildActivity(FightDetailActivity.class, intent).setup().visible().get();
        TextView head = (TextView) detail.findViewById(R.id.text_shop_price);
        await(() -> head.getText().length() > 0);
        // The fight button on the detail launches the team order editor.
        detail.findViewById(R.id.btn_fight).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderEditorTeamActivity.class.getName(), next.getComponent().getClassName());
        OrderEditorTeamActivity editor = Robolectric.buildActivity(OrderEditorTeamActivity.class, next).setup().visible().get();
        TextView mode = (TextView) editor.findViewById(R.id.tv_distribution_mode);
        // Waits until the editor has loaded its delivery mode.
        await(() -> mode.getText().toString().startsWith("(已选"));
        return editor;
    }

    @Test
    public void joiningAGroupCreatesTheOrderFillsTheGroupAndOpensTheCashier() throws Exception {
        login("13800000001", "123456");
        // User 1002 is already in group 602, so this user joins as its second member.
        joinedBy("1002", "602", "9001");
        OrderEditorTeamActivity editor = editorFor("1");
        assertEquals("张三", ((TextView) editor.findViewById(R.id.tv_name)).getText().toString());
        editor.findViewById(R.id.btn_add_order).performClick();
        // The editor finishes after submitting and starts the cashier.
        await(editor::isFinishing);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("IsFightGroup", false));
        TemporaryOrder created = (TemporaryOrder) intent.getSerializableExtra("TemporaryOrder");
        PayOrderActivity cashier = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().visible().get();
        assertEquals(created.getOrder_sn(), ((TextView) cashier.findViewById(R.id.tv_order_id)).getText().toString());
        // A member pays the group price (the leader paid the leader's price).
        assertEquals("￥49.00", ((TextView) cashier.findViewById(R.id.tv_order_price)).getText().toString());
        // The newest server order is this user's order in group 602.
        JsonArray orders = server.state().getAsJsonArray("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(created.getOrder_id(), order.get("order_id").getAsString());
        assertEquals("1001", order.get("user_id").getAsString());
        assertEquals("602", order.get("fight_group_id").getAsString());
        // The stored line price is the member's group price.
        assertEquals("49.00", order.getAsJsonArray("lines").get(0).getAsJsonObject().get("goods_price").getAsString());
        // The first product's stock reads 119 after the order.
        assertEquals(119, server.state().getAsJsonArray("products").get(0).getAsJsonObject().get("goods_number").getAsInt());
        // The second of two fills the group: it is complete, and no longer on offer.
        assertEquals(2, group("602").getAsJsonArray("members").size());
        // Read through the API, as the app would read it.
        assertEquals("1", Network.getAPIService().getFightRuleByOrder("0", "1001").toBlocking().first().get(0).getOrder_status());
        // The offer list drops from two products to one.
        assertEquals(1, Network.getAPIService().getFightProducts("1").toBlocking().first().size());
    }

    @Test
    public void aFullGroupAnEndedOneAndJoiningTwiceAreRefused() throws Exception {
        login("13800000001", "123456");
        // The rice group needs two and has them; the oil group has ended; the orange group has
        // this user already. A member joining the orange group fills it up and closes it.
        joinedBy("1002", "602", "9001");
        joinedBy("1003", "602", "9002");
        joinedBy("1002", "601", "9003");
        order("6");
        // Each case pairs a goods id with the toast shown for the server's refusal.
        String[][] cases = {{"1", "该拼团活动人数已满"}, {"3", "该拼团活动已结束"}, {"6", "您已经参加了此次团购活动"}};
        // Orders are counted before the attempts, to show that none are added.
        int orders = server.state().getAsJsonArray("orders").size();
        for (String[] refused : cases) {
            OrderEditorTeamActivity editor = editorFor(refused[0]);
            editor.findViewById(R.id.btn_add_order).performClick();
            await(() -> refused[1].equals(ShadowToast.getTextOfLatestToast()));
            // A refused editor stays open.
            assertTrue(!editor.isFinishing());
        }
        assertEquals(orders, server.state().getAsJsonArray("orders").size());
        // Group 601 still holds only 1002 and this user, with no third member.
        assertEquals(2, group("601").getAsJsonArray("members").size());
    }
}
