/*
 * Shows the help screen for one game: its title, a scaled drawing of the table with card
 * thumbnails and text labels, help lines, a win chance line, any pending messages and, when
 * allowed, a banner. The layout comes from a HelpLayout restored from the intent extras, and every
 * size is derived from one scale factor computed from the screen and that layout. The language
 * chosen when the context is attached is kept, so onResume can recreate the activity once it
 * changes. The ad manager is paused, resumed and stopped with the activity lifecycle.
 */
package com.teltafen.solsuite;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AdManager;
import app.ads.SoundManager;
import listeners.ClickListener;

import java.util.ArrayList;

public class HelpActivity extends Activity implements View.OnClickListener 
{
	/**
	 * Parallel to winChanceColors: both arrays are read with the same index from the game's order,
	 * so they must keep the same six entries in the same order.
	 */
	public static final int[] winChanceLabels =
	{
		R.string.win_chance_unknown, R.string.win_chance_very_low, R.string.win_chance_low, 
		R.string.win_chance_average, R.string.win_chance_high, R.string.win_chance_very_high
	};

	public static final int[] winChanceColors =
	{
		Color.WHITE, Color.rgb(255,102,102), Color.rgb(255,153,51), Color.rgb(255,255,51), 
		Color.rgb(153,255,51), Color.rgb(102,255,102)
	};

	public GameOptions settings = null;
	public HelpLayout layoutData = new HelpLayout();
	public float density = 0;
	public float scale = 0;
	public int offsetX = 0;
	public int boardWidth = 0;
	public int boardHeight = 0;
	public View closeButton = null;
	public String language = null;
	public AdManager adManager = null;
	public RelativeLayout adView = null;
	public AdvertLayout adContainer = null;
		
	@Override
	public final void attachBaseContext(Context newBase) 
	{
		// Saved before the context is wrapped so onResume can compare it with the current
		// language.
		language = LanguageUtils.loadLanguage(newBase);
		super.attachBaseContext(LanguageUtils.localizedContext(newBase));
	}

    @Override
	public final void onCreate(Bundle savedInstanceState)
	{
    	DisplayMetrics displayMetrics;
		ImageView thumbnail = null;
		RelativeContainer group = null;
		LinearLayout.LayoutParams outerLayout = null;
    	RelativeLayout.LayoutParams innerLayout = null;
    	TextView descText = null;
    	TextView labelText = null;
    	TextView winText = null;
		int thumbWidth = 0;
		int thumbHeight = 0;
		ArrayList<HelpLabel> labels1 = null; 
		ArrayList<String> pendingLines = null;
		View v = null;
    	Bundle bundle = null;
    	int orient = 0;
    	int bannerHeight = 0;
    	int imageIndex = 0;
    	int fullWidth = 0;
    	int areaHeight = 0;
    	int index = 0;
    	int count = 0;
    	int labelPad = 0;
    	int pad = 0;
    	int stockRight = 0;
    	int code = 0;
    	String gameName = null;
    	String openString = null;
    	String closeString = null;
    	ClickListener clickListener = null;
    	Resources res = null;
    	
		super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.help_activity);

	    // Get the display density, etc.
	    displayMetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		settings = GameOptions.getInstance(getApplicationContext());
	    
	    orient = getResources().getConfiguration().orientation;
        settings.initDisplay(displayMetrics, orient);
	    
		density = displayMetrics.density;

	    adManager = new AdManager();
		if (!settings.adFreeByAnr)
			AdManager.requestConsent(this);
	    
		// Load the layout data passed with the intent
	    try
		{
			bundle = getIntent().getExtras();
			layoutData.restoreFrom(bundle);
		}
		catch (Exception e)
		{
			AppHelpers.logError("Load Exception: ", "HelpActivity", e);	
		}
		
		// Workout the game width and height
		gameName = layoutData.gameName;
		areaHeight = settings.getScreenHeight(this);
		fullWidth = settings.getScreenWidth(this);
		// For example, a 1080 x 1920 area with an 800 x 600 layout gives min(1.35, 3.2) x 0.75 =
		// 1.0125; with density 3 that value stays, giving a board of 810 x 608 and offsetX 135.
		scale = 3f / 4f * Math.min(fullWidth / (float) layoutData.width, areaHeight / (float) layoutData.height);   
		// Capping at density keeps the board from being drawn larger than its layout size in dp on
		// big screens.
		scale = Math.min(scale, density);
		boardWidth = Math.round(scale * layoutData.width); 
		boardHeight = Math.round(scale * layoutData.height); 
		offsetX = (fullWidth - boardWidth) / 2;
		
