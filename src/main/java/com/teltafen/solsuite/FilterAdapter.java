/*
 * Adapter for the game-filter spinner: each position shows a label and, for positions 6 to 9, a
 * row of up to three stars. One buildView method serves both the closed spinner and its dropdown,
 * which differ only in background colour.
 */
package com.teltafen.solsuite;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public final class FilterAdapter extends ArrayAdapter {
    public final Context context;
    public final int itemLayout;
    public final GameListFragment owner;

    public FilterAdapter(GameListFragment owner, FragmentActivity activity) {
        super(activity, R.layout.filter_type);
        this.owner = owner;
        this.context = activity;
        this.itemLayout = R.layout.filter_type;
    }

    public final View buildView(int index, View view, ViewGroup parent,
            boolean inDropdown) {
        String name = (String) this.getItem(index);

        // The star count comes from the position as 9 - index, so positions 6, 7, 8 and 9 give 3,
        // 2, 1 and 0 stars; other positions fall outside 0 to 3 and hide all stars.
        int stars = 9 - index;
        boolean created = false;
        if (view == null) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.
                            LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(this.itemLayout, parent, false);
            created = true;
        }

        TextView txtTitle =
                (TextView) view.findViewById(R.id.filter_label);

        GameListFragment owner = this.owner;
        // Text style is set only on newly inflated rows; recycled rows keep the style they already
        // have.
        if (created) {
            txtTitle.setTextAppearance(owner.getActivity(), owner.textAppearance);
            txtTitle.setTextColor(Color.WHITE);
        }

        if (inDropdown) {
            // filterColors has ten entries, so dropdown positions must stay below 10.
            view.setBackgroundColor(GameListFragment.filterColors[index]);
        }
        else if (index > 0) {
            view.setBackgroundColor(Color.rgb(102, 0, 102));
        }

        txtTitle.setText(name);

        for (int i = 0; i < GameListFragment.starIds.length; i++) {
            ImageView star =
                    (ImageView) view.findViewById(GameListFragment.starIds[i]);

            if (stars >= 0 && stars <= 3) {
                star.setVisibility(View.VISIBLE);
                // Stars at or past the count are grayed with the owner's grayFilter: at position
                // 7, stars 0 and 1 keep their colour and star 2 turns gray. Before the owner's
                // onCreate that filter is null, so nothing is grayed.
                star.setColorFilter(i >= stars ? owner.grayFilter : null);
            }
            else {
                star.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public View getDropDownView(int index, View view, ViewGroup parent) {
        return buildView(index, view, parent, true);
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        return buildView(index, view, parent, false);
    }

}
