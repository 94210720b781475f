package com.teltafen.solsuite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import app.ads.AdManager;
import app.ads.CloudCallback;
import app.ads.NotificationPromptListener;
import app.ads.ScreenshotHost;
import app.ads.SoundManager;
import callbacks.PermissionResultCallback;
import platform.AppStoreDetector;
import tasks.TimerAction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teltafen.gms.NotificationService;

import java.util.Timer;

/** The main game activity - shows the board of the selected game */
public class GameActivity extends Activity implements CloudCallback, PopupWindow.OnDismissListener
{
	/** Deal sound to be played on resuming */
	public static boolean dealPending;
	public static GameState gameState;
	public static GameOptions settings;
	public static GameActivity instance;
	public static boolean initialized;
	public static RelativeLayout adContainer;

	public ToolbarController toolbarController = null;
	public GameLayout gameLayout = null;
	public boolean previewMode = false;
	public boolean needsRefresh = false;
	public SolitaireBoard board = null;
	public GameHost seasonalView = null;
	public ScreenshotHost screenshotHost = null;
	public AdManager adManager = null;
	public HintManager hintManager = null;

	/** Low part of view used as the advert backing */
	public View adBackView = null;
	/** Pixel height of banner units */
	public int adInterval = 50;
	/** Width of the toolbar when it is shown at the side of the screen */
	public int toolbarWidth = 0;
	public int toolbarHeight = 0;

	// True if the banner refresh was deferred until the next resume
	public boolean awaitingAd = false;

	/** View to hold the background image */
	public ImageView backgroundImage = null;

	// Track layout settings — if changed we need to reinitialise
	public int lastStockRight = -1;
	public boolean lastHints = false;
	public boolean lastWinAnim = false;
	public int lastRewardGroup = -1;
	public boolean showScore = false;

	// The currently active popup window (null if none)
	public PopupWindow popup = null;

	// Language at Activity creation time — used to detect changes from the settings dialog
	public String languageCode = null;

	// Timestamp (ms) recorded when the activity was created
	public long startTimeMillis = 0L;

	/** Score display views */
	public View scoreBar = null;
	public TextView timeView = null;
	public TextView nameView = null;
	public TextView scoreView = null;
	public Timer refreshTimer = null;
	/** Timer that reveals the hint button after the remote delay */
	public Timer auxTimer = null;

	/** Last elapsed time shown in the timer display (seconds) */
	public long lastDisplayedSecond = -1L;

	@Override
	public final void onComplete()
	{
		try
		{
			SoundManager.getCloudManager(hintManager.context).onDismiss();
		}
		catch (Exception e)
		{
			AppHelpers.logError("Post signin exception: ", "CloudUtils", e);
		}
	}

	/** Apply the user's language override before the Activity creates its base resources. */
	@Override
	public final void attachBaseContext(Context base)
	{
		// Recorded here so that onResume can detect a language change made while this activity was
		// alive.
		languageCode = LanguageUtils.loadLanguage(base);
		super.attachBaseContext(LanguageUtils.localizedContext(base));
	}

	@Override
	public final void onMessage(String message, boolean isError) {}

	/** Prepares an interstitial advert if ads are shown */
	public final void prepareInterstitial()
	{
		// No interstitial is prepared in preview mode, with reward access or while ads are
		// suppressed. A failure is only logged.
		if (!previewMode && !settings.hasRewardAccess())
		{
			AdManager manager = adManager;
			GameOptions options = settings;
			try
			{
				if (!LanguageUtils.areInterstitialsDisabled())
				{
					AdManager.checkMemory(3, 1);
					manager.startInterstitialLoop(this, options);
					return;
				}
			}
			catch (Exception e)
			{
				Log.i("Adverts", "prepInterstitial failed: " + e);
			}
		}
	}

	/** Sets the value of showScore based on whether it needs to be visible */
	public final void updateScoreVisibility()
	{
		showScore = settings.liveTime;
		scoreBar.setVisibility(showScore ? View.VISIBLE : View.GONE);
		if (showScore)
		{
			// Reset to -1 so that the next update rewrites the time text instead of keeping the
			// previous value.
			lastDisplayedSecond = -1;
			updateScoreDisplay();
		}
		// The timer is created only once. It first fires after 500 ms and then every 200 ms until
		// onPause or onDestroy cancels it and sets it to null.
		if (showScore && refreshTimer == null)
		{
			refreshTimer = new Timer();
			refreshTimer.schedule(new TimerAction(this, 3), 500, 200);
		}
	}

	@Override
	public final void onDataLoaded(String key, byte[] data)
	{
		if (data != null)
		{
			try
			{
				// The bytes are decoded as UTF-8. A failure to decode or apply is logged and falls
				// through to the missing-data handling, as null data does.
				String json = new String(data, "utf-8");
				hintManager.onStringLoaded(json);
				return;
			}
			catch (Exception e)
			{
				AppHelpers.logError("Post signin exception: ", "CloudUtils", e);
			}
		}
		// No usable cloud data
		hintManager.onStringLoaded("");
	}

	/** Updates the size of the toolbar */
	public final void updateToolbarSize()
	{
		int appStore = AppStoreDetector.getStoreType(this);
		ViewGroup toolBar2 = (ViewGroup)findViewById(R.id.tool_bar_2);

		// The second toolbar is used only for store type 2 with hints on. On tablets it sits at
		// the side, so its width counts; otherwise it sits below, so its height counts.
		// measure(0,0) gives its unconstrained size.
		if (appStore == 2 && settings.hints)
		{
			toolBar2.setVisibility(View.VISIBLE);
			toolBar2.measure(0,0);
			if (settings.isTablet)
			{
				toolbarWidth = toolBar2.getMeasuredWidth();
				toolbarHeight = 0;
				return;
			}
			toolbarWidth = 0;
			toolbarHeight = toolBar2.getMeasuredHeight();
			return;
		}
		// Both sizes are zeroed so that the board sizing ignores the hidden toolbar.
		toolBar2.setVisibility(View.INVISIBLE);
		toolbarWidth = 0;
		toolbarHeight = 0;
	}

