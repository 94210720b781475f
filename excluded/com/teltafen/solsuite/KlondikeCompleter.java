/*
 * Decides whether a Klondike-style game can be finished automatically, then plays it out one card
 * per call. Stacks whose rules have m_autoDrop set act as foundations, and every other stack is a
 * run stack. canComplete uses getLowestVal to find the value a foundation starts from, then checks
 * that every run stack is face up and runs in one direction relative to that value, the direction
 * required by the KlondType. nextStep is called repeatedly; each call moves one top card to a
 * foundation that accepts it, taking the source stacks in turn through m_stepFromIdx, and it
 * returns false once no move is found.
 */
package com.teltafen.solsuite;

import java.util.ArrayList;

/**
 * An AutoCompleter which can deal with Klondike variants.
 */
public class KlondikeCompleter extends AutoCompleter {

    /**
     * Foundations build up, build down, or, for ASC_OR_DESC_FND, in either direction.
     */
    public enum KlondType { ASC_FND, DESC_FND, ASC_OR_DESC_FND };

    protected KlondType     m_klondType;
    /**
     * Index where the next nextStep search starts, one past the last stack that gave a card, so
     * moves rotate over the stacks.
     */
    protected int           m_stepFromIdx = 0;

    public KlondikeCompleter ( ArrayList<CardsView> stacks, KlondType ktype )
    {
        super( stacks );
        m_klondType = ktype;
    }

    public boolean canComplete ()
    {
        // A value below 1 (i.e. -1) means no foundation gave a starting value, so completion is
        // refused.
        int         lowValue = getLowestVal();
        if ( lowValue < 1 ) {
            return false;
        }

        // an ascending-or-descending game can only be completed
        // once all foundations are over half full
        if ( m_klondType == KlondType.ASC_OR_DESC_FND ) {
            if ( !allFoundationsOverHalfFull() ) {
                return false;
            }
        }

        // check all run-stacks can be chained from the foundations
        for ( int i = 0; i < m_stacks.size(); ++i ) {
            CardsView   stack = m_stacks.get( i );
            if ( !stack.getRules().m_autoDrop ) {
                if ( !canAutoFromStack( stack, lowValue ) ) {
                    return false;
                }
            }
        }

        // ok!
        return true;
    }

    protected boolean allFoundationsOverHalfFull ()
    {
        // all automatic foundations are reasonably full
        for ( int i = 0; i < m_stacks.size(); ++i ) {
            CardsView   stack = m_stacks.get( i );
            if ( stack.getRules().m_autoDrop ) {
                // Integer half: with m_finishNum 13 the limit is 6, so each foundation needs at
                // least 7 cards.
                if ( stack.getSize() <= stack.getRules().m_finishNum / 2 ) {
                    return false;
                }
            }
        }
        return true;
    }

    protected int getLowestVal ()
    {
        if ( m_klondType == KlondType.ASC_OR_DESC_FND ) {
            // Either-direction games measure relative values from 1 without looking at the
            // foundations.
            return 1;
        } else {
            // find the next needed value for a foundation
            for ( int i = 0; i < m_stacks.size(); ++i ) {
                CardsView   stack = m_stacks.get( i );
                if ( stack.getRules().m_autoDrop ) {
                    int     val = getFirstVal( stack );
                    if ( val > 0 ) {
                        // Only the first foundation with a value counts. Ascending returns the
                        // base value, which then has relative value 0; descending returns the
                        // value after it, so the base maps to 12, e.g. base 13 gives 13%13+1 = 1.
                        return ( m_klondType == KlondType.DESC_FND ) ? val % 13 + 1 : val;
                    }
                }
            }
            // couldn't find any values
            return -1;
        }
    }

    protected int getFirstVal ( CardsView stack )
    {
        // get needed value
        if ( stack.getSize() > 0 ) {
            // Uses the card at index 0 of a non-empty foundation.
            return stack.getCard( 0 ).getValue();
        } else {
            // fall-back for an empty stack: derive the value from its base num
            int     baseNum = stack.getBaseNum();
            // Empty stacks fall back on the base number: 7 to 19 map to 1 to 13, and anything else
            // gives -1.
            if ( baseNum < 7 || baseNum > 19 ) {
                return -1;
            }
            return baseNum - 6;
        }
    }

    protected boolean canAutoFromStack ( CardsView stack, int lowValue )
    {
        // all cards must be face up
        int     lastVal = -1;
        boolean up = false;
        boolean down = false;
        for ( int i = 0; i < stack.getSize(); ++i ) {
            Card        card = stack.getCard( i );
            if ( card.getDown() ) {
                return false;
            }
            // Relative value with lowValue at 0, wrapping mod 13, e.g. lowValue 5: card 5 is 0, 6
            // is 1, 4 is 12.
            int     thisVal = ( card.getValue() - lowValue + 13 ) % 13;
            // Equal neighbours set neither flag; an empty or one-card stack ends with both flags
            // false and passes.
            if ( lastVal >= 0 && thisVal > lastVal ) {
                up = true;
            }
            if ( lastVal >= 0 && thisVal < lastVal ) {
                down = true;
            }
            if ( up && down ) {
                // mixed up and down
                return false;
            }
            lastVal = thisVal;
        }

        // check the ends are appropriate
        if ( m_klondType == KlondType.ASC_FND ) {
            // For ascending foundations the cards must not rise by index, so the last card has the
            // lowest relative value and is played first.
            if ( up ) {
                return false;
            }
        } else if ( m_klondType == KlondType.DESC_FND ) {
            if ( down ) {
                return false;
            }
        } else if ( m_klondType == KlondType.ASC_OR_DESC_FND ) {
            // In either-direction games a run ending in the low half (0 to 6) must not fall and
            // one ending in the high half (6 to 12) must not rise; a run ending at 6 is in both
            // halves, so it fails if it moved either way.
            if ( lastVal >=0 && lastVal <= 6 && down ) {
                return false;
            }
            if ( lastVal >= 6 && lastVal <= 12 && up ) {
                return false;
            }
        }

        // ok!
        return true;
    }

    public boolean nextStep ()
    {
        for ( int i = 0; i < m_stacks.size(); ++i ) {
            // Round-robin order, e.g. 5 stacks with m_stepFromIdx 3 are visited 3, 4, 0, 1, 2; an
            // empty stack list skips the loop, so there is no modulo by zero.
            int     idx = ( m_stepFromIdx + i ) % m_stacks.size();
            CardsView   from = m_stacks.get( idx );
            if ( from.getSize() != 0 && !from.getRules().m_autoDrop ) {
                if ( moveCardToFoundation( from ) ) {
                    m_stepFromIdx = ( idx + 1 ) % m_stacks.size();
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean moveCardToFoundation ( CardsView from )
    {
        // Only the single top card is ever moved.
        int         fromIdx = from.getSize() - 1;
        if ( fromIdx < 0 ) {
            return false;
        }
        if ( !from.getRules().canTake( from, fromIdx, 1 ) ) {
            return false;
        }
        for ( int i = 0; i < m_stacks.size(); ++i ) {
            CardsView to = m_stacks.get( i );
            // The card goes to the first foundation, in list order, whose rules accept it as an
            // AUTO_DROP; the source stack itself and run stacks are skipped.
            if ( to == from || !to.getRules().m_autoDrop ) {
                continue;
            }
            if ( to.getRules().canDrop( from, to, fromIdx, 1, CardRules.DropCheckType.AUTO_DROP ) ) {
                from.move( to, 1, CardsView.MoveOrder.SAME, false );
                return true;
            }
        }
        return false;
    }

}

// EOF
