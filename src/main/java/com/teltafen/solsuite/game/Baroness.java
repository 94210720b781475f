/*
 * Sets up a one-deck matching board. Five stacks at 0–4 and two spaces at 5–6 share a rule set
 * whose helper is a PileMatcher built with 13, and a stock at 7 is linked to the five stacks.
 * Dealing puts one card on each stack and leaves the other 47 cards in the stock. StockRules
 * overrides the linked move so the stock's final two cards go to the spaces.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Baroness extends SolitaireBoard {

  public final static int[] helpIds = {
      R.string.help_objective,
      R.string.help_obj_remove_all,
      R.string.help_rules,
      R.string.help_mch_pair_13,
      R.string.help_gen_jqk_11_to_13,
      R.string.help_mch_single_king,
      R.string.help_stk_deal_ws,
      R.string.help_stk_baroness,
  };

  @Override
  public final void setupLayout() {
    final GameOptions s = GameActivity.settings;
    final boolean rh = s.stockRight == 1;
    final int width = 495;
    final int height = 396;
    s.boardWidth = width;
    s.boardHeight = height;
    state.textIds = helpIds;

    final LinkedPiles wsRules = new LinkedPiles();
    wsRules.setHelper(new PileMatcher(piles, 13));
    for (int i = 0; i < 5; ++i) {
      addPile((rh ? 6 : 110) + i * 77, 6, 5, 3, 9, wsRules);
    }

    c_2.o(R.string.help_lbl_working_stacks, 0, 4, state);
    for (int y = 0; y < 2; ++y) {
      addPile(rh ? 409 : 6, 6 + y * 108, 5, 2, 0, wsRules);
    }

    state.addLabel(new HelpLabel(R.string.help_lbl_working_spaces_v, 5, 6));

    final LinkedPiles stockRules = new StockRules();
    stockRules.minSize = 5;
    // Links the stock to each of the five stacks at indexes 0–4, but not to the spaces.
    for (int i = 0; i < 5; ++i) stockRules.addLinkedPile(piles.get(i));
    addPile((rh ? 409 : 6), 238, 2, 2, 3, stockRules);

    c_2.o(R.string.help_lbl_stock, 7, 7, state);
  }

  /**
   * This is the stock's rule set. It changes only what a linked move does when two cards are left.
   */
  public class StockRules extends LinkedPiles {

    @Override
    public final int applyLinkedMoves(CardPile pile, int index, int size) {
      // the last two stock cards go to the spaces instead of the stacks
      if (pile.getSize() == 2) {
        for (int i = 0; i < 2; ++i) {
          pile.moveCards(Baroness.this.piles.get(5 + i), 1, 1, false);
        }
        // This returns 3 without calling the base method. Any other stock size falls through to
        // the base linked move.
        return 3;
      }
      return super.applyLinkedMoves(pile, index, size);
    }
  }

  @Override
  public final void dealInitialCards() {
    final CardPile stock = createFullDeck();
    for (int i = 0; i < 5; ++i) {
      stock.moveCards(piles.get(i), 1, 1, false);
    }
    // After five cards go to the stacks, the remaining 47 are moved to the stock at index 7 with
    // the last flag set.
    stock.moveCards(piles.get(7), stock.getSize(), 1, true);
  }
}
