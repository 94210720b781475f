/*
 * Keeps one shared, app-wide record of the solitaire suite's settings, display geometry and reward
 * state, backed by the "GameOptions" SharedPreferences file. getInstance builds it once: it fills
 * defaults, loads every saved key, runs the ANR check and then publishes the object, so later
 * calls reuse the same fields. Setters and getIntersType change fields and then call
 * savePreferences, which writes the whole set back at once. initDisplay has to run before the
 * layout helpers (text styles, zoom and pan), because they read the density and size flags it
 * sets. Favorites, recent games and rewards are held as colon-joined strings and parsed into sets
 * when needed.
 */
package com.teltafen.solsuite;

import platform.AppStoreDetector;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.ImageView;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public final class GameOptions {
    /**
     * Shared across instances; logMessage creates the list on first use.
     */
    public static ArrayList messageLog = null;

    /**
     * Holds the context passed to the first getInstance call; savePreferences and checkAnrAdsFree
     * use it.
     */
    public Context context;
    public long startMillis;
    public boolean isTablet;
    public int boardWidth;
    public int boardHeight;
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    /**
     * initDisplay keeps this within 1.0 to 16.0, or from 0.75 when it comes from densityDpi.
     */
    public float density;                               // pixel density
    /**
     * initDisplay sets the three size flags below only to true, never back to false.
     */
    public boolean isWide;
    public boolean isXLarge;
    public boolean isCompact;
    public float baseScale;
    /**
     * zoomBy keeps this between 1.0 and density * 2 / baseScale, and scaleToPixels multiplies by
     * it.
     */
    public float zoomScale;
    /**
     * panBy keeps both offsets at zero or below, no lower than the zoomed overflow of the board.
     */
    public float offsetX;
    public float offsetY;
    /**
     * True when no "packNum" key was saved, meaning savePreferences has never run for this
     * install.
     */
    public boolean isNewUser;
    public boolean hadAltNewUserFlow;
    public int groupTab;
    public String gameFilter;
    public int packNum;
    public int faceNum;
    /**
     * Index into tableColors and the background tables; index 0 and out-of-range values give 0.
     */
    public int tableNum;
    /**
     * Index into swirlDrawables, used only when the table has no background image.
     */
    public int swirlNum;
    public int rewardGrp;
    public int stockRight;
    public boolean markDone;
    public boolean showDrop;
    public boolean tapMove;
    public boolean autoFlip;
    public boolean autoComp;
    public boolean hints;
    public boolean winAnim;
    public int soundEffects;
    public boolean showTime;
    public boolean liveTime;
    public boolean listScores;
    public boolean showStats;
    public boolean forceAds;
    public int clearCacheNum;
    public boolean oldStateDB;
    public int rewardNum;
    public int gameListStars;
    /**
     * Ad mode string cached by getIntersType; intersNoLoadedTier is set together with it (9 or 4).
     */
    public String intersSystem;
    public int intersNoLoadedTier;
    /**
     * Colon-joined integer reward ids, for example "1003:1004", parsed by getRewardSet.
     */
    public String rewardData;
    public String recentListStr;
    public String favListStr;
    /**
     * Set by checkAnrAdsFree when a recent ANR exit is found; hasRewardAccess reads it.
     */
    public boolean adFreeByAnr;

    public static ArrayList pendingList = null;
    /**
     * Appends to the shared log; with force set, earlier messages are dropped and a fresh list is
     * started.
     */
    public static void logMessage(final String mess, final boolean force) {
        if (messageLog == null || force) {
            messageLog = new ArrayList();
        }
        messageLog.add(mess);
    }

    /**
     * Passes the application context, so the stored context is not tied to this activity's
     * lifetime.
     */
    public static GameOptions forActivity(final Activity parent) {
        return getInstance(parent.getApplicationContext());
    }

    /**
     * Indexed by tableNum and about the same length as the background tables (31 entries); index 0
     * is transparent and getTableColor never returns it.
     */
    public final static int tableColors[] = {
            Color.TRANSPARENT, Color.rgb(102, 0, 0), Color.rgb(0, 102, 0),
            Color.rgb(0, 0, 102), Color.rgb(51, 51, 51), Color.rgb(0, 0, 0),
            Color.rgb(102, 0, 153), Color.rgb(102, 68, 0), Color.rgb(0, 153, 153),
            Color.rgb(102, 68, 0), Color.rgb(102, 68, 0), Color.rgb(102, 68, 0),
            Color.rgb(102, 102, 102), Color.rgb(0, 102, 0), Color.rgb(102, 0, 153),
            Color.rgb(0, 0, 102), Color.rgb(102, 0, 0), Color.rgb(204, 0, 0),
            Color.rgb(0, 153, 153), Color.rgb(0, 102, 0), Color.rgb(204, 102, 153),
            Color.rgb(204, 102, 153), Color.rgb(204, 153, 102), Color.rgb(204, 153, 51),
            Color.rgb(51, 153, 204), Color.rgb(102, 0, 153), Color.rgb(102, 0, 0),
            Color.rgb(102, 0, 0), Color.rgb(102, 204, 51), Color.rgb(0, 51, 102),
            Color.rgb(0, 102, 0)
    };

    /**
     * Full-screen backgrounds indexed by tableNum; entries 1 to 8 are 0, so those tables show a
     * plain color plus a swirl.
     */
    public final static int bgDrawables[] = {
            0,
            0, 0, 0, 0, 0, 0, 0, 0,
            R.drawable.bg_pine, R.drawable.bg_oak, R.drawable.bg_walnut, R.drawable.bg_metal, R.drawable.bg_nebula,
            R.drawable.bg_cosmic, R.drawable.bg_night, R.drawable.bg_hot, R.drawable.bg_lava, R.drawable.bg_bubbles,
            R.drawable.bg_spawn, R.drawable.bg_candy, R.drawable.bg_spring, R.drawable.bg_summer, R.drawable.bg_fall,
            R.drawable.bg_winter, R.drawable.bg_celebrate, R.drawable.bg_christmas, R.drawable.bg_valentines,
            R.drawable.bg_easter, R.drawable.bg_halloween, R.drawable.bg_patrick
    };
    /**
     * Pattern variants exist only at index 26 and index 28; getBackgroundId prefers them on phones
     * and getScaleType stretches them.
     */
    public final static int bgPatternDrawables[] = {
            0,
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            R.drawable.bg_christmas_p, 0, R.drawable.bg_easter_p, 0,
            0};

    /**
     * Same index layout as bgDrawables, pairing each background with a tile variant.
     */
    public final static int bgTileDrawables[] = {
            0,
            0, 0, 0, 0, 0, 0, 0, 0,
            R.drawable.bg_pine_t, R.drawable.bg_oak_t, R.drawable.bg_walnut_t, R.drawable.bg_metal_t, R.drawable.bg_nebula_t,
            R.drawable.bg_cosmic_t, R.drawable.bg_night_t, R.drawable.bg_hot_t, R.drawable.bg_lava_t, R.drawable.bg_bubbles_t,
            R.drawable.bg_spawn_t, R.drawable.bg_candy_t, R.drawable.bg_spring_t, R.drawable.bg_summer_t, R.drawable.bg_fall_t,
            R.drawable.bg_winter_t, R.drawable.bg_celebrate_t, R.drawable.bg_christmas_t, R.drawable.bg_valentines_t,
            R.drawable.bg_easter_t, R.drawable.bg_halloween_t, R.drawable.bg_patrick_t
    };

    /**
     * Indexed by swirlNum; indices 0 and 1 are 0, so the default swirlNum of 1 gives no overlay.
     */
    public final static int swirlDrawables[] = {
            0, 0, R.drawable.swirl_cyan, R.drawable.swirl_gold, R.drawable.swirl_green, R.drawable.swirl_purple,
            R.drawable.shade_down, R.drawable.shade_up, R.drawable.shade_radial
    };

    public final static int swirlTileDrawables[] = {
            0, 0, R.drawable.swirl_cyan_t, R.drawable.swirl_gold_t, R.drawable.swirl_green_t, R.drawable.swirl_purple_t,
            R.drawable.shade_down_t, R.drawable.shade_up_t, R.drawable.shade_radial_t
    };

    public static GameOptions instance = null;
    /**
     * Creates the instance lazily on the first call and ignores the context on later calls. The
     * instance field is set only after loading is done, so it is never seen half filled.
     */
    public static GameOptions getInstance(final Context context) {
        if (instance == null) {
            final GameOptions g = new GameOptions();

            // -- Fast init --
            g.context = null;
            // These values hold only until the saved values below replace most of them; they
            // define the state before a context is attached.
            g.startMillis = -1;
            g.isTablet = false;
            g.boardWidth = 0;
            g.boardHeight = 0;
            g.marginLeft = 0;
            g.marginRight = 0;
            g.marginTop = 0;
            g.density = 1;
            g.isWide = false;
            g.isXLarge = false;
            g.isCompact = false;
            g.baseScale = 1.0f;
            g.zoomScale = 1.0f;
            g.offsetX = 0f;
            g.offsetY = 0f;
            g.isNewUser = false;
            g.hadAltNewUserFlow = false;
            g.groupTab = 0;
            g.gameFilter = "";
            g.packNum = 1;
            g.faceNum = 1;
            g.tableNum = 1;
            g.swirlNum = 1;
            g.rewardGrp = 1;
            g.stockRight = 0;
            g.markDone = false;
            g.showDrop = false;
            g.tapMove = false;
            g.autoFlip = false;
            g.autoComp = false;
            g.hints = false;
            g.winAnim = false;
            g.soundEffects = 0;
            g.showTime = true;
            g.liveTime = false;
            g.listScores = false;
            g.showStats = true;
            g.forceAds = false;
            g.clearCacheNum = 0;
            g.oldStateDB = false;
            g.rewardNum = 0;
            g.gameListStars = -1;
            g.intersSystem = null;
            g.intersNoLoadedTier = -1;
            g.rewardData = null;
            g.recentListStr = null;
            g.favListStr = null;
            g.adFreeByAnr = false;

            // -- Load saved game options --
            final SharedPreferences prefs;
            // Any exception from the locale lookup is swallowed, so loading continues either way.
            try {
                final Locale locale = Locale.getDefault();
                final String language = locale.getLanguage();
            } catch (Exception e) {
                // Simply ignore exception
            }
            g.context = context;
            g.startMillis = System.currentTimeMillis();

            prefs = context.getSharedPreferences("GameOptions", Context.MODE_PRIVATE);
            // Must be read before the other keys, because several defaults below depend on whether
            // this is a first run.
            g.isNewUser = prefs.getInt("packNum", -1) == -1;

            g.hadAltNewUserFlow = prefs.getBoolean("hadAltNewUserFlow", false);
            g.groupTab = prefs.getInt("groupTab", 0);
            g.gameFilter = prefs.getString("gameFilter", "");
            // A new user gets pack 5, face 4 and table 2. The test above uses a -1 default only to
            // detect whether the key exists.
            g.packNum = prefs.getInt("packNum", 5);
            g.faceNum = prefs.getInt("faceNum", 4);
            g.tableNum = prefs.getInt("tableNum", 2);
            g.swirlNum = prefs.getInt("swirlNum", 1);
            g.rewardGrp = prefs.getInt("rewardGrp", 1);
            // New users start with value 0, existing users without the key get 2; soundEffects,
            // oldStateDB and gameListStars below branch the same way.
            g.stockRight = prefs.getInt("stockRight", g.isNewUser ? 0 : 2);
            g.markDone = prefs.getBoolean("markDone", true);
            g.showDrop = prefs.getBoolean("showDrop", true);
            g.tapMove = prefs.getBoolean("tapMove", true);
            g.autoFlip = prefs.getBoolean("autoFlip", false);
            g.autoComp = prefs.getBoolean("autoComp", true);
            g.hints = prefs.getBoolean("hints", false);
            g.winAnim = prefs.getBoolean("winAnim", true);
            g.soundEffects = prefs.getInt("soundEffects", g.isNewUser ? 1 : 2);
            g.showTime = prefs.getBoolean("showTime", true);
            g.liveTime = prefs.getBoolean("liveTime", false);
            prefs.getBoolean("betaScores", false);
            g.listScores = prefs.getBoolean("listScores", false);
            g.showStats = prefs.getBoolean("showStats", true);
            g.forceAds = prefs.getBoolean("forceAds", false);
            g.clearCacheNum = prefs.getInt("clearCacheNum", 0);
            g.oldStateDB = prefs.getBoolean("oldStateDB", !g.isNewUser);
            g.rewardNum = prefs.getInt("rewardNum", 0);
            g.gameListStars = prefs.getInt("gameListStars", g.isNewUser?0:-1);
            g.intersSystem = prefs.getString("intersSystem", null);
            g.intersNoLoadedTier = prefs.getInt("intersNoLoadedTier", -1);
            // When rewardData is empty, an older "rewardStr" value is converted by adding reward
            // 1003, for example "5:7" becomes "5:7:1003". It is written under "rewardData" on the
            // next save.
            g.rewardData = prefs.getString("rewardData", "");
            if (g.rewardData.length() == 0) {
                String tmp = prefs.getString("rewardStr", "");
                if (tmp.length() > 0) {
                    g.rewardData = tmp + ":1003";
                }
            }
            g.recentListStr = prefs.getString("recentListStr", "");
            g.favListStr = prefs.getString("favListStr", "");

            // Failures in the ANR check are ignored so that settings still load; adFreeByAnr then
            // stays false.
            try {
                g.checkAnrAdsFree();
            } catch (Exception e) {}

            instance = g;
        }
        return instance;
    }

    // Helper for detecting emulators.
    public static boolean isEmulator() {
        final String PROD = Build.PRODUCT;
        final String BRAND = Build.BRAND;
        final String MODEL = Build.MODEL;
        return (PROD != null && PROD.toLowerCase(Locale.ENGLISH).contains("sdk")
                && BRAND != null && BRAND.toLowerCase(Locale.ENGLISH).contains("generic")
                && MODEL != null && MODEL.toLowerCase(Locale.ENGLISH).contains("sdk"));
    }

    /**
     * On phones with API 30 or later, returns the window height minus the bar and cutout insets;
     * for example, bounds 2400 with insets 100 top and 48 bottom give 2252. Tablets, older systems
     * and any exception fall back to DisplayMetrics.heightPixels.
     */
    public final int getScreenHeight(final Activity activity) {
        // Only use advanced metrics for phones.
        if (!isTablet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                WindowMetrics wm = activity.getWindowManager().getCurrentWindowMetrics();
                Insets i = wm.getWindowInsets().getInsetsIgnoringVisibility(
                        WindowInsets.Type.systemBars()
                                | WindowInsets.Type.displayCutout()
                                | WindowInsets.Type.navigationBars()
                                | WindowInsets.Type.captionBar());
                int h = wm.getBounds().height() - i.top - i.bottom;
                return h;
            } catch (Exception ex) {
            }
        }
        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Works like getScreenHeight, but the inset-aware path applies only to tablets and subtracts
     * the left and right insets from the width.
     */
    public final int getScreenWidth(final Activity activity) {
        // Only use advanced metrics for tablets.
        if (isTablet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                WindowMetrics wm = activity.getWindowManager().getCurrentWindowMetrics();
                Insets i = wm.getWindowInsets().getInsetsIgnoringVisibility(
                        WindowInsets.Type.systemBars()
                                | WindowInsets.Type.displayCutout()
                                | WindowInsets.Type.navigationBars()
                                | WindowInsets.Type.captionBar());
                int h = wm.getBounds().width() - i.left - i.right;
                return h;
            } catch (Exception ex) {
            }
        }
        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Rebuilds favListStr from a TreeSet, so entries stay sorted with no duplicates, and saves at
     * once. A game id containing ":" would be split into pieces on the next read.
     */
    public void setFavorite(String game, boolean add) {
        TreeSet set = getFavSet();
        if (add) {
            set.add(game);
        } else {
            set.remove(game);
        }
        StringBuilder sb = new StringBuilder();
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            String next = (String) iter.next();
            if (sb.length() > 0) {
                sb.append(":");
            }
            sb.append(next);
        }
        favListStr = sb.toString();
        savePreferences(false);
    }


    // Check for ANRs within a remotely configured number of days.
    public void checkAnrAdsFree() {
        // Returns early below API 30, where getHistoricalProcessExitReasons is unavailable, and
        // for any store type other than 2.
        Context con = context;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            return;
        if (AppStoreDetector.getStoreType(con) != 2)
            return;
        long anrDays = LanguageUtils.getRemoteLong(7, 0, 30, "DAYS_AFTER_ANR_ADS_FREE");
        // Converts days to milliseconds, for example 7 days gives 86400 * 1000 * 7 = 604,800,000.
        // A remote value of 0 disables the check.
        long anrMillis = 86400 * 1000L * anrDays;
        if (anrMillis==0)
            return;

        String pkg = con.getPackageName();
        long now = System.currentTimeMillis();
        ActivityManager activityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
        // The zeros ask for all processes and the system's full stored exit history. The loop
        // stops at the first ANR whose age is within the window.
        List<ApplicationExitInfo> exits = activityManager.getHistoricalProcessExitReasons(pkg, 0, 0);
        for (ApplicationExitInfo exit : exits) {
            if (exit.getReason() == ApplicationExitInfo.REASON_ANR) {
                long age = now - exit.getTimestamp();
                if (age <= anrMillis) {
                     adFreeByAnr = true;
                     break;
                }
            }
        }
    }

    /**
     * Applies both scales and rounds; for example 10 * 1.5 * 2.0 gives 30 pixels.
     */
    public int scaleToPixels(final float dimen) {
        return Math.round(dimen * baseScale * zoomScale);
    }

    /**
     * Splitting an empty string gives one empty token, which the length check skips, so "" gives
     * an empty set.
     */
    public TreeSet getFavSet() {
        final TreeSet games = new TreeSet();
        final String[] gameIds = favListStr.split(":");
        for (int i = 0; i < gameIds.length; i++) {
            try {
                if (gameIds[i].length() > 0) {
                    games.add(gameIds[i]);
                }
            } catch (Exception ex) {
            }
        }
        return games;
    }

    public SparseBooleanArray getRewardSet() {
        final SparseBooleanArray rableArray = new SparseBooleanArray();
        // Tokens that are not integers throw in Integer.valueOf and are skipped by the catch.
        // append also accepts keys given out of order.
        final String[] rableIds = rewardData.split(":");
        for (int i = 0; i < rableIds.length; i++) {
            try {
                if (rableIds[i].length() > 0) {
                    rableArray.append(Integer.valueOf(rableIds[i]), true);
                }
            } catch (Exception ex) {
            }
        }
        return rableArray;
    }

    /**
     * Parses recentListStr the same way getFavSet parses favorites, returning a sorted set with no
     * duplicates.
     */
    public TreeSet getRecentSet() {
        final TreeSet games = new TreeSet();
        final String[] gameIds = recentListStr.split(":");
        for (int i = 0; i < gameIds.length; i++) {
            try {
                if (gameIds[i].length() > 0) {
                    games.add(gameIds[i]);
                }
            } catch (Exception ex) {
            }
        }
        return games;
    }

    public int getTextAppearance() {
        if (isWide) {
            return android.R.style.TextAppearance_Medium;
        }
        return android.R.style.TextAppearance_Small;
    }

    public int getTableColor() {
        // tableNum 0 and any value past the table's end give 0, which is the same value as
        // Color.TRANSPARENT.
        if (tableNum > 0 && tableNum < tableColors.length) {
            return tableColors[tableNum];
        }
        return 0;
    }

    /**
     * Lookup order: a pattern (phones only, and only when preferTile is false), then the full
     * background, then the swirl. For example tableNum 26 gives bg_christmas_p on a phone and
     * bg_christmas on a tablet, and tableNum 2 with swirlNum 3 gives swirl_gold. preferTile only
     * skips the pattern step; it never selects a tile drawable.
     */
    public int getBackgroundId(final boolean preferTile) {
        int id;
        if (!preferTile && !isTablet) {
            id = (tableNum > 0 && tableNum < bgPatternDrawables.length ? bgPatternDrawables[tableNum] : 0);
            if (id != 0) {
                return id;
            }
        }
        id = (tableNum > 0 && tableNum < bgDrawables.length ? bgDrawables[tableNum] : 0);
        if (id != 0) {
            return id;
        }
        if (swirlNum > 0 && swirlNum < swirlDrawables.length) {
            return swirlDrawables[swirlNum];
        }
        return 0;
    }

    public ImageView.ScaleType getScaleType() {
        // Depends only on tableNum and ignores isTablet, so a pattern table gets FIT_XY even where
        // getBackgroundId returned the full image.
        final int id = (tableNum > 0 && tableNum < bgPatternDrawables.length ? bgPatternDrawables[tableNum] : 0);
        if (id != 0) {
            return ImageView.ScaleType.FIT_XY;
        }
        return ImageView.ScaleType.CENTER_CROP;
    }

    public int getTitleTextAppearance() {
        if (isWide) {
            return android.R.style.TextAppearance_Large;
        }
        return android.R.style.TextAppearance_Medium;
    }

    // Returns 1 for "adaptiveExtended", otherwise 2 ("adaptive")
    public int getIntersType(Activity activity) {
        // Stores other than type 2 always get 2, and the cached fields are left as they are.
        int ret = 2;
        if (AppStoreDetector.getStoreType(activity) == 2) {
            String retStr = LanguageUtils.getRemoteString("INTERS_AD_SYSTEM");
            // A new, non-empty remote value replaces the cache and sets the tier: 9 for
            // "adaptiveExtended" and 4 for any other value. Then it saves.
            if (!retStr.equals("") && !retStr.equals(null) && !retStr.equals(intersSystem)) {
                intersSystem = retStr;
                switch(retStr) {
                    case "adaptiveExtended" : {
                        intersNoLoadedTier = 9;
                        break;
                    }
                    case "adaptive" : {
                        intersNoLoadedTier = 4;
                        break;
                    }
                    default : {
                        intersNoLoadedTier = 4;
                    }
                }
                savePreferences(false);
            }
            // When neither the remote config nor the saved prefs provide a mode, "adaptive" with
            // tier 4 is stored, so the switch below has a value.
            if (Objects.equals(intersSystem, "") || Objects.equals(intersSystem, null)) {
                intersSystem = "adaptive";
                intersNoLoadedTier = 4;
                savePreferences(false);
            }
            try {
                switch (intersSystem) {
                    case "adaptiveExtended" : {
                        ret = 1;
                        break;
                    }
                    case "adaptive" : {
                        ret = 2;
                        break;
                    }
                    default : {
                        ret = 2;
                    }
                }
            } catch (Exception ex) {}
        }
        return ret;
    }

    // True for a recent ANR or reward 1003; with forceAds, reward 1004 is also required
    public boolean hasRewardAccess() {
        // forceAds without reward 1004 denies access even after a recent ANR. Otherwise an ANR
        // grants access, and failing that, reward 1003 decides.
        if (forceAds && !getRewardSet().get(1004, false)) {
            return false;
        }
        if (adFreeByAnr) {
            return true;
        }
        return getRewardSet().get(1003, false);
    }

    // Preferences
    public void savePreferences(final boolean rewardsChanged) {
        // Writes every field in one editor and commits it with apply(), which returns before the
        // disk write finishes. Writing packNum here is what makes isNewUser false on the next
        // launch.
        final SharedPreferences prefs = context.getSharedPreferences("GameOptions", Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefsEdit = prefs.edit();
        prefsEdit.putBoolean("hadAltNewUserFlow", hadAltNewUserFlow);
        prefsEdit.putInt("groupTab", groupTab);
        prefsEdit.putString("gameFilter", gameFilter);
        prefsEdit.putInt("packNum", packNum);
        prefsEdit.putInt("faceNum", faceNum);
        prefsEdit.putInt("tableNum", tableNum);
        prefsEdit.putInt("swirlNum", swirlNum);
        prefsEdit.putInt("rewardGrp", rewardGrp);
        prefsEdit.putInt("stockRight", stockRight);
        prefsEdit.putBoolean("markDone", markDone);
        prefsEdit.putBoolean("showDrop", showDrop);
        prefsEdit.putBoolean("tapMove", tapMove);
        prefsEdit.putBoolean("autoFlip", autoFlip);
        prefsEdit.putBoolean("autoComp", autoComp);
        prefsEdit.putBoolean("hints", hints);
        prefsEdit.putBoolean("winAnim", winAnim);
        prefsEdit.putInt("soundEffects", soundEffects);
        prefsEdit.putBoolean("showTime", showTime);
        prefsEdit.putBoolean("liveTime", liveTime);
        prefsEdit.putBoolean("betaScores", false);
        prefsEdit.putBoolean("listScores", listScores);
        prefsEdit.putBoolean("showStats", showStats);
        prefsEdit.putBoolean("allowZoom", false);
        prefsEdit.putInt("rewardNum", rewardNum);
        prefsEdit.putInt("gameListStars", gameListStars);
        prefsEdit.putString("intersSystem", intersSystem);
        prefsEdit.putInt("intersNoLoadedTier", intersNoLoadedTier);
        prefsEdit.putString("rewardData", rewardData);
        prefsEdit.putString("recentListStr", recentListStr);
        prefsEdit.putString("favListStr", favListStr);
        // forceAds is written only when rewardsChanged is true; any other change to it in memory
        // is lost on restart.
        if (rewardsChanged) {
            prefsEdit.putBoolean("forceAds", forceAds);
        }
        prefsEdit.putInt("clearCacheNum", clearCacheNum);
        prefsEdit.putBoolean("oldStateDB", oldStateDB);
        prefsEdit.apply();
    }

    // Update rewards and return true if changed
    public boolean setRewardSet(final SparseBooleanArray values) {
        // Only the keys are joined; a key stored with false is still written as owned. Keys come
        // out in ascending order, for example 1003 and 1004 give "1003:1004", so equal sets always
        // give the same string.
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (sb.length() > 0) {
                sb.append(":");
            }
            sb.append(values.keyAt(i));
        }
        final String newRewardStr = sb.toString();
        // Saves and returns true only when the joined string differs from rewardData.
        if (!newRewardStr.equals(rewardData)) {
            rewardData = newRewardStr;
            savePreferences(false);
            return true;
        }
        return false;
    }

    /**
     * Joins the set's sorted entries with ":" into recentListStr and saves at once.
     */
    public void setRecentSet(final TreeSet values) {
        final StringBuilder sb = new StringBuilder();
        Iterator iter = values.iterator();
        while (iter.hasNext()) {
            String next = (String) iter.next();
            if (sb.length() > 0) {
                sb.append(":");
            }
            sb.append(next);
        }
        recentListStr = sb.toString();
        savePreferences(false);
    }

    public void setRewardNum(final int num) {
        rewardNum = num;
        savePreferences(false);
    }

    public void initDisplay(final DisplayMetrics dm, final int screenType) {
        // Only screenType 2 marks a tablet. This flag chooses between the inset paths in
        // getScreenWidth and getScreenHeight.
        isTablet = (screenType == 2);

        // Fall back to densityDpi if density is out of range
        density = dm.density;
        // A density outside 0.75 to 16 is recomputed from densityDpi / 160, for example 120 dpi
        // gives 0.75. The clamps that follow catch anything still out of range.
        if (density < 0.75f || density > 16.0f) {
            density = (float) dm.densityDpi / 160.0f;
        }

        // Check for valid bounds
        if (density < 0.75f) {
            density = 1.0f;
        }
        if (density > 16.0f) {
            density = 16.0f;
        }

        // Determine if wide, xlarge or compact
        if ((float) Math.min(dm.heightPixels, dm.widthPixels) / density >= 500.0f) {
            isWide = true;
        }
        if ((float) Math.min(dm.heightPixels, dm.widthPixels) / density >= 760.0f) {
            isXLarge = true;
        }
        if ((float) Math.max(dm.heightPixels, dm.widthPixels) / density <= 500.0f) {
            isCompact = true;
        }
    }

    public void panBy(final float dx, final float dy) {
        // Clamps each offset between 0 and the board's overflow at the current zoom. For example
        // zoom 2, baseScale 1.5 and boardWidth 400 allow -600 to 0; at zoom 1 the offset is forced
        // to 0.
        offsetX = Math.max(Math.min(offsetX + dx, 0), (1.0f - zoomScale) * baseScale * boardWidth);
        offsetY = Math.max(Math.min(offsetY + dy, 0), (1.0f - zoomScale) * baseScale * boardHeight);
    }

    public void zoomBy(final float factor, final float cx, final float cy) {
        final float prevScale = zoomScale;
        // The upper bound is density * 2 / baseScale; when that bound is below 1, the outer max
        // still keeps the zoom at 1.
        zoomScale = Math.max(Math.min(zoomScale * factor, density * 2.0f / baseScale), 1.0f);
        // Uses the factor left after clamping, so hitting a limit moves the view only as much as
        // the zoom actually changed.
        final float actualFactor = zoomScale / prevScale;
        // For example going from zoom 1 to 2 with cx 100 gives a pan of 100 * (1 - 2) / 2 = -50,
        // and panBy then clamps the result.
        panBy(cx * (1.0f - actualFactor) / actualFactor, cy * (1.0f - actualFactor) / actualFactor);
    }
}
