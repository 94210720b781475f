/*
 * Shows either a sign-in intro or an auto-sync intro depending on whether the cloud manager is
 * active, and refreshes that choice when the view is created and on every resume.
 */
package com.teltafen.solsuite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ads.SoundManager;

public class SyncFragment extends Fragment {

    public View signinIntro = null;
    public View syncAutoIntro = null;
    public TextView syncReport = null;

    public SyncFragment() { }

    /**
     * Exceptions are swallowed, so a call made before onCreateView has found the views, while they
     * are still null, does nothing.
     */
    public final void refreshVisibility() {
        try {
            FragmentActivity activity = getActivity();
            boolean signedIn = SoundManager.getCloudManager(activity).isActive();

            signinIntro.setVisibility(signedIn ? View.GONE : View.VISIBLE);
            syncAutoIntro.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        }
        catch (Exception e) { }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.sync_frag, container, false);

        signinIntro = rootView.findViewById(R.id.signin_intro);
        syncAutoIntro = rootView.findViewById(R.id.sync_auto_intro);
        syncReport = (TextView) rootView.findViewById(R.id.sync_report);

        try {
            // Registers this fragment as the host's syncTab; if the host is not a GroupActivity
            // the cast fails and registration is skipped.
            GroupActivity groupActivity = (GroupActivity) getActivity();
            groupActivity.syncTab = this;
        }
        catch (Exception e) { }

        refreshVisibility();

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-checked on resume, so a change in sign-in state while the fragment was paused shows
        // on return.
        refreshVisibility();
    }
}
