/*
 * Shows a screen promoting two related puzzle apps and opens the device's app store page for
 * whichever one is tapped. onCreateView inflates the layout, sizes the list, the icons and the
 * text from the screen density and a small, normal or large screen factor, and keeps the two
 * "install" text views. onClick matches the tapped view against those stored views and passes both
 * package names to showApp. showApp uses the current product variant to decide which store URI to
 * launch.
 */
package com.teltafen.solsuite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.teltafen.iap.AbstractProductVariant;
import com.teltafen.iap.ProductVariant;

public class GroupMoreFrag extends Fragment implements View.OnClickListener {

    private TextView m_installNonogram = null;
    private TextView m_installSudoku = null;

    @Override
    public void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup cont, Bundle savedInstanceState )
    {
        View            v = inflater.inflate( R.layout.more_frag, cont, false );
        try {
            // get screen dimensions
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics( dm );
            // options and geometry
            GameOptions opts = new GameOptions( getActivity() );
            opts.updateDisplayMetrics( dm, getResources().getConfiguration().orientation );
            // Pixel density from GameOptions; it is multiplied with the screen-size factor below
            // in every size calculation.
            float scalex = opts.density();
            float scale = 1f;
            if ( opts.isLargeScreen() ) {
                scale = 1.5f;
            } else if ( opts.isSmallScreen() ) {
                scale = 0.75f;
            }
            // update the more list layout to fit the screen width
            ViewGroup listv = (ViewGroup)v.findViewById( R.id.more_list );
            ViewGroup.LayoutParams listlp = listv.getLayoutParams();
            if ( listv != null ) {
                // List width is 400 times density times scale, capped at the screen width, e.g.
                // density 2 on a large screen gives 400*2*1.5 = 1200 px, which a 1080 px wide
                // screen cuts to 1080.
                listlp.width = Math.round( 400f * scalex * scale );
                listlp.width = Math.min( listlp.width, dm.widthPixels );
            }
            // nonogram row
            {
                ImageView       image = (ImageView)v.findViewById( R.id.nonogram_image );
                ViewGroup.LayoutParams lp = image.getLayoutParams();
                if ( lp != null ) {
                    // Icons are square, 64 times density times scale, e.g. density 2 on a small
                    // screen gives round(64*2*0.75) = 96 px.
                    lp.height = lp.width = Math.round( 64f * scalex * scale );
                }
                TextView        tv = (TextView)v.findViewById( R.id.nonogram_title );
                // TextView.setTextSize(float) takes sp units, so title 20 and description 18 are
                // only scaled by the screen-size factor, e.g. 30 sp on a large screen.
                tv.setTextSize( 20f * scale );
                tv = (TextView)v.findViewById( R.id.nonogram_desc );
                tv.setTextSize( 18f * scale );
                // The view is kept in a field so that onClick can tell the two rows apart by
                // identity.
                tv = m_installNonogram = (TextView)v.findViewById( R.id.nonogram_install );
                tv.setTextSize( 18f * scale );
                tv.setOnClickListener( this );
            }
            // sudoku row
            {
                ImageView       image = (ImageView)v.findViewById( R.id.sudoku_image );
                ViewGroup.LayoutParams lp = image.getLayoutParams();
                if ( lp != null ) {
                    lp.height = lp.width = Math.round( 64f * scalex * scale );
                }
                TextView        tv = (TextView)v.findViewById( R.id.sudoku_title );
                tv.setTextSize( 20f * scale );
                tv = (TextView)v.findViewById( R.id.sudoku_desc );
                tv.setTextSize( 18f * scale );
                tv = m_installSudoku = (TextView)v.findViewById( R.id.sudoku_install );
                tv.setTextSize( 18f * scale );
                tv.setOnClickListener( this );
            }
        } catch ( Exception ex ) {
            // Any failure while sizing is only logged; the inflated view is still returned, with
            // its layout sizes.
            Log.w( "GroupMoreFrag", ex.toString() );
        }
        return v;
    }

    // events

    public void onClick ( View v )
    {
        // Both checks run, but a view can only equal one of the stored fields; other views do
        // nothing.
        if ( v == m_installNonogram ) {
            showApp( "com.teltafen.nonogram", "nonograms.logic.color.picture.puzzle.game.hard.free.offline.colour.paint.by.numbers.hanjie.gridlers.picross.galaxy.adults" );
        }
        if ( v == m_installSudoku ) {
            showApp( "com.teltafen.sudoku", "sudoku.number.logic.puzzle.game.hard.free.offline.solver.easy.math.classic.brain.daily.adults" );
        }
    }

    // utils

    private void showApp ( String name, String amazonName )
    {
        try {
            if ( ProductVariant.getCurrent( getActivity() ) == AbstractProductVariant.Variant.Amazon ) {
                name = amazonName;
                startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "amzn://apps/android?p=" + name ) ) );
            } else {
                startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + name ) ) );
            }
        } catch ( Exception ex ) {
            // startActivity throws when no activity handles the URI, so this toast is the only
            // feedback in that case.
            Toast.makeText( getActivity(), "No App Store installed on device", Toast.LENGTH_SHORT ).show();
        }
    }

}
