/*
 * Runs a memory game on a grid of 32 single-card piles. applyLinkedMoves turns the touched pile's
 * first card face up and then counts the face-up cards. Two face-up suit-6 value-1 cards end the
 * game. Three or more face-up cards either complete a jack–queen–king set of one suit or are
 * turned back down. In both cases each card is shown as a cover for 700 ms. If a suit-6 card of
 * another value is among them, hidden cards are also swapped at random. cleanupPending then blocks
 * further reveals until the shared timer's callback, run on the UI thread, clears the covers and
 * saves the state.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GameState;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.Timer;
import java.util.TimerTask;

public class RoyalFamily extends SolitaireBoard {
  public static final int  helpIds[] = {
      R.string.help_objective,
      R.string.help_obj_royal_family,
      R.string.help_rules,
      R.string.help_mch_royal_family,
      R.string.help_mch_royal_family_2,
      R.string.help_mch_royal_family_3,
      R.string.help_mch_royal_family_4};


  @Override
  public void setupLayout() {
    int i,CARD_V = 102, GAP = 77;

    GameOptions options = GameActivity.settings;
    options.boardWidth = 622;
    options.boardHeight = 414;
    state.textIds = helpIds;
    active = false;

      LinkedPiles workingRules = new WorkingRules();
      for ( i = 0; i < 32; ++i ) {
        // Places 32 piles, with each pile's position computed from its index and 8 passed to both
        // position helpers.
        addPile( c_2.f(i, 8, GAP, 6), AppHelpers.rowPosition(i, 8, CARD_V, 6), 4, 1, 0, workingRules);
      }
    c_2.o(R.string.help_lbl_working_spaces_v, 0, 31, state);
  }

  @Override
  public void dealInitialCards()
  {
    CardPile deck = buildDeck(11,13);
    CardPile deck2 = buildDeck(11,13);
    // Moves 12 cards from the second deck into the first.
    deck2.moveCards(deck,12,1,false);
    for( int i = 0; i < 8; ++i ) {
      // Adds eight suit-6 cards: the first two have value 2 and the other six have value 1.
      // applyLinkedMoves counts the value-1 cards in sixCount and the others in oSixCount.
      deck.addCard( new Card(6, i < 2 ? 2 : 1, false, null));
    }
    deck.moveCards(deck,deck.getSize(),3,false);
    for ( int i = 0; i < 32 ; ++i  ) {
      if (deck.getSize() > 0) {
        // The size check stops dealing if the deck runs out before all 32 piles get a card.
        deck.moveCards(piles.get(i), 1, 1, true);
      }
    }
  }

  /**
   * Removes the cover card from every pile. Views are refreshed only if at least one cover was
   * removed, so a call with no covers causes no redraw.
   */
  public static void clearCovers(RoyalFamily self ) {
      boolean changed = false;
      for( int i = 0; i < 32; ++i ) {
        CardPile pile = self.piles.get(i);
        if ( pile.getCoverCard() != null ) {
          pile.setCoverCard(null);
          changed = true;
        }
      }
      if ( changed ) {
        self.refreshViews( false );
      }
    }

  //  WorkingRules
  //------------------------------
  public class WorkingRules extends LinkedPiles {
    @Override
    public int applyLinkedMoves(CardPile fromPile, int idx, int size) {
      // An empty pile or a pending cleanup does nothing and returns 1, the same result as touching
      // a face-up card.
      if ( fromPile.getSize() == 0 || cleanupPending ) {
      }
      else {
        Card fromCard = fromPile.getCard( 0 );
        if ( fromCard.faceDown ) {
          final RoyalFamily family = RoyalFamily.this;
          // Clears covers left by a reveal whose timer has not fired yet, so they do not stay
          // visible over the new reveal.
          clearCovers(family);
          fromPile.removeCards(1);
          fromCard.faceDown = false;
          fromPile.addCard(fromCard);
          // jack, queen and king record the suit of a face-up card of value 11, 12 and 13, or 1 if
          // there is none. If several match, the highest pile index wins.
          int jack = 1;
          int queen = 1;
          int king = 1;
          int sixCount = 0;
          int oSixCount = 0;
          int faceUpCount = 0;
          // The count includes the card that was just flipped.
          for (int i = 0; i < 32; ++i) {
            CardPile pile = piles.get(i);
            if (pile.getSize() == 0) {
              continue;
            }
            Card card = pile.getCard( 0 );
            if (!card.faceDown) {
              ++faceUpCount;
              if ( card.suit == 6 ) {
                if ( card.value == 1 ) {
                  ++sixCount;
                } else {
                  oSixCount = 1;
                }
              } else {
                if ( card.value == 11 ) {
                  jack = card.suit;
                }
                if ( card.value == 12) {
                  queen = card.suit;
                }
                if ( card.value == 13) {
                  king = card.suit;
                }
              }
            }
          }
          // Two face-up value-1 suit-6 cards mark those piles with 4, set the reward to -1, finish
          // the game and return 3. This check runs before the three-card rule.
          if (sixCount >= 2) {
            for (int i = 0; i < 32; ++i) {
              CardPile pile = piles.get(i);
              if (pile.getSize() == 0) {
                continue;
              }
              Card card = pile.getCard( 0 );
              if (!card.faceDown && card.suit == 6 && card.value == 1) {
                pile.setMarkNum(4);
              }
            }
            GameActivity.settings.setRewardNum(-1);
            GameActivity.gameState.markFinished();
            return 3;
          }
          if (faceUpCount >= 3) {
            if (oSixCount != 0) {
              GameState gameState = GameActivity.gameState;
              for (int i = 0; i < 32; ++i) {
                CardPile toPile = piles.get(i);
                Card toCard = toPile.getTopCard();
                if (toCard == null || toCard.faceDown) {
                  // For each hidden or empty pile i, picks a random j. The swap happens only when
                  // pile j is also hidden or empty, so face-up cards never move. For example, i 3
                  // and j 17 exchange their top cards, and an empty pile simply receives a card.
                  int j = gameState.nextRandom(32);
                  if (j != i) {
                    CardPile fromPile2 = piles.get(j);
                    Card fromCard2 = fromPile2.getTopCard();
                    if (fromCard2 == null || fromCard2.faceDown) {
                      if (toPile.getSize() > 0) {
                        toPile.removeCards(1);
                      }
                      if (fromPile2.getSize() > 0) {
                        fromPile2.removeCards(1);
                      }
                      if (fromCard2 != null) {
                        toPile.addCard(fromCard2);
                      }
                      if (toCard != null) {
                        fromPile2.addCard(toCard);
                      }
                    }
                  }
                }
              }
            }
            // jdone requires a face-up jack whose suit is not 1, with the queen and king of the
            // same suit. For example, all three in suit 2 gives true.
            boolean jdone = (jack != 1 && queen == jack && king == jack);
            for (int i = 0; i < 32; ++i) {
              CardPile toPile = piles.get(i);
              if (toPile.getSize() == 0) {
                continue;
              }
              Card toCard = toPile.getCard( 0 );
              // Every face-up card is removed. With jdone the cards stay removed, otherwise they
              // go back face down. Either way a face-up copy is set as the cover until the timer
              // clears it.
              if ( !toCard.faceDown ) {
                toPile.removeCards( 1 );
                if ( !jdone ) {
                  toCard.faceDown = true;
                  toPile.addCard( toCard );
                }
                toPile.setCoverCard(new Card(toCard.suit, toCard.value, false, null));
              }
            }
            // After 700 ms the Timer thread posts to the UI thread, which clears the covers and,
            // if flagged, commits the swapped board before resetting the flag.
            timer.schedule(new TimerTask() {
              @Override public void run()
              {
                try {
                  ((GameActivity)layout.getContext()).runOnUiThread(new Runnable() {
                    @Override public void run() {
                      try {
                        clearCovers( family );
                        if ( cleanupPending ) {
                          family.clearMarks(2);
                          family.refreshRules(2);
                          family.saveState();
                        }
                        cleanupPending = false;
                      }
                      catch (Exception e) {
                      }
                    }
                  });
                }
                catch (Exception e) {
                }
              }
            }, 700);
            // Set only when hidden cards were swapped. The flag is set after scheduling, but the
            // task runs 700 ms later, so the callback still sees it.
            if ( oSixCount != 0 ) {
              cleanupPending = true;
            }
            // Returns 3 when the jack–queen–king set is complete. Otherwise this reveal, and any
            // reveal with fewer than three face-up cards, returns 2 below.
            if ( jdone ) {
              return 3;
            }
          }
          return 2;
        }
      }
      // Reached when the pile is empty, a cleanup is pending or the touched card was already face
      // up.
      return 1;
    }

    @Override
    public boolean matchesSizeLimit(CardPile pile) {
      // A pile counts as within the limit when it is empty or its top card has suit 6.
      return pile.getSize() == 0 || pile.getTopCard().suit == 6;
    }
  }

  /**
   * One daemon Timer is shared by all RoyalFamily instances, so tasks from different boards queue
   * on the same background thread.
   */
  private static final Timer SHARED_TIMER = new Timer(true);
  public final Timer timer = SHARED_TIMER;
  /**
   * Set when a reveal swapped hidden cards. It makes applyLinkedMoves ignore touches until the
   * timer callback commits the state and clears the flag.
   */
  public boolean cleanupPending = false;

}
