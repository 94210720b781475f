/*
 * Carries one of two UI jobs for a GroupActivity, chosen by the constructor used: rewriting the
 * sync report text, or hiding ads and refreshing the tabs. The constructor fixes state, and run
 * switches on it. payload holds a String for state 0 or GameOptions for state 1. append means
 * "replace the report" in state 0 and "reload titles" in state 1.
 */
package com.teltafen.solsuite;

import android.view.View;

public final class GroupRunnable implements Runnable {
    // 0: updates the sync report text, 1: refreshes the tabs after a settings change
    public final int state;
    public final GroupActivity activity;
    public final boolean append;
    public final Object payload;

    public GroupRunnable(GroupActivity activity_, GameOptions settings_, boolean reloadData_) {
        state = 1;
        activity = activity_;
        payload = settings_;
        append = reloadData_;
    }

    public GroupRunnable(GroupActivity activity_, boolean reloadTitles, String text) {
        state = 0;
        activity = activity_;
        append = reloadTitles;
        payload = text;
    }

    @Override
    public void run() {
        switch (state) {
            case 0:
                try {
                    SyncFragment sf = activity.syncTab;
                    boolean reloadTitles = append;
                    String text = (String) (payload);
                    if (sf.syncReport != null) {
                        StringBuilder report = new StringBuilder();
                        // append true replaces the report, and false keeps the old text. For
                        // example, with old text "A" and text "B", false gives "A\nB" and true
                        // gives "B". A null text with true clears the report.
                        if (!reloadTitles) {
                            report.append(sf.syncReport.getText());
                        }
                        if (text != null) {
                            // The newline goes only between the existing and the new text, so the
                            // report never starts with a blank line.
                            if (report.length() > 0) {
                                report.append("\n");
                            }
                            report.append(text);
                        }
                        sf.syncReport.setText(report.toString());
                    }
                } catch (Exception ignored) {
                }
                break;
            case 1: {
                GroupActivity ga = activity;
                GameOptions cloudPrefs_ = (GameOptions) (payload);
                boolean reloadData = append;
                try {
                    // Ads are cancelled and hidden only when an ad manager exists and the options
                    // grant reward access. A failure here is ignored so the tab refresh below
                    // still runs.
                    if (ga.adManager != null && cloudPrefs_.hasRewardAccess()) {
                        ga.adManager.cancelLoadTimer();
                        GroupActivity.adView.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                }
                // Either the titles are rebuilt through updateTitles, or each tab that exists
                // reloads its items and null tabs are skipped.
                if (reloadData) {
                    ga.updateTitles();
                } else {
                    if (ga.gamesTab != null) {
                        ga.gamesTab.reloadItems();
                    }
                    if (ga.favoritesTab != null) {
                        ga.favoritesTab.reloadItems();
                    }
                    if (ga.lockedTab != null) {
                        ga.lockedTab.reloadItems();
                    }
                }
                break;
            }
        }
    }
}
