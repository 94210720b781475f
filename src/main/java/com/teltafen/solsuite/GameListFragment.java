/*
 * Builds the game lists shown in three tabs. The base class lists filtered games under an
 * unlocked-games heading, FavoritesFragment lists the games in the favourite set, and
 * PacksFragment lists games grouped by pack rank with price labels. reloadItems fills the items
 * list of ListItem rows that ChooseListAdapter shows, and it runs again whenever the filter
 * spinner changes. Row clicks start a game in GameActivity. Tagged views inside rows open a
 * preview, cycle a per-game star counter, start a purchase or toggle a setting. The subclasses
 * have no code of their own; behaviour differs only through instanceof checks.
 */
package com.teltafen.solsuite;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

public class GameListFragment extends ListFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Spinner labels by position; the last four positions share one string and differ only by the
     * stars FilterAdapter draws.
     */
    public static final int[] filterNames = {
            R.string.filter_all_games,
            R.string.filter_very_high,
            R.string.filter_high,
            R.string.filter_average,
            R.string.filter_low,
            R.string.filter_very_low,
            R.string.filter_stars,
            R.string.filter_stars,
            R.string.filter_stars,
            R.string.filter_stars,
    };
    /**
     * Background for each spinner position, read by FilterAdapter for dropdown rows; it must stay
     * the same length as filterNames.
     */
    public static final int[] filterColors = {
            Color.rgb(0, 51, 102),
            Color.rgb(0, 102, 0),
            Color.rgb(51, 102, 0),
            Color.rgb(102, 102, 0),
            Color.rgb(102, 51, 0),
            Color.rgb(102, 0, 0),
            Color.rgb(0, 51, 102),
            Color.rgb(0, 51, 102),
            Color.rgb(0, 51, 102),
            Color.rgb(0, 51, 102),
    };
    /**
     * Maps a spinner position to the value stored in filterType; onItemSelected accepts only
     * values 1 through 10.
     */
    public static final int[] filterValues = EnumCodes.range(10);

    public HashMap gameRecords = null;
    /**
     * Filled from getRecentSet, not the favourite set; onListItemClick removes a launched game
     * from it.
     */
    public TreeSet favoriteIds = null;
    public ColorMatrixColorFilter grayFilter = null;
    /**
     * Per-game counter for the star toggle in onClick, cycling 0 to 3; it is null until the first
     * tap and reset to null on each resume.
     */
    public HashMap starFilters = null;
    public ArrayList items = null;
    public ChooseListAdapter adapter = null;
    public int itemWidth = 0;
    public int textAppearance = 0;
    public int headerColor = 0;
    public int cellPadding = 0;
    /**
     * 1 means no filtering; reloadItems decodes any other value through EnumCodes.index.
     */
    public int filterType = 1;
    public boolean clickLocked = false;
    public boolean screenshotsOn = false;

    public static final int starFrameIds[] = {
            R.id.star1_frame,
            R.id.star2_frame,
            R.id.star3_frame
    };

    public static final int starIds[] = {
            R.id.star1,
            R.id.star2,
            R.id.star3
    };

    public static final int needIds[] = {
            R.id.need1,
            R.id.need2,
            R.id.need3
    };

    public static class PacksFragment extends GameListFragment {

        public PacksFragment() {
        }
    }

    public static class FavoritesFragment extends GameListFragment {

        public FavoritesFragment() {
        }
    }

    public GameListFragment() {
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        // position indexes items directly, so items must still match what the adapter shows.
        ListItem item = (ListItem) items.get(position);
        String gameName = ((ListItem) item).text;

        // Rows whose type has any other index are ignored.
        if (EnumCodes.index(((ListItem) item).type) != 3) {
            return;
        }

        GameState gameState = new GameState(getActivity());

        // The row marked selected in reloadItems, the last played game, resumes the saved game
        // unless that game is finished; any other row deals a fresh one.
        if (!item.selected || gameState.finished) {
            gameState.setPreview(false);
            // The current time is mixed with a constant and masked to its low 48 bits, so the seed
            // always lies between 0 and 2^48 - 1.
            long seed = (System.currentTimeMillis() ^ 0x5deece66dL) & ((1L << 48) - 1);
            gameState.setGame(seed, gameName);
            gameState.savePrefs(null, null);

            if (!gameState.preview) {
                GameOptions settings =
                        GameActivity.settings != null ?
                                GameActivity.settings :
                                GameOptions.getInstance(gameState.context);

                // oldStateDB is cleared and saved only when it was set. GameActivity.settings takes
                // priority over the shared settings instance.
                if (settings.oldStateDB) {
                    settings.oldStateDB = false;
                    settings.savePreferences(false);
                }
            }
        }

        // The set is read again from settings before the removal, so the launched game is taken
        // out of the stored copy rather than the one loaded at the last reload.
        if (favoriteIds.contains(gameName)) {
            GameOptions settings = GameOptions.forActivity(getActivity());
            favoriteIds = settings.getRecentSet();
            favoriteIds.remove(gameName);
            settings.setRecentSet(favoriteIds);
        }

        GameActivity.dealPending = true;
        Intent intent = new Intent(getActivity(), GameActivity.class);
        startFragmentActivity(this, intent);
    }

    /**
     * Rebuilds items in place and then notifies the adapter; the first call, from onCreateView,
     * runs before the adapter exists. Any exception ends the rebuild silently, keeping whatever
     * rows were already added.
     */
    public final void reloadItems() {
        try {
            GameOptions settings = GameOptions.forActivity(getActivity());
            favoriteIds = settings.getRecentSet();
            new StatsManager(getActivity());
            gameRecords = StatisticsDatabase.loadAllGames(StatsManager.database);
            int starCount = StatsManager.totalStars();
            GroupActivity activity = ((GroupActivity )getActivity());
            SparseBooleanArray owned = activity.ownedProducts;
            screenshotsOn = settings.listScores;
            Resources resources = getActivity().getResources();
            // Cleared in place rather than replaced; onCreateView must have created the list
            // first, or this throws and the exception is swallowed.
            items.clear();

            boolean havePacks = this instanceof PacksFragment;

            if (!havePacks) {
                GameState gs = new GameState(getActivity());
                gs.setPreview(false);

                String lastPlayed = gs.gameName;

                if (!lastPlayed.equals("")) { // ensure a game name exists
                    items.add(new ListItem(11,
                            resources.getString(R.string.last_played)));

                    ListItem lastItem = new ListItem(4,
                            lastPlayed);

                    // Marking the entry selected lets onListItemClick resume the saved game instead
                    // of dealing a new one.
                    lastItem.selected = true;
                    items.add(lastItem);
                }

                ArrayList games = GameCatalog.filterGames(havePacks,
                        starCount, owned);

                int count = 0;
                Set recent = null;

                // recent stays null outside the favourites tab; null means filterType is applied,
                // and non-null means exactly the games in the set are listed.
                if (this instanceof FavoritesFragment) {
                    recent = settings.getFavSet();
                }

                boolean dim = recent == null;

                if (dim) {
                    items.add(new ListItem(2,
                            resources.getString(R.string.unlocked_games)));
                }

                for (Object o : games) {
                    String gameName = (String) o;

                    // With a favourite set, games outside it are skipped at once, and filterType
                    // is never applied to favourites.
                    boolean used = recent == null || recent.contains(gameName);

                    if (used) {
                        used = false;

                        if (recent == null) {
                            if (filterType == 1) {
                                used = true;
                            } else {
                                // stars is 9 minus the filter's index: indices 6 to 9 give 3 down
                                // to 0 and keep only games with exactly that many stars, a game
                                // with no stats counting as 0.
                                int stars = 9 - EnumCodes.index(filterType);

                                if (stars >= 0 && stars <= 3) {
                                    GameStats stats = (GameStats) gameRecords.get(gameName);
                                    int sc = stats != null ? stats.getStars() : 0;
                                    used = sc == stars;
                                } else { // order type
                                    // Otherwise t = 6 - index, so indices 1 to 5 give 5 down to 1
                                    // and must equal the game's order index. For example, index 2
                                    // gives stars 7, which is out of range, and then t = 4. An
                                    // index that fits neither range leaves the game out.
                                    int t = 6 - EnumCodes.index(filterType);

                                    if (t >= 1 && t <= 5) {
                                        int order =
                                                EnumCodes.index(
                                                        ((RankedType) GameCatalog.games.get(gameName)).order);
                                        used = order == t;
                                    }
                                }
                            }
                        } else {
                            used = true;
                        }
                    }

                    if (used) {
                        // The favourites heading is added just before the first match, so it never
                        // appears without a game under it.
                        if (recent != null && count == 0) {
                            items.add(new ListItem(1,
                                    resources.getString(R.string.favorite_games)));
                        }

                        ListItem gameObject = new ListItem(4, gameName);

                        // The last-played game is also marked selected in its regular place, so
                        // clicking it there resumes the saved game too.
                        if (gameName.equals(lastPlayed)) {
                            gameObject.selected = true;
                        }

                        items.add(gameObject);
                        ++count;
                    }
                }

                if (this instanceof FavoritesFragment) {
                    // An empty favourites list gets a message row; the change-favourites row is
                    // added either way.
                    if (count == 0) {
                        items.add(new ListItem(3,
                                resources.getString(R.string.no_favorites)));
                    }

                    items.add(new ListItem(8,
                            resources.getString(R.string.change_favorites)));
                }
            } else {
                GroupActivity ga = (GroupActivity) getActivity();
                SparseArray labels = new SparseArray();

                try {
                    String[] buyLabels = GroupActivity.billingManager.getPrices();

                    // Prices are paired by position with the first 32 packs and keyed by pack
                    // code. If getPrices fails or returns fewer entries, the exception is ignored
                    // and only the labels stored so far are kept.
                    for (int i = 0; i < 32; i++) {
                        labels.put(GameCatalog.packs[i].code, buyLabels[i]);
                    }
                } catch (Exception e) { }

                ArrayList packList =
                        GameCatalog.filterGames(havePacks, starCount, owned);

                if (!packList.isEmpty()) {
                    // 1002 is the code looked up for the all-packs row; a missing label, or one
                    // equal to "Buy" ignoring case, leaves buyLabel null.
                    String label = (String) labels.get(1002);

                    ListItem packAll = new ListItem(7,
                            resources.getString(R.string.all_packs));

                    if (label != null && !label.equalsIgnoreCase("Buy")) {
                        packAll.buyLabel = label;
                    }

                    items.add(packAll);

                    int packNum = 0;

                    for (Object o : packList) {
                        String packId = (String) o;

                        // A pack heading is added each time the rank rises above the last one
                        // seen, so packList is expected in ascending rank order: ranks 1, 1, 2
                        // give headings 1 and 2 with the games beneath. Each heading is labelled
                        // with its rank and takes the price stored under that rank as code.
                        if (((RankedType) GameCatalog.games.get(packId)).rank > packNum) {
                            packNum = ((RankedType) GameCatalog.games.get(packId)).rank;

                            ListItem packItem = new ListItem(6,
                                    String.valueOf(packNum));

                            label = (String) labels.get(packNum);

                            if (label != null && !label.equalsIgnoreCase("Buy")) {
                                packItem.buyLabel = label;
                            }

                            items.add(packItem);
                        }

                        ListItem gameItem = new ListItem(5,
                                packId);

                        items.add(gameItem);
                    }
                }
                else {
                    items.add(new ListItem(3,
                            resources.getString(R.string.all_games_unlocked)));
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        catch (Exception e) { }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same half-strength gray filter as the achievements tab, but stored per instance;
        // FilterAdapter reads it to gray out unearned stars.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        float m = 0.5f;
        ColorMatrix matrix2 = new ColorMatrix();
        matrix2.setScale(m, m, m, m);
        matrix.postConcat(matrix2);
        grayFilter = new ColorMatrixColorFilter(matrix);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.choose_frag, container, false);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        GameOptions settings = GameOptions.forActivity(getActivity());
        // Display metrics and orientation are handed to settings before the text appearances are
        // read from it.
        settings.initDisplay(metrics, getResources().getConfiguration().orientation);
        itemWidth = settings.getTitleTextAppearance();
        textAppearance = settings.getTextAppearance();
        headerColor = getResources().getColor(R.color.header);
        cellPadding = (int)(6 * metrics.density);

        try {
            // Any exception here leaves filterType unchanged, so a new fragment keeps 1.
            filterType = com.mbridge.msdk.advanced.signal.c_2.z(settings.gameFilter);
        } catch (Exception e) { }

        // items must exist before reloadItems, which clears and refills it.
        items = new ArrayList();
        reloadItems();

        adapter = new ChooseListAdapter(this, getActivity(),
                items, 1);

        setListAdapter(adapter);

        // Registers this instance with the host under the tab that matches its class; a host that
        // is not a GroupActivity throws, and the fragment stays unregistered.
        try {
            GroupActivity ga = ((GroupActivity) getActivity());
            boolean havePacks = this instanceof PacksFragment;

            if (havePacks) {
                ga.lockedTab = (PacksFragment) this;
            } else if (this instanceof FavoritesFragment) {
                ga.favoritesTab = (FavoritesFragment) this;
            } else {
                ga.gamesTab = this;
            }
        }
        catch (Exception e) { }

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        adapter = null;
    }

    /**
     * Logs a marker line through Logger and then starts the activity; a null intent is dropped
     * after the log line.
     */
    public static void startFragmentActivity(Fragment fragment, Intent startIntent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (startIntent == null) return;
        fragment.startActivity(startIntent);
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // While clickLocked is true, selections are ignored entirely, so neither the filter nor
        // the saved name changes.
        if (!clickLocked) {
            int newType = filterValues[(int)position];

            if (newType != filterType) {
                filterType = newType;
                GameOptions settings = GameOptions.forActivity(getActivity());

                String name = "All";
                // Maps the type to the name saved in settings.gameFilter: 10 down to 7 give Stars0
                // to Stars3, and 6 down to 2 give VeryLow to VeryHigh.
                switch (filterType) {
                    case 1:
                        name = "All";
                        break;
                    case 10:
                        name = "Stars0";
                        break;
                    case 9:
                        name = "Stars1";
                        break;
                    case 8:
                        name = "Stars2";
                        break;
                    case 7:
                        name = "Stars3";
                        break;
                    case 6:
                        name = "VeryLow";
                        break;
                    case 5:
                        name = "Low";
                        break;
                    case 4:
                        name = "Average";
                        break;
                    case 3:
                        name = "High";
                        break;
                    case 2:
                        name = "VeryHigh";
                        break;
                    default:
                        // throw null raises a NullPointerException for any type outside 1 to 10;
                        // nothing in this method catches it, and filterType has already been
                        // changed.
                        throw null;
                }

                settings.gameFilter = name;
                settings.savePreferences(false);
                reloadItems();
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) { }

    @Override
    public final void onResume() {
        super.onResume();

        // Star counters are dropped on every resume, and the list is redrawn only if there were
        // any.
        if (starFilters != null) {
            starFilters = null;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            Object tag = v.getTag();

            if (tag != null) {
                // Tags are read as kind:value, for example stars:x; a tag with no colon yields a
                // single part and is ignored.
                String[] tagValues = tag.toString().split(":");

                if (tagValues.length >= 2) {
                    if (tagValues[0].equals("preview")) {
                        String gmName = tagValues[1];
                        GameState gameState = new GameState(getActivity());
                        gameState.setPreview(true);
                        // Same seed rule as onListItemClick but with preview on; the saved-state
                        // flag is cleared only if the game state ends up out of preview.
                        long seed = (System.currentTimeMillis() ^ 0x5deece66dL) & ((1L << 48) - 1);
                        gameState.setGame(seed, gmName);
                        gameState.savePrefs(null, null);

                        if (!gameState.preview) {
                            GameOptions settings =
                                    GameActivity.settings != null ?
                                            GameActivity.settings :
                                            GameOptions.getInstance(gameState.context);

                            if (settings.oldStateDB) {
                                settings.oldStateDB = false;
                                settings.savePreferences(false);
                            }
                        }

                        Intent intent = new Intent(getActivity(), GameActivity.class);
                        startFragmentActivity(this, intent);
                    } else if (tagValues[0].equals("buy")) {
                        // A non-numeric value throws NumberFormatException, which the catch below
                        // logs.
                        Integer packId = Integer.valueOf(tagValues[1]);
                        ((GroupActivity) getActivity())
                                .purchaseProduct(packId);
                    } else if (tagValues[0].equals("stars")) {
                        String gmName = tagValues[1];
                        Integer filter = 0;

                        if (starFilters == null) {
                            starFilters = new HashMap();
                        } else {
                            Integer f = (Integer) starFilters.get(gmName);

                            if (f != null) {
                                filter = f;
                            }
                        }

                        // The counter cycles 0 to 3 and back, so the first tap on a game stores 1
                        // and the fourth stores 0.
                        filter = (filter + 1) % 4;
                        starFilters.put(gmName, filter);
                        adapter.notifyDataSetChanged();
                    } else if (tagValues[0].equals("button")) {
                        if (this instanceof FavoritesFragment) {
                            Intent intent = new Intent(getActivity(), FavoritesActivity.class);
                            startFragmentActivity(this, intent);
                        }
                    }

                    // Checked outside the chain above; these kinds also need a value part after
                    // the colon, and both do nothing in the packs tab.
                    if (tagValues[0].equals("label_scr")) {
                        if (!(this instanceof PacksFragment)) {
                            GameOptions settings = GameOptions.forActivity(getActivity());
                            screenshotsOn = !screenshotsOn;
                            settings.listScores = screenshotsOn;
                            settings.savePreferences(false);

                            ((GroupActivity) getActivity()).updateTitles();
                        }
                    }


                    if (tagValues[0].equals("label_ads")) {
                        if (!(this instanceof PacksFragment)) {
                            AdHelper.launchPurchase(getActivity(),
                                    getActivity().findViewById(R.id.group_activity),
                                    GameOptions.forActivity(getActivity()));
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            AppHelpers.logError("onClick exception: ", "GroupGamesFrag", e);
        }
    }
}
