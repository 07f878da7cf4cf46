package com.pridavo.hfd.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.pridavo.hfd.HostTest;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.mine.ManageAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends HostTest {

    /** Mine → 收货地址, as the app opens it. */
    private ManageAddressActivity openFromMine() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.adress_layout).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ManageAddressActivity.class.getName(), started.getComponent().getClassName());
        ManageAddressActivity manage = Robolectric.buildActivity(ManageAddressActivity.class, started).setup().visible().get();
        ListView list = (ListView) manage.findViewById(R.id.address_list);
        await(() -> list.getAdapter() != null);
        return manage;
    }

    @Test
    public void mineShowsTheUsersAddressesOrTheNoAddressText() throws Exception {
        login("13800000001", "123456");
        ManageAddressActivity manage = openFromMine();
        String shown = texts(manage.findViewById(R.id.address_list));
        assertEquals("张三\n13800000001\n北京北京市东城区东华门街道解放路 18 号 2 单元 301\n", shown);
        assertEquals(View.GONE, manage.findViewById(R.id.no_address_txt).getVisibility());

        login("13800000002", "654321");
        manage = openFromMine();
        assertEquals(0, ((ListView) manage.findViewById(R.id.address_list)).getCount());
        assertTrue(texts(manage.getWindow().getDecorView()).contains("暂无收货地址"));
    }
}
