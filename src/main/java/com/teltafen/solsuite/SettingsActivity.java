/*
 * Runs the game's settings screen: a scrolling list of checkbox toggles and grids of selectable
 * thumbnails for card faces, card backs, table themes, table effects and win rewards, beside a
 * preview of the table and six cards, with an optional banner ad below. All choices are read from
 * and written to one shared GameOptions object, and each change is saved at once through
 * savePreferences. Grid cells and preview images carry "name/index" tags, which onClick and
 * highlightSelected split to find the option and its value. After any grid choice,
 * refreshSelections re-highlights every grid and redraws the preview, so onCreate must build the
 * tables and preview images before its first call. The language read in attachBaseContext is
 * checked again in onResume, and the screen is recreated if it has changed.
 */
package com.teltafen.solsuite;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Timer;

import app.ads.AdManager;
import app.ads.SoundManager;
import platform.AppStoreDetector;

public class SettingsActivity extends Activity implements View.OnClickListener {

	// Backdrop color of the win reward options
	public static final int REWARD_BACKDROP_COLOR = Color.rgb(0x11, 0x22, 0x33);
	
	/**
	 * Shared options object. onCreate takes it from GameActivity.settings when that is set, and
	 * otherwise loads it through GameOptions.getInstance and initializes its display metrics.
	 */
	public GameOptions				settings			= null;
	public View					closeButton			= null;
	public RelativeLayout			previewArea			= null;
	/**
	 * Side of the square preview region and its offsets inside previewArea, computed once in
	 * onCreate and reused so a reward animation covers exactly the same square as backPreview.
	 */
	public int						previewSize			= 0;
	public int						previewMarginX		= 0;
	public int						previewMarginY		= 0;
	public ImageView				backPreview			= null;
	/**
	 * Preview cards: slots 0 to 2 show the king, queen and jack of the chosen face style, and
	 * slots 3 to 5 show the chosen card back.
	 */
	public ImageView[]				previewCards		= new ImageView[6];
	/**
	 * Running win-reward animation in the preview, or null. At most one exists; it is stopped and
	 * removed on pause or when another reward is picked.
	 */
	public GameHost				rewardView			= null;
	public ScrollView				settingsArea		= null;
	public ImageView				stockRightCheck		= null;
	public ImageView				markDoneCheck		= null;
	public ImageView				showDropCheck		= null;
	public ImageView				tapMoveCheck		= null;
	public ImageView				autoFlipCheck		= null;
	public ImageView				autoCompleteCheck	= null;
	public ImageView				hintsCheck			= null;
	public ImageView				soundEffectsCheck	= null;
	public ImageView				showTimeCheck		= null;
	public ImageView				liveTimeCheck		= null;
	public ImageView				showStatsCheck		= null;
	/**
	 * Count of rapid taps on the card backs header, plus the time of the last tap, used to reveal
	 * the force-ads option.
	 */
	public int						headerTapCount	= 0;
	public long					lastHeaderTapTime	= 0;
	public ImageView				forceAdsCheck		= null;
	/**
	 * Scale from the 71/90 by 96 unit cell sizes to pixels for the option grids, set in onCreate
	 * before any buildTable call.
	 */
	public float					cardScale			= 1.0f;
	public TableLayout				cardFacesTable	= null;
	public TableLayout				cardBacksTable	= null;
	public TableLayout				tableThemesTable	= null;
	public TextView				tableEffectsHeader	= null;
	public TableLayout				tableEffectsTable	= null;
	public TableLayout				winRewardsTable	= null;
	/**
	 * Language in effect when the context was attached; onResume compares the stored language
	 * against it.
	 */
	public String					initialLanguage	= null;

	public AdManager       adManager = null;
	public RelativeLayout  adView    = null;
	public AdvertLayout	adLayout  = null;
	
	@Override
	public final void attachBaseContext(Context newBase) {
		// Remember the current language and use a localized context
		this.initialLanguage = LanguageUtils.loadLanguage(newBase);
		// Wrapping the base context before super.attachBaseContext makes every resource lookup in
		// this activity use the stored language.
		Context lctx = LanguageUtils.localizedContext(newBase);
		super.attachBaseContext(lctx);
	}
	
	// Card face order in dialog
	public static final int[] FACE_ORDER = new int[]{ 4, 5, 2, 1, 3 }; 

	// Card back order in dialog
	public static final int[] BACK_ORDER = new int[]{ 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 5, 1, 2, 3, 4, 16, 17, 18, 19, 20, 22, 25, 23, 24, 21 };

	// Table color order in dialog
	public static final int[] TABLE_ORDER = new int[]{ 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 1, 2, 3, 6, 7, 8, 4, 5, 21, 22, 23, 24, 25, 27, 30, 28, 29, 26 };

	// Background effect order in dialog
	public static final int[] EFFECT_ORDER = new int[]{ 1, 6, 7, 8, 2, 3, 4, 5 };

	// Reward order in dialog
	public static final int[] REWARD_ORDER = new int[]{ 0, 1, 2, 3, 4, 5, 6, 8, 11, 9, 10, 7 };

