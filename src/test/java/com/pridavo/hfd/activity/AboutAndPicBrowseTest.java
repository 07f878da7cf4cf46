/*
 * Checks two screens. The about screen is opened from the last bottom tab, and its shown text must
 * carry the app name and version. The picture browser is opened straight from an intent that
 * carries a list of image URLs and a start index.
 */
package com.pridavo.hfd.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.pridavo.hfd.HostTest;
import com.pridavo.hfd.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutAndPicBrowseTest extends HostTest {

    @Test
    public void aboutUsFromTheMinePageShowsTheAppNameAndVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_4).performClick();
        main.findViewById(R.id.about_us_layout).performClick();
        // Robolectric only records started activities, so the intent is read back and the next
        // screen is built from it by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().visible().get();
        String shown = texts(about.getWindow().getDecorView());
        assertTrue(shown, shown.contains("HFD商城") && shown.contains("V1.3.0"));
    }

    @Test
    public void picturesOpenAtTheGivenIndexAndATapCloses() {
        // The images are served by the test's backend; index 2 opens on the third of three.
        Intent intent = new Intent().putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(
                server.baseUrl() + "images/c1.png", server.baseUrl() + "images/c2.png", server.baseUrl() + "images/c3.png")))
                .putExtra("index", 2);
        PicBrowseActivity browse = Robolectric.buildActivity(PicBrowseActivity.class, intent).setup().visible().get();
        ViewPager pager = (ViewPager) browse.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // Clicking a page's view is expected to finish the browser.
        pager.getChildAt(0).performClick();
        assertTrue(browse.isFinishing());
    }
}
