/*
 * Builds and deals a two-pack solitaire. It has eight foundations (piles 0–7), pile 8, pile 9
 * linked to pile 8, and eight working piles (10–17). Each foundation starts with a value-1 card
 * created in place rather than taken from the deck. One card is dealt to each working pile, and
 * the rest of the deck goes to pile 9.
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

public class RedAndBlack extends SolitaireBoard {

  public static final int  helpIds[] = {
      R.string.help_objective,
      R.string.help_obj_all_to_foundations,
      R.string.help_obj_2pack,
      R.string.help_rules,
      R.string.help_fnd_alt_color_ace_to_king,
      R.string.help_ws_alt_color_desc,
      R.string.help_ws_multi_move,
      R.string.help_gen_empty_any_seq,
      R.string.help_stk_turn_1,
      R.string.help_stk_redeal_none };
  

  @Override
  public void setupLayout() {
    int GAP = 96;
    int y,i;

    SolitaireBoard board = this;
    GameOptions options = GameActivity.settings;
    boolean isTablet = options.isTablet;
    boolean rtol = ( options.stockRight == 1 );
    // The board height depends on the device: 5*96+36 = 516 on a tablet, 6*96+36 = 612 otherwise.
    y = isTablet ? 5*GAP + 36 : 6*GAP + 36;
    options.boardWidth = 800;
    options.boardHeight = y;
    board.state.textIds = helpIds;
    
    {

      LinkedPiles foundationRules = new LinkedPiles();
      foundationRules.moveRule = 3;
      foundationRules.configure(6, 3, false );
      foundationRules.checkedOnce = true;
      foundationRules.sizeLimit = 13;
      for ( i = 0; i < 8; ++i ) {
        // Adds the eight foundations, indices 0–7. rtol moves the row start from x 80 to x 40.
        board.addPile( rtol ? 40 + 86*i : 80 + 86*i, 6, 7, 2, 3, foundationRules);
      }
      LinkedPiles resRules = c_2.j( R.string.help_lbl_foundations, 0, 7, board.state);
      resRules.moveRule = 3;
      board.addPile( rtol ? 628 : 92 ,  219, 5, 2, 3, resRules);

      LinkedPiles gridRules = new LinkedPiles();
      gridRules.minSize = 5;
      // Pile 8 must already be added here, so the order of these addPile calls matters.
      gridRules.addLinkedPile(board.piles.get(8));
      board.addPile( rtol ? 714 : 6,  219, 2, 2, 3, gridRules);
      LinkedPiles stockRules = c_2.j( R.string.help_lbl_stock, 8, 9, board.state);
      stockRules.moveRule = 5;
      // Despite its name, stockRules is the rule set for working piles 10–17, which are added just
      // below.
      stockRules.configure(7, 2, true);
      for ( i = 0; i < 8; ++i ) {
        // The last argument is 9 on a tablet and 12 otherwise, matching the shorter tablet board.
        board.addPile( rtol ? 6 + 77*i : 182 + 77*i,  126, 5, 3, isTablet ? 9 : 12, stockRules);
      }
      board.state.addLabel( new HelpLabel(R.string.help_lbl_working_stacks, 10, 17));
      board.moveFinder = new HintFinder(board.piles, 1);
    }
  }

  @Override
  public void dealInitialCards()
  {

    CardPile deck0 = buildDeck(2, 13);
    buildDeck(2, 13).moveCards(deck0, 48, 1, false);
    deck0.moveCards(deck0, deck0.getSize(), 3, false);
    {
      ArrayList<CardPile> piles = this.piles;
      for (int t = 0; t < 8; ++t) {
        // Each foundation gets a value-1 card whose first constructor argument cycles through 1 to
        // 4, so foundations t and t+4 receive equal cards.
        piles.get(t).addCard(new Card(t % 4 + 1, 1, false));
      }

      for (int t = 0; t < 8; ++t) {
        // Deals one card to each working pile, indices 10–17.
        deck0.moveCards(piles.get(10 + t), 1, 1, false);
      }
      // The remaining cards go to pile 9, the pile linked to pile 8 in setupLayout.
      deck0.moveCards(piles.get(9), deck0.getSize(), 1, true);
    }
  }
}
