/*
 * Gives the GroupActivity pager one page per entry in the activity's tabFragments list, indexing
 * that list by page position and using its size as the page count.
 */
package com.teltafen.solsuite;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class GroupPagerAdapter extends FragmentPagerAdapter {
    public final GroupActivity activity;

    public GroupPagerAdapter(GroupActivity fragmentActivity, FragmentManager fm) {
        super(fm);
        activity = fragmentActivity;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) activity.tabFragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.tabFragments.size();
    }
}
