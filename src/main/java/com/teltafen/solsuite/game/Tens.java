/*
 * Builds a Tens board: thirteen working spaces at piles 0-12, each dealt one card, and a stock at
 * pile 13 that holds the rest and is linked to every space. WorkingMatcher decides what a click on
 * a space does, using mark number 2 on piles as the current selection. A card under 10 is removed
 * together with a marked card whose value adds up to 10 with it. Cards of value 10 or more are
 * removed four of the same value at a time.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import com.teltafen.solsuite.AppHelpers;

import java.util.ArrayList;

public class Tens extends SolitaireBoard
{
   public static final int[] tensHelpIds = new int[] {
         R.string.help_objective,
         R.string.help_obj_remove_all,
         R.string.help_rules,
         R.string.help_mch_tens,
         R.string.help_stk_deal_empty_wsp, };

   @Override
   public final void setupLayout()
   {
      GameOptions settings = GameActivity.settings;
      settings.boardWidth = 391;
      settings.boardHeight = 426;

      state.textIds = tensHelpIds;

      LinkedPiles workingRules = new LinkedPiles();
      workingRules.setHelper(new WorkingMatcher(piles));
      for (int columnI = 0; columnI < 13; columnI++)
      {
         // Spaces go to odd half-column slots modulo 9: columnI 0-8 give col 1, 3, 5, 7, 0, 2, 4,
         // 6, 8. With x = 6 + col * 77 / 2, col 1 sits at x 44 and col 0 at x 6.
         int col = (columnI * 2 + 1) % 9;

         int x = 6 + ((col * 77) / 2);
         int y = AppHelpers.rowPosition(columnI * 2 + 1, 9, 102, 120);
         addPile(x, y, 4, 2, 0, workingRules);
      }
      LinkedPiles wasteRules = c_2.j(R.string.help_lbl_working_spaces_v, 0, 12, state);
      wasteRules.minSize = 3;
      for (int columnI = 0; columnI < 13; columnI++)
      {
         wasteRules.addLinkedPile(piles.get(columnI));
      }
      addPile(160, 6, 2, 2, 3, wasteRules);
      c_2.o(R.string.help_lbl_stock, 13, 13, state);
   }

   @Override
   public final void dealInitialCards()
   {
      CardPile stock = createFullDeck();
      for (int i = 0; i < 13; i++)
         stock.moveCards(piles.get(i), 1, 1, false);
      stock.moveCards(piles.get(13), stock.getSize(), 1, true);
   }

   public class WorkingMatcher extends PileMatcher
   {
      public WorkingMatcher(ArrayList<CardPile> piles)
      {
         super(piles, 0);
      }

      @Override
      public final int handleClick(CardPile pile)
      {
         // Reads the card at position 0, so the clicked pile must hold a card; marked piles are
         // read the same way below.
         int value = pile.getCard(0).value;
         boolean match = false;
         int sameCount = 0;
         for (int columnI = 0; columnI < 13; columnI++)
         {
            CardPile otherPile = Tens.this.piles.get(columnI);
            // Only piles with mark number 2, the current selection, are examined.
            if (otherPile.getMarkNum() != 2)
               continue;
            int otherValue = otherPile.getCard(0).value;
            if (value < 10)
            {
               // A low card matches only a marked card that sums with it to 10, such as 3 with 7;
               // any other marked pile is unmarked.
               if (otherValue + value != 10)
               {
                  otherPile.setMarkNum(0);
                  continue;
               }
               match = true;
            }
            else
            {
               // A card of 10 or more counts only marked piles of exactly the same value; any
               // other marked pile is unmarked.
               if (otherValue >= 10  && otherValue == value)
               {
                  sameCount++;
                  continue;
               }
               otherPile.setMarkNum(0);
            }
         }
         // With no pair summing to 10 and fewer than three matching high cards already marked, the
         // click only adds this pile to the selection and returns 2.
         if (!match && sameCount < 3)
         {
            pile.setMarkNum(2);
            return 2;
         }
         pile.setMarkNum(2);
         // The clicked pile is marked first, so this loop removes one card from it and from every
         // matching marked pile, clears their marks and returns 3. For example, three marked
         // queens plus a clicked queen remove all four.
         for (int columnI = 0; columnI < 13; columnI++)
         {
            CardPile otherPile = Tens.this.piles.get(columnI);
            if (otherPile.getMarkNum() != 2)
               continue;
            otherPile.setMarkNum(0);
            otherPile.removeCards(1);
         }
         return 3;
      }
   }
}
