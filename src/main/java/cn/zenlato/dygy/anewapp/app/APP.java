/*
 * Keeps the running Application in a static field once it is created, so getInstance gives a
 * global Context, and registers the Android log adapter before any logging.
 */
package cn.zenlato.dygy.anewapp.app;

import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * 应用入口, 提供全局 Context
 */
public class APP extends Application {

    private static APP sInstance;

    public static APP getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
    }
}
