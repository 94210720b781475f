package com.teltafen.solsuite;

import android.app.Activity;
import android.app.Application;

/** The application: follows the activities' lifecycle and keeps the one most recently started or resumed. */
public class MainApplication extends Application {

    public static Activity currentActivity = null;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(0));
        registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(1));
    }

    public static void updateActivity(Activity activity) {
        currentActivity = activity;
    }
}
