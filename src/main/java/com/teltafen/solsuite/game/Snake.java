/*
 * Sets up a two-pack game with eight foundations in a row at the top, eight working stacks and a
 * stock linked to the first working stack. The order of the addPile calls fixes the indices: 0–7
 * are foundations, 8–15 working stacks and 16 the stock. dealInitialCards relies on that numbering
 * to fill the stacks and the stock.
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

public class Snake extends SolitaireBoard
{
   @Override
   public final void setupLayout()
   {
      final GameOptions settings = GameActivity.settings;

      final boolean isTablet = settings.isTablet;
      final boolean isRightStock = (settings.stockRight == 1);

      settings.boardWidth = 717;
      // The board is 576 + 42 = 618 px high on phones and 96 less, 522, on tablets.
      settings.boardHeight = 576 - (isTablet ? 96 : 0) + 42;

      state.textIds = helpIds;

      LinkedPiles pile;
      LinkedPiles linkedPile;

      // create the 8 foundations
      pile = new LinkedPiles();
      pile.moveRule = 3;
      pile.configure(3, 3, false);
      pile.checkedOnce = true;
      pile.sizeLimit = 13;
      for (int i=0; i < 8; ++i)
      {
         // The foundations sit 83 px apart, starting at x 12 in right-stock mode and at x 50
         // otherwise.
         final int x = isRightStock ? 12 : 50;
         addPile(x + 83*i, 6, 7, 2, 3, pile);
      }

      // label the foundations and create the 8 working stacks
      linkedPile = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
      linkedPile.moveRule = 6;
      linkedPile.configure(9, 2, true);

      for (int i=0; i < 8; ++i)
      {
         final int x = isRightStock ? 6 : 101;
         // The working stacks sit 77 px apart; the last addPile argument is 9 on tablets and 12
         // otherwise.
         addPile(x + 77*i, 126, 5, 3, isTablet ? 9 : 12, linkedPile);
      }

      // label the working stacks and create the stock pile
      linkedPile = c_2.j(R.string.help_lbl_working_stacks, 8, 15, state);
      // The stock is given minSize 5 and linked to pile 8, the first working stack.
      linkedPile.minSize = 5;
      linkedPile.addLinkedPile(piles.get(8));

      final int x = isRightStock ? 631 : 6;
      addPile(x, 177, 2, 2, 3, linkedPile);

      state.addLabel(new HelpLabel(R.string.help_lbl_stock, 16, 16));

      moveFinder = new HintFinder(piles, 1);
   }

   @Override
   public final void dealInitialCards()
   {
      // create a backup pile of cards
      final CardPile backup = createDecks(2);
      // Piles 8–15 get eight face-up cards each, 64 in all, and the rest goes face down to pile
      // 16.
      for (int i=0; i < 8; ++i)
         backup.moveCards(piles.get(i+8), 8, 1, false);

      // place remaining cards face down onto last pile
      backup.moveCards(piles.get(16), backup.getSize(), 1, true);
   }

   /**
    * These are the help text resource ids for this game, in display order.
    */
   public static final int[] helpIds = {
      /* 1 */ R.string.help_objective,
      /* 2 */ R.string.help_obj_all_to_foundations,
      /* 3 */ R.string.help_obj_2pack,
      /* 4 */ R.string.help_rules,
      /* 5 */ R.string.help_fnd_ace_to_king,
      /* 6 */ R.string.help_ws_any_desc,
      /* 7 */ R.string.help_ws_multi_move,
      /* 8 */ R.string.help_gen_empty_any_seq,
      /* 9 */ R.string.help_stk_six_by_six,
   };
}
