/*
 * Stands in for the RxGalleryFinal picker. Unlike the library, it shows no picker and no crop
 * screen. openGallery delivers a path only when an image is found and copied, and it sends that
 * path to whichever subscriber was last passed to subscribe.
 */
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Stand-in for RxGalleryFinal's single-image picker with crop. No picker screen: openGallery takes
 * the newest image file in the device's Pictures folder, copies it to the app's cache dir (the
 * "crop") and delivers the copy's path to the subscriber on the main thread. No image, nothing
 * delivered. The chain's options (image, radio, crop settings, loader) change nothing.
 */
public class RxGalleryFinal {
    private final Context mContext;
    private RxBusResultSubscriber<ImageRadioResultEvent> mSubscriber;

    private RxGalleryFinal(Context context) {
        this.mContext = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal radio() {
        return this;
    }

    public RxGalleryFinal crop() {
        return this;
    }

    public RxGalleryFinal cropWithAspectRatio(float x, float y) {
        return this;
    }

    public RxGalleryFinal cropHideBottomControls(boolean hide) {
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultSubscriber<ImageRadioResultEvent> subscriber) {
        this.mSubscriber = subscriber;
        return this;
    }

    public void openGallery() {
        File newest = null;
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|webp|gif|bmp)")
                        && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        if (newest == null) {
            return;
        }
        File crop = new File(mContext.getCacheDir(), "crop_" + System.currentTimeMillis() + "_" + newest.getName());
        try {
            copy(newest, crop);
        } catch (IOException e) {
            Log.e("RxGalleryFinal", "copy failed", e);
            return;
        }
        Observable.just(new ImageRadioResultEvent(crop.getPath()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
