/*
 * Shows a leaderboards tab whose five buttons each open one leaderboard, named by a fixed ID
 * string, through the cloud manager from SoundManager.getCloudManager. A click opens the dialog
 * only when that manager reports isActive. Otherwise the sign-in intro is shown again and a short
 * toast asks the user to sign in first. The intro's visibility is refreshed when the view is
 * created, on each resume and on every refused click.
 */
package com.teltafen.solsuite;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ads.SoundManager;

public class CloudFragment extends Fragment implements View.OnClickListener {
    public View signInIntro = null;
    public Button totalWinsButton = null;
    public Button oneStarButton = null;
    public Button twoStarButton = null;
    public Button threeStarButton = null;
    public Button totalStarsButton = null;

    public CloudFragment() {
    }

    /**
     * isActive is read again on every click rather than cached, and path is handed unchanged to
     * showDialog.
     */
    public final void showLeaderboard(String path) {
        if (SoundManager.getCloudManager(getActivity()).isActive()) {
            SoundManager.getCloudManager(getActivity())
                    .showDialog(getActivity(), path);
        } else {
            updateSignInVisibility();

            Resources resources = getResources();
            String msg = resources.getString(R.string.sign_in_first);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any exception, such as signInIntro still being null before onCreateView, is swallowed and
     * the visibility stays as it was.
     */
    public final void updateSignInVisibility() {
        try {
            boolean signedIn = SoundManager.getCloudManager(getActivity())
                    .isActive();
            signInIntro.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        }
        catch (Exception e) { }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.cloud_frag, container, false);

        signInIntro =
                view.findViewById(R.id.signin_intro);

        totalWinsButton =
                view.findViewById(R.id.ldr_total_wins);
        totalWinsButton.setOnClickListener(this);

        oneStarButton =
                view.findViewById(R.id.ldr_1_star);
        oneStarButton.setOnClickListener(this);

        twoStarButton =
                view.findViewById(R.id.ldr_2_star);
        twoStarButton.setOnClickListener(this);

        threeStarButton =
                view.findViewById(R.id.ldr_3_star);
        threeStarButton.setOnClickListener(this);

        totalStarsButton =
                view.findViewById(R.id.ldr_total_stars);
        totalStarsButton.setOnClickListener(this);

        // Registers with the host as its leaders tab; a host that is not a GroupActivity throws,
        // and that is ignored.
        try {
            GroupActivity ga = ((GroupActivity) getActivity());
            ga.leadersTab = this;
        }
        catch (Exception e) { }

        updateSignInVisibility();

        return view;
    }

    @Override
    public final void onClick(View view) {
        // Buttons are matched by identity against the stored fields, so a view that is none of the
        // five does nothing.
        if (view == totalWinsButton) {
            showLeaderboard("CgkI_LbR-ewfEAIQAQ");
        }
        else if (view == oneStarButton) {
            showLeaderboard("CgkI_LbR-ewfEAIQAw");
        }
        else if (view == twoStarButton) {
            showLeaderboard("CgkI_LbR-ewfEAIQBA");
        }
        else if (view == threeStarButton) {
            showLeaderboard("CgkI_LbR-ewfEAIQBQ");
        }
        else if (view == totalStarsButton) {
            showLeaderboard("CgkI_LbR-ewfEAIQAg");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        updateSignInVisibility();
    }
}
