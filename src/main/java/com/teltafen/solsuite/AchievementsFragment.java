package com.teltafen.solsuite;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AchievementsFragment extends Fragment {

    public SparseArray<Achievement> achievements = null;
    public SparseArray<AchievementState> statuses = null;
    /**
     * Holds the achievement keys as strings in display order; refreshAchievements clears and
     * refills this same list object and sorts it with SortComparator.
     */
    public ArrayList ids = null;
    public int winCount = 0;
    public int playerLevel = 0;
    public int starTotal = 0;
    public int gameCount = 0;
    public int unlockedCount = 0;
    /**
     * Static, so every instance shares one filter, and it is replaced each time any instance runs
     * onCreate; onDestroy leaves it in place.
     */
    public static ColorMatrixColorFilter grayFilter;
    public AchievementAdapter adapter = null;
    public NonClippingGridView gridView = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // desaturated filter scaled to half intensity
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        float m = 0.5f;
        ColorMatrix matrix2 = new ColorMatrix();
        matrix2.setScale(m, m, m, m);
        // postConcat applies the half scale after desaturation, and the scale covers alpha too, so
        // an opaque white pixel becomes a half-transparent gray of about 128 in every channel.
        matrix.postConcat(matrix2);
        grayFilter = new ColorMatrixColorFilter(matrix);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // ids must exist before refreshAchievements runs, because that method clears and refills
        // it. With a null list the call throws, the exception is caught and logged, and the grid
        // stays empty.
        ids = new ArrayList();
        refreshAchievements();

        FragmentActivity activity = getActivity();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        int[] colors = GameOptions.tableColors;

        GameOptions settings =
                GameOptions.getInstance(activity.getApplicationContext());
        int width = settings.getScreenWidth(activity);
        // One column per 250 dp of width: at density 2.0 a 1080 px width gives 1080 / 500 = 2.16,
        // truncated to 2, and any width under 250 dp gives 0, which is raised to 1 below.
        int columns = (int) (width / (250 * metrics.density));
        if (columns < 1) {
            columns = 1;
        }

        View header = inflater.inflate(R.layout.achievements_header, null, false);
        adapter = new AchievementAdapter(this, container.getContext(),
                columns, header, ids);
        View view = inflater.inflate(R.layout.achievements_frag, container, false);
        LinearLayout mainLayout =
                view.findViewById(R.id.grid_area);

        gridView = new NonClippingGridView (getActivity());
        int space = (int) (8 * metrics.density);
        gridView.setPadding(space, space, space, space);
        gridView.setVerticalSpacing(space);
        gridView.setHorizontalSpacing(space);
        gridView.setNumColumns(columns);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setAdapter(adapter);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mainLayout.addView(gridView, params);

        // Registers this fragment with the host as its awards tab; any exception, such as from a
        // host that is not a GroupActivity, is ignored and the fragment stays unregistered.
        try {
            GroupActivity ga = ((GroupActivity) getActivity());
            ga.awardsTab = this;
        }
        catch (Exception e) { }

        return view;
    }

    public final void refreshAchievements() {
        try {
            // The StatsManager instance is discarded; it is created only for its constructor's
            // effect, before the static StatsManager.database is read.
            new StatsManager(getActivity());
            HashMap games = StatisticsDatabase.loadAllGames(StatsManager.database);

            GameOptions settings =
                    GameOptions.forActivity(getActivity());

            winCount = 0;

            for (Object o : games.values()) {
                GameStats stats = (GameStats) o;
                winCount += stats.getInt("wins");
            }

            playerLevel = StatsManager.totalStars();
            starTotal = StatsManager.totalBestScore();

            gameCount = GameCatalog.listGameNames().size();

            GroupActivity activity = (GroupActivity) getActivity();

            unlockedCount =
                    GameCatalog.filterGames(false, playerLevel, activity.ownedProducts).size();

            // Called before Achievement.achievements is read below, so the loop sees that
            // collection after any changes this call makes.
            Achievement.checkAndAnnounce(games, null);

            achievements = Achievement.achievements;
            statuses = new SparseArray();
            ids.clear();

            for (int i = 0; i < achievements.size(); i++) {
                int key = achievements.keyAt(i);
                // get the object by the key.
                Achievement obj = (Achievement) achievements.valueAt(i);
                // isShown is checked first, so an achievement that is both shown and revealed
                // counts as DONE; only one that is neither ends up HIDDEN.
                AchievementState state = obj.isShown() ? AchievementState.DONE :
                        obj.isRevealed() ? AchievementState.TODO :
                                AchievementState.HIDDEN;
                statuses.append(key, state);
                ids.add(String.valueOf(key));
            }

            Collections.sort(ids, new SortComparator(this, 0));

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        catch (Exception e) {
            // Any failure, such as ids being null after onDestroy, leaves the counters and lists
            // partly updated and is only logged.
            Log.e("AchievementsFragment", "refreshAchievements failed", e);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        achievements = null;
        statuses = null;
        ids = null;
        adapter = null;
        gridView = null;
    }
}
