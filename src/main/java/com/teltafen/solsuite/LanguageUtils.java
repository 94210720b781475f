/*
 * Static helpers around one lazily built remote configuration, plus language, file and review
 * utilities. initRemoteConfig runs once, filling remoteConfig and the knownKeys set and starting a
 * background fetch; every remote getter and ad-switch check calls it first and falls back to a
 * default on any exception. areBannersDisabled and areInterstitialsDisabled chain a global flag,
 * country lists and a device list, stopping at the first one that disables. loadLanguage picks the
 * language and stores it in the GameOptions preferences, and requestInAppReview fills reviewInfo
 * asynchronously.
 */
package com.teltafen.solsuite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeSet;

public abstract class LanguageUtils {

    public static TreeSet knownKeys;

    public static String savedText;

    public static boolean enabled = true;
    /**
     * languageCodes, languageNames, flagIcons and smallFlagIcons are parallel arrays of 12 entries
     * each in one order, so an index from indexOfLanguage selects the matching entry in all four.
     */
    public final static String[] languageCodes = new String[] { "en", "fr", "de", "it", "es", "ko", "pt", "nl", "no", "sv",
            "fi", "ja" };
    public final static String[] languageNames = new String[] { "English", "Fran\u00e7ais", "Deutsch", "Italiano", "Espa\u00f1ol",
            "\ud55c\uad6d\uc5b4", "Portugu\u00eas", "Nederlands", "Norsk", "Svenska", "Suomi", "\u65e5\u672c\u8a9e" };
    public final static int[] flagIcons = new int[] { R.drawable.flag_us, R.drawable.flag_fr, R.drawable.flag_de,
            R.drawable.flag_it, R.drawable.flag_es, R.drawable.flag_kr, R.drawable.flag_br, R.drawable.flag_nl,
            R.drawable.flag_no, R.drawable.flag_se, R.drawable.flag_fi, R.drawable.flag_jp };
    public final static int[] smallFlagIcons = new int[] { R.drawable.flag_sm_us, R.drawable.flag_sm_fr,
            R.drawable.flag_sm_de, R.drawable.flag_sm_it, R.drawable.flag_sm_es, R.drawable.flag_sm_kr, R.drawable.flag_sm_br,
            R.drawable.flag_sm_nl, R.drawable.flag_sm_no, R.drawable.flag_sm_se, R.drawable.flag_sm_fi,
            R.drawable.flag_sm_jp };
    public static String chosenLanguage = null;
    /**
     * lastResumeTime and resumedCount are written by ActivityLifecycleHandler on pause and resume.
     */
    public static long lastResumeTime;
    public static int resumedCount;
    public static volatile boolean fetchInProgress;

    public static boolean areBannersDisabled(final int apiLevel) {
        try {
            initRemoteConfig();
            boolean bannersDisabled = getRemoteBoolean("DISABLE_BANNERS_GOOGLE", false);
            if (!bannersDisabled) {
                // A blank or missing list here counts as not listed, so on its own it never
                // disables.
                bannersDisabled = isCountryListed("DISABLE_BANNERS_COUNTRIES_GOOGLE", false);
            }
            String lookup;
            switch (apiLevel) {
                case 29:
                    lookup = "BANNER_ANDROID_10_VER_COUNTRIES_GOOGLE";
                    break;
                case 30:
                    lookup = "BANNER_ANDROID_11_VER_COUNTRIES_GOOGLE";
                    break;
                case 31:
                // API levels 31 and 32 share a key; levels outside 29..36 use the catch-all key.
                case 32:
                    lookup = "BANNER_ANDROID_12_VER_COUNTRIES_GOOGLE";
                    break;
                case 33:
                    lookup = "BANNER_ANDROID_13_VER_COUNTRIES_GOOGLE";
                    break;
                case 34:
                    lookup = "BANNER_ANDROID_14_VER_COUNTRIES_GOOGLE";
                    break;
                case 35:
                    lookup = "BANNER_ANDROID_15_VER_COUNTRIES_GOOGLE";
                    break;
                case 36:
                    lookup = "BANNER_ANDROID_16_VER_COUNTRIES_GOOGLE";
                    break;
                default:
                    lookup = "BANNER_ANDROID_OTHER_VER_COUNTRIES_GOOGLE";
                    break;
            }
            if (!bannersDisabled) {
                // This check is inverted: the default true keeps banners when the list is empty or
                // blank, but a non-blank list that lacks the device country disables them, for
                // example list "US, CA" with country "DE".
                bannersDisabled = !isCountryListed(lookup, true);
            }
            if (!bannersDisabled) {
                bannersDisabled = isDeviceListed("DISABLE_BANNERS_DEVICES_GOOGLE");
            }
            return bannersDisabled;
        } catch (final Exception ignored) {
            return false;
        }
    }

