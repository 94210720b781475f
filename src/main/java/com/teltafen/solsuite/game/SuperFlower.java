/*
 * Builds a board of four foundations at piles 0-3, a stock at pile 4 driven by StockRules, and
 * eighteen working stacks at piles 5-22. The deal puts three cards on each of the first seventeen
 * stacks and one on the last. When StockRules handles a move on pile 4 with base number 3, it
 * gathers all working stacks, shuffles them, deals them back in threes and counts the redeal on
 * pile 4. clearMarks drops the base number to 2 after two redeals, which stops any further ones.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import com.teltafen.solsuite.AppHelpers;

public class SuperFlower extends SolitaireBoard
{
   public static final int[] superFlowerHelpIds = new int[] {
         R.string.help_objective,
         R.string.help_obj_all_to_foundations,
         R.string.help_rules,
         R.string.help_fnd_ace_to_king,
         R.string.help_ws_any_desc,
         R.string.help_ws_single_move,
         R.string.help_gen_empty_king_only,
         R.string.help_stk_st_helena,
         R.string.help_stk_collect_shuffle,
         R.string.help_stk_st_helena_3, };

   @Override
   public final void setupLayout()
   {
      GameOptions settings = GameActivity.settings;
      boolean stockRight = settings.stockRight == 1;
      settings.boardWidth = 900;
      settings.boardHeight = 450;

      state.textIds = superFlowerHelpIds;

      LinkedPiles foundationRules = new LinkedPiles();
      foundationRules.moveRule = 3;
      foundationRules.configure(3, 3, false);
      foundationRules.checkedOnce = true;
      foundationRules.sizeLimit = 13;
      for (int columnI=0; columnI < 4; columnI++)
         addPile(c_2.w(2, columnI, 83, 456), 6, 7, 2, 3, foundationRules);
      state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 3));

      // Pile 4 is the stock; its deal count and base number control redeals in StockRules and
      // clearMarks.
      addPile(stockRight ? (settings.boardWidth - 121) : 6 + 35, 6, 3, 1, 3, new StockRules());
      LinkedPiles workingRules = c_2.j(R.string.help_lbl_redeal, 4, 4, state);
      workingRules.moveRule = 3;
      workingRules.configure(9, 4, false);
      for (int columnI = 0; columnI < 18; columnI++)
      {
         int x = c_2.f(columnI, 6, 148, 6 + 6);
         int y = AppHelpers.rowPosition(columnI, 6, 108, 42 * 3);
         addPile(x, y, 5, 5, 4, workingRules);
      }
      state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 5, 22));

      moveFinder = new HintFinder(piles, 1);
   }

   @Override
   public final void dealInitialCards()
   {
      CardPile stock = createFullDeck();
      for (int columnI = 0; columnI < 18; columnI++)
         stock.moveCards(piles.get(5 + columnI), (columnI < 17) ? 3 : 1, 1, false);
   }

   @Override
   public final void clearMarks(int dealCount)
   {
      super.clearMarks(dealCount);
      CardPile redeal = piles.get(4);
      // Reads the count that applyLinkedMoves increments, so the base number is 3 before two
      // redeals and 2 after.
      redeal.setBaseNum((redeal.getDealCount() >= 2) ? 2 : 3);
   }

   public class StockRules extends LinkedPiles
   {
      @Override
      public final int applyLinkedMoves(CardPile source, int countMoved, int type)
      {
         // Nothing is redealt unless the base number is 3. clearMarks sets it to 2 once
         // the deal count reaches 2.
         if (source.getBaseNum() != 3)
            return 1;
         
         // collect all working stacks, shuffle, and deal them out again in threes
         CardPile temp = new CardPile(layout.getContext());
         // Collects from pile 22 down to pile 5, skipping empty stacks.
         for (int columnI=17; columnI >= 0 ; columnI--)
         {
            CardPile pile = SuperFlower.this.piles.get(5 + columnI);
            if (pile.getSize() > 0)
               pile.moveCards(temp, pile.getSize(), 2, false);
         }
         temp.moveCards(temp, temp.getSize(), 3, false);
         // Deals in threes from pile 5 upward until temp runs out. For example, 40 collected cards
         // give three each to piles 5-17, put the last card on pile 18 and leave piles 19-22
         // empty.
         for (int columnI=0; columnI < 18; columnI++)
         {
            CardPile pile = SuperFlower.this.piles.get(5 + columnI);
            if (temp.getSize() > 0)
               temp.moveCards(pile, Math.min(temp.getSize(), 3), 2, false);
         }
         // Counting this redeal on the stock is what lets clearMarks stop redeals after the second
         // one.
         source.setDealCount(source.getDealCount() + 1);
         // Returns 3 after a redeal, against 1 when nothing was redealt.
         return (2 + 1);
      }
   }
}