	/** Dismisses any active popup */
	public final void dismissPopup()
	{
		PopupWindow temp = popup;
		if (temp == null) return;
		try
		{
			// Clearing popup before calling dismiss() matters: onDismiss reads popup, sees null
			// and skips every follow-up. So only a popup closed some other way, for example by the
			// user, triggers the after-dismiss actions.
			popup = null;
			temp.dismiss();
		}
		catch (Exception e)
		{
		}
		popup = null;
	}

	/**
	 * Offers to remove ads, at most once every 7 days (tracked via the
	 * SharedPreferences key {@code offerTime}).
	 */
	public final void maybeShowRemoveAdsOffer()
	{
		View baseView = findViewById(R.id.game_activity);
		AdHelper removePopup = null;
		try
		{
			if (GroupActivity.billingManager != null)
			{
				long now = System.currentTimeMillis();
				SharedPreferences sessionPrefs = getSharedPreferences("RemoveAds", 0);
				// A missing key reads as 0, so the first check always passes. sevenDays is
				// 604,800,000 ms.
				long lastOffer = sessionPrefs.getLong("offerTime", 0L);
				long sevenDays = 7L * 24 * 60 * 60 * 1000;
				// Only re-prompt after 7 days
				if (now >= lastOffer + sevenDays)
				{
					// Save the time so we wait another 7 days before the next prompt
					SharedPreferences.Editor editor = sessionPrefs.edit();
					// The timestamp is saved before canPurchase and reward access are checked, so
					// the 7-day wait restarts even when no offer is made.
					editor.putLong("offerTime", now);
					editor.apply();
					if (AppStoreDetector.canPurchase(this))
					{
						GameOptions optionsTemp = settings; // current state, if available
						if (optionsTemp == null)
						{
							// No settings active so load a copy
							DisplayMetrics metrics = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(metrics);
							optionsTemp = GameOptions.getInstance(getApplicationContext());
							optionsTemp.initDisplay(metrics, getResources().getConfiguration().orientation);
						}
						if (!optionsTemp.hasRewardAccess())
							removePopup = new AdHelper(this, baseView, 1);
					}
				}
			}
		}
		catch (Exception e) {}
		if (removePopup != null)
		{
			dismissPopup();
		}
	}

	/** Restarts the current deal */
	public final void restartGame()
	{
		if (board != null)
		{
			boolean modified = board.ended;
		}
		if (seasonalView != null)
		{
			seasonalView.stopTimer();
			gameLayout.removeView(seasonalView);
		}
		seasonalView = null; // this will cause the seasonal effect to re-add itself
		if (adManager != null)
			adManager.destroyBannerAd();
		adContainer = null;
		adBackView = null;
		board.clearBoard();
		updateBackground();

		// Play precisely the same game
		GameState gameState = GameActivity.gameState;
		String gameName = gameState.gameName;
		boolean replayed = gameState.started;
		// setGame is called with the start seed so the same deal is replayed (seed has moved on
		// since the deal). started is read before the call and written back after it.
		gameState.setGame(gameState.startSeed, gameName);
		gameState.started = replayed;
		gameState.savePrefs(null, null);

		if (!gameState.preview)
		{
			GameOptions options = settings;
			if (options == null)
				options = GameOptions.getInstance(gameState.context);
			// A non-preview deal clears oldStateDB and persists it. settings may be null here,
			// in which case an instance is loaded.
			if (options.oldStateDB)
			{
				options.oldStateDB = false;
				options.savePreferences(false);
			}
		}
		board = SolitaireBoard.startNew(gameName, gameLayout);
		SoundManager.playSound(R.raw.deal_sound);
		// When ads apply, a shown interstitial returns true and the banner fetch is deferred to
		// onResume through awaitingAd; otherwise the banner starts now. Preview mode and reward
		// access always pass true.
		setupAdView(!previewMode && !settings.hasRewardAccess() ? !adManager.showInterstitial(this, false, "Restart game") : true);
		addPreviewCover();
	}

	/** Sets up the ad view area under the board */
	public final void setupAdView(boolean showNow)
	{
		// Reset on every call. Only the deferred branch sets it again, and onResume consumes it.
		awaitingAd = false;
		try
		{
			if (!settings.hasRewardAccess() && AdManager.shouldShowBanners(settings))
			{
				if (adBackView != null)
				{
					try
					{
						gameLayout.removeView(adBackView);
						adBackView = null;
					}
					catch (Exception e) { }
				}
				// Cleared before createBanner, so an exception leaves no stale container behind.
				adContainer = null;
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				adBackView = inflater.inflate(R.layout.advert_back, gameLayout, false);
				gameLayout.addView(adBackView);

				adContainer = adManager.createBanner(this);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				adContainer.setLayoutParams(params);
				gameLayout.addView(adContainer);
				if (showNow)
					adManager.scheduleBannerLoad(settings.isTablet, this);
				else
					// Will be fetched in onResume
					awaitingAd = true;
			}
		}
		catch (Exception e)
		{
			AppHelpers.logError("Exception:", "AdView", e);
		}
	}

	/** Removes/creates the background whenever it is needed */
	public final void updateBackground()
	{
		try
		{
			if (backgroundImage != null)
			{
				try
				{
					gameLayout.removeView(backgroundImage);
					backgroundImage = null;
				}
				catch (Exception e) {   }
			}
			backgroundImage = new ImageView(this);

			int resId = settings.getBackgroundId(false);
			if (resId == 0)
				backgroundImage.setImageDrawable(null);
			else
				backgroundImage.setImageResource(resId);
			backgroundImage.setScaleType(settings.getScaleType());
			gameLayout.addView(backgroundImage);
		}
		catch (Exception e)
		{	}
	}

