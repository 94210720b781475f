// Stand-in for Firebase Analytics (measurement client behind FirebaseAnalytics.a: zzq = setAnalyticsCollectionEnabled, zzk = setUserProperty): keeps the flag and the user properties and logs them.
package com.google.android.gms.internal.measurement;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class zzdf {
    public Boolean collectionEnabled;
    public final Map<String, Object> userProperties = new HashMap<>();

    public void zzq(Boolean enabled) {
        collectionEnabled = enabled;
        Log.i("FA", "Analytics collection enabled: " + enabled);
    }

    public void zzk(String origin, String name, Object value, boolean setTimestamp) {
        synchronized (userProperties) { userProperties.put(name, value); }
        Log.i("FA", "User property " + name + " = " + value);
    }
}
