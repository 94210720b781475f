/*
 * Defines a fixed table of tiered achievements, each tier hidden until the one before it is
 * earned, and awards them from per-game statistics. The static block fills the shared achievements
 * map once. checkAndAnnounce sums wins and star ratings over every game and compares each entry's
 * target with the counter for its category. It then sets shown on each newly met entry and shows a
 * toast for it. syncWithGames later reads those shown flags, plus the revealed state derived from
 * the prerequisite chain, to build the unlock and reveal lists passed to the cloud manager.
 */
package com.teltafen.solsuite;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.SoundManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

// Represents an achievement

// The set of achievements, keyed by the text resource id that describes the achievement

public final class Achievement {
    /**
     * Shared by every instance and filled only in the static block; keys are string resource ids,
     * and each prerequisite value refers back to one of these same keys, with SparseArray.get
     * returning null for a key that is absent.
     */
    public static final SparseArray achievements;

    // The category for the achievement
    // 1 : no. of completions with at least 1 star
    // 2 : no. of completions with at least 2 stars
    // 3 : no. of 3 star completions
    // 4 : total wins across all games
    // 5 : most wins in a single game
    static public final int CATEGORY_GAMES  = 4;
    static public final int CATEGORY_1STAR  = 1;
    static public final int CATEGORY_2STAR  = 2;
    static public final int CATEGORY_3STAR  = 3;
    static public final int CATEGORY_SINGLE_TOTAL    = 5;

    public final int category;    // the category for the achievement
    public final int target;      // the target value for the achievement
    public final String external_id;
    public final int icon_res;
    public final int small_icon_res;
    /**
     * Zero means no prerequisite, so the achievement is revealed from the start; in the table each
     * later tier names the tier just below it.
     */
    public final int prerequisite;    // a text string id indicating another achievement that must be satisfied before this one appears

    /**
     * The only mutable field; checkAndAnnounce sets it while holding this instance's lock, and
     * nothing in this class clears it again.
     */
    public boolean shown;    // if the achievement has been shown

    public Achievement(String id, int cat, int tgt, int icon, int small_icon, int prereq) {
        shown = false;
        category = cat;
        target = tgt;
        external_id = id;
        icon_res = icon;
        small_icon_res = small_icon;
        prerequisite = prereq;
    }

    public final synchronized boolean isShown() {
        return shown;
    }

    /**
     * Revealed means the prerequisite has been earned, not merely revealed, so the 25 total wins
     * tier becomes visible only once the 10 total wins tier is shown. A prerequisite id missing
     * from the table logs a warning and keeps this achievement hidden.
     */
    public final synchronized boolean isRevealed() {
        if (prerequisite == 0)
            return true;
        else {
            Achievement pre_req_achmt = (Achievement)achievements.get(prerequisite);
            if (pre_req_achmt == null) {
                Log.w("Achievement", "Bad reveal by for ".concat(external_id));
                return false;
            }
            return pre_req_achmt.isShown();
        }
    }

