/*
 * Application subclass that publishes itself through a static getter, starts Fresco image loading
 * and Bugly crash reporting at launch, and keeps the logged-in User on disk. saveUser,
 * getSavedUser and clearUser all use the same user.txt file in the private files directory,
 * written and read with Java object serialization. A null from getSavedUser is what the rest of
 * the app treats as logged out. The other fields are plain in-memory values that are lost when the
 * process ends.
 */
package com.pridavo.hfd;

import android.support.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.pridavo.hfd.model.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class App extends MultiDexApplication {
    public static int mCartNum;
    private static App mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance returns this object from here on; before onCreate runs it
        // returns null.
        mInstance = this;
        Fresco.initialize(this);//初始化图片加载
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID_PLACEHOLDER", false);
    }

    public synchronized static App getInstance() {
        return mInstance;
    }

    private final String TAG = "App";

    /**
     * 存储用户
     */
    public void saveUser(User user) {
        File usercache = new File(getFilesDir(), "user.txt");
        try {
            // Overwrites any earlier file. Any exception, such as a User that cannot be
            // serialized, is only printed, so the caller cannot tell that the save failed.
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(usercache));
            oos.writeObject(user);
            oos.flush();
            oos.close();
            BuglyLog.d(TAG,"存储用户完毕");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     */
    public User getSavedUser() {
        File usercache = new File(getFilesDir(), "user.txt");
        // A missing file means no saved user, so null is returned without opening a stream.
        if (!usercache.exists()) {
            return null;
        }
        User result = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(usercache));
            result = (User) ois.readObject();
            ois.close();
            BuglyLog.d(TAG,"读取用户完毕");
        } catch (Exception e) {
            // On a read or cast failure the result stays null, so an unreadable file reads as
            // logged out.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 清除用户信息
     */
    public void clearUser() {
        File usercache = new File(getFilesDir(), "user.txt");
        if (usercache.exists()) {
            usercache.delete();
            BuglyLog.d(TAG,"清除用户完毕");
        }
    }

    private String mPhoneSystem;

    public String getPhoneSystem(){
        return mPhoneSystem;
    }

    public void setPhoneSystem(String phoneSystem){
        mPhoneSystem = phoneSystem;
    }

    public String fightShareImgUrl = "";
    public String fightShareProductName = "";
    public String fightPrice = "";
}
