/*
 * Decides once, at construction, whether Firebase data collection is enabled by default. A value
 * saved in shared preferences, named from the persistence key, takes priority. Otherwise the app's
 * manifest meta-data is read, and true is used when neither source gives an answer.
 */
package firebase.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public final class DataCollectionConfig {
  public final boolean dataCollectionEnabled;

  public final Context context;

  /** Creates a {@link DataCollectionConfig} object. */
  public DataCollectionConfig(Context app, String persistenceKey) {
    // On API 24 and later the preferences are read from device-protected storage, so they can be
    // reached before the user unlocks the device.
    this.context = (Build.VERSION.SDK_INT >= 24 ? ContextCompat.createDeviceProtectedStorageContext(app) : app);

    SharedPreferences sharedPrefs =
        context.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, 0);

    if (sharedPrefs.contains("firebase_data_collection_default_enabled")) {
      dataCollectionEnabled =
          sharedPrefs.getBoolean("firebase_data_collection_default_enabled", true);
    } else {
      // Falls back to the manifest meta-data, enabled by default.
      dataCollectionEnabled = isFirebaseDataCollectionEnabled();
    }
  }

  private boolean isFirebaseDataCollectionEnabled() {
    try {
      PackageManager pm = context.getPackageManager();
      if (pm != null) {
        ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 128);
        if (ai != null && ai.metaData != null) {
          if (ai.metaData.containsKey("firebase_data_collection_default_enabled")) {
            return ai.metaData.getBoolean("firebase_data_collection_default_enabled");
          }
        }
      }
    } catch (PackageManager.NameNotFoundException ex) {
      // A missing package and an absent meta-data key both end in true, so collection stays on
      // unless it is explicitly turned off.
      return true;
    }
    return true;
  }
}
