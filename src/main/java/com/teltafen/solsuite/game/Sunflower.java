/*
 * Builds a Sunflower board: four foundations at piles 0-3, seven working stacks at piles 4-10
 * holding four cards each, and a stock at pile 11 linked to all seven stacks. The stacks' rules
 * use minSize 2 and moveRule 4, and the stock's rules use minSize 5. setupLayout must add piles
 * 4-10 before the stock so that the links point at existing piles.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Sunflower extends SolitaireBoard
{
  public static final int[] sunflowerHelpIds = new int[] {
         R.string.help_objective,
         R.string.help_obj_all_to_foundations,
         R.string.help_rules,
         R.string.help_fnd_ace_to_king,
         R.string.help_ws_any_desc,
         R.string.help_ws_multi_move_suit,
         R.string.help_gen_empty_any_seq,
         R.string.help_stk_deal_ws, };

   @Override
   public final void setupLayout()
   {
      GameOptions settings = GameActivity.settings;
      boolean sizeTablet = settings.isTablet;
      boolean stockRight = settings.stockRight == 1;
      settings.boardWidth = sizeTablet ? 599 : 545;
      settings.boardHeight = sizeTablet ? 411 : 613;

      state.textIds = sunflowerHelpIds;

      LinkedPiles foundationRules = new LinkedPiles();
      foundationRules.moveRule = 3;
      foundationRules.configure(3, 3, false);
      foundationRules.checkedOnce = true;
      foundationRules.sizeLimit = 13;
      for (int row=0; row < 4; row++)
      {
         // Example on a phone board of width 545 without stockRight: x = 539 - 83 * 4 = 207, then
         // 290, 373 and 456.
         addPile(stockRight ? (12 + (row * 83)) : (settings.boardWidth - 6 - (83 * (4 - row))), 6, 7, 2, 3, foundationRules);
      }
      LinkedPiles foundation = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
      foundation.minSize = 2;
      foundation.moveRule = 4;
      foundation.configure(9, 2, true);
      for (int columnI = 0; columnI < 7; columnI++)
      {
         int x = LayoutMath.sumTimesPlus(sizeTablet ? 15 : 6, 71, columnI, 6);
         int y = sizeTablet ? 117 : 127;
         addPile(x, y, 5, 4, sizeTablet ? 6 : 12, foundation);
      }
      LinkedPiles workingRules = c_2.j(R.string.help_lbl_working_stacks, 4, 10, state);
      workingRules.minSize = 5;
      for (int columnI = 4; columnI <= 10; columnI++)
      {
         // Links every working stack, piles 4 through 10, to the stock that is added next as pile
         // 11.
         workingRules.addLinkedPile(piles.get(columnI));
      }
      addPile(stockRight ? (settings.boardWidth - 121) : (6 + 35), 6, 2, 2, 3, workingRules);
      state.addLabel(new HelpLabel(R.string.help_lbl_stock, 11, 11));

      moveFinder = new HintFinder(piles, 1);
   }

   @Override
   public final void dealInitialCards()
   {
      CardPile stock = createFullDeck();
      for (int columnI = 0; columnI < 7; columnI++)
      {
         CardPile pile = piles.get(4 + columnI);
         // d = |columnI - 3| runs 3, 2, 1, 0, 1, 2, 3. Each stack gets d cards with flag true and
         // then 4 - d cards with flag false, so four cards in all. The middle stack skips the
         // first call, whose count would be 0.
         if (columnI != 3)
            stock.moveCards(pile, Math.abs(columnI - 3), 1, true);
         stock.moveCards(pile, 4 - Math.abs(columnI - 3), 1, false);
      }
      // After 28 cards are dealt, the whole rest of the deck goes to the stock at pile 11.
      stock.moveCards(piles.get(11), stock.getSize(), 1, true);
   }
}
