/*
 * Holds the data for a help page: a game name, the game size, positioned stack and label items,
 * and an array of text ids. save and load move this state through an Android Bundle under fixed
 * keys, and they flatten each item list into an int array of id, x and y triples so that it fits a
 * Bundle. The getters hand back the lists and the array that are held, not copies.
 */
package com.teltafen.solsuite;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Help page info data.
 */
public class HelpInfo {

    /**
     * Bundle keys shared by save and load; changing one breaks reading of bundles saved with the
     * old key.
     */
    static final private String         SOLSUITE_GAME_NAME = "com.teltafen.solsuite.gamename";
    static final private String         SOLSUITE_GAME_WIDTH = "com.teltafen.solsuite.gamewidth";
    static final private String         SOLSUITE_GAME_HEIGHT = "com.teltafen.solsuite.gameheight";
    static final private String         SOLSUITE_LABELS = "com.teltafen.solsuite.labels";
    static final private String         SOLSUITE_STACKS = "com.teltafen.solsuite.stacks";
    static final private String         SOLSUITE_TXTIDS = "com.teltafen.solsuite.txtids";


    /**
     * Help item: an id and an x/y location.
     */
    static public class Item {
        /**
         * Opaque id plus position, stored as given.
         */
        private int             m_id;
        private int             m_x;
        private int             m_y;

        public Item ( int i, int x, int y )
        {
            m_id = i;
            m_x = x;
            m_y = y;
        }

        public int getId () { return m_id; }
        public int getX () { return m_x; }
        public int getY () { return m_y; }
    }

    private String          m_gameName = null;
    private int             m_gameWidth = 0;
    private int             m_gameHeight = 0;
    private ArrayList<Item> m_stacks = new ArrayList<Item>();
    private ArrayList<Item> m_labels = new ArrayList<Item>();
    /**
     * Starts as an empty array; load replaces it with whatever the bundle holds under the text id
     * key.
     */
    private int[]           m_txtids = {};

    public void load ( Bundle b )
    {
        // A null bundle leaves every field as it was; missing int keys read as 0 through
        // Bundle.getInt.
        if ( b == null ) {
            return;
        }
        m_gameName = b.getString( SOLSUITE_GAME_NAME );
        m_gameWidth = b.getInt( SOLSUITE_GAME_WIDTH );
        m_gameHeight = b.getInt( SOLSUITE_GAME_HEIGHT );
        // load builds new list objects, so lists obtained earlier from getStacks or getLabels no
        // longer reflect this object.
        m_stacks = unpackItems( b.getIntArray( SOLSUITE_STACKS ) );
        m_labels = unpackItems( b.getIntArray( SOLSUITE_LABELS ) );
        m_txtids = b.getIntArray( SOLSUITE_TXTIDS );
    }

    private ArrayList<Item> unpackItems ( int[] vals )
    {
        ArrayList<Item> items = new ArrayList<Item>();

        // unpack numeric array into items
        for ( int n = 0; n < vals.length / 3; ++n ) {
            items.add( new Item( vals[ n * 3 ], vals[ n * 3 + 1 ], vals[ n * 3 + 2 ] ) );
        }

        return items;
    }

    public void save ( Bundle b )
    {
        if ( b == null ) {
            return;
        }
        b.putString( SOLSUITE_GAME_NAME, m_gameName );
        b.putInt( SOLSUITE_GAME_WIDTH, m_gameWidth );
        b.putInt( SOLSUITE_GAME_HEIGHT, m_gameHeight );
        b.putIntArray( SOLSUITE_STACKS, packItems( m_stacks ) );
        b.putIntArray( SOLSUITE_LABELS, packItems( m_labels ) );
        b.putIntArray( SOLSUITE_TXTIDS, m_txtids );
    }

    private int[] packItems ( ArrayList<Item> items )
    {
        // pack items into numeric array
        int[] vals = new int[ items.size() * 3 ];

        for ( int n = 0; n < items.size(); ++n ) {
            Item item = items.get( n );
            vals[ n * 3 ] = item.getId();
            vals[ n * 3 + 1 ] = item.getX();
            vals[ n * 3 + 2 ] = item.getY();
        }

        return vals;
    }

    public void setGameName ( String s ) { m_gameName = s; }
    public String getGameName () { return m_gameName; }

    public void setGameWidth ( int i ) { m_gameWidth = i; }
    public int getGameWidth () { return m_gameWidth; }

    public void setGameHeight ( int i ) { m_gameHeight = i; }
    public int getGameHeight () { return m_gameHeight; }

    public void addStack ( Item s ) { m_stacks.add( s ); }
    /**
     * Returns the held list itself, so callers' changes modify this info.
     */
    public List<Item> getStacks () { return m_stacks; }

    public void addLabel ( Item s ) { m_labels.add( s ); }
    public List<Item> getLabels () { return m_labels; }

    public void setTextIds ( int[] i ) { m_txtids = i; }
    /**
     * Returns the stored array reference, not a copy.
     */
    public int[] getTextIds () { return m_txtids; }

}

// EOF
