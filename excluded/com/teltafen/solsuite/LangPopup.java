/*
 * Pop-up that shows a grid of language flags, marks the chosen language, and switches the app
 * language when another flag is tapped. The constructor does all the work: it measures the screen,
 * inflates the content, builds the flag tiles, highlights the current choice and shows itself
 * centred on the given view. Each tile carries a "lang/<id>" tag, which both hlLangFlag and
 * onClick split to get the language id. A tap on a different language saves it through LangUtils,
 * closes the pop-up and recreates the activity; tapping the current language or the close button
 * only closes it. SelectImage is the tile layout, which puts a highlight rectangle behind the flag
 * and the name underneath it.
 */
package com.teltafen.solsuite;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Pop-up menu with the language flags.
 */
public class LangPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Base tile sizes, multiplied by density and a screen factor in addLangFlags.
     */
    private static final int        IMAGE_WIDTH = 64;
    private static final int        IMAGE_HEIGHT = 48;
    private static final int        IMAGE_PADDING = 4;

    private Activity                m_activity = null;
    private View                    m_contentView = null;
    private GameOptions             m_opts = null;
    private TableLayout                 m_langTable = null;
    private View                    m_closeButton = null;

    public LangPopup ( Activity act, View v )
    {
        super( act );
        // A focusable pop-up takes key input such as back.
        setFocusable( true );

        m_activity = act;

        // get screen dimensions
        DisplayMetrics      dm = new DisplayMetrics();
        m_activity.getWindowManager().getDefaultDisplay().getMetrics( dm );
        m_opts = new GameOptions( m_activity );
        m_opts.updateDisplayMetrics( dm, m_activity.getResources().getConfiguration().orientation );

        // set up content
        m_contentView  = View.inflate( m_activity, R.layout.lang_popup, null );

        m_closeButton = m_contentView.findViewById( R.id.close_button );
        m_closeButton.setOnClickListener( this );

        m_langTable = (TableLayout)m_contentView.findViewById( R.id.lang_table );

        // Highlighting walks the table rows, so it has to follow addLangFlags.
        addLangFlags();
        hlLangFlag( LangUtils.getChosenLang( m_activity ) );

        // explicitly set pop-up size
        setContentView( m_contentView );
        setWidth( ViewGroup.LayoutParams.WRAP_CONTENT );
        setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );

        // display the pop-up
        showAtLocation( v, Gravity.CENTER, 0, 0 );
    }

    private void addLangFlags ()
    {
        // screen size
        boolean     landscape = ( m_activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE );
        // Landscape puts 4 flags in a row, portrait 3.
        int         nperrow = ( landscape ) ? 4 : 3;

        // size and padding
        float       scale = m_opts.density() * ( m_opts.isLargeScreen() ? 1.6f : 1.2f );
        int         iw = (int)( IMAGE_WIDTH * scale );
        int         ih = (int)( IMAGE_HEIGHT * scale );
        int         pw = (int)( IMAGE_PADDING * scale );

        // visual styles
        int         textAppearance = m_opts.getSmallTextAppearance();

        // add flags

        try {
            TableRow            row = null;
            // langIds, langNames and langFlags are read as parallel arrays by index; an exception
            // here is caught below and leaves the table with the tiles already added.
            for ( int i = 0; i < LangUtils.langIds.length; ++i ) {
                String      langId = LangUtils.langIds[ i ];

                // row / table view
                SelectImage image = new SelectImage( m_activity );
                image.setSize( iw, ih, pw );
                image.setName( m_activity, LangUtils.langNames[ i ], textAppearance );
                image.getImageView().setImageResource( LangUtils.langFlags[ i ] );
                // Tag format "lang/<id>", parsed back in hlLangFlag and onClick.
                image.setTag( "lang/" + langId );
                image.setOnClickListener( this );
                // A new row starts at each multiple of nperrow, e.g. 7 languages with 3 per row
                // give rows of 3, 3 and 1.
                if ( i % nperrow == 0 ) {
                    row = new TableRow( m_activity );
                    m_langTable.addView( row );
                }
                if ( row != null ) {
                    row.addView( image );
                }
            }
        } catch ( Throwable ex ) {
            Log.w( "addLangFlags", "Exception:" + ex );
        }
    }

    private void hlLangFlag ( String langId )
    {
        for ( int i = 0; i < m_langTable.getChildCount(); ++i ) {
            // The casts rely on the table holding only TableRows of SelectImage tiles, as
            // addLangFlags builds it.
            TableRow        row = (TableRow)m_langTable.getChildAt( i );
            for ( int j = 0; j < row.getChildCount(); ++j ) {
                SelectImage     image = (SelectImage)row.getChildAt( j );
                Object          tagv = image.getTag();
                if ( tagv == null ) {
                    continue;
                }
                String[]        tokens = tagv.toString().split( "/" );
                if ( tokens.length < 2 ) {
                    continue;
                }
                // Sets the highlight on every tile: on where the id matches and off elsewhere, so
                // at most the matching tiles are marked.
                image.setHighlight( tokens[ 1 ].equals( langId ) );
            }
        }
    }

    // View.OnClickListener

    public void onClick ( View v )
    {
        if ( v == m_closeButton ) {
            dismiss();
            return;
        }

        Object      tagv = v.getTag();
        if ( tagv == null ) {
            return;
        }
        // Tags without a "/" are ignored; only the "lang" prefix is acted on.
        String[]    tokens = tagv.toString().split( "/" );
        if ( tokens.length < 2 ) {
            return;
        }

        if ( tokens[ 0 ].equals( "lang" ) ) {
            String      langId = tokens[ 1 ];
            hlLangFlag( langId );
            // recreate rebuilds the activity so that the stored language takes effect; choosing
            // the language already in use only closes the pop-up.
            if ( !langId.equals( LangUtils.getChosenLang( m_activity ) ) ) {
                LangUtils.setChosenLang( m_activity, langId );
                dismiss();
                m_activity.recreate();
            } else {
                dismiss();
            }
            return;
        }
    }

    /**
     * Custom layout class to display a language flag and name.
     * Uses a child view "rectangle" to indicate the highlighted selection.
     * Centres the flag image and name if the container is wider.
     */
    private static class SelectImage extends ViewGroup {

        /**
         * Colour for the language name text.
         */
        private static final int        PALE_BLUE = Color.rgb( 0x99, 0xcc, 0xff );

        /**
         * Plain view whose background shows the highlight; it is the size of the flag plus padding
         * on each side and sits behind it.
         */
        private View            m_selectView = null;
        private ImageView       m_imageView = null;
        private TextView        m_nameView = null;
        /**
         * Makes sure the name text is shrunk at most once, since setting the size causes another
         * layout.
         */
        private boolean         m_reducedText = false;

        private int             m_width = 0;
        private int             m_height = 0;
        private int             m_padding = 0;

        public SelectImage ( Context ctx )
        {
            super( ctx );
            // Children are added as rectangle, flag, name, so the rectangle is drawn below the
            // flag.
            addView( m_selectView = new View( ctx ) );
            addView( m_imageView = new ImageView( ctx ) );
            m_imageView.setScaleType( ImageView.ScaleType.CENTER_CROP );
            addView( m_nameView = new TextView( ctx ) );
        }

        /**
         * Must be called before the tile is measured; otherwise the sizes stay 0.
         */
        public void setSize ( int w, int h, int pad )
        {
            m_width = w;
            m_height = h;
            m_padding = pad;
        }

        public void setName ( Context ctx, String s, int appearance )
        {
            // A null name leaves the name view empty.
            if ( s == null ) {
                return;
            }
            m_nameView.setText( s );
            m_nameView.setTextAppearance( ctx, appearance );
            m_nameView.setTextColor( PALE_BLUE );
        }

        public void setHighlight ( boolean on )
        {
            // Opaque green when highlighted, fully transparent otherwise.
            m_selectView.setBackgroundColor( on ? 0xff00ff00 : 0 );
        }

        public ImageView getImageView () { return m_imageView; }

        // measure and layout

        @Override
        protected void onMeasure ( int widthMeasureSpec, int heightMeasureSpec )
        {
            int     measuredWidth = MeasureSpec.getSize( widthMeasureSpec );
            int     measuredHeight = MeasureSpec.getSize( heightMeasureSpec );

            // The rectangle and flag get exact sizes while the name measures freely. Unless the
            // parent forces a size, the tile is w+2p wide and h+2p plus the name height tall, e.g.
            // 153, 115 and 9 give a 171 by 133 rectangle.
            m_selectView.measure(
                MeasureSpec.makeMeasureSpec( m_width + m_padding * 2, MeasureSpec.EXACTLY ),
                MeasureSpec.makeMeasureSpec( m_height + m_padding * 2, MeasureSpec.EXACTLY ) );

            m_imageView.measure(
                MeasureSpec.makeMeasureSpec( m_width, MeasureSpec.EXACTLY ),
                MeasureSpec.makeMeasureSpec( m_height, MeasureSpec.EXACTLY ) );

            m_nameView.measure(
                MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED ),
                MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED ) );

            if ( MeasureSpec.getMode( widthMeasureSpec ) != MeasureSpec.EXACTLY ) {
                measuredWidth = m_width + m_padding * 2;
            }

            if ( MeasureSpec.getMode( heightMeasureSpec ) != MeasureSpec.EXACTLY ) {
                measuredHeight =
                    m_height + m_padding * 2 + m_nameView.getMeasuredHeight();
            }

            setMeasuredDimension( measuredWidth, measuredHeight );
        }

        @Override
        protected void onLayout ( boolean change, int left, int top, int right, int bottom )
        {
            int     maxw = right - left;
            int     count = getChildCount();
            for ( int i = 0; i < count; ++i ) {
                View    ch = getChildAt( i );
                // Each child is centred horizontally; the name is kept at least m_padding from the
                // left, e.g. maxw 171 and name width 200 give max(-14, 9) = 9.
                int     x = Math.max( ( maxw - ch.getMeasuredWidth() ) / 2, ( ( ch == m_nameView ) ? m_padding : 0 ) );
                // x equals m_padding when the name is at least maxw - 2p wide, and then its text
                // size is scaled by (maxw - 2p) / width, e.g. 30 px * 153 / 200 = 22.95 px. The
                // current pass still uses the old measured width.
                if ( maxw > 0 && ch == m_nameView && x == m_padding && !m_reducedText ) {
                    try {
                        m_reducedText = true;
                        float       newSize = m_nameView.getTextSize() * ( maxw - m_padding * 2 ) / ch.getMeasuredWidth();
                        m_nameView.setTextSize( TypedValue.COMPLEX_UNIT_PX, newSize );
                    } catch ( Throwable ex ) {
                        // ignore
                    }
                }
                // The rectangle sits at the top, the flag inset by m_padding inside it, and the
                // name just below the rectangle at h + 2p.
                int     y = ( ch == m_nameView ) ? ( m_height + m_padding * 2 )
                    : ( ( ch == m_imageView ) ? m_padding : 0 );
                ch.layout( x, y, x + ch.getMeasuredWidth(), y + ch.getMeasuredHeight() );
            }
        }

    }

}

// EOF