	/** Shows the new game dialog */
	public final void showNewGamePopup()
	{
		// Don't process repeated touches
		dismissPopup();
		GameMenuPopup game = new GameMenuPopup(this);
		game.activity = null;
		game.host = null;
		game.anchorView = null;
		game.gameName = null;
		game.setFocusable(true);
		// Disallow any other touches
		popup = game;
		GameLayout view = gameLayout;
		boolean compact = settings.isCompact;
		game.activity = this;
		game.host = view;
		GameState state = gameState;
		game.gameName = state.gameName;
		new StatsManager(this);
		int wins = StatsManager.getGame(game.gameName).getInt("wins");
		int curStars = StatsManager.getGame(game.gameName).getStars();
		int nextStars = 0;
		// starThresholds is indexed only below 3 stars. nextStars is the number of wins still
		// needed and can be 0 or less, which hides the row below.
		if (curStars < 3)
		{
			nextStars = StatsManager.starThresholds[curStars] - wins;
		}

		boolean preview = state.preview;
		GameOptions options = settings;

		// Create the popup
		game.anchorView = View.inflate(game.activity, R.layout.newgame, null);
		((TextView)game.anchorView.findViewById(R.id.name)).setText(GameCatalog.displayName(game.gameName));

		((TextView)game.anchorView.findViewById(R.id.game_wins)).setText(String.valueOf(wins));
		((TextView)game.anchorView.findViewById(R.id.game_stars)).setText(String.valueOf(curStars) + "/3");

		// Show next-star row if at least one star is still missing
		if (nextStars > 0 && !preview && (!compact || state.finished))
		{
			// In compact layout, this row appears only once the game is finished.
			game.anchorView.findViewById(R.id.next_star_row).setVisibility(View.VISIBLE);
			((TextView)game.anchorView.findViewById(R.id.next_star)).setText(String.valueOf(nextStars));
		}

		// Check if this game is in favourites
		String gameName = game.gameName;
		boolean isFav = options.getFavSet().contains(gameName);
		game.anchorView.findViewById(R.id.add_fav).setVisibility(!preview && !isFav ? View.VISIBLE : View.GONE);
		game.anchorView.findViewById(R.id.add_fav).setOnClickListener(game);
		game.anchorView.findViewById(R.id.del_fav).setVisibility(!preview && isFav ? View.VISIBLE : View.GONE);
		game.anchorView.findViewById(R.id.del_fav).setOnClickListener(game);

		game.anchorView.findViewById(R.id.game_stats).setVisibility(options.showStats && !preview ? View.VISIBLE : View.GONE);
		game.anchorView.findViewById(R.id.game_stats).setOnClickListener(game);

		// Resume and restart are only offered for an unfinished game
		if (!state.finished && !preview)
		{
			game.anchorView.findViewById(R.id.resume_game).setVisibility(View.VISIBLE);
			game.anchorView.findViewById(R.id.resume_game).setOnClickListener(game);
			game.anchorView.findViewById(R.id.restart_game).setVisibility(View.VISIBLE);
			game.anchorView.findViewById(R.id.restart_game).setOnClickListener(game);
		}
		game.anchorView.findViewById(R.id.new_game).setOnClickListener(game);
		game.anchorView.findViewById(R.id.another_game).setOnClickListener(game);

		// Purchase row (visible when ads can still be removed)
		String btnLabel = AdHelper.getPurchaseLabel(game.activity, settings);
		if (btnLabel != null)
		{
			((TextView)game.anchorView.findViewById(R.id.ads_text)).setText(btnLabel);
			game.anchorView.findViewById(R.id.ads_row).setVisibility(View.VISIBLE);
			game.anchorView.findViewById(R.id.ads_btn).setOnClickListener(game);
		}

		game.setContentView(game.anchorView);
		// Set the size based on the contents
		game.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		game.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Create and display the popup
		game.showAtLocation(view, Gravity.CENTER, 0, 0);
		popup.setOnDismissListener(this);

		if (adBackView != null)
		{
			View contentView = popup.getContentView();
			// measure(0,0) uses UNSPECIFIED specs, which gives the content's natural height
			// without a prior layout pass.
			contentView.measure(0,0);
			int[] adLoc = new int[2];
			adBackView.getLocationInWindow(adLoc);
			int topAdBanner = adLoc[1];
			// The popup is centred, so its bottom sits at half the screen height plus half its own
			// measured height. Example: a 1920 screen and an 800 popup give 1360. With the advert
			// top at 1300, the popup moves up by 60 pixels.
			int halfPopupHeight = settings.getScreenHeight(this) / 2;
			int bottomOfPopup = contentView.getMeasuredHeight() / 2 + halfPopupHeight;
			if (bottomOfPopup > topAdBanner)
			{
				// Adjust the popup upwards so that it doesn't overlap the advert
				popup.setClippingEnabled(false);
				// Passing -1 for width and height leaves the size unchanged. Clipping was turned
				// off just above so the window is not held inside the screen bounds.
				popup.update(0, topAdBanner - bottomOfPopup, -1, -1);
			}
		}
	}