	// Jacks corresponding to card face order option in dialog
	public static final int[] JACK_IMAGES = new int[] { 0, R.drawable.jack1, R.drawable.jack2, R.drawable.jack3, R.drawable.jack4, R.drawable.jack5 };

	// Queens corresponding to card face order option in dialog
	public static final int[] QUEEN_IMAGES = new int[] { 0, R.drawable.queen1, R.drawable.queen2, R.drawable.queen3, R.drawable.queen4, R.drawable.queen5 };

	// Kings corresponding to card face order option in dialog
	public static final int[] KING_IMAGES = new int[] { 0, R.drawable.king1, R.drawable.king2, R.drawable.king3, R.drawable.king4, R.drawable.king5 };

	// Card face names
	public static final int[] FACE_NAMES = new int[] { 0, R.string.card_face_retro, R.string.card_face_basic, R.string.card_face_classic, R.string.card_face_suit, R.string.card_face_rank };

	// Card back names
	public static final int[] BACK_NAMES = new int[] { 0, R.string.card_back_purple, R.string.card_back_spiral,
												   R.string.card_back_circuit, R.string.card_back_woven, R.string.card_back_classic,
												   R.string.card_back_fire, R.string.card_back_arbor, R.string.card_back_forest,
												   R.string.card_back_storm, R.string.card_back_palace, R.string.card_back_water,
												   R.string.card_back_portal, R.string.card_back_quasar, R.string.card_back_castle,
												   R.string.card_back_doors, R.string.card_back_spring, R.string.card_back_summer,
												   R.string.card_back_fall, R.string.card_back_winter, R.string.card_back_celebrate,
												   R.string.card_back_christmas, R.string.card_back_valentine, R.string.card_back_easter,
												   R.string.card_back_halloween, R.string.card_back_patrick };

	// Table color names
	public static final int[] TABLE_NAMES = new int[] { 0, R.string.table_red, R.string.table_green, R.string.table_blue, R.string.table_gray, R.string.table_black,
												 R.string.table_purple, R.string.table_brown, R.string.table_cyan, R.string.table_pine,
												 R.string.table_oak, R.string.table_walnut, R.string.table_metal, R.string.table_nebula,
												 R.string.table_cosmic, R.string.table_night, R.string.table_hot, R.string.table_lava,
												 R.string.table_algae, R.string.table_cells, R.string.table_candy,
												 R.string.table_spring, R.string.table_summer, R.string.table_fall,
												 R.string.table_winter, R.string.table_celebrate, R.string.table_christmas,
												 R.string.table_valentine, R.string.table_easter, R.string.table_halloween,
												 R.string.table_patrick
									   		   };

	// Table effect names
	public static final int[] EFFECT_NAMES = new int[] { 0, R.string.effect_none, R.string.effect_silver, R.string.effect_gold, R.string.effect_green, R.string.effect_purple,
												 R.string.effect_down, R.string.effect_up, R.string.effect_radial
									   		   };
	
	// Reward group names
	public static final int[] REWARD_NAMES = new int[]{ R.string.animation_none,
											  R.string.animation_classic,
											  R.string.animation_spring,
											  R.string.animation_summer,
											  R.string.animation_fall,
											  R.string.animation_winter,
											  R.string.animation_celebrate,
											  R.string.animation_christmas,
											  R.string.animation_valentine,
											  R.string.animation_easter,
											  R.string.animation_halloween,
											  R.string.animation_patrick	};

	private Timer timer = new Timer();
	
	/**
	 * Expects a view group whose child 0 is the check image and child 1 its label. The group, not
	 * the image, gets the click listener, so onClick sees the group's id. The image is returned so
	 * onClick can swap its drawable when the value flips.
	 */
	public final ImageView setupCheckbox(int ctrlId, int checkTextAppearanceId, boolean isChecked) {
		ViewGroup chkgrp = (ViewGroup) settingsArea.findViewById(ctrlId);
		chkgrp.setOnClickListener(this);
		ImageView chkpic = (ImageView) chkgrp.getChildAt(0);
		int checkImage = isChecked ? R.drawable.checkbox_on : R.drawable.checkbox_off;
		chkpic.setImageResource(checkImage);
		TextView text = (TextView) chkgrp.getChildAt(1);
		text.setTextAppearance(this, checkTextAppearanceId);
		text.setTextColor(Color.WHITE);
		return chkpic;
	}
	
	public final TextView styleHeader(int headerId, int headerTextId, int headerColor) {
		TextView header = (TextView) settingsArea.findViewById(headerId);
		header.setTextAppearance(this, headerTextId);
		header.setTextColor(headerColor);
		return header;
	}

