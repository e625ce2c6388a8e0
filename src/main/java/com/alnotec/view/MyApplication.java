/*
 * Sets up process-wide services when the application starts. The push SDK is initialised with
 * debug output off, and CrashHandler becomes the default handler for uncaught exceptions. The
 * image loader is configured next. The IM client is initialised only when the current process name
 * matches the package name or a fixed name, and getProcessName finds that name by matching this
 * process's pid.
 */
package com.alnotec.view;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alnotec.util.CrashHandler;
import com.alnotec.util.FileUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.rong.imlib.RongIMClient;

import java.io.File;

public class MyApplication extends Application {

    /**
     * Scans the running app processes for this pid and returns its name, or null when no entry
     * matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }


    private void initImageLoader() {
        ImageLoaderConfiguration config = null;

        File cacheDir = FileUtil.getStorageDir("/jianjian/img");
        // With a storage directory, the loader uses 13% of memory for its cache, three threads and
        // an unbounded disk cache in that directory. Otherwise it falls back to the library
        // defaults.
        if (cacheDir != null) {
            config = new ImageLoaderConfiguration.Builder(this)
                    .memoryCacheSizePercentage(13)
                    .threadPoolSize(3)
                    .discCache(new UnlimitedDiscCache(cacheDir))
                    .build();
        } else {
            config = ImageLoaderConfiguration.createDefault(this);
        }
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        // 获取未捕获异常的处理器
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler
                .getInstance(this));

        initImageLoader();

        Log.i("当前进程", getProcessName(getApplicationContext()));
        // onCreate runs once in every process of the app, so this check keeps IM initialisation to
        // the matching process names.
        if (getApplicationInfo().packageName.equals(getProcessName(getApplicationContext())) ||
                "com.alnotec".equals(getProcessName(getApplicationContext())))
        /**
         * IMKit SDK调用第一步 初始化 context上下文
         * ****/
        {
            RongIMClient.init(this);
        }

    }
}
