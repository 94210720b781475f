/*
 * Builds an expandable help list with one button per row of the static sections table, each
 * followed by a hidden detail view whose HTML text is assembled from string resources.
 * onCreateView walks the table, fills the parallel buttons and detailViews arrays at the row's
 * index and tags each button with that index. onClick reads the tag back to toggle the matching
 * detail view and swap the plus/minus icon. Leaderboard and sync rows are left out unless the
 * cloud manager allows them, and hint entries are left out unless the store type is 2. A footer of
 * blank lines follows the list and is hidden while the last section is open.
 */
package com.teltafen.solsuite;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ads.PrivacyPolicyDialog;
import app.ads.SoundManager;
import platform.AppStoreDetector;

import com.safedk.android.utils.Logger;

import java.util.List;

public class InfoFragment extends Fragment implements View.OnClickListener {

    // Each section: title, then entries; -1 marks a heading, -2 the settings button, -3 a bullet.
    public static final int[][] sections = {
            { R.string.info_game_play, R.string.info_num_games,
                    -1, R.string.info_locked_games, R.string.info_locked_games_1, R.string.info_locked_games_2,
                    -1, R.string.info_winnable_hands, R.string.info_winnable_hands_1,
                    -1, R.string.info_game_menu, R.string.info_game_menu_1,
                    R.string.info_game_menu_2, R.string.info_game_menu_3,
                    R.string.info_game_menu_4, R.string.info_game_menu_5,
                    R.string.info_game_menu_6 },
            { R.string.info_game_rules, R.string.info_game_rules_1,
                    R.string.info_game_rules_2 },
            { R.string.info_settings, R.string.info_settings_1,
                    R.string.info_settings_2,
                    -1, R.string.stock_right, R.string.info_stock_right,
                    -1, R.string.mark_done, R.string.info_mark_done,
                    -1, R.string.show_drop, R.string.info_show_drop,
                    -1, R.string.tap_move, R.string.info_tap_move,
                    -1, R.string.auto_flip, R.string.info_auto_flip,
                    -1, R.string.auto_complete, R.string.info_auto_complete,
                    -1, R.string.hint, R.string.info_hint,
                    -1, R.string.sound_effects, R.string.info_sound_effects,
                    -1, R.string.show_time, R.string.info_show_time,
                    -1, R.string.show_stats, R.string.info_show_stats,
                    -1, R.string.sel_card_face, R.string.info_card_face,
                    -1, R.string.sel_card_back, R.string.info_card_back,
                    -1, R.string.sel_table_theme, R.string.info_table_theme,
                    -1, R.string.sel_win_rewards, R.string.info_win_rewards, -2 },
            { R.string.info_difficulty, R.string.info_difficulty_1,
                    R.string.info_difficulty_2, R.string.info_difficulty_3,
                    -1, R.string.info_win_ratio, R.string.info_win_ratio_1,
                    -1, R.string.win_chance_very_high, R.string.info_chance_very_high,
                    -1, R.string.win_chance_high, R.string.info_chance_high,
                    -1, R.string.win_chance_average, R.string.info_chance_average,
                    -1, R.string.win_chance_low, R.string.info_chance_low,
                    -1, R.string.win_chance_very_low, R.string.info_chance_very_low },
            { R.string.info_favorites, R.string.info_favorites_1,
                    R.string.info_favorites_2, R.string.info_favorites_3 },
            { R.string.info_progress, R.string.info_progress_1,
                    R.string.info_progress_2 },
            { R.string.info_leaderboards, R.string.info_leaderboards_1,
                    R.string.info_leaderboards_2, -3,
                    R.string.ldr_total_wins, -3,
                    R.string.ldr_1_stars, -3,
                    R.string.ldr_2_stars, -3,
                    R.string.ldr_3_stars, -3,
                    R.string.ldr_total_stars },
            { R.string.info_sync, R.string.info_sync_1,
                    R.string.info_sync_2, R.string.info_sync_3 },
            { R.string.info_wipe_clean, R.string.info_wipe_clean_1,
                    R.string.info_wipe_clean_2, R.string.info_wipe_clean_3,
                    R.string.info_wipe_clean_4 },
            { R.string.info_support, R.string.info_support_1,
                    R.string.info_support_2 } };

