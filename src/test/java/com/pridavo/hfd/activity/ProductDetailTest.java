/*
 * Robolectric tests drive the product detail screen against the in-test server held by the base
 * class. They check prices, the stock-capped quantity, the description page, the newest comments
 * and the full comment list. They also cover sharing through WeChat and favouriting with and
 * without a user. Most tests open a DetailActivity for a goods id through open. That helper waits
 * until the picture pager has an adapter, which is the sign the product has arrived. The test then
 * clicks views and reads toasts, started intents or the server's JSON state. State changes such as
 * the stock are made before the screen opens, so the screen loads them.
 */
package com.pridavo.hfd.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pridavo.hfd.HostTest;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.product.CommentActivity;
import com.pridavo.hfd.activity.product.DetailActivity;
import com.pridavo.hfd.model.Comment;
import com.pridavo.hfd.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Set;

import static com.pridavo.hfd.activity.BrowseTest.ancestor;
import static com.pridavo.hfd.activity.BrowseTest.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product detail screen: what it shows, its comments, sharing, favourites, and the login prompt.
 */
public class ProductDetailTest extends HostTest {

    /**
     * Builds the screen with the goods id as an extra and blocks until the pager adapter is set.
     * Before that point, the views read by the tests have not been filled from the server's reply.
     */
    private DetailActivity open(String goodsId) throws Exception {
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra(DetailActivity.KEY_ID, goodsId)).setup().visible().get();
        await(() -> ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter() != null);
        return detail;
    }

    private static Intent nextStarted(Activity from, Class<?> expected) {
        // Draining the main looper first lets a start that a click posted as a task be recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent it returns, so each call sees the following
        // start, and nothing started yields null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void thePicturesTimerEndsWithTheScreen() throws Exception {
        // Takes a snapshot of the timer threads before the screen exists. The later wait passes
        // only once every remaining timer thread was already in that snapshot, that is, once the
        // screen's own timer thread has gone.
        Set<Thread> before = BrowseTest.timerThreads();
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra(DetailActivity.KEY_ID, "1")).setup().visible();
        await(() -> ((ViewPager) detail.get().findViewById(R.id.viewpager)).getAdapter() != null);
        // Runs the whole teardown, pause then stop then destroy, as leaving the screen would.
        detail.pause().stop().destroy();
        await(() -> before.containsAll(BrowseTest.timerThreads()));
    }

    @Test
    public void theDetailShowsPicturesPricesStockDescriptionAndTopCommentsThenAllComments() throws Exception {
        // Caps the first product's stock at 2 before the screen loads, so the quantity limit below
        // can be hit with a few taps.
        server.state().getAsJsonArray("products").get(0).getAsJsonObject().addProperty("goods_number", 2);
        DetailActivity detail = open("1");
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());
        // Lets 100 ms of posted work run so that the page indicator has been laid out and has a
        // width.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(detail.findViewById(R.id.pageIndicatorView).getWidth() > 0);
        assertEquals("￥59.00", ((TextView) detail.findViewById(R.id.text_shop_price)).getText().toString());
        assertEquals("市场价:79.00", ((TextView) detail.findViewById(R.id.text_market_price)).getText().toString());
        String page = shadowOf((WebView) detail.findViewById(R.id.product_desc_web)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<p>五常稻花香，粒粒饱满。</p><p>产地：黑龙江五常</p>"));
        // The quantity stops at the stock (2), added to or typed.
        for (int i = 0; i < 3; i++) {
            detail.findViewById(R.id.btn_num_add).performClick();
        }
        assertEquals("2", ((EditText) detail.findViewById(R.id.et_num)).getText().toString());
        ((EditText) detail.findViewById(R.id.et_num)).setText("5");
        assertEquals("2", ((EditText) detail.findViewById(R.id.et_num)).getText().toString());

        // The three newest of the four comments show, newest first.
        await(() -> detail.findViewById(R.id.area_comment).getVisibility() == View.VISIBLE);
        // The comment area shows only after its own request returns, so its text is gathered only
        // after it is visible.
        String comments = allTexts(detail.findViewById(R.id.area_comment));
        assertTrue(comments, comments.indexOf("米很香，煮饭好吃") < comments.indexOf("包装结实，送货快")
                && comments.indexOf("包装结实，送货快") < comments.indexOf("第二次买了")
                && comments.contains("张三") && comments.contains("李四") && comments.contains("2024-03-07"));
        // The fourth and oldest comment is left out of the top three.
        assertFalse(comments, comments.contains("价格稍贵"));

        // "More comments" lists all four; a comment's second picture opens the browser at it.
        detail.findViewById(R.id.view_more_comment).performClick();
        // The captured intent is then used to build CommentActivity, as Android would.
        Intent intent = nextStarted(detail, CommentActivity.class);
        CommentActivity all = Robolectric.buildActivity(CommentActivity.class, intent).setup().visible().get();
        // The list fills from a server reply, so the test waits for all four rows.
        await(() -> all.mPullListView.getAdapter().getCount() == 4);
        // Row 3 is the oldest comment, the one the detail screen did not show.
        assertEquals("价格稍贵", ((Comment) all.mPullListView.getAdapter().getItem(3)).getContent());
        // shownText returns the TextView holding the comment, and its parent is the whole row with
        // the picture views.
        View first = (View) shownText(all.mPullListView, "米很香，煮饭好吃").getParent();
        first.findViewById(R.id.img_2).performClick();
        Intent pictures = nextStarted(all, PicBrowseActivity.class);
        // Both of the comment's pictures are passed as absolute URLs under the server's base, not
        // only the tapped one.
        assertEquals(Arrays.asList(server.baseUrl() + "images/c1.png", server.baseUrl() + "images/c2.png"),
                pictures.getStringArrayListExtra("list"));
        // Index 1 means the browser opens at the second picture, the one that was tapped.
        assertEquals(1, pictures.getIntExtra("index", -1));
    }

    @Test
    public void anUnknownProductShowsTheServersMessage() throws Exception {
        // Goods id 999 is not in the server state, so the only visible result is the toast
        // carrying the server's message.
        Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra(DetailActivity.KEY_ID, "999")).setup().visible();
        await(() -> "此商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sharingHandsTheProductPageToWeChatWhichAnswersOk() throws Exception {
        DetailActivity detail = open("6");
        // The right-hand title icon opens the share dialog.
        detail.findViewById(R.id.iv_right_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ll_share_wx_friend).performClick();
        // Choosing WeChat friends closes the dialog before anything is started.
        assertFalse(dialog.isShowing());
        Intent answer = nextStarted(detail, WXEntryActivity.class);
        // Building WXEntryActivity from the started intent plays the reply; on it the screen
        // toasts success and finishes.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void withoutAUserFavouritingOffersTheSnackbarThatLeadsToLogin() throws Exception {
        DetailActivity detail = open("1");
        detail.findViewById(R.id.btn_add_collect).performClick();
        // Once a Snackbar is up, Robolectric's idle() keeps laying the window out and never ends,
        // so run the looper one task at a time here.
        View root = detail.getWindow().getDecorView();
        // Runs at most 50 main-looper tasks and stops as soon as the Snackbar text is shown, so a
        // missing Snackbar fails the test instead of hanging it.
        for (int i = 0; i < 50 && shownText(root, "请先登录后再操作") == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNotNull(texts(root), shownText(root, "请先登录后再操作"));
        shownText(root, "去登录").performClick();
        // The looper is not idled before reading the started intent, for the same reason given
        // above.
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // No favourite is recorded on the server when there is no user.
        assertTrue(server.state().getAsJsonObject("collects").entrySet().isEmpty());
    }

    @Test
    public void aUserFavouritesAProductOnceThenHearsItIsAlreadyAFavourite() throws Exception {
        // Logs in first; the server's collects map is keyed by the user id, 1001 for this account.
        login("13800000001", "123456");
        DetailActivity detail = open("6");
        detail.findViewById(R.id.btn_add_collect).performClick();
        await(() -> "添加收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // One tap stores goods 6 under user 1001.
        assertEquals("[\"6\"]", server.state().getAsJsonObject("collects").get("1001").toString());
        detail.findViewById(R.id.btn_add_collect).performClick();
        await(() -> "商品已被收藏".equals(ShadowToast.getTextOfLatestToast()));
        // The second tap leaves the array at one entry: the duplicate is refused rather than added
        // again.
        assertEquals("[\"6\"]", server.state().getAsJsonObject("collects").get("1001").toString());
    }
}