	/**
	 * Fills the TableLayout with one BoardCellView per entry of order, in that order, with wide
	 * cells per row. The name, backdrop and image arrays are indexed by the option number taken
	 * from order, not by the grid position, so they must cover the largest number in order. Each
	 * cell is tagged "ctrlName/option" for onClick and highlightSelected. Any exception is logged
	 * and the partly built table is still returned.
	 */
	public final TableLayout buildTable(String ctrlName, int ctrlId, int wide, int sqWidth, int labelStyle, int[] order, int[] backdrops, int[] sqRsrc, int[] sqName) {
		
		// Pixel sizes: 4 units of padding and a content box of sqWidth by 96 units, all times
		// cardScale. With cardScale 2.0 and sqWidth 71, a cell is 142 by 192 with 8 pixels of
		// padding.
		int sepWidth = (int)(4 * this.cardScale);
		int sqWidthAdj = (int)(sqWidth * this.cardScale);
		int sqHeightAdj = (int)(96 * this.cardScale);

		TableLayout tbl = (TableLayout) settingsArea.findViewById(ctrlId);
		
		// Add an element for each configuration option
		try {
			BoardCellView sq;
			TableRow row = null;
			for (int i = 0; i < order.length; i++) {
				int item = order[i];
				sq = new BoardCellView(this);
				sq.contentWidth = sqWidthAdj;
				sq.contentHeight = sqHeightAdj;
		        sq.padding = sepWidth;
		        // A name id of 0 leaves the cell without a label.
		        if (sqName != null && sqName[item] != 0) {
		        	// Set the label text, style and color
		        	String nameStr = getResources().getString(sqName[item]);
		        	TextView tv = sq.label;
		        	if (nameStr != null) {
		        		tv.setText(nameStr);
		        		tv.setTextAppearance(this, labelStyle);
		        		tv.setTextColor(BoardCellView.highlightColor);
		        	}
		        }
				if (backdrops != null) sq.image.setBackgroundColor(backdrops[item]);
				if (sqRsrc != null && sqRsrc[item] != 0) sq.image.setImageResource(sqRsrc[item]);
				sq.setTag(ctrlName + "/" + item);
								
				sq.setOnClickListener(this);

				// A new row starts at every multiple of wide. With wide 4 and the 30 table themes,
				// rows start at positions 0, 4, …, 28, giving 8 rows with 2 cells in the last.
				if (i % wide == 0) {
					row = new TableRow(this);
					tbl.addView(row);
				}
				if (row != null) row.addView(sq);
			}
		} catch (Throwable t3) {
			Log.w("highlightActive", "Exception:" + t3);
		}

		return tbl;
	}
	
