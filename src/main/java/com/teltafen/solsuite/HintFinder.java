package com.teltafen.solsuite;

import java.util.ArrayList;

public class HintFinder extends MoveFinder {
    // Pile to try first on the next move to a foundation.
    public int cursor = 0;

    public final int mode;    // 3 builds both ways from the ace

    public HintFinder(ArrayList board, int mode2) {
        super(board);
        mode = mode2;
    }

    @Override
    public boolean canMove() {
        // Without a start rank this hint set fails.
        int startRank = findStartRank();
        // Mode 3 always starts from rank 1 but also needs every foundation more than half full.
        if (startRank < 1 || mode == 3 && !hasSparePile()) return false;

        // Every pile outside the foundations must be face up and run in a single direction.
        for (int i = 0; i < this.items.size(); i++) {
            CardPile pile = (CardPile) this.items.get(i);
            if (pile.getRules().checkedOnce) continue;
            boolean ascent = false, descent = false;
            int last = -1;
            for (int j2 = 0; j2 < pile.getSize(); j2++) {
                Card card = pile.getCard(j2);
                if (card.faceDown) return false;

                // Distance from the start rank, wrapped into 0 to 12; start 5 and card 3 give (3 -
                // 5 + 13) % 13 = 11.
                int distance = (card.value - startRank + 13) % 13;
                // Equal distances count as neither direction.
                if (last >= 0 && distance > last) ascent = true;
                if (last >= 0 && distance < last) descent = true;
                last = distance;

                if (ascent && descent) return false;
            }
            // In mode 3 the top card's distance picks the half: 0 to 6 must not descend, 6 to 12
            // must not ascend, and 6 falls under both rules.
            if (mode == 1 && ascent || mode == 2 && descent ||
                    mode == 3 && (last >= 0 && last <= 6 && descent || last >= 6 && last <= 12 && ascent))
                return false;
        }

        return true;
    }

    public final boolean hasSparePile() {
        for (int i = 0; i < this.items.size(); i++) {
            CardPile pile = (CardPile) this.items.get(i);
            // With sizeLimit 13 a foundation needs 7 cards; with no foundations this returns true.
            if (pile.getRules().checkedOnce && pile.getSize() <= pile.getRules().sizeLimit / 2)
                return false;
        }
        return true;
    }

    public int findStartRank() {
        if (mode == 3)
            return 1;
        for (int i = 0; i < this.items.size(); i++) {
            CardPile pile = (CardPile) this.items.get(i);
            if (!pile.getRules().checkedOnce)
                continue;
            int rank = rankOf(pile);
            if (rank > 0)
                return mode == 2 ? (rank % 13) + 1 : rank;
        }
        return -1;
    }

    /**
     * Rank of the pile's first card, or for an empty pile the rank derived from its base number (7 to 19), else -1.
     */
    public static int rankOf(CardPile pile) {
        if (pile.getSize() > 0) return pile.getCard(0).value;
        int baseNum = pile.getBaseNum();
        if (baseNum >= 7 && baseNum <= 19)
            return baseNum - 6;
        return -1;
    }

    @Override
    public boolean isComplete() {
        for (int c = 0; c < this.items.size(); c++) {
            // Piles are tried round-robin from cursor, and the cursor then moves past the source,
            // so repeated calls spread moves across the piles.
            int k = (this.cursor + c) % this.items.size();
            CardPile srcPile = (CardPile) this.items.get(k);
            if (srcPile.getSize() == 0 || srcPile.getRules().checkedOnce) continue;

            int i = srcPile.getSize() - 1;
            if (i < 0 || !srcPile.getRules().canMoveSequence(srcPile, i, 1))
                continue;

            for (int j = 0; j < this.items.size(); j++) {
                CardPile destPile = (CardPile) this.items.get(j);
                if (destPile == srcPile || !destPile.getRules().checkedOnce || !destPile.getRules().canDropOnto(srcPile, destPile, i, 1, 2))
                    continue;

                srcPile.moveCards(destPile, 1, 1, false);
                this.cursor = (k + 1) % this.items.size();
                return true;
            }
        }

        return false;
    }

    @Override
    public final ArrayList findMoves(boolean findAllMoves) {
        // scrollOffset and step keep the scan position between calls, so a single-move request
        // picks up where the last one stopped and adds to pending.
        ArrayList allMoves = this.pending;
        CardPile srcPile, destPile;

        if (!findAllMoves && !allMoves.isEmpty()) return allMoves;

        for (int i = this.scrollOffset; i < this.items.size(); i++) {
            this.scrollOffset = i;
            if (!findAllMoves && !allMoves.isEmpty()) return allMoves;    // Only one move was asked for and one is known.
            srcPile = (CardPile) this.items.get(i);

            if (srcPile.getSize() == 0) continue;
            if (srcPile.getRules().moveRule == 1) continue;

            // tail is the number of top cards taken; the scan of a pile stops at the first count
            // that cannot be dragged.
            for (int tail = this.step; tail <= srcPile.getSize(); tail++) {
                this.step = tail;
                if (!findAllMoves && !allMoves.isEmpty()) return allMoves;    // Only one move was asked for and one is known.

                int btail = srcPile.getSize() - tail;
                if (!srcPile.getRules().canMoveSequence(srcPile, btail, tail))
                    break;

                try {
                    for (int j = 0; j < this.items.size(); j++) {
                        destPile = (CardPile) this.items.get(j);
                        // Moving a whole pile onto an empty pile with the same rules is no move.
                        if (destPile != srcPile && destPile.getRules().stackRule != 1
                                && (destPile.getSize() != 0 || srcPile.getSize() != tail || destPile.getRules() != srcPile.getRules())
                                && destPile.getRules().canDropOnto(srcPile, destPile, btail, tail, 2)) {
                            // Records the pile and the index of the first moved card, once per
                            // count and only for the first accepting destination.
                            allMoves.add(new IntPair(i, btail));
                            break;
                        }
                    }
                } catch (Exception e) {}
            }
            // The next pile starts again from a single card.
            this.step = 1;
        }

        // Later calls start past the last pile and return the same list without scanning.
        this.scrollOffset = this.items.size();
        return allMoves;
    }

}
