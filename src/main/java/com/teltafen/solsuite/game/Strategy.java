/*
 * Builds a Strategy board and its deal. Four foundations at piles 0-3 each start with an ace, the
 * whole remaining deck goes to pile 5, pile 4 is linked to pile 5, and eight working stacks sit at
 * piles 6-13. setupLayout must run before dealInitialCards, because the deal and both inner rule
 * classes reach piles by the index order that addPile creates. The two rule classes wrap the base
 * LinkedPiles check with board-wide conditions: working stacks take cards only from pile 4, and
 * foundations take nothing until piles 4 and 5 are both empty.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Strategy extends SolitaireBoard
{
   /**
    * Help text for this game, stored into state.textIds by setupLayout.
    */
   public static final int[] strategyHelpIds = new int[] {
         R.string.help_objective,
         R.string.help_obj_all_to_foundations,
         R.string.help_rules,
         R.string.help_fnd_ace_to_king,
         R.string.help_fnd_need_empty_stk,
         R.string.help_ws_from_stock,
         R.string.help_ws_no_move,
         R.string.help_stk_turn_1_only, };

   @Override
   public final void setupLayout()
   {
      GameOptions settings = GameActivity.settings;
      boolean sizeTablet = settings.isTablet;
      boolean stockRight = settings.stockRight == 1;
      settings.boardWidth = sizeTablet ? 618 : 604;
      settings.boardHeight = sizeTablet ? 411 : 613;

      state.textIds = strategyHelpIds;

      LinkedPiles foundationRules = new FoundationRules();
      foundationRules.configure(3, 3, false);
      foundationRules.checkedOnce = true;
      foundationRules.sizeLimit = 13;
      for (int columnI = 0; columnI < 4; columnI++)
      {
         // Foundation x positions step by 83. With stockRight they are 18, 101, 184 and 267.
         // Otherwise, on a tablet board of width 618, they are 612 - 332 = 280, then 363, 446 and
         // 529, aligned to the right edge.
         int x = stockRight ? (18 + (columnI * 83)) : (settings.boardWidth - 6 - (83 * (4 - columnI)));
         addPile(x, 6, 7, 2, 3, foundationRules);
      }
      LinkedPiles foundation = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
      foundation.moveRule = 3;
      // This becomes pile 4 because it is added right after the four foundations; wasteRules,
      // WorkingRules, FoundationRules and moveFinder all depend on that index.
      addPile(stockRight ? (settings.boardWidth - 207) : (6 + 83 + 38), 15, 5, 5, 0, foundation);

      LinkedPiles wasteRules = new LinkedPiles();
      wasteRules.minSize = 3;
      // Links the pile added next (pile 5) to pile 4, so piles.get(4) must already exist here,
      // which is why the order of addPile calls matters.
      wasteRules.addLinkedPile(piles.get(4));
      addPile(stockRight ? (settings.boardWidth - 121) : (6 + 35), 6, 2, 2, 3, wasteRules);
      state.addLabel(new HelpLabel(R.string.help_lbl_stock, 4, 5));

      LinkedPiles workingRules = new WorkingRules();
      workingRules.moveRule = 3;
      workingRules.configure(2, 2, false);
      for (int columnI = 0; columnI < 8; columnI++)
      {
         addPile(LayoutMath.sumTimesPlus(sizeTablet ? 6 : 4, 71, columnI, 4), sizeTablet ? 117 : 127, 5, 3, sizeTablet ? 6 : 12, workingRules);
      }
      state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 6, 13));

      // Hint search with its fromIndex and toIndex set to piles 4 and 5.
      moveFinder = new HintFinder(piles, 1);
      moveFinder.fromIndex = 4;
      moveFinder.toIndex = 5;
   }

   @Override
   public final void dealInitialCards()
   {
      for (int suer = 0; suer < 4; suer++)
      {
         // Puts a value-1 card of each of the four suits 1-4 on foundations 0-3, since foundations
         // build upward from the ace.
         piles.get(suer).addCard(new Card(suer + 1, 1, false));
      }
      CardPile stock = buildDeck(2, 13);
      // Every card from buildDeck goes to pile 5 in one move; nothing is dealt to the working
      // stacks.
      stock.moveCards(piles.get(5), stock.getSize(), 1, true);
   }

   public class FoundationRules extends LinkedPiles
   {
      @Override
      public final boolean canDropOnto(CardPile sourcePile, CardPile toPile, int index, int count, int steps)
      {
         // Refuses drops onto a foundation while pile 4 or pile 5 still holds any card, so
         // foundations fill only after both are empty; only then does the base LinkedPiles check
         // decide.
         if (Strategy.this.piles.get(4).getSize() > 0 || Strategy.this.piles.get(5).getSize() > 0)
            return false;
         return super.canDropOnto(sourcePile, toPile, index, count, steps);
      }
   }

   public class WorkingRules extends LinkedPiles
   {
      @Override
      public final boolean canDropOnto(CardPile sourcePile, CardPile toPile, int index, int count, int steps)
      {
         // Accepts a card only when it comes from pile 4; any other source, including another
         // working stack, is refused before the base check runs.
         if (sourcePile != Strategy.this.piles.get(4))
            return false;
         return super.canDropOnto(sourcePile, toPile, index, count, steps);
      }
   }
}