		// Set close and language flag buttons
	    ImageView flagButton = (ImageView) findViewById(R.id.flag_icon);
	    res = getResources();
	    // The index into smallFlagIcons comes from the saved language, so it must lie within that
	    // array.
	    code = LanguageUtils.indexOfLanguage(LanguageUtils.loadLanguage(this), false);
		//noinspection deprecation
		flagButton.setImageDrawable(res.getDrawable(LanguageUtils.smallFlagIcons[code]));
	    clickListener = new ClickListener(this, 2);
	    flagButton.setOnClickListener(clickListener);
	    closeButton = findViewById(R.id.close_button);
	    closeButton.setOnClickListener(this);

	    // Show the title
	    LinearLayout helpArea = (LinearLayout) findViewById(R.id.help_area);
		descText = new TextView(this);
		descText.setGravity(Gravity.CENTER_HORIZONTAL);
		descText.setText(GameCatalog.displayName(gameName));
		descText.setTextAppearance(this, settings.getTitleTextAppearance());
		descText.setTextColor(getResources().getColor(R.color.header));
		helpArea.addView(descText);
		
		// Show the thumbnail
		group = new RelativeContainer(this);
		try
		{
			// First child is a plain view of board size in the table colour; the thumbnails and
			// labels added after it are placed over it.
			v = new View(this);
			v.setBackgroundColor(settings.getTableColor());
			innerLayout = new RelativeLayout.LayoutParams(boardWidth, boardHeight);
			innerLayout.setMargins(offsetX, 0, 0, 0);
			group.addView(v, innerLayout);

			// The thumbnails are sized from a base card of 71 x 96 layout units, the same units as
			// the label positions, times the scale.
			thumbWidth = Math.round(scale * 71);
			thumbHeight = Math.round(scale * 96);
			labels1 = layoutData.stacks;
			count = labels1.size();
			for (index = 0; index < count; ++index)
			{
				HelpLabel label = labels1.get(index);
				imageIndex = label.id;
				// A stack with id 0 is skipped; ids 1, 2 and 3 are mapped to other card image
				// indexes, and any other id indexes baseIds as is.
				if (imageIndex == 0)
					continue;
				else if (imageIndex == 1)
					imageIndex = 5;
				else if (imageIndex == 2 || imageIndex == 3)
					imageIndex = 6;
				thumbnail = new ImageView(this);
				thumbnail.setBackgroundResource(CardImage.baseIds[imageIndex]);
				innerLayout = new RelativeLayout.LayoutParams(thumbWidth, thumbHeight);
				innerLayout.setMargins(offsetX + Math.round(scale * label.x), Math.round(scale * label.y), 0, 0);
				group.addView(thumbnail, innerLayout);
			}
			count = layoutData.labels.size();
			for (index = 0; index < count; ++index)
			{
				// Each label sits midway between the two stacks it refers to
				HelpLabel label = layoutData.labels.get(index);
				// A label's x and y are not coordinates but indexes of two entries in the stacks
				// list, and its id is a string resource.
				HelpLabel from = labels1.get(label.x);
				HelpLabel to = labels1.get(label.y);
				// Half of the two stack origins plus a card's width and height gives the midpoint
				// between the two card centres; stacks at (10,20) and (200,20) give (140,68).
				int x = (from.x + to.x + 71) / 2;
				int y = (from.y + to.y + 96) / 2;
				TextView textLabel = new TextView(this);
				textLabel.setBackgroundColor(Color.BLACK);
				textLabel.setTextColor(Color.WHITE);
				textLabel.setTypeface(textLabel.getTypeface(), Typeface.BOLD);
				textLabel.setTextAppearance(this, settings.getTitleTextAppearance());
				textLabel.setText(group.getResources().getString(label.id));
				textLabel.setGravity(Gravity.CENTER);
				// Measured with no size limit so the label's natural size is known before placing
				// it; the margins then centre the label on the scaled midpoint.
				int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				textLabel.measure(spec, spec);
				labelPad = Math.round(8 * density);
				thumbWidth = textLabel.getMeasuredWidth() + labelPad;
				thumbHeight = textLabel.getMeasuredHeight();
				innerLayout = new RelativeLayout.LayoutParams(thumbWidth, thumbHeight);
				innerLayout.setMargins(offsetX + Math.round(scale * x) - thumbWidth / 2, Math.round(scale * y) - thumbHeight / 2, 0, 0);
				group.addView(textLabel, innerLayout);
			}
		}
		catch (Exception e)
		{
			AppHelpers.logError("Thumbnail Exception: ", "HelpActivity", e);	
		}
		// The thumbnail area is the board height plus 6 dp, with another 6 dp margin above it.
		outerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, boardHeight + Math.round(6 * density));
		outerLayout.setMargins(0, Math.round(6 * density), 0, 0);
		helpArea.addView(group, outerLayout);

		// Show the Help text
		try
		{
			stockRight = settings.stockRight;
			// The two placeholder texts swap with the stock side: when stockRight is 1, {NS}
			// becomes help_right and {OS} help_left, otherwise the other way round.
			code = (stockRight == 1) ? R.string.help_right : R.string.help_left;
			String offsetLiftString = getResources().getString(code);
			code = (stockRight != 1) ? R.string.help_right : R.string.help_left;
			String onsetDrawString = getResources().getString(code);
			// Base gap above each help line, in pixels scaled for text size, larger on wide
			// screens.
			int pad2 = Math.round(settings.isWide ? 11 * displayMetrics.scaledDensity : 8 * displayMetrics.scaledDensity); 
			for (int helpLineId : layoutData.textIds)
			{
				String helpString = getResources().getString(helpLineId);
				helpString = helpString.replace("{NS}", offsetLiftString).replace("{OS}", onsetDrawString);
				// A "++" line is joined to the previous help view with one space; it only joins
				// once a view exists, so a leading "++" line gets its own view with the prefix
				// kept.
				if (helpString.startsWith("++") && labelText != null)
				{
					// Additional line on the last text
					helpString = labelText.getText() + " " + helpString.substring(2).trim();
					labelText.setText(helpString);
				}
				else
				{
					labelText = new TextView(this);
					// A line starting with "==" is shown as a heading in the header colour with
					// twice the normal gap above it.
					if (helpString.startsWith("=="))
					{
						helpString = helpString.substring(2).trim();
						labelText.setText(helpString);
						labelText.setTextAppearance(this, settings.getTextAppearance());
						labelText.setTextColor(getResources().getColor(R.color.header));
						pad = pad2 * 2;
					}
					else
					{
						labelText.setText(helpString);
						labelText.setTextAppearance(this, settings.getTitleTextAppearance());
						labelText.setTextColor(Color.WHITE);
						pad = pad2;
					}
					outerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					outerLayout.setMargins(0, pad, 0, 0);
					helpArea.addView(labelText, outerLayout);
				}
			}

			// The win chance line
			code = EnumCodes.index(GameCatalog.games.get(gameName).order);
			openString = getResources().getString(winChanceLabels[code]);
			closeString = String.format(getResources().getString(R.string.win_chance_line), openString);
			winText = new TextView(this);
			winText.setText(closeString);
			winText.setTextAppearance(this, settings.getTextAppearance());
			winText.setTextColor(winChanceColors[code]);
			outerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			outerLayout.setMargins(0, pad2, 0, 0);
			helpArea.addView(winText, outerLayout);

			// Show any pending lines once, then clear them
			pendingLines = GameOptions.pendingList;
			GameOptions.pendingList = null;
			if (pendingLines != null)
			{
				for (String str : pendingLines)
				{
					labelText = new TextView(this);
					labelText.setText(str);
                    labelText.setTextAppearance(this, android.R.style.TextAppearance_Small);
                    labelText.setTextColor(Color.WHITE);
                    helpArea.addView(labelText);				
				}
			}
		}
		catch (Exception e)
		{
			AppHelpers.logError("Text Exception: ", "HelpActivity", e);	
		}
		
		try
		{
			// The banner container is added to the main area only for users without reward access
			// when banners should show; the banner loads later through the scheduled load.
			if (!settings.hasRewardAccess() && AdManager.shouldShowBanners(settings))
			{
				bannerHeight = AdManager.getBannerHeight(this, settings);
				v = findViewById(R.id.main_area);
				adContainer = new AdvertLayout(this, this, bannerHeight);
				((ViewGroup)v).addView(adContainer);				
				adView = adManager.createBanner(this);
				if (adView != null)
				{
					outerLayout = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					outerLayout.gravity = Gravity.CENTER_HORIZONTAL;
					adView.setLayoutParams(outerLayout);
					adContainer.addView(adView);
					adManager.scheduleBannerLoad(settings.isTablet, this);
				}
			}
		}
		catch (Exception e)
		{
			AppHelpers.logError("Exception:", "AdView", e);
		}
	}

    @Override
	public final void onStop()
	{
		super.onStop();
		
		SoundManager.getCloudManager(this);
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		
		SoundManager.getCloudManager(this).onActivityReady(this);
	}

    @Override
	public final void onDestroy() 
	{
    	super.onDestroy();

    	if (adManager != null)
			adManager.cancelLoadTimer();
    	// References are dropped after the load timer is cancelled, so the checks in onPause and
    	// onResume skip ad calls.
    	layoutData = null;
		adManager = null;
    }

    @Override
	public final void onPause() 
    { 
        super.onPause();
        if (adManager != null)
        	adManager.pauseAds();
    	}

    @Override
	public final void onResume()
    { 
    	super.onResume();
			
		String currentLanguage = LanguageUtils.loadLanguage(this);
		// A language change made while this screen was in the background rebuilds the activity so
		// attachBaseContext applies the new locale; the return skips resuming ads on the old
		// instance.
		if (!currentLanguage.equals(language))
		{
			recreate();
			return;
		}

		if (adManager != null)
        	adManager.resumeAds();
    }

	@Override
	public void onClick(View v) 
	{
		// Only the close button is handled here; the flag button has its own listener.
		if (v == closeButton) 
		{
			finish();
		}
	}
}
