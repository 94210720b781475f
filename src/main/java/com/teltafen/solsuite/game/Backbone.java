/*
 * Builds a two-pack board and deals it. setupLayout appends piles in a fixed order, and later code
 * reaches them by index: eight at 0–7, one at 8, a reserve at 9 linked to pile 8, eight at 10–17,
 * two rib piles at 18–19 and one at 20. dealInitialCards fills piles 10–20 and leaves the rest of
 * the cards in pile 9, and clearMarks resets pile 9's base number. The rib rules and the hint
 * finder both read pile 20, so the layout has to exist before dealing.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Backbone extends SolitaireBoard {

  public final static int[] helpIds = {
      R.string.help_objective,
      R.string.help_obj_all_to_foundations,
      R.string.help_obj_2pack,
      R.string.help_rules,
      R.string.help_fnd_ace_to_king,
      R.string.help_ws_backbone,
      R.string.help_gen_empty_any_card,
      R.string.help_res_backbone,
      R.string.help_gen_empty_none,
      R.string.help_stk_turn_1,
      R.string.help_stk_redeal_once
  };

  @Override
  public final void setupLayout() {
    final GameOptions s = GameActivity.settings;
    final boolean rh = s.stockRight == 1;
    final int width = 700;
    final int height = 585;
    s.boardWidth = width;
    s.boardHeight = height;
    state.textIds = helpIds;

    // Each of these eight piles is capped at 13 cards.
    final LinkedPiles wsRules = c_2.k(3, 3, false);
    wsRules.checkedOnce = true;
    wsRules.sizeLimit = 13;
    for (int i = 0; i < 8; ++i) {
      addPile(12 + i * 86, 6, 7, 2, 3, wsRules);
    }

    final LinkedPiles foundationRules = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
    foundationRules.moveRule = 3;
    addPile(rh ? 493 : 127, 308, 5, 2, 3, foundationRules);

    final LinkedPiles reserveRules = new LinkedPiles();
    reserveRules.minSize = 5;
    // This has to come after the previous addPile call, because index 8 is the pile added just
    // above.
    reserveRules.addLinkedPile(piles.get(8));
    addPile(rh ? 579 : 41, 308, 2, 2, 3, reserveRules);

    final LinkedPiles stockRules = c_2.j(R.string.help_lbl_stock, 8, 9, state);
    stockRules.moveRule = 3;
    stockRules.configure(4, 2, false);
    for (int i = 0; i < 8; ++i) {
      // The eight piles alternate between two columns 258 apart: with the stock on the right x is
      // 55 or 313, otherwise 313 or 571.
      final int x = rh ? 55 + ((i % 2) * 258) : 313 + ((i % 2) * 258);
      final int y = AppHelpers.rowPosition(i, 2, 111, 129);
      addPile(x, y, 5, 2, 3, stockRules);
    }

    state.addLabel(new HelpLabel(R.string.help_lbl_ribs, 10, 16));
    state.addLabel(new HelpLabel(R.string.help_lbl_ribs, 11, 17));
    // The rib piles use ReserveRules so that they can check pile 20 before allowing a move.
    final LinkedPiles ribRules = new ReserveRules();
    ribRules.moveRule = 3;
    for (int i = 0; i < 2; ++i) {
      final int x = rh ? 141 + ((i % 2) * 86) : 399 + ((i % 2) * 86);
      final int y = AppHelpers.rowPosition(i, 2, 111, 129);
      addPile(x, y, 1, 3, 10, ribRules);
    }

    final LinkedPiles reserveBackboneRules = c_2.j(R.string.help_lbl_backbone, 18, 19, state);
    reserveBackboneRules.moveRule = 3;
    addPile(rh ? 184 : 442, 481, 1, 1, 0, reserveBackboneRules);

    state.addLabel(new HelpLabel(R.string.help_lbl_coccyx, 20, 20));

    // Both hint indexes are set to 20, the last pile added.
    final HintFinder tf = new HintFinder(piles, 1);
    tf.fromIndex = 20;
    tf.toIndex = 20;
    moveFinder = tf;
  }

  /**
   * This rule set is shared by rib piles 18 and 19. It adds only the pile 20 check and otherwise
   * uses the base sequence rule.
   */
  public class ReserveRules extends LinkedPiles {
    @Override
    public final boolean canMoveSequence(CardPile pile, int index, int size) {
      // the ribs stay locked while the coccyx still holds a card
      if (Backbone.this.piles.get(20).getSize() > 0) return false;
      return super.canMoveSequence(pile, index, size);
    }
  }

  @Override
  public final void dealInitialCards() {
    final CardPile stock = createFullDeck();
    // Moves all 52 cards of a second deck into the first, giving 104, then moves the whole stock
    // onto itself with a third argument of 3 before anything is dealt.
    createFullDeck().moveCards(stock, 52, 1, false);
    stock.moveCards(stock, stock.getSize(), 3, false);

    for (int x = 0; x < 8; ++x) {
      stock.moveCards(piles.get(x + 10), 1, 1, false);
    }

    // Each rib pile takes 11 cards. Together with the 8 cards above and the 1 card below, 31 cards
    // are dealt, so 73 remain for pile 9.
    for (int x = 0; x < 2; ++x) {
      stock.moveCards(piles.get(x + 18), 11, 1, false);
    }

    stock.moveCards(piles.get(20), 1, 1, false);
    stock.moveCards(piles.get(9), stock.getSize(), 1, true);
  }

  @Override
  public final void clearMarks(int redeals) {
    super.clearMarks(redeals);
    // Pile 9 gets a base number of 3 until its deal count reaches 1, and 2 after that. The value
    // is recomputed each time marks are cleared.
    piles.get(9).setBaseNum(piles.get(9).getDealCount() >= 1 ? 2 : 3);
  }
}
