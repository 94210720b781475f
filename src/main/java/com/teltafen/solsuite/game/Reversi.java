/*
 * Builds and deals a solitaire with eight foundations (piles 0–7), pile 8, pile 9 linked to pile
 * 8, and ten working piles (10–19). Each foundation starts with a value-13 card created in place.
 * Its first constructor argument comes from startRanks, so foundations t and t+4 start alike.
 * WorkingRules lets only pile 8 feed an empty working pile. Runs move as a group only when each
 * card below is one higher in the same suit.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.ArrayList;

public class Reversi extends SolitaireBoard {
  public static final int  helpIds[] = {
      R.string.help_objective,
      R.string.help_obj_all_to_foundations,
      R.string.help_obj_2pack,
      R.string.help_rules,
      R.string.help_fnd_reversi,
      R.string.help_ws_reversi,
      R.string.help_ws_multi_move,
      R.string.help_gen_empty_from_stk_only,
      R.string.help_stk_turn_1,
      R.string.help_stk_redeal_none};

  /**
   * Holds the first constructor argument for the value-13 card placed on each foundation.
   * Foundation t uses entry t % 4, so foundation 5 gets 5.
   */
  public static final int startRanks[] = { 4, 5, 3, 2 };

  @Override
  public void setupLayout() {
    int y,i,GAP = 83;

    GameOptions options = GameActivity.settings;

    boolean isTablet = options.isTablet;
    boolean rtol = ( options.stockRight == 1 );

    // board size

      y = isTablet ? 5*96 + 42 : 7*96 + 42;
      // The height set next is 5*96+42 = 522 on a tablet and 7*96+42 = 714 otherwise.
      options.boardWidth = 854;
      options.boardHeight = y;
      state.textIds = helpIds;

  // foundations

      LinkedPiles foundationRules = c_2.k(4, 4, false);
      foundationRules.checkedOnce = true;
      foundationRules.sizeLimit = 13;
      for ( i = 0; i < 8; ++i ) {
        // Adds the eight foundations, indices 0–7. rtol moves the row start from x 190 to x 6.
        addPile( rtol ? 6 + GAP*i : 190 + GAP*i,  6, 19, 2, 3, foundationRules);
      }
    LinkedPiles helper = c_2.j( R.string.help_lbl_foundations, 0, 7, state);
    helper.moveRule = 3;
    addPile( rtol ? 682 : 92 ,  6, 5, 2, 3, helper);

      // stock

      LinkedPiles gridRules = new LinkedPiles();
      gridRules.minSize = 5;
      // This line depends on pile 8 (helper) having been added just before.
      gridRules.addLinkedPile(piles.get(8));
      addPile( rtol ? 768 : 6,  6, 2, 2, 3, gridRules);
      state.addLabel( new HelpLabel(R.string.help_lbl_stock, 8, 9));


      LinkedPiles workingRules = new WorkingRules();
      workingRules.minSize = 2;
      workingRules.moveRule = 2;
      workingRules.configure(3, 2, true);
      for ( i = 0; i < 10; ++i ) {
        // Adds the ten working piles, indices 10–19. Their x positions do not depend on rtol.
        addPile( 18 + GAP*i,  126, 5, 4, isTablet ? 9 : 15, workingRules);
      }

      state.addLabel( new HelpLabel(R.string.help_lbl_working_stacks, 10, 19));
      moveFinder = new HintFinder(piles, 2);
  }

  @Override
  public void dealInitialCards()
  {
    CardPile deck = buildDeck(1, 12);
    buildDeck( 1, 12 ).moveCards( deck, 48, 1, false);
    deck.moveCards(deck,deck.getSize(),3,false);
    {
      ArrayList<CardPile> piles = this.piles;
      for ( int t = 0; t < 8; ++t  ) {
        // Each foundation card is created here, not dealt from the deck, so the deck keeps all its
        // cards.
        piles.get(t).addCard(new Card(startRanks[t % 4], 13, false, null));
      }
      for ( int t = 0; t < 10; ++t  ) {
        // Deals one card to each working pile, indices 10–19.
        deck.moveCards(piles.get( 10 + t ), 1, 1, false);
      }
      // The rest of the deck goes to pile 9.
      deck.moveCards( piles.get(9), deck.getSize(), 1, true);
    }
  }

  //  WorkingRules
  //------------------------------
  public class WorkingRules extends LinkedPiles {
    @Override
    public boolean canDropOnto(CardPile from, CardPile to, int idx, int size, int gestureType ) {
      // An empty working pile accepts a drop only from pile 8. Any other drop still has to pass
      // the superclass check.
      if ( to.getSize() == 0 && from != piles.get(8) ) {
        return false;
      }
      return super.canDropOnto(from, to, idx, size, gestureType);
    }

    @Override
    public boolean canMoveSequence(CardPile fromPile, int idx, int size) {
      for ( int i = 0; i < size - 1; ++i ) {
        Card card0 = fromPile.getCard(idx + i);
        Card card1 = fromPile.getCard(idx + i + 1);
        // Each next card down the run must be exactly one higher in value and of the same suit.
        // There is no modulo wrap here, so a king cannot be followed by an ace.
        if ( card1.value != card0.value + 1 || card1.suit != card0.suit ) {
          return false;
        }
      }
      return true;
    }
  }
}
