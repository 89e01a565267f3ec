package org.dravinor.plus.utils;

import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

public class MyAppClass extends Application {

    private static MyAppClass instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Hawk.init(this).setEncryption(new NoEncryption()).build();
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
