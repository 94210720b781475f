package com.teltafen.solsuite;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Fragment listing achievements in a grid under a summary header. The header fills cell 0 but is
 * measured to the whole grid width. Cells 1 to columns-1 are invisible spacers, so the
 * achievements start on the second row.
 */
public class GroupAwardsFrag extends Fragment
{
    public static boolean REVEAL_ALL = false;
    private static ColorFilter s_grayFilter = null;
    
    private SparseArray<Achievement> m_details = null;
    private SparseArray<AchState> m_states = null;
    private List<String> m_list = null;
    private int m_totalWins = 0;
    private int m_totalStars = 0;
    private boolean m_betaScores = false;
    private int m_totalScores = 0;
    private int m_maxGames = 0;
    private int m_unlockedGames = 0;
    private AchievementAdapter m_adapter = null;
    private HeaderGridView m_gridview = null;
    
    private enum AchState
    {
        DONE,   // Achievement unlocked
        TODO,   // Achievement not yet unlocked
        HIDDEN, // Hidden achievement not revealed
    }
    
    // ----------------------------------------------------------------------
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Create a ColorFilter to turn colored drawables to gray: remove the saturation and also halve the
        // intensity of every channel.
        ColorMatrix outputMatrix = new ColorMatrix();
        outputMatrix.setSaturation(0);
        ColorMatrix filterMatrix = new ColorMatrix();
        // The fourth factor scales alpha, so grayed icons are also half transparent. postConcat
        // applies this scaling after the desaturation. An opaque pixel (200, 100, 50) turns gray
        // at about 118, then drops to about 59, with alpha about 127.
        filterMatrix.setScale(0.5F, 0.5F, 0.5F, 0.5F);
        outputMatrix.postConcat(filterMatrix);
        
