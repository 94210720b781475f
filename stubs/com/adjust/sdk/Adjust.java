// Stand-in for Adjust (com.adjust.sdk.Adjust): tracked events and ad revenue are kept in the tracked list and logged; nothing is sent.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Adjust {
    public static final List<String> tracked = Collections.synchronizedList(new ArrayList<>());

    private Adjust() {}

    private static void record(String entry) {
        tracked.add(entry);
        Log.i("Adjust", entry);
    }

    public static void trackEvent(AdjustEvent event) { record("event " + event); }
    public static void trackAdRevenue(AdjustAdRevenue revenue) { record("ad revenue " + revenue); }
    public static void onResume() { record("resume"); }
    public static void onPause() { record("pause"); }
}