    static {
        // Built during class initialisation, so the table is complete before any static method of
        // this class can run.
        achievements = new SparseArray();

        // Achievements for the number of games completed with 1, 2 or 3 stars

        achievements.put(R.string.achmt_1_x_1_star, new Achievement("CgkI_LbR-ewfEAIQBg", CATEGORY_1STAR, 1, R.drawable.achmt_1star, R.drawable.achmt_sm_1star, 0));
        // Each star category has seven tiers at 1, 10, 25, 50, 75, 100 and 150, and each tier's
        // prerequisite is the tier before it.
        achievements.put(R.string.achmt_10_x_1_star, new Achievement("CgkI_LbR-ewfEAIQCA", CATEGORY_1STAR, 10, R.drawable.achmt_1star, R.drawable.achmt_sm_1star, R.string.achmt_1_x_1_star));
        achievements.put(R.string.achmt_25_x_1_star, new Achievement("CgkI_LbR-ewfEAIQDg", CATEGORY_1STAR, 25, R.drawable.achmt_1star, R.drawable.achmt_sm_1star, R.string.achmt_10_x_1_star));
        achievements.put(R.string.achmt_50_x_1_star, new Achievement("CgkI_LbR-ewfEAIQDw", CATEGORY_1STAR, 50, R.drawable.achmt_1star, R.drawable.achmt_sm_1star, R.string.achmt_25_x_1_star));
        achievements.put(R.string.achmt_75_x_1_star, new Achievement("CgkI_LbR-ewfEAIQEA", CATEGORY_1STAR, 75, R.drawable.achmt_1star, R.drawable.achmt_sm_1star, R.string.achmt_50_x_1_star));
        achievements.put(R.string.achmt_100_x_1_star, new Achievement("CgkI_LbR-ewfEAIQJQ", CATEGORY_1STAR, 100, R.drawable.achmt_1star, R.drawable.achmt_sm_1star, R.string.achmt_75_x_1_star));
        achievements.put(R.string.achmt_150_x_1_star, new Achievement("CgkI_LbR-ewfEAIQJg", CATEGORY_1STAR, 150, R.drawable.achmt_1star, R.drawable.achmt_sm_1star, R.string.achmt_100_x_1_star));

        achievements.put(R.string.achmt_1_x_2_stars, new Achievement("CgkI_LbR-ewfEAIQCg", CATEGORY_2STAR, 1, R.drawable.achmt_2star, R.drawable.achmt_sm_2star, 0));
        achievements.put(R.string.achmt_10_x_2_stars, new Achievement("CgkI_LbR-ewfEAIQCQ", CATEGORY_2STAR, 10, R.drawable.achmt_2star, R.drawable.achmt_sm_2star, R.string.achmt_1_x_2_stars));
        achievements.put(R.string.achmt_25_x_2_stars, new Achievement("CgkI_LbR-ewfEAIQEQ", CATEGORY_2STAR, 25, R.drawable.achmt_2star, R.drawable.achmt_sm_2star, R.string.achmt_10_x_2_stars));
        achievements.put(R.string.achmt_50_x_2_stars, new Achievement("CgkI_LbR-ewfEAIQEg", CATEGORY_2STAR, 50, R.drawable.achmt_2star, R.drawable.achmt_sm_2star, R.string.achmt_25_x_2_stars));
        achievements.put(R.string.achmt_75_x_2_stars, new Achievement("CgkI_LbR-ewfEAIQEw", CATEGORY_2STAR, 75, R.drawable.achmt_2star, R.drawable.achmt_sm_2star, R.string.achmt_50_x_2_stars));
        achievements.put(R.string.achmt_100_x_2_stars, new Achievement("CgkI_LbR-ewfEAIQJw", CATEGORY_2STAR, 100, R.drawable.achmt_2star, R.drawable.achmt_sm_2star, R.string.achmt_75_x_2_stars));
        achievements.put(R.string.achmt_150_x_2_stars, new Achievement("CgkI_LbR-ewfEAIQKA", CATEGORY_2STAR, 150, R.drawable.achmt_2star, R.drawable.achmt_sm_2star, R.string.achmt_100_x_2_stars));

        achievements.put(R.string.achmt_1_x_3_stars, new Achievement("CgkI_LbR-ewfEAIQDQ", CATEGORY_3STAR, 1, R.drawable.achmt_3star, R.drawable.achmt_sm_3star, 0));
        achievements.put(R.string.achmt_10_x_3_stars, new Achievement("CgkI_LbR-ewfEAIQCw", CATEGORY_3STAR, 10, R.drawable.achmt_3star, R.drawable.achmt_sm_3star, R.string.achmt_1_x_3_stars));
        achievements.put(R.string.achmt_25_x_3_stars, new Achievement("CgkI_LbR-ewfEAIQFA", CATEGORY_3STAR, 25, R.drawable.achmt_3star, R.drawable.achmt_sm_3star, R.string.achmt_10_x_3_stars));
        achievements.put(R.string.achmt_50_x_3_stars, new Achievement("CgkI_LbR-ewfEAIQFQ", CATEGORY_3STAR, 50, R.drawable.achmt_3star, R.drawable.achmt_sm_3star, R.string.achmt_25_x_3_stars));
        achievements.put(R.string.achmt_75_x_3_stars, new Achievement("CgkI_LbR-ewfEAIQFg", CATEGORY_3STAR, 75, R.drawable.achmt_3star, R.drawable.achmt_sm_3star, R.string.achmt_50_x_3_stars));
        achievements.put(R.string.achmt_100_x_3_stars, new Achievement("CgkI_LbR-ewfEAIQKQ", CATEGORY_3STAR, 100, R.drawable.achmt_3star, R.drawable.achmt_sm_3star, R.string.achmt_75_x_3_stars));
        achievements.put(R.string.achmt_150_x_3_stars, new Achievement("CgkI_LbR-ewfEAIQKg", CATEGORY_3STAR, 150, R.drawable.achmt_3star, R.drawable.achmt_sm_3star, R.string.achmt_100_x_3_stars));

        // Achievements for the total number of wins across every solitaire game

        achievements.put(R.string.achmt_10_total_wins, new Achievement("CgkI_LbR-ewfEAIQBw", CATEGORY_GAMES, 10, R.drawable.achmt_games, R.drawable.achmt_sm_games, 0));
        // Nine CATEGORY_GAMES tiers from 10 to 1000 wins, chained the same way from the 10-win
        // entry.
        achievements.put(R.string.achmt_25_total_wins, new Achievement("CgkI_LbR-ewfEAIQDA", CATEGORY_GAMES, 25, R.drawable.achmt_games, R.drawable.achmt_sm_games, R.string.achmt_10_total_wins));
        achievements.put(R.string.achmt_50_total_wins, new Achievement("CgkI_LbR-ewfEAIQFw", CATEGORY_GAMES, 50, R.drawable.achmt_games, R.drawable.achmt_sm_games, R.string.achmt_25_total_wins));
        achievements.put(R.string.achmt_100_total_wins, new Achievement("CgkI_LbR-ewfEAIQGA", CATEGORY_GAMES, 100, R.drawable.achmt_games, R.drawable.achmt_sm_games, R.string.achmt_50_total_wins));
        achievements.put(R.string.achmt_200_total_wins, new Achievement("CgkI_LbR-ewfEAIQGQ",CATEGORY_GAMES,  200, R.drawable.achmt_games, R.drawable.achmt_sm_games, R.string.achmt_100_total_wins));
        achievements.put(R.string.achmt_300_total_wins, new Achievement("CgkI_LbR-ewfEAIQGg", CATEGORY_GAMES, 300, R.drawable.achmt_games, R.drawable.achmt_sm_games, R.string.achmt_200_total_wins));
        achievements.put(R.string.achmt_500_total_wins, new Achievement("CgkI_LbR-ewfEAIQGw", CATEGORY_GAMES, 500, R.drawable.achmt_games, R.drawable.achmt_sm_games, R.string.achmt_300_total_wins));
        achievements.put(R.string.achmt_750_total_wins, new Achievement("CgkI_LbR-ewfEAIQHQ", CATEGORY_GAMES, 750, R.drawable.achmt_games, R.drawable.achmt_sm_games, R.string.achmt_500_total_wins));
        achievements.put(R.string.achmt_1000_total_wins, new Achievement("CgkI_LbR-ewfEAIQHA", CATEGORY_GAMES, 1000, R.drawable.achmt_games, R.drawable.achmt_sm_games, R.string.achmt_750_total_wins));

        // Achievements for the most wins in a single game

        achievements.put(R.string.achmt_5_single_wins, new Achievement("CgkI_LbR-ewfEAIQHg", CATEGORY_SINGLE_TOTAL, 5, R.drawable.achmt_single, R.drawable.achmt_sm_single, 0));
        // Six CATEGORY_SINGLE_TOTAL tiers from 5 to 100, chained from the 5-win entry, which has
        // no prerequisite.
        achievements.put(R.string.achmt_15_single_wins, new Achievement("CgkI_LbR-ewfEAIQHw", CATEGORY_SINGLE_TOTAL, 15, R.drawable.achmt_single, R.drawable.achmt_sm_single, R.string.achmt_5_single_wins));
        achievements.put(R.string.achmt_30_single_wins, new Achievement("CgkI_LbR-ewfEAIQIA", CATEGORY_SINGLE_TOTAL, 30, R.drawable.achmt_single, R.drawable.achmt_sm_single, R.string.achmt_15_single_wins));
        achievements.put(R.string.achmt_50_single_wins, new Achievement("CgkI_LbR-ewfEAIQIQ", CATEGORY_SINGLE_TOTAL, 50, R.drawable.achmt_single, R.drawable.achmt_sm_single, R.string.achmt_30_single_wins));
        achievements.put(R.string.achmt_75_single_wins, new Achievement("CgkI_LbR-ewfEAIQIw", CATEGORY_SINGLE_TOTAL, 75, R.drawable.achmt_single, R.drawable.achmt_sm_single, R.string.achmt_50_single_wins));
        achievements.put(R.string.achmt_100_single_wins, new Achievement("CgkI_LbR-ewfEAIQIg", CATEGORY_SINGLE_TOTAL, 100, R.drawable.achmt_single, R.drawable.achmt_sm_single, R.string.achmt_75_single_wins));
    }

