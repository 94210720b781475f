/*
 * Sets up a one-deck board with four piles at 0–3, four cell piles at 4–7 and eight working stacks
 * at 8–15, then deals the whole deck onto the stacks. WorkingRules limits how many cards one move
 * may carry, based on how many cells and stacks are empty, and otherwise defers to the base drop
 * rule.
 */
package com.teltafen.solsuite.game;

import android.content.res.Resources;
import android.widget.Toast;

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

public class BakersGame extends SolitaireBoard {

  public final static int[] helpIds = {
      R.string.help_objective,
      R.string.help_obj_all_to_foundations,
      R.string.help_rules,
      R.string.help_fnd_ace_to_king,
      R.string.help_ws_suit_desc,
      R.string.help_ws_single_move,
      R.string.help_gen_empty_any_card,
      R.string.help_cell_any_one,
      R.string.help_cell_shortcut,
      R.string.help_cell_shortcut_2,
  };

  @Override
  public final void setupLayout() {
    final GameOptions s = GameActivity.settings;
    final boolean t = s.isTablet;
    final boolean rh = s.stockRight == 1;
    final int width = 649;
    final int height = AppHelpers.scaledOffset(t ? 13 : 18, 96, 3, 37);
    s.boardWidth = width;
    s.boardHeight = height;
    state.textIds = helpIds;

    final LinkedPiles wsRules = new LinkedPiles();
    wsRules.moveRule = 3;
    wsRules.configure(3, 3, false);
    wsRules.checkedOnce = true;
    wsRules.sizeLimit = 13;
    for (int i = 0; i < 4; ++i) {
      addPile((rh ? 6 : 314) + i * 83, 6, 7, 2, 3, wsRules);
    }

    final LinkedPiles foundationRules = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
    foundationRules.moveRule = 3;
    foundationRules.configure(1, 2, false);
    for (int i = 0; i < 4; ++i) {
      // The extra 9 sets these piles a little lower than the y of 6 used for the top row.
      addPile((rh ? 338 : 6) + 75 * i, 6 + 9, 5, 2, 0, foundationRules);
    }

    state.addLabel(new HelpLabel(R.string.help_lbl_cells, 4, 7));

    // The working stacks use WorkingRules so that the multi-card limit applies to every drop onto
    // them.
    final LinkedPiles ribRules = new WorkingRules();
    ribRules.moveRule = 4;
    ribRules.configure(4, 2, true);
    for (int i = 0; i < 8; ++i) {
      addPile(8 + i * 79, 127, 5, 3, t ? 7 : 12, ribRules);
    }

    moveFinder = new HintFinder(piles, 1);

    state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 8, 15));
  }

  @Override
  public final void dealInitialCards() {
    final CardPile stock = createFullDeck();
    for (int i = 0; i < 8; ++i) {
      // Four stacks get 7 cards and four get 6, which is 28 + 24 = 52, the whole deck.
      stock.moveCards(piles.get(i + 8), i < 4? 7 : 6, 1, false);
    }
  }

  /**
   * This rule set caps how many cards may be dropped at once, based on the empty piles among 4–15.
   */
  public class WorkingRules extends LinkedPiles {
    @Override
    public final boolean canDropOnto(CardPile pLastMove, CardPile destPile, int index, int size, int destLast) {
      // A destLast of 1 skips the size check entirely.
      if (destLast != 1) {
        // count empty cells and stacks other than the destination
        int freeCount = 0;
        // The loop covers the cells (4–7) and the stacks (8–15). The destination is left out
        // because it will hold the moved cards.
        for (int i = 0; i < 12; ++i) {
          CardPile p = BakersGame.this.piles.get(i + 4);
          if (p != destPile && p.getSize() == 0) ++freeCount;
        }
        // For example, two empty cells plus one empty stack other than the destination give
        // freeCount 3 and maxMove 4, so a five-card sequence is refused.
        int maxMove = freeCount + 1;
        if (size > maxMove) {
          // The toast is shown only when destLast is 3. Other values refuse the move without a
          // message.
          if (destLast == 3) {
            final Resources r = BakersGame.this.layout.getContext().getResources();
            // When no pile is free, the single-card message is used. Otherwise the limit is
            // formatted into the message.
            String toast = freeCount > 0?
                String.format(r.getString(R.string.help_toast_freecell_move_n), maxMove) :
                r.getString(R.string.help_toast_freecell_move_1);
            Toast.makeText(BakersGame.this.layout.getContext(), toast, Toast.LENGTH_LONG).show();
          }
          return false;
        }
      }
      return super.canDropOnto(pLastMove, destPile, index, size, destLast);
    }
  }
}
