package com.pridavo.hfd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the replacement backend is started, the launcher activity is
 * launched as Android would, both first-launch dialogs are accepted, and the main screen's text is
 * printed; under NATIVE graphics a screenshot is saved to target/start.png as well.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class Start extends HostTest {
    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        advance(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
        final RecyclerView home = (RecyclerView) main.findViewById(R.id.prv);
        await(() -> texts(home).contains(main.getString(R.string.column_hot)));
        final long imagesLoaded = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > imagesLoaded);
        View root = main.getWindow().getDecorView();
        // Images fade in while the screen is drawn: one draw starts the fade, 500 ms end it.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("---- " + main.getClass().getSimpleName() + " ----\n" + texts(root) + "----");
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/start.png");
        }
    }
}
