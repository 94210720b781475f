/*
 * Holds one game variant's stack policy and answers questions about it: doClick performs tap
 * actions (show, deal from this stack to discard stacks, recycle discards, or match through a
 * CardMatcher), canTake and canDrop validate drag moves card by card, and getDropScore weights a
 * possible drop target. The setters configure the policy first; the query methods only read it,
 * while doClick changes the stacks it is handed.
 */
package com.teltafen.solsuite;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CardRules {
    public enum Click {NONE, SHOW, DEAL1_ONLY, DEAL1_MORE, DEAL1, DEAL3, MATCH};
    public enum Take {NONE, ANY, SINGLE, DESC_SUIT, DESC_ALT_COLOR, DESC_ANY};
    public enum Drop {NONE, ANY, ASC_SUIT, DESC_SUIT, ADJ_SUIT, ASC_ALT_COLOR, DESC_ALT_COLOR, ASC_ANY, DESC_ANY};
    public enum DropEmpty {NONE, ANY, ACE, KING};
    public enum DropCheckType {HIGHLIGHT, AUTO_DROP, MANUAL_DROP};
    public enum ClickResult {NONE, MARKED, CHANGED};

    protected Click m_click = Click.NONE;
    /**
     * Stacks that receive deals and are recycled back; entries whose stack has been released are
     * skipped.
     */
    protected ArrayList<WeakReference<CardsView>> m_discards = new ArrayList<WeakReference<CardsView>>();
    protected CardMatcher m_matcher = null;
    protected Take m_take = Take.NONE;
    protected Drop m_drop = Drop.NONE;
    protected boolean m_dropMulti = false;
    protected DropEmpty m_dropEmpty = DropEmpty.NONE;
    protected boolean m_autoDrop = false;
    protected int m_finishNum = 0;

    public void setClick(Click click) {
        m_click = click;
    }

    public Click getClickAction() {
        return m_click;
    }

    /**
     * Installs the matcher and switches to MATCH together; the other setClick overload leaves
     * m_matcher in place.
     */
    public void setClick(CardMatcher matcher) {
        m_matcher = matcher;
        m_click = Click.MATCH;
    }

    public void addDiscard(CardsView stack) {
        m_discards.add(new WeakReference<CardsView>(stack));
    }

    public void setTake(Take take) {
        m_take = take;
    }

    public void setDrop(Drop drop, boolean dropMulti, DropEmpty dropEmpty) {
        m_drop = drop;
        m_dropMulti = dropMulti;
        m_dropEmpty = dropEmpty;
    }

    public void setAutoDrop(boolean autoDrop) {
        m_autoDrop = autoDrop;
    }

    public boolean getAutoDrop() {
        return m_autoDrop;
    }

    public void setFinishNum(int finishNum) {
        m_finishNum = finishNum;
    }

    public int getFinishNum() {
        return m_finishNum;
    }

    /**
     * A finish number of -1 accepts any stack; otherwise the size must be exact, e.g. 13 finishes
     * a stack only when it holds 13 cards.
     */
    public boolean isFinished(CardsView stack) {
        return m_finishNum == -1 || stack.getSize() == m_finishNum;
    }

    public ClickResult doClick(CardsView thisStack, int selectIndex, int selectLen) {
        // Without a selection only an empty stack proceeds, which is how a deal click on an empty
        // stack reaches the recycle branch.
        if (selectLen == 0 && thisStack.getSize() > 0)
            return ClickResult.NONE;
        boolean changed = false;
        switch (m_click) {
            case SHOW:
                // Acts only when exactly one face-down card is selected, and then moves that card
                // from the stack onto itself in the same order.
                if (selectLen == 1 && thisStack.getCard(selectIndex).getDown()) {
                    thisStack.move(thisStack, selectLen, CardsView.MoveOrder.SAME, false);
                    changed = true;
                }
                return changed ? ClickResult.CHANGED : ClickResult.NONE;
            case DEAL1_ONLY:
            case DEAL1_MORE:
            case DEAL1:
            case DEAL3:
                // A non-empty stack deals to each live discard stack in turn, stopping once it
                // runs out.
                if (thisStack.getSize() > 0) {
                    int dealNum = m_click == Click.DEAL3 ? 3 : 1;
                    for (WeakReference<CardsView> discardRef : m_discards) {
                        CardsView discardStack = discardRef.get();
                        if (discardStack == null)
                            continue;
                        if (thisStack.getSize() == 0)
                            break;
                        // DEAL1_ONLY fills only empty discard stacks and DEAL1_MORE only those
                        // already holding cards; DEAL1 and DEAL3 use every one.
                        if (m_click == Click.DEAL1_ONLY && discardStack.getSize() > 0)
                            continue;
                        if (m_click == Click.DEAL1_MORE && discardStack.getSize() == 0)
                            continue;
                        // Caps the deal at what remains: with DEAL3 and two cards left, two are
                        // moved.
                        int dealCount = Math.min(dealNum, thisStack.getSize());
                        thisStack.move(discardStack, dealCount, CardsView.MoveOrder.REVERSE, false);
                        changed = true;
                    }
                    return changed ? ClickResult.CHANGED : ClickResult.NONE;
                } else {
                    // Recycling only happens when the base number is 3; any other value leaves the
                    // empty stack unchanged.
                    if (thisStack.getBaseNum() != 3)
                        return ClickResult.NONE;
                    for (WeakReference<CardsView> discardRef : m_discards) {
                        CardsView discardStack = discardRef.get();
                        if (discardStack == null)
                            continue;
                        if (discardStack.getSize() == 0)
                            continue;
                        // Every card of each non-empty discard stack returns to this stack in
                        // reverse order, and the deal count rises once per recycle, not once per
                        // discard stack.
                        discardStack.move(thisStack, discardStack.getSize(), CardsView.MoveOrder.REVERSE, true);
                        changed = true;
                    }
                    if (changed)
                        thisStack.setDealCount(thisStack.getDealCount() + 1);
                    return changed ? ClickResult.CHANGED : ClickResult.NONE;
                }
            case MATCH:
                if (m_matcher == null)
                    return ClickResult.NONE;
                // Matching needs a non-empty stack and exactly one selected card.
                if (thisStack.getSize() == 0 || selectLen != 1)
                    return ClickResult.NONE;
                if (thisStack.getMarkNum() != 0) {
                    // Click on the same marked card to deselect the mark
                    thisStack.setMarkNum(0);
                    return ClickResult.NONE;
                }
                return m_matcher.match(thisStack);
            default:
                return ClickResult.NONE;
        }
    }

    public boolean canTake(CardsView thisStack, int selectIndex, int selectLen) {
        // Only the first selected card's face is checked here.
        if (thisStack.getCard(selectIndex).getDown())
            return false;
        switch (m_take) {
            case NONE:
                return false;
            case ANY:
                return true;
            case SINGLE:
                return selectLen == 1;
            case DESC_SUIT:
                // Each adjacent pair must step down by one in the same suit, e.g. 9, 8, 7 of one
                // suit; a single card passes because the loop does not run.
                for (int cardI = 0; cardI < selectLen - 1; ++cardI) {
                    Card card = thisStack.getCard(selectIndex + cardI);
                    Card nextCard = thisStack.getCard(selectIndex + cardI + 1);
                    if (nextCard.getValue() != card.getValue() - 1
                            || nextCard.getSuit() != card.getSuit()) {
                        return false;
                    }
                }
                return true;
            case DESC_ALT_COLOR:
                for (int cardI = 0; cardI < selectLen - 1; ++cardI) {
                    Card card = thisStack.getCard(selectIndex + cardI);
                    Card nextCard = thisStack.getCard(selectIndex + cardI + 1);
                    // Same descending step, but adjacent cards must differ in color.
                    if (nextCard.getValue() != card.getValue() - 1
                            || nextCard.getColor() == card.getColor()) {
                        return false;
                    }
                }
                return true;
            case DESC_ANY:
                for (int cardI = 0; cardI < selectLen - 1; ++cardI) {
                    Card card = thisStack.getCard(selectIndex + cardI);
                    Card nextCard = thisStack.getCard(selectIndex + cardI + 1);
                    if (nextCard.getValue() != card.getValue() - 1) {
                        return false;
                    }
                }
                return true;
            default:
                return false;
        }
    }

    public boolean canDropEmpty(CardsView fromStack, CardsView thisStack, int fromIndex, int fromLen) {
        // Only the first moved card decides whether an empty stack accepts the move; ACE means
        // value 1 and KING value 13.
        Card fromCard = fromStack.getCard(fromIndex);
        switch (m_dropEmpty) {
            case NONE:
                return false;
            case ANY:
                return true;
            case ACE:
                return fromCard.getValue() == 1;
            case KING:
                return fromCard.getValue() == 13;
            default:
                return false;
        }
    }

    public boolean canDrop(CardsView fromStack, CardsView thisStack, int fromIndex, int fromLen, DropCheckType checkType) {
        // Multi-card moves are rejected before any other test unless dropMulti was set.
        if (fromLen > 1 && !m_dropMulti)
            return false;
        if (thisStack.getSize() == 0)
            return canDropEmpty(fromStack, thisStack, fromIndex, fromLen);
        // A face-down top card blocks every drop rule, ANY included.
        if (thisStack.topCard().getDown())
            return false;
        Card thisCard = thisStack.topCard();
        Card fromCard = fromStack.getCard(fromIndex);
        // Compares the first moved card with the target's top: ASC_SUIT accepts a 5 on a 4 of the
        // same suit, the DESC rules the reverse, and ADJ_SUIT either direction.
        switch (m_drop) {
            case NONE:
                return false;
            case ANY:
                return true;
            case ASC_SUIT:
                return fromCard.getValue() == thisCard.getValue() + 1
                        && fromCard.getSuit() == thisCard.getSuit();
            case DESC_SUIT:
                return fromCard.getValue() == thisCard.getValue() - 1
                        && fromCard.getSuit() == thisCard.getSuit();
            case ADJ_SUIT:
                return Math.abs(fromCard.getValue() - thisCard.getValue()) == 1
                        && fromCard.getSuit() == thisCard.getSuit();
            case ASC_ALT_COLOR:
                return fromCard.getValue() == thisCard.getValue() + 1
                        && fromCard.getColor() != thisCard.getColor();
            case DESC_ALT_COLOR:
                return fromCard.getValue() == thisCard.getValue() - 1
                        && fromCard.getColor() != thisCard.getColor();
            case ASC_ANY:
                return fromCard.getValue() == thisCard.getValue() + 1;
            case DESC_ANY:
                return fromCard.getValue() == thisCard.getValue() - 1;
            default:
                return false;
        }
    }

    public int getDropScore(CardsView fromStack, CardsView thisStack, int fromIndex, int fromLen) {
        // Builds an additive weight: 1000 for auto-drop rules, then 500 for a non-empty target,
        // plus a bonus when the move fits this stack's take rule.
        int score = 0;
        if (m_autoDrop) {
            score += 1000;
        }
        if (thisStack.getSize() > 0) {
            score += 500;
            Card fromCard = fromStack.getCard(fromIndex);
            Card thisCard = thisStack.topCard();
            // A fitting same-suit descent adds 300 and an alternating-color one 200, both without
            // the final 100; SINGLE take also returns without it, e.g. 500 for a non-auto target.
            if (m_take == Take.DESC_SUIT
                    && fromCard.getValue() == (thisCard.getValue() - 1)
                    && fromCard.getSuit() == thisCard.getSuit()) {
                return score + 300;
            } else if (m_take == Take.DESC_ALT_COLOR
                    && fromCard.getValue() == (thisCard.getValue() - 1)
                    && fromCard.getColor() != thisCard.getColor()) {
                return score + 200;
            } else if (m_take == Take.SINGLE) {
                return score;
            }
        } else {
            // Without auto-drop, an empty target gets 200 if it has any drop rule; DropEmpty.ANY
            // stops there at 200, while a KING-only stack goes on to 300.
            if (m_drop != Drop.NONE) {
                score += 200;
            }
            if (m_dropEmpty == DropEmpty.ANY) {
                return score;
            }
        }
        // Remaining cases get 100, e.g. a non-empty auto-drop target with no matching take rule
        // scores 1000 + 500 + 100 = 1600.
        score += 100;
        return score;
    }
}
