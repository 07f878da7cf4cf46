package com.pridavo.hfd.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridavo.hfd.HostTest;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.product.DetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing from the home and category tabs: banners, shortcuts, sections, the CCB advert, categories,
 * search and the product lists.
 */
public class BrowseTest extends HostTest {

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** The first shown view below root whose text is exactly text, or null. */
    static TextView shownText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list down, then up, until text shows in it. */
    static TextView scrollTo(RecyclerView list, String text) {
        for (int i = 0; i < 120 && shownText(list, text) == null; i++) {
            list.scrollBy(0, i < 60 ? 150 : -150);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView found = shownText(list, text);
        assertNotNull(text + " not in " + texts(list), found);
        return found;
    }

    /** The ancestor of view (or view itself) with the given id. */
    static View ancestor(View view, int id) {
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static Intent nextStarted(MainActivity main, Class<?> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The child categories shown as tabs on the category tab. */
    private static String categoryTabs(MainActivity main) {
        StringBuilder tabs = new StringBuilder();
        TabLayout layout = (TabLayout) main.findViewById(R.id.tabs);
        for (int i = 0; i < layout.getTabCount(); i++) {
            tabs.append(layout.getTabAt(i).getText()).append(' ');
        }
        return tabs.toString().trim();
    }

    @Test
    public void homeBannersShortcutsProductsAndMoreLinksOpenWhatTheyName() throws Exception {
        MainActivity main = launch();
        RecyclerView home = (RecyclerView) main.findViewById(R.id.prv);
        ViewPager banners = (ViewPager) main.findViewById(R.id.main_viewPager);
        await(() -> banners.getAdapter().getCount() == 2);

        // The second banner names product 6; the first names category 633.
        banners.getChildAt(1).performClick();
        assertEquals("6", nextStarted(main, DetailActivity.class).getStringExtra(DetailActivity.KEY_ID));
        banners.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.tab_text_2).isSelected());
        assertEquals("大米面粉 食用油", categoryTabs(main));
        main.findViewById(R.id.tab_1).performClick();

        // The "new products" shortcut opens the new list.
        ((View) shownText(home, main.getString(R.string.menu_2)).getParent()).findViewById(R.id.home_grid_image).performClick();
        assertEquals("type_new", nextStarted(main, ColumnActivity.class).getStringExtra(ColumnActivity.KEY_TYPE));

        // A product of the hot section opens its detail, the section's "more" opens the hot list.
        ancestor(scrollTo(home, "东北五常大米 5kg"), R.id.rl_item_community_first).performClick();
        assertEquals("1", nextStarted(main, DetailActivity.class).getStringExtra(DetailActivity.KEY_ID));
        ((View) scrollTo(home, "一 热销商品 一").getParent()).findViewById(R.id.more).performClick();
        assertEquals("type_hot", nextStarted(main, ColumnActivity.class).getStringExtra(ColumnActivity.KEY_TYPE));

        // Scrolling loads the categories one by one to the end; a category's "more" opens it.
        scrollTo(home, "已全部加载");
        String shown = texts(home);
        assertTrue(shown, shown.contains("一 日用百货 一") && shown.contains("话费充值卡 50元"));
        ((View) scrollTo(home, "一 酒水饮料 一").getParent()).findViewById(R.id.more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.tab_text_2).isSelected());
        assertEquals("白酒 茶叶", categoryTabs(main));
    }
}
