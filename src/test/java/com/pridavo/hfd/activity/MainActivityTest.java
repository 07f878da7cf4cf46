package com.pridavo.hfd.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pridavo.hfd.HostTest;
import com.pridavo.hfd.R;
import com.pridavo.hfd.event.AppEvent;
import com.pridavo.hfd.fragment.CategoryFragment;
import com.pridavo.hfd.fragment.HfdCartFragment;
import com.pridavo.hfd.fragment.Home2Fragment;
import com.pridavo.hfd.fragment.MineFragment;
import com.pridavo.hfd.receiver.getuipush.DemoIntentService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends HostTest {

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = launch();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        Class<?>[] tabs = {Home2Fragment.class, CategoryFragment.class, HfdCartFragment.class, MineFragment.class};
        int[] ids = {R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4};
        int[] texts = {R.id.tab_text_1, R.id.tab_text_2, R.id.tab_text_3, R.id.tab_text_4};
        for (int tab = 3; tab >= 0; tab--) {
            main.findViewById(ids[tab]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int other = 0; other < 4; other++) {
                assertEquals(tabs[other] + " on tab " + tab, other == tab, !fragments.get(other).isHidden());
                assertTrue(tabs[other].isInstance(fragments.get(other)));
                assertEquals(other == tab, main.findViewById(texts[other]).isSelected());
            }
        }
    }

    @Test
    public void theHomeTabShowsTheServersBannersCategoriesAndProducts() throws Exception {
        MainActivity main = launch();
        final RecyclerView home = (RecyclerView) main.findViewById(R.id.prv);
        await(() -> ((ViewPager) main.findViewById(R.id.main_viewPager)).getAdapter().getCount() == 2);
        // Scrolling down shows the hot products, then loads the newest, then each category.
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 40 && !seen.toString().contains("粮油副食"); i++) {
            home.scrollBy(0, 200);
            shadowOf(Looper.getMainLooper()).idle();
            seen.append(texts(home));
        }
        String shown = seen.toString();
        assertTrue(shown, shown.contains("热销商品") && shown.contains("东北五常大米 5kg"));
        assertTrue(shown, shown.contains("最新商品") && shown.contains("明前绿茶 250g"));
        assertTrue(shown, shown.contains("粮油副食") && shown.contains("高筋小麦粉 2.5kg"));
    }

    @Test
    public void backOnceShowsAHintTwiceCloses() {
        MainActivity main = launch();
        main.findViewById(R.id.tab_4).performClick();
        main.onBackPressed();
        assertTrue(main.findViewById(R.id.tab_text_1).isSelected());
        assertNull(ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertEquals(main.getString(R.string.tip_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Collects the AppEvents posted while a test runs. */
    public static class AppEvents {
        final List<AppEvent> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(AppEvent event) {
            events.add(event);
        }
    }

    @Test
    public void aNewerServerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
        server.state().addProperty("app_version", "1.4.0");
        launch();
        advance(4999);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        advance(1);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.api_low), shadowOf(dialog).getMessage().toString());

        AppEvents received = new AppEvents();
        EventBus.getDefault().register(received);
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> !received.events.isEmpty());
        } finally {
            EventBus.getDefault().unregister(received);
        }
        AppEvent event = received.events.get(0);
        assertEquals("action_apkdownload_complete", event.getAction());
        File apk = new File(event.getFilePath().replace("file://", ""));
        assertEquals("hfd.apk", apk.getName());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void anEqualServerVersionOffersNothing() {
        launch();
        advance(5000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theUpdateCheckEndsWithTheMainScreen() {
        server.state().addProperty("app_version", "1.4.0");
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        advance(5000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aClientTooOldForTheShopMustUpdate() throws Exception {
        server.state().addProperty("min_api_version", "1.4.0");
        MainActivity main = launch();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.api_low), shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void thePushClientIdIsRegisteredOnTheServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        launch();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DemoIntentService.class.getName(), started.getComponent().getClassName());
        String clientId = started.getStringExtra("clientid");
        Robolectric.buildIntentService(DemoIntentService.class, started).create().handleIntent();
        JsonArray registrations = server.state().getAsJsonArray("push_registrations");
        assertEquals(1, registrations.size());
        JsonObject registration = registrations.get(0).getAsJsonObject();
        assertEquals(clientId, registration.get("channelId").getAsString());
        assertEquals("2", registration.get("deviceType").getAsString());
    }

    @Test
    public void theStartAsksForTheListedPermissions() {
        MainActivity main = launch();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.REQUEST_INSTALL_PACKAGES)));
        assertTrue(shadowOf(main).getLastRequestedPermission().requestCode != 0);
    }
}
