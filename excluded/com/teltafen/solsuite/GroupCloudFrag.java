/*
 * Shows a screen of leaderboard buttons, with a sign-in intro panel that is visible only while the
 * cloud utilities report the user as signed out. onCreateView inflates the layout, routes all five
 * buttons to this fragment's onClick, registers the fragment with its host activity and sets the
 * intro's visibility. onResume refreshes that visibility. A click maps the button to a leaderboard
 * id string, then either opens that leaderboard or re-shows the intro and a toast.
 */
package com.teltafen.solsuite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.teltafen.gms.CloudFactory;

public class GroupCloudFrag extends Fragment
implements View.OnClickListener
{
	private View m_signinIntro = null;
	private Button m_allWinsBtn = null;
	private Button m_1StarBtn = null;
	private Button m_2StarBtn = null;
	private Button m_3StarBtn = null;
	private Button m_allStarBtn = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.cloud_frag, container, false);

		m_signinIntro = view.findViewById(R.id.signin_intro);
		m_allWinsBtn = (Button)view.findViewById(R.id.ldr_total_wins);
		m_allWinsBtn.setOnClickListener(this);
		m_1StarBtn = (Button)view.findViewById(R.id.ldr_1_star);
		m_1StarBtn.setOnClickListener(this);
		m_2StarBtn = (Button)view.findViewById(R.id.ldr_2_star);
		m_2StarBtn.setOnClickListener(this);
		m_3StarBtn = (Button)view.findViewById(R.id.ldr_3_star);
		m_3StarBtn.setOnClickListener(this);
		m_allStarBtn = (Button)view.findViewById(R.id.ldr_total_stars);
		m_allStarBtn.setOnClickListener(this);

        // The cast fails when the host is not a GroupActivity; the failure is ignored and the
        // screen still works, just unregistered.
        try
        {
            GroupActivity groupActivity = ((GroupActivity)getActivity());
            groupActivity.setCloudFrag(this);
        }
        catch (Exception ignored) {}

	    // Called only after m_signinIntro is assigned above, since updateVisibility dereferences
	    // it.
	    updateVisibility();
	    
        return view;
    }	// onCreateView
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        // Re-checked on each resume so the intro follows any sign-in change made while the
        // fragment was paused.
        updateVisibility();
    }   // onResume
    
    public void updateVisibility()
    {
    	try
    	{
	        // The try swallows any failure, such as a call before onCreateView has set
	        // m_signinIntro, leaving the intro as it was.
	        boolean signedIn = CloudFactory.getUtils(getActivity()).isSignedIn();
	        m_signinIntro.setVisibility(signedIn ? View.GONE : View.VISIBLE);
    	}
    	catch (Exception ignored) {}
    }	// updateVisibility
    
    private void clickLeaderboard(String id)
    {
        // Sign-in is read again on every click rather than cached, so a lapsed session falls
        // through to the toast.
        boolean signedIn = CloudFactory.getUtils(getActivity()).isSignedIn();
        if (signedIn)
        {
            CloudFactory.getUtils(getActivity()).showLeaderboard(getActivity(), id);
        }
        else
        {
        	// The intro is refreshed before the toast so the sign-in prompt is visible when the
        	// message appears.
        	updateVisibility();
        	String text = getResources().getString(R.string.sign_in_first);
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }   // clickLeaderboard
    
    @Override
    public void onClick(View v)
    {

        // Buttons are matched by identity against the fields set in onCreateView; any other view
        // is ignored.
        if (v == m_allWinsBtn)
        {
            clickLeaderboard("LEADERBOARD_TOTAL_WINS_ID");
        }
        else if (v == m_1StarBtn)
        {
            clickLeaderboard("LEADERBOARD_1_STAR_ID");
        }
        else if (v == m_2StarBtn)
        {
            clickLeaderboard("LEADERBOARD_2_STAR_ID");
        }
        else if (v == m_3StarBtn)
        {
            clickLeaderboard("LEADERBOARD_3_STAR_ID");
        }
        else if (v == m_allStarBtn)
        {
            clickLeaderboard("LEADERBOARD_TOTAL_STARS_ID");
        }
    }	// onClick
}	// class GroupCloudFrag
