package app.ads;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teltafen.solsuite.AdAnalytics;
import com.teltafen.solsuite.EnumCodes;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GroupActivity;
import com.teltafen.solsuite.LanguageUtils;

import adlisteners.Listener;
import crashcore.CrashReporterCore;
import crashreport.CrashReporter;
import handlers.Failure;
import platform.AppStoreDetector;
import startup.InitTask;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class manages the display of advert banners and interstitials.
 */
public final class AdManager {
	// The standard tier interstitial unit ids, in preference order
	public static final String[] interstitialIdsPrimary = new String[] {
			"YOUR_PRIMARY_INTERSTITIAL_ID_1",
			"YOUR_PRIMARY_INTERSTITIAL_ID_2",
			"YOUR_PRIMARY_INTERSTITIAL_ID_3",
			"YOUR_PRIMARY_INTERSTITIAL_ID_4",
			"YOUR_PRIMARY_INTERSTITIAL_ID_5",
			"YOUR_PRIMARY_INTERSTITIAL_ID_6",
			"YOUR_PRIMARY_INTERSTITIAL_ID_7",
			"YOUR_PRIMARY_INTERSTITIAL_ID_8",
			"YOUR_PRIMARY_INTERSTITIAL_ID_9",
			"YOUR_PRIMARY_INTERSTITIAL_ID_10",
			"YOUR_PRIMARY_INTERSTITIAL_ID_11",
			"YOUR_PRIMARY_INTERSTITIAL_ID_12",
			"YOUR_PRIMARY_INTERSTITIAL_ID_13",
			"YOUR_PRIMARY_INTERSTITIAL_ID_14",
			"YOUR_PRIMARY_INTERSTITIAL_ID_15"
	};

	// The extended tier interstitial unit ids, in preference order
	public static final String[] interstitialIdsSecondary = new String[] {
			"YOUR_SECONDARY_INTERSTITIAL_ID_1",
			"YOUR_SECONDARY_INTERSTITIAL_ID_2",
			"YOUR_SECONDARY_INTERSTITIAL_ID_3",
			"YOUR_SECONDARY_INTERSTITIAL_ID_4",
			"YOUR_SECONDARY_INTERSTITIAL_ID_5",
			"YOUR_SECONDARY_INTERSTITIAL_ID_6",
			"YOUR_SECONDARY_INTERSTITIAL_ID_7",
			"YOUR_SECONDARY_INTERSTITIAL_ID_8",
			"YOUR_SECONDARY_INTERSTITIAL_ID_9",
			"YOUR_SECONDARY_INTERSTITIAL_ID_10",
			"YOUR_SECONDARY_INTERSTITIAL_ID_11",
			"YOUR_SECONDARY_INTERSTITIAL_ID_12",
			"YOUR_SECONDARY_INTERSTITIAL_ID_13",
			"YOUR_SECONDARY_INTERSTITIAL_ID_14",
			"YOUR_SECONDARY_INTERSTITIAL_ID_15",
			"YOUR_SECONDARY_INTERSTITIAL_ID_16",
			"YOUR_SECONDARY_INTERSTITIAL_ID_17",
			"YOUR_SECONDARY_INTERSTITIAL_ID_18",
			"YOUR_SECONDARY_INTERSTITIAL_ID_19",
			"YOUR_SECONDARY_INTERSTITIAL_ID_20",
			"YOUR_SECONDARY_INTERSTITIAL_ID_21",
			"YOUR_SECONDARY_INTERSTITIAL_ID_22",
			"YOUR_SECONDARY_INTERSTITIAL_ID_23",
			"YOUR_SECONDARY_INTERSTITIAL_ID_24",
			"YOUR_SECONDARY_INTERSTITIAL_ID_25"
	};

	public static boolean adsDebugFlag = false;

	/** Consent information from the User Messaging Platform */
	public static ConsentInformation consentInfo = null;

	/** Belt and braces flag to make sure we only request consent once */
	public static final AtomicBoolean consentRequested = new AtomicBoolean(false);

	/** Belt and braces flag to make sure we only initialise once */
	public static final AtomicBoolean analyticsInitialized = new AtomicBoolean(false);

	// ============================================= BANNER METHODS ==============================================

