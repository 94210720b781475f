/*
 * Holds the rules shared by a group of card piles. They decide whether a card may land on a pile,
 * whether a run may be lifted from one, and what a click on a pile does: turning a card, dealing
 * to or gathering from the linked piles, or passing the click to a PileMatcher. Rule codes are
 * stored as ints and mapped through EnumCodes.index before the switches compare them. Linked piles
 * are held by WeakReference, and collected piles are skipped when dealing or gathering.
 */
package com.teltafen.solsuite;

import java.lang.ref.WeakReference;
import java.util.ArrayList;


/**
 * Piles that are linked together for moving combined.
 */
public class LinkedPiles
{
	/**
	 * Selects the click behaviour in applyLinkedMoves, and is also read raw there to choose how
	 * many cards each linked pile receives.
	 */
	public int minSize = 1;
	public final ArrayList<WeakReference<CardPile>> links = new ArrayList<WeakReference<CardPile>>();
	public PileMatcher helper = null;
    public int moveRule = 1;//Rules to allow moves between these
    public int stackRule = 1;
    public boolean relaxed = false;
    public int emptyRule = 1;
    public boolean checkedOnce = false;
    /**
     * Any other value requires exactly that many cards in the pile, so the default 0 matches only
     * empty piles.
     */
    public int sizeLimit = 0;//Limiting size to allow to be dropped here, or -1 for any size

    public final void addLinkedPile(CardPile pile)
    {
		WeakReference<CardPile> ref = new WeakReference<CardPile>(pile);
        links.add(ref);
    }

    /**
     * Only one card, or any count when relaxed, may be dropped. An empty target defers to
     * canDropOnEmpty, and a face-down top card refuses. Otherwise stackRule compares the card at
     * indexOfMovedCard with the top card. For a top 7, index 3 accepts only the 6 of its suit,
     * index 4 accepts the 6 or 8 of that suit, and index 1 accepts anything. Unknown indices
     * refuse.
     */
    public boolean canDropOnto(CardPile self, CardPile target, int indexOfMovedCard, int numCards, int source)
    {
        if (numCards <= 1 || relaxed)
        {
            if (target.getSize() == 0)
            {	return canDropOnEmpty(self, target, indexOfMovedCard, numCards); }

            Card topCard = target.getTopCard();
            boolean faceDown = topCard.faceDown;
            int suit = topCard.suit;
            int value = topCard.value;
            if (!faceDown)
            {
                Card cand = self.getCard(indexOfMovedCard);
                int candSuit = cand.suit;
                int candValue = cand.value;
                switch (EnumCodes.index(stackRule))
                {
                    case 2:
                        if (candValue != value+1 || (candSuit != suit))
                        {	return false; }
                        break;
                    case 3:
                        if (candValue != value - 1 || (candSuit != suit))
                        {	return false; }
                        break;
                    case 4:
                        if (Math.abs(candValue - value) != 1 || (candSuit != suit))
                        {	return false; }
                        break;
                    case 6:
                        // Indices 6 and 5 require the card's group to differ from the top card's
                        // group.
                        if (candValue != value-1 || (cand.getGroup() == topCard.getGroup()))
                        {	return false; }
                        break;
                    case 5:
                        if (candValue != value+1 || (cand.getGroup() == topCard.getGroup()))
                        {	return false; }
                        break;
                    case 8:
                        if (candValue != value - 1)
                        {	return false; }
                        break;
                    case 7:
                        if (candValue != value + 1)
                        {	return false; }
                        break;
                    case 1://Don't care
                        break;
                    default:
                        return false;
                }
                return true; //Sequence working
            }
        }
        return false;
    }

    /**
     * Index 1 accepts any card, index 2 only value 1, and index 3 only value 13; any other index
     * refuses.
     */
    public boolean canDropOnEmpty(CardPile self, CardPile target, int indexOfMovedCard, int numCards)
    {
        Card cand = self.getCard(indexOfMovedCard);
        boolean canMove = false;
        switch (EnumCodes.index(emptyRule))
        {
            case 2:
                canMove = cand.value == 1;
                break;
            case 1:
                canMove = true;
                break;
            case 3:
                canMove = cand.value == 13;
                break;
            // No default
        }
        return canMove;
    }

