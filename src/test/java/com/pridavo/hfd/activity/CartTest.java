/*
 * Drives the cart end to end under Robolectric. Each test logs in, writes cart lines, stock or
 * gallery entries straight into the backend's JSON state, and opens the main screen or a product,
 * search or detail screen. It then clicks through the real views and checks both what the screen
 * shows and what the server state now holds. The helpers share the controller, main and cart
 * fields, which openMain and openCart fill and closeMain tears down; text and badge read from
 * them, so openMain must run before either. Rows are found with inRow and launched screens are
 * taken off the shadow queue with started, and FavouritesTest reuses both.
 */
package com.pridavo.hfd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridavo.hfd.HostTest;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.mine.CollectionActivity;
import com.pridavo.hfd.activity.product.DetailActivity;
import com.pridavo.hfd.activity.product.OrderEditorActivity;
import com.pridavo.hfd.fragment.CartFragment;
import com.pridavo.hfd.fragment.HfdCartFragment;
import com.pridavo.hfd.model.CartItem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding to the cart and the cart tab (HfdCartFragment), against the replacement backend.
 */
public class CartTest extends HostTest {
    /**
     * Set only by openMain, so it stays null in tests that never open the main screen; closeMain
     * relies on that.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Root view of the cart fragment, set by openCart or by the older-page test; text() looks here
     * before the main screen.
     */
    private View cart;