	// Careful with these: they are used by multiple threads and therefore volatile
	public static volatile boolean bannersEnabled = false;
	public static volatile boolean interstitialsEnabled = false;

	/** Timer driving the loading of interstitials */
	public Timer loadTimer = null;
	public int retryCount = 0;
	/** Whether ads are paused or not */
	public boolean paused = false;

	/** What type of ad we should use for the current session */
	public static int adTier = 1;
	/** The unit ids we are using for the current session */
	public static String[] adUnitIds = null;
	/** Array of what we've got so far */
	public static InterstitialAd[] interstitials = null;
	/** Source names of the loaded interstitials, for reporting */
	public static String[] interstitialPlacements = null;
	/** Times when we're allowed to preload again, by tier */
	public static long[] nextLoadTimes = null;
	/** Times when we're allowed to request again, by tier */
	public static long[] nextRequestTimes = null;
	/** The tier index to start with */
	public int startIndex = -1;

	/** Global time of last known ad activity */
	public static long lastShownTime = -1;
	/** Global time we are allowed to start showing ads */
	public static long earliestShowTime = -1;
	/** Whether the last full screen ad we showed was group or not */
	public static boolean groupShown = false;

	/** The layout holding the banner */
	public RelativeLayout bannerContainer = null;
	/** Our current ad view */
	public AdView banner = null;
	/** Timer that loads the banner */
	public Timer bannerTimer = null;
	public boolean bannerRequested = false;
	public boolean resumeNeeded = false;

	/**
	 * Start the process of initializing ads, requesting consent first if not done yet.
	 *
	 * @param context the activity starting us
	 */
	public static void requestConsent(final Activity context) {
		// getAndSet lets only the first caller build and send the consent request; every later
		// call goes to initAds, which guards itself, only once ads may be requested.
		if (!consentRequested.getAndSet(true)) {
			ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(context)
					.build();
			ConsentRequestParameters params = new ConsentRequestParameters.Builder()
					.setTagForUnderAgeOfConsent(false)
					.setConsentDebugSettings(debugSettings)
					.build();
			// Request consent, then proceed
			consentInfo = UserMessagingPlatform.getConsentInformation(context);
			consentInfo.requestConsentInfoUpdate(context, params, new Listener(context, 12), new Failure(19));
			// Proceed if not needed, or if consent already acquired previously
			if (consentInfo.canRequestAds()) {
				AdManager.initAds(context);
			}
		} else if (consentInfo != null && consentInfo.canRequestAds()) {
			AdManager.initAds(context);
		}
	}

	/**
	 * Called after consent is obtained, to init analytics and to start preparing
	 * and loading ads. Runs only once.
	 * @param context the current activity
	 */
	public static void initAds(Activity context) {
		// getAndSet makes the whole body run at most once per process, however many activities
		// call in.
		if (analyticsInitialized.getAndSet(true)) {
			return;
		}

		// Analytics can be switched off by a cloud flag
		boolean analyticsDisabled = false;
		// Any failure reading the remote flag leaves analytics enabled.
		try {
			LanguageUtils.initRemoteConfig();
			analyticsDisabled = LanguageUtils.getRemoteBoolean("DISABLE_ANALYTICS_GOOGLE", false);
		} catch (Exception e) {
		}

		if (!analyticsDisabled) {
			FirebaseAnalytics analytics = AdAnalytics.getAnalytics(context);
			AdAnalytics.analytics.a.zzq(Boolean.TRUE);

			// Send parameter to report whether new user flow was available
			GameOptions options = GameOptions.getInstance(context);
			String language = "en";
			try {
				language = Locale.getDefault().getLanguage();
			} catch (Exception e) {
			}
			// The flow parameter is sent only for new users whose default locale language is
			// English.
			if (options.isNewUser && language.equals("en")) {
				// Concatenation turns the boolean into "true" or "false".
				String enable = "" + options.hadAltNewUserFlow;
				analytics.a.zzk(null, "alt_user_flow", enable, false);
			}
		}

		// Pick the set of unit ids for this session's tier
		adTier = GameOptions.getInstance(context.getApplicationContext()).getIntersType(context);
		// A nonzero result selects the primary ids; anything else selects the secondary set.
		if (EnumCodes.index(adTier) != 0) {
			adUnitIds = interstitialIdsPrimary;
		} else {
			adUnitIds = interstitialIdsSecondary;
		}
		// These four arrays share one length and are indexed by tier slot, so they must be
		// reallocated together.
		interstitials = new InterstitialAd[adUnitIds.length];
		interstitialPlacements = new String[adUnitIds.length];
		nextLoadTimes = new long[adUnitIds.length];
		nextRequestTimes = new long[adUnitIds.length];

		// Init ads on a timer from here, given settings specified by cloud
		long delay = 0;
		delay = LanguageUtils.getRemoteLong(delay, 0, 60, "ADS_INIT_DELAY");
		// The remote value is in seconds; Timer wants milliseconds.
		delay = delay * 1000;
		new Timer().schedule(new InitTask(context.getApplication(), context.getApplicationContext()), delay);
	}