	/** Shows the hint purchase dialog */
	public final void showHintsPopup()
	{
		// Don't process repeated touches
		dismissPopup();

		HintPurchaseDialog hints = new HintPurchaseDialog(this);
		hints.activity = null;
		hints.contentView = null;
		hints.dismissButton = null;
		hints.setFocusable(true);
		// Disallow any other touches
		popup = hints;
		GameLayout view = gameLayout;
		hints.activity = this;
		// Inflate the view
		hints.contentView = View.inflate(this, R.layout.hints_popup, null);
		hints.dismissButton = hints.contentView.findViewById(R.id.close_button);
		hints.dismissButton.setOnClickListener(hints);

		// Zero hints shows the purchase rows; any remaining hints show the use-hint rows instead.
		int numHints = hints.activity.hintManager.getAvailableHints();
		String available = String.format(hints.activity.getResources().getString(R.string.hint_text_count), numHints);
		hints.contentView.findViewById(R.id.hint_count_row).setVisibility(View.VISIBLE);
		((TextView)hints.contentView.findViewById(R.id.hint_count)).setText(available);
		if (numHints == 0)
		{
			// Show the rows and their contents
			hints.contentView.findViewById(R.id.buy_row_1).setVisibility(View.VISIBLE);
			hints.contentView.findViewById(R.id.buy_row_2).setVisibility(View.VISIBLE);
			hints.contentView.findViewById(R.id.buy_row_3).setVisibility(View.VISIBLE);
			hints.contentView.findViewById(R.id.use_row_1).setVisibility(View.GONE);
			hints.contentView.findViewById(R.id.use_row_2).setVisibility(View.GONE);
			hints.updateButton(R.id.buy_40  ,  40);
			hints.updateButton(R.id.buy_100 , 100);
			hints.updateButton(R.id.buy_250 , 250);
			hints.updateButton(R.id.buy_600 , 600);
			hints.updateButton(R.id.buy_1500, 1500);
		}
		else
		{
			// Show the button to use a hint
			hints.contentView.findViewById(R.id.buy_row_1).setVisibility(View.GONE);
			hints.contentView.findViewById(R.id.buy_row_2).setVisibility(View.GONE);
			hints.contentView.findViewById(R.id.buy_row_3).setVisibility(View.GONE);
			hints.contentView.findViewById(R.id.use_row_1).setVisibility(View.VISIBLE);
			hints.contentView.findViewById(R.id.use_row_2).setVisibility(View.VISIBLE);
			Button b = (Button)hints.contentView.findViewById(R.id.no_button);
			if (!b.hasOnClickListeners()) b.setOnClickListener(hints);
			b = (Button)hints.contentView.findViewById(R.id.yes_button);
			if (!b.hasOnClickListeners()) b.setOnClickListener(hints);
		}

		hints.setContentView(hints.contentView);
		// Set the size based on the contents
		hints.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		hints.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Create and display the popup
		hints.showAtLocation(view, Gravity.CENTER, 0, 0);
		popup.setOnDismissListener(this);

		if (adBackView != null)
		{
			View contentView = popup.getContentView();
			contentView.measure(0,0);
			int[] adLoc = new int[2];
			adBackView.getLocationInWindow(adLoc);
			int topAdBanner = adLoc[1];
			// This is the same advert-overlap correction as in showNewGamePopup.
			int halfPopupHeight = settings.getScreenHeight(this) / 2;
			int bottomOfPopup = contentView.getMeasuredHeight() / 2 + halfPopupHeight;
			if (bottomOfPopup > topAdBanner)
			{
				// Adjust the popup upwards so that it doesn't overlap the advert
				popup.setClippingEnabled(false);
				popup.update(0, topAdBanner - bottomOfPopup, -1, -1);
			}
		}
	}

	/** Draws the cover over everything if we are in preview mode */
	public final void addPreviewCover()
	{
		LayoutInflater inflater = (LayoutInflater)getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		if (previewMode)
		{
			// The cover is added last, and the advert views are then brought in front of it.
			gameLayout.addView(inflater.inflate(R.layout.preview_cover, gameLayout, false));
			// Ensure ad is on top
			if (adBackView != null)
				adBackView.bringToFront();
			if (adContainer != null)
				adContainer.bringToFront();
		}
	}

	/** Starts the seasonal effect if enabled and not already running */
	public final void startSeasonalEffect(boolean randomTheme)
	{
		if (seasonalView == null && settings.winAnim)
		{
			seasonalView = new GameHost(this);
			gameLayout.addView(seasonalView);
			// Ensure ad is always on top
			if (adContainer != null)
				adContainer.bringToFront();
			if (randomTheme)
			{
				// nextInt(8) picks a theme index from 0 to 7, which is stored on the view and
				// applied to its config.
				int theme = seasonalView.themeIndex = seasonalView.random.nextInt(8);
				seasonalView.config.setRewardNum(theme);
			}
			seasonalView.restart(this);
		}
	}

	/** Back button closes any popup, otherwise may show an advert before leaving */
	@Override
	public final void onBackPressed()
	{
		// If there is a popup showing, just close it
		if (popup != null)
		{
			dismissPopup();
			return;
		}

		if (board != null)
		{
			boolean modified = board.ended;
		}

		// A shown exit interstitial consumes this back press, so the activity stays open.
		if (!previewMode && !settings.hasRewardAccess() && adManager.showInterstitial(this, true, "Exit game"))
			return;

		super.onBackPressed();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_activity);
		startTimeMillis = System.currentTimeMillis();

		// Create the options, find out what kind of device
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		settings = GameOptions.getInstance(getApplicationContext());
		settings.initDisplay(metrics, getResources().getConfiguration().orientation );
		adManager = new AdManager();

		// Request ad consent before any ad request
		if (!settings.adFreeByAnr)
			AdManager.requestConsent(this);

		screenshotHost = SoundManager.getCloudManager(this);
		hintManager = HintManager.getInstance(getApplicationContext());
		SoundManager.getCloudManager(hintManager.context).onDismiss();

		adInterval = AdManager.getBannerHeight(this, settings);

		gameState = new GameState(this);
		gameLayout = new GameLayout(this, this);
		previewMode = gameState.preview;
		((ViewGroup)findViewById(R.id.game_board_layout)).addView(gameLayout);
		// Apply table color
		int tableColor = settings.getTableColor();
		findViewById(R.id.game_activity).setBackgroundColor(tableColor);
		this.toolbarController = new ToolbarController(this);

		String gameName = gameState.gameName;
		if (!settings.isWide && !gameName.equals(""))
		{
			RankedType type = (RankedType) GameCatalog.games.get(gameName);
		}
		scoreBar     = findViewById(R.id.score_bar);
		timeView     = (TextView) findViewById(R.id.time_view);
		nameView     = (TextView) findViewById(R.id.name);
		scoreView    = (TextView) findViewById(R.id.score_view);
		nameView.setText(GameCatalog.displayName(gameName));

