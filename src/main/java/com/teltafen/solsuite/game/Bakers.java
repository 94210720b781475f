/*
 * Sets up a board where every card is dealt into thirteen piles and there is no stock. setupLayout
 * adds four piles at indexes 0–3 and thirteen at 4–16 that share one rule set, placed according to
 * the tablet and stock-side settings. dealInitialCards scatters the cards of buildDeck(13, 13) at
 * random over piles 4–16, then tops each of those piles up to four cards from buildDeck(1, 12).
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

public class Bakers extends SolitaireBoard {

  public final static int[] helpIds = {
      R.string.help_objective,
      R.string.help_obj_all_to_foundations,
      R.string.help_rules,
      R.string.help_fnd_ace_to_king,
      R.string.help_ws_any_desc,
      R.string.help_ws_single_move,
      R.string.help_gen_empty_none,
  };

  @Override
  public final void setupLayout() {
    final GameOptions s = GameActivity.settings;
    final boolean t = s.isTablet;
    final boolean rh = s.stockRight == 1;
    final int width = t ? 631 : 541;
    final int height = t ? 466 : 587;
    s.boardWidth = width;
    s.boardHeight = height;
    state.textIds = helpIds;

    final LinkedPiles wsRules = new LinkedPiles();
    wsRules.moveRule = 3;
    wsRules.configure(3, 3, false);
    wsRules.checkedOnce = true;
    wsRules.sizeLimit = 13;
    for (int i = 0; i < 4; ++i) {
      // On a phone the four piles sit in one row, 83 apart and centred. For width 541, i = 0 gives
      // (541 − 332) / 2 − 6 = 98, then 181, 264 and 347. On a tablet they share one x and are
      // stacked vertically instead.
      final int x = (t ? (rh ? 4 : 541) : (width - ((4-i*2) * 83)) / 2 - 6);
      final int y = 6 + (t ? (height - ((4-i*2) * 108)) / 2 : 0);
      addPile(x, y, 7, 2, 3, wsRules);
    }

    final LinkedPiles foundationRules = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
    foundationRules.moveRule = 3;
    foundationRules.configure(9, 1, false);
    for (int i = 0; i < 7; ++i) {
      // The seven piles are spaced 75 apart on a tablet and 77 apart on a phone.
      addPile((t && rh ? 90 : 4) + ((t ? 4 : 6) + 71) * i, t ? 6 : 127, 5, 3, 4, foundationRules);
    }

    c_2.o(R.string.help_lbl_working_stacks, 4, 10, state);
    for (int i = 0; i < 6; ++i) {
      // The (i * 2 + 1) / 2 term shifts each of these six piles half a step, so they sit between
      // the seven above. On a phone, i = 0 gives 77 / 2 + 6 = 44.
      addPile(((t ? 4 : 6) + 71) * (i * 2 + 1) / 2 + (t && rh ? 92 : 6), t ? 236 : 357, 5, 3, 4, foundationRules);
    }

    state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 11, 16));

    moveFinder = new HintFinder(piles, 1);
  }

  @Override
  public final void dealInitialCards() {
    final CardPile stock = buildDeck(13, 13);
    while (stock.getSize() > 0) stock.moveCards(piles.get(GameActivity.gameState.nextRandom(13) + 4), 1, 1, false);
    final CardPile foundations = buildDeck(1, 12);
    for (int i = 0; i < 13; ++i) {
      final CardPile p = piles.get(i + 4);
      // Piles that already hold four or more cards are left alone. A pile holding one card
      // receives three.
      if (p.getSize() < 4) {
        foundations.moveCards(p, 4 - p.getSize(), 1, false);
      }
    }
  }
}