	public static boolean loadInterstitial(AdManager manager, final GameActivity parent, long now, final int i) {
		// Return if this tier already used too recently
		if (interstitials[i] != null && now < nextLoadTimes[i] || now < nextRequestTimes[i]) {
			return false;
		}

		// Check memory state before loading an ad, restarting if it is low
		checkMemory(MEM_LOAD_INTERS, RESTART_ON_LOW_MEM);

		// Every request holds back further requests for a cloud-controlled time
		for (int b = 0; b < nextRequestTimes.length; b++) {
			long delay = 0;
			if (b == i) {
				delay = LanguageUtils.getRemoteLong(30, 10, 1800, "INTERS_SAME_TIER_LOAD_RENEW");
			} else {
				delay = LanguageUtils.getRemoteLong(15, 10, 1800, "INTERS_DIFF_TIER_LOAD_RENEW");
			}
			// max keeps a longer hold-off already set. With now = 0 and the default 30 s, this
			// slot gets 30000 and others 15000.
			nextRequestTimes[b] = Math.max(nextRequestTimes[b], now + delay*1000);
		}
		// Don't reload this tier for an hour
		nextLoadTimes[i] = now + 60*60*1000;
		// Load an interstitial for next time
		AdRequest adRequest = new AdRequest.Builder().build();
		// The callback gets the slot and request time so the result lands in the right slot.
		InterstitialAd.load(parent, adUnitIds[i], adRequest, new InterstitialLoadCallback(i, now, parent));
		return true;
	}

	public static void recordAdImpression(AdManager manager, String id, boolean gameSplash) {
		lastShownTime = System.currentTimeMillis();

		// For Amazon, allow the matching tier to be loaded again straight away
		if (id != null && id.toLowerCase().contains("amazon")) {
			for (int k = 0; k < interstitials.length; k++) {
				if (id.equals(interstitialPlacements[k])) {
					nextLoadTimes[k] = System.currentTimeMillis();
				}
			}
		}

		// Posted so the shutdown work runs on the main thread whatever thread recorded the
		// impression.
		new Handler(Looper.getMainLooper()).post(new ShutdownTask(gameSplash));
	}

	/**
	 * Create a new banner ad view, add it to the container and start loading it.
	 */
	public static void loadBanner(AdManager manager, Activity context, boolean fullSized) {
		manager.banner = new AdView(context);
		manager.banner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		// The bigger size, used when full sized
		AdSize adSize = AdSize.FULL_BANNER;
		// Otherwise the anchored adaptive banner
		if (!fullSized) {
			adSize = getAdaptiveBannerSize(context);
		}
		manager.banner.setAdSize(adSize);

		manager.banner.setBackgroundColor(Color.TRANSPARENT);

		manager.banner.setAdListener(new AdListenerAdapter(manager, 0));

		// Report revenue
		manager.banner.setOnPaidEventListener(new callbacks.AcknowledgeCallback(manager, false, context, 11));

		// bannerContainer must already exist, so createBanner has to run first.
		manager.bannerContainer.addView(manager.banner);

		// Load but don't crash on bad luck
		try {
			manager.banner.loadAd(new AdRequest.Builder().build());
		} catch (Exception e) {
		}
	}

