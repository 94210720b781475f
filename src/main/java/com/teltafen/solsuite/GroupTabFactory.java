package com.teltafen.solsuite;

import android.view.View;
import android.widget.TabHost;

/**
 * Tab content for the group TabHost. The pages themselves live in the ViewPager, so every tab gets
 * an empty view of no size.
 */
public final class GroupTabFactory implements TabHost.TabContentFactory {
    public final GroupActivity activity;

    public GroupTabFactory(GroupActivity groupActivity) {
        activity = groupActivity;
    }

    @Override
    public final View createTabContent(String tag) {
        View content = new View(activity);
        content.setMinimumWidth(0);
        content.setMinimumHeight(0);
        return content;
    }
}
