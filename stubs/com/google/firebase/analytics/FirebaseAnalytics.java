// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics, logEvent as R8's a(Bundle,String)): events are kept in the events list and logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.internal.measurement.zzdf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private static FirebaseAnalytics instance;

    public final zzdf a = new zzdf();

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * Only records and logs the event here; the real SDK uploads it to Analytics.
     */
    public void a(Bundle params, String name) {
        String event = name + " " + params;
        events.add(event);
        Log.i("FA", "Logging event: " + event);
    }
}
