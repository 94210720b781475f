/*
 * Sets up and deals a two-pack game with eight pre-seeded foundations, twenty single-card working
 * stacks in rows of five, one holding pile and a stock. Pile indices follow the order of the
 * addPile calls: 0–3 and 4–7 are foundations, 8–27 working stacks, 28 the holding pile and 29 the
 * stock, and every later method reaches piles by these numbers. The stock deals up to twenty cards
 * at a time onto pile 28. While pile 28 holds cards, no sequence may be moved out of the working
 * stacks. Until the first such deal, clearMarks refills empty working stacks straight from the
 * stock.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class SlyFox extends SolitaireBoard
{
   @Override
   public final void setupLayout()
   {
      final GameOptions settings = GameActivity.settings;

      // Right-stock mode shifts both foundation columns and the stacks 98 px left and puts the
      // stock column at x 602 instead of 6.
      final boolean isRightStock = (settings.stockRight == 1);
      settings.boardWidth = 688;
      settings.boardHeight = 438;

      state.textIds = helpIds;

      LinkedPiles pile;

      // create the 8 foundations
      pile = c_2.k(3, 3, false);
      pile.checkedOnce = true;
      pile.sizeLimit = 13;
      // Each group of four shares one rule object and is stacked vertically at y 6, 114, 222 and
      // 330.
      for (int i=0; i < 4; ++i)
      {
         final int x = isRightStock ? 6 : 104;
         addPile(x, 6 + i*108, 7, 2, 3, pile);
      }
      pile = c_2.k(4, 4, false);
      pile.checkedOnce = true;
      pile.sizeLimit = 13;
      for (int i=0; i < 4; ++i)
      {
         final int x = isRightStock ? 6 : 104;
         addPile(x + 498, 6 + i*108, 19, 2, 3, pile);
      }

      // add label over foundations
      state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 2, 2));
      state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 6, 6));

      // create the tableau
      pile = new WorkingRules();
      pile.moveRule = 3;
      pile.configure(2, 2, false);

      // The column is 1 + i%5, so i = 7 lands at x + 249; rows come from AppHelpers.rowPosition
      // with five piles per row.
      for (int i=0; i < 20; ++i)
      {
         final int x = isRightStock ? 6 : 104;
         addPile(x + 83*(1+i%5), AppHelpers.rowPosition(i, 5, 108, 6), 5, 2, 3, pile);
      }

      // label the working stacks
      pile = c_2.j(R.string.help_lbl_working_stacks_v, 8, 27, state);
      pile.moveRule = 3;
      // This adds pile 28, the holding pile that StockRules deals onto and WorkingRules checks
      // before allowing any sequence move.
      final int x = isRightStock ? 602 : 6;
      addPile(x, 177, 5, 2, 3, pile);

      // add stockpile to corner
      final int x2 = isRightStock ? 602 : 6;
      // Pile 29 is the stock, governed by StockRules below.
      addPile(x2, 66, 2, 2, 3, new StockRules());   
      state.addLabel(new HelpLabel(R.string.help_lbl_stock, 28, 29));

      moveFinder = new HintFinder(piles, 3);
   }

   @Override
   public final void dealInitialCards()
   {
      // move four Aces and Kings to the foundations
      for (int i=0; i < 4; ++i)
      {
         // Pile i gets an Ace of suit i+1 and pile i+4 a King of the same suit, so the first four
         // foundations start with Aces and the next four with Kings.
         piles.get(i).addCard(new Card(i+1, 1, false));
         piles.get(i+4).addCard(new Card(i+1, 13, false));
      }

      // backup the stock cards
      final CardPile backup = buildDeck(2, 12);
      // The 52 cards of a full deck are moved onto the backup pile built above, before anything is
      // shuffled.
      createFullDeck().moveCards(backup, 52, 1, false);

      // shuffle the cards then place 1 card on each of first 20 piles
      backup.moveCards(backup, backup.getSize(), 3/*rand*/, false);
      // Piles 8–27 get one face-up card each, and everything left goes face down to the stock at
      // 29.
      for (int i=0; i < 20; ++i)
         backup.moveCards(piles.get(i+8), 1, 1, false);

      // place remaining cards face down onto 30th pile
      backup.moveCards(piles.get(29), backup.getSize(), 1, true);
   }

   @Override
   public final void clearMarks(final int ticks)
   {
      super.clearMarks(ticks);

      final CardPile stockPile = piles.get(29);

      // Auto-fill only applies while the stock's deal count is still 0; StockRules raises it on
      // its first deal, after which empty working stacks stay empty.
      if (stockPile.getDealCount() == 0)
      {
         for (int i=0; i < 20; ++i)
         {
            final CardPile pile = piles.get(i+8);
            // Each empty stack takes one card while the stock lasts; once the stock runs out
            // partway through the loop, the remaining empty stacks stay empty.
            if (pile.getSize() == 0 && stockPile.getSize() > 0)
               stockPile.moveCards(pile, 1, 1, false);
         }
      }
   }

   /**
    * These are the rules shared by the twenty working stacks at piles 8–27.
    */
   public class WorkingRules extends LinkedPiles
   {
      @Override
      public final boolean canDropOnto(final CardPile pile1, final CardPile pile2, final int index, final int count, final int dragCount)
      {
         // cannot drag cards from working stack
         final int i = piles.indexOf(pile1);
         // Any source among piles 8–27 refuses the drop, whatever the target is.
         if (i >= 8 && i < 28)
            return false;

         return super.canDropOnto(pile1, pile2, index, count, dragCount);
      }

      @Override
      public final boolean canMoveSequence(final CardPile pile, final int index, final int count)
      {
         // cannot drag cards while stockpile has cards
         final CardPile stockPile = piles.get(28);
         // Pile 28 is the holding pile, and any card on it blocks every sequence move from these
         // stacks.
         if (stockPile.getSize() > 0)
            return false;

         return super.canMoveSequence(pile, index, count);
      }
   }

   public class StockRules extends LinkedPiles
   {
      @Override
      public final int applyLinkedMoves(final CardPile pile, final int eventType, final int animFlags)
      {
         // Nothing is dealt, and 1 is returned, when the stock is empty or the holding pile still
         // has cards, so each batch must be cleared before the next.
         final CardPile other = piles.get(28);

         // stop if anything in other pile or nothing to move
         if (pile.getSize() == 0 || other.getSize() > 0)
            return 1;

         // move up to 20 cards onto the other pile
         pile.moveCards(other, Math.min(pile.getSize(), 20), 2, false);
         // The deal takes min(size, 20) cards, so a 44-card stock deals 20, then 20, then 4. The
         // raised deal count also ends the auto-fill in clearMarks.
         pile.setDealCount(pile.getDealCount()+1);

         return 3;
      }
   }

   /**
    * These are the help text resource ids for this game, in display order.
    */
   public static final int[] helpIds = {
      /*  1 */ R.string.help_objective,
      /*  2 */ R.string.help_obj_all_to_foundations,
      /*  3 */ R.string.help_obj_2pack,
      /*  4 */ R.string.help_rules,
      /*  5 */ R.string.help_fnd_lr_half_ace_to_king,
      /*  6 */ R.string.help_ws_slyfox,
      /*  7 */ R.string.help_ws_no_move,
      /*  8 */ R.string.help_stk_slyfox,
      /*  9 */ R.string.help_stk_slyfox_2,
      /* 10 */ R.string.help_stk_slyfox_3,
      /* 11 */ R.string.help_stk_slyfox_4,
   };
}
