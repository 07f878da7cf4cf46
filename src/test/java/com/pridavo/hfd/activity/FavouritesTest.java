/*
 * Checks the favourites screen reached from the mine tab. The test writes a user's favourite ids
 * into the backend state, opens the screen through the real navigation, then opens a product, adds
 * one to the cart and removes both favourites. After each step it checks the list, the toast and
 * the server state. Every screen opened is kept in screens, so closeScreens can tear them down
 * after the test.
 */
package com.pridavo.hfd.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;
import com.pridavo.hfd.HostTest;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.mine.CollectionActivity;
import com.pridavo.hfd.activity.product.DetailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.pridavo.hfd.activity.CartTest.inRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My favourites (Mine → CollectionActivity), against the replacement backend.
 */
public class FavouritesTest extends HostTest {
    /**
     * Filled in opening order by openFavourites.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Ends the screens, so that they leave the EventBus, which outlives the test. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** Opens the favourites from the mine tab of the main screen. */
    private CollectionActivity openFavourites() {
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup().visible();
        screens.add(mainScreen);
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.tab_4).performClick();
        // Idles so that the mine tab is shown before its favourites entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.collect_layout).performClick();
        // The entry only starts an intent, so the screen is built here from that intent.
        Intent started = CartTest.started(main, CollectionActivity.class);
        ActivityController<CollectionActivity> screen = Robolectric.buildActivity(CollectionActivity.class, started).setup().visible();
        screens.add(screen);
        return screen.get();
    }

    @Test
    public void theFavouritesOpenDeleteAndGoToTheCart() throws Exception {
        login("13800000001", "123456");
        JsonArray favourites = new JsonArray();
        favourites.add("3");
        favourites.add("6");
        // The test keeps this array, and later assertions read it directly, so the server edits it
        // in place.
        server.state().getAsJsonObject("collects").add("1001", favourites);
        CollectionActivity activity = openFavourites();
        View list = activity.findViewById(R.id.pullListView);
        await(() -> texts(list).contains("压榨花生油 5L"));
        // The latest favourite comes first.
        assertTrue(texts(list), texts(list).startsWith("赣南脐橙 5斤装\n¥ 39.90\n销量 \n512\n  评价 \n96\n取消收藏\n加入购物车\n压榨花生油 5L\n"));

        inRow(list, "压榨花生油 5L", R.id.ll_root).performClick();
        Intent detail = CartTest.started(activity, DetailActivity.class);
        assertEquals("3", detail.getStringExtra(DetailActivity.KEY_ID));

        inRow(list, "压榨花生油 5L", R.id.btn_add_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已成功加入购物车", ShadowToast.getTextOfLatestToast());
        // The first cart line gets rec_id 101 and quantity 1.
        assertEquals("[{\"rec_id\":\"101\",\"goods_id\":\"3\",\"goods_number\":1}]",
                server.state().getAsJsonObject("carts").getAsJsonArray("1001").toString());

        inRow(list, "赣南脐橙 5斤装", R.id.btn_deltele_collection).performClick();
        await(() -> !texts(list).contains("赣南脐橙 5斤装"));
        assertEquals("已将该商品移出收藏夹", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"3\"]", favourites.toString());
        assertTrue(texts(list).contains("压榨花生油 5L"));

        inRow(list, "压榨花生油 5L", R.id.btn_deltele_collection).performClick();
        // Removing the last favourite replaces the list with the loading view's empty message.
        await(() -> texts(activity.findViewById(R.id.fl_loading)).contains("未获取到数据"));
        assertEquals("[]", favourites.toString());
        assertFalse(list.isShown());
    }
}