        s_grayFilter = new ColorMatrixColorFilter(outputMatrix);
    }   // onCreate
    
    // ----------------------------------------------------------------------
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Get the list of achievements and their state.
        m_list = new ArrayList<String>();
        // Runs before m_adapter exists, so refreshList skips notifyDataSetChanged on this call.
        refreshList();
        
        // The number of columns varies depending on the screen size: one column per 250 DP of width,
        // with at least one column.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;
        // Example: 1080 px at density 3.0 gives 1080 / 750 = 1.44, so one column. 2560 px at
        // density 2.0 gives 5.12, so five columns.
        int columns = Math.max((int)(displayMetrics.widthPixels / (250.0f * density)), 1);
        
        // Create the adapter for the GridView.
        View header = inflater.inflate(R.layout.achievements_header, null, false);
        // The header is inflated without a parent because the adapter wraps it in a
        // FullWidthLayout.
        m_adapter = new AchievementAdapter(container.getContext(), columns, header, m_list);
        
        View view = inflater.inflate(R.layout.achievements_frag, container, false);
        
        // Create and populate the layout GridView.
        LinearLayout gridArea = (LinearLayout)view.findViewById(R.id.grid_area);
        m_gridview = new HeaderGridView(getActivity());
        m_gridview.setPadding((int)(8 * density), (int)(8 * density), (int)(8 * density), (int)(8 * density));
        m_gridview.setVerticalSpacing((int)(8 * density));
        m_gridview.setHorizontalSpacing((int)(8 * density));
        // With more than one column this also turns off child clipping, which lets the header in
        // cell 0 draw across all columns.
        m_gridview.setNumColumns(columns);
        m_gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        m_gridview.setAdapter(m_adapter);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gridArea.addView(m_gridview, layoutParams);
        
        try
        {
            // If the host is not a GroupActivity the cast throws and the fragment stays
            // unregistered. The catch keeps the view usable anyway.
            GroupActivity groupActivity = ((GroupActivity)getActivity());
            groupActivity.setAwardsFrag(this);
        }
        catch (Exception ignored) {}
        
        return view;
    }   // onCreateView
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        m_details = null;
        m_states = null;
        m_list = null;
        m_adapter = null;
        m_gridview = null;
    }   // onDestroy
    
    /**
     * Reloads statistics and achievement states, rebuilds m_list in display order and notifies the
     * adapter. m_list must already be set by onCreateView. Any exception is swallowed, and fields
     * set before the failure keep their new values.
     */
    public void refreshList()
    {
        try
        {
            GameStatistics gameStatistics = new GameStatistics(getActivity());
            Map<String, GameStatistics.Stats> mostPlayed = gameStatistics.getAllStats();
            GameOptions gameOptions = new GameOptions(getActivity());
            m_betaScores = gameOptions.getBetaScores();
            m_totalWins = 0;
            for (GameStatistics.Stats stats : mostPlayed.values())
            {
                m_totalWins += stats.getWins();
            }   // for
            m_totalStars = gameStatistics.getTotalStars();
            m_totalScores = gameStatistics.getTotalScores();
            m_maxGames = GameFactory.getAllGameNames().size();
            SparseBooleanArray licensed = ((GroupActivity)getActivity()).getLicList();
            // Counts games available with the current star total and licences. The header shows it
            // as unlocked/total against m_maxGames.
            List<String> inst = GameFactory.getGameNames(false, m_totalStars, licensed);
            m_unlockedGames = inst.size();
    
            Achievement.updateAll(mostPlayed, null);
            m_details = Achievement.getAll();
    
            // Get the achievement states from whether each one is obtained and revealed.
            m_states = new SparseArray<AchState>();
            m_list.clear();
            for (int i = 0; i < m_details.size(); i++)
            {
                int key = m_details.keyAt(i);
                Achievement achievement = m_details.valueAt(i);
                // Obtained takes precedence over revealed, so a DONE achievement is never HIDDEN.
                // keyAt yields keys in ascending order, which suits append.
                m_states.append(key, achievement.isObtained() ? AchState.DONE : 
                    achievement.isRevealed() || REVEAL_ALL ? AchState.TODO : AchState.HIDDEN);
                // Keys are kept as strings. updateItemView uses the same key as a string resource
                // id.
                m_list.add(String.valueOf(key));
            }   // for

            // Sort the achievements by revealed, obtained, and difficulty.
            Collections.sort(m_list, new Comparator<String>()
            {
                public int compare(String lhs, String rhs)
                {
                    int lidx = Integer.valueOf(lhs);
                    int ridx = Integer.valueOf(rhs);
                    Achievement lach = m_details.get(lidx);
                    Achievement rach = m_details.get(ridx);
                    if ((lach == null) || (rach == null))
                    {
                        return 0;
                    }
                    AchState ls = m_states.get(lidx, AchState.HIDDEN);
                    AchState rs = m_states.get(ridx, AchState.HIDDEN);
                    // Sort by REVEALED achievements first, HIDDEN secondly.
                    if ((ls == AchState.HIDDEN) != (rs == AchState.HIDDEN))
                    {
                        return ls != AchState.HIDDEN ? -1 : 1;
                    }
                    // Sort by OBTAINED achievements first, TODO secondly.
                    if ((ls == AchState.TODO) != (rs == AchState.TODO))
                    {
                        return ls != AchState.TODO ? -1 : 1;
                    }
                    // Sort by ascending DIFFICULTY next.
                    return lach.difficulty() - rach.difficulty();
                }   // compare
            });      
                    
            // Null on the first call, made from onCreateView before the adapter is built.
            if (m_adapter != null)
            {
                m_adapter.notifyDataSetChanged();
            }
        }
        catch (Exception ignored) {}
    }   // refreshList
    
    /**
     * Fills the summary header. The scores row shows only when beta scores are on. Failures such
     * as a missing view id are swallowed.
     */
    private void updateHeader(View header)
    {
        try
        {
            // Get the number of games unlocked.
            int unlocked = m_unlockedGames;
            int maxgames = m_maxGames;
            TextView tv = (TextView)header.findViewById(R.id.unlocked);
            tv.setText(unlocked + "/" + maxgames);
            
            // Get the total number of stars.
            tv = (TextView)header.findViewById(R.id.total_stars);
            tv.setText(String.valueOf(m_totalStars));
            
            // Get the total number of wins.
            tv = (TextView)header.findViewById(R.id.total_wins);
            tv.setText(String.valueOf(m_totalWins));
            
            // Get the total scores.
            View vi = header.findViewById(R.id.total_scores_row);
            vi.setVisibility(m_betaScores ? View.VISIBLE : View.GONE);
            tv = (TextView)header.findViewById(R.id.total_scores);
            tv.setText(String.valueOf(m_totalScores));
        }
        catch (Exception ignored) {}
    }   // updateHeader
    
    private void updateItemView(View view, String num)
    {
        int index = Integer.valueOf(num);
        Achievement achievement = m_details.get(index);
        if (achievement == null)
        {
            return;
        }
        
        // Get the achievement title and description text. If hidden, just use the generic text.
        AchState state = m_states.get(index, AchState.HIDDEN);
        // The achievement key doubles as a string resource id. Its text holds the title, a
        // newline, then the description.
        String title = this.getResources().getString(index);
        String desc = "";
        // Splits at the first newline plus any spaces after it, so "Title\n   Some text" gives
        // "Title" and "Some text". The limit of 2 keeps later newlines in the description. With no
        // newline, the whole string is the title and desc stays empty.
        String[] text = title.split("\n *", 2);
        if (text.length >= 2)
        {
            title = text[0];
            desc = text[1];
        }
        int icon = achievement.getIconId();
        
        // Update the text views and image.
        ImageView iv = (ImageView)view.findViewById(R.id.achmt_icon);
        TextView tv1 = (TextView)view.findViewById(R.id.achmt_name);
        TextView tv2 = (TextView)view.findViewById(R.id.achmt_desc);
        // Every case sets text, icon, filter and colours, because recycled views still carry the
        // last item's values. DONE clears the gray filter.
        switch (state)
        {
        case HIDDEN:
            tv1.setText(this.getResources().getString(R.string.secret_award_name));
            tv2.setText(this.getResources().getString(R.string.secret_award_desc));
            iv.setImageResource(R.drawable.achmt_hidden);
            iv.setColorFilter(s_grayFilter);
            tv1.setTextColor(Color.GRAY);
            tv2.setTextColor(Color.GRAY);
            break;
            
        case TODO:
            tv1.setText(title);
            tv2.setText(desc);
            iv.setImageResource(icon);
            iv.setColorFilter(s_grayFilter);
            tv1.setTextColor(Color.GRAY);
            tv2.setTextColor(Color.GRAY);
            break;
            
        case DONE:
            tv1.setText(title);
            tv2.setText(desc);
            iv.setImageResource(icon);
            iv.setColorFilter(null);
            tv1.setTextColor(Color.BLACK);
            tv2.setTextColor(Color.BLACK);
            break;
        }   // switch
    }   // updateItemView
    
    // ----------------------------------------------------------------------
    
    private class FullWidthLayout extends FrameLayout
    {
        /**
         * Holds the header in cell 0 and measures it to the grid's content width instead of its
         * one-column cell.
         */
        public FullWidthLayout(Context context)
        {
            super(context);
        }   // FullWidthLayout
        
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            // Measure with the width of the grid's content area, keeping the original width mode.
            int width = m_gridview.getMeasuredWidth() - m_gridview.getPaddingLeft() - m_gridview.getPaddingRight();
            // Needs m_gridview already measured. Example: a 1080 px grid with 24 px padding on
            // each side gives 1032 px.
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), 
                heightMeasureSpec);
        }   // onMeasure
    }   // class FullWidthLayout
    
    // ----------------------------------------------------------------------
    
    private class AchievementAdapter extends BaseAdapter
    {
        Context m_context;
        int m_columns;
        FullWidthLayout m_header = null;
        List<String> m_list = null;

        public AchievementAdapter(Context context, int columns, View header, List<String> list)
        {
            m_context = context;
            m_columns = columns;
            
            // m_header is simply a FrameLayout with the specified header view inside.
            m_header = new FullWidthLayout(m_context);
            m_header.addView(header);
            
            m_list = list;
        }   // AchievementAdapter
        
        @Override
        public int getViewTypeCount()
        {
            // Use three different view types to cover the following cases:
            // view type 0: The header row.
            // view type 1: The row to create to push the items down when multiple columns.
            // view type 2: The achievement items.
            return 3;
        }   // getViewTypeCount
        
        @Override
        public int getItemViewType(int position)
        {
            // Case 1 specified with "return 0" below.
            return position == 0 ? 0 : 
                // Case 2 specified with "return 1" below.
                position < m_columns ? 1 : 
                // Case 3 specified with "return 2" below.
                2;
        }   // getItemViewType
        
        @Override
        public int getCount()
        {
            // Example: 3 columns and 10 achievements give 13 cells: 0 is the header, 1 and 2 are
            // spacers, 3 to 12 are achievements. With one column there are no spacers.
            return m_columns + m_list.size();
        }   // getCount
        
        @Override
        public Object getItem(int position)
        {
            // Header and spacer positions return their own position as an Integer. The rest return
            // the achievement key string.
            return position < m_columns ? position : m_list.get(position - m_columns);
        }   // getItem
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }   // getItemId
        
        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            // Case 1: The header row.
            if (position == 0)
            {
                // The same header instance is returned every time and the recycled view is
                // ignored. View type 0 keeps it from being reused as another cell.
                updateHeader(m_header);
                return m_header;
            }
            
            // Case 2: The row to create to push the items down when multiple columns.
            if (position < m_columns)
            {
                if (view == null)
                {
                    view = new View(m_context);
                }
                view.setVisibility(View.INVISIBLE);
                // Matching the header height pushes the first achievement row below it. getHeight
                // is 0 until the header has been laid out.
                view.setMinimumHeight(m_header.getHeight());
                return view;
            }
            
            // Case 3: The achievement items.
            if (view == null)
            {
                // No view provided so we create one from scratch.
                LayoutInflater inflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.achievement_item, parent, false);
            }
            
            // Get the achievement data for the specified position and update its viewer.
            String num = m_list.get(position - m_columns);
            updateItemView(view, num);
            
            return view;
        }   // getView

    }   // class AchievementAdapter
    
    // ----------------------------------------------------------------------
    
    // GridView subclass which turns off child clipping when there are multiple columns and ignores any other
    // attempt to change the clipping.
    private class HeaderGridView extends GridView
    {
        public HeaderGridView(Context context)
        {
            super(context);
        }   // HeaderGridView
        
        @Override
        public void setNumColumns(int numColumns)
        {
            // Goes through super because the override below ignores every call. With one column
            // the default clipping stays on.
            if (numColumns > 1)
            {
                super.setClipChildren(false);
            }
            super.setNumColumns(numColumns);
        }   // setNumColumns

        @Override
        public void setClipChildren(boolean clipChildren)
        {
            // ignore
        }   // setClipChildren
    }   // class HeaderGridView
    
}   // class GroupAwardsFrag
