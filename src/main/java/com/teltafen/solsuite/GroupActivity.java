/*
 * Runs the main game-group screen: a TabHost tab strip kept in step with a ViewPager of fragments,
 * a title bar with total wins and a stars-or-score total, an optional ad banner, and shared
 * billing and cloud-save wiring. onCreate adds each fragment and its tab in the same order, so a
 * tab index always equals a page index. It also creates a process-wide billing service and a
 * notification timer, each only once. Cloud callbacks merge saved statistics, refresh the titles
 * and upload the result again, while purchase callbacks store owned product codes in GameOptions.
 * Several fields are static, so they outlive a recreated activity and are cleared or guarded in
 * onDestroy.
 */
package com.teltafen.solsuite;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdManager;
import app.ads.CloudCallback;
import app.ads.ScheduleNotificationTask;
import app.ads.ScreenshotHost;
import app.ads.SoundManager;
import app.billing.BillingManager;
import app.billing.BillingService;
import app.billing.NoOpBillingService;
import app.billing.Product;
import app.billing.PurchaseListener;
import platform.AppStoreDetector;

import com.android.billingclient.api.ProductDetails;
import com.teltafen.gms.NotificationService;
import com.teltafen.utils.AlarmReceiver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class GroupActivity extends FragmentActivity
        implements CloudCallback, TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener,
                   PurchaseListener {

    public TabHost tabHost = null;
    public HorizontalScrollView tabScroller = null;
    public int tabTextAppearance = 0;
    public int headerColor = 0;

    /**
     * Pages for the pager, added in the same order as the tabs, so index N here is tab N.
     */
    public ArrayList tabFragments = null;
    public GroupPagerAdapter pagerAdapter = null;
    public ViewPager pager = null;
    public String languageCode = null;

    public GameListFragment gamesTab = null;
    public GameListFragment.FavoritesFragment favoritesTab = null;
    public GameListFragment.PacksFragment lockedTab = null;
    public AchievementsFragment awardsTab = null;
    public CloudFragment leadersTab = null;
    public SyncFragment syncTab = null;

    /**
     * Cloud manager taken from SoundManager in onCreate; onStart attaches this activity to it and
     * onDestroy detaches it.
     */
    public ScreenshotHost cloudSession = null;
    /**
     * Static so a single billing connection survives activity recreation; built once in onCreate
     * and released only when the activity is really finishing.
     */
    public static BillingService billingManager;
    /**
     * Time of the last billing connect in onResume; being static, the 5-minute throttle holds
     * across recreated instances too.
     */
    public static long lastCloudSyncTime;

    public AdManager adManager = null;
    /**
     * Static banner references, set by showAdvert and nulled in onDestroy; onResume uses a
     * non-null adBannerView to decide between resuming ads and showing deferred ones.
     */
    public static RelativeLayout adBannerView;
    public static CenteredLayout adView;

    /**
     * Product codes the player owns, mapped to true; replaced as a whole by onPurchasesLoaded.
     */
    public SparseBooleanArray ownedProducts = null;
    /**
     * Set in onStart and cleared in onDestroy, so it is non-null only between those two calls.
     */
    public static GroupActivity instance = null;
    public static int sessionCounter;

    /**
     * Tap counters for the emulator-only title icons; updateTitles resets both to zero.
     */
    public int leftCount = 0;
    public int rightCount = 0;

    /**
     * True when onCreate skipped the banner for a new user; onResume shows it later once the user
     * no longer counts as new.
     */
    public boolean adDeferred = false;
    /**
     * Creation time, used by onResume to tell whether the activity has been alive for more than an
     * hour.
     */
    public long startTimeMillis = 0;

    @Override
    public final void attachBaseContext(android.content.Context base) {
        // The language is stored before the base context is wrapped, so onResume can later compare
        // it with the saved setting and recreate the activity if the two differ.
        languageCode = LanguageUtils.loadLanguage(base);
        super.attachBaseContext(LanguageUtils.localizedContext(base));
    }

    @Override
    public final void onMessage(String message, boolean longDuration) {
        // Messages are dropped while the sync tab fragment is not set; otherwise they are posted
        // to the UI thread, since cloud callbacks may arrive on another thread.
        if (syncTab != null) {
            runOnUiThread(new GroupRunnable(this, longDuration, message));
        }
    }

    @Override
    public final void onDataLoaded(String savedGames, byte[] newData) {
        // Constructed before the static StatsManager.database is read below.
        new StatsManager(this);
        // Null data means there was nothing to load from the cloud, so the local snapshot is
        // published instead of being merged.
        if (newData != null) {
            boolean showScores = false;
            // Only the "GameProgress" save is merged; data under any other name is ignored here.
            if (savedGames.equals("GameProgress")) {
                try {
                    ArrayList gameNames = GameCatalog.listGameNames();
                    HashMap cloudGames = StatsManager.deserializeAll(newData);
                    HashMap localGames = StatisticsDatabase.loadAllGames(StatsManager.database);
                    int nameCount = gameNames.size();
                    // Merge the cloud statistics into the local ones, keeping the better values
                    for (int gameIndex = 0; gameIndex < nameCount; gameIndex++) {
                        String gameName = (String) gameNames.get(gameIndex);
                        GameStats cloudGame = (GameStats) cloudGames.get(gameName);
                        GameStats localGame = (GameStats) localGames.get(gameName);
                        // Cloud entries that are missing or have zero wins are skipped, and local
                        // games with no cloud entry stay as they are.
                        if (cloudGame != null && cloudGame.getInt("wins") > 0) {
                            if (localGame != null) {
                                int winCount = localGame.getInt("wins");
                                int starCount = localGame.getInt("starts");
                                long startTime = localGame.getLong("began");
                                int winStreak = localGame.getInt("finishes");
                                long winTime = localGame.getLong("time");
                                long bestTime = localGame.getLong("fastest");
                                int bestScore = localGame.getInt("bestscore");
                                boolean dataChanged = false;
                                // Wins, total time and best score each keep the larger of the two
                                // values on their own.
                                if (cloudGame.getInt("wins") > winCount
                                        ) {
                                    winCount = cloudGame.getInt("wins");
                                    dataChanged = true;
                                }
                                if (cloudGame.getLong("time") > winTime
                                        ) {
                                    winTime = cloudGame.getLong("time");
                                    dataChanged = true;
                                }
                                if (cloudGame.getInt("bestscore") > bestScore
                                        ) {
                                    bestScore = cloudGame.getInt("bestscore");
                                    dataChanged = true;
                                }
                                // A later start time in the cloud replaces the whole current run:
                                // starts, start time, finishes and fastest time. For example,
                                // local began=100 and cloud began=120 means all four are taken
                                // from the cloud.
                                if (cloudGame.getLong("began") > startTime) {
                                    starCount = cloudGame.getInt("starts");
                                    startTime = cloudGame.getLong("began");
                                    winStreak = cloudGame.getInt("finishes");
                                    bestTime = cloudGame.getLong("fastest");
                                    dataChanged = true;
                                } else if (cloudGame.getLong("began") == startTime) {
                                    if (cloudGame.getInt("starts") > starCount
                                            ) {
                                        starCount = cloudGame.getInt("starts");
                                        winStreak = cloudGame.getInt("finishes");
                                        dataChanged = true;
                                    }
                                    if (cloudGame.getLong("fastest") > 0 && (bestTime <= 0 || cloudGame.getLong("fastest") < bestTime)
                                            ) {
                                        bestTime = cloudGame.getLong("fastest");
                                        dataChanged = true;
                                    }
                                }
                                // Only changed games are rebuilt; showScores asks for a UI refresh
                                // after the loop.
                                if (dataChanged) {
                                    showScores = true;
                                    localGames.put(gameName, StatsManager.recordGame(gameName,
                                            winCount, winTime, starCount, startTime, winStreak,
                                            bestTime, bestScore));
                                }
                            } else {
                                // A game known only in the cloud is copied across in full.
                                showScores = true;
                                localGames.put(gameName, StatsManager.recordGame(gameName,
                                        cloudGame.getInt("wins"), cloudGame.getLong("time"),
                                        cloudGame.getInt("starts"), cloudGame.getLong("began"),
                                        cloudGame.getInt("finishes"), cloudGame.getLong("fastest"),
                                        cloudGame.getInt("bestscore")));
                            }
                        }
                    }
                    // The merged set is uploaded again whenever the merge runs without an
                    // exception, even if nothing changed, together with the app icon as a
                    // thumbnail and the total win count.
                    byte[] mergedData = StatsManager.serializeAll(localGames);
                    int wins = StatsManager.totalWins(localGames);
                    Bitmap thumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                    ScreenshotHost cloud = SoundManager.getCloudManager(this);
                    cloud.onImageCompressed(thumbnail, wins, mergedData);
                } catch (Exception ex) {
                    // Any failure while merging is logged and stops the upload, but a refresh is
                    // still posted if a change was already found.
                    AppHelpers.logError("mergeDataCloud failure: ", "GameStatistics", ex);
                }
            }
            if (showScores) {
                runOnUiThread(new ActivityTask(this, 1));
            }
        } else {
            StatsManager.publishSnapshot(getApplicationContext());
        }
    }

    @Override
    public final void onComplete() {
        try {
            // Posted to the UI thread first; the statistics, achievements and leaderboard work
            // then runs on the calling thread, and one try block guards all of it.
            runOnUiThread(new ActivityTask(this, 0));
            new StatsManager(this);
            Achievement.checkAndAnnounce(StatisticsDatabase.loadAllGames(StatsManager.database), null);
            SoundManager.getCloudManager(this).onRefresh();
            StatsManager.submitLeaderboards(this);
            Achievement.syncWithGames(this);
        } catch (Exception ex) {
            AppHelpers.logError("Post signin exception: ", "CloudUtils", ex);
        }
    }

    /**
     * Recomputes both title numbers from the statistics database and reloads every tab fragment
     * that is attached. Any exception is silently ignored, so a failure can leave the titles
     * partly updated.
     */
    public final void updateTitles() {
        try {
            GameOptions opts = GameOptions.getInstance(getApplicationContext());
            new StatsManager(this);
            int totalWins = 0;
            Collection gameList = StatisticsDatabase.loadAllGames(StatsManager.database).values();
            for (Iterator gameIter = gameList.iterator(); gameIter.hasNext(); ) {
                totalWins = totalWins + ((GameStats)gameIter.next()).getInt("wins");
            }
            int score = 0;
            // The right-hand number is the total best score when listScores is set, otherwise the
            // total stars, and the icon changes to match.
            if (opts.listScores) {
                score = StatsManager.totalBestScore();
            } else {
                score = StatsManager.totalStars();
            }
            // The total is saved only when it has changed, which avoids a preferences write on
            // every refresh.
            if (opts.gameListStars != score) {
                opts.gameListStars = score;
                opts.savePreferences(false);
            }
            ((TextView)findViewById(R.id.title_left)).setText(String.valueOf(totalWins));
            ((TextView)findViewById(R.id.title_right)).setText(String.valueOf(score));
            Drawable scoreImage = getResources().getDrawable(opts.listScores ? R.drawable.score : R.drawable.achmt_sm_1star);
            ((ImageView)findViewById(R.id.icon_right)).setImageDrawable(scoreImage);
            // Resets the emulator tap counters that GroupClickListener raises in steps of 5.
            leftCount = 0;
            rightCount = 0;
            if (gamesTab != null) {
                gamesTab.reloadItems();
            }
            if (favoritesTab != null) {
                favoritesTab.reloadItems();
            }
            if (lockedTab != null) {
                lockedTab.reloadItems();
            }
            if (awardsTab != null) {
                awardsTab.refreshAchievements();
            }
        } catch (Exception ex) {}
    }

    /**
     * Builds one tab indicator as a TextView with the icon drawn above the label. Each content
     * view comes from GroupTabFactory, while the ViewPager supplies the real pages.
     */
    public final void addTab(GameOptions opts, int style, int color, String name, int icon, int label) {
        String tabLabel = getResources().getString(label);
        TextView tabView = new TextView(this);
        tabView.setText(tabLabel);
        tabView.setTextAppearance(this, style);
        // Labels longer than the limit (8 characters, or 4 for Japanese) get a smaller text size
        // in proportion. For a 12-character label on a narrow screen: 14 * 8 / 12 ≈ 9.3.
        int maxCharacters = 8;
        if (languageCode != null && languageCode.equals("ja")) {
            maxCharacters = 4;
        }
        int labelLength = tabLabel.length();
        if (labelLength > maxCharacters) {
            float baseSize = opts.isWide ? (float)18 : (float)14;
            tabView.setTextSize(baseSize * (float)maxCharacters / (float)labelLength);
        }
        tabView.setTextColor(color);
        // 17 is the value of Gravity.CENTER.
        tabView.setGravity(17);
        tabView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        tabView.setBackgroundResource(R.drawable.group_tab);
        // Padding of 2 density-scaled units on the left, top and right, and none at the bottom.
        int padding = Math.round(opts.density * 2);
        tabView.setPadding(padding, padding, padding, 0);
        tabHost.addTab(tabHost.newTabSpec(name).setIndicator(tabView)
            .setContent(new GroupTabFactory(this)));
    }

    @Override
    public final void onCreate(android.os.Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.group_activity);
        startTimeMillis = System.currentTimeMillis();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        GameOptions opts = GameOptions.getInstance(getApplicationContext());
        opts.initDisplay(dm, getResources().getConfiguration().orientation);
        // Tab saved from the last visit; it is applied to both the TabHost and the pager further
        // down.
        int activeTab = opts.groupTab;
        ownedProducts = opts.getRewardSet();
        adManager = new AdManager();
        // Ad consent is requested only when ads have not been turned off through adFreeByAnr.
        if (!opts.adFreeByAnr) {
            AdManager.requestConsent(this);
        }
        TextView titleView = (TextView)findViewById(R.id.title);
        String titleResources = (opts.isTablet || opts.isWide) ? getResources().getString(R.string.title) : getResources().getString(R.string.narrow_title);
        titleView.setText(titleResources);
        tabTextAppearance = opts.getTextAppearance();
        headerColor = getResources().getColor(R.color.header);
        tabFragments = new ArrayList();
        tabHost = findViewById(R.id.tabhost);
        tabHost.setup();
        tabScroller = findViewById(R.id.tabs_scroll);
        tabFragments.add(new GameListFragment());
        addTab(opts, tabTextAppearance, headerColor, "games", R.drawable.game, R.string.games_button);
        tabFragments.add(new GameListFragment.FavoritesFragment());
        addTab(opts, tabTextAppearance, headerColor, "favorites", R.drawable.fav_game, R.string.favorites_button);
        tabFragments.add(new GameListFragment.PacksFragment());
        boolean useDollarLocked = false;
        int storeType = AppStoreDetector.getStoreType(this);
        // Store types 2 and 3 show the dollar variant of the locked-tab icon.
        if (storeType == 2 || storeType == 3) {
            useDollarLocked = true;
        }
        addTab(opts, tabTextAppearance, headerColor, "locked", useDollarLocked ? R.drawable.locked_dollar : R.drawable.locked, R.string.locked_button);
        tabFragments.add(new AchievementsFragment());
        addTab(opts, tabTextAppearance, headerColor, "awards", R.drawable.achmt_icon, R.string.progress_button);
        cloudSession = SoundManager.getCloudManager(this);
        // The leaderboard and sync tabs exist only when the cloud manager can show them, so their
        // positions 4 and 5 hold only in that case.
        if (cloudSession.canShow(this)) {
            tabFragments.add(new CloudFragment());
            addTab(opts, tabTextAppearance, headerColor, "cloud", R.drawable.leader_icon, R.string.leaders_button);
            tabFragments.add(new SyncFragment());
            addTab(opts, tabTextAppearance, headerColor, "sync", R.drawable.sync, R.string.sync_button);
        }
        tabFragments.add(new InfoFragment());
        addTab(opts, tabTextAppearance, headerColor, "info", R.drawable.info, R.string.info_button);
        // Info is always present; the more tab is added when cloud features are available or the
        // store type is 3. This gives at most eight tabs.
        if (cloudSession.canShow(this) || AppStoreDetector.getStoreType(this) == 3) {
            tabFragments.add(new MoreFragment());
            addTab(opts, tabTextAppearance, headerColor, "more", R.drawable.more_games, R.string.more_button);
        }
        // The saved tab is set before the listener is attached, so restoring it does not trigger
        // onTabChanged and another preferences write.
        tabHost.setCurrentTab(activeTab);
        tabHost.setOnTabChangedListener(this);
        pagerAdapter = new GroupPagerAdapter(this, getSupportFragmentManager());
        pager = findViewById(R.id.group_pager);
        pager.setAdapter(pagerAdapter);
        // A limit of 8 keeps all pages alive, up to the maximum of eight, so switching tabs never
        // rebuilds a fragment.
        pager.setOffscreenPageLimit(7 + 1);
        pager.setCurrentItem(activeTab);
        pager.addOnPageChangeListener(this);
        // New users get no banner yet; onResume retries once the flag clears.
        if (opts.isNewUser) {
            adDeferred = true;
        } else {
            showAdvert(opts);
        }
        ImageView flagView = (ImageView)findViewById(R.id.flag_icon);
        Resources res = getResources();
        String langCode = LanguageUtils.loadLanguage(this);
        int langIndex = LanguageUtils.indexOfLanguage(langCode, false);
        flagView.setImageDrawable(res.getDrawable(LanguageUtils.smallFlagIcons[langIndex]));
        flagView.setOnClickListener(new GroupClickListener(this, 0));
        // The debug tap handlers on the title and icons are attached only on an emulator.
        if (GameOptions.isEmulator()) {
            findViewById(R.id.title).setOnClickListener(new ToggleVisibilityListener());
            findViewById(R.id.icon_left).setOnClickListener(new GroupClickListener(this, 1));
            findViewById(R.id.icon_right).setOnClickListener(new GroupClickListener(this, 2));
        }
        // Runs only for the first activity in the process, because billingManager is static.
        if (billingManager == null) {
            final Context appCtx = getApplicationContext();
            final Product[] catalog = GameCatalog.packs;
            BillingService service;
            // Store type 2 gets the BillingManager backed by ProductDetails; every other store
            // gets NoOpBillingService. Both start with 32 price slots set to "Buy" until real
            // prices arrive.
            if (AppStoreDetector.getStoreType(appCtx) == 2) {
                BillingManager playBilling = new BillingManager();
                service = playBilling;
                playBilling.products = null;
                playBilling.billingClient = null;
                playBilling.context = null;
                playBilling.purchases = null;
                playBilling.listener = null;
                playBilling.prices = null;
                playBilling.productDetails = null;
                playBilling.offerTokens = null;
                playBilling.periods = null;
                playBilling.currencies = null;
                playBilling.amounts = null;
                playBilling.context = appCtx.getApplicationContext();
                playBilling.products = catalog;
                playBilling.prices = new String[32];
                for (int p = 0; p < playBilling.prices.length; p++) {
                    playBilling.prices[p] = "Buy";
                }
                // Arrays for each product are sized to the catalog, not to the 32 price slots.
                playBilling.productDetails = new ProductDetails[playBilling.products.length];
                playBilling.offerTokens = new String[playBilling.products.length];
                playBilling.periods = new int[playBilling.products.length];
                playBilling.currencies = new String[playBilling.products.length];
                playBilling.amounts = new long[playBilling.products.length];
            } else {
                NoOpBillingService noBilling = new NoOpBillingService();
                service = noBilling;
                noBilling.extra = null;
                noBilling.prices = null;
                noBilling.periods = null;
                noBilling.extra = catalog;
                noBilling.prices = new String[32];
                for (int p = 0; p < noBilling.prices.length; p++) {
                    noBilling.prices[p] = "Buy";
                }
                noBilling.periods = new int[noBilling.extra.length];
            }
            billingManager = service;
        }
        try {
            // The flag is only ever set here, never cleared.
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                NotificationService.allowed = true;
            }
        } catch (Exception ex) {}
        // A static timer means the notification schedule is created once per process. The task
        // runs at once and then every 5 * 60 * 1000 = 300000 ms.
        if (AlarmReceiver.timer == null) {
            AlarmReceiver.timer = new Timer();
            AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);
            AlarmReceiver.alarmManager = alarmMgr;
            final Context appCtx = getApplicationContext();
            final Intent alarmIntent = new Intent(this, AlarmReceiver.class);
            TimerTask schedRun = new ScheduleNotificationTask(this, alarmIntent, appCtx);
            AlarmReceiver.timer.schedule(schedRun, 0, 5 * 60 * 1000);
        }
    }

    /**
     * Adds the banner area at the bottom of the root layout: a fixed-height CenteredLayout with a
     * backdrop, then the ad view centred inside it. If createBanner returns null, only the
     * backdrop stays. Failures are logged and leave the screen without ads.
     */
    public final void showAdvert(GameOptions opts) {
        try {
            // Players with reward access, or settings that disable banners, get no ad area at all.
            if (opts.hasRewardAccess() || !AdManager.shouldShowBanners(opts)) {
                return;
            }
            int bannerHeight = AdManager.getBannerHeight(this, opts);
            ViewGroup layout = findViewById(R.id.group_activity);
            CenteredLayout wrapper = new CenteredLayout(this);
            wrapper.height = bannerHeight;
            LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            android.view.View backdrop = inflater.inflate(R.layout.advert_back, wrapper, false);
            wrapper.addView(backdrop);
            adView = wrapper;
            layout.addView(adView);
            adBannerView = adManager.createBanner(this);
            if (adBannerView != null) {
                android.widget.LinearLayout.LayoutParams p = new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                p.gravity = Gravity.CENTER_HORIZONTAL;
                adBannerView.setLayoutParams(p);
                adView.addView(adBannerView);
                // Loading is scheduled only after the banner has been attached to the layout.
                adManager.scheduleBannerLoad(opts.isTablet, this);
            }
        } catch (Exception ex) {
            AppHelpers.logError("Exception:", "AdView", ex);
        }
    }
    @Override
    public final void onDestroy() {
        // Detaches from the shared cloud manager so it stops calling back into a destroyed
        // activity.
        cloudSession.attachGroup(null);
        if (adManager != null) {
            adManager.cancelLoadTimer();
        }
        adManager = null;
        // Static views are nulled so they do not keep this destroyed activity in memory.
        adBannerView = null;
        adView = null;
        pager.removeOnPageChangeListener(this);
        instance = null;
        super.onDestroy();
        // Billing is released only when the activity is truly finishing; a configuration-change
        // recreate keeps the static connection for the next instance.
        if (billingManager != null && isFinishing()) {
            billingManager.release();
        }
        tabHost = null;
        tabScroller = null;
        pager = null;
        gamesTab = null;
        favoritesTab = null;
        lockedTab = null;
        awardsTab = null;
        leadersTab = null;
        syncTab = null;
        ownedProducts = null;
    }

    @Override
    public final void onTabChanged(String tabId) {
        int active = tabHost.getCurrentTab();
        GameOptions opts = GameOptions.getInstance(getApplicationContext());
        opts.groupTab = active;
        opts.savePreferences(false);
        if (pager != null) {
            try {
                pager.setCurrentItem(active);
            } catch (Exception ex) {
                AppHelpers.logError("Exception: ", "onTabChanged", ex);
            }
        }
        if (active == 4 && leadersTab != null) {
            leadersTab.updateSignInVisibility();
        }
        if (active == 5 && syncTab != null) {
            syncTab.refreshVisibility();
        }
    }

    @Override
    public final void onPageSelected(int page) {
        // Swiping the pager selects the matching tab. That triggers onTabChanged, which calls
        // setCurrentItem with the page already shown, so the two listeners do not loop. The tab
        // strip then scrolls to keep the selected tab visible.
        if (tabHost != null) {
            tabHost.setCurrentTab(page);
            View curTab = tabHost.getCurrentTabView();
            Rect rect = new Rect(0, 0, curTab.getWidth(), curTab.getHeight());
            tabScroller.requestChildRectangleOnScreen(curTab, rect, false);
        }
    }

    @Override
    public final void onPageScrolled(int page, float offset, int pixels) {}

    @Override
    public final void onPageScrollStateChanged(int state) {}

    @Override
    public final void onResume() {
        super.onResume();
        // The second argument is 2 once more than an hour has passed since onCreate, otherwise 1.
        AdManager.checkMemory(1, startTimeMillis > 0 && System.currentTimeMillis() > startTimeMillis + 60 * 60 * 1000 ? 2 : 1);
        String currentLang = LanguageUtils.loadLanguage(this);
        // A language change made elsewhere recreates the activity so attachBaseContext applies it;
        // the rest of onResume is skipped for this instance.
        if (!currentLang.equals(languageCode)) {
            recreate();
            return;
        }
        Context ctx = getApplicationContext();
        try {
            // On API 33 and above, the first 12 language codes are registered as the app locales,
            // joined with commas. The list is cached in preferences so LocaleManager is called
            // only when it changes. The loop assumes languageCodes has at least 12 entries.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                SharedPreferences prefs = ctx.getSharedPreferences("GameOptions", 0);
                String saved = prefs.getString("appLocaleSetLanguages", null);
                String[] langCodes = LanguageUtils.languageCodes;
                String tags = langCodes[0];
                for (int l = 1; l < 12; l++) {
                    tags = tags + "," + langCodes[l];
                }
                if (!tags.equals(saved)) {
                    android.app.LocaleManager lm = (android.app.LocaleManager)
                            ctx.getSystemService(android.app.LocaleManager.class);
                    lm.setApplicationLocales(
                            android.os.LocaleList.forLanguageTags(tags));
                    prefs.edit().putString("appLocaleSetLanguages", tags).apply();
                }
            }
        } catch (Exception ex) {
            android.util.Log.w("LangUtils", "Failed to setApplicationLocales: " + ex.getMessage());
        }
        SoundManager.activity = this;
        try {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } catch (Throwable ex) {}
        // Refreshes the titles on every resume, so changes made in other screens are shown.
        updateTitles();
        long nowMills = System.currentTimeMillis();
        // Billing reconnects at most once every 5 minutes across all instances, using the static
        // timestamp.
        if (nowMills >= lastCloudSyncTime + 5 * 60 * 1000) {
            lastCloudSyncTime = nowMills;
            if (billingManager != null) {
                billingManager.connect(this);
            }
        }
        // An existing banner is resumed. Otherwise a banner deferred for a new user is shown once
        // display metrics are refreshed and the user no longer counts as new.
        if (adBannerView != null) {
            adManager.resumeAds();
        } else if (adDeferred) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            GameOptions opts = GameOptions.getInstance(getApplicationContext());
            opts.initDisplay(dm, getResources().getConfiguration().orientation);
            if (!opts.isNewUser) {
                adDeferred = false;
                showAdvert(opts);
            }
        }
        String langCode = null;
        try {
            langCode = Locale.getDefault().getLanguage();
        } catch (Exception ex) {}
        // On every 10th session, for English and an eligible store, the counter goes back to 0.
        if (sessionCounter > 0 && sessionCounter % 10 == 0) {
            if (AppStoreDetector.isPromptEligible(this)) {
                if (langCode != null && langCode.equals("en")) {
                    sessionCounter = 0;
                }
            }
        }
    }

    @Override
    public final void onPause() {
        // Ads are paused and all sounds released each time the screen leaves the foreground.
        super.onPause();
        if (adManager != null) {
            adManager.pauseAds();
        }
        SoundManager.releaseAll();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The shared instance is set and the cloud manager attached here, matched by the clearing
        // in onDestroy.
        instance = this;
        cloudSession.attachGroup(this);
        cloudSession.onActivityReady(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onPurchased(Product purchasedProduct) {}

    @Override
    public final void onPurchasesLoaded(Product[] allProducts) {
        SparseBooleanArray situation = new SparseBooleanArray();
        for (Product theProduct : allProducts) {
            situation.put(theProduct.code, true);
            if (theProduct.permanent) {
                situation.put(1003, true);
            }
        }
        ownedProducts = situation;
        GameOptions opts = GameOptions.getInstance(getApplicationContext());
        boolean changed = opts.setRewardSet(ownedProducts);
        runOnUiThread(new GroupRunnable(this, opts, changed));
    }

    /**
     * Looks up the product in the first 32 catalog entries, and the last match wins. Before
     * buying, it compares the unlocked-game lists without and with the product and passes both to
     * addMissingNames. Unknown codes do nothing.
     */
    public final void purchaseProduct(int productCode) {
        Product target = null;
        Product[] catalogItems = GameCatalog.packs;
        for (int i = 0; i < 32; i++) {
            if (catalogItems[i].code == productCode) {
                target = catalogItems[i];
            }
        }
        if (target != null) {
            GameOptions opts = GameOptions.getInstance(getApplicationContext());
            new StatsManager(this);
            int playerStars = StatsManager.totalStars();
            Boolean showLocked = false;
            SparseBooleanArray rewardSet = opts.getRewardSet();
            ArrayList beforeList = GameCatalog.filterGames(showLocked, playerStars, rewardSet);
            // Adds the code to the set from getRewardSet before the purchase finishes, only to
            // compute the second list.
            rewardSet.put(productCode, true);
            ArrayList afterList = GameCatalog.filterGames(showLocked, playerStars, rewardSet);
            GameCatalog.addMissingNames(opts, beforeList, afterList);
            // The activity is passed as both context and purchase listener.
            billingManager.purchase(this, target.sku, this);
        }
    }
}
