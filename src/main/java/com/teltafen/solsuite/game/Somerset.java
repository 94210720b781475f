/*
 * Sets up a one-deck game with four foundations above ten working columns and no stock, dealing
 * the whole deck at the start. The order of the addPile calls fixes the indices: 0–3 are
 * foundations and 4–13 working columns.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Somerset extends SolitaireBoard
{
   @Override
   public final void setupLayout()
   {
      final GameOptions settings = GameActivity.settings;

      final boolean isTablet = settings.isTablet;
      settings.boardWidth = 776;
      // The board is 42 + 96×5 = 522 px high on tablets and 42 + 96×7 = 714 px otherwise, and the
      // columns' last addPile argument is likewise 9 versus 15.
      settings.boardHeight = 42 + 96 * (isTablet ? 5 : 7);

      state.textIds = helpIds;

      LinkedPiles pile;

      // create the 4 foundations
      pile = new LinkedPiles();
      pile.moveRule = 3;
      pile.configure(3, 3, false);
      pile.checkedOnce = true;
      pile.sizeLimit = 13;

      // The foundations start at x 222 and sit 86 px apart.
      for (int i=0; i < 4; ++i)
         addPile(222 + 86*i, 6, 7, 2, 3, pile);

      // create the 10 working columns
      pile = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
      pile.moveRule = 3;
      pile.configure(7, 2, false);

      // The columns sit 77 px apart from x 6, all at y 126.
      for (int i=0; i < 10; ++i)
         addPile(6 + 77*i, 126, 5, 3, isTablet ? 9 : 15, pile);

      // add label above working columns
      state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 4, 13));

      moveFinder = new HintFinder(piles, 1);
   }

   @Override
   public final void dealInitialCards()
   {
      // deal up to 8 cards to each working column
      final CardPile stock = createFullDeck();
      // Column i gets min(10 − i, 8) cards: 8, 8, 8, 7, 6, 5, 4, 3, 2, 1, for 52 cards in all, all
      // face up.
      for (int i=0; i < 10; ++i)
         stock.moveCards(piles.get(i+4), Math.min(10-i, 8), 1, false);
   }

   public static final int[] helpIds = {
      /* 1 */ R.string.help_objective,
      /* 2 */ R.string.help_obj_all_to_foundations,
      /* 3 */ R.string.help_rules,
      /* 4 */ R.string.help_fnd_ace_to_king,
      /* 5 */ R.string.help_ws_alt_color_desc,
      /* 6 */ R.string.help_ws_single_move,
      /* 7 */ R.string.help_gen_empty_any_card,
   };
}
