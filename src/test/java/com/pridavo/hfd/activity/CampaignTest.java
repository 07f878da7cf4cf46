/*
 * Robolectric tests for the campaign screens and the housekeeping request form, run against the
 * test server's JSON state. Screens are opened from the home page or built straight from an
 * intent, then driven by clicks, editor actions and synthetic touch gestures. The tests check
 * toasts, started intents, WebView content and what the server recorded in its state.
 * BrowseTest.timerThreads is reused to check that the banner timer stops with the screen.
 */
package com.pridavo.hfd.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridavo.hfd.HostTest;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.mine.FWTypeHistoryActivity;
import com.pridavo.hfd.activity.mine.JZFWActivity;
import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The campaign screens: its home from the home page, notices, sign-up. */
public class CampaignTest extends HostTest {

    /** Pulls the layout's list up past its footer, as a finger would. */
    static void pullUp(PullToRefreshLayout layout) {
        // One gesture sharing the down time t: a down 10px above the bottom, ten moves each 60px
        // higher and 10ms later (up to 600px), then an up at 600px after 200ms.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
        // Idle lets the load the pull starts, and its answer, reach the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void theCampaignHomeFromTheHomePageShowsItsBannersNoticesAndReportLinks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Idle lets the home page load, so the shortcut below exists.
        shadowOf(Looper.getMainLooper()).idle();
        withText(main.findViewById(R.id.prv), main.getString(R.string.menu_7)).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        HfdxdActivity campaign = Robolectric.buildActivity(HfdxdActivity.class, intent).setup().visible().get();
        RecyclerView list = (RecyclerView) campaign.findViewById(R.id.prv);
        await(() -> texts(list).contains("行动总结"));
        String shown = texts(list);
        // The five newest notices, newest first.
        assertTrue(shown, shown.indexOf("行动总结") < shown.indexOf("第七次巡护") && shown.contains("第五次巡护"));
        assertFalse(shown, shown.contains("第四次巡护"));
        ViewPager banners = (ViewPager) list.findViewById(R.id.main_viewPager);
        assertEquals(2, banners.getAdapter().getCount());
        // The first banner's picture is asked of the server's upload folder.
        String controller = String.valueOf(((SimpleDraweeView) banners.getChildAt(0)).getController());
        assertTrue(controller, controller.contains(server.baseUrl() + "hfdps/upload/hfdxd_banner1.png"));

        list.findViewById(R.id.tv_more).performClick();
        // Each getNextStartedActivity call consumes one start, so the two checks read the two
        // clicks in order.
        assertEquals(HfdXdNoticeListlActivity.class.getName(), shadowOf(campaign).getNextStartedActivity().getComponent().getClassName());
        list.findViewById(R.id.tv_report).performClick();
        assertEquals(HfdXdSignActivity.class.getName(), shadowOf(campaign).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCampaignBannersTimerEndsWithTheScreen() throws Exception {
        Set<Thread> before = BrowseTest.timerThreads();
        ActivityController<HfdxdActivity> controller = Robolectric.buildActivity(HfdxdActivity.class).setup().visible();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.prv);
        // The banner pager sits inside the list, so it can be absent until that row is bound; it
        // is null-checked before its adapter is read.
        await(() -> list.findViewById(R.id.main_viewPager) != null
                && ((ViewPager) list.findViewById(R.id.main_viewPager)).getAdapter().getCount() == 2);
        assertFalse(before.containsAll(BrowseTest.timerThreads()));
        controller.pause().stop().destroy();
        await(() -> before.containsAll(BrowseTest.timerThreads()));
    }

    @Test
    public void noticesArePagedSearchedAndOpenTheirHtml() throws Exception {
        HfdXdNoticeListlActivity notices = Robolectric.buildActivity(HfdXdNoticeListlActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.prv);
        // The first page holds 10 notices; the pull below brings an 11th.
        await(() -> list.getAdapter().getItemCount() == 10);
        pullUp((PullToRefreshLayout) notices.findViewById(R.id.pullToRefreshLayout));
        await(() -> list.getAdapter().getItemCount() == 11);

        EditText keywords = (EditText) notices.findViewById(R.id.et_keywords);
        keywords.setText("招募");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword search replaces the paged list with its single match.
        await(() -> list.getAdapter().getItemCount() == 1);
        await(() -> texts(list).contains("志愿者招募"));
        // Clicking the match's name starts the detail screen, which is then built from that
        // intent.
        list.findViewById(R.id.tv_name).performClick();
        Intent intent = shadowOf(notices).getNextStartedActivity();
        HfdXdNoticeDetailActivity detail = Robolectric.buildActivity(HfdXdNoticeDetailActivity.class, intent).setup().visible().get();
        WebView web = (WebView) detail.findViewById(R.id.webView);
        // The notice's HTML goes in through loadDataWithBaseURL, so the test waits for that call.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>招募巡护志愿者。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, web.getVisibility());

        keywords.setText("没有这条");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // No match brings up the loading overlay and hides the main view.
        await(() -> notices.findViewById(R.id.fl_loading).getVisibility() == View.VISIBLE
                && notices.findViewById(R.id.ll_main_view).getVisibility() == View.GONE);
    }

    @Test
    public void retryAfterAFailedNoticeAsksAgain() throws Exception {
        // The first notice is taken out of the server state, so the detail screen's first request
        // cannot find it; it goes back in before the retry, and the order matters.
        JsonArray notices = server.state().getAsJsonObject("campaign").getAsJsonArray("notices");
        JsonElement notice = notices.remove(0);
        HfdXdNoticeDetailActivity detail = Robolectric.buildActivity(HfdXdNoticeDetailActivity.class, new Intent()
                .putExtra("NoticeId", notice.getAsJsonObject().get("id").getAsString())).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        notices.add(notice);
        // 再试试 is the retry control inside the loading overlay.
        withText(detail.findViewById(R.id.fl_loading), "再试试").performClick();
        WebView web = (WebView) detail.findViewById(R.id.webView);
        await(() -> web.getVisibility() == View.VISIBLE && shadowOf(web).getLastLoadDataWithBaseURL() != null);
    }

    @Test
    public void aNoticeWithoutAnIdShowsTheEmptyState() {
        // An empty NoticeId, with a name for the title.
        HfdXdNoticeDetailActivity detail = Robolectric.buildActivity(HfdXdNoticeDetailActivity.class,
                new Intent().putExtra("NoticeId", "").putExtra("NoticeName", "通知")).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, detail.findViewById(R.id.webView).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_loading).getVisibility());
    }

    @Test
    public void theSignUpChecksEachFieldSavesAndOffersItsPageToWeChat() throws Exception {
        HfdXdSignActivity sign = Robolectric.buildActivity(HfdXdSignActivity.class).setup().visible().get();
        // Parallel arrays: clicking OK while fields before i are filled gives toast i, and field i
        // is then filled, so each check is seen in turn.
        int[] fields = {R.id.edt_name, R.id.edt_person_num, R.id.edt_phone, R.id.edt_msg};
        String[] values = {"护蝶小队", "0", "13900000009", "一起去巡护"};
        String[] toasts = {"名称不能为空", "报名人数不能为空", "联系方式不能为空", "留言不能为空"};
        for (int i = 0; i < fields.length; i++) {
            sign.findViewById(R.id.btn_ok).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            ((EditText) sign.findViewById(fields[i])).setText(values[i]);
        }
        // A head count of 0 becomes the lowest, 1.
        assertEquals("1", ((EditText) sign.findViewById(R.id.edt_person_num)).getText().toString());
        // The company choice is sent as usertype 1.
        sign.findViewById(R.id.rb_company).performClick();
        sign.findViewById(R.id.btn_ok).performClick();
        // Waits for the success toast, as saving goes through the server.
        await(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray signups = server.state().getAsJsonObject("campaign").getAsJsonArray("signups");
        assertEquals(1, signups.size());
        JsonObject signup = signups.get(0).getAsJsonObject();
        assertEquals("护蝶小队", signup.get("name").getAsString());
        assertEquals("1", signup.get("usertype").getAsString());
        // The head count raised from 0 to 1 is what the server received.
        assertEquals("1", signup.get("targetPeoNum").getAsString());

        // The icon opens a share dialog; its friend option starts the app's share entry activity.
        sign.findViewById(R.id.iv_right_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_wx_friend).performClick();
        Intent wechat = shadowOf(sign).getNextStartedActivity();
        assertEquals("com.pridavo.hfd.wxapi.WXEntryActivity", wechat.getComponent().getClassName());
    }

    @Test
    public void aHousekeepingRequestIsCheckedSavedAndListedInTheHistory() throws Exception {
        login("13800000001", "123456");
        // Kept as a controller, so the main screen can be torn down once the form's intent is
        // read.
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.tab_4).performClick();
        main.findViewById(R.id.jzfw_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        mainScreen.pause().stop().destroy();
        JZFWActivity form = Robolectric.buildActivity(JZFWActivity.class, intent).setup().visible().get();
        // Same pattern as the sign-up: each missing field gives its own toast in this order.
        int[] fields = {R.id.user_name_edt, R.id.user_phone_num_edt, R.id.user_address_edt, R.id.fw_content_edt};
        String[] values = {"张三", "1380000", "解放路 18 号", "厨房保洁"};
        String[] toasts = {"联系人不能为空", "联系人手机号不能为空", "地址不能为空", "服务描述不能为空"};
        for (int i = 0; i < fields.length; i++) {
            form.findViewById(R.id.save_address_btn).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
            // After the address, every empty check passes, so the next click reaches the phone
            // format check, which rejects 1380000; a full number then replaces it.
            if (i == 2) {
                // The phone number's format is checked once the address is there.
                form.findViewById(R.id.save_address_btn).performClick();
                assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
                ((EditText) form.findViewById(R.id.user_phone_num_edt)).setText("13800000001");
            }
        }
        ((EditText) form.findViewById(R.id.best_time_edt)).setText("周六上午");
        form.findViewById(R.id.save_address_btn).performClick();
        // The service type is checked after all text fields.
        assertEquals("请选择服务类型", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.fw_type_edt).performClick();
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.fw_type_list);
        // The type list loads into the dialog from the server; three types are expected.
        await(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
        // Position 1 fills the type field with 家电清洗.
        shadowOf(types).performItemClick(1);
        assertEquals("家电清洗", ((EditText) form.findViewById(R.id.fw_type_edt)).getText().toString());
        form.findViewById(R.id.save_address_btn).performClick();
        // A saved request finishes the form.
        await(form::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        // The form's tv_more starts the history screen, built from that intent.
        form.findViewById(R.id.tv_more).performClick();
        FWTypeHistoryActivity history = Robolectric.buildActivity(FWTypeHistoryActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().visible().get();
        ListView rows = (ListView) history.findViewById(R.id.collection_list);
        await(() -> rows.getAdapter() != null);
        // populateItems lays out the list rows, so their texts can be read.
        shadowOf(rows).populateItems();
        String shown = texts(rows);
        assertTrue(shown, shown.contains("张三") && shown.contains("服务类型：家电清洗")
                && shown.contains("最佳服务日期：周六上午") && shown.contains("服务描述：厨房保洁"));
    }

    @Test
    public void aRefusedHousekeepingRequestShowsTheServersMessageAndStays() throws Exception {
        login("13800000001", "123456");
        JZFWActivity form = Robolectric.buildActivity(JZFWActivity.class).setup().visible().get();
        int[] fields = {R.id.user_name_edt, R.id.user_phone_num_edt, R.id.user_address_edt, R.id.fw_content_edt};
        String[] values = {"张三", "13800000001", "解放路 18 号", "厨房保洁"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        form.findViewById(R.id.fw_type_edt).performClick();
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.fw_type_list);
        await(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
        shadowOf(types).performItemClick(1);
        // The type is withdrawn meanwhile.
        server.state().getAsJsonObject("campaign").getAsJsonArray("fw_types").remove(1);
        form.findViewById(R.id.save_address_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("服务类型或用户不存在", ShadowToast.getTextOfLatestToast());
        // A refused request leaves the form open.
        assertFalse(form.isFinishing());
    }
}
