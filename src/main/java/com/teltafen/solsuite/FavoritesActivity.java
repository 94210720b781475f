/*
 * Lists the games returned by GameCatalog.filterGames and toggles a game's favorite flag when its
 * row is tapped. onCreate builds a gray filter and reads display settings, then reloadFavorites
 * fills items, favoriteMap and favoriteSet before the ChooseListAdapter is built over items. Each
 * tap writes the toggled flag to GameOptions and reloads. The language captured in
 * attachBaseContext is checked again in onResume so the screen is rebuilt after a language change.
 */
package com.teltafen.solsuite;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import app.ads.ScreenshotHost;
import app.ads.SoundManager;
import listeners.ClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

public class FavoritesActivity extends ListActivity {
	public static final int[] starIds = {R.id.star1,R.id.star2,R.id.star3};
	public static final int[] needIds = {R.id.need1,R.id.need2,R.id.need3};
	public HashMap favoriteMap = null;
	public ColorMatrixColorFilter grayFilter = null;
	public ArrayList items = null;
	public TreeSet favoriteSet = null;
	public ChooseListAdapter adapter = null;
	public int columns = 0;
	public String savedLocale = null;

    /**
     * Any exception stops the reload and is ignored, so fields assigned before the failure keep
     * their new values and later ones keep their old values. A StatsManager is constructed before
     * its static database is read, and the new object itself is not kept.
     */
    public final void reloadFavorites() {
        try {
            GameOptions g = GameOptions.getInstance(this.getApplicationContext());
            new StatsManager(this);
            favoriteMap = StatisticsDatabase.loadAllGames(StatsManager.database);
            int total = StatsManager.totalStars();
            items = GameCatalog.filterGames(false, total, g.getRewardSet());
            favoriteSet = g.getFavSet();
            // adapter is still null during the first call from onCreate and is null again after
            // onDestroy, so no notification is sent then.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void attachBaseContext(Context c) {
        // Saved so that onResume can tell whether the stored language changed while this activity
        // was not in front.
        savedLocale = LanguageUtils.loadLanguage(c);
        super.attachBaseContext(LanguageUtils.localizedContext(c));
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.favorites_activity);
		// Saturation 0 removes all color, then the 0.5 scale halves red, green, blue and alpha,
		// which gives a dim, half-transparent gray.
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0);
		ColorMatrix dim = new ColorMatrix();
		dim.setScale(0.5f, 0.5f, 0.5f, 0.5f);
		colorMatrix.postConcat(dim);
		grayFilter = new ColorMatrixColorFilter(colorMatrix);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        GameOptions g = GameOptions.getInstance(this.getApplicationContext());
        g.initDisplay(metrics, this.getResources().getConfiguration().orientation);
        columns = g.getTitleTextAppearance();
        // Starts as an empty list so items is not null if reloadFavorites fails before it assigns
        // the list.
        items = new ArrayList();
		this.reloadFavorites();
        // The adapter is created after the first reload so it receives the loaded list.
        adapter = new ChooseListAdapter(this, this, items, 0);
        setListAdapter(adapter);
        View b;

		b = findViewById(R.id.done_button);
		b.setOnClickListener(new ClickListener(this, 1));

	}

	@Override
	public void onDestroy() {
        super.onDestroy();
        // Clearing the adapter makes any later reloadFavorites call skip notifyDataSetChanged.
        adapter = null;
	}
	
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        String chosen = (String)items.get(position);
        // Toggles the flag. A game that is not in favoriteSet, or any game when no set is loaded,
        // is passed true. A game already in the set is passed false.
        GameOptions.getInstance(this.getApplicationContext()).setFavorite(chosen, favoriteSet == null || !favoriteSet.contains(chosen));
        this.reloadFavorites();
    }

	@Override
	public void onStart() {
		super.onStart();
		final ScreenshotHost cloudPrefs = SoundManager.getCloudManager(this);
		cloudPrefs.onActivityReady(this);
	}

    @Override
    public void onStop() {
        super.onStop();
        SoundManager.getCloudManager(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        String locale = LanguageUtils.loadLanguage(this);
        // If the language differs, the activity is recreated so that attachBaseContext applies the
        // new locale.
        if (!locale.equals(savedLocale)) {
            recreate();
        }
    }
}