    /**
     * Indexed by row position in sections, not by shown position, so the slots of skipped sections
     * stay null.
     */
    public Button[] buttons = null;
    public View[] detailViews = null;
    public TextView footerText = null;

    public InfoFragment() { }

    /**
     * Logs a fixed marker line, then starts the activity from the fragment; a null intent is
     * ignored.
     */
    public static void startActivitySafely(Fragment fragment, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        fragment.startActivity(intent);
    }

    @Override
    public final void onClick(View v) {
        try {
            if (v.getId() == R.id.settings_btn) {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivitySafely(this, intent);
                return;
            }
            else if (v.getId() == R.id.privacy_btn) {
                PrivacyPolicyDialog.showPrivacyDialog(getActivity());
                return;
            }

            // Any click other than the two buttons above must come from a section button carrying
            // an Integer tag; anything else fails here and is swallowed by the catch below.
            final int tag = (Integer) v.getTag();
            // Current visibility decides the direction: a GONE detail view opens with a minus
            // icon, and a visible one closes with a plus icon.
            boolean toOpen = (detailViews[tag].getVisibility() != View.VISIBLE);
            int image = (toOpen ? R.drawable.minus : R.drawable.plus);
            buttons[tag].setCompoundDrawablesWithIntrinsicBounds(0, 0, image, 0);
            detailViews[tag].setVisibility(toOpen ? View.VISIBLE : View.GONE);

            // Only the last section hides the footer when opened and shows it again when closed.
            if (tag == buttons.length - 1) {
                this.footerText.setVisibility(toOpen ? View.GONE : View.VISIBLE);
            }
        }
        catch (Exception e) { }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.info_frag, container, false);

        final ViewGroup infoList = (ViewGroup) rootView
                .findViewById(R.id.info_list);

