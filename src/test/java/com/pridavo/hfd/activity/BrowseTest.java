/*
 * Robolectric tests that drive the main screen's home and category tabs against a test server
 * whose JSON state a test may edit before launching. They check which activity a click starts,
 * with which extras, and what the lists show. Shared helpers walk the view tree (shownText,
 * ancestor) and scroll RecyclerViews while running main-looper tasks a few at a time, because a
 * loading spinner in sight keeps idle() from returning. Some tests route Schedulers.io() to a
 * TestScheduler, so network answers arrive only on triggerActions; one points the hfd.host
 * property at a dead port so a request fails. CampaignTest reuses the static helpers such as
 * timerThreads.
 */
package com.pridavo.hfd.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ccb.companybank.CcbCompanyBankActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pridavo.hfd.HostTest;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.product.DetailActivity;
import com.pridavo.hfd.fragment.good.GoodsLevel2Fragment;
import com.pridavo.hfd.model.Product;
import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing from the home and category tabs: banners, shortcuts, sections, the CCB advert, categories,
 * search and the product lists.
 */
public class BrowseTest extends HostTest {
    /**
     * Label of the home page's bank advert row, used both to find the row and to check that it is
     * absent.
     */
    private static final String ADVERT = "企业银行服务，点击进入";

    /**
     * Creates, starts, resumes and shows MainActivity, so its views are laid out and scrollBy
     * moves them; each call builds a fresh instance.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** The first shown view below root whose text is exactly text, or null. */
    static TextView shownText(View root, String text) {
        // A view that is INVISIBLE or GONE ends the search down its branch, so text inside a
        // hidden container never matches.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares with the CharSequence as it is, spans included, and needs an
        // exact match: "油" does not find "压榨花生油 5L".
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first over children in index order, so the first match in that order is
            // returned.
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
        // At most 120 rounds, stopping once the text shows: rounds 0 to 59 scroll 150px down
        // (9000px in all), later rounds scroll back up, so text above the starting point is
        // reached too.
        for (int i = 0; i < 120 && shownText(list, text) == null; i++) {
            list.scrollBy(0, i < 60 ? 150 : -150);
            // A loading spinner in sight redraws on every frame, so idle() might never end: a few
            // tasks at a time instead.
            for (int task = 0; task < 10; task++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        TextView found = shownText(list, text);
        // On failure the message carries what the list was showing at that point.
        assertNotNull(text + " not in " + texts(list), found);
        return found;
    }

    /** The ancestor of view (or view itself) with the given id. */
    static View ancestor(View view, int id) {
        // Walks up the parents until the id matches; if no ancestor has it, the walk ends in an
        // exception at the top of the tree, so callers pass an id known to be above the view.
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static Intent nextStarted(MainActivity main, Class<?> expected) {
        // Runs pending main-thread work first, so a start posted by the click has happened.
        // getNextStartedActivity consumes the intent, so the next call sees the next start.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The child categories shown as tabs on the category tab. */
    private static String categoryTabs(MainActivity main) {
        // Titles joined by single spaces and trimmed: tabs 大米面粉 and 食用油 give "大米面粉 食用油", and no
        // tabs give "".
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
        // Two banners in the adapter means the home data has arrived, so the lookups below find a
        // filled page.
        await(() -> banners.getAdapter().getCount() == 2);

        // The second banner names product 6; the first names category 633.
        banners.getChildAt(1).performClick();
        assertEquals("6", nextStarted(main, DetailActivity.class).getStringExtra(DetailActivity.KEY_ID));
        banners.getChildAt(0).performClick();
        // The switch to the category tab and its child tabs happen in posted work, so idle runs
        // first and the assertions see the result.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.tab_text_2).isSelected());
        assertEquals("大米面粉 食用油", categoryTabs(main));
        // Back to the home tab so the home list is the one shown for the steps that follow.
        main.findViewById(R.id.tab_1).performClick();

        // The "new products" shortcut opens the new list.
        ((View) shownText(home, main.getString(R.string.menu_2)).getParent()).findViewById(R.id.home_grid_image).performClick();
        // Each nextStarted call consumes one intent, so this one reads only the start caused by
        // the shortcut click.
        assertEquals("type_new", nextStarted(main, ColumnActivity.class).getStringExtra(ColumnActivity.KEY_TYPE));

        // A product of the hot section opens its detail, the section's "more" opens the hot list.
        ancestor(scrollTo(home, "东北五常大米 5kg"), R.id.rl_item_community_first).performClick();
        assertEquals("1", nextStarted(main, DetailActivity.class).getStringExtra(DetailActivity.KEY_ID));
        ((View) scrollTo(home, "一 热销商品 一").getParent()).findViewById(R.id.more).performClick();
        assertEquals("type_hot", nextStarted(main, ColumnActivity.class).getStringExtra(ColumnActivity.KEY_TYPE));

        // Scrolling loads the categories one by one to the end; a category's "more" opens it.
        scrollTo(home, "已全部加载");
        // texts reads the list as it stands once the end footer is in view.
        String shown = texts(home);
        assertTrue(shown, shown.contains("一 日用百货 一") && shown.contains("话费充值卡 50元"));
        ((View) scrollTo(home, "一 酒水饮料 一").getParent()).findViewById(R.id.more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.tab_text_2).isSelected());
        assertEquals("白酒 茶叶", categoryTabs(main));
    }

    @Test
    public void theCcbAdvertOpensTheBankPageWithTheUrlIssuedForTheUser() throws Exception {
        // Logged in, so the advert's URL is issued for this user, whose id 1001 the server
        // records.
        login("13800000001", "123456");
        MainActivity main = launch();
        RecyclerView home = (RecyclerView) main.findViewById(R.id.prv);
        await(() -> ((ViewPager) main.findViewById(R.id.main_viewPager)).getAdapter().getCount() == 2);
        ancestor(scrollTo(home, ADVERT), R.id.ll_adv).performClick();
        Intent intent = nextStarted(main, CcbCompanyBankActivity.class);
        // The server keeps every URL it hands out in an issued array; exactly one entry shows the
        // click asked once.
        JsonArray issued = server.state().getAsJsonObject("ccb").getAsJsonArray("issued");
        assertEquals(1, issued.size());
        assertEquals("1001", issued.get(0).getAsJsonObject().get("userid").getAsString());
        String url = issued.get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(url, url.startsWith("https://ccb.example/companybank/login?param="));
        assertEquals(url, intent.getStringExtra("url"));
        // Builds the bank activity from the very intent MainActivity started, then reads its
        // WebView, the first child of the content view, to see it loaded that URL.
        CcbCompanyBankActivity bank = Robolectric.buildActivity(CcbCompanyBankActivity.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) bank.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theCcbAdvertStaysHiddenWhileTheServiceIsOffline() throws Exception {
        // The offline flag is set before launch, so the home data the screen first fetches already
        // carries it.
        server.state().addProperty("ccb_online", false);
        MainActivity main = launch();
        RecyclerView home = (RecyclerView) main.findViewById(R.id.prv);
        await(() -> ((ViewPager) main.findViewById(R.id.main_viewPager)).getAdapter().getCount() == 2);
        // The advert would sit right below the shortcuts, above the first section.
        StringBuilder seen = new StringBuilder(texts(home));
        // Gathers every text seen while scrolling, because rows that leave the screen are
        // recycled. It stops at the hot section heading, which lies below the place the advert
        // would take.
        while (!seen.toString().contains("一 热销商品 一")) {
            home.scrollBy(0, 150);
            shadowOf(Looper.getMainLooper()).idle();
            seen.append(texts(home));
        }
        assertFalse(seen.toString(), seen.toString().contains(ADVERT));
    }

    /** The pager page (a product list) that shows text. */
    private static RecyclerView categoryPage(MainActivity main, String text) throws Exception {
        // Searching inside content_framef limits the lookup to the category tab's pager.
        ViewPager pager = (ViewPager) main.findViewById(R.id.content_framef).findViewById(R.id.viewpager);
        // One-element array, so the lambda can hand the page back; captured locals must be
        // effectively final.
        RecyclerView[] page = new RecyclerView[1];
        await(() -> {
            // ViewPager keeps neighbouring pages attached, so each child is checked and the one
            // holding the text is taken, not simply the current item.
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (shownText(pager.getChildAt(i), text) != null) {
                    page[0] = (RecyclerView) pager.getChildAt(i).findViewById(R.id.prv);
                    return true;
                }
            }
            return false;
        });
        return page[0];
    }

    /** Twelve more oils on the server: 食用油 then has 13 products, 10 on its first page. */
    private void twelveMoreOils() {
        // Each oil is a deep copy of the product at index 2, so changing its id and name leaves
        // the original alone. The copies get ids 101 to 112 and names 调和油 1 号 to 调和油 12 号, and
        // keep the copied product's category.
        JsonArray products = server.state().getAsJsonArray("products");
        for (int i = 1; i <= 12; i++) {
            JsonObject oil = products.get(2).getAsJsonObject().deepCopy();
            oil.addProperty("goods_id", String.valueOf(100 + i));
            oil.addProperty("goods_name", "调和油 " + i + " 号");
            products.add(oil);
        }
    }

    @Test
    public void theCategoryTabShowsCategoriesChildTabsAndPagedProducts() throws Exception {
        // Runs before launch, so the first page request already sees all 13 oils.
        twelveMoreOils();
        MainActivity main = launch();
        main.findViewById(R.id.tab_2).performClick();
        ListView categories = (ListView) main.findViewById(R.id.lv_category);
        // Four top categories means the category list has arrived from the server.
        await(() -> categories.getAdapter().getCount() == 4);
        String shown = texts(categories);
        assertTrue(shown, shown.contains("粮油副食") && shown.contains("酒水饮料") && shown.contains("生鲜果蔬") && shown.contains("日用百货"));

        // The first category opens with its children as tabs, the first child's products showing.
        assertEquals("大米面粉 食用油", categoryTabs(main));
        // Waits for the first child's page; the next line looks it up again to check that a second
        // product is on the same page.
        categoryPage(main, "东北五常大米 5kg");
        assertNotNull(shownText(categoryPage(main, "东北五常大米 5kg"), "高筋小麦粉 2.5kg"));

        // The second child lists its first 10 products, then the rest as the list reaches its end.
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView oils = categoryPage(main, "压榨花生油 5L");
        // 11 rows: the 10 products of the first page plus one footer row, as the later count of 14
        // (13 products plus the footer) shows.
        assertEquals(11, oils.getAdapter().getItemCount());
        // The footer's "loading" spinner redraws on every frame while in sight, so idle() would never
        // end here: run one task at a time until the next page has come and the spinner is gone.
        for (int i = 0; i < 200 && shownText(oils, "已全部加载") == null; i++) {
            oils.scrollBy(0, 150);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // 13 products and the footer: the second page brought the remaining 3.
        assertEquals(14, oils.getAdapter().getItemCount());
        assertNotNull(shownText(oils, "调和油 12 号"));

        // Another top category shows its own children and products.
        categories.performItemClick(categories.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // This category has a single child, so there is one tab.
        assertEquals("新鲜水果", categoryTabs(main));
        categoryPage(main, "赣南脐橙 5斤装");

        // A home shortcut to a category opens that category.
        main.findViewById(R.id.tab_1).performClick();
        // Both the home fragment and the category pages hold a view with id prv, so the lookup
        // starts at the first fragment's view, the home page.
        RecyclerView home = (RecyclerView) main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.prv);
        ((View) scrollTo(home, main.getString(R.string.menu_10)).getParent()).findViewById(R.id.home_grid_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.tab_text_2).isSelected());
        assertEquals("清洁用品 充值卡券", categoryTabs(main));
        categoryPage(main, "洗衣液 3kg");
    }

    /** The goods ids a list screen shows, in order. */
    private static String shownIds(BaseListActivity screen) {
        // Reads products from the adapter rather than from row views, so rows off screen count
        // too; the cast takes every item to be a Product.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < screen.mPullListView.getAdapter().getCount(); i++) {
            ids.append(((Product) screen.mPullListView.getAdapter().getItem(i)).getGoods_id()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void searchFromTheHomeBoxListsTheMatchesOrShowsTheEmptyState() throws Exception {
        MainActivity main = launch();
        EditText box = (EditText) main.findViewById(R.id.et_keywords);
        // The spaces around the keyword are trimmed before it is passed on, as the expected extra
        // "油" shows.
        box.setText(" 油 ");
        // Calling onEditorAction with the search action runs the box's listener as the keyboard's
        // search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = nextStarted(main, SearchActivity.class);
        assertEquals("油", intent.getStringExtra(SearchActivity.KEY_KEYWORDS));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().visible().get();
        // The loading overlay going GONE marks the results as shown.
        await(() -> search.fl_loading.getVisibility() == View.GONE);
        // Only product 3 matches the keyword.
        assertEquals("3", shownIds(search));
        assertNotNull(shownText(search.mPullListView, "压榨花生油 5L"));

        box.setText("咖啡");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The same box on the home screen starts a second SearchActivity, built here from the new
        // intent.
        SearchActivity none = Robolectric.buildActivity(SearchActivity.class, nextStarted(main, SearchActivity.class)).setup().visible().get();
        // With no match the overlay stays up with its empty message, and the main view is hidden.
        await(() -> shownText(none.fl_loading, "未获取到数据") != null);
        assertEquals(View.GONE, none.ll_main_view.getVisibility());
    }

    @Test
    public void eachProductListShowsItsOwnProducts() throws Exception {
        // Each row holds the type extra, the expected title and the expected ids in order; with no
        // type the screen takes the hot title but shows its own order of ids.
        String[][] lists = {
                {ColumnActivity.TYPE_HOT, "热销商品", "1 3 4 6"},
                {ColumnActivity.TYPE_NEW, "最新商品", "2 3 5 6 8"},
                {ColumnActivity.TYPE_BEST, "精品推荐", "1 4 6"},
                {ColumnActivity.TYPE_SALE, "促销商品", "3 5"},
                {null, "热销商品", "6 1 3 5"}};
        for (String[] list : lists) {
            Intent intent = new Intent().putExtra(ColumnActivity.KEY_TYPE, list[0]);
            ColumnActivity column = Robolectric.buildActivity(ColumnActivity.class, intent).setup().visible().get();
            await(() -> column.fl_loading.getVisibility() == View.GONE);
            assertEquals(list[1], ((TextView) column.findViewById(R.id.tv_title)).getText().toString());
            // The type is the assertion's message, so a failure names the list.
            assertEquals(list[0], list[2], shownIds(column));
        }
        // A virtual product opens its detail as such.
        ColumnActivity news = Robolectric.buildActivity(ColumnActivity.class,
                new Intent().putExtra(ColumnActivity.KEY_TYPE, ColumnActivity.TYPE_NEW)).setup().visible().get();
        await(() -> news.fl_loading.getVisibility() == View.GONE);
        // getView builds the fifth row (index 4, product 8) straight from the adapter, without
        // scrolling to it.
        View row = news.mPullListView.getAdapter().getView(4, null, news.mPullListView);
        assertEquals("话费充值卡 50元", ((TextView) row.findViewById(R.id.good_name)).getText().toString());
        row.findViewById(R.id.ll_root).performClick();
        // The intent is read right after the click, with no idle in between.
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals("8", detail.getStringExtra(DetailActivity.KEY_ID));
        // The extra that marks the product as virtual is passed on to the detail screen.
        assertEquals(DetailActivity.FROM_NOT_REAL, detail.getStringExtra(DetailActivity.KEY_FROM));
    }

    /** Collects the exceptions that EventBus subscribers throw while a test runs. */
    public static class Failures {
        /**
         * A copy-on-write list, since EventBus may post from another thread while the test reads
         * the list.
         */
        final List<Throwable> thrown = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(SubscriberExceptionEvent event) {
            thrown.add(event.throwable);
        }
    }

    @Test
    public void aCategoryShortcutBeforeAnyCategoryHasComeOpensTheEmptyTab() throws Exception {
        // An empty categories array set before launch means no category ever arrives.
        server.state().add("categories", new JsonArray());
        MainActivity main = launch();
        RecyclerView home = (RecyclerView) main.findViewById(R.id.prv);
        Failures failures = new Failures();
        // Registered only around the click, so only exceptions from this step are gathered; the
        // finally block unregisters it, so the default bus keeps no subscriber into later tests.
        EventBus.getDefault().register(failures);
        try {
            ((View) scrollTo(home, main.getString(R.string.menu_3)).getParent()).findViewById(R.id.home_grid_image).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(failures);
        }
        // "[]" is the empty list's string form, so on failure the message prints the exceptions
        // caught.
        assertEquals("[]", failures.thrown.toString());
        assertTrue(main.findViewById(R.id.tab_text_2).isSelected());
        // The empty state's text is looked for inside the loading overlay.
        assertNotNull(shownText(main.findViewById(R.id.fl_loading), "暂无分类"));
    }

    @Test
    public void categoriesComingAfterTheTabIsGoneShowNothing() throws Exception {
        TestScheduler network = new TestScheduler();
        // From here Schedulers.io() returns the test scheduler, so network work queued on it waits
        // until triggerActions.
        RxJavaHooks.setOnIOScheduler(scheduler -> network);
        MainActivity main = launch();
        FragmentManager fragments = main.getSupportFragmentManager();
        // Removes the second fragment, the category tab, while its request is still queued;
        // commitNow runs the removal at once.
        fragments.beginTransaction().remove(fragments.getFragments().get(1)).commitNow();
        // The queued answers run only now, after the fragment has gone.
        network.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        // No toast at all: the late answer showed neither an error nor anything else.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCategoryTabRebuiltAfterASwitchShowsOneCategory() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.tab_2).performClick();
        ListView categories = (ListView) main.findViewById(R.id.lv_category);
        await(() -> categories.getAdapter().getCount() == 4);
        categories.performItemClick(categories.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        categoryPage(main, "赣南脐橙 5斤装");

        // Its view is rebuilt, as on a back stack; the categories load again, the first one shown.
        Fragment category = main.getSupportFragmentManager().getFragments().get(1);
        // Detaching and attaching the same fragment, each committed at once, destroys and rebuilds
        // its view without a new fragment instance.
        main.getSupportFragmentManager().beginTransaction().detach(category).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(category).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // One child in the content frame: the rebuilt view holds the category pane once, not
        // twice.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.content_framef)).getChildCount());
        assertEquals("大米面粉 食用油", categoryTabs(main));
        categoryPage(main, "东北五常大米 5kg");
    }

    @Test
    public void aFailedNextPageOfAProductListIsAskedForAgain() throws Exception {
        twelveMoreOils();
        MainActivity main = launch();
        // A stand-alone product list for type 636, the child holding the oils, as the 10-then-13
        // counts show.
        GoodsLevel2Fragment oils = new GoodsLevel2Fragment();
        oils.setTypeId("636");
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, oils).commitNow();
        ListView list = (ListView) oils.getView().findViewById(R.id.plv_cate_product);
        // The first page holds 10 of the 13 oils.
        await(() -> products(list) == 10);
        PullToRefreshLayout layout = (PullToRefreshLayout) oils.getView().findViewById(R.id.pullToRefreshLayout);
        // The network is down for the next page.
        System.setProperty("hfd.host", "http://127.0.0.1:1/");
        // Calls the load-more callback directly rather than through a pull gesture.
        oils.onLoadMore(layout);
        shadowOf(Looper.getMainLooper()).idle();
        // Still 10 after the failure: nothing was added.
        assertEquals(10, products(list));
        // With the server back, asking again brings the remaining 3, so the failed page was asked
        // for again.
        System.setProperty("hfd.host", server.baseUrl());
        oils.onLoadMore(layout);
        await(() -> products(list) == 13);
    }

    /** The products a list view holds. */
    private static int products(ListView list) {
        // Counts only Product items, so any header or footer rows in the list are left out.
        int count = 0;
        for (int i = 0; i < list.getCount(); i++) {
            count += list.getItemAtPosition(i) instanceof Product ? 1 : 0;
        }
        return count;
    }

    /** The live timer threads (java.util.Timer names them Timer-N). */
    static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only living threads whose name starts with Timer- count.
            if (thread.getName().startsWith("Timer-") && thread.isAlive()) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void theHomeBannersTimerEndsWithTheScreen() throws Exception {
        // Taken before the screen exists, so timer threads left by earlier tests are not counted
        // against it.
        Set<Thread> before = timerThreads();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        ViewPager banners = (ViewPager) controller.get().findViewById(R.id.main_viewPager);
        await(() -> banners.getAdapter().getCount() == 2);
        // While the banners run there is at least one timer thread that was not there before.
        assertFalse(before.containsAll(timerThreads()));
        controller.pause().stop().destroy();
        // Waits until every live timer thread is one that existed before the screen.
        await(() -> before.containsAll(timerThreads()));
    }

    /** Runs a few main-thread tasks (idle() might not end while a loading spinner is in sight). */
    private static void runTasks() {
        // A fixed 20 tasks rather than idle(), which may not return while a spinner is in sight.
        for (int task = 0; task < 20; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Scrolls the list to its end, then a little up and down again, as a finger would at the end. */
    private static void scrollToTheEnd(RecyclerView list) {
        // 40 scrolls of 150px (6000px in all) with tasks run after each, then a 150px move up and
        // back down, so the list sees one more scroll once it is at its end.
        for (int i = 0; i < 40; i++) {
            list.scrollBy(0, 150);
            runTasks();
        }
        list.scrollBy(0, -150);
        list.scrollBy(0, 150);
        runTasks();
    }

    @Test
    public void anEmptyCategoryOnTheHomePageIsSkippedOnce() throws Exception {
        // A top-level category (parent 0) with id 990 and no products, placed first, ahead of the
        // server's own categories.
        JsonObject empty = new JsonObject();
        empty.addProperty("cat_id", "990");
        empty.addProperty("cat_name", "空分类");
        empty.addProperty("parent_id", "0");
        JsonArray categories = new JsonArray();
        categories.add(empty);
        categories.addAll(server.state().getAsJsonArray("categories"));
        server.state().add("categories", categories);
        MainActivity main = launch();
        RecyclerView home = (RecyclerView) main.findViewById(R.id.prv);
        await(() -> ((ViewPager) main.findViewById(R.id.main_viewPager)).getAdapter().getCount() == 2);
        // From here each answer comes when the test lets it.
        TestScheduler network = new TestScheduler();
        // Installed only after the banners loaded, so the first home data came in the normal way.
        RxJavaHooks.setOnIOScheduler(scheduler -> network);
        scrollToTheEnd(home);
        // Lets the answer to the request made at the end go through.
        network.triggerActions();
        runTasks();
        assertNotNull(scrollTo(home, "一 最新商品 一"));
        scrollToTheEnd(home);
        // 空分类 answers empty, so 粮油副食 is asked for at once; scrolling on at the end asks for nothing more.
        network.triggerActions();
        runTasks();
        // The row count before a further scroll at the end; it must grow by exactly one.
        int rows = home.getAdapter().getItemCount();
        scrollToTheEnd(home);
        network.triggerActions();
        runTasks();
        // 粮油副食 shows its two products in one row.
        assertEquals(rows + 1, home.getAdapter().getItemCount());
        assertNotNull(scrollTo(home, "一 粮油副食 一"));
    }
}
