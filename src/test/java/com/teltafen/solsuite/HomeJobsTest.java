/*
 * Drives the home screen the way a user would, by launching the app's launch intent under
 * Robolectric and then clicking tabs, list rows and buttons. Each test gets a fresh home screen
 * from home() and waits for posted work with idleMainLooper. The list helpers read a fragment's
 * items as ListItem rows and pick them by their type code: 2 is the filter row, 4 an open game, 5
 * a locked game, 6 a star-rank header, 8 the row whose button opens the favourites chooser, and 11
 * the row just before the last game played. Games opened from the list are checked by the intents
 * the home screen starts, then built with open().
 */
package com.teltafen.solsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** The home screen's jobs, started from the launcher as a user starts them. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Static fields keep their values from one test to the next in the same JVM, so each one that
     * the app caches is cleared here to make every test start as a new process would.
     */
    @Before
    public void freshProcess() {
        GroupActivity.billingManager = null;
        GroupActivity.lastCloudSyncTime = 0;
        platform.AppStoreDetector.installer = null;
        GameOptions.instance = null;
        GameActivity.settings = null;
        StatsManager.database = null;
    }

    /**
     * Starts GroupActivity through the same launcher intent a user's tap would send, so any
     * launch-intent handling runs too. setup() takes the activity through create, start and
     * resume.
     */
    static GroupActivity home() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        GroupActivity home = Robolectric.buildActivity(GroupActivity.class, launch).setup().get();
        // Runs the work the activity posted while starting, so lists and titles are filled before
        // the caller reads them.
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** Index of the first list row of the given type and text (null: any text). */
    static int row(GameListFragment tab, int type, String text) {
        // Returns the first match only, or -1 when no row matches, and callers such as the
        // locked-tab check rely on that -1.
        for (int i = 0; i < tab.items.size(); i++) {
            ListItem item = (ListItem) tab.items.get(i);
            if (item.type == type && (text == null || text.equals(item.text))) return i;
        }
        return -1;
    }

    /** The games a user can tap in the list (rows of type 4). */
    static ArrayList<String> gameRows(GameListFragment tab) {
        ArrayList<String> names = new ArrayList<>();
        // Rows of every other type, such as headers and the filter row, are skipped, so the result
        // holds only names.
        for (Object o : tab.items) if (((ListItem) o).type == 4) names.add(((ListItem) o).text);
        return names;
    }

    /**
     * Asks the adapter for a new row view instead of a child of the list, because no layout pass
     * has placed children in the list.
     */
    static View rowView(GameListFragment tab, int index) {
        ListView list = tab.getListView();
        return list.getAdapter().getView(index, null, list);
    }

    static void tapRow(ListView list, int index) {
        // The row's index is passed as both the position and the id, so listeners that read either
        // one see the same value.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }

    static GameActivity open(Intent intent) {
        // Fails at once if the tap started some other activity, before an activity is built from
        // the intent.
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return game;
    }

    @Test
    public void homeStartsOnItsTabsAndTheFlagOpensTheLanguagePopup() {
        GroupActivity home = home();
        TabHost tabs = home.findViewById(R.id.tabhost);
        // Every fragment the home screen holds must have exactly one tab, or the tab-to-page loop
        // below would go out of step.
        assertEquals(home.tabFragments.size(), tabs.getTabWidget().getTabCount());
        ArrayList<String> tags = new ArrayList<>();
        for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
            tabs.getTabWidget().getChildTabViewAt(i).performClick();
            tags.add(tabs.getCurrentTabTag());
            // Each tab click must also move the pager to the page with the same index.
            assertEquals(i, home.pager.getCurrentItem());
        }
        assertEquals(Arrays.asList("games", "favorites", "locked", "awards", "cloud", "sync", "info", "more"), tags);
        // a swipe of the pages moves the tabs along, and the home screen opens again on that tab
        home.pager.setCurrentItem(2);
        // Lets the page-change callback run, so the tab host can follow the swipe.
        ShadowLooper.idleMainLooper();
        assertEquals("locked", tabs.getCurrentTabTag());
        // A second home() builds a new activity, and it is expected to open on page 2, the last
        // page selected, so the current tab must be stored between starts.
        assertEquals(2, home().pager.getCurrentItem());
        // On a fresh run the two title counters both read 0, which the star test below compares
        // against.
        assertEquals("0", ((TextView) home.findViewById(R.id.title_left)).getText().toString());
        assertEquals("0", ((TextView) home.findViewById(R.id.title_right)).getText().toString());

        home.findViewById(R.id.flag_icon).performClick();
        // The flag opens a PopupWindow rather than a dialog, so it is read from the application's
        // shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNotNull(popup.getContentView().findViewById(R.id.lang_table));
    }

    @Test
    public void gameListShowsEveryOpenGameAndItsFilterNarrowsIt() {
        GroupActivity home = home();
        GameListFragment games = home.gamesTab;
        // The expected list comes from the catalog with no stars earned and no rewards, which is
        // what a new user's game tab shows.
        ArrayList<String> open = GameCatalog.filterGames(false, 0, new SparseBooleanArray());
        assertEquals(new HashSet<>(open), new HashSet<>(gameRows(games)));
        // The set check alone would hide a game listed twice, so the row count is compared as
        // well.
        assertEquals(open.size(), gameRows(games).size());

        // the filter row's spinner: "very high" win rate
        Spinner spinner = rowView(games, row(games, 2, null)).findViewById(R.id.filter_spinner);
        spinner.setSelection(1);
        // A Spinner only reports a new selection to its listener once it has been laid out, so it
        // is measured and given a 400 by 60 frame before the looper runs.
        spinner.measure(0, 0);
        spinner.layout(0, 0, 400, 60);
        ShadowLooper.idleMainLooper();
        ArrayList<String> shown = gameRows(games);
        assertTrue(shown.size() > 0 && shown.size() < open.size());
        // Each game kept by this filter must have an order of 6 in the catalog, and the check
        // shows nothing else slips through.
        for (String name : shown) assertEquals(name, 6, GameCatalog.games.get(name).order);
        // The choice must also be saved under gameFilter, so the filter survives a restart.
        assertEquals("VeryHigh", home.getSharedPreferences("GameOptions", 0).getString("gameFilter", null));
    }

    @Test
    public void aFavouriteAddedInTheGameShowsInTheFavouritesTabAndFavoritesActivityTogglesIt() {
        // The controller is kept, rather than only the activity, so the test can pause and resume
        // the home screen later.
        ActivityController<GroupActivity> started = Robolectric.buildActivity(GroupActivity.class).setup();
        GroupActivity home = started.get();
        tapRow(home.gamesTab.getListView(), row(home.gamesTab, 4, "Golf"));
        GameActivity game = open(shadowOf(home).getNextStartedActivity());
        // the game menu, opened by the game button, adds the game to the favourites
        game.findViewById(R.id.game_button).performClick();
        ((GameMenuPopup) game.popup).anchorView.findViewById(R.id.add_fav).performClick();
        // The home screen is expected to rebuild its lists when it resumes, which is when the new
        // favourite should appear.
        started.pause().resume();

        GameListFragment favourites = home.favoritesTab;
        assertEquals(new HashSet<>(Arrays.asList("Golf")), new HashSet<>(gameRows(favourites)));

        // The button is looked up inside the type-8 row of the favourites tab, and tapping it must
        // start FavoritesActivity.
        rowView(favourites, row(favourites, 8, null)).findViewById(R.id.button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FavoritesActivity.class.getName(), intent.getComponent().getClassName());
        FavoritesActivity chooser = Robolectric.buildActivity(FavoritesActivity.class, intent).setup().get();
        ListView list = chooser.getListView();
        // Each tap toggles one game: Golf, already a favourite, is removed and Klondike is added,
        // so the saved set ends as Klondike alone.
        tapRow(list, chooser.items.indexOf("Golf"));
        tapRow(list, chooser.items.indexOf("Klondike"));
        assertEquals(new HashSet<>(Arrays.asList("Klondike")), GameOptions.getInstance(chooser).getFavSet());
        chooser.findViewById(R.id.done_button).performClick();
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void lockedTabGroupsLockedGamesByStarsPreviewsOneAndABuyEndsUnpaid() {
        // Golf is played first so that it becomes the last game played, which the preview check
        // below compares against.
        AppJobsTest.startGame("Golf");
        GroupActivity home = home();
        GameListFragment locked = home.lockedTab;
        ArrayList<String> lockedGames = GameCatalog.filterGames(true, 0, new SparseBooleanArray());
        // rank holds the value of the last header seen, starting at -1 so the first header always
        // passes the rising check.
        int rank = -1, games = 0;
        for (Object o : locked.items) {
            ListItem item = (ListItem) o;
            if (item.type == 6) {
                // Header values must rise strictly, so no star rank appears twice.
                assertTrue(Integer.parseInt(item.text) > rank);
                rank = Integer.parseInt(item.text);
            } else if (item.type == 5) {
                // A locked game must sit under the header that matches its catalog rank.
                assertEquals(item.text, rank, GameCatalog.games.get(item.text).rank);
                games++;
            }
        }
        // Counting only type-5 rows, the locked tab must hold each locked game of the catalog
        // exactly once.
        assertEquals(lockedGames.size(), games);

        // The row right after the rank-5 header is the first game locked at that rank, and it is
        // used for both the preview and the buy.
        int header = row(locked, 6, "5");
        String first = ((ListItem) locked.items.get(header + 1)).text;
        rowView(locked, header + 1).findViewById(R.id.preview).performClick();
        GameActivity preview = open(shadowOf(home).getNextStartedActivity());
        assertTrue(preview.previewMode);
        // The preview must load the board class the catalog gives for that game.
        assertEquals(GameCatalog.games.get(first).type, preview.board.getClass());
        // a preview saves nothing: the last game played stays Golf
        home.gamesTab.reloadItems();
        // Reads the row after the type-11 row, which must still be Golf and not the previewed
        // game.
        assertEquals("Golf", ((ListItem) home.gamesTab.items.get(row(home.gamesTab, 11, null) + 1)).text);

        // The buy button sits on the header row, not on a game row.
        rowView(locked, header).findViewById(R.id.buy).performClick();
        ShadowLooper.idleMainLooper();
        // No reward is stored, so the previewed game stays locked and is still missing from the
        // games tab.
        assertEquals("", GameOptions.getInstance(home).rewardData);
        assertTrue(GameCatalog.filterGames(true, 0, GameOptions.getInstance(home).getRewardSet()).contains(first));
        assertTrue(gameRows(home.gamesTab).indexOf(first) < 0);
    }

    @Test
    public void infoTabOpensThePrivacyDialog() {
        // Requiring privacy options and clearing the consent flag makes the home screen ask for
        // consent again on this start.
        ConsentInformation.privacyOptions = ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        app.ads.AdManager.consentRequested.set(false);
        GroupActivity home = home();
        assertTrue("a consent form is there", app.ads.AdManager.bannersEnabled);
        InfoFragment info = null;
        // The info tab is found by its class because its position among the tabs is not fixed
        // here.
        for (Object tab : home.tabFragments) if (tab instanceof InfoFragment) info = (InfoFragment) tab;
        info.getView().findViewById(R.id.privacy_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.privacy_title), shadowOf(dialog).getTitle().toString());
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The message must contain the third-party text and at least one bullet item.
        assertTrue(text, text.contains(home.getString(R.string.privacy_third_party)) && text.contains("\u2022 "));
        // The positive button must lead on to the consent form, counted once by privacyFormsShown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("change consent reaches the consent form", 1, UserMessagingPlatform.privacyFormsShown);
        info.getView().findViewById(R.id.privacy_btn).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog and shows no form.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        // The first button expands the first details view. The settings button checked next is in
        // the third details view.
        info.buttons[0].performClick();
        assertEquals(View.VISIBLE, info.detailViews[0].getVisibility());
        info.detailViews[2].findViewById(R.id.settings_btn).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreTabOpensItsStoreLinks() {
        GroupActivity home = home();
        // The more tab is taken to be the last tab, as in the tab order checked above.
        MoreFragment more = (MoreFragment) home.tabFragments.get(home.tabFragments.size() - 1);
        more.sudokuInstall.performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A tap on an install link is expected to open the store page for that app through an
        // ACTION_VIEW intent.
        assertEquals("market://details?id=com.example.sudoku", store.getDataString());
    }

    @Test
    public void earnedStarsUnlockGamesThatStayMarkedNewUntilPlayed() {
        Context context = RuntimeEnvironment.getApplication();
        // Creating the manager sets up the stats store that recordGame and totalStars use.
        new StatsManager(context);
        SparseBooleanArray none = new SparseBooleanArray();
        ArrayList before = GameCatalog.filterGames(false, 0, none);
        // Two games are recorded, and after that both title counters move from 0 to the values
        // checked below.
        StatsManager.recordGame("Klondike", 10, 1L, 12, 1L, 10, 60000L, 0);
        StatsManager.recordGame("Golf", 3, 1L, 5, 1L, 3, 60000L, 0);
        // as the win path does once the stars are counted
        GameCatalog.addMissingNames(GameOptions.getInstance(context), before,
                GameCatalog.filterGames(false, StatsManager.totalStars(), none));

        GroupActivity home = home();
        // The left title is expected to read 13 and the right one 5, where a fresh run shows 0 and
        // 0.
        assertEquals("13", ((TextView) home.findViewById(R.id.title_left)).getText().toString());
        assertEquals("5", ((TextView) home.findViewById(R.id.title_right)).getText().toString());
        // With these stars the rank-5 header is gone from the locked tab, so its games are now
        // open.
        assertEquals(-1, row(home.lockedTab, 6, "5"));
        GameListFragment games = home.gamesTab;
        int accordion = row(games, 4, "Accordion");
        // Accordion, newly unlocked, shows the new marker, while Golf, already played, does not.
        assertEquals(View.VISIBLE, rowView(games, accordion).findViewById(R.id.recent).getVisibility());
        assertEquals(View.GONE, rowView(games, row(games, 4, "Golf")).findViewById(R.id.recent).getVisibility());
        tapRow(games.getListView(), accordion);
        // Playing the game removes it from the recent set, so its marker is gone from then on.
        assertFalse(GameOptions.getInstance(home).getRecentSet().contains("Accordion"));
    }
}
