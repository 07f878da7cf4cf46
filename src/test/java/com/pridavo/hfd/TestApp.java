package com.pridavo.hfd;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * The host adapted for Robolectric: Fresco's native libraries can't load here, so SoLoader runs in
 * test mode and Fresco is set up again with Java buffer memory; Bugly's crash reports stay on this
 * machine. App.onCreate runs as written.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // Windows count as shown, as on a device: else no view sees itself visible and Drawee
        // never fetches its image.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        SoLoader.setInTestMode();
        // A closed port of this machine: the crash-report service can't be had here.
        CrashReport.setServerUrl("http://127.0.0.1:9/");
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }
}
