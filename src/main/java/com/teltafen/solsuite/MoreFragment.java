/*
 * Shows a list of two other apps, sizes its list, icons and text from the screen settings, and
 * opens a store page when an install label is tapped. onCreateView scales every size by the
 * display density and by a factor from the wide or compact flags. It also stores the two install
 * labels so onClick can tell them apart by identity. openAppStore builds a store link for the
 * detected store type and reports failure with a toast.
 */
package com.teltafen.solsuite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import platform.AppStoreDetector;

import com.safedk.android.utils.Logger;

public class MoreFragment extends Fragment implements View.OnClickListener {

    public TextView nonogramInstall = null;
    public TextView sudokuInstall = null;

    public MoreFragment() { }

    /**
     * Logs a fixed marker line, then starts the activity from the fragment; a null intent is
     * ignored.
     */
    public static void startActivitySafely(Fragment fragment, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        fragment.startActivity(intent);
    }

    public final void openAppStore(String packageName, String amazonId) {
        try {
            Intent goToMarket = null;
            if (AppStoreDetector.getStoreType(getActivity()) == 3) {
                goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + amazonId));
            }
            else {
                goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            }

            startActivitySafely(this, goToMarket);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "No App Store installed on device", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onClick(View view) {
        // The labels stay null if onCreateView failed before setting them, and then no tap matches
        // either check.
        if (view == nonogramInstall) {
            openAppStore("com.example.nonogram",
                    "nonograms.logic.color.picture.puzzle.game.hard.free.offline.colour.paint.by.numbers.hanjie.gridlers.picross.galaxy.adults");
        }
        if (view == sudokuInstall) {
            openAppStore("com.example.sudoku",
                    "sudoku.number.logic.puzzle.game.hard.free.offline.solver.easy.math.classic.brain.daily.adults");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.more_frag, container, false);

        try {
            FragmentActivity activity = getActivity();
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            GameOptions sett = GameOptions.getInstance(activity.getApplicationContext());
            sett.initDisplay(metrics, getResources().getConfiguration().orientation);
            float density = sett.density;
            // Wide takes precedence over compact: the factor is 1.5 when wide, else 0.75 when
            // compact, else 1.
            float dScale = (sett.isWide ? 1.5f : (sett.isCompact ? 0.75f : 1.0f));
            ViewGroup infoList = (ViewGroup) rootView.findViewById(R.id.more_list);
            ViewGroup.LayoutParams params = infoList.getLayoutParams();
            int maxSize = sett.getScreenWidth(activity);
            // The list never exceeds the screen width: at density 2.0 on a wide screen, 400 × 2 ×
            // 1.5 gives 1200, which is clipped to a 1080 screen.
            params.width = Math.min(Math.round(400.0f * density * dScale), maxSize);

            params = ((ImageView) rootView.findViewById(R.id.nonogram_image)).getLayoutParams();
            if (params != null) {
                // Icons are square, 64 dp scaled by dScale; at density 2.0 and dScale 1 that is
                // 128 px.
                params.width = Math.round(64.0f * density * dScale);
                params.height = params.width;
            }
            TextView view1 = (TextView) rootView.findViewById(R.id.nonogram_title);
            // Text sizes go through the same factor, 20 for titles and 18 for other text, in
            // scaled pixels.
            view1.setTextSize(20.0f * dScale);
            view1 = (TextView) rootView.findViewById(R.id.nonogram_desc);
            view1.setTextSize(18.0f * dScale);
            nonogramInstall = (TextView) rootView.findViewById(R.id.nonogram_install);
            nonogramInstall.setTextSize(18.0f * dScale);
            nonogramInstall.setOnClickListener(this);

            params = ((ImageView) rootView.findViewById(R.id.sudoku_image)).getLayoutParams();
            if (params != null) {
                params.width = Math.round(64.0f * density * dScale);
                params.height = params.width;
            }
            view1 = (TextView) rootView.findViewById(R.id.sudoku_title);
            view1.setTextSize(20.0f * dScale);
            view1 = (TextView) rootView.findViewById(R.id.sudoku_desc);
            view1.setTextSize(18.0f * dScale);
            sudokuInstall = (TextView) rootView.findViewById(R.id.sudoku_install);
            sudokuInstall.setTextSize(18.0f * dScale);
            sudokuInstall.setOnClickListener(this);

        } catch (Exception ex) {
            Log.w("GroupMoreFrag", ex.toString());
        }

        return rootView;
    }
}
