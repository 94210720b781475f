/*
 * Builds a board of sixteen working piles at indices 0-15 in a 4x4 grid, with a stock at pile 16
 * linked to all of them. Each working pile starts with one card and the rest of the deck goes to
 * the stock. After every clearMarks call, empty working piles are refilled from the stock with one
 * card each.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import com.teltafen.solsuite.AppHelpers;

public class SweetSixteen extends SolitaireBoard
{
   public static final int[] sweetSixteenHelpIds = new int[] {
      R.string.help_objective,
      R.string.help_obj_sweet_sixteen,
      R.string.help_rules,
      R.string.help_ws_alt_color_desc,
      R.string.help_ws_single_move,
      R.string.help_gen_empty_auto_from_stk_only, };

   @Override
   public final void setupLayout()
   {
      GameOptions settings = GameActivity.settings;
      boolean stockRight = settings.stockRight == 1;
      settings.boardWidth = 433;
      settings.boardHeight = 453;

      state.textIds = sweetSixteenHelpIds;

      LinkedPiles workingRules = new LinkedPiles();
      workingRules.moveRule = 3;
      workingRules.configure(7, 1, false);
      // sizeLimit -1 applies to all sixteen piles, because they share this single rules object.
      workingRules.sizeLimit = -1;
      for (int columnI=0; columnI < 16 ; columnI++)
      {
         int x = c_2.f(columnI, 4, 86, stockRight ? 6 : 92);
         int y = AppHelpers.rowPosition(columnI, 4, 111, 6);
         addPile(x, y, 5, 2, 3, workingRules);
      }
      LinkedPiles foundation = c_2.j(R.string.help_lbl_working_stacks_v, 0, 15, state);
      for (int columnI=0; columnI < 16 ; columnI++)
      {
         // Links each working pile to the stock that is added next as pile 16.
         foundation.addLinkedPile(piles.get(columnI));
      }
      addPile(stockRight ? 347 : 6, 6, 4, 2, 3, foundation);
      c_2.o(R.string.help_lbl_stock, 16, 16, state);
   }

   @Override
   public final void dealInitialCards()
   {
      CardPile stock = createFullDeck();
      for (int i = 0; i < 16; i++)
      {
         stock.moveCards(piles.get(i), 1, 1, false);
      }
      stock.moveCards(piles.get(16), stock.getSize(), 1, true);
   }

   @Override
   public final void clearMarks(int dealCount)
   {
      super.clearMarks(dealCount);
      CardPile stock = piles.get(16);
      // Refills in pile order 0 to 15 and stops once the stock is empty. For example, with piles 3
      // and 9 empty and one card left in the stock, pile 3 gets it and pile 9 stays empty.
      for (int columnI =0; columnI < 16; columnI++)
      {
         CardPile pile = piles.get(columnI);
         if (pile.getSize()==0 && stock.getSize()>0)
            stock.moveCards(pile, 1, 1, false);
      }
   }
}
