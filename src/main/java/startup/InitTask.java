/*
 * Runs when its Timer fires, on the timer's thread. It starts the Mobile Ads SDK, and
 * AdsInitListener receives the completion callback.
 */
package startup;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import app.ads.AdsInitListener;

import java.util.TimerTask;

/** Initialises the ads SDK once the remote delay has passed. */
public final class InitTask extends TimerTask {
    public final Application application;
    public final Context context;

    public InitTask(Application application, Context context) {
        this.application = application;
        this.context = context;
    }

    @Override
    public void run() {
        // Only context is passed on here; application is just held by the task.
        MobileAds.initialize(context, new AdsInitListener());
    }
}
