package com.teltafen.solsuite;

import android.os.Bundle;

import java.util.ArrayList;

// The help screen's picture of a game: its piles, labels, size and help texts

public final class HelpLayout
{
    // Stacks, stored as triples of ints
    public ArrayList<HelpLabel> stacks = new ArrayList<HelpLabel>();

    // A list of labels: {x, y, text_id}
    public ArrayList<HelpLabel> labels = new ArrayList<HelpLabel>();

    // Game name
    public String gameName = null;

    // Game size
    public int width = 0;
    public int height = 0;

    // Text ids
    public int[] textIds = new int[0];

    // Constructor
    public HelpLayout()
    {
    }

    // Flattens a list of labels into an array of ints, three per label
    public static int[] flattenCards(ArrayList<HelpLabel> cardList)
    {
        // Allocate the array needed
        int[] flattened = new int[3*cardList.size()];
        for(int i = 0; i < cardList.size(); i++)
        {
            HelpLabel label = (HelpLabel)(cardList.get(i));
            flattened[3 * i ] = label.x;
            flattened[3 * i + 1] = label.y;
            flattened[3 * i + 2] = label.id;
        }
        return flattened;
    }

    // Creates an arraylist from an array of integers
    public static ArrayList<HelpLabel> unflattenCards(int[] flattened)
    {
        ArrayList<HelpLabel> cards = new ArrayList<HelpLabel>();

        // Ints left over after the last full triple are ignored, so 7 ints give 2 labels.
        for(int i = 0; i < flattened.length/3; i++)
            cards.add(new HelpLabel(flattened[3*i+2], flattened[3*i], flattened[3*i+1]));

        return cards;
    }

    // Adds a label
    public final void addLabel(HelpLabel hl)
    {
        labels.add(hl);
    }

    // Loads game state from the bundle
    public final void restoreFrom(Bundle savedInstanceState)
    {
        // A null bundle leaves every field unchanged.
        if(savedInstanceState == null)
            return;

        gameName = savedInstanceState.getString("com.teltafen.solsuite.gamename");

        width = savedInstanceState.getInt("com.teltafen.solsuite.gamewidth");
        height = savedInstanceState.getInt("com.teltafen.solsuite.gameheight");
        // Expects the arrays that saveTo wrote under these same keys.
        stacks = unflattenCards(savedInstanceState.getIntArray("com.teltafen.solsuite.stacks"));
        labels = unflattenCards(savedInstanceState.getIntArray("com.teltafen.solsuite.labels"));
        textIds = savedInstanceState.getIntArray("com.teltafen.solsuite.txtids");
    }

    // Write game states to a bundle
    public final void saveTo(Bundle outState)
    {
        // These keys must match the ones read in restoreFrom.
        outState.putString("com.teltafen.solsuite.gamename", gameName);

        outState.putInt("com.teltafen.solsuite.gamewidth", width);
        outState.putInt("com.teltafen.solsuite.gameheight", height);
        outState.putIntArray("com.teltafen.solsuite.stacks", flattenCards(stacks));
        outState.putIntArray("com.teltafen.solsuite.labels", flattenCards(labels));
        outState.putIntArray("com.teltafen.solsuite.txtids", textIds);
    }
}
