/*
 * Reads ad-tuning values from Firebase Remote Config and turns them into clamped delays, a
 * heap-memory percentage and per-device decisions about banners and interstitials. Each public
 * method calls init() first, which takes the shared FirebaseRemoteConfig instance once and starts
 * fetchAndActivate() without waiting, so early reads may see library defaults (0, empty string,
 * false) until activation completes. Every method catches all exceptions and falls back to its
 * preset value. isBannersDisabled and intersMaxTier also write static session fields, so a
 * star-count match keeps its effect for a configured number of minutes on later calls.
 */
package com.teltafen.solsuite;

import android.os.Build;

import androidx.annotation.NonNull;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.teltafen.iap.AbstractProductVariant;

import java.util.Locale;

public class RemoteConfig {
  private static FirebaseRemoteConfig s_firebaseRemoteConfig = null;

  /**
   * Wall-clock time in ms before which banners stay disabled; null until a star-count match in
   * isBannersDisabled sets it.
   */
  private static Long sessionDisableBannersUntil = null;
  /**
   * Tier remembered from the last star-count match in intersMaxTier, valid only while
   * sessionIntersMaxTierUntil is in the future.
   */
  private static Long sessionIntersMaxTier = null;
  private static Long sessionIntersMaxTierUntil = null;

  public static final String INTERS_TIER_FIRST_DELAY_GOOGLE = "INTERS_TIER_FIRST_DELAY_GOOGLE";
  public static final String INTERS_TIER_FIRST_DELAY_AMAZON = "INTERS_TIER_FIRST_DELAY_AMAZON";
  public static final String INTERS_TIER_FIRST_DELAY_IOS = "INTERS_TIER_FIRST_DELAY_IOS";
  public static final String INTERS_TIER_FIRST_DELAY_OTHER = "INTERS_TIER_FIRST_DELAY_OTHER";
  public static final String INTERS_TIER_DELAY_GOOGLE = "INTERS_TIER_DELAY_GOOGLE";
  public static final String INTERS_TIER_DELAY_AMAZON = "INTERS_TIER_DELAY_AMAZON";
  public static final String INTERS_TIER_DELAY_IOS = "INTERS_TIER_DELAY_IOS";
  public static final String INTERS_TIER_DELAY_OTHER = "INTERS_TIER_DELAY_OTHER";
  public static final String INTERS_RENEW_PERIOD = "INTERS_RENEW_PERIOD";
  public static final String LOW_HEAP_MEMORY_PERCENTAGE = "LOW_HEAP_MEMORY_PERCENTAGE";
  public static final String DISABLE_BANNERS_DEVICES_GOOGLE = "DISABLE_BANNERS_DEVICES_GOOGLE";
  public static final String DISABLE_BANNERS_COUNTRIES_GOOGLE = "DISABLE_BANNERS_COUNTRIES_GOOGLE";
  public static final String DISABLE_INTERS_DEVICES_GOOGLE = "DISABLE_INTERS_DEVICES_GOOGLE";
  public static final String DISABLE_INTERS_COUNTRIES_GOOGLE = "DISABLE_INTERS_COUNTRIES_GOOGLE";
  public static final String BANNERS_MAX_STARS_FOR_DISABLED_GOOGLE = "BANNERS_MAX_STARS_FOR_DISABLED_GOOGLE";
  public static final String BANNERS_MAX_STARS_FOR_DISABLED_AMAZON = "BANNERS_MAX_STARS_FOR_DISABLED_AMAZON";
  public static final String BANNERS_MAX_STARS_FOR_DISABLED_IOS = "BANNERS_MAX_STARS_FOR_DISABLED_IOS";
  public static final String INTERS_MAX_STARS_FOR_MAX_TIER_GOOGLE = "INTERS_MAX_STARS_FOR_MAX_TIER_GOOGLE";
  public static final String INTERS_MAX_STARS_FOR_MAX_TIER_AMAZON = "INTERS_MAX_STARS_FOR_MAX_TIER_AMAZON";
  public static final String INTERS_MAX_STARS_FOR_MAX_TIER_IOS = "INTERS_MAX_STARS_FOR_MAX_TIER_IOS";
  public static final String BANNERS_DISABLED_EXPIRE_MINUTES = "BANNERS_DISABLED_EXPIRE_MINUTES";
  public static final String INTERS_MAX_TIER_GOOGLE = "INTERS_MAX_TIER_GOOGLE";
  public static final String INTERS_MAX_TIER_AMAZON = "INTERS_MAX_TIER_AMAZON";
  public static final String INTERS_MAX_TIER_IOS = "INTERS_MAX_TIER_IOS";
  public static final String INTERS_MAX_TIER_EXPIRE_MINUTES = "INTERS_MAX_TIER_EXPIRE_MINUTES";

