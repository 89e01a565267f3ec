/*
 * Application subclass that, when the process starts, stores itself in a static field and sets up
 * Hawk storage without encryption. It then sets up Firebase from string resources unless a
 * Firebase app already exists. getAppContext hands out the application context from that static
 * field.
 */
package org.dravinor.plus.utils;

import android.app.Application;
import android.content.Context;

import org.dravinor.plus.R;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

public class MyAppClass extends Application {

    private static MyAppClass instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Hawk.init(this).setEncryption(new NoEncryption()).build();
        if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                .setApplicationId(getString(R.string.firebase_application_id))
                .setApiKey(getString(R.string.firebase_api_key))
                .setProjectId(getString(R.string.firebase_project_id))
                .setGcmSenderId(getString(R.string.firebase_sender_id))
                .build());
    }

    /**
     * Valid only after onCreate has run; before that, instance is null and this throws.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
