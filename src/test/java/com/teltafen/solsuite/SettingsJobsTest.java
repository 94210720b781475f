/*
 * Covers settings, help and language choice as a user reaches them. Native graphics is on, so
 * drawing a pile yields real bitmaps to compare. Activities start from the intent captured with
 * getNextStartedActivity and move through pause, stop, restart and resume via Instrumentation, as
 * leaving and returning would. Static singletons are cleared before each test so options are read
 * from the "GameOptions" SharedPreferences. Survival across a process is checked by nulling
 * GameOptions.instance (and the chosen language) and building fresh activities that must reload
 * the saved choices.
 */
package com.teltafen.solsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import platform.AppStoreDetector;

/** Settings, help for the current game and the language choice, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {

    @Before
    public void freshProcess() {
        GameOptions.instance = null;
        GameActivity.settings = null;
        AppStoreDetector.installer = null;
        LanguageUtils.chosenLanguage = null;
        // Resetting the card image cache makes stockBack load the chosen pack instead of reusing a
        // bitmap cached by an earlier test.
        CardImage.cachedPackIndex = -1;
        CardImage.cachedPackBitmap = null;
    }

    @After
    public void leaveNoChoiceBehind() {
        // Only the cached options, detected installer and chosen language are cleared afterwards;
        // the settings and card cache are reset by the next test's setup.
        GameOptions.instance = null;
        AppStoreDetector.installer = null;
        LanguageUtils.chosenLanguage = null;
    }

    static ArrayList<String> texts(View view, ArrayList<String> out) {
        // Button extends TextView, so button captions are collected with plain labels.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    /** The back drawn on the Klondike stock (pile 5), as the pile paints itself. */
    static Bitmap stockBack(GameActivity game) {
        CardPile stock = game.board.piles.get(5);
        // Drawing on a throwaway 400x400 canvas makes the pile build its cardDrawables; the last
        // entry is the top card of the stock, whose bitmap is the back.
        stock.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        return ((CardImage) stock.cardDrawables.get(stock.cardDrawables.size() - 1)).bitmap;
    }

    static Bitmap packImage(int packNum) {
        // Decoding with CardImage.decodeOptions gives the same size and config as the board's
        // image, which Bitmap.sameAs requires along with equal pixels.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                CardImage.packIds[packNum], CardImage.decodeOptions);
    }

    @Test
    public void optionAndCardBackChosenInSettingsShowOnTheBoardAndSurviveARestart() {
        GameActivity game = AppJobsTest.startGame("Klondike");
        assertEquals(6, game.board.piles.get(5).getBaseLocn().x);      // stock on the left
        game.findViewById(R.id.settings_button).performClick();
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        Instrumentation inst = InstrumentationRegistry.getInstrumentation();
        // The game is paused and stopped as it would be when Settings covers it; it is restarted,
        // started and resumed after Settings closes.
        inst.callActivityOnPause(game);
        inst.callActivityOnStop(game);

        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, open).setup();
        SettingsActivity settings = controller.get();
        settings.findViewById(R.id.stock_right).performClick();
        // The row's check image switches to the checkbox_on resource, read back through the
        // shadow's resource id.
        assertEquals(R.drawable.checkbox_on, shadowOf(settings.stockRightCheck.getDrawable()).getCreatedFromResId());
        BoardCellView back = (BoardCellView) settings.cardBacksTable.findViewWithTag("pack/7");
        back.performClick();
        // An opaque green background marks the selected card back; the reopened Settings shows the
        // same mark on pack 7 below.
        assertEquals(0xFF00FF00, ((ColorDrawable) back.background.getBackground()).getColor());
        settings.tableThemesTable.findViewWithTag("table/9").performClick();
        settings.findViewById(R.id.close_button).performClick();
        assertTrue(settings.isFinishing());
        // Settings is fully destroyed before the game resumes, so the game reads the options
        // Settings saved.
        controller.pause().stop().destroy();

        inst.callActivityOnRestart(game);
        inst.callActivityOnStart(game);
        inst.callActivityOnResume(game);
        ShadowLooper.idleMainLooper();
        assertEquals(545 - 86, game.board.piles.get(5).getBaseLocn().x); // stock now on the right
        assertTrue(stockBack(game).sameAs(packImage(7)));
        // Table theme 9 sets both the background colour from GameOptions.tableColors[9] and the
        // bg_pine picture.
        assertEquals(GameOptions.tableColors[9], ((ColorDrawable) game.findViewById(R.id.game_activity).getBackground()).getColor());
        assertEquals(R.drawable.bg_pine, shadowOf(game.backgroundImage.getDrawable()).getCreatedFromResId());

        // a new process: the choice is read back from the "GameOptions" prefs
        GameOptions.instance = null;
        // No intent this time; the new activity must take the stock side and card back from the
        // saved prefs alone.
        GameActivity again = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotSame(game, again);
        assertEquals(545 - 86, again.board.piles.get(5).getBaseLocn().x);
        assertTrue(stockBack(again).sameAs(packImage(7)));
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(R.drawable.checkbox_on, shadowOf(reopened.stockRightCheck.getDrawable()).getCreatedFromResId());
        View shownBack = ((BoardCellView) reopened.cardBacksTable.findViewWithTag("pack/7")).background;
        assertEquals(0xFF00FF00, ((ColorDrawable) shownBack.getBackground()).getColor());
    }

    @Test
    public void helpForKlondikeShowsItsRulesAndLabelledLayout() {
        GameActivity game = AppJobsTest.startGame("Klondike");
        game.findViewById(R.id.help_button).performClick();
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), open.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, open).setup().get();
        // The help screen takes the game name from the intent the game's help button sent.
        assertEquals("Klondike", help.layoutData.gameName);
        ArrayList<String> shown = texts(help.findViewById(R.id.help_area), new ArrayList<String>());
        // Strings are read through the help activity so they come out in the language it is
        // showing.
        Context res = help;
        assertTrue(shown.contains(res.getString(R.string.help_lbl_foundations)));
        assertTrue(shown.contains(res.getString(R.string.help_lbl_stock)));
        assertTrue(shown.contains(res.getString(R.string.help_lbl_working_stacks)));
        assertTrue(shown.contains(res.getString(R.string.help_fnd_ace_to_king)));
        assertTrue(shown.contains(res.getString(R.string.help_stk_turn_3)));
        assertTrue(shown.contains("Objective"));                         // a "==" heading, shown bare
        // The win-chance label is indexed by EnumCodes.index of the game's order and formatted
        // into the win_chance_line template before comparison.
        String chance = res.getString(HelpActivity.winChanceLabels[EnumCodes.index(GameCatalog.games.get("Klondike").order)]);
        assertTrue(shown.contains(String.format(res.getString(R.string.win_chance_line), chance)));
        // a thumbnail per pile of the board: 13 piles of Klondike
        ViewGroup layout = (ViewGroup) ((ViewGroup) help.findViewById(R.id.help_area)).getChildAt(1);
        int thumbnails = 0;
        for (int i = 0; i < layout.getChildCount(); i++)
            if (layout.getChildAt(i) instanceof ImageView) thumbnails++;
        assertEquals(13, thumbnails);

        // its flag opens the language popup with the current language marked
        help.findViewById(R.id.flag_icon).performClick();
        AdHelper popup = (AdHelper) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TitledImageLayout english = (TitledImageLayout) popup.contentView.findViewWithTag("lang/en");
        // The same green background used for the chosen card back marks the current language, here
        // English.
        assertEquals(0xFF00FF00, ((ColorDrawable) english.background.getBackground()).getColor());
    }

    @Test
    public void languagePickedFromTheHomeFlagIsKeptAndAppliedOnRecreate() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher's intent starts the home as a tap on the icon would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<GroupActivity> controller = Robolectric.buildActivity(GroupActivity.class, launch).setup();
        ShadowLooper.idleMainLooper();
        GroupActivity home = controller.get();
        assertEquals("en", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        home.findViewById(R.id.flag_icon).performClick();
        AdHelper popup = (AdHelper) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        popup.contentView.findViewWithTag("lang/fr").performClick();
        // Picking a language saves it and recreates the activity; idling lets the recreate run
        // before checking.
        ShadowLooper.idleMainLooper();
        assertEquals("fr", context.getSharedPreferences("GameOptions", 0).getString("chosenLang", null));
        // The test expects the controller to hand back a new instance after the recreate, showing
        // French resources and the French flag.
        GroupActivity recreated = controller.get();
        assertNotSame(home, recreated);
        assertEquals("fr", recreated.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(R.drawable.flag_sm_fr,
                shadowOf(((ImageView) recreated.findViewById(R.id.flag_icon)).getDrawable()).getCreatedFromResId());

        // a new process keeps French
        LanguageUtils.chosenLanguage = null;
        GameOptions.instance = null;
        GroupActivity again = Robolectric.buildActivity(GroupActivity.class, launch).setup().get();
        assertEquals("fr", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    static int checkImage(View row) {
        // The first child of each option row is its check image; the resource id it was created
        // from tells on from off.
        return shadowOf(((ImageView) ((ViewGroup) row).getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachOptionRowTogglesItsOwnSettingAndShowsIt() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences prefs = settings.getSharedPreferences("GameOptions", 0);
        // rows and keys are parallel: index i pairs a row with the pref key it must change.
        int[] rows = { R.id.stock_right, R.id.mark_done, R.id.show_drop, R.id.tap_move, R.id.auto_flip,
                R.id.auto_complete, R.id.sound_effects, R.id.show_time, R.id.live_time, R.id.show_stats };
        String[] keys = { "stockRight", "markDone", "showDrop", "tapMove", "autoFlip",
                "autoComp", "soundEffects", "showTime", "liveTime", "showStats" };
        settings.findViewById(R.id.stock_right).performClick();   // the first change saves every option
        // The second click restores stock_right, but every key now exists in prefs, so
        // before.get(key) below is never null.
        settings.findViewById(R.id.stock_right).performClick();
        for (int i = 0; i < rows.length; i++) {
            View row = settings.findViewById(rows[i]);
            int shownBefore = checkImage(row);
            Map<String, ?> before = new HashMap<>(prefs.getAll());
            row.performClick();
            for (String key : keys)
                assertEquals(keys[i] + " click, " + key, key.equals(keys[i]), !before.get(key).equals(prefs.getAll().get(key)));
            assertTrue(keys[i], shownBefore != checkImage(row));
        }
    }

    @Test
    public void storeRewardsAndTableDecideTheHiddenRows() {
        // not from Google Play: no hints row; the force-ads row needs a reward set and ten quick taps
        Context context = RuntimeEnvironment.getApplication();
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.amazon.venezia");
        SettingsActivity plain = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, plain.findViewById(R.id.hints).getVisibility());
        // Twelve taps, more than the ten that reveal the row elsewhere, still leave force-ads
        // hidden without a reward set.
        for (int i = 0; i < 12; i++) plain.findViewById(R.id.card_backs_header).performClick();
        assertEquals(View.GONE, plain.findViewById(R.id.force_ads).getVisibility());

        // Cached options and the detected installer are cleared so the new installer and reward
        // data are read afresh.
        GameOptions.instance = null;
        AppStoreDetector.installer = null;
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        // A reward code is stored before Settings opens, giving this run the reward set the
        // force-ads row needs.
        context.getSharedPreferences("GameOptions", 0).edit().putString("rewardData", "1003").commit();
        SettingsActivity play = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, play.findViewById(R.id.hints).getVisibility());
        play.findViewById(R.id.hints).performClick();
        assertTrue(context.getSharedPreferences("GameOptions", 0).getBoolean("hints", false));
        // Nine taps leave the row hidden and the tenth shows it, so the count of ten is checked at
        // both ends.
        for (int i = 0; i < 9; i++) play.findViewById(R.id.card_backs_header).performClick();
        assertEquals(View.GONE, play.findViewById(R.id.force_ads).getVisibility());
        play.findViewById(R.id.card_backs_header).performClick();
        assertEquals(View.VISIBLE, play.findViewById(R.id.force_ads).getVisibility());

        // reward 0 turns the win animation off and keeps the group; a picture table hides the effects
        play.winRewardsTable.findViewWithTag("reward/3").performClick();
        assertNotNull(play.rewardView);
        play.winRewardsTable.findViewWithTag("reward/0").performClick();
        assertEquals(null, play.rewardView);
        assertEquals(false, play.settings.winAnim);
        assertEquals(3, play.settings.rewardGrp);
        assertEquals(View.VISIBLE, play.tableEffectsTable.getVisibility());
        // Table 21 is a picture table, so the table effects group is hidden.
        play.tableThemesTable.findViewWithTag("table/21").performClick();
        assertEquals(View.GONE, play.tableEffectsTable.getVisibility());
    }

    @Test
    public void languageChosenInSettingsOverAGameRecreatesBoth() {
        GameActivity game = AppJobsTest.startGame("Klondike");
        game.findViewById(R.id.settings_button).performClick();
        Intent open = shadowOf(game).getNextStartedActivity();
        Instrumentation inst = InstrumentationRegistry.getInstrumentation();
        // The game is only paused here, not stopped, before Settings opens over it.
        inst.callActivityOnPause(game);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, open).setup();
        controller.get().findViewById(R.id.language_setting).performClick();
        AdHelper popup = (AdHelper) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.contentView.findViewWithTag("lang/de").performClick();
        ShadowLooper.idleMainLooper();
        // After the German pick, the controller's activity has been recreated with German
        // resources and shows "Deutsch" as the language name.
        SettingsActivity german = controller.get();
        assertEquals("Deutsch", ((TextView) german.findViewById(R.id.language_name)).getText().toString());
        assertEquals("de", german.getResources().getConfiguration().getLocales().get(0).getLanguage());
        german.findViewById(R.id.close_button).performClick();
        controller.pause().stop().destroy();

        // Resuming the paused game makes it recreate in German; GameActivity.instance then points
        // at the new activity.
        inst.callActivityOnResume(game);
        ShadowLooper.idleMainLooper();
        GameActivity recreated = GameActivity.instance;
        assertNotSame(game, recreated);
        assertEquals("de", recreated.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The recreated game still has all 52 cards on its board, so the deal is not lost.
        assertEquals(52, AppJobsTest.cardsOnBoard(recreated.board));
    }

    @Test
    public void firstRunTakesTheDeviceLanguageOnlyWhenTheAppHasIt() {
        Context context = RuntimeEnvironment.getApplication();
        // The device default is saved and restored in finally so the locale changes here cannot
        // reach later tests.
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMAN);
            // On a first run with a German device, German is both returned and saved as the
            // choice.
            assertEquals("de", LanguageUtils.loadLanguage(context));
            assertEquals("de", context.getSharedPreferences("GameOptions", 0).getString("chosenLang", null));
            Locale.setDefault(Locale.ITALIAN);
            assertEquals("de", LanguageUtils.loadLanguage(context));        // kept once chosen

            // Clearing prefs makes the next call a first run again; Russian is not one of the
            // app's languages, so English is used.
            context.getSharedPreferences("GameOptions", 0).edit().clear().commit();
            Locale.setDefault(new Locale("ru"));
            assertEquals("en", LanguageUtils.loadLanguage(context));

            // a user of an older version (options saved, no language) keeps English
            context.getSharedPreferences("GameOptions", 0).edit().clear().putInt("packNum", 5).commit();
            Locale.setDefault(Locale.FRENCH);
            assertEquals("en", LanguageUtils.loadLanguage(context));
        } finally {
            Locale.setDefault(device);
        }
    }
}
