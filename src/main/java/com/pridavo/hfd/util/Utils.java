/*
 * Mixed helpers: rounding an amount, comparing dotted version strings, and reading the app's
 * version name. The download helper fetches a package on a background thread, writes it into the
 * app's download directory and posts an AppEvent through EventBus. openFile starts the installer,
 * picking a content or file URI by platform level.
 */
package com.pridavo.hfd.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.pridavo.hfd.App;
import com.pridavo.hfd.event.AppEvent;
import com.pridavo.hfd.net.Network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用工具：金额取整、版本比较、安装包下载与安装
 */
public class Utils {

    /**
     * 四舍五入保留两位小数
     */
    public static double DecimalFormat(double value) {
        // BigDecimal.valueOf starts from the double's shortest decimal text, so 1.005 rounds
        // half-up to 1.01 instead of being pulled down by binary error.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 比较点分版本号，如 compareVersion("1.3.0", "1.2.9") > 0
     */
    public static int compareVersion(String version1, String version2) {
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");
        for (int i = 0; i < Math.max(v1.length, v2.length); i++) {
            // Missing parts count as zero, so "1.2" and "1.2.0" compare equal; a part that is not
            // a number throws NumberFormatException.
            int n1 = i < v1.length ? Integer.parseInt(v1[i]) : 0;
            int n2 = i < v2.length ? Integer.parseInt(v2[i]) : 0;
            if (n1 != n2) {
                return n1 > n2 ? 1 : -1;
            }
        }
        return 0;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty string if the package lookup fails.
            return "";
        }
    }

    /**
     * 后台下载安装包，完成后发送 AppEvent "action_apkdownload_complete"
     */
    public static void downloadFile(final String url) {
        final App app = App.getInstance();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The URL goes through the same host override as the API. A fresh client is used,
                // so the shared cookies and headers are not sent.
                Request request = new Request.Builder().url(Network.mapHost(url)).build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    // A non-2xx status ends the thread without posting any event.
                    if (!response.isSuccessful()) {
                        return;
                    }
                    File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    // The file name is the last path segment of the original URL; the internal
                    // files directory is used when external storage is unavailable.
                    File file = new File(dir != null ? dir : app.getFilesDir(), Uri.parse(url).getLastPathSegment());
                    FileOutputStream out = new FileOutputStream(file);
                    // The whole body is read into memory before it is written.
                    out.write(response.body().bytes());
                    out.close();
                    AppEvent event = new AppEvent();
                    event.setAction("action_apkdownload_complete");
                    event.setFilePath("file://" + file.getAbsolutePath());
                    EventBus.getDefault().post(event);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 打开安装界面
     */
    public static void openFile(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From API 24 a file URI cannot be handed to another app. So a FileProvider content URI is
        // used, with the package name plus ".fileprovider" as authority, and read access is
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