  //---------------------------------------------------------------------------------------------------//

  private static void init() {
    // Only the first call fetches; later calls reuse the instance and do not refetch.
    if (s_firebaseRemoteConfig != null) {
      return;
    }

    s_firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    s_firebaseRemoteConfig.fetchAndActivate();
  }

  //---------------------------------------------------------------------------------------------------//

  public static long getIntersFirstTierDelay(@NonNull String key) {
    long sec = 0;
    try {
      init();
      sec = s_firebaseRemoteConfig.getLong(key);
      if (sec < 0) {
        sec = 0;
      }
      if (sec > 60) {
        sec = 60;
      }
    } catch (Exception e) {
    }
    return sec * 1000;
  }

  //---------------------------------------------------------------------------------------------------//

  public static long getIntersTierDelay(@NonNull String key) {
    long sec = 10;
    try {
      init();
      sec = s_firebaseRemoteConfig.getLong(key);
      if (sec < 10) {
        sec = 10;
      }
      if (sec > 60) {
        sec = 60;
      }
    } catch (Exception e) {
    }
    return sec * 1000;
  }

  //---------------------------------------------------------------------------------------------------//

  public static long getIntersRenewPeriod() {
    long sec = 300;
    try {
      init();
      sec = s_firebaseRemoteConfig.getLong(INTERS_RENEW_PERIOD);
      if (sec < 120) {
        sec = 120;
      }
      if (sec > 1800) {
        sec = 1800;
      }
    } catch (Exception e) {
    }
    return sec * 1000;
  }

  //---------------------------------------------------------------------------------------------------//

  public static boolean inDeviceList(@NonNull String key) {
    boolean rtn = false;

    try {
      init();

      String modelName = Build.MODEL;
      String list = s_firebaseRemoteConfig.getString(key);

      if (modelName != null && list != null) {
        String[] split = list.split(",");
        for (String item : split) {
          String val = item.trim();
          if (val.length() >= 1) {
            if (modelName.equals(val)) {
              rtn = true;
              break;
            }
            else if (val.length() >= 4 && val.endsWith("*")) {
              String pfx = val.substring(0, val.length() - 1);
              if (modelName.startsWith(pfx)) {
                rtn = true;
                break;
              }
            }
          }
        }
      }
    } catch (Exception e) {
    }

    return rtn;
  }

  //---------------------------------------------------------------------------------------------------//

  public static int getLowHeapMemPercent() {
    long percent = 0;
    try {
      init();
      percent = s_firebaseRemoteConfig.getLong(LOW_HEAP_MEMORY_PERCENTAGE);
      if (percent < 0) {
        percent = 0;
      }
      if (percent > 50) {
        percent = 50;
      }
    } catch (Exception e) {
    }
    return (int) (percent);
  }

  //---------------------------------------------------------------------------------------------------//

  public static boolean isSpecialAdsFree(@NonNull String key) {
    boolean rtn = false;
    try {
      init();
      rtn = s_firebaseRemoteConfig.getBoolean(key);
    } catch (Exception e) {
    }
    return rtn;
  }

  //---------------------------------------------------------------------------------------------------//

  public static boolean inCountryList(@NonNull String key) {
    boolean rtn = false;

    try {
      init();

      String modelName = Locale.getDefault().getCountry();
      String list = s_firebaseRemoteConfig.getString(key);

      if (modelName != null && list != null) {
        String[] split = list.split(",");
        for (String item : split) {
          String val = item.trim();
          if (val.length() >= 1) {
            if (modelName.equals(val)) {
              rtn = true;
              break;
            }
          }
        }
      }
    } catch (Exception e) {
    }

    return rtn;
  }