		updateScoreVisibility();

		// Find the size of the toolbar
		updateToolbarSize();

		// Add background image
		updateBackground();
		setupAdView(true);

		// Is there a current game? If so we load it
		if (gameState.currentSeq == -1 && !gameName.equals(""))
		{
			// Start a new game
			board = SolitaireBoard.startNew(gameName, gameLayout);
		}
		else
		{
			// Load the current game
			board = SolitaireBoard.resumeSession(gameName, gameLayout);

			// Add background anim if required
			if (gameState.finished && settings.rewardNum != -1)
				startSeasonalEffect(false);
		}
		// Show enabled state of buttons
		toolbarController.updateButtons(board);

		// Init the variables
		lastStockRight = settings.stockRight;
		// These values form the baseline that onResume compares against to decide whether the
		// board must be rebuilt.
		lastHints = settings.hints;
		lastWinAnim = settings.winAnim;
		lastRewardGroup = settings.rewardGrp;

		addPreviewCover();

		initialized = true;
	}

	@Override
	public final void onDestroy()
	{
		screenshotHost.attachGame(null);
		// The refresh timer is cancelled so it no longer fires for this activity.
		if (refreshTimer != null)
			refreshTimer.cancel();
		refreshTimer = null;
		if (adManager != null)
			adManager.cancelLoadTimer();
		adManager = null;
		adContainer = null;
		adBackView = null;
		dismissPopup();
		// Clears the static reference that onStart sets.
		instance = null;
		super.onDestroy();
		toolbarController = null;
		gameLayout = null;
		board = null;
		seasonalView = null;
		scoreBar    = null;
		timeView    = null;
		nameView    = null;
		scoreView   = null;
	}

	/** Event from popup - dismiss it, and follow up depending on the kind of popup */
	@Override
	public final void onDismiss()
	{
		// The popup is read and cleared first, so a follow-up that opens another popup
		// (showNewGamePopup) is not mistaken for this one. A null here means the dismissal came
		// through dismissPopup and needs no follow-up.
		PopupWindow currentPopup = popup;   // save before clearing
		popup = null;
		if (currentPopup == null) return;

		if (currentPopup instanceof RemoveConfirmPopup)
		{
			// A RemoveConfirmPopup dismissal reopens the new-game popup, then tries these in
			// order: the store review flow, the rate-me dialog, the notification prompt and
			// finally an interstitial. Each successful step returns. If the review flow throws, it
			// falls through to the notification check, not to the rate-me dialog.
			showNewGamePopup();
			// Offer the play-store rating flow if available
			if (LanguageUtils.reviewManager != null && LanguageUtils.reviewInfo != null)
				try
				{
					SharedPreferences rprefs = getSharedPreferences("RateMe", 0);
					SharedPreferences.Editor editor = rprefs.edit();
					// State 1 is stored before the review flow is launched, so it is recorded even
					// if the flow fails.
					editor.putInt("state", 1);
					editor.apply();
					com.google.android.play.core.review.ReviewInfo info = LanguageUtils.reviewInfo;
					LanguageUtils.reviewInfo = null;
					LanguageUtils.reviewManager.a(this, info).addOnCompleteListener((com.google.android.gms.tasks.OnCompleteListener) new CallbackDispatcher(0));
					return;
				}
				catch (Exception e) {}
			else if (LanguageUtils.savedText != null)
			{
				try
				{
					NotificationPromptListener listener = new NotificationPromptListener(this, 2);
					String appName;
					try
					{
						PackageManager pm = getPackageManager();
						ApplicationInfo info = pm.getApplicationInfo(getPackageName(), 0);
						appName = (String)pm.getApplicationLabel(info);
					}
					catch (Exception ae) { appName = "this game"; }
					String title = String.format(getResources().getString(R.string.rateme_title), appName);
					String message = String.format(getResources().getString(R.string.rateme_text), appName);
					String yes = getResources().getString(R.string.rateme_accept);
					String no  = getResources().getString(R.string.rateme_reject);
					new AlertDialog.Builder(this, R.style.DialogTheme)
							.setTitle(Html.fromHtml(title))
							.setMessage(message)
							.setPositiveButton(yes, listener)
							.setNegativeButton(no, listener)
							.create().show();
					return;
				}
				catch (Exception ne) {}
			}
			if (NotificationService.muted)
			{
				GroupActivity activity = GroupActivity.instance;
				if (activity != null)
				{
					try
					{
						// muted is cleared before any prompt, so this block runs once per muted
						// state.
						NotificationService.muted = false;
						// POST_NOTIFICATIONS is a runtime permission only from API 33. Below that,
						// or when it is already granted, notifications are re-enabled without a
						// prompt.
						if (Build.VERSION.SDK_INT < 33)
							NotificationService.allowed = true;   // no prompt on API < 33, enable immediately
						else if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED)
							NotificationService.allowed = true;   // already granted, enable immediately
						else
						{
							SharedPreferences notificationPrefs = activity.getSharedPreferences("Notification", 0);
							if (!notificationPrefs.getBoolean("dontAskAgain", false))
							{
								// Check if we've prompted too recently
								long now  = System.currentTimeMillis();
								long lastTime = notificationPrefs.getLong("lastAskTime", 0L);
								// A remote day count (arguments 7, 0, 31) is converted to
								// milliseconds; one day is 86,400,000 ms. lastTime defaults to 0,
								// so a device that was never asked passes the check.
								long bounceDelay = LanguageUtils.getRemoteLong(7L, 0L, 31L, "REQUEST_NOTIFICATION_BOUNCE_DAYS") * 86400000L;
								if (now >= lastTime + bounceDelay)
								{
									// Prompt for notification permission
									String message = "";
									try
									{
										message = LanguageUtils.getRemoteString("REQUEST_NOTIFICATION_PERMISSION_MESSAGE_" + LanguageUtils.loadLanguage(this).toUpperCase());
									}
									catch (Exception e) {}
									// The custom prompt needs a non-empty remote message. message
									// stays empty if the lookup throws, which skips both custom
									// prompts.
									if (notificationPrefs.getBoolean("firstTimeAskAgain", true) && !message.isEmpty())
									{
										NotificationPromptListener.showNotificationPrompt(new NotificationPromptListener(), this, activity, message);
										return;
									}
									// When no rationale is needed, the system permission request
									// is launched straight from GroupActivity.
									if (!shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS"))
									{
										if (Build.VERSION.SDK_INT < 33)
											return;
										activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(),
												new PermissionResultCallback(20)).launch("android.permission.POST_NOTIFICATIONS");
										return;
									}
									if (!message.isEmpty())
									{
										NotificationPromptListener.showNotificationPrompt(new NotificationPromptListener(), this, activity, message);
										return;
									}
								}
							}
						}
					}
					catch (Exception e) {}
				}
			}
			SolitaireBoard board = this.board;
			// modified is captured before the interstitial and is cleared only when ads apply.
			boolean wasModified = board != null && board.ended;
			if (!previewMode && !settings.hasRewardAccess())
			{
				adManager.showInterstitial(this, false, "Finish game");
				if (wasModified)
					this.board.ended = false;
			}
		}
		else if (currentPopup instanceof ResetStatsDialog)
		{
			showNewGamePopup();
		}
		else if (currentPopup instanceof GameMenuPopup)
		{
			// Closing the game menu lets the board offer auto-complete again.
			if (board != null)
				board.scheduleTimer();
		}
	}

	@Override
	public final void onPause()
	{
		super.onPause();

		// Stop the timer and score refreshers when leaving the activity
		if (refreshTimer != null)
			refreshTimer.cancel();
		refreshTimer = null;

		// Save the elapsed time so far before pausing
		if (board != null)
		{
			// The running time is folded into baseElapsed, and resumeMillis is set to -1 so that no
			// time accrues while paused. A running auto-complete timer stops until onResume.
			board.baseElapsed = board.elapsedMillis();
			board.resumeMillis = -1;
			board.saveElapsed(board.baseElapsed);
			if (board.timer != null) board.timer.cancel();
			board.timer = null;
		}

		if (adManager != null) adManager.pauseAds();

		// Pause the seasonal effect
		if (seasonalView != null)
			seasonalView.stopTimer();

		// Clean up sounds
		SoundManager.releaseAll();
	}

	// Resume (probably from when the settings dialog was shown)
	@Override
	public final void onResume()
	{
		super.onResume();

		// Tell the ad manager whether the activity has been alive for over an hour
		AdManager.checkMemory(2, (startTimeMillis > 0 && System.currentTimeMillis() > startTimeMillis + 60 * 60 * 1000) ? 2 : 1);

		// If the language was changed in the settings dialog, restart so every Resources
		// value is re-read under the new locale.
		if (!LanguageUtils.loadLanguage(this).equals(languageCode))
		{
			recreate();
			return;
		}

		SoundManager.activity = this;
		try
		{
			// 3 is AudioManager.STREAM_MUSIC, so the volume keys adjust the game sound.
			setVolumeControlStream(3);
		}
		catch (Throwable t) {} // this is no big deal - just a little more difficult to adjust volumes without these

		// We may need to regenerate the board if options changes layout
		if (needsRefresh)
		{
			boolean requiresReset = false;

			// The reward effect matters only for a finished game with a reward, so win-animation
			// and reward-group changes force a rebuild only then.
			boolean rewardNow = gameState.finished && settings.rewardNum != -1;
			// showScore still holds the old liveTime value here; it is updated after the
			// comparisons.
			if (lastStockRight != settings.stockRight || showScore != settings.liveTime)
			{
				// Reset required
				requiresReset = true;
			}
			else if (lastHints != settings.hints)
			{
				// Reset required
				requiresReset = true;
			}
			else if (rewardNow && (lastWinAnim != settings.winAnim || lastRewardGroup != settings.rewardGrp))
			{
				// Reset required
				requiresReset = true;
			}
			// Save value
			lastStockRight = settings.stockRight;
			// The baselines are updated even when no rebuild happens, so the same change is not
			// acted on twice.
			lastHints = settings.hints;
			lastWinAnim = settings.winAnim;
			lastRewardGroup = settings.rewardGrp;
			showScore = settings.liveTime;

			if (requiresReset)
			{
				try
				{
					updateScoreVisibility();
					if (adManager != null)
						adManager.destroyBannerAd();
					adContainer = null;
					adBackView = null;
					updateToolbarSize();
					board.clearBoard();
					updateBackground();
					setupAdView(true);
					// The board is reloaded from the saved game rather than redealt, so a layout
					// change keeps the current position.
					board = SolitaireBoard.resumeSession(gameState.gameName, gameLayout);

					if (rewardNow)
					{
						if (seasonalView != null)
						{
							seasonalView.stopTimer();
							gameLayout.removeView(seasonalView);
						}
						seasonalView = null; // this will cause the seasonal effect to re-add itself
						startSeasonalEffect(false);
					}
					addPreviewCover();
				}
				catch (Exception e) {	}
			}

			boolean use1LevelTempZoom = settings.zoomScale > 1.0F;

			// Update table color
			int tableColor = settings.getTableColor();
			findViewById(R.id.game_activity).setBackgroundColor(tableColor);

			if (backgroundImage != null)
			{
				try
				{
					// Update background image
					int resId = settings.getBackgroundId(false);
					if (resId == 0)
						backgroundImage.setImageDrawable(null);
					else
						backgroundImage.setImageResource(resId);
					backgroundImage.setScaleType(settings.getScaleType());
				}
				catch (Exception e) {	}
			}

			if (board != null)
			{
				board.clearMarks(4);
				board.refreshRules(4);
				board.refreshViews(use1LevelTempZoom);
			}
			needsRefresh = false;
		}

		updateScoreVisibility();

		// Ads were paused in onPause — either resume the cached view or fetch fresh
		if (adManager != null)
		{
			if (!settings.hasRewardAccess())
			{
				// awaitingAd means setupAdView deferred the first fetch, so it starts now unless
				// groupShown is set. Otherwise the banner paused in onPause is resumed.
				if (awaitingAd)
				{
					awaitingAd = false;
					if (!AdManager.groupShown) adManager.scheduleBannerLoad(settings.isTablet, this);
				}
				else
					adManager.resumeAds();
			}
			else if (adContainer != null)
			{	adContainer.setVisibility(View.GONE);
			}
		}

		if (seasonalView != null)
			seasonalView.restart(this);

		if (board != null && !gameState.finished)
		{
			// Re-arm the auto-complete check and restart the elapsed timer
			board.scheduleTimer();
			// Elapsed time is reloaded from SessTime. A missing value reads as -1, which leaves
			// resumeMillis at -1 so the clock stays stopped.
			board.baseElapsed = board.layout.getContext().getSharedPreferences("SessTime", 0).getLong("time", -1L);
			board.resumeMillis = board.baseElapsed >= 0L ? System.currentTimeMillis() : -1L;
		}

		// Only play the deal sound if there is no seasonal effect
		if (seasonalView == null && dealPending)
			SoundManager.playSound(R.raw.deal_sound);
		// Cleared whether or not the sound played, so a pending deal sound is dropped while a
		// seasonal effect runs.
		dealPending = false;

		prepareInterstitial();
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		// Static handle set on every start; onDestroy clears it.
		instance = this;
		screenshotHost.attachGame(this);

		// Track device configuration
		String sizeTag  = settings.isXLarge ? "XTablet" : (settings.isWide ? "Tablet" : (settings.isCompact ? "SmPhone" : "Phone"));
		String orientTag = settings.isTablet ? "Landscape" : "Portrait";
		// Cached in a static field and looked up again on later starts only while it is still
		// null.
		if (AppStoreDetector.installer == null)
		{
			PackageManager packageManager = getPackageManager();
			if (packageManager != null)
				AppStoreDetector.installer = packageManager.getInstallerPackageName(getPackageName());
		}
		String installer = AppStoreDetector.installer;
		int store = AppStoreDetector.getStoreType(this);
		String platform;
		// Only store types 1 to 4 are mapped. Any other value makes throw null raise a
		// NullPointerException out of onStart.
		switch (store)
		{
		case 1:
			platform = "None";
			break;
		case 2:
			platform = "Google";
			break;
		case 3:
			platform = "Amazon";
			break;
		case 4:
			platform = "Other";
			break;
		default:
			throw null;
		}
		FirebaseAnalytics analytics = AdAnalytics.getAnalytics(this);
		Bundle bundle = new Bundle();
		bundle.putString("size", sizeTag);
		bundle.putString("orientation", orientTag);
		bundle.putString("platform", platform);
		// A missing installer is sent as the text "null".
		bundle.putString("installer_package", installer == null ? "null" : installer);
		analytics.a(bundle, "device");
		SoundManager.getCloudManager(this).onActivityReady(this);
	}

	@Override
	public final void onStop()
	{
		super.onStop();
		SoundManager.getCloudManager(this);
	}

	/** Shows the stats dialog - implemented as a popup */
	public final void showStatsPopup()
	{
		// Don't process repeated touches
		dismissPopup();
		ResetStatsDialog stats = new ResetStatsDialog(this);
		stats.activity = null;
		stats.anchorView = null;
		stats.gameName = null;
		stats.confirmDialog = null;
		stats.setFocusable(true);
		// Disallow any other touches
		popup = stats;
		GameLayout view = gameLayout;
		stats.activity = this;
		// Game to show details of
		stats.gameName = gameState.gameName;
		new StatsManager(this);
		GameStats record = StatsManager.getGame(stats.gameName);
		long began = record.getLong("began");
		int started = record.getInt("starts");
		int finished = record.getInt("finishes");
		long fastest = record.getLong("fastest");

		// Inflate the view
		stats.anchorView = View.inflate(stats.activity, R.layout.stats, null);

		// Construct a string describing the period we've been using these stats
		String period;
		// A began value of 0 or less means no start time was recorded.
		if (began > 0)
		{
			String textFormat = stats.activity.getResources().getString(R.string.stats_period);
			// All units are whole and truncated: 47 hours shows as hours, while 48 shows as 2
			// days. Under one minute shows the few-seconds text.
			long elapsedMinutes = (System.currentTimeMillis() - began) / (60*1000);
			long elapsedHours = elapsedMinutes / 60;
			long elapsedDays = elapsedHours / 24;
			String timePeriod;
			if (elapsedDays >= 2)
				timePeriod = String.format(stats.activity.getResources().getString(R.string.period_in_days), elapsedDays);
			else if (elapsedHours >= 2)
				timePeriod = String.format(stats.activity.getResources().getString(R.string.period_in_hours), elapsedHours);
			else if (elapsedMinutes >= 2)
				timePeriod = String.format(stats.activity.getResources().getString(R.string.period_in_minutes), elapsedMinutes);
			else if (elapsedMinutes >= 1)
				timePeriod = stats.activity.getResources().getString(R.string.period_one_minute);
			else
				timePeriod = stats.activity.getResources().getString(R.string.period_few_seconds);
			period = String.format(textFormat, timePeriod);
		}
		else
		{
			period = stats.activity.getResources().getString(R.string.stats_no_period);
		}
		((TextView)stats.anchorView.findViewById(R.id.when_began)).setText(period);

		String played = String.format(getResources().getString(R.string.stats_games_played), started);
		((TextView)stats.anchorView.findViewById(R.id.stats_played)).setText(played);
		String won = String.format(getResources().getString(R.string.stats_game_wins), finished);
		((TextView)stats.anchorView.findViewById(R.id.stats_wins)).setText(won);
		// No starts gives 0 instead of dividing by zero.
		float percentage = started > 0 ? finished * 100.0F / started : 0.0F;
		// Decimals shrink as the rate grows: 1 win in 300 shows 0.33%, 5 in 80 shows 6.3% and 50
		// in 80 shows 63%. Exactly 0 shows 0%.
		int digits = percentage > 0 && percentage < 1 ? 2 : percentage > 0 && percentage < 10 ? 1 : 0;
		String format = "%." + digits + "f";
		((TextView)stats.anchorView.findViewById(R.id.stats_percent)).setText(String.format(format, percentage) + "%");
		((TextView)stats.anchorView.findViewById(R.id.stats_fastest)).setText(StatsManager.formatTime(fastest, false));

		// Add button handlers
		stats.anchorView.findViewById(R.id.resume_game).setOnClickListener(stats);
		stats.anchorView.findViewById(R.id.reset_stats).setOnClickListener(stats);

		stats.setContentView(stats.anchorView);
		// Set the size based on the contents
		stats.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		stats.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Create and display the popup
		stats.showAtLocation(view, Gravity.CENTER, 0, 0);
		popup.setOnDismissListener(this);
	}

	/** Starts a new deal of the current game */
	public final void newGame()
	{
		if (board == null) return;
		// Stop any game effect currently in progress
		if (seasonalView != null)
		{
			seasonalView.stopTimer();
			gameLayout.removeView(seasonalView);
		}
		seasonalView = null;
		if (adManager != null)
			adManager.destroyBannerAd();
		adContainer = null;
		adBackView = null;
		board.clearBoard();
		updateBackground();

		// Play in a random fashion
		String gameName = gameState.gameName;
		// The time is XORed with a fixed constant and masked to the low 48 bits, so the seed is
		// never negative and never exceeds 2^48 - 1.
		long seed =  (System.currentTimeMillis() ^ 0x5DEECE66DL) & ((1L << 48) - 1);
		gameState.setGame(seed, gameName);
		gameState.savePrefs(null, null);
		if (!gameState.preview)
		{
			GameOptions options = settings;
			if (options == null)
				options = GameOptions.getInstance(gameState.context);
			if (options.oldStateDB)
			{
				options.oldStateDB = false;
				options.savePreferences(false);
			}
		}
		board = SolitaireBoard.startNew(gameName, gameLayout);
		SoundManager.playSound(R.raw.deal_sound);
		// This uses the same banner deferral rule as restartGame.
		setupAdView(!previewMode && !settings.hasRewardAccess() ? !adManager.showInterstitial(this, false, "New game") : true);
		addPreviewCover();
	}

	/** Updates the elapsed-time text only when the displayed second value has changed */
	public final void updateTimeDisplay()
	{
		if (!showScore || board == null) return;
		long currentSecond = board.elapsedMillis() / 1000;
		// The refresh timer fires five times a second, but the text is rewritten only when the
		// whole-second value changes.
		if (currentSecond != lastDisplayedSecond)
		{
			lastDisplayedSecond = currentSecond;
			timeView.setText("Time: " + StatsManager.formatTime(board.elapsedMillis(), true));
		}
	}

	/** Updates the score display with current elapsed time (time score declines as you take longer) */
	public final void updateScoreDisplay()
	{
		if (!showScore || board == null) return;
		updateTimeDisplay();

		boolean gameFinished = gameState.finished;
		int result = 0;
		StatsStore score = board.stats;
		if (score != null)
		{
			long elapsed = board.elapsedMillis();

			// Placement bonus - points awarded for cards played to final positions
			int placed = score.placedCards - score.startPlaced;
			// Clamped so that having fewer placed cards than at the start never subtracts points.
			if (placed < 0)
				placed = 0;
			// Each placed card is worth 5. The deal penalty is 50 per deal, capped at 250 (five
			// deals). The undo penalty is 3 each, capped at 100, so from 34 undos on it stays 100.
			result += placed * 5;
			// Cards dealt from stock cost points
			result -= Math.min(score.dealCount * 50, 250);
			// Undos cost points
			result -= Math.min(score.undoCount * 3, 100);

			if (gameFinished)
			{
				// Completion bonus, scaled up by card count
				int multipliedCompletionScore = Math.round((score.scoreAwards[score.rotation] + ((score.startCards + 51) / 52 - 1) * 50) * score.multipliers[score.rotation]);

				// Time bonus - interpolated along the time curve
				int timeScore = 0;
				int[] tScore = score.timeScores;
				int[] tLimits = score.timeLimits;
				// A negative elapsed time leaves the time bonus at 0.
				if (elapsed >= 0)
				{
					float multiplier = score.multipliers[score.rotation];
					int elapsedSec = (int) (elapsed / 1000);
					int idx;
					// The loop advances until elapsedSec is at or under tLimits[idx+1], so the
					// limits are expected in ascending order.
					for (idx = 0; idx < tLimits.length - 1; ++idx)
					{
						if (elapsedSec > tLimits[idx + 1])
							continue;
						// This interpolates linearly between the limits on either side of
						// elapsedSec. It is computed in int, so the fraction truncates before
						// tScore[idx] is added. Example: limits {0,60,120} and scores {1000,500,0}
						// at 90 s give (0-500)*30/60+500 = 250, then times the level multiplier. A
						// time below tLimits[0] extrapolates from the first segment.
						timeScore = Math.round(((tScore[idx + 1] - tScore[idx]) * (elapsedSec - tLimits[idx]) / (tLimits[idx + 1] - tLimits[idx]) + tScore[idx]) * multiplier);
						break;
					}
					// Past the last limit, the final score is used flat. tScore must have at least
					// tLimits.length entries.
					if (idx >= tLimits.length - 1) // if off the edge of the graph
						timeScore = Math.round(tScore[tLimits.length - 1] * multiplier);
				}

				result += multipliedCompletionScore;
				result += timeScore;
			}
		}
		scoreView.setText("Score: " + result);
	}
}
