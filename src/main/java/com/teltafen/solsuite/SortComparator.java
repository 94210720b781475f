/*
 * Orders items one of two ways chosen by mode: with mode 0 the items are achievement keys as
 * numeric strings looked up in an AchievementsFragment target; any other mode orders Thread
 * objects against a target thread.
 */
package com.teltafen.solsuite;

import android.util.SparseArray;

import java.util.Comparator;

public final class SortComparator implements Comparator<Object>
{
	public final int mode;
	public final Object target;
    
	public SortComparator(Object table, int id)
	{
		mode = id;
		target = table;
	}

	@Override
	public final int compare(Object lhs, Object rhs)
	{
		switch (mode)
		{
		default: 
			Thread t1 = (Thread) lhs;
			Thread t2 = (Thread) rhs;
			if (t1 == t2)
				return 0;
			Thread currentThread = (Thread) target;
			if (t1 == currentThread)
				return 1;
			if (t2 == currentThread)
				return -1;
			// The target thread sorts last and the rest by name descending, so "B" comes before
			// "A".
			return t2.getName().compareTo(t1.getName());
		case 0: 
			int key1 = Integer.valueOf((String)lhs);
			int key2 = Integer.valueOf((String)rhs);
			AchievementsFragment table = (AchievementsFragment) target;
			Achievement s1 = table.achievements.get(key1);
			Achievement s2 = table.achievements.get(key2);
			// Keys without an Achievement compare equal to everything.
			if (s1 == null || s2 == null)
				return 0;
			SparseArray<AchievementState> statuses = table.statuses;
			AchievementState status1 = statuses.get(key1, AchievementState.HIDDEN);
			AchievementState status2 = statuses.get(key2, AchievementState.HIDDEN);
			if ((status1 == AchievementState.HIDDEN) != (status2 == AchievementState.HIDDEN))
				return (status1 == AchievementState.HIDDEN) ? 1 : -1;
			if ((status1 == AchievementState.TODO) == (status2 == AchievementState.TODO))
				return s1.getPoints() - s2.getPoints();
			return (status1 == AchievementState.TODO) ? 1 : -1;
		}
	}
}