    /** Ends the screen, so that its fragments leave the EventBus, which outlives the test. */
    @After
    public void closeMain() {
        // The guard is needed because a test that only builds a detail screen leaves controller
        // null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Puts a line straight into the user's cart on the server. */
    private void inCart(String userId, String recId, String goodsId, int number) {
        // Edits the backend state in place, so the app sees the line on its next cart request;
        // tests call it before opening the cart.
        JsonObject carts = server.state().getAsJsonObject("carts");
        // The first line for a user creates that user's array; later calls append to it.
        if (!carts.has(userId)) {
            carts.add(userId, new JsonArray());
        }
        // No merging: a second call with the same goods_id adds a separate line instead of raising
        // the number.
        JsonObject line = new JsonObject();
        line.addProperty("rec_id", recId);
        line.addProperty("goods_id", goodsId);
        line.addProperty("goods_number", number);
        carts.getAsJsonArray(userId).add(line);
    }

    /** The user's cart on the server as "goods_id×number" items, e.g. "3×2,6×1". */
    private String serverCart(String userId) {
        StringBuilder out = new StringBuilder();
        JsonArray lines = server.state().getAsJsonObject("carts").getAsJsonArray(userId);
        // A user with no cart array reads as an empty string instead of failing.
        for (JsonElement e : lines == null ? new JsonArray() : lines) {
            JsonObject line = e.getAsJsonObject();
            // The separator goes only between items, so lines {3,2} and {6,1} in array order give
            // "3×2,6×1".
            out.append(out.length() > 0 ? "," : "").append(line.get("goods_id").getAsString())
                    .append('×').append(line.get("goods_number").getAsInt());
        }
        return out.toString();
    }

    private String favourites(String userId) {
        JsonArray ids = server.state().getAsJsonObject("collects").getAsJsonArray(userId);
        // Empty string when the user has no favourites array, otherwise its JSON text such as
        // ["6","3"].
        return ids == null ? "" : ids.toString();
    }

    private void openMain() {
        // setup() runs create, start and resume, and visible() attaches the window so layout and
        // clicks work.
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        main = controller.get();
    }

    /** Opens the main screen on the cart tab and waits for the cart to load. */
    private void openCart(String firstRow) throws Exception {
        openMain();
        // Idling the main looper lets the tab switch and its fragment transaction finish before
        // the fragment list is read.
        main.findViewById(R.id.tab_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the fragment at index 2 as the cart tab; the cast fails loudly if the order
        // changes.
        cart = ((HfdCartFragment) main.getSupportFragmentManager().getFragments().get(2)).getView();
        // The cart loads asynchronously, so this waits until the expected first row's text
        // appears.
        await(() -> texts(cart).contains(firstRow));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with the given id in the row (list item) that shows the text. */
    static View inRow(View root, String text, int id) {
        // Starts at the view showing the text and climbs its ancestors until one contains the id;
        // in a list that is normally the row holding both.
        View view = withText(root, text);
        while (view != null && view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        // Also reached when no view shows the text, because a null from withText skips the loop.
        if (view == null) {
            throw new AssertionError("no row with " + text);
        }
        return view.findViewById(id);
    }

    /** The text of the view with the id on the cart tab (or else the main screen). */
    private String text(int id) {
        // Prefers the cart view so that ids shared with the main screen resolve inside the cart;
        // it falls back to main when cart is unset or lacks the id.
        View view = cart == null ? null : cart.findViewById(id);
        return ((TextView) (view != null ? view : main.findViewById(id))).getText().toString();
    }

    /** The next activity started by the screen with the given class, or null (others are skipped). */
    static Intent started(android.app.Activity from, Class<?> activity) {
        // Each getNextStartedActivity call consumes an intent, so launches of other classes are
        // discarded and later calls cannot see them.
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            // Intents with no component are skipped.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
                return next;
            }
        }
        return null;
    }

    private String badge() {
        TextView badge = (TextView) main.findViewById(R.id.tip_cart_num);
        // A hidden badge reads as empty, so an empty cart gives "" instead of stale text.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void addingFromACategoryListPutsTheProductInTheCart() throws Exception {
        login("13800000001", "123456");
        openMain();
        // The fragment at index 1 is taken as the category tab.
        View category = main.getSupportFragmentManager().getFragments().get(1).getView();
        // Robolectric's frozen animation clock never ends a scroll bar fade, so idling would draw for ever.
        category.findViewById(R.id.lv_category).setVerticalScrollBarEnabled(false);
        main.findViewById(R.id.tab_2).performClick();
        await(() -> texts(category).contains("东北五常大米 5kg"));
        inRow(category, "东北五常大米 5kg", R.id.btn_add_cart).performClick();
        await(() -> "1".equals(badge()));
        assertEquals("1×1", serverCart("1001"));
        // The second click raises the same server line to 1×2 instead of adding a line, and the
        // badge follows the unit count.
        inRow(category, "东北五常大米 5kg", R.id.btn_add_cart).performClick();
        await(() -> "2".equals(badge()));
        assertEquals("1×2", serverCart("1001"));
    }

    @Test
    public void addingFromTheCartPagesRecommendationsShowsTheRow() throws Exception {
        login("13800000001", "123456");
        // Seeded so the cart opens on a known first row.
        inCart("1001", "101", "6", 1);
        openCart("赣南脐橙 5斤装");
        View recommend = cart.findViewById(R.id.agv_recommend);
        await(() -> withText(recommend, "浓香型白酒 500ml") != null);
        inRow(recommend, "浓香型白酒 500ml", R.id.btn_add_cart).performClick();
        await(() -> texts(cart).contains("浓香型白酒 500ml"));
        // The added goods 4 is appended after the existing line on the server, and the badge
        // counts 1 + 1 units.
        assertEquals("6×1,4×1", serverCart("1001"));
        assertEquals("2", badge());
        assertEquals("合计:￥187.90", text(R.id.tv_total_price));
    }

    @Test
    public void theCartTabShowsTheRowsTheTotalAndTheFullCut() throws Exception {
        login("13800000001", "123456");
        inCart("1001", "101", "3", 2);
        inCart("1001", "102", "6", 1);
        openCart("压榨花生油 5L");
        String shown = texts(cart);
        // Each row shows name, price, market price and quantity in that order.
        assertTrue(shown, shown.contains("压榨花生油 5L\n￥89.00\n￥108.00\n2\n赣南脐橙 5斤装\n￥39.90\n￥49.90\n1\n"));
        // 2 × 89.00 + 39.90 = 217.90 reaches 满199减20.
        assertEquals("合计:￥197.90", text(R.id.tv_total_price));
        // The pay button counts units, not lines: 2 + 1 = 3.
        assertEquals("去结算(3)", text(R.id.tv_pay));
        assertEquals("3", badge());
        // Market total: 2 × 108.00 + 49.90 = 265.90.
        assertEquals("￥265.90", text(R.id.tv_goods_old_price));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_cut_price).getVisibility());
        assertEquals("商品满减(满199减20)", text(R.id.tv_cut_tips));
        assertEquals("￥20.00", text(R.id.tv_cut_price));
        assertEquals("￥197.90", text(R.id.tv_pay_all));
    }

