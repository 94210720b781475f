/*
 * Shows whether the user is signed in to cloud sync and keeps a text log of sync messages.
 * onCreateView finds the views and registers this fragment with a GroupActivity host, so that the
 * activity can call syncReport and updateVisibility. Visibility is refreshed on creation and on
 * every resume, so the state follows sign-ins made elsewhere.
 */
package com.teltafen.solsuite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltafen.gms.CloudFactory;

public class GroupSyncFrag extends Fragment {

    private View            m_signinIntro = null;
    private View            m_syncAutoIntro = null;
    private TextView        m_reportView = null;

    @Override
    public void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup cont, Bundle savedInstanceState )
    {
        View            v = inflater.inflate( R.layout.sync_frag, cont, false );
        m_signinIntro = v.findViewById( R.id.signin_intro );
        m_syncAutoIntro = v.findViewById( R.id.sync_auto_intro );
        m_reportView = (TextView)v.findViewById( R.id.sync_report );
        try {
            GroupActivity act = (GroupActivity)getActivity();
            // When the host is not a GroupActivity the cast throws and the fragment simply stays
            // unregistered.
            act.setSyncFrag( this );
        } catch ( Exception ex ) {
            // ignore
        }
        updateVisibility();
        return v;
    }

    // sign-in life-cycle

    @Override
    public void onResume ()
    {
        super.onResume();
        updateVisibility();
    }

    public void updateVisibility ()
    {
        try {
            // Exactly one of the two intro views is visible: the sign-in prompt when signed out,
            // the auto-sync note when signed in; on an exception both stay as they were.
            boolean on = CloudFactory.getUtils( getActivity() ).isSignedIn();
            m_signinIntro.setVisibility( on ? View.GONE : View.VISIBLE );
            m_syncAutoIntro.setVisibility( on ? View.VISIBLE : View.GONE );
        } catch ( Exception ex ) {
            // ignore
        }
    }

    // sync report

    public void syncReport ( boolean clear, String msg )
    {
        // Messages sent before the view exists are dropped.
        if ( m_reportView == null ) {
            return;
        }
        try {
            StringBuilder sb = new StringBuilder();
            // With clear=false the old text is kept, e.g. "A" plus msg "B" becomes "A\nB";
            // clear=true with a null msg empties the view.
            if ( !clear ) {
                sb.append( m_reportView.getText() );
            }
            if ( msg != null ) {
                if ( sb.length() > 0 ) {
                    sb.append( "\n" );
                }
                sb.append( msg );
            }
            m_reportView.setText( sb.toString() );
        } catch ( Exception ex ) {
            // ignore
        }
    }

}
