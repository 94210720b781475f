/*
 * Sets up a two-pack game whose four foundations each build up from Ace to King in one suit and
 * then back down from King to Ace. Beside them sit sixteen single-card working stacks in rows of
 * four, a spare pile and a stock. Pile order is fixed: 0–3 are foundations, 4–19 working stacks,
 * 20 the spare pile and 21 the stock. The deal, clearMarks and FoundationRules all address piles
 * by these indices. After each move, clearMarks refills any empty working stack with one card,
 * taken from the spare pile first and from the stock second.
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

import java.util.ArrayList;

public class SolidSquare extends SolitaireBoard
{
   @Override
   public final void setupLayout()
   {
      final GameOptions settings = GameActivity.settings;

      final boolean isRightStock = (settings.stockRight == 1);
      settings.boardWidth = 632;
      settings.boardHeight = 450;

      state.textIds = helpIds;

      LinkedPiles pile1;

      // create the 4 foundations
      pile1 = new FoundationRules();
      pile1.configure(2, 1, false);
      pile1.checkedOnce = true;
      // The limit of 26 is Ace up to King and then King back down to Ace, and FoundationRules
      // enforces the same bound.
      pile1.sizeLimit = 26;
      for (int i=0; i < 4; ++i)
      {
         final int x = isRightStock ? 6 : 116;
         // i%2 picks the left or right column, 430 px apart, and rowPosition places two per row,
         // giving two foundations on each side of the stacks.
         addPile(x + 430*(i%2), AppHelpers.rowPosition(i, 2, 333, 6), 7, 2, 3, pile1);
         state.addLabel(new HelpLabel(R.string.help_lbl_single_foundation, i, i));
      }

      // create the 16 working stacks
      pile1 = new LinkedPiles();
      pile1.moveRule = 3;
      pile1.configure(5, 2, false);

      for (int i=0; i < 16; ++i)
      {
         final int x = isRightStock ? 92 : 202;
         // The stacks sit four per row, 86 px apart, so i = 6 lands in column 2 at x + 172.
         addPile(x + 86*(i%4), AppHelpers.rowPosition(i, 4, 111, 6), 5, 2, 3, pile1);
      }

      // label the working stacks and add the spare pile
      pile1 = c_2.j(R.string.help_lbl_working_stacks_v, 4, 19, state);
      pile1.moveRule = 3;
      addPile(isRightStock ? 460 : 92, 172, 5, 2, 3, pile1);

      // create the stock pile
      pile1 = new LinkedPiles();
      // The stock is given minSize 5 and linked to pile 20, the spare pile.
      pile1.minSize = 5;
      pile1.addLinkedPile(piles.get(20));
      addPile(isRightStock ? 546 : 6, 172, 2, 2, 3, pile1);
      state.addLabel(new HelpLabel(R.string.help_lbl_stock, 20, 21));

      // The hint finder is the CustomCompleter subclass below, started at index 2.
      moveFinder = new CustomCompleter(piles, 2);
   }

   @Override
   public final void dealInitialCards()
   {
      // create Ace foundation
      final CardPile pile = buildDeck(1, 1);

      for (int i=0; i < 4; ++i)
         pile.moveCards(piles.get(i), 1, 1, false);

      // backup the stock cards
      final CardPile backup = buildDeck(2, 13);
      // The 52 cards of a full deck join the backup pile before the shuffle.
      createFullDeck().moveCards(backup, 52, 1, false);

      // shuffle the cards then place 1 card on each of first 16 piles
      backup.moveCards(backup, backup.getSize(), 3/*rand*/, false);
      for (int i=0; i < 16; ++i)
         backup.moveCards(piles.get(i+4), 1, 1, false);

      // place remaining cards face down onto stock pile
      backup.moveCards(piles.get(21), backup.getSize(), 1, true);
   }

   @Override
   public final void clearMarks(final int ticks)
   {
      super.clearMarks(ticks);

      final CardPile stockPile = piles.get(21);
      final CardPile sparePile = piles.get(20);

      // The stacks are checked in order from 4 to 19, and each empty one takes one card. Once both
      // the spare pile and the stock run dry, later empty stacks stay empty.
      for (int i=0; i < 16; ++i)
      {
         final CardPile pile = piles.get(i+4);
         if (pile.getSize() > 0)
            continue;

         if (sparePile.getSize() > 0)
            sparePile.moveCards(pile, 1, 1, false);
         else if (stockPile.getSize() > 0)
            stockPile.moveCards(pile, 1, 1, false);
      }
   }

   public class FoundationRules extends LinkedPiles
   {
      @Override
      public final boolean canDropOnto(final CardPile pile1, final CardPile pile2, final int index, final int count, final int dragCount)
      {
         // ignore if no room for other cards on this pile
         final int tsize = pile2.getSize();
         // Matching sizeLimit, a foundation holding 26 cards accepts nothing more.
         if (tsize >= 26)
            return false;

         final Card card = pile1.getCard(index);
         final Card card2 = pile2.getTopCard();

         if (card2 == null)
         {
            // must be an Ace
            if (card.value != 1)
               return false;

            // cannot start a foundation of a suit already on another foundation
            for (int i=0; i < 4; ++i)
            {
               // Only the top cards are compared, so one occupied foundation per suit blocks a
               // second Ace of that suit.
               final CardPile pile = piles.get(i);
               final Card top = pile.getTopCard();
               if (top != null && top.suit == card.suit)
                  return false;
            }
         }
         else
         {
            // must be the right suit and value
            if (card.suit != card2.suit)
               return false;
            // The pile builds up while it holds fewer than 13 cards, so at size 4 (A–4) it needs a
            // 5. From 13 cards it builds down: size 13 needs a second King (26 − 13), size 14 a
            // Queen, and size 25 an Ace as the 26th card.
            if (tsize < 13 && card.value != tsize + 1)
               return false;
            if (tsize >= 13 && card.value != 26 - tsize)
               return false;
         }

         // Passing these checks permits the drop only if the base rules also allow it.
         return super.canDropOnto(pile1, pile2, index, count, dragCount);
      }
   }

   /**
    * This hint finder's findStartRank returns 1, and its canMove reports false unless
    * hasSparePile() is true.
    */
   public class CustomCompleter extends HintFinder
   {
      @Override
      public final int findStartRank() { return 1; }

      public CustomCompleter(ArrayList<CardPile> piles, int firstIndex)
      {
         super(piles, firstIndex);
      }

      @Override
      public final boolean canMove()
      {
         if (!hasSparePile())
            return false;

         return super.canMove();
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
      /*  5 */ R.string.help_fnd_british_square,
      /*  6 */ R.string.help_ws_suit_adj,
      /*  7 */ R.string.help_ws_single_move,
      /*  8 */ R.string.help_gen_empty_from_stk_auto,
      /*  9 */ R.string.help_stk_turn_1,
      /* 10 */ R.string.help_stk_redeal_none,
   };
}