    public static boolean areInterstitialsDisabled() {
        try {
            initRemoteConfig();
            boolean interstitialsDisabled = getRemoteBoolean("DISABLE_INTERS_GOOGLE", false);
            if (!interstitialsDisabled) {
                interstitialsDisabled = isCountryListed("DISABLE_INTERS_COUNTRIES_GOOGLE", false);
            }
            if (!interstitialsDisabled) {
                interstitialsDisabled = isDeviceListed("DISABLE_INTERS_DEVICES_GOOGLE");
            }
            return interstitialsDisabled;
        } catch (final Exception ignored) {
            return false;
        }
    }

    /**
     * Deletes depth-first and stops at the first child that fails, returning false and leaving the
     * rest in place; null, or a path that is neither a file nor a directory, gives false.
     */
    public static boolean deleteRecursive(final File fileOrDir) {
        if (fileOrDir != null && fileOrDir.isDirectory()) {
            final String[] children = fileOrDir.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursive(new File(fileOrDir, children[i]))) {
                    return false;
                }
            }
            return fileOrDir.delete();
        } else if (fileOrDir != null && fileOrDir.isFile()) {
            return fileOrDir.delete();
        } else {
            return false;
        }
    }

    public static boolean getRemoteBoolean(final String key, final boolean dflt) {
        try {
            initRemoteConfig();
            // A key absent from knownKeys yields dflt without reading the remote value.
            if (knownKeys.contains(key)) {
                return remoteConfig.a(key);
            }
            return dflt;
        } catch (final Exception ignored) {
            return dflt;
        }
    }

    public static long getRemoteLong(final long dflt, final long minRange, final long maxRange, final String key) {
        long value;
        try {
            initRemoteConfig();
            // A failure before any value is read returns dflt without clamping.
            value = remoteConfig.c(key);
        } catch (final Exception ignored) {
            return dflt;
        }
        if (value == 0L) {
            // a zero value only counts if the key has actually been published
            try {
                if (!knownKeys.contains(key)) {
                    value = dflt;
                }
            } catch (final Exception ignored) {
                // If the knownKeys check throws, the zero is returned without clamping.
                return value;
            }
        }
        // Clamping applies to the default too: with dflt 30 and range 10..60, an unpublished zero
        // gives 30 and a remote 100 gives 60.
        if (value < minRange) value = minRange;
        if (value > maxRange) value = maxRange;
        return value;
    }

    public static String getRemoteString(final String key) {
        String result = "";
        try {
            initRemoteConfig();
            result = remoteConfig.d(key);
            if (result.equals("") && !knownKeys.contains(key)) {
                result = "";
            }
            return result;
        } catch (final Exception ignored) {
        }
        return result;
    }

    public static int indexOfLanguage(final String code, final boolean exact) {
        if (code != null) {
            final int k = languageCodes.length;
            for (int i = 0; i < k; i++) {
                if (code.equals(languageCodes[i])) return i;
            }
        }
        // A miss, or a null code, gives -1 when exact is set and otherwise 0, the index of "en".
        return exact ? -1 : 0;
    }

    public static String loadLanguage(final Context context) {
        boolean newGame = false;
        SharedPreferences options = context.getSharedPreferences("GameOptions", Activity.MODE_PRIVATE);
        // A missing packNum marks a first run, the only case in which the device locale is
        // consulted.
        if (options.getInt("packNum", -1) == -1) {
            newGame = true;
        }
        chosenLanguage = options.getString("chosenLang", null);
        if (chosenLanguage == null || chosenLanguage.length() == 0) {
            // for a new game, use the locale if it matches one of the app languages
            chosenLanguage = "en";
            // With no stored language, a first run on a device whose locale language is "de"
            // stores "de"; an unmatched locale, or any later run, stores "en".
            if (newGame) {
                try {
                    final int k = LanguageUtils.indexOfLanguage(Locale.getDefault().getLanguage(), true);
                    if (k >= 0) chosenLanguage = languageCodes[k];
                } catch (final Exception ignored) {
                }
            }
            chosenLanguage = LanguageUtils.chosenLanguage;
            options = context.getSharedPreferences("GameOptions", Activity.MODE_PRIVATE);
            final SharedPreferences.Editor editor = options.edit();
            editor.putString("chosenLang", chosenLanguage);
            // apply writes asynchronously, and chosenLanguage is already set, so the return value
            // does not wait for the write.
            editor.apply();
        }
        return chosenLanguage;
    }

    public static Context localizedContext(final Context context) {
        final Locale locale = new Locale(loadLanguage(context));
        // Copies the current configuration so setting the locale does not alter the context's own
        // resources; loadLanguage also updates chosenLanguage as a side effect.
        final Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public static boolean isCountryListed(final String key, final boolean dflt) {
        try {
            initRemoteConfig();
            final String country = Locale.getDefault().getCountry();
            final String list = remoteConfig.d(key);
            boolean found = false;
            if (country != null) {
                // An empty list, or one made only of blank entries, returns dflt instead of false.
                if (list.isEmpty()) return dflt;
                final String adCountries[] = list.split(",");
                boolean nonBlank = false;
                final int n = adCountries.length;
                for (int i = 0; i < n; i++) {
                    final String s = adCountries[i].trim();
                    if (!s.isEmpty()) {
                        nonBlank = true;
                        // Matching is exact and case-sensitive against trimmed entries: list "US,
                        // GB ,," matches country "GB".
                        if (country.equals(s)) {
                            found = true;
                            break;
                        }
                    }
                }
                if (!nonBlank) return dflt;
            }
            // A null country skips the search and returns false.
            return found;
        } catch (final Exception ignored) {
            return dflt;
        }
    }

    public static boolean isDeviceListed(final String key) {
        try {
            initRemoteConfig();
            final String deviceModel = Build.MODEL;
            final String list = remoteConfig.d(key);
            if (deviceModel != null) {
                final String adDevices[] = list.split(",");
                final int n = adDevices.length;
                for (int i = 0; i < n; i++) {
                    final String s = adDevices[i].trim();
                    // An entry matches the model exactly, or as a prefix when it ends in * and is
                    // at least 4 characters long: "XY-1*" matches "XY-123", while "AB*" matches
                    // only a model named "AB*".
                    if (s.length() >= 1 && (deviceModel.equals(s) ||
                            s.length() >= 4 && s.endsWith("*") && deviceModel.startsWith(s.substring(0, s.length() - 1)))) {
                        return true;
                    }
                }
            }
        } catch (final Exception ignored) {
        }
        // A blank list, a null model or any failure gives false.
        return false;
    }

    public static volatile boolean initialized;

    public static f2.b_2 remoteConfig = null;
    public static Long fetchTime;

    public static void initRemoteConfig() {
        // Only the first call initializes and later calls return at once, so knownKeys is read
        // only here, before the fetch below is started.
        if (remoteConfig != null) return;
        remoteConfig = ((f2.i_2) m1.f.c().b(f2.i_2.class)).a();
        knownKeys = remoteConfig.b();
        // fetch the latest values, then activate them
        final f2.b_2 config = remoteConfig;
        final g2.i_2 fetchHandler = config.f;
        // The stored minimum fetch interval, in seconds, falls back to g2.i_2.j when unset.
        final long minFetchInterval = fetchHandler.h.a.getLong("minimum_fetch_interval_in_seconds", g2.i_2.j);
        // The headers are copied into a new map so that adding the fetch-type header leaves
        // fetchHandler.i unchanged.
        final HashMap headers = new HashMap(fetchHandler.i);
        headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");
        final Task fetchTask = fetchHandler.f.b().continueWithTask(fetchHandler.c,
                new Z0.i_2(fetchHandler, minFetchInterval, headers));
        // The chain runs asynchronously, so this method returns before any fetched value is
        // available.
        fetchTask.onSuccessTask(u1.i_2.INSTANCE, new TaskCallbacks(9))
                .onSuccessTask(config.c, new f2.a_2(config))
                .addOnSuccessListener(new TaskCallbacks(2));
    }

    public static void requestInAppReview(final Activity activity) {
        Context appContext = activity.getApplicationContext();
        if (appContext == null) appContext = activity;
        final g1.c_2 reviewService = new g1.c_2(appContext);
        // reviewManager is replaced on every call, with a new review service built each time.
        reviewManager = new com.google.android.play.core.review.b_2(reviewService);
        final g1.c_2 service = reviewManager.a;
        final H1.b_2 logger = g1.c_2.c;
        logger.d("requestInAppReview (%s)", service.b);
        final Task flowFn;
        if (service.a == null) {
            // no official Play Store available, so fail the request straight away
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore", H1.b_2.e(logger.b, "Play Store app is either not installed or not the official version",
                        new Object[0]));
            }
            // The failed task carries a Status with code -1 and a message built from the error
            // tables for -1, with an empty detail when -1 has no entry.
            final Locale locale = Locale.getDefault();
            final HashMap errorMessages = i1.a_2.a;
            final String message = String.format(locale, "Review Error(%d): %s", -1,
                    !errorMessages.containsKey(-1) ? ""
                            : AppHelpers.concat((String) errorMessages.get(-1),
                            " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
                            (String) i1.a_2.b.get(-1), ")"));
            final Status status = new Status(-1, message);
            flowFn = Tasks.forException(new g1.a_2(status));
        } else {
            final TaskCompletionSource source = new TaskCompletionSource();
            final h1.j_2 connection = service.a;
            final g1.b_2 request = new g1.b_2(service, source, source, 0);
            // The source is registered under the connection.f lock, and its completion listener is
            // attached inside the same lock.
            synchronized (connection.f) {
                connection.e.add(source);
                source.getTask().addOnCompleteListener(new A2.c_2(18, connection, source));
            }
            synchronized (connection.f) {
                // getAndIncrement counts each request; a previous count above 0 only logs a debug
                // message at level 3, and the request still goes ahead.
                if (connection.k.getAndIncrement() > 0) {
                    final H1.b_2 connectionLogger = connection.b;
                    if (Log.isLoggable("PlayCore", 3)) {
                        Log.d("PlayCore", H1.b_2.e(connectionLogger.b, "Already connected to the service.", new Object[0]));
                    }
                }
            }
            // The request is posted to the handler that connection.a() returns, and flowFn is the
            // task of the source handed to that posted work.
            connection.a().post(new g1.b_2(connection, source, request, 1));
            flowFn = source.getTask();
        }
        flowFn.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                // Only a successful task stores a result; a failure leaves the earlier reviewInfo
                // in place, so it may be null or come from an earlier call.
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                }
            }
        });
    }
    public static com.google.android.play.core.review.b_2 reviewManager;
    public static ReviewInfo reviewInfo;
}
