/*
 * Supports move searching for a Spider-style layout. The first pileCount piles form the tableau;
 * any other piles must be empty for canMove to pass. canMove rejects layouts with a face-down card
 * or with too many broken runs, and otherwise compares a run score with a threshold. findMoves
 * collects (pile, index) pairs into pending in steps that can be resumed through scrollOffset and
 * step. isComplete makes one automatic move of a top run and rotates the pile it starts from
 * through nextStart.
 */
package com.teltafen.solsuite;

import java.util.ArrayList;

public final class SpiderMoveFinder extends MoveFinder {
	public int nextStart;

	public final int pileCount;
	public final boolean allowPenalty;
	public final boolean anySuit;

	public SpiderMoveFinder(ArrayList<CardPile> i, int pc, boolean allowPen, boolean anySuits) {
		super(i);
		nextStart = 0;

		pileCount = pc;
		allowPenalty = allowPen;
		anySuit = anySuits;
	}

	@Override
	public boolean canMove() {
		float score = 0;
		for (int i = 0; i < items.size(); i++) {
			final CardPile source = (CardPile) items.get(i);

			if (i >= 0 && i < pileCount) {
				Card prev = null;
				float pileScore = 0;
				int sequence = 0;

				for (int j = 0; j < source.getSize(); j++) {
					final Card obj = source.getCard(j);
					if (obj.faceDown) {
						pileScore = -1.0f;
						break;
					}

					// A new run starts on a suit change (unless anySuit is set) or when the value
					// is not one lower. pileScore therefore counts runs.
					if (prev == null || ((obj.suit != prev.suit) && (!anySuit)) || (obj.value != prev.value - 1)) {
						pileScore++;
						sequence = 1;
					} else {
						sequence++;
						if (sequence == 13) {
							// A complete 13-card run earns an extra 0.5. For example, a pile
							// holding only K down to A scores 1.5.
							pileScore += 0.5f;
						}
					}

					prev = obj;
				}

				// A face-down card fails the check. Unless penalties are allowed, so does any pile
				// with two or more runs.
				if ((pileScore < 0) || ((pileScore >= 2.0f) && (!allowPenalty))) {
					return false;
				} else {
					score += pileScore;
				}
			} else {
				if (source.getSize() > 0) {
					return false;
				}
			}
		}

		// Example: 10 piles, each one full run, score 15. Since 15 >= 15, the method returns
		// false.
		return !(score >= pileCount * 1.5f);
	}

	@Override
	public ArrayList<IntPair> findMoves(boolean two) {
		// When two is false, the search stops as soon as one move is stored.
		if ((!two) && pending.size() > 0) {
			return pending;
		}

		while (scrollOffset < items.size()) {
			if ((!two) && pending.size() > 0) {
				return pending;
			}

			CardPile start = (CardPile) items.get(scrollOffset);
			if (start.getSize() == 0 || start.getRules().moveRule == 1) {
				scrollOffset++;
				continue;
			}

			// step resumes a partly searched pile. i is the number of cards taken from the top.
			for (int i = step; i <= start.getSize(); i++) {
				step = i;

				if ((!two) && pending.size() > 0) {
					return pending;
				}

				//i cards taken from the top of the pile, starting at index
				final int index = start.getSize() - i;
				// The loop ends for this pile at the first run length that cannot be moved.
				if (!start.getRules().canMoveSequence(start, index, i)) {
					break;
				}

				try {
					for (int j = 0; j < items.size(); j++) {
						CardPile target = (CardPile) items.get(j);
						if (target == start || target.getRules().stackRule == 1) {
							continue;
						}

						//moving a whole pile into an empty pile of the same kind changes nothing
						if ((target.getSize() == 0) && (start.getSize() == i) && (target.getRules() == start.getRules())) {
							continue;
						}
						if (target.getRules().canDropOnto(start, target, index, i, 2)) {
							//store this move:
							pending.add(new IntPair(scrollOffset, index));
							break;
						}
					}
				} catch (Exception e) {
				}
			}

			// step is reset so the next pile starts from its top card.
			step = 1;
			scrollOffset++;
		}

		// Marks the search as finished, so later calls return the existing pending list at once.
		scrollOffset = items.size();
		return pending;
	}

	@Override
	public boolean isComplete() {
		for (int i = 0; i < pileCount; i++) {
			// Starting from nextStart spreads the automatic moves across piles instead of always
			// favouring pile 0.
			int index = (i + nextStart) % pileCount;
			CardPile pile = (CardPile) items.get(index);

			if (pile.getSize() == 0) {
				continue;
			}

			//find the descending sequence at the top of the pile
			int position = pile.getSize() - 1;
			Card current = pile.getTopCard();
			int size = 1;

			while (position > 0) {
				Card obj = pile.getCard(position - 1);
				// Walks down while each lower card has the same suit and is one step higher per
				// card. For example, a 5 on top of a 6 gives size 2.
				if (((obj.suit != current.suit) && (!anySuit)) || (obj.value != current.value + size)) {
					break;
				}
				size++;
				position--;
			}

			if (pile.getRules().canMoveSequence(pile, position, size)) {
				for (int j = 0; j < pileCount; j++) {
					CardPile target = (CardPile) items.get(j);
					if ((target.getSize() == 0) || (target == pile)) {
						continue;
					}

					Card obj = target.getTopCard();
					// Non-empty targets must show the run's suit on top, unless anySuit is set.
					if ((obj.suit != current.suit) && (!anySuit)) {
						continue;
					}

					if (target.getRules().canDropOnto(pile, target, position, size, 2)) {
						pile.moveCards(target, size, 1, false);
						// The next call begins at the pile after this one.
						nextStart = (index + 1) % pileCount;
						return true;
					}
				}

				// Empty piles are used only with penalties allowed, and only when the run does not
				// already fill the whole pile.
				if ((allowPenalty) && (position != 0)) {
					for (int j = 0; j < pileCount; j++) {
						CardPile target = (CardPile) items.get(j);
						if ((target.getSize() > 0) || (target == pile)) {
							continue;
						}

						if (target.getRules().canDropOnto(pile, target, position, size, 2)) {
							pile.moveCards(target, size, 1, false);
							nextStart = (index + 1) % pileCount;
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
