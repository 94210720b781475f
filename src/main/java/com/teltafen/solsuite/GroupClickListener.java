/*
 * Handles clicks for the group screen, using a code fixed at construction: 0 opens the AdHelper
 * over the root layout, 1 adds 5 to the left title counter, and any other value adds 5 to the
 * right one.
 */
package com.teltafen.solsuite;

import android.view.View;
import android.widget.TextView;

public final class GroupClickListener implements View.OnClickListener {

    public final int action;
    public final GroupActivity activity;

    public GroupClickListener(GroupActivity groupActivity, int opCode) {
        action = opCode;
        activity = groupActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // The AdHelper constructor does the work itself; its result is not kept.
                new AdHelper((GroupActivity)activity, activity.findViewById(R.id.group_activity), 0);
                break;
            }
            // Counters start from zero after each updateTitles, so successive taps show 5, 10, 15
            // and so on.
            case 1: {
                ((GroupActivity)activity).leftCount = ((GroupActivity)activity).leftCount + 5;
                ((TextView)activity.findViewById(R.id.title_left)).setText(String.valueOf(((GroupActivity)activity).leftCount));
                break;
            }
            default: {
                ((GroupActivity)activity).rightCount = ((GroupActivity)activity).rightCount + 5;
                ((TextView)activity.findViewById(R.id.title_right)).setText(String.valueOf(((GroupActivity)activity).rightCount));
            }
        }
    }
}
