/*
 * Builds a Sultan board from two packs: nine foundations in a 3x3 grid at piles 0-8, pile 9 fed
 * from the stock at pile 10, and eight cells at piles 11-18. dealInitialCards puts a king on eight
 * foundations and an ace on pile 1. It then shuffles the other 95 cards, gives one to each cell
 * and the rest to the stock. FoundationRules builds each foundation by suit, wrapping from king to
 * ace, and treats the centre pile 4 as fixed and complete. clearMarks lowers the stock's base
 * number to 2 once its deal count reaches 2.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import com.teltafen.solsuite.AppHelpers;

public class Sultan extends SolitaireBoard
{
   public static final int[] sultanHelpIds = new int[] {
         R.string.help_objective,
         R.string.help_obj_all_to_foundations,
         R.string.help_obj_2pack,
         R.string.help_rules,
         R.string.help_fnd_sultan,
         R.string.help_fnd_then_suit_asc,
         R.string.help_gen_wrap_king,
         R.string.help_cell_any_one,
         R.string.help_stk_turn_1,
         R.string.help_stk_redeal_twice, };

   @Override
   public final void setupLayout()
   {
      GameOptions settings = GameActivity.settings;
      boolean sizeTablet = settings.isTablet;
      boolean stockRight = settings.stockRight == 1;
      settings.boardWidth = sizeTablet ? 615 : 436;
      settings.boardHeight = sizeTablet ? 450 : 561;

      state.textIds = sultanHelpIds;

      LinkedPiles foundationRules = new FoundationRules();
      foundationRules.configure(2, 2, false);
      foundationRules.checkedOnce = true;
      for (int col=0; col < 9; col++)
      {
         int x = c_2.f(col, 3, 86, sizeTablet && !stockRight ? 271 : 92);
         addPile(x, AppHelpers.rowPosition(col, 3, 111, 61), (col == 1) ? 7 : 19, 2, 3, foundationRules);
      }
      LinkedPiles foundation = c_2.j(R.string.help_lbl_foundations, 0, 8, state);
      foundation.moveRule = 3;
      addPile(sizeTablet ? (stockRight ? (settings.boardWidth - 172) : 92) : (stockRight ? 134 : 220), sizeTablet ? 172 : 450, 5, 2, 3, foundation);

      LinkedPiles stockRules = new LinkedPiles();
      stockRules.minSize = 5;
      // Links pile 10 to pile 9, so pile 9 must already be added at this point.
      stockRules.addLinkedPile(piles.get(9));
      addPile(sizeTablet ? (stockRight ? (615 - 86) : 6) : (stockRight ? 220 : 134), sizeTablet ? 172 : 450, 3, 2, 3, stockRules);

      LinkedPiles cellRules = c_2.j(R.string.help_lbl_stock, 9, 10, state);
      cellRules.moveRule = 3;
      cellRules.configure(1, 2, false);
      for (int columnI = 0; columnI < 8; columnI++)
      {
         int x = c_2.f(columnI, 2, 43 * 8, sizeTablet && !stockRight ? 185 : 6);
         addPile(x, AppHelpers.rowPosition(columnI, 2, 111, 6), 5, 2, 3, cellRules);
      }
      state.addLabel(new HelpLabel(R.string.help_lbl_cells, 13, 13));
      state.addLabel(new HelpLabel(R.string.help_lbl_cells, 14, 14));

      moveFinder = new HintFinder(piles, 1);
   }

   @Override
   public final void dealInitialCards()
   {
      for (int col=0; col < 9; col++)
      {
         // For columns 0-8 the first Card argument comes out as 1, 3, 1, 2, 3, 2, 4, 3, 4. For
         // example, col 6 gives 1 + (3 * 2) / 2 = 4, and every column with col % 3 == 1 gives 3.
         int count = ((col % 3) == 1) ? 3 : (1 + (3 * (col / 3)) / 2);
         // Only pile 1 gets a value-1 card; every other foundation starts with value 13.
         int suit = (col == 1) ? 1 : 13;
         piles.get(col).addCard(new Card(count, suit, false));
      }
      CardPile buffer = new CardPile(layout.getContext());
      // two packs without kings, less the ace already dealt above
      for (int cardI=0; cardI < 96; cardI++)
      if (cardI != 2)
      {
         // cardI runs over 96 cards: cardI % 4 + 1 cycles through 1-4 and cardI / 8 + 1 rises
         // through 1-12. cardI 2 is skipped because it would be Card(3, 1), the same card already
         // dealt to pile 1, which leaves 95 cards.
         buffer.addCard(new Card(cardI % 4 + 1, cardI / 8 + 1, true));
      }
      // Moves the buffer onto itself with mode 3, the same call SuperFlower uses to shuffle,
      // before anything is dealt.
      buffer.moveCards(buffer, buffer.getSize(), 3, true);
      for (int columnI=0; columnI<8 ; columnI++)
         buffer.moveCards(piles.get(11 + columnI), 1, 1, false);
      buffer.moveCards(piles.get(10), buffer.getSize(), 3, true);
   }

   @Override
   public final void clearMarks(int dealCount)
   {
      super.clearMarks(dealCount);
      CardPile stock = piles.get(10);
      // The base number is 3 while the stock has been dealt fewer than two times, and 2 from then
      // on.
      stock.setBaseNum((stock.getDealCount() >= 2) ? 2 : 3);
   }

   public class FoundationRules extends LinkedPiles
   {
      @Override
      public final boolean canDropOnto(CardPile sourcePile, CardPile toPile, int index, int count, int steps)
      {
         // Pile 4, the centre of the grid, accepts no drops at all.
         if (toPile == Sultan.this.piles.get(4))
            return false;
         Card src = sourcePile.getCard(index);
         Card dst = toPile.getTopCard();
         // Rank check with wrap-around. Onto a king, (13 + 1) % 13 = 1 matches an ace; onto a
         // queen, (12 + 1) % 13 = 0 matches a king, since 13 % 13 = 0. It needs toPile to have a
         // top card, which dealInitialCards gives every foundation.
         if (src.value % 13 != (dst.value + 1) % 13)
            return false;
         if (src.suit != dst.suit)
            return false;
         return super.canDropOnto(sourcePile, toPile, index, count, steps);
      }

      @Override
      public final boolean matchesSizeLimit(CardPile pile)
      {
         // Pile 4 always counts as complete; every other foundation counts as complete once its
         // top card has value 12.
         if (pile == Sultan.this.piles.get(4))
            return true;
         return (pile.getTopCard().value == 12);
      }
   }
}