        TextView privacyBtn = (TextView) rootView.findViewById(R.id.privacy_btn);
        privacyBtn.setOnClickListener(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        GameOptions settings = GameOptions.forActivity(getActivity());
        settings.initDisplay(displayMetrics, getResources().getConfiguration().orientation);

        FragmentActivity activity = getActivity();
        // The sign-in check and the two game lists are computed once and drive both the skipping
        // of sections and the placeholder counts below.
        boolean isSignedIn = SoundManager.getCloudManager(activity).canShow(getActivity());
        List<?> allGames= GameCatalog.listGameNames();
        int allGameCount = allGames.size();
        SparseBooleanArray emptyArray = new SparseBooleanArray();
        List<?> faveGameNumbers = GameCatalog.filterGames(false, 0, emptyArray);
        int favoriteCount = faveGameNumbers.size();

        final StringBuilder stringBuilder = new StringBuilder();
        int currentFlag = 0;
        Resources resources = getActivity().getResources();
        int i, j;

        buttons = new Button[sections.length];
        detailViews = new View[sections.length];

        // Store type 2 is the only one that keeps the hint rows in the settings section.
        int buildFlag = AppStoreDetector.getStoreType(activity);

        for (i = 0; i < sections.length; i++) {
            int[] section = sections[i];

            // Skipped sections get no button and no detail view, so their array slots stay null;
            // no click can reach them because no button carries their tag.
            if (!isSignedIn && (section[0] == R.string.info_leaderboards ||
                    section[0] == R.string.info_sync)) continue;

            final String buttonText = resources.getString(section[0]);

            buttons[i] = (Button) inflater.inflate(R.layout.info_button,
                    infoList, false);
            buttons[i].setText(buttonText);
            buttons[i].setTag(Integer.valueOf(i));
            buttons[i].setOnClickListener(this);
            infoList.addView(buttons[i]);

            stringBuilder.setLength(0);
            currentFlag = 0;

            // Entries start at index 1 because index 0 is the title; the builder and the flag are
            // reset for each section, so no state leaks between sections.
            for (j = 1; j < section.length; j++) {
                // The skip runs before the marker check, so a -1 placed before a skipped hint pair
                // stays pending until the next -1 overwrites it, and no heading is emitted for the
                // pair.
                if (buildFlag != 2) {
                    if (section[j] == R.string.hint ||
                            section[j] == R.string.info_hint) continue;
                }

                if (section[j] < 0) {
                    // -2 writes a text marker that is later split out to place the settings
                    // button; -1 and -3 are only remembered for the next entry.
                    if (section[j] == -2) stringBuilder.append("::SETTINGS::");
                    else currentFlag = section[j];
                    continue;
                }

                // A newline separates entries, and plain paragraphs also add their own trailing
                // newline, so after conversion a paragraph is followed by an empty line while
                // headings and bullets are not.
                if (stringBuilder.length() > 0) stringBuilder.append("\n");

                if (currentFlag == -1) {
                    // Heading
                    stringBuilder.append("<font color=\"#FFFF66\">");
                    stringBuilder.append(resources.getString(section[j]));
                    stringBuilder.append("</font>");
                }
                else if (currentFlag == -3) {
                    stringBuilder.append("\u2022 ");
                    stringBuilder.append(resources.getString(section[j]));
                }
                else {
                    stringBuilder.append(resources.getString(section[j]));
                    stringBuilder.append("\n");
                }
                // Flags apply to one entry only.
                currentFlag = 0;
            }

            // Html.fromHtml ignores raw newlines, so each becomes a br tag; the counts then fill
            // placeholders, for example 120 games and 30 from filterGames give {TG}=120, {FG}=30
            // and {LG}=90.
            final String detailText = stringBuilder.toString()
                    .replace("\n", "<br>\n")
                    .replace("{TG}", String.valueOf(allGameCount))
                    .replace("{FG}", String.valueOf(favoriteCount))
                    .replace("{LG}", String.valueOf(allGameCount - favoriteCount));

            // Only the settings row ends with -2, so only it gets the layout with the settings
            // button; just the text before the marker is shown, since nothing is appended after
            // it.
            if (detailText.contains("::SETTINGS::")) {
                String[] textParts = detailText.split("::SETTINGS::");

                detailViews[i] = inflater.inflate(R.layout.info_settings, infoList, false);

                TextView view1 = (TextView) detailViews[i].findViewById(R.id.settings_text1);
                view1.setTextAppearance(getActivity(), settings.getTitleTextAppearance());
                view1.setText(Html.fromHtml(textParts[0]));
                TextView view2 = (TextView) detailViews[i].findViewById(R.id.settings_btn);
                view2.setTextAppearance(getActivity(), settings.getTitleTextAppearance());
                view2.setTextColor(getResources().getColor(R.color.text));
                view2.setOnClickListener(this);
            }
            else {
                detailViews[i] = new TextView(getActivity());
                TextView view1 = (TextView) detailViews[i];
                view1.setTextAppearance(getActivity(), settings.getTitleTextAppearance());
                view1.setText(Html.fromHtml(detailText));
            }

            // Every detail view starts collapsed, so the first click on its button opens it.
            detailViews[i].setVisibility(View.GONE);
            infoList.addView(detailViews[i]);
        }

        footerText = new TextView(getActivity());
        footerText.setTextAppearance(getActivity(), settings.getTitleTextAppearance());
        // The footer holds only two HTML line breaks, adding blank space after the last detail
        // view.
        footerText.setText(Html.fromHtml("<br/>\n<br/>\n"));
        infoList.addView(footerText);

        try {
            GroupActivity groupActivity = (GroupActivity) getActivity();
        }
        catch (Exception e) { }

        return rootView;
    }
}