    // Checks every achievement against the given game stats.  Each one that is newly satisfied
    // is marked as shown and, if an activity is given, announced with a toast.
    public static void checkAndAnnounce(HashMap gamestats, GameActivity activity) {
        // Scan all the games and get category sums
        // e.g. category[1] == number of games with 1 or more stars
        // e.g. category[2] == number of games with 2 or more stars
        // e.g. category[3] == number of 3-star games
        final int cat_length = 4;
        // Only indexes 1 to 3 are read later; index 0 collects games with no stars. getStars must
        // return 0 to 3, or the increment below throws ArrayIndexOutOfBoundsException and the
        // whole check stops.
        int categories[] = new int[cat_length];

        for(int i = 0; i < cat_length; i++)
            categories[i] = 0;
        // With no games every counter stays 0, and since every target in the table is at least 1,
        // nothing is awarded.
        int biggest = 0;
        int total = 0;

        // For every game's stats
        for(GameStats stats : (Collection<GameStats>)gamestats.values()) {
            int wins = stats.getInt("wins");
            total += wins;
            if(wins > biggest)
                biggest = wins;
            int stars = stats.getStars();

            // At this point each slot counts games with exactly that many stars; the cumulative
            // sums are formed only after the loop.
            categories[stars]++;
        }

        // Make the star counts cumulative
        categories[2] += categories[3];
        // The order matters: slot 2 must absorb slot 3 before slot 1 absorbs slot 2, so that slot
        // 1 ends up counting every rated game. For example, exact counts of 4, 3 and 2 for one,
        // two and three stars become 9, 5 and 2.
        categories[1] += categories[2];

        // Keep looping through all the achievements
        int index = 0;
        // Walks the entries by position, and SparseArray orders them by key, so toasts follow
        // resource id order rather than tier order.
        while (index < achievements.size()) {
            Achievement achievement = (Achievement)achievements.valueAt(index);

            int current_progress = 0;
            // Index of the achievement's category
            switch(EnumCodes.index(achievement.category)) {
                case 0: current_progress = categories[1];
                    break;
                case 1: current_progress = categories[2];
                    break;
                case 2: current_progress = categories[3];
                    break;
                case 3: current_progress = total;
                    break;
                case 4: current_progress = biggest;
                    break;
                default:
            }

            // If satisfied but not yet shown
            if(current_progress >= achievement.target && !achievement.isShown()) {
                // Mark achievement as shown
                synchronized(achievement) {
                    // Set before the toast is attempted, so a toast that fails is not retried on a
                    // later check.
                    achievement.shown = true;
                }

                // Display toast
                if(activity != null) {
                    // The key at the same position is the achievement's string resource id; it
                    // supplies the message text and is used to look the entry up again.
                    int res_id = achievements.keyAt(index);

                    try {
                        Achievement a = (Achievement)achievements.get(res_id);
                        String originalmsg = activity.getResources().getString(res_id);

                        LayoutInflater inflater = activity.getLayoutInflater();
                        // findViewById returns null when the activity has no such view, and the
                        // layout is then inflated without a parent.
                        View layout = inflater.inflate(R.layout.achmt_toast, (ViewGroup)activity.findViewById(R.id.achmt_toast_root));

                        TextView text = (TextView)layout.findViewById(R.id.achmt_text);
                        // Removes the first line break and the line after it, so "Ten wins\nWin 10
                        // games" is shown as "Ten wins".
                        originalmsg = originalmsg.replaceFirst("\n.*", "");
                        text.setText(originalmsg);
                        if(a != null)
                            text.setCompoundDrawablesWithIntrinsicBounds(a.small_icon_res, 0, 0, 0);

                        Toast toast = new Toast(activity);
                        toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.setView(layout);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    } catch(Exception e) {
                        // A failure while building or showing the toast is only logged, and the
                        // loop goes on to the next achievement.
                        AppHelpers.logError("Cannot show toast: ", "Achievements", e);
                    }
                }
            }
            index++;
        }
    }