  //---------------------------------------------------------------------------------------------------//

  public static boolean isBannersDisabled(final AbstractProductVariant.Variant corpType, int cntStars) {
    boolean rtn = false;
    try {
      init();

      long currentTimeMsec = System.currentTimeMillis();
      rtn = (sessionDisableBannersUntil != null && sessionDisableBannersUntil > currentTimeMsec);

      String countKey;

      String key = (corpType == AbstractProductVariant.Variant.Google ? DISABLE_BANNERS_COUNTRIES_GOOGLE : null);
      if (!rtn && key != null) {
        if (inCountryList(key)) {
          rtn = true;
        }
      }

      key = (corpType == AbstractProductVariant.Variant.Google ? DISABLE_BANNERS_DEVICES_GOOGLE : null);
      if (!rtn && key != null) {
        if (inDeviceList(key)) {
          rtn = true;
        }
      }

      countKey = (corpType == AbstractProductVariant.Variant.Google ? BANNERS_MAX_STARS_FOR_DISABLED_GOOGLE : (corpType == AbstractProductVariant.Variant.Amazon ? BANNERS_MAX_STARS_FOR_DISABLED_AMAZON : null));
      if (countKey != null) {
        // Negative cntStars never matches. A missing max-stars key reads as 0, so a star count of
        // 0 still matches.
        if (cntStars >= 0 && cntStars <= s_firebaseRemoteConfig.getLong(countKey)) {
          rtn = true;
          // Expiry is minutes * 60000 ms from now, e.g. 30 minutes gives now + 1800000.
          sessionDisableBannersUntil = currentTimeMsec + s_firebaseRemoteConfig.getLong(BANNERS_DISABLED_EXPIRE_MINUTES) * 60 * 1000L;
        }
      }
    } catch (Exception e) {
    }
    return rtn;
  }

  //---------------------------------------------------------------------------------------------------//

  public static long intersMaxTier(final AbstractProductVariant.Variant corpType, int cntStars) {
    long tier = 0;

    try {
      init();

      long currentTimeMsec = System.currentTimeMillis();
      if (sessionIntersMaxTier != null && sessionIntersMaxTierUntil != null && sessionIntersMaxTierUntil > currentTimeMsec) {
        tier = sessionIntersMaxTier;
      }

      String key = (corpType == AbstractProductVariant.Variant.Google ? INTERS_MAX_STARS_FOR_MAX_TIER_GOOGLE : (corpType == AbstractProductVariant.Variant.Amazon ? INTERS_MAX_STARS_FOR_MAX_TIER_AMAZON : null));
      if (key != null) {
        if (cntStars >= 0 && cntStars <= s_firebaseRemoteConfig.getLong(key)) {
          // Reached only for Google or Amazon, since key was non-null, so this key is never null
          // here.
          key = (corpType == AbstractProductVariant.Variant.Google ? INTERS_MAX_TIER_GOOGLE : (corpType == AbstractProductVariant.Variant.Amazon ? INTERS_MAX_TIER_AMAZON : null));
          tier = s_firebaseRemoteConfig.getLong(key);
          sessionIntersMaxTier = tier;
          sessionIntersMaxTierUntil = currentTimeMsec + s_firebaseRemoteConfig.getLong(INTERS_MAX_TIER_EXPIRE_MINUTES) * 60 * 1000L;
        }
      }
    } catch (Exception e) {
    }
    return tier;
  }

  //---------------------------------------------------------------------------------------------------//

  public static boolean isIntersDisabled(final AbstractProductVariant.Variant corpType, int cntStars) {
    boolean rtn = false;
    try {
      init();

      String key = (corpType == AbstractProductVariant.Variant.Google ? DISABLE_INTERS_COUNTRIES_GOOGLE : null);
      if (key != null) {
        rtn = inCountryList(key);
      }

      key = (corpType == AbstractProductVariant.Variant.Google ? DISABLE_INTERS_DEVICES_GOOGLE : null);
      if (!rtn && key != null) {
        rtn = inDeviceList(key);
      }
    } catch (Exception e) {
    }
    return rtn;
  }
}