    @Test
    public void anEmptyCartShowsGoShoppingAndFavourites() throws Exception {
        // No cart lines are seeded for this account, so the cart loads empty.
        login("13800000002", "654321");
        openCart("购物车还是空的");
        assertEquals(View.GONE, cart.findViewById(R.id.ll_total).getVisibility());
        assertEquals("", badge());
        cart.findViewById(R.id.tv_collection).performClick();
        // The favourites link launches CollectionActivity; started consumes that intent.
        assertNotNull(started(main, CollectionActivity.class));
        cart.findViewById(R.id.tv_stroll).performClick();
        idle();
        // The go-shopping link switches the main screen to tab 2, which shows as its label being
        // selected after idling.
        assertTrue(main.findViewById(R.id.tab_text_2).isSelected());
    }

    @Test
    public void plusMinusAndTheDialogChangeTheQuantity() throws Exception {
        login("13800000001", "123456");
        inCart("1001", "101", "3", 2);
        inCart("1001", "102", "6", 1);
        openCart("压榨花生油 5L");
        inRow(cart, "压榨花生油 5L", R.id.img_add).performClick();
        await(() -> text(R.id.tv_pay).equals("去结算(4)"));
        assertEquals("3×3,6×1", serverCart("1001"));
        // 3 × 89.00 + 39.90 = 306.90, less 20 under 满199减20, gives 286.90.
        assertEquals("合计:￥286.90", text(R.id.tv_total_price));

        // At quantity 1 the minus button does nothing, and the server line stays 6×1.
        inRow(cart, "赣南脐橙 5斤装", R.id.img_reduce).performClick();
        idle();
        assertEquals("3×3,6×1", serverCart("1001"));
        inRow(cart, "压榨花生油 5L", R.id.img_reduce).performClick();
        await(() -> text(R.id.tv_pay).equals("去结算(3)"));
        assertEquals("3×2,6×1", serverCart("1001"));

        ((TextView) inRow(cart, "赣南脐橙 5斤装", R.id.tv_good_num)).performClick();
        idle();
        // The quantity dialog opens on the row's current number.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = (EditText) dialog.findViewById(R.id.edt_good_num);
        assertEquals("1", number.getText().toString());
        // Typing 150 leaves only 15 in the field.
        number.setText("150");
        assertEquals("15", number.getText().toString());
        number.setText("98");
        // From 98, two presses of plus give 99, not 100: the dialog stops at 99.
        dialog.findViewById(R.id.img_add).performClick();
        dialog.findViewById(R.id.img_add).performClick();
        assertEquals("99", number.getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        // Units: 2 + 99 = 101.
        await(() -> text(R.id.tv_pay).equals("去结算(101)"));
        assertEquals("3×2,6×99", serverCart("1001"));
        // 2 × 89.00 + 99 × 39.90 = 4128.10, less 满399减50.
        assertEquals("合计:￥4078.10", text(R.id.tv_total_price));
        // A unit count above 99 shows as 99+ on the badge.
        assertEquals("99+", badge());

        // A row already at 99 refuses plus with a toast, and the server does not change.
        inRow(cart, "赣南脐橙 5斤装", R.id.img_add).performClick();
        idle();
        assertEquals("已达到最大商品数", ShadowToast.getTextOfLatestToast());
        assertEquals("3×2,6×99", serverCart("1001"));
    }

    @Test
    public void deletingCheckedRowsInEditMode() throws Exception {
        login("13800000001", "123456");
        inCart("1001", "101", "3", 2);
        inCart("1001", "102", "6", 1);
        inCart("1001", "103", "1", 1);
        openCart("压榨花生油 5L");
        // Edit mode relabels tv_more and shows the delete button, which counts the units of
        // checked rows.
        cart.findViewById(R.id.tv_more).performClick();
        idle();
        assertEquals("完成", text(R.id.tv_more));
        assertEquals("去删除(0)", text(R.id.tv_delete));
        // Deleting with nothing checked only shows a toast.
        cart.findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        inRow(cart, "压榨花生油 5L", R.id.cb_selected).performClick();
        inRow(cart, "东北五常大米 5kg", R.id.cb_selected).performClick();
        idle();
        // The count is in units of the checked rows: oil 2 + rice 1 = 3.
        assertEquals("去删除(3)", text(R.id.tv_delete));
        cart.findViewById(R.id.tv_delete).performClick();
        // After the reload the server keeps only the unchecked orange line, and edit mode ends.
        await(() -> !texts(cart).contains("压榨花生油 5L"));
        assertEquals("6×1", serverCart("1001"));
        assertFalse(texts(cart).contains("东北五常大米 5kg"));
        assertEquals("合计:￥39.90", text(R.id.tv_total_price));
        assertEquals("编辑", text(R.id.tv_more));

        // The swipe menu's delete removes its own row.
        inRow(cart, "赣南脐橙 5斤装", R.id.btn_delete).performClick();
        // The swipe delete works without edit mode or checkboxes.
        idle();
        assertEquals("", serverCart("1001"));
        // With the last line gone, the empty-cart view shows and the totals bar hides.
        await(() -> cart.findViewById(R.id.ll_cart_gone).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.ll_total).getVisibility());
    }