    /**
     * Index 2 allows a single card and otherwise falls through to the refusing default. Index 5
     * needs each next card to be one lower, index 4 also needs a different group, and index 3 also
     * needs the same suit. For a run 9, 8, 7 of size 3, the pairs 9-8 and 8-7 are checked. A size
     * of 1 or less skips the loops and passes. The pile must hold requestedSize cards from the
     * start index.
     */
    public boolean canMoveSequence(CardPile self, int indexOfMovedCard, int requestedSize)
    {
        Card card = self.getCard(indexOfMovedCard);
        // Face-down cards can't be moved
        if (card.faceDown) {
            return false;
        }
        boolean ok = true;
        switch (EnumCodes.index(moveRule))
        {
            case 1:
                break;
            case 2:
            {
                if (requestedSize == 1)
                {	break; }
            }
            default:
            {
                ok = false;
                break;
            }
            case 5:
            {
                for (int i = 0; i < requestedSize - 1; i++)
                {
                    Card currentCard = self.getCard(indexOfMovedCard +i);
                    Card nextCard = self.getCard(indexOfMovedCard + i + 1);
                    if (nextCard.value != currentCard.value-1)
                    {
                        ok = false;
                        break;
                    }
                }
                break;
            }
            case 4:
            {
                for (int i = 0; i < requestedSize - 1; i++)
                {
                    Card currentCard = self.getCard(indexOfMovedCard +i);
                    Card nextCard = self.getCard(indexOfMovedCard + i + 1);
                    if (nextCard.value != currentCard.value-1 || nextCard.getGroup() == currentCard.getGroup())
                    {
                        ok = false;
                        break;
                    }
                }
                break;
            }
            case 3:
            {
                for (int i = 0; i < requestedSize - 1; i++)
                {
                    Card currentCard = self.getCard(indexOfMovedCard + i);
                    Card nextCard = self.getCard(indexOfMovedCard + i + 1);
                    if (nextCard.value != currentCard.value-1 || (nextCard.suit != currentCard.suit))
                    {
                        ok = false;
                        break;
                    }
                }
                break;
            }
        }
        return ok;
    }

	/**
	 *	Move a sequence of cards
	 * @param self Pile where move starts from
	 * @param index Index of first card to move
	 * @param size Number of cards in sequence
	 */
	public int applyLinkedMoves(CardPile self, int index, int size)
    {
		// The result is 1 when nothing changed and 3 when cards moved and the piles need
		// redrawing; the helper path returns whatever handleClick gives.
		int result = 1;
		// Runs for a non-zero size, or for any size when the pile is empty.
		if (size != 0 || self.getSize() <= 0)
		{
			switch (EnumCodes.index(minSize))
			{
				case 1:
				{
					// Turn over a face-down card
					if (size == 1 && self.getCard(index).faceDown)
					{
						// Moves the single face-down card onto its own pile with flag 1, turning
						// it in place.
						self.moveCards(self, size, 1, false);
						result = 3;
					}
					break;
				}
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					int dealt = 0;
					if (self.getSize() > 0 )
					{
						// Cards dealt to each linked pile: 3 when minSize is 7, 2 when it is 6,
						// otherwise 1.
						int rows = 1;
						switch(minSize)
						{
							case 7:
								rows = 3;
								break;
							case 6:
								rows = 2;
								break;
							default:
								rows = 1;
								break;
						}

						// Live piles are served in list order. With 5 cards in self, 3 eligible
						// piles and rows 1, each pile gets one card and 2 stay in self.
						for (WeakReference<CardPile> ref : links)
						{
							CardPile pile = ref.get();
							if (pile != null)
							{
								int rowsLeft = self.getSize();
								// For each linked pile, dealing stops once self runs out. With
								// minSize 3 only empty piles receive cards, with 4 only non-empty ones.
								if (rowsLeft > 0 && (minSize != 3|| pile.getSize() <= 0 )
										&& (minSize != 4 || pile.getSize() != 0))
								{
									int toDeal = Math.min(rows, rowsLeft);
									self.moveCards(pile, toDeal, 2, false); //Re-deal N cards every time
									dealt = 1;
								}
							}
						}

						if (dealt == 0)
						{
							result = 1;
							break;
						}
						result = 3; // Move completed with update.
						break;
					}
					else
					{
						// An empty source regathers only when its base number is 3. Every card
						// from each non-empty linked pile moves back into self, and the deal count
						// rises by one if anything came back.
						if (self.getBaseNum() != 3 )
						{
							result = 1; break;
						}

						for (WeakReference<CardPile> ref : links)
						{
							CardPile pile = ref.get();
							if (pile != null)
							{
								int tableSize = pile.getSize();
								if (tableSize != 0)
								{
									pile.moveCards(self, tableSize, 2, true); //Combine
									dealt = 1;
								}
							}
						}

						if (dealt != 0)
						{
							self.setDealCount(self.getDealCount() + 1);
						}
						else
						{
							result = 1; break;
						}
						result = 3; // Move completed with update.
						break;
					}
				case 7:
				{
					// Clear a set mark first, otherwise let the helper handle the click
					if (helper != null && self.getSize() != 0 && size == 1)
					{
						int markGroup = self.getMarkNum();
						if (markGroup != 0)
						{
							self.setMarkNum(0);
							result = 1; break;
						}
						result = helper.handleClick(self);
					}
					break;
				}
			}
		}
		return result;
	}

    public boolean matchesSizeLimit(CardPile pile)
    {
        return sizeLimit == -1 || ((pile.getSize() == sizeLimit));
    }

    /**
     * @param helper the helper to set
     */
    public final void setHelper(PileMatcher helper)
    {
        this.helper = helper;
        // Also overwrites minSize with 8, replacing any click rule chosen before the helper was
        // set.
        minSize = 8;
    }

	/**
	 * @param rules1 the stackRule to set
	 */
	public final void configure(int rules1, int emptyRules, boolean relaxed)
	{
		// Sets only the drop rules; moveRule, minSize and sizeLimit keep their values.
		this.stackRule = rules1;
		this.relaxed = relaxed;
		this.emptyRule = emptyRules;
	}

}
