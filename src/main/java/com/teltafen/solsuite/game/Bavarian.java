/*
 * Sets up a two-pack board with ten stacks at 0–9, one pile at 10 and a reserve at 11 linked to
 * it. Dealing puts one card on each stack and the remaining 94 cards in pile 11. WorkingRules
 * makes ranks wrap when dropping onto a stack, and counts a stack as within its limit only when it
 * is empty or holds exactly 13 cards.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Bavarian extends SolitaireBoard {

  public final static int[] helpIds = {
      R.string.help_objective,
      R.string.help_obj_german,
      R.string.help_obj_2pack,
      R.string.help_rules,
      R.string.help_ws_any_asc,
      R.string.help_gen_wrap_king,
      R.string.help_ws_single_move,
      R.string.help_gen_empty_any_card,
      R.string.help_stk_turn_1,
      R.string.help_stk_redeal_none,
  };

  @Override
  public final void setupLayout() {
    final GameOptions s = GameActivity.settings;
    final boolean rh = s.stockRight == 1;
    final int width = 776;
    final int height = 609;
    s.boardWidth = width;
    s.boardHeight = height;
    state.textIds = helpIds;

    final LinkedPiles wsRules = new WorkingRules();
    wsRules.moveRule = 3;
    wsRules.configure(2, 2, false);
    wsRules.checkedOnce = true;
    // The 13 set here is the sizeLimit that WorkingRules.matchesSizeLimit checks against.
    wsRules.sizeLimit = 13;
    for (int i = 0; i < 10; ++i) {
      addPile(6 + i * 77, 123, 5, 3, 12, wsRules);
    }

    final LinkedPiles foundationRules = c_2.j(R.string.help_lbl_working_stacks, 0, 9, state);
    foundationRules.moveRule = 3;
    addPile(rh ? 308 : 388 + 6, 6, 5, 2, 3, foundationRules);

    final LinkedPiles reserveRules = new LinkedPiles();
    reserveRules.minSize = 5;
    // Index 10 is the pile added just above, so the reserve's link depends on the order of the
    // addPile calls.
    reserveRules.addLinkedPile(piles.get(10));
    addPile(rh ? 388 + 6 : 308, 6, 2, 2, 3, reserveRules);

    c_2.o(R.string.help_lbl_stock, 10, 11, state);
  }

  @Override
  public final void dealInitialCards() {
    final CardPile stock = createDecks(2);
    for (int i = 0; i < 10; ++i) {
      // Ten cards go out one per stack, and the other 94 of the 104 go to pile 11.
      stock.moveCards(piles.get(i), 1, 1, false);
    }
    stock.moveCards(piles.get(11), stock.getSize(), 1, true);
  }

  /**
   * This rule set is used by the ten stacks. It adds a wrapping rank check and an exact-size
   * completion test.
   */
  public class WorkingRules extends LinkedPiles {
    @Override
    public final boolean canDropOnto(CardPile pLastMove, CardPile destPile, int index, int size, int destLast) {
      // An empty destination skips the rank check and goes straight to the base rule.
      if (destPile.getSize() > 0) {
        // The card being moved must be one rank above the top card, taken mod 13. For example,
        // values 12 onto 11 pass since 12 == 12, and 1 onto 13 passes since 1 == 14 % 13.
        final Card lc = pLastMove.getCard(index);
        final Card dc = destPile.getTopCard();
        // ranks wrap round from king to ace
        if (lc.value % 13 != (dc.value + 1) % 13) return false;
      }
      return super.canDropOnto(pLastMove, destPile, index, size, destLast);
    }

    @Override
    public final boolean matchesSizeLimit(CardPile pile) {
      // A stack counts as within its limit only when it is empty or holds exactly sizeLimit cards.
      // With sizeLimit 13, a 12-card stack fails.
      return pile.getSize() == 0 || pile.getSize() == sizeLimit;
    }
  }
}
