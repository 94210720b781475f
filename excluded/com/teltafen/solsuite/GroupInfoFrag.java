/*
 * Builds a help screen of collapsible sections from infoText, where each row is a title string id
 * followed by content entries and negative markers that change how the following entry is
 * formatted. addInfo appends, in order, a toggle button and a hidden content view per section,
 * then a padding row at the end. Sections for leaderboards and sync are skipped when no cloud is
 * available. A section button carries its row index as its tag; onClick uses it to toggle the
 * matching content through showContent. The settings button inside the settings section starts
 * SettingsActivity, and the privacy button shows the policy.
 */
package com.teltafen.solsuite;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltafen.gms.CloudFactory;
import com.teltafen.gms.Privacy;
import com.safedk.android.utils.Logger;

public class GroupInfoFrag extends Fragment
implements View.OnClickListener
{
    // Text strings can be formatted with the following tags:
    // {TG} -> replaced by number of total games supported.
    // {FG} -> replaced by number of free games.
    // {LG} -> replaced by number of licensed games.
    public static int[][] infoText = {
        {
            R.string.info_game_play,
            R.string.info_num_games,
            -1, R.string.info_locked_games, R.string.info_locked_games_1, R.string.info_locked_games_2,
            -1, R.string.info_winnable_hands, R.string.info_winnable_hands_1,
            -1, R.string.info_game_menu, R.string.info_game_menu_1, R.string.info_game_menu_2, R.string.info_game_menu_3, R.string.info_game_menu_4, R.string.info_game_menu_5, R.string.info_game_menu_6,
        },
        
        {
            R.string.info_game_rules,
            R.string.info_game_rules_1,
            R.string.info_game_rules_2,
        },
        
        {
            R.string.info_settings,
            R.string.info_settings_1,
            R.string.info_settings_2,
            
            -1, R.string.stock_right, R.string.info_stock_right,
            -1, R.string.mark_done, R.string.info_mark_done,
            -1, R.string.show_drop, R.string.info_show_drop,
            -1, R.string.tap_move, R.string.info_tap_move,
            -1, R.string.auto_flip, R.string.info_auto_flip,
            -1, R.string.auto_complete, R.string.info_auto_complete,
            -1, R.string.sound_effects, R.string.info_sound_effects,
            -1, R.string.show_time, R.string.info_show_time,
            -1, R.string.show_stats, R.string.info_show_stats,
            -1, R.string.sel_card_face, R.string.info_card_face,
            -1, R.string.sel_card_back, R.string.info_card_back,
            -1, R.string.sel_table_theme, R.string.info_table_theme,
            -1, R.string.sel_win_rewards, R.string.info_win_rewards,
            
            -2,
        },
    
        {
            R.string.info_difficulty,
            R.string.info_difficulty_1,
            R.string.info_difficulty_2,
            R.string.info_difficulty_3,
    
            -1, R.string.info_win_ratio, R.string.info_win_ratio_1,
            -1, R.string.win_chance_very_high, R.string.info_chance_very_high,
            -1, R.string.win_chance_high, R.string.info_chance_high,
            -1, R.string.win_chance_average, R.string.info_chance_average,
            -1, R.string.win_chance_low, R.string.info_chance_low,
            -1, R.string.win_chance_very_low, R.string.info_chance_very_low,
        },
        
        {
            R.string.info_favorites,
            R.string.info_favorites_1,
            R.string.info_favorites_2,
            R.string.info_favorites_3,
        },
        
        {
            R.string.info_progress,
            R.string.info_progress_1,
            R.string.info_progress_2,
        },
        
        {
            R.string.info_leaderboards,
            R.string.info_leaderboards_1,
            R.string.info_leaderboards_2,

            -3, R.string.ldr_total_wins,
            -3, R.string.ldr_1_stars,
            -3, R.string.ldr_2_stars,
            -3, R.string.ldr_3_stars,
            -3, R.string.ldr_total_stars,
        },
        
        {
            R.string.info_sync,
            R.string.info_sync_1,
            R.string.info_sync_2,
            R.string.info_sync_3,
        },
        
        {
            R.string.info_wipe_clean,
            R.string.info_wipe_clean_1,
            R.string.info_wipe_clean_2,
            R.string.info_wipe_clean_3,
            R.string.info_wipe_clean_4,
        },
        
        {
            R.string.info_support,
            R.string.info_support_1,
            R.string.info_support_2,
        },
    };
    
    /**
     * Indexed like infoText; slots for sections skipped in addInfo stay null.
     */
    private Button[] infoButton = null;
    /**
     * Same indexing as infoButton; each slot holds a plain TextView or the inflated settings
     * layout, created GONE.
     */
    private View[] infoContent = null;
    /**
     * Extra blank row after the last section, hidden while that last section is open.
     */
    private TextView bottomPadding = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	}	// onCreate

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
	    // Inflate the layout for this fragment.
		View view = inflater.inflate(R.layout.info_frag, container, false);
		
        ViewGroup scrollView = (ViewGroup)view.findViewById(R.id.info_list);
        
        TextView privacy = (TextView)view.findViewById(R.id.privacy_btn);
    	privacy.setOnClickListener(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        GameOptions gameOptions = new GameOptions(getActivity());
        // Metrics and orientation are given to gameOptions before addInfo, which takes every text
        // appearance from it.
        gameOptions.updateDisplayMetrics(displayMetrics, getResources().getConfiguration().orientation);
        addInfo(inflater, gameOptions, scrollView);
        
        try
        {
            GroupActivity groupActivity = ((GroupActivity)getActivity());
            groupActivity.setInfoFrag(this);
        }
        catch (Exception ignored) {}
        
		return view;
	}	// onCreateView
    
    private void addInfo(LayoutInflater inflater, GameOptions gameOptions, ViewGroup viewGroup)
    {
        // When false, the leaderboards and sync sections are left out below.
        boolean showCloud = CloudFactory.getUtils(getActivity()).haveCloud(getActivity());
        int numGames = GameFactory.getAllGameNames().size();
        // Free games are those listed with zero stars and an empty license list; {LG} is the
        // difference, so 40 total and 25 free gives 15.
        int numFree = GameFactory.getGameNames(false, 0, new SparseBooleanArray()).size();
        
        Resources res = getActivity().getResources();
        int maxLen = infoText.length;
        infoButton = new Button[maxLen];
        infoContent = new View[maxLen];
        
        for (int idx = 0; idx < maxLen; idx++)
        {
            int[] ti = infoText[idx];
            // A skipped section leaves null in both arrays at idx and adds no views.
            if (!showCloud)
            {
                if ((ti[0] == R.string.info_leaderboards) || (ti[0] == R.string.info_sync))
                {
                    continue;
                }
            }
            String text = res.getString(ti[0]);
            infoButton[idx] = (Button)inflater.inflate(R.layout.info_button, viewGroup, false);
            infoButton[idx].setText(text);
            // The tag is the infoText row index, read back in onClick to find the content to
            // toggle.
            infoButton[idx].setTag(idx);
            infoButton[idx].setOnClickListener(this);
            viewGroup.addView(infoButton[idx]);
            
            // Build the html content: -1 marks a highlighted heading, -3 a bullet item and -2 the settings button.
            StringBuilder sb = new StringBuilder();
            // Pending marker from the last negative entry; it applies only to the next string and
            // is reset to 0 after that string.
            int lt = 0;
            for (int jx = 1; jx < ti.length; jx++)
            {
                if (ti[jx] < 0)
                {
                    // -2 writes a placeholder that is later split out and replaced by the settings
                    // button layout.
                    if (ti[jx] == -2)
                    {
                        sb.append("::SETTINGS::");
                    }
                    else
                    {
                        lt = ti[jx];
                    }
                }
                else
                {
                    // Entries after the first are separated by a newline.
                    if (sb.length() != 0)
                    {
                        sb.append("\n");
                    }
                    if (lt == -1)
                    {
                        // A -1 heading such as info_locked_games is wrapped in a yellow font tag,
                        // and the entry after it is plain text again.
                        sb.append("<font color=\"#FFFF66\">");
                        sb.append(res.getString(ti[jx]));
                        sb.append("</font>");
                    }
                    else if (lt == -3)
                    {
                        sb.append("\u2022 ");
                        sb.append(res.getString(ti[jx]));
                    }
                    else
                    {
                        // Plain entries also end with a newline, giving a blank line: rules_1 and
                        // rules_2 build "r1\n\nr2\n", which becomes "r1<br>\n<br>\nr2<br>\n".
                        sb.append(res.getString(ti[jx]));
                        sb.append("\n");
                    }
                    lt = 0;
                }
            }
            String ct = sb.toString();
            
            // Replace line breaks with html line breaks.
            ct = ct.replace("\n", "<br>\n");
            
            // Replace information tags with numerical value to use in description.
            ct = ct.replace("{TG}", String.valueOf(numGames));
            ct = ct.replace("{FG}", String.valueOf(numFree));
            ct = ct.replace("{LG}", String.valueOf(numGames - numFree));
            
            // Special handling for settings menu.
            if (ct.contains("::SETTINGS::"))
            {
                // The -2 marker is the last entry of the settings row, so split drops the empty
                // text after it and parts[0] holds all the section text.
                String[] parts = ct.split("::SETTINGS::");
                infoContent[idx] = inflater.inflate(R.layout.info_settings, viewGroup, false);
                
                TextView tv = (TextView)infoContent[idx].findViewById(R.id.settings_text1);
                tv.setTextAppearance(getActivity(), gameOptions.getTextAppearance());
                tv.setText(Html.fromHtml(parts[0]));

                tv = (TextView)infoContent[idx].findViewById(R.id.settings_btn);
                tv.setTextAppearance(getActivity(), gameOptions.getTextAppearance());
                // The color is set after setTextAppearance so the appearance's own color does not
                // override it.
                tv.setTextColor(getResources().getColor(R.color.text));
                tv.setOnClickListener(this);
            }
            else
            {
                infoContent[idx] = new TextView(getActivity());
                TextView tv = (TextView)infoContent[idx];
                tv.setTextAppearance(getActivity(), gameOptions.getTextAppearance());
                tv.setText(Html.fromHtml(ct));
            }
            
            // Every section starts collapsed; only its button opens it.
            infoContent[idx].setVisibility(View.GONE);
            viewGroup.addView(infoContent[idx]);
        }

        // Add an empty row at the bottom as padding.
        bottomPadding = new TextView(getActivity());
        bottomPadding.setTextAppearance(getActivity(), gameOptions.getTextAppearance());
        bottomPadding.setText(Html.fromHtml("<br/>\n<br/>\n"));
        viewGroup.addView(bottomPadding);
    }   // addInfo

    @Override
    public void onClick(View v)
    {
    	// The try swallows any failure, such as a clicked view with no Integer tag or a null slot.
    	try 
    	{
	        if (v.getId() == R.id.settings_btn)
	        {
	            // Routed through the helper below, which logs and then starts SettingsActivity.
	            safedk_GroupInfoFrag_startActivity_5a4378a6202e9c0dea329d4e3e969b9d(this, new Intent(getActivity(), SettingsActivity.class));
	        }
	        else if (v.getId() == R.id.privacy_btn)
	        {
	        	Privacy.ShowPolicy(getActivity());
	        }
	        else
	        {
	            // Any view other than the two buttons above is taken to be a section button with
	            // its index tag.
	            int idx = (Integer)v.getTag();
	            // True when the content is currently hidden, so each click flips the section.
	            boolean visible = infoContent[idx].getVisibility() != View.VISIBLE;
	            showContent(idx, visible);
	        }
    	}
    	catch (Exception ignored) {}
    }   // onClick
    
    private void showContent(int idx, boolean visible)
    {
        // Minus marks an open section and plus a closed one, drawn at the button's right end.
        int icon = visible ? R.drawable.minus : R.drawable.plus;
        infoButton[idx].setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        infoContent[idx].setVisibility(visible ? View.VISIBLE : View.GONE);
        
        // Opening the final section hides the padding row, and closing it shows the row again.
        if (idx == (infoButton.length - 1))
        {
            bottomPadding.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }   // showContent
    
    // Logs the call through SafeDK and starts the activity if an intent is given.
	public static void safedk_GroupInfoFrag_startActivity_5a4378a6202e9c0dea329d4e3e969b9d(GroupInfoFrag groupInfoFrag, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/teltafen/solsuite/GroupInfoFrag;->startActivity(Landroid/content/Intent;)V");
		if (intent == null)
			return;
		groupInfoFrag.startActivity(intent);
	}
}	// GroupInfoFrag
