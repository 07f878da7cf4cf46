package com.pridavo.hfd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pridavo.hfd.HostTest;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.mine.IntegralActivity;
import com.pridavo.hfd.activity.product.DetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points, balance, red packets, coupon centre and goods vouchers, through the app's own screens.
 */
public class WalletTest extends HostTest {

    /** Logs in, opens the Mine tab, taps the entry and returns the screen it starts. */
    private Activity fromMine(String userName, String password, int entry) {
        login(userName, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        return next(main);
    }

    /** Starts the screen that the activity started last, as Android would. */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void myPointsShowTheBalanceAndOpenThePointsMall() {
        Activity points = fromMine("13800000001", "123456", R.id.integral_layout);
        assertTrue(points instanceof IntegralActivity);
        assertEquals("1000", ((TextView) points.findViewById(R.id.integral_num_txt)).getText().toString());
        points.findViewById(R.id.points_layout).performClick();
        assertTrue(next(points) instanceof PointsBuyActivity);
    }

    @Test
    public void thePointsMallListsPointsProductsAndOpensOneInPointsMode() {
        login("13800000001", "123456");
        Activity mall = Robolectric.buildActivity(PointsBuyActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) mall.findViewById(R.id.pullListView);
        assertEquals(1, list.getAdapter().getCount());
        String shown = texts(list);
        assertTrue(shown, shown.contains("明前绿茶 250g") && shown.contains("需要积分：500") && shown.contains("立即兑换"));
        list.getChildAt(0).findViewById(R.id.btn_add_cart).performClick();
        Intent intent = shadowOf(mall).peekNextStartedActivity();
        assertEquals("5", intent.getStringExtra(DetailActivity.KEY_ID));
        Activity detail = next(mall);
        assertEquals(mall.getString(R.string.buy_points_now), ((TextView) detail.findViewById(R.id.btn_buy)).getText().toString());
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.btn_add_cart).getVisibility());
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.btn_goto_cart).getVisibility());
    }
}
