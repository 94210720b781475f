/*
 * Builds the rows of the achievements grid: a header row at position 0, then invisible spacer
 * rows, then one row per achievement key in items. The header frame is built once in the
 * constructor and reused, and its stats are refilled from the AchievementsFragment each time it is
 * shown. Each achievement row reads its Achievement, title text and state from the same fragment.
 * The header, spacer and achievement rows each use their own view type, so recycled views are only
 * passed back to rows of the same kind.
 */
package com.teltafen.solsuite;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class AchievementAdapter extends BaseAdapter
{
	public final AchievementsFragment screen;
	public final Context context;
	/**
	 * Number of leading non-achievement positions (one header plus the spacers), so achievement i
	 * sits at position i + headerCount.
	 */
	public final int headerCount;
	public HeaderFrame headerView = null;
	public List items = null;
	
	
	public AchievementAdapter(AchievementsFragment outer, Context ctx, int count, View v, ArrayList ls)
	{
		super();
		screen = outer;
		context = ctx;
		headerCount = count;
		headerView = new HeaderFrame(outer, ctx);
		headerView.addView(v);
		items = ls;
	}
	
	@Override
	public final int getCount()
	{
		// For example, headerCount 3 and 5 items give 8 positions: 0 is the header, 1 and 2 are
		// spacers, and 3 to 7 map to items 0 to 4.
		return items.size() + headerCount;
	}

	@Override
	public final Object getItem(int pos)
	{
		// Header and spacer positions return their own position as an Integer, not an item.
		return pos < headerCount ? pos : items.get(pos - headerCount);
	}

	@Override
	public final long getItemId(int pos)
	{
		return (long) pos;
	}

	@Override
	public final int getViewTypeCount()
	{
		return 3;
	}

	@Override
	public final int getItemViewType(int pos)
	{
		// These three values must stay below getViewTypeCount(), which returns 3.
		if (pos == 0)
			return 0;
		else if (pos < headerCount)
			return 1;
		else
			return 2;
	}
	
	@Override
	public final View getView(int pos, View v, ViewGroup p)
	{
		AchievementsFragment outer = screen;
		int n = pos;
		HeaderFrame frame = headerView;
		// The single header frame is returned every time, so it is never recycled or inflated
		// again.
		if (n == 0)
		{
			// Header
			try
			{
				int m = outer.unlockedCount;
				int total = outer.gameCount;
				TextView tv = (TextView) frame.findViewById(R.id.unlocked);
				tv.setText(m + "/" + total);
				tv = (TextView) frame.findViewById(R.id.total_stars);
				tv.setText(String.valueOf(outer.playerLevel));
				tv = (TextView) frame.findViewById(R.id.total_wins);
				tv.setText(String.valueOf(outer.winCount));
				frame.findViewById(R.id.total_scores_row).setVisibility(View.GONE);
				tv = (TextView) frame.findViewById(R.id.total_scores);
				tv.setText(String.valueOf(outer.starTotal));
			}
			catch (Exception e)
			{
			}
			return frame;
		}
		else if (pos < headerCount)
		{
			// Spacers
			if (v == null)
			{
				v = new View(context);
			}
			// Spacers are placeholders with the header's current height, so they draw nothing but
			// take the same vertical space.
			v.setVisibility(View.INVISIBLE);
			v.setMinimumHeight(frame.getHeight());
			return v;
		}
		else
		{
			Context ctx = context;
			if (v == null)
			{
				LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.achievement_item, p, false);
			}

			// "Normal" item
			int key = Integer.valueOf((String)items.get(pos - headerCount));
			Achievement s = outer.achievements.get(key);
			if (s == null)
				return v;
			String name = outer.getResources().getString(key);
			String desc = "";
		    // Splits only at the first newline and drops the spaces after it, so "Title\n  Line
		    // one\nLine two" gives name "Title" and desc "Line one\nLine two"; with no newline the
		    // whole text is the name and desc stays empty.
		    String[] parts = name.split("\n *", 2);
		    if (parts.length >= 2)
		    {
		    	name = parts[0];
		    	desc = parts[1];
		    }
			int icon = s.icon_res;
			ImageView iv = (ImageView) v.findViewById(R.id.achmt_icon);
			TextView nameView = (TextView) v.findViewById(R.id.achmt_name);
			TextView descView = (TextView) v.findViewById(R.id.achmt_desc);
			// A key with no stored status is drawn as HIDDEN, showing the secret name, description
			// and icon instead of its own.
			switch (outer.statuses.get(key, AchievementState.HIDDEN))
			{
			case DONE: 
				nameView.setText(name);
				descView.setText(desc);
				iv.setImageResource(icon);
				iv.setColorFilter(null);
				nameView.setTextColor(Color.BLACK);
				descView.setTextColor(Color.BLACK);
				break;
			case TODO: 
				nameView.setText(name);
				descView.setText(desc);
		        iv.setImageResource(icon);
	            iv.setColorFilter(AchievementsFragment.grayFilter);
				nameView.setTextColor(Color.GRAY);
				descView.setTextColor(Color.GRAY);
				break;
			case HIDDEN:
				nameView.setText(outer.getResources().getString(R.string.secret_award_name));
				descView.setText(outer.getResources().getString(R.string.secret_award_desc));
				iv.setImageResource(R.drawable.achmt_hidden);
				iv.setColorFilter(AchievementsFragment.grayFilter);
			    nameView.setTextColor(Color.GRAY);
				descView.setTextColor(Color.GRAY);
				break;
			}
		}
		return v;
	}
}