	/**
	 * Walks every row and cell, reads the option number after the "/" in each tag, and gives the
	 * cell a green background when it equals selected and color 0 otherwise. A color of -1 leaves
	 * each image backdrop alone; any other value repaints all image backdrops with it. Every child
	 * must be a TableRow of BoardCellView, as buildTable makes them, or the casts fail.
	 */
	public static void highlightSelected(TableLayout tbl, int color, int selected) {

		for (int i = 0; i < tbl.getChildCount(); i++) {
			TableRow trow = (TableRow)tbl.getChildAt(i);
			for (int j = 0; j < trow.getChildCount(); j++) {
				BoardCellView sq = (BoardCellView)trow.getChildAt(j);
				Object obj = sq.getTag();
				if (obj == null) continue;
				String tag = obj.toString();
	    		String[] carg = tag.split("/");
	    		if (carg.length >= 2) {
	    			if (color != -1) sq.image.setBackgroundColor(color);
	    			sq.background.setBackgroundColor(Integer.parseInt(carg[1]) == selected ? Color.GREEN : 0);
	    		}
			}
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
	    // The layout must be set before any findViewById below.
	    setContentView(R.layout.settings_activity);

	    DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
	    
	    // Initialize the options
	    this.settings = GameActivity.settings;
	    if (this.settings == null) {
	    	this.settings = GameOptions.getInstance(getApplicationContext());
	    	this.settings.initDisplay(metrics, this.getResources().getConfiguration().orientation);
	    }
	    
	    adManager = new AdManager();

	    // Consent is requested only when adFreeByAnr is not set on the options.
	    if(!this.settings.adFreeByAnr) {
			AdManager.requestConsent(this);
	    }

	    boolean isTablet = settings.isTablet;
	    int layoutHeight = settings.getScreenHeight(this);
	    float layoutWidth = settings.getScreenWidth(this);
	    // On tablets the option list takes 60% of the width and the preview the other 40% (see
	    // previewAreaWidth); on phones the list takes the full width.
	    float areaWidth = isTablet ? layoutWidth * 0.6f : layoutWidth * 1.0f;
	    
		// Fits five grid cells of 79 units (71 of content plus 2 × 4 of padding) into the list
		// width less 8 dp, capped at twice the density. For a width of 1080 and density 3: (1080 −
		// 24) / 5 / 79 ≈ 2.67, under the cap of 6, so cardScale is about 2.67.
		this.cardScale = Math.min((areaWidth - 8 * metrics.density) / 5 / 79, metrics.density * 2.0f);

    	int textAppearanceLight = settings.getTextAppearance();	    
    	int headerColor = this.getResources().getColor(R.color.header);
    	int textAppearanceMedium = settings.getTitleTextAppearance();

    	// Add a click handler for the close button
    	this.closeButton = this.findViewById(R.id.close_button); 
    	this.closeButton.setOnClickListener(this);

    	// Access the preview area
    	this.previewArea = (RelativeLayout) this.findViewById(R.id.preview_area);

    	// Access the settings area
	    this.settingsArea = (ScrollView) this.findViewById(R.id.settings_area);

	    // Initialize the language choice
	    styleHeader(R.id.language_header, textAppearanceLight, headerColor);
	    ViewGroup chkgrp = (ViewGroup)settingsArea.findViewById(R.id.language_setting);
	    chkgrp.setOnClickListener(this);
	    ImageView chkpic = (ImageView)this.findViewById(R.id.language_flag);
	    Resources res = getResources();
	    // langIdx indexes both the small flag icons and the language names.
	    int langIdx = LanguageUtils.indexOfLanguage(LanguageUtils.loadLanguage(this), false);
	    chkpic.setImageDrawable(res.getDrawable(LanguageUtils.smallFlagIcons[langIdx]));
	    TextView txtview = (TextView)chkgrp.findViewById(R.id.language_name);
	    txtview.setTextAppearance(this, textAppearanceMedium);
	    txtview.setTextColor(Color.WHITE);
	    langIdx = LanguageUtils.indexOfLanguage(LanguageUtils.loadLanguage(this), false);
	    txtview.setText(LanguageUtils.languageNames[langIdx]);

	    int appStore = AppStoreDetector.getStoreType(this);

	    // Initialize the checkboxes
	    styleHeader(R.id.options_header, textAppearanceLight, headerColor);
	    this.stockRightCheck = setupCheckbox(R.id.stock_right, textAppearanceMedium, this.settings.stockRight == 1);
	    this.markDoneCheck = setupCheckbox(R.id.mark_done, textAppearanceMedium, this.settings.markDone);
	    this.showDropCheck = setupCheckbox(R.id.show_drop, textAppearanceMedium, this.settings.showDrop);
	    this.tapMoveCheck = setupCheckbox(R.id.tap_move, textAppearanceMedium, this.settings.tapMove);
	    this.autoFlipCheck = setupCheckbox(R.id.auto_flip, textAppearanceMedium, this.settings.autoFlip);
	    this.autoCompleteCheck = setupCheckbox(R.id.auto_complete, textAppearanceMedium, this.settings.autoComp);
	    // The hints checkbox is set up only when the store type is 2. Otherwise its row is hidden
	    // and hintsCheck stays null, and onClick checks for null before toggling.
	    if (appStore == 2)
		    this.hintsCheck = setupCheckbox(R.id.hints, textAppearanceMedium, this.settings.hints);
	    else
	    	this.settingsArea.findViewById(R.id.hints).setVisibility(View.GONE);
	    this.soundEffectsCheck = setupCheckbox(R.id.sound_effects, textAppearanceMedium, this.settings.soundEffects != 0);
	    this.showTimeCheck = setupCheckbox(R.id.show_time, textAppearanceMedium, this.settings.showTime);
	    this.liveTimeCheck = setupCheckbox(R.id.live_time, textAppearanceMedium, this.settings.liveTime);
	    this.showStatsCheck = setupCheckbox(R.id.show_stats, textAppearanceMedium, this.settings.showStats);
	    // The force-ads checkbox is always wired up. Its row is made visible here when the option
	    // is already on, or in onClick after enough rapid header taps.
	    this.forceAdsCheck = setupCheckbox(R.id.force_ads, textAppearanceMedium, this.settings.forceAds);
	    // Show the force-ads option while it is enabled
	    if (this.settings.forceAds) {
	    	this.settingsArea.findViewById(R.id.force_ads).setVisibility(View.VISIBLE);
	    }

	    // Layout card face options
	    styleHeader(R.id.card_faces_header, textAppearanceLight, headerColor);
	    // Face grid: five per row, with queen images as thumbnails and 71-unit cells.
	    this.cardFacesTable = buildTable("face", R.id.card_faces, 5, 71, textAppearanceLight, FACE_ORDER, null, QUEEN_IMAGES, FACE_NAMES);

	    // Layout card back options
	    styleHeader(R.id.card_backs_header, textAppearanceLight, headerColor);
		// Taps on the card backs header drive the hidden force-ads counter in onClick.
		findViewById(R.id.card_backs_header).setOnClickListener(this);
	    this.cardBacksTable = buildTable("pack", R.id.card_backs, 5, 71, textAppearanceLight, BACK_ORDER, null, CardImage.packThumbIds, BACK_NAMES);

	    // Layout table theme options
	    styleHeader(R.id.table_themes_header, textAppearanceLight, headerColor);
	    // Theme cells get their backdrop color from tableColors under their tile drawable; four
	    // 90-unit cells per row.
	    this.tableThemesTable = buildTable("table", R.id.table_themes, 4, 90, textAppearanceLight, TABLE_ORDER, GameOptions.tableColors, GameOptions.bgTileDrawables, TABLE_NAMES);

	    // Layout table effect options (visible only for tables without a background drawable)
	    this.tableEffectsHeader = styleHeader(R.id.table_effects_header, textAppearanceLight, headerColor);
	    // The effects header is kept so refreshSelections can hide the whole section for themes
	    // that have a background drawable.
	    this.tableEffectsTable = buildTable("swirl", R.id.table_effects, 4, 90, textAppearanceLight, EFFECT_ORDER, null, GameOptions.swirlTileDrawables, EFFECT_NAMES);

	    // Layout win reward options
	    styleHeader(R.id.win_rewards_header, textAppearanceLight, headerColor);
		this.winRewardsTable = buildTable("reward", R.id.win_rewards, 4, 90, textAppearanceLight, REWARD_ORDER, null, GameHost.seasonalFrames, REWARD_NAMES);

	    // Preview region: on tablets 40% of the width and the full height less 50 dp; on phones
	    // the full width and 40% of that height. For a 1080 by 2000 phone at density 3, that is
	    // 1080 by (2000 − 150) × 0.4 = 740.
	    float previewAreaWidth = isTablet ? layoutWidth * (float)0.4 : layoutWidth * (float)1.0;
	    float previewAreaHeight = isTablet ? ((int)layoutHeight - (metrics.density * 50)) * (float)1.0 : ((int)layoutHeight - (metrics.density * 50)) * (float)0.4;
		try {

			// Determine preview dimensions
		    this.previewSize = (int)Math.min(previewAreaWidth, previewAreaHeight);
		    this.previewMarginX = (int)(previewAreaWidth / 2 - this.previewSize / 2);
		    this.previewMarginY = (int)(previewAreaHeight / 2 - this.previewSize / 2);
		    
		    // Preview the background pattern
		    this.backPreview = new ImageView(this);
		    // The "preview/back" tag makes a tap on the background preview scroll the list to the
		    // table themes grid.
		    this.backPreview.setTag("preview/back");
		    this.backPreview.setOnClickListener(this);
		    this.backPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(this.previewSize, this.previewSize);
		    params1.setMargins(this.previewMarginX, this.previewMarginY, 0, 0);
			this.previewArea.addView(this.backPreview, params1);

			// Determine card dimensions
			int availWidth = 248;
			int availHeight = 224;
			
			// Set the card dimensions
			float cardScale = Math.min(Math.min(previewAreaWidth / availWidth, previewAreaHeight / availHeight), metrics.density * 2.0f);
		    int cardWidth = (int)(71 * cardScale);
		    int cardHeight = (int)(96 * cardScale);
		    
			// Create the preview cards
		    for (int i = 0; i < 6; i++) {
			    this.previewCards[i] = new ImageView(this);
			    this.previewCards[i].setTag("preview/" + i);
			    this.previewCards[i].setOnClickListener(this);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
				// i / 3 picks the column: cards 0 to 2 start 1.25 card widths left of center, and
				// cards 3 to 5 sit 1.5 widths further right.
				float previewX = (int)(previewAreaWidth / 2 - 5 * cardWidth / 4 + i / 3 * 3 * cardWidth / 2);
				// i % 3 gives top offsets of 5/6, 3/6 and 1/6 of a card height above center, so
				// each card in a column sits a third of a card lower than the one before and the
				// column stays vertically centered.
				float previewY = (int)(previewAreaHeight / 2 - (5 - i % 3 * 2) * cardHeight / 6);
			    params.setMargins((int)previewX, (int)previewY, 0, 0);
				this.previewArea.addView(this.previewCards[i], params);
		    }
		} catch (Throwable t2) {
			Log.w("highlightActive", "Exception:" + t2);
		}

		// Highlight whatever is active
		refreshSelections();
    
	    // Initialize the ad view
	    GameOptions settings = this.settings;
	    try {
			// No banner is shown when the user has reward access, on tablets, or when AdManager
			// says banners should not show.
			if (settings.hasRewardAccess() || settings.isTablet || !AdManager.shouldShowBanners(settings)) {
				// No banner for reward users, on tablets, or when banners are not to be shown
			} else {
				int adHeight = AdManager.getBannerHeight(this, settings);
				ViewGroup main_area = (ViewGroup) this.findViewById(R.id.main_area);
				// The container is sized to the banner height and appended to the main area even
				// if no banner view is created next.
				adLayout = new AdvertLayout(this, this, adHeight);
				main_area.addView(adLayout);

				// Initialize AdView
				adView = adManager.createBanner(this);
				if(adView != null) {
					LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					adParams.gravity = Gravity.CENTER_HORIZONTAL;
					adView.setLayoutParams(adParams);
					adLayout.addView(adView);

					// The banner load is scheduled only after the banner view is attached to its
					// container.
					adManager.scheduleBannerLoad(settings.isTablet, this);
				}
			}
		} catch (Exception ex) {
			AppHelpers.logError("Exception:", "AdView", ex);
		}

	}
	
	@Override
	public final void onDestroy() {
	    super.onDestroy();
		if (adManager != null) {
			// Cancelling the pending banner load stops it from running against a destroyed
			// activity.
			adManager.cancelLoadTimer();
		}
	    
	    // Dropping the view and option references lets them be collected even if this object stays
	    // reachable.
	    this.settings = null;
	    
	    this.previewArea = null;
	    this.backPreview = null;
	    this.previewCards = null;
	    this.settingsArea = null;
	    this.stockRightCheck = null;
	    this.markDoneCheck = null;
	    this.showDropCheck = null;
	    this.tapMoveCheck = null;
	    this.autoFlipCheck = null;
	    this.autoCompleteCheck = null;
	    this.soundEffectsCheck = null;
	    this.showTimeCheck = null;
	    this.liveTimeCheck = null;
	    this.showStatsCheck = null;
	    this.forceAdsCheck = null;
	    this.cardFacesTable = null;
	    this.cardBacksTable = null;
	    this.tableThemesTable = null;
	    this.tableEffectsTable = null;
	    this.winRewardsTable = null;
		this.adManager = null;
	}

	@Override
	public final void onPause() {
	    super.onPause();
	    
	    // The reward animation has its own timer, which is stopped before the view is detached so
	    // it does not keep running in the background.
	    if (this.rewardView != null) {
	    	this.rewardView.stopTimer();
	    	this.previewArea.removeView(this.rewardView);
	    	this.rewardView = null;
	    }
	    SoundManager.releaseAll();

		if (adManager != null) {
			adManager.pauseAds();
		}

	}
	
	public final void updatePreview() {

		// The table color goes on the background, with the theme's drawable on top, or base1 when
		// the theme has none, scaled as the options say.
		this.backPreview.setBackgroundColor(this.settings.getTableColor());
		int bgrsrc = this.settings.getBackgroundId(true);
		if (bgrsrc != 0) {
			this.backPreview.setImageResource(bgrsrc);
		}
		else {
			this.backPreview.setImageResource(R.drawable.base1);
		}
		this.backPreview.setScaleType(this.settings.getScaleType());

		// Determine the card images
		int faceNum = this.settings.faceNum;
		int packNum = this.settings.packNum;

		// faceNum indexes the king, queen and jack arrays, and packNum the card back ids, so both
		// must be valid indexes into those arrays.
		int packId = CardImage.packIds[packNum];

		int[] defaults = new int[6];

		defaults[0] = KING_IMAGES[faceNum];
		defaults[1] = QUEEN_IMAGES[faceNum];
		defaults[2] = JACK_IMAGES[faceNum];
		
		defaults[3] = packId;
		defaults[4] = packId;
		defaults[5] = packId;
		
		// Preview the card faces
		for (int i = 0; i < 6; i++)	this.previewCards[i].setImageResource(defaults[i]);		
	}
	
	// Handle control events
	@Override
    public void onClick(View view) {
    	// Determine which view was clicked
    	int id = view.getId();
    	// Ids are checked first. A checkbox click may arrive with the group id or the inner check
    	// id, and both are handled the same way. Anything else falls through to the tag-based
    	// dispatch at the end.
    	if (id == R.id.close_button) {
    		this.finish();
    		return;
    	}
    	if (id == R.id.language_setting) {
    		new AdHelper(this, findViewById(R.id.settings_activity), 0);
    		return;
    	}

    	if (id == R.id.stock_right || id == R.id.stock_right_check) {
    		// stockRight is stored as 1 or 0 rather than a boolean. Each branch below flips its
    		// value, saves, and swaps the check image to match.
    		this.settings.stockRight = (this.settings.stockRight == 1) ? 0 : 1;
    		this.settings.savePreferences(false);
    		this.stockRightCheck.setImageResource(this.settings.stockRight == 1 ? R.drawable.checkbox_on : R.drawable.checkbox_off);
    	}
    	else if (id == R.id.mark_done || id == R.id.mark_done_check) {
    		this.settings.markDone = !this.settings.markDone;
    		this.settings.savePreferences(false);
    		this.markDoneCheck.setImageResource(this.settings.markDone ? R.drawable.checkbox_on : R.drawable.checkbox_off);
    	}
    	else if (id == R.id.show_drop || id == R.id.show_drop_check) {
    		this.settings.showDrop = !this.settings.showDrop;
    		this.settings.savePreferences(false);
    		this.showDropCheck.setImageResource(this.settings.showDrop ? R.drawable.checkbox_on : R.drawable.checkbox_off);
    	}
    	else if (id == R.id.tap_move || id == R.id.tap_move_check) {
    		this.settings.tapMove = !this.settings.tapMove;
    		this.settings.savePreferences(false);
    		this.tapMoveCheck.setImageResource(this.settings.tapMove ? R.drawable.checkbox_on : R.drawable.checkbox_off);
    	}
    	else if (id == R.id.auto_flip || id == R.id.auto_flip_check) {
    		this.settings.autoFlip = !this.settings.autoFlip;
    		this.settings.savePreferences(false);
    		this.autoFlipCheck.setImageResource(this.settings.autoFlip ? R.drawable.checkbox_on : R.drawable.checkbox_off);
    	}
    	else if (id == R.id.auto_complete || id == R.id.auto_complete_check) {
    		this.settings.autoComp = !this.settings.autoComp;
    		this.settings.savePreferences(false);
    		this.autoCompleteCheck.setImageResource(this.settings.autoComp ? R.drawable.checkbox_on : R.drawable.checkbox_off);
    	}
    	else if (id == R.id.hints || id == R.id.hints_check) {
    		// hintsCheck is null when the hints row was hidden in onCreate, and the value is then
    		// left unchanged.
    		if (this.hintsCheck != null) {
	    		this.settings.hints = !this.settings.hints;
	    		this.settings.savePreferences(false);
	    		this.hintsCheck.setImageResource(this.settings.hints ? R.drawable.checkbox_on : R.drawable.checkbox_off);
    		}
    	}
    	else if (id == R.id.sound_effects || id == R.id.sound_effects_check) {
    		this.settings.soundEffects = (this.settings.soundEffects  == 0) ? 1 : 0;
    		this.settings.savePreferences(false);
    		this.soundEffectsCheck.setImageResource((this.settings.soundEffects ) != 0 ? R.drawable.checkbox_on : R.drawable.checkbox_off);
    	}
    	else if (id == R.id.show_time || id == R.id.show_time_check) {
    		this.settings.showTime = !this.settings.showTime;
    		this.settings.savePreferences(false);
    		this.showTimeCheck.setImageResource(this.settings.showTime ? R.drawable.checkbox_on : R.drawable.checkbox_off);
    	}
    	else if (id == R.id.live_time || id == R.id.live_time_check) {
    		this.settings.liveTime = !this.settings.liveTime;
    		this.settings.savePreferences(false);
    		this.liveTimeCheck.setImageResource(this.settings.liveTime ? R.drawable.checkbox_on : R.drawable.checkbox_off);
    	}
    	else if (id == R.id.show_stats || id == R.id.show_stats_check) {
    		this.settings.showStats = !this.settings.showStats;
    		this.settings.savePreferences(false);
    		this.showStatsCheck.setImageResource(this.settings.showStats ? R.drawable.checkbox_on : R.drawable.checkbox_off);
    	}
    	else if (id == R.id.force_ads || id == R.id.force_ads_check) {
    		this.settings.forceAds = !this.settings.forceAds;
    		// Unlike the other toggles, force-ads passes true to savePreferences.
    		this.settings.savePreferences(true);
    		this.forceAdsCheck.setImageResource(this.settings.forceAds ? R.drawable.checkbox_on : R.drawable.checkbox_off);
    	}
	    else if (id == R.id.card_backs_header) {
	    	// Count the number of rapid taps and show the ads-forcing option
	    	long currentTime = System.currentTimeMillis();
	    	// A gap of more than 1000 ms since the last tap restarts the count. Taps at 0, 600 and
	    	// 1300 ms count 3, but a next tap at 2800 ms counts 1 again.
	    	if (this.lastHeaderTapTime < currentTime - 1000) this.headerTapCount = 0;
	    	this.lastHeaderTapTime = currentTime;
	    	this.headerTapCount++;
	    	// The count only has effect when the reward set is not empty. From the tenth rapid tap
	    	// on, the force-ads row is shown.
	    	if (this.settings.getRewardSet().size() > 0) {
		    	if (headerTapCount >= 10) {
		    		this.findViewById(R.id.force_ads).setVisibility(View.VISIBLE);
		    	}
		    	if (this.headerTapCount == 12) {
		    		int[] colors = GameOptions.tableColors;
		    	}
	    	}
	    }
    	else {
    		// Grid cells and preview images carry "name/value" tags. Tags that are missing or have
    		// no "/" are ignored.
    		Object o = view.getTag();
    		if (o == null) return;
    		String tag = o.toString();
    		String[] carg = tag.split("/");
    		if (carg.length < 2) return;
	    	if (carg[0].equals("face")) {
	    		this.settings.faceNum = Integer.parseInt(carg[1]);
	    		this.settings.savePreferences(false);
	    		this.refreshSelections();
	    	}
	    	if (carg[0].equals("pack")) {
	    		this.settings.packNum = Integer.parseInt(carg[1]);
	    		this.settings.savePreferences(false);
	    		this.refreshSelections();
	    	}
	    	if (carg[0].equals("table")) {
	    		this.settings.tableNum = Integer.parseInt(carg[1]);
	    		this.settings.savePreferences(false);
	    		this.refreshSelections();
	    	}
	    	if (carg[0].equals("swirl")) {
	    		this.settings.swirlNum = Integer.parseInt(carg[1]);
	    		this.settings.savePreferences(false);
	    		this.refreshSelections();
	    	}
	    	if (carg[0].equals("reward")) {
	    		// Choosing 0 turns off the win animation but keeps the last rewardGrp, so
	    		// refreshSelections highlights the "none" cell while the earlier group is kept for
	    		// later.
	    		int reward = Integer.parseInt(carg[1]);
	    		// Set winAnim to be enabled if greater than 0
	    		this.settings.winAnim = (reward > 0);
	    		this.settings.savePreferences(false);
	    		// Also set rewardGrp if greater than 0
	    		if (reward > 0) {
		    		this.settings.rewardGrp = reward;
		    		this.settings.savePreferences(false);
	    		}
	    		// Remove existing reward preview if present
	    		if (this.rewardView != null) {
	    			this.rewardView.stopTimer();
	    			this.previewArea.removeView(this.rewardView);
	    			this.rewardView = null;
	    		}
	    		// Update the selection display
	    		this.refreshSelections();
	    		// Start up a new reward preview
	    		if (reward > 0) {
	    			this.rewardView = new GameHost(this);
	    			// The reward view uses the same square and margins as backPreview and is added
	    			// after it, so it draws on top of the background preview.
	    			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(this.previewSize, this.previewSize);
				    params1.setMargins(this.previewMarginX, this.previewMarginY, 0, 0);
				    this.previewArea.addView(this.rewardView, params1);
	    			// A random theme index from 0 to 7 is picked before restart, so each preview
	    			// can look different.
	    			this.rewardView.themeIndex = this.rewardView.random.nextInt(8);
	    			this.rewardView.setSmallView(true);
	    	    	this.rewardView.restart(this);
	    		}
	    	}
	    	if (carg[0].equals("preview")) {
	    		ViewGroup picgrp = null;
	    		// A tap on the background preview scrolls to the table themes grid; cards 0 to 2
	    		// scroll to the faces grid and cards 3 to 5 to the backs grid.
	    		if (carg[1].equals("back")) picgrp = this.tableThemesTable;
	    		else {
	    			int itemNo = Integer.parseInt(carg[1]);
	    			picgrp = (itemNo < 3) ? this.cardFacesTable : this.cardBacksTable;
	    		}
	    		// Asks the scroll view to bring the whole grid into view, using its own bounds as
	    		// the rectangle.
	    		Rect area = new Rect(0, 0, picgrp.getWidth(), picgrp.getHeight());
	    		this.settingsArea.requestChildRectangleOnScreen(picgrp, area, false);
	    	}
    	}
    }
    
	// Handle activity resume event
    @Override
	public final void onResume() {
    	super.onResume();

    	// If the stored language changed while this screen was in the background, recreate
    	// rebuilds it with the new resources, and the rest of the resume work is skipped.
    	if (!LanguageUtils.loadLanguage(this).equals(this.initialLanguage)) {
       		this.recreate();
    		return;
    	}

		if (adManager != null) {
			adManager.resumeAds();
		}

        // Sound playback is pointed at this activity while it is in front.
        SoundManager.activity = this;
		try {
			// Makes the hardware volume keys adjust the music stream here; any failure is ignored.
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		} catch(Throwable t) {}
	}

	@Override
	public final void onStart() {
		super.onStart();
		// The cloud manager is told the activity is ready each time it starts.
		SoundManager.getCloudManager(this).onActivityReady(this);
	}
	@Override
	public final void onStop() {
		super.onStop();
		SoundManager.getCloudManager(this);
	}

	/**
	 * Re-highlights every grid from the current options and redraws the preview. It is called
	 * after each grid choice and once at the end of onCreate. Any failure is logged, and the rest
	 * of the refresh is skipped.
	 */
	public final void refreshSelections() {

		try {
			highlightSelected(this.cardFacesTable, -1, this.settings.faceNum);
			highlightSelected(this.cardBacksTable, -1, this.settings.packNum);
			highlightSelected(this.tableThemesTable, -1, this.settings.tableNum);
			// The effect cells are repainted with the current table color, so each effect shows
			// over the chosen table color.
			highlightSelected(this.tableEffectsTable, GameOptions.tableColors[this.settings.tableNum], this.settings.swirlNum);
			
			// Effects apply only to themes without a background drawable; for other themes the
			// effects header and grid are hidden.
			boolean hasEffects = GameOptions.bgDrawables[this.settings.tableNum] == 0;
			this.tableEffectsHeader.setVisibility(hasEffects ? View.VISIBLE : View.GONE);
			this.tableEffectsTable.setVisibility(hasEffects ? View.VISIBLE : View.GONE);

			// When win animation is off, option 0 ("none") is highlighted whatever rewardGrp
			// holds.
			int winAnimCode = this.settings.winAnim ? this.settings.rewardGrp : 0;
			// Highlight the no-reward choice instead of animation type if animation turned off
			highlightSelected(this.winRewardsTable, REWARD_BACKDROP_COLOR, winAnimCode);
			// Update the preview
			updatePreview();
		} catch (Throwable t2) {
			Log.w("highlightActive", "Exception:" + t2);
		}

	}
	
}
