/*
 * Sets up a two-pack board. Eight piles sit at 0–7, one labelled pile at 8, a reserve at 9 linked
 * to pile 8, ten stacks at 10–19 and one pile at 20 labelled as the reserve. dealInitialCards
 * combines two decks, builds a staircase on piles 10–19 and moves the rest to pile 9. Pile 20
 * receives nothing at the deal.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Batsford extends SolitaireBoard {

  public final static int[] helpIds = {
      R.string.help_objective,
      R.string.help_obj_all_to_foundations,
      R.string.help_obj_2pack,
      R.string.help_rules,
      R.string.help_fnd_ace_to_king,
      R.string.help_ws_alt_color_desc,
      R.string.help_ws_multi_move,
      R.string.help_gen_empty_king_seq,
      R.string.help_res_batsford,
      R.string.help_stk_turn_1,
      R.string.help_stk_redeal_none,
  };

  @Override
  public final void setupLayout() {
    final GameOptions s = GameActivity.settings;
    final boolean t = s.isTablet;
    final boolean rh = s.stockRight == 1;
    final int width = 886;
    // Height is 42 + 5 × 96 = 522 on a tablet and 42 + 7 × 96 = 714 on a phone.
    final int height = 42 + (t ? 5 : 7) * 96;
    s.boardWidth = width;
    s.boardHeight = height;
    state.textIds = helpIds;

    LinkedPiles wsRules = new LinkedPiles();
    wsRules.moveRule = 3;
    wsRules.configure(3, 3, false);
    wsRules.checkedOnce = true;
    // Each of these eight piles is capped at 13 cards.
    wsRules.sizeLimit = 13;
    for (int i = 0; i < 8; ++i) {
      addPile((rh ? 6 : 222) + i * 83, 6, 7, 2, 3, wsRules);
    }

    final LinkedPiles foundationRules = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
    foundationRules.moveRule = 3;
    addPile(rh ? 714 : 92, 6, 5, 2, 3, foundationRules);

    final LinkedPiles reserveRules = new LinkedPiles();
    reserveRules.minSize = 5;
    // Index 8 is the pile added just above, so this link depends on the order of the addPile
    // calls.
    reserveRules.addLinkedPile(piles.get(8));
    addPile((rh ? 800 : 6), 6, 2, 2, 3, reserveRules);

    final LinkedPiles stockRules = c_2.j(R.string.help_lbl_stock, 8, 9, state);
    stockRules.minSize = 2;
    stockRules.moveRule = 5;
    stockRules.configure(7, 4, true);
    for (int i = 0; i < 10; ++i) {
      final int x = rh ? 6 + i * 77 : c_2.w(10, i, 77, width);
      addPile(x, 126, 5, 3, t ? 9: 15, stockRules);
    }

    final LinkedPiles workingRules = c_2.j(R.string.help_lbl_working_stacks, 10, 19, state);
    workingRules.moveRule = 3;
    workingRules.configure(1, 4, false);
    // Pile 20 starts empty. The label added below names it as the reserve.
    addPile(rh ? 800 : 15, 156, 5, 1, 0, workingRules);

    state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 20, 20));

    moveFinder = new HintFinder(piles, 1);
  }

  @Override
  public final void dealInitialCards() {
    final CardPile stock = createFullDeck();
    // Adds a second deck's 52 cards, giving 104, then moves the stock onto itself with a third
    // argument of 3.
    createFullDeck().moveCards(stock, 52, 1, false);
    stock.moveCards(stock, stock.getSize(), 3, false);
    for (int i = 0; i < 10; ++i) {
      final CardPile p = piles.get(i + 10);
      // Stack 10 + i first takes i cards with the flag set and then one card without it. Stack 10
      // gets 1 card, stack 19 gets 10, and 45 + 10 = 55 cards are used in all.
      if (i > 0) stock.moveCards(p, i, 1, true);
      stock.moveCards(p, 1, 1, false);
    }
    // The remaining 104 − 55 = 49 cards go to pile 9.
    stock.moveCards(piles.get(9), stock.getSize(), 1, true);
  }
}