    /**
     * Sends the external ids of all shown (earned) achievements for unlocking and of all revealed
     * ones for revealing to the cloud manager. One achievement can appear in both lists.
     */
    public static void syncWithGames(Context ctx) {
        ArrayList to_unlock = new ArrayList();
        ArrayList to_show = new ArrayList();
        for(int i = 0; i < achievements.size(); i++) {
            Achievement achievement = (Achievement)achievements.valueAt(i);
            String s = achievement.external_id;
            // The two checks are independent, so an earned first tier is added to both lists.
            if(achievement.isRevealed())
                to_show.add(s);
            if(achievement.isShown())
                to_unlock.add(s);
        }

        SoundManager.getCloudManager(ctx).onListsReady(to_unlock, to_show);
    }

    // Returns the value of the achievement (arbitrary points)
    public final int getPoints() {
        // Points scale with the category index. For a target of 10, index 0 gives 11, index 1
        // gives 30, index 2 gives 100, indexes 3 and 4 give 10 and index 5 gives 150. Any other
        // index falls through to the bare target.
        switch(EnumCodes.index(category)) {
            case 0: return target+1;
            case 1: return 3*target;
            case 2: return 10*target;
            case 3: return target;
            case 4: return target;
            case 5: return 15*target;
        }
        return target;
    }
}
