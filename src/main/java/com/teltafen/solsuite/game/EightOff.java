/*
 * Builds an eight-working-stack solitaire board with four foundations and eight cells, deals the
 * cards and caps how many cards may move at once. setupLayout adds piles in a fixed order:
 * foundations at indexes 0–3, working stacks at 4–11 and cells at 12–19. dealInitialCards and
 * WorkingRules reach piles by those indexes, so the add order must not change. WorkingRules is
 * shared by all eight working stacks and checks the sequence size before deferring to the base
 * LinkedPiles rules.
 */
package com.teltafen.solsuite.game;

import android.content.res.Resources;
import android.widget.Toast;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class EightOff extends SolitaireBoard {
    public static final int[] HELP_IDS = new int[] {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_suit_desc,
            R.string.help_ws_single_move,
            R.string.help_gen_empty_any_card,
            R.string.help_cell_any_one,
            R.string.help_cell_shortcut,
            R.string.help_cell_shortcut_2
    };

    @Override
    public final void setupLayout() {

        final GameOptions options = GameActivity.settings;
        final boolean tab = options.isTablet;
        // Any stockRight of 1 or more mirrors the layout: foundations move from the right edge (x
        // 631) to the left (x 6), and the stacks and cells shift right from x 6 to x 101 to make
        // room.
        final boolean cellsR = options.stockRight >= 1;
        int h = AppHelpers.scaledOffset(tab ? 13 : 19, 96, 3, 54);
        options.boardWidth = 717;
        options.boardHeight = h;
        this.state.textIds = HELP_IDS;
        // One rule object is shared by all four foundations, so changing a field here changes
        // every foundation.
        LinkedPiles foundRule = new LinkedPiles();
        foundRule.moveRule = 3;
        foundRule.configure(3, 3, false);
        foundRule.checkedOnce = true;
        foundRule.sizeLimit = 13;
        for (int i = 0; i < 4; i++) {
            addPile(cellsR ? 6 : 631, i * 111 + 6, 7, 2, 3, foundRule);
        }
        this.state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 3));

        // WorkingRules is an inner class, so it can read this board's pile list when it counts
        // empty piles.
        LinkedPiles workingRule = new WorkingRules();
        workingRule.moveRule = 4;
        workingRule.configure(4, 2, true);
        for (int i = 0; i < 8; i++) {
            addPile(i * 77 + (cellsR ? 101 : 6), 141, 5, 3, tab ? 7 : 13, workingRule);
        }

        // The returned rule object is shared by all eight cells added below, which become piles
        // 12–19.
        LinkedPiles cellRule = c_2.j(R.string.help_lbl_working_stacks, 4, 11, this.state);
        cellRule.moveRule = 3;
        cellRule.configure(1, 2, false);
        for (int i = 0; i < 8; i++) {
            addPile((cellsR ? 101 : 6) + i * 77, 15, 5, 1, 0, cellRule);
        }
        this.state.addLabel(new HelpLabel(R.string.help_lbl_cells, 12, 19));

        // Created last so that it is given the full list of 20 piles.
        this.moveFinder = new HintFinder(this.piles, 1);
    }

    @Override
    public final void dealInitialCards() {

        final CardPile stock = createFullDeck();

        // Each working stack (piles 4–11) gets 6 cards, 48 in all.
        for (int pileIdx = 0; pileIdx < 8; pileIdx++) {
            stock.moveCards(this.piles.get(4 + pileIdx), 6, 1, false);
        }

        // Only the first four cells (piles 12–15) get a card, one each, so 48 + 4 = 52 cards are
        // dealt and cells 16–19 start empty.
        for (int cellIdx = 0; cellIdx < 4; cellIdx++) {
            stock.moveCards(this.piles.get(12 + cellIdx), 1, 1, false);
        }
    }

    // a sequence may hold at most one card more than the number of empty working stacks and cells
    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(final CardPile fromPile, final CardPile toPile, int fromIndex, int qty, int alt) {
            // An alt of 1 skips the size limit and goes straight to the base rules.
            if (alt != 1) {
                int numEmpties = 0;
                // Scans piles 4–19, which are every working stack and cell. The destination is not
                // counted even when it is empty, because the moved cards will fill it.
                for (int i = 0; i < 16; i++) {
                    CardPile cell = (CardPile) EightOff.this.piles.get(4 + i);
                    if (cell != toPile && cell.getSize() == 0)
                        numEmpties++;
                }
                // Example: two empty cells plus an empty target stack gives numEmpties 2, so
                // maxQty is 3 and a four-card sequence is refused.
                int maxQty = 1 + numEmpties;

                if (qty > maxQty) {
                    // Only an alt of 3 shows a message. The rejection below applies whatever the
                    // alt value, as long as it is not 1.
                    if (alt == 3) {
                        Resources res = EightOff.this.layout.getContext().getResources();
                        String format;
                        // The message names the allowed count when more than one card could move,
                        // and uses the single-card text otherwise.
                        if (numEmpties > 0) {
                            format = String.format(res.getString(R.string.help_toast_freecell_move_n), maxQty);
                        } else {
                            format = res.getString(R.string.help_toast_freecell_move_1);
                        }
                        Toast.makeText(EightOff.this.layout.getContext(), format, Toast.LENGTH_LONG).show();
                    }
                    return false;
                }
            }

            return super.canDropOnto(fromPile, toPile, fromIndex, qty, alt);
        }
    }
}
