/*
 * Deals a 52-pile row game. A suit-4 value-12 card sits fixed at pile 0 and a suit-4 value-13 card
 * at pile 51, with the 50 remaining cards in between. Clicks go through WorkingMatcher. The first
 * click marks a pile with 2, and the next click tries to pair the clicked pile with the marked
 * one. A pair of the same suit or value with one or two piles between them removes the cards
 * between. Every later card then shifts down to close the gap.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RoyalMarr extends SolitaireBoard {
  public static final int  helpIds[] = { R.string.help_objective, R.string.help_obj_royal_marr, R.string.help_rules, R.string.help_ws_royal_marr, R.string.help_ws_row_wrap };


  @Override
  public void setupLayout() {
    // GAP 13 is passed as the second argument to both position helpers for each of the 52 piles.
    int i,CARD_H = 50, CARD_V = 111, GAP = 13;

    GameOptions options = GameActivity.settings;
    options.boardWidth = 683;
    options.boardHeight = 453;
    state.textIds = helpIds;

    WorkingMatcher matcher = new WorkingMatcher(piles);
    {LinkedPiles rules = new WorkingRules();
      // Attaching the matcher to the shared rules routes clicks on every pile through
      // WorkingMatcher.
      rules.setHelper(matcher);
      {

      for ( i = 0; i < 52; ++i ) {
        addPile( c_2.f(i, GAP, CARD_H, 6), AppHelpers.rowPosition(i, GAP, CARD_V, 12), 1, 1, 0, rules);
      }
    }}
    c_2.o(R.string.help_lbl_working_spaces_v, 0, 51, state);
  }

  @Override
  public void dealInitialCards()
  {
      final ArrayList<CardPile> piles = this.piles;
      {

        CardPile deck = new CardPile( layout.getContext() );
        //{3, 12},{3,13} removed
        for (int i = 0; i < 52; ++i) {
          // i % 4 + 1 gives suits 1–4 and i / 4 + 1 gives values 1–13. Skipping two cards leaves
          // 50, exactly enough for piles 1 to 50.
          int suit = (i % 4) + 1;
          int value = (i / 4) + 1;
          if ( suit == 3 && value >= 12 ) {
            continue;
          }
          deck.addCard(new Card(suit, value, false));
        }
        deck.moveCards(deck, deck.getSize(), 3, true);
        // Pile 0 always gets the suit-4 value-12 card, and pile 51 below gets the suit-4 value-13
        // card. Neither comes from the deck.
        piles.get(0).addCard(new Card(4, 12, false, null));
        //deal all but first and last
        for (int i = 1; i < 51; ++i) {
          deck.moveCards(piles.get(i), 1, 1, false);
        }
        piles.get(51).addCard(new Card(4, 13, false, null));
      }
  }

  //  WorkingMatcher
  //------------------------------
  public class WorkingMatcher extends PileMatcher {
    public WorkingMatcher(ArrayList<CardPile> _marchPiles) {
      super(_marchPiles,0);
    }

    @Override
    public int handleClick(CardPile pile) {
      CardPile firstMarked = null;
      // listRef holds the pile list passed to the constructor. If that list is gone, the click is
      // ignored and 1 is returned.
      ArrayList<CardPile> piles = (ArrayList) ((WeakReference) listRef).get();
      if ( piles == null ) {
        return 1;
      }
      // Keeps the last pile found with mark 2, or null if no pile is marked.
      for( int i = 0; i < piles.size(); ++i ) {
        if ( piles.get(i).getMarkNum() == 2 ) {
          firstMarked = piles.get(i);
        }
      }
      // On a match, both marks are cleared and 3 is returned. Otherwise the old mark is dropped
      // and the clicked pile becomes the new mark with result 2. Clicking the marked pile again
      // also re-marks it, because a distance of 0 fails the gap check.
      if (matchPair(pile, firstMarked)) {
        pile.setMarkNum(0);
        if ( firstMarked != null ) {
          firstMarked.setMarkNum(0);
        }
        return 3;
      } else {
        if ( firstMarked != null ) {
          firstMarked.setMarkNum(0);
        }
        pile.setMarkNum(2);
        return 2;
      }
    }

    @Override
    public boolean matchPair(CardPile firstPile, CardPile secondPile) {
        if ( secondPile == null || secondPile.getSize() == 0 ) {
          return false;
        }
        Card firstTop = firstPile.getTopCard();
        Card secondTop = secondPile.getTopCard();
        // The two top cards need an equal suit or an equal value.
        if (firstTop.suit != secondTop.suit && firstTop.value != secondTop.value ) {
          return false;
        }
        SolitaireBoard parent = RoyalMarr.this;
        int index1 = (parent.piles.indexOf(firstPile));
        int index2 = (parent.piles.indexOf(secondPile));
        int min = Math.min(index1,index2);
        int max = Math.max(index1,index2);
        // The piles must be 2 or 3 apart, meaning one or two cards between them.
        if ( max != min + 2 && max != min + 3 ) {
          return false;
        }
        // close the gap by shifting the following cards back
        int diff = max - min - 1;
        // For min 3 and max 5, diff is 1. At i 4, the card between is dropped and pile 4 takes
        // pile 5's card; pile 5 then takes pile 6's card, and so on. The last diff piles end up
        // empty once offset reaches 52.
        for (int i = min + 1; i < 52; ++i) {
          CardPile pile = parent.piles.get(i);
          if (pile.getSize() > 0) {
            pile.removeCards(1);
          }
          int offset = i + diff;
          if ( offset < 52 ) {
            CardPile nextPile = parent.piles.get(offset);
            if ( nextPile.getSize() != 0 ) {
              nextPile.moveCards(pile, 1, 1, false);
            }
          }
        }
        return true;
    }
  }

  //  WorkingRules
  //------------------------------
  public class WorkingRules extends LinkedPiles {
    @Override
    public boolean matchesSizeLimit(CardPile pile) {
      // A pile counts as within the limit when it is empty or is pile 0 or pile 1.
      return pile.getSize() == 0 || pile == piles.get(0) || pile == piles.get(1);
    }
  }
}