    @Test
    public void theOlderCartPageReadsTheFullCutAgainAfterADelete() throws Exception {
        login("13800000001", "123456");
        inCart("1001", "101", "3", 2);
        inCart("1001", "102", "6", 1);
        openMain();
        CartFragment page = CartFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        cart = page.getView();
        // On first load the 217.90 subtotal less 20 under 满199减20 gives 197.90.
        await(() -> text(R.id.tv_total_price).equals("合计:￥197.90"));
        // Later lookups are scoped to the list view.
        View rows = cart.findViewById(R.id.alv_cart);
        cart.findViewById(R.id.tv_more).performClick();
        // Only the oil line is checked, so tv_delete removes just that line.
        inRow(rows, "压榨花生油 5L", R.id.cb_selected).performClick();
        cart.findViewById(R.id.tv_delete).performClick();
        await(() -> withText(rows, "压榨花生油 5L") == null);
        assertEquals("6×1", serverCart("1001"));
        // 39.90 is below 满199减20.
        assertEquals("合计:￥39.90", text(R.id.tv_total_price));
    }

    @Test
    public void movingRowsToTheFavourites() throws Exception {
        login("13800000001", "123456");
        inCart("1001", "101", "3", 2);
        inCart("1001", "102", "6", 1);
        openCart("压榨花生油 5L");
        // One row from its swipe menu; a second time the server says it is there already.
        inRow(cart, "赣南脐橙 5斤装", R.id.btn_collect).performClick();
        idle();
        // The first collect stores goods 6 on the server.
        assertEquals("[\"6\"]", favourites("1001"));
        assertTrue(ShadowToast.showedToast("添加收藏成功"));
        inRow(cart, "赣南脐橙 5斤装", R.id.btn_collect).performClick();
        idle();
        // The server refuses the repeat with its message, and the favourites stay unchanged.
        assertEquals("商品已被收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"6\"]", favourites("1001"));

        // The checked rows in edit mode.
        cart.findViewById(R.id.tv_more).performClick();
        idle();
        // With nothing checked, move-to-favourites only shows a toast.
        cart.findViewById(R.id.tv_move_collect).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        inRow(cart, "压榨花生油 5L", R.id.cb_selected).performClick();
        inRow(cart, "赣南脐橙 5斤装", R.id.cb_selected).performClick();
        cart.findViewById(R.id.tv_move_collect).performClick();
        await(() -> "添加收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The already saved 6 is not repeated, and 3 is appended after it.
        assertEquals("[\"6\",\"3\"]", favourites("1001"));
        assertEquals("编辑", text(R.id.tv_more));
        // Moving to favourites leaves the cart lines on the server and ends edit mode.
        assertEquals("3×2,6×1", serverCart("1001"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void checkingOutOpensTheOrderEditorWithTheCheckedRows() throws Exception {
        login("13800000001", "123456");
        inCart("1001", "101", "3", 2);
        inCart("1001", "102", "6", 1);
        openCart("压榨花生油 5L");
        // No checkbox is touched: both rows start checked, so both are handed to the editor.
        cart.findViewById(R.id.tv_pay).performClick();
        idle();
        Intent started = started(main, OrderEditorActivity.class);
        // isFromCart is passed as the string "true", not as a boolean.
        assertEquals("true", started.getStringExtra("isFromCart"));
        List<CartItem> rows = (List<CartItem>) started.getSerializableExtra("CartItems");
        assertEquals(2, rows.size());
        // Rows arrive in cart order, carrying the server's rec_id and string-valued fields.
        assertEquals("101", rows.get(0).getRec_id());
        assertEquals("压榨花生油 5L", rows.get(0).getGoods_name());
        assertEquals("2", rows.get(0).getGoods_number());
        assertEquals("89.00", rows.get(0).getGoods_price());
        assertEquals("102", rows.get(1).getRec_id());
        assertTrue(rows.get(0).isChecked() && rows.get(1).isChecked());
    }

    @Test
    public void checkingOutMoreThanTheStockGivesTheServersMessage() throws Exception {
        login("13800000001", "123456");
        // 46 units against a stock of 45, the number the server's message quotes.
        inCart("1001", "101", "3", 46);
        openCart("压榨花生油 5L");
        cart.findViewById(R.id.tv_pay).performClick();
        idle();
        assertEquals("压榨花生油 5L 库存不足，仅剩 45 件", ShadowToast.getTextOfLatestToast());
        // No editor is launched after the refusal.
        assertNull(started(main, OrderEditorActivity.class));
    }

    @Test
    public void addingFromAProductsDetailPutsTheQuantityInTheCart() throws Exception {
        login("13800000001", "123456");
        openMain();
        // Eleven pictures, the last one shown: the pager has let the first ones go.
        JsonArray gallery = server.state().getAsJsonObject("goods_details").getAsJsonObject("1").getAsJsonArray("gallery");
        // Appends copies of earlier entries until there are eleven; get(i) always reads an index
        // below the growing size, so this works for any non-empty gallery.
        for (int i = 0; gallery.size() < 11; i++) {
            gallery.add(gallery.get(i));
        }
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra(DetailActivity.KEY_ID, "1")).setup().visible().get();
        // The add button gets its listener once the detail has loaded.
        await(() -> detail.findViewById(R.id.btn_add_cart).hasOnClickListeners());
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(10, false);
        idle();
        // One press of plus raises the quantity to 2, which the server records as 1×2.
        detail.findViewById(R.id.btn_num_add).performClick();
        detail.findViewById(R.id.btn_add_cart).performClick();
        await(() -> "2".equals(badge()));
        assertEquals("1×2", serverCart("1001"));
        assertTrue(ShadowToast.showedToast("已加入购物车"));
    }

    @Test
    public void addingFromSearchResultsPutsTheProductInTheCart() throws Exception {
        login("13800000001", "123456");
        openMain();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra(SearchActivity.KEY_KEYWORDS, "油")).setup().visible().get();
        // Scroll bars are disabled here for the same fade reason as on the category list.
        search.mPullListView.setVerticalScrollBarEnabled(false);
        await(() -> withText(search.mPullListView, "压榨花生油 5L") != null);
        inRow(search.mPullListView, "压榨花生油 5L", R.id.btn_add_cart).performClick();
        await(() -> "1".equals(badge()));
        assertEquals("3×1", serverCart("1001"));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyingNowFromTheDetailChecksTheStockThenOpensTheOrderEditor() throws Exception {
        login("13800000001", "123456");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra(DetailActivity.KEY_ID, "3")).setup().visible().get();
        await(() -> detail.findViewById(R.id.btn_buy).hasOnClickListeners());
        // More than the stock (45) is cut to it; the server still checks the stock, sold down meanwhile.
        ((EditText) detail.findViewById(R.id.et_num)).setText("46");
        // The field caps the typed 46 at the loaded stock of 45.
        assertEquals("45", ((EditText) detail.findViewById(R.id.et_num)).getText().toString());
        // Product 3's stock is lowered after the page has loaded, so only the server's check can
        // catch the shortfall.
        for (JsonElement product : server.state().getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("goods_id").getAsString().equals("3")) {
                product.getAsJsonObject().addProperty("goods_number", 44);
            }
        }
        detail.findViewById(R.id.btn_buy).performClick();
        await(() -> "压榨花生油 5L 库存不足，仅剩 44 件".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(detail, OrderEditorActivity.class));

        ((EditText) detail.findViewById(R.id.et_num)).setText("2");
        detail.findViewById(R.id.btn_buy).performClick();
        // Waits for any launch before started consumes the queue.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent started = started(detail, OrderEditorActivity.class);
        assertEquals("false", started.getStringExtra("isFromCart"));
        CartItem item = (CartItem) started.getSerializableExtra("CartItem");
        assertEquals("3", item.getGoods_id());
        assertEquals("压榨花生油 5L", item.getGoods_name());
        assertEquals("2", item.getGoods_number());
        assertEquals("89.00", item.getGoods_price());
        // Buying now leaves the user's cart on the server empty.
        assertEquals("", serverCart("1001"));

        // The editor counts the product like a checked cart row: 2 × 108.00 market less 2 × 89.00.
        ActivityController<OrderEditorActivity> editor = Robolectric.buildActivity(OrderEditorActivity.class, started).setup().visible();
        TextView saving = (TextView) editor.get().findViewById(R.id.tv_save_price);
        await(() -> saving.getText().toString().equals("(为您节省￥38.00)"));
        // The editor has no field of its own, so it is torn down here.
        editor.pause().stop().destroy();
    }
}