	private static final int MEM_GROUP_RESUME = 1;
	private static final int MEM_GAME_RESUME = 2;
	private static final int MEM_PREP_INTERS = 3;
	private static final int MEM_LOAD_INTERS = 4;
	private static final int MEM_AFTER_INTERS = 5;
	private static final int RESTART_NEVER = 1;
	private static final int RESTART_ON_LOW_MEM = 2;
	private static final int EXIT_ON_LOW_MEM = 3;
	@SuppressWarnings({"ResultOfMethodCallIgnored"})
	public static void checkMemory(int stage, int restart) {
		try {
			Runtime run = Runtime.getRuntime();
			// All three figures are whole megabytes, so small heaps round down.
			long used = (run.totalMemory() - run.freeMemory()) / (1024 * 1024); // currently allocated - currently unallocated
			long total = run.totalMemory() / (1024 * 1024); // currently used by app
			long max = run.maxMemory() / (1024 * 1024); // maximum can be used

			String message = used + "/" + total + "/" + max;

			// Record the heap usage as a crash report key
			HashMap<String, String> keys = new HashMap<>();
			keys.put("HeapMB", message);
			CrashReporterCore core = CrashReporter.getInstance().core;
			if (!keys.isEmpty()) {
				core.worker.queue.submit(new com.mbridge.msdk.config.component.info.provider.subprovider.f(24, core, keys));
			}

			// max > 0 guards the division below, and RESTART_NEVER only records the heap usage.
			if (max > 0 && restart != RESTART_NEVER) {
				// Percent of the heap limit still free. With max 256 and used 200, this gives 21.
				long percent = (max - used) * 100 / max; // how much possibly left
				long mem = 0;
				try {
					LanguageUtils.initRemoteConfig();
					mem = LanguageUtils.remoteConfig.c("LOW_HEAP_MEMORY_PERCENTAGE");
				} catch (Exception e) {
				}
				// The threshold is clamped to 0..50; 0 turns the low-memory action off, since
				// percent is never below 0 here.
				if (mem < 0) {
					mem = 0;
				}
				if (mem > 50) {
					mem = 50;
				}
				if (percent >= 0 && percent < mem) {
					// Enforced restart before it's too late
					if (restart == RESTART_ON_LOW_MEM) {
						restartApp(stage, message);
					}
					if (restart == EXIT_ON_LOW_MEM) {
						// Exits with no relaunch scheduled.
						System.exit(0);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public static void restartApp(int stage, String heapMB) {
		// Pick out the currently visible game or group
		Activity game = GameActivity.instance;
		// The group screen is used when no game is current or the last full-screen ad was shown
		// from a group.
		if (game == null || groupShown) {
			game = GroupActivity.instance;
		}

		try {
			if (game != null) {
				if (stage != 0 && heapMB != null) {
					// Send report to Analytics due to initiating memory-recovery restart
					String location;
					switch (stage) {
						case	MEM_GROUP_RESUME:
							location = "GroupResume";
							break;
						case	MEM_GAME_RESUME:
							location = "GameResume";
							break;
						case	MEM_PREP_INTERS:
							location = "PrepIntersAd";
							break;
						case	MEM_LOAD_INTERS:
							location = "LoadIntersAd";
							break;
						case	MEM_AFTER_INTERS:
							location = "AfterIntersAd";
							break;
						default:
							// An unknown stage lands in the outer catch, which skips both the
							// report and the restart.
							throw new NullPointerException();
					}
					FirebaseAnalytics analytics = AdAnalytics.getAnalytics(game);
					Bundle bundle = new Bundle();
					bundle.putString("restart_location", location);
					bundle.putString("heap_usage", heapMB);
					analytics.a(bundle, "low_mem_restart");
				}

				// Schedule the activity to start again, then exit
				final Intent mainIntent = new Intent(game, game.getClass());
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// CANCEL_CURRENT replaces any pending relaunch intent with the same request code
				// instead of reusing it.
				PendingIntent intent = PendingIntent.getActivity(game, 0xEA, mainIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager mngr = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
				// The relaunch fires 100 ms after exit; RTC does not wake a sleeping device.
				mngr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, intent);
				System.exit(0);
			}
		} catch (Throwable e) {
		}
	}
	
	/**
	 * Returns a display name for the ad source that filled the request, or an empty string when
	 * none is known.
	 */
	public static String getLoadedAdapterName(ResponseInfo info) {
		if (info == null) {
			return "";
		}
		AdapterResponseInfo adapter = info.getLoadedAdapterResponseInfo();
		if (adapter == null) {
			return "";
		}
		// Custom events report through one generic adapter, so the real source comes from the
		// class_name credential; names with no match are returned unchanged.
		if (adapter.getAdapterClassName().equals("com.google.ads.mediation.customevent.CustomEventAdapter")) {
			String string = adapter.getCredentials().getString("class_name");
			if (string == null) {
				return "";
			}
			if (string.equals("com.amazon.admob_adapter.APSAdMobCustomEvent")) {
				string = "Amazon Ad Marketplace";
			} else if (string.startsWith("com.google.ads.mediation.renlarix")) {
				string = "RenlaRix";
			} else if (string.startsWith("com.ogury.mobileads")) {
				string = "Ogury";
			} else if (string.startsWith("com.smaato.sdk.adapters.admob")) {
				string = "Smaato";
			} else if (string.startsWith("net.pubnative.hybid.adapters.admob.mediation")) {
				string = "Verve";
			}
			return string;
		} else {
			return adapter.getAdSourceName();
		}
	}

	/**
	 * Returns null if setup throws; bannerRequested is cleared before anything else either way.
	 */
	public RelativeLayout createBanner(Activity context) {
		bannerRequested = false;
		// Drop any previous banner and create a fresh container
		try {
			destroyBannerAd();
			bannerContainer = new RelativeLayout(context, null);
			bannerContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			return bannerContainer;
		} catch (Exception e) {
			Log.i("Adverts", "createBanner failed: " + e);
		}
		return null;
	}
	public void destroyBannerAd() {
		try {
			if (bannerTimer != null) {
				bannerTimer.cancel();
			}
			bannerTimer = null;
			if (banner != null) {
				try {
					// A failed removal is ignored so destroy still runs.
					bannerContainer.removeView(banner);
				} catch (Exception e) {
				}
				banner.destroy();
				banner = null;
			}
		} catch (Exception e) {
			Log.i("Adverts", "destroy failed: " + e);
		}
	}

	/** Destroys the banner, drops its container and cancels the interstitial timer */
	public void cancelLoadTimer() {
		destroyBannerAd();
		// With the container gone, scheduleBannerLoad does nothing until createBanner runs again.
		bannerContainer = null;
		if (loadTimer != null) {
			loadTimer.cancel();
			loadTimer = null;
		}
	}

	/** Call this when banner ad should pause */
	public void pauseAds() {
		// Records whether a resume is still owed because no banner request was made before
		// pausing.
		resumeNeeded = !bannerRequested;
		paused = true;
		try {
			if (banner != null) {
				banner.pause();
			}
		} catch (Exception e) {
			Log.i("Adverts", "Adverts.pause failed: " + e);
		}
	}

	/** Delay before loading interstitials, controlled by cloud */
	private long getInitialDelay() {
		long delay = 0;
		delay = LanguageUtils.getRemoteLong(delay, 0, 60, "INTERS_LOAD_DELAY");
		delay = delay * 1000;
		return delay;
	}
	/** Delay before the first interstitial may show, controlled by cloud */
	private long getBaseDelay(boolean isNewUser) {
		long delay = 0;
		if (isNewUser) {
			delay = LanguageUtils.getRemoteLong(300, 30, 3600, "INTERS_NEW_USER_SHOW_DELAY");
		} else {
			delay = LanguageUtils.getRemoteLong(60, 30, 3600, "INTERS_RETURNED_USER_SHOW_DELAY");
		}
		delay = delay * 1000;
		return delay;
	}
	/**
	 * Load starting tier from preferences and start the interstitial timer
	 *
	 * @param context must not be null
	 * @param prefs must not be null
	 */
	public void startInterstitialLoop(final GameActivity context, GameOptions prefs) {
		// Schedule when timer has not already been started
		if (loadTimer != null) {
			return;
		}
		loadTimer = new Timer();

		// Establish global earliest interstitial show time
		long time = prefs.startMillis;
		// earliestShowTime is static and set once per process, so later managers keep the first
		// launch-based value.
		if (earliestShowTime == -1) {
			earliestShowTime = time + getBaseDelay(prefs.isNewUser);
		}

		// Initially check from saved last requested
		if (prefs.intersNoLoadedTier == -1) {
			int store = AppStoreDetector.getStoreType(context);
			if (store == 2) {
				prefs.getIntersType(context);
				startIndex = Math.max(prefs.intersNoLoadedTier, 0);
			} else {
				if (store == 3) {
					prefs.intersNoLoadedTier = 4;
				} else {
					prefs.intersNoLoadedTier = 4;
				}
				prefs.savePreferences(false);
				startIndex = prefs.intersNoLoadedTier;
			}
		} else {
			startIndex = prefs.intersNoLoadedTier;
		}

		// Keep the starting tier within range
		if (startIndex < 0) {
			startIndex = 0;
			prefs.intersNoLoadedTier = 0;
			prefs.savePreferences(false);
		}
		if (startIndex >= interstitials.length) {
			startIndex = interstitials.length - 1;
			prefs.intersNoLoadedTier = startIndex < 0 ? 0 : startIndex;
			prefs.savePreferences(false);
		}

		// Start the first request after a cloud-controlled delay
		final ScheduleNotificationTask task = new ScheduleNotificationTask(this, context, prefs);
		long delay = getInitialDelay();
		// After the initial delay, the task repeats every second until loadTimer is cancelled.
		loadTimer.schedule(task, delay, 1000);
	}

	/** Call this when banner ad should resume, *exactly one* resume() corresponding to every pause() */
	public void resumeAds() {
		resumeNeeded = false;
		paused = false;
		try {
			if (banner != null) {
				banner.resume();
			}
		} catch (Exception e) {
			Log.i("Adverts", "Adverts.resume failed: " + e);
		}
	}

	// ====================================== INTERSTITIAL METHODS ======================================

	/**
	 * Show an interstitial if available and returns true.
	 * @param context the caller
	 * @return whether one was shown
	 */
	public boolean showInterstitial(Activity context, boolean isGroup, String id) {
		// Not allowed before the earliest show time
		if (!interstitialsEnabled) {
			return false;
		}
		long now = System.currentTimeMillis();
		if (now < AdManager.earliestShowTime) {
			return false;
		}
		try {
			Context app = context.getApplicationContext();
			long periodBaseBiasMillis = 0;
			long intervalDiffMillis = 0;
			// Default 60, 70 seconds on normal tier, controlled by cloud
			// Default 45, 50 seconds on extended tier, controlled by cloud
			if (EnumCodes.index(adTier) != 0) {
				// The remote values are seconds, and each range allows 0.
				periodBaseBiasMillis = LanguageUtils.getRemoteLong(60, 0, 1800, "INTERS_TIER_1_SHOW_RENEW");
				periodBaseBiasMillis = periodBaseBiasMillis * 1000;
				intervalDiffMillis = LanguageUtils.getRemoteLong(70, 0, 1800, "INTERS_TIER_2_SHOW_RENEW");
				intervalDiffMillis = intervalDiffMillis * 1000;
			} else {
				periodBaseBiasMillis = LanguageUtils.getRemoteLong(45, 0, 1800, "INTERS_TIER_1_SHOW_RENEW_EXTENDED");
				periodBaseBiasMillis = periodBaseBiasMillis * 1000;
				intervalDiffMillis = LanguageUtils.getRemoteLong(50, 0, 1800, "INTERS_TIER_2_SHOW_RENEW_EXTENDED");
				intervalDiffMillis = intervalDiffMillis * 1000;
			}
			// Step through interstitials and show the first one available
			for (int push = 0; push < interstitials.length; push++) {
				InterstitialAd ad = interstitials[push];
				String placement = interstitialPlacements[push];
				if (ad != null) {
					// Required time since the last ad grows with the tier index
					long requiredPassedMillis = (intervalDiffMillis - periodBaseBiasMillis) * push + periodBaseBiasMillis;
					if (requiredPassedMillis < 0) {
						requiredPassedMillis = 0;
					}
					// Upper limit on the required time
					int MAX_INTERS_AGE = 30*60*1000;
					if (requiredPassedMillis > MAX_INTERS_AGE) {
						requiredPassedMillis = MAX_INTERS_AGE;
					}
					// The first loaded slot decides: if it is too soon, later slots are not tried.
					if (now < lastShownTime + requiredPassedMillis) {
						return false;
					}
					// Revenue reporting
					OnPaidEventListener listener = new adlisteners.PaidEventListener(app, placement, id, 6);
					ad.setOnPaidEventListener(listener);
					ad.setFullScreenContentCallback(new FullScreenCallback(this, placement));
					// This is a static that anyone interested can query
					AdManager.groupShown = isGroup;
					// An interstitial can only be shown once
					interstitials[push] = null;
					AdAnalytics.reportInterstitialSource(placement);
					ad.show(context);
					lastShownTime = now;
					return true;
				}
			}
			// The game is told nothing was available only if the last full-screen ad was not a
			// group one.
			if (!groupShown) {
				GameActivity game = GameActivity.instance;
				if (game != null) {
					game.prepareInterstitial();
				}
			}
		} catch (Exception e) {
			Log.i("Adverts", "showInterstitial failed: " + e);
		}
		return false;
	}

	/**
	 * Get the anchored adaptive banner size for the available width on this device.
	 *
	 * @return the banner size
	 */
	public static AdSize getAdaptiveBannerSize(Activity context) {
		// Determine the screen width to use for the ad width.
		Display display = context.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float widthPixels = GameOptions.getInstance(context.getApplicationContext()).getScreenWidth(context);
		float density = outMetrics.density;
		// Converts pixels to dp. For example, 1080 px at density 2.75 gives a width of 392.
		int adWidth = (int)(widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
	}

	/**
	 * Returns 0 when banners are off; tablets measure the full banner, phones the adaptive one.
	 */
	public static int getBannerHeight(Activity context, GameOptions options) {
		int height = 0;
		if (shouldShowBanners(options)) {
			AdSize size = AdSize.FULL_BANNER;
			if (!options.isTablet) {
				size = getAdaptiveBannerSize(context);
			}
			height = size.getHeightInPixels(context);
		}
		return height;
	}

	/**
	 * Put these super special cases in one place
	 *
	 * @param options the local GameOptions object
	 * @return whether banners should be shown
	 */
	public static boolean shouldShowBanners(GameOptions options) {
		// Tablets get banners only in wide layouts.
		if (options.isTablet && !options.isWide) {
			return false;
		}
		if (LanguageUtils.areBannersDisabled(Build.VERSION.SDK_INT)) {
			return false;
		}

		// Banners are disabled for a while for users with few enough stars
		boolean disabled = false;
		int stars = options.gameListStars;
		try {
			LanguageUtils.initRemoteConfig();
			long init = System.currentTimeMillis();
			// Banners stay off while the stored fetch time lies in the future.
			disabled = (LanguageUtils.fetchTime != null) && (LanguageUtils.fetchTime > init);
			// A negative star count, or one above the remote maximum, leaves the disabled state as
			// computed above.
			if (stars < 0 || stars > LanguageUtils.remoteConfig.c("BANNERS_MAX_STARS_FOR_DISABLED_GOOGLE")) {
				// Do nothing
			} else {
				// Extend the disabled period by a cloud-controlled time
				try {
					long expire = LanguageUtils.remoteConfig.c("BANNERS_DISABLED_EXPIRE_MINUTES");
					// Minutes become milliseconds, so 30 gives init + 1800000; max never shortens
					// an existing period.
					expire = init + expire*60*1000;
					long next = LanguageUtils.fetchTime == null ? 0 : LanguageUtils.fetchTime;
					LanguageUtils.fetchTime = Math.max(expire, next);
				} catch (Exception e) {
				}
				disabled = true;
			}
		} catch (Exception e) {
		}

		return !disabled;
	}

	/** Start loading the banner on a repeating timer */
	public void scheduleBannerLoad(boolean fullSized, Activity context) {
		if (bannerContainer == null) {
			return;
		}
		try {
			if (bannerTimer != null) {
				bannerTimer.cancel();
			}
			bannerTimer = new Timer();
			// The first attempt is immediate, then retries run every 2 s; any earlier timer is
			// cancelled first.
			bannerTimer.schedule(new DelayedActivityTask(this, context, fullSized), 0L, 2000L);
		} catch (Exception e) {
			Log.i("Adverts", "loadBanner failed: " + e);
		}
	}
}
