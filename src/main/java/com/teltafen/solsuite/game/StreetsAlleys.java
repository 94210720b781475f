/*
 * Builds a Streets and Alleys board: four foundations at piles 0-3 in one column at x 305, and
 * eight working stacks at piles 4-11 placed around them. The whole deck is dealt into the stacks
 * and no stock pile is created. setupLayout creates the piles in the index order that
 * dealInitialCards relies on.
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

public class StreetsAlleys extends SolitaireBoard
{
   public static final int[] streetsAlleysHelpIds = new int[] {
      R.string.help_objective,
      R.string.help_obj_all_to_foundations,
      R.string.help_rules,
      R.string.help_fnd_ace_to_king,
      R.string.help_ws_any_desc,
      R.string.help_ws_single_move,
      R.string.help_gen_empty_any_card, };

   @Override
   public final void setupLayout()
   {
      GameOptions settings = GameActivity.settings;
      settings.boardWidth = 681;
      settings.boardHeight = 447;

      state.textIds = streetsAlleysHelpIds;

      LinkedPiles foundationRules = new LinkedPiles();
      foundationRules.moveRule = 3;
      foundationRules.configure(3, 3, false);
      foundationRules.checkedOnce = true;
      foundationRules.sizeLimit = 13;
      for (int row=0; row < 4; row++)
      {
         // Rows step by 108, giving y values of 6, 114, 222 and 330.
         addPile(305, 6 + (row * 108), 7, 2, 3, foundationRules);
      }
      LinkedPiles foundation = c_2.j(R.string.help_lbl_foundations, 0, 2, state);
      foundation.moveRule = 3;
      foundation.configure(9, 2, false);
      for (int columnI = 0; columnI < 8; columnI++)
      {
         int x = AppHelpers.rowPosition(columnI, 4, 388, 6);
         int y = c_2.f(columnI, 4, 108, 15);
         addPile(x, y, 5, 5, 12, foundation);
      }
      state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks_v, 5, 7));
      state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks_v, 9, 11));

      moveFinder = new HintFinder(piles, 1);
   }

   @Override
   public final void dealInitialCards()
   {
      CardPile stock = createFullDeck();
      for (int columnI = 0; columnI < 8; columnI++)
      {
         // Piles 4-7 get 7 cards and piles 8-11 get 6, so 28 + 24 = 52 cards are dealt in all.
         int count = (columnI < 4) ? 7 : 6;
         stock.moveCards(piles.get(4 + columnI), count, 1, false);
      }
   }
}
