/*
 * A View that holds one pile of cards and draws it. Mutators change the card list or a display
 * field and then call refresh, which drops the cached cardLocations and cardDrawables, sets
 * visibility and schedules a redraw. onMeasure sizes the view from the card size, layoutType and
 * overlapCount and stores cardGap. onDraw rebuilds both caches lazily from those values and paints
 * the images in order.
 */
package com.teltafen.solsuite;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class CardPile extends View {

	public int baseNum = 0;			// base placeholder card drawn when the pile is empty (0 = none)
    public int getBaseNum() {
        return baseNum;
    }
    public void setBaseNum(int num) {
        // Negative or unchanged values are ignored, so a redundant refresh and redraw is skipped;
        // the other int setters below follow the same rule.
        if (num >= 0 && num != baseNum) {
            baseNum = num;
            refresh();
        }
    }

    public LinkedPiles rules = null;
    public LinkedPiles getRules() {
        // Created on first request, so getRules never returns null, while the field itself can
        // stay null until then.
        if (rules == null) {
            rules = new LinkedPiles();
        }
        return rules;
    }
    public void setRules(LinkedPiles linkRules) {
        rules = linkRules;
    }

    public final ArrayList cards = new ArrayList();
	public final void addCard(final Card card) {
		cards.add(card);
		refresh();
	}
	public final void removeCards(int n) {
        // k is the size to keep: with 5 cards and n = 2, k = 3 and indices 4 and 3 are removed; an
        // n past the size gives k = 0 and empties the pile.
        final int k = Math.max(cards.size() - n, 0);
		while (cards.size() > k) {
			cards.remove(cards.size() - 1);
		}
        // Any removal clears hideCount, so top cards that were hidden are drawn again.
        hideCount = 0;
		refresh();
	}
	public final Card getCard(final int i) {
		return (Card) cards.get(i);
	}
    public final Card getTopCard() {
        final int n = cards.size();
        if (n > 0) {
            return (Card) cards.get(n - 1);
        } else {
            return null;
        }
    }
    public int getSize() {
        return cards.size();
    }

    /**
     * Moves the top N1 cards to toPile, setting faceDown on each one first. N1 must lie between 0
     * and the pile size. The value EnumCodes.index returns for whichPile sets the order of the moved block:
     * 1 reverses it, 2 shuffles it, and anything else keeps bottom-to-top order. The cards are
     * removed here before they are added to toPile.
     */
    public final void moveCards(CardPile toPile, int N1, int whichPile, final boolean faceDown) {
        final ArrayList list = new ArrayList();
        final int n = getSize();
        // Walks the top N1 cards from lowest to highest index, so list starts in bottom-to-top
        // order before any reordering.
        for (int i = n - N1; i < n; i++) {
            final Card tempCard = getCard(i);
            tempCard.faceDown = faceDown;
            list.add(tempCard);
        }
        final int k = EnumCodes.index(whichPile);
        if (k == 1) {
            Collections.reverse(list);
        } else if (k == 2) {
            final GameState game = GameActivity.gameState;
            for (int i = 0; i < list.size(); i++) {
                // Each position swaps with the one at the index game.nextRandom returns for the
                // block size.
                final int j = game.nextRandom(list.size());
                final Card card = (Card) list.get(i);
                list.set(i, list.get(j));
                list.set(j, card);
            }
        }
        // Cards were gathered by reference first, so removing them here does not lose them;
        // removeCards also resets this pile's hideCount.
        removeCards(N1);
        final Iterator iter = list.iterator();
        while (iter.hasNext()) {
            toPile.addCard((Card) iter.next());
        }
    }

    public int dealCount = 0;
    public int getDealCount() {
        return dealCount;
    }
    public void setDealCount(int num) {
        if (num >= 0 && num != dealCount) {
            dealCount = num;
            refresh();
        }
    }

    public Card coverCard = null;
    public Card getCoverCard() {
        return coverCard;
    }
    public void setCoverCard(Card card) {
        coverCard = card;
        refresh();
    }

    public int markNum = 0;
    public int getMarkNum() {
        return markNum;
    }
    public void setMarkNum(int num) {
        if (num >= 0 && num != markNum) {
            markNum = num;
            refresh();
        }
    }

    public int hideCount = 0;
    public void setHide(int num) {
        if (num >= 0 && num != hideCount) {
            hideCount = num;
            refresh();
        }
    }

    public int points = 0;
    public int getPoints() {
        return points;
    }
    public void setPoints(int n) {
        if (n >= 0 && n != points) {
            points = n;
            refresh();
        }
    }

    public int cardWidth = 0;
    public int cardHeight = 0;
    public int cardGap = 0;
    public Point reqLocn = null;
    public Point getReqLocn() {
        return reqLocn;
    }
    public void setReqLocn(Point locn) {
        reqLocn = locn;
    }

    public ArrayList cardLocations = null;
    public ArrayList cardDrawables = null;
    public ArrayList highlightedIndices = null;

    public int layoutType = 1;
    public int overlapCount = 0;

	public CardPile(final Context c) {
		super(c);
	}

    /**
     * Compares the raw layoutType, not its EnumCodes.index, and shifts the requested point by
     * overlapCount: layoutType 2 with overlapCount 4 moves it down 12, and layoutType 6 with
     * overlapCount 4 moves it right 68.
     */
    public Point getBaseLocn() {
        if (layoutType == 2 && overlapCount > 0) {
            return new Point(reqLocn.x, reqLocn.y + overlapCount * 3);
        } else if (layoutType == 6 && overlapCount > 0) {
            return new Point(reqLocn.x + overlapCount * 17, reqLocn.y);
        } else {
            return reqLocn;
        }
    }

	@Override
	public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Clearing the caches first makes the next onDraw rebuild the locations with the cardGap
		// computed below.
		refresh();
		cardWidth = GameActivity.settings.scaleToPixels(71.0f);
		cardHeight = GameActivity.settings.scaleToPixels(96.0f);
		int w = cardWidth, h = cardHeight;
        final int k = EnumCodes.index(layoutType);
        if (k == 0) {
			cardGap = 0;
        } else if (k == 1) {
            cardGap = GameActivity.settings.scaleToPixels(3.0f);
			w += (cardGap * overlapCount);
			h += (cardGap * overlapCount);
		} else if (k == 2 || k == 3) {
			// If cardHeight is 96 and overlapCount is 4, cardGap is 32 and the height becomes 96 +
			// 128 = 224; the width stays one card.
			cardGap = cardHeight / 3;
			h += (cardGap * overlapCount);
		} else if (k == 4 || k == 5) {
			cardGap = cardWidth / 4;
			w += (cardGap * overlapCount);
		}
		setMeasuredDimension(w, h);
	}

    public final void refresh() {
        cardLocations = null;
        cardDrawables = null;
        final int viewState;
        // Only a pile whose baseNum is 1 hides itself, and only while it has no cards and no cover
        // card; GONE also takes it out of layout.
        if (baseNum == 1 && cards.isEmpty() && coverCard == null) {
            viewState = View.GONE;
        } else {
            viewState = View.VISIBLE;
        }
        int existingState = getVisibility();
        if (existingState != viewState) {
            setVisibility(viewState);
        }
		postInvalidate();
	}

	@Override
	public final void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
        if (cardDrawables == null) {
            if (cardLocations == null) {
                // build up the relative locations for the piles
                cardLocations = new ArrayList();
                {
                    final int n = cards.size();
                    // At least one location is built, so an empty pile still has an index 0 for
                    // its base, cover or mark image.
                    final int k = Math.max(n, 1);
                    int width = 0, height = 0;
                    for (int i = 0; i < k; i++) {
                        final int m = EnumCodes.index(layoutType);
                        if (m == 0) {
                        } else if (m == 1) {
                            // Index 1 puts every card overlapCount gaps down and moves only the
                            // top overlapCount cards one gap right and up each: with 5 cards and
                            // overlapCount 2 the points are (0,2g) three times, then (g,g) and
                            // (2g,0).
                            if (i == 0) {
                                height = cardGap * overlapCount;
                            } else if (i >= n - overlapCount) {
                                width += cardGap;
                                height -= cardGap;
                            }
                        } else if (m == 2 || m == 3) {
                            if (i > 0) {
                                int gap = cardGap;
                                // in layout type 3 face-down cards are stacked closer together
                                if (((Card) cards.get(i - 1)).faceDown) {
                                    if (layoutType == 3) gap /= 3;
                                }
                                // Each step is the smaller of the gap and the remaining budget of
                                // cardGap * overlapCount shared over the cards left, so the column
                                // never outgrows the measured height: with 4 cards, a budget of 64
                                // and a gap of 32 the offsets are 0, 21, 42 and 64.
                                height += Math.min(gap, (cardGap * overlapCount - height) / (n - i));
                            }
                        } else if (m == 4) {
                            if (i > 0 && i >= n - overlapCount - 1) {
                                // Only the cards from n - overlapCount - 1 up fan right; with 5
                                // cards and overlapCount 2, cards 0 and 1 stay at 0, card 2
                                // computes 0 and gets a scaled 3-unit nudge, then cards 3 and 4
                                // sit at g and 2g.
                                width = cardGap * Math.min(i, (i - n) + overlapCount + 1);
                                if (width == 0 && overlapCount > 0) {
                                    width = GameActivity.settings.scaleToPixels(3.0f);
                                }
                            }
                        } else if (m == 5) {
                            if (i == 0) {
                                width = cardGap * overlapCount;
                            } else if (i >= n - overlapCount - 1) {
                                // Mirror of index 4, starting from overlapCount gaps: with 5 cards
                                // and overlapCount 2 the offsets are 2g, 2g, 2g less 3 scaled
                                // units, g and 0, so the top card ends up leftmost.
                                width = cardGap * (overlapCount - Math.min(i, (i - n) + overlapCount + 1));
                                if (width == cardGap * overlapCount && overlapCount > 0) {
                                    width -= GameActivity.settings.scaleToPixels(3.0f);
                                }
                            }
                        }
                        cardLocations.add(new Point(width, height));
                    }
                }
            }
            if (cardDrawables != null) {
                cardDrawables.clear();
            } else {
                cardDrawables = new ArrayList();
            }
            final Resources resources = getResources();
            // The top hideCount cards are left out of drawing but stay in the list.
            final int pileSize = cards.size() - hideCount;
            if (baseNum > 0 && pileSize == 0) {
                final Point locn = (Point) cardLocations.get(0);
                final Card blankCard = new Card((byte) 9, baseNum, false, null);
                cardDrawables.add(new CardImage(resources, blankCard, locn.x, locn.y, locn.x + cardWidth, locn.y + cardHeight));
            }
            for (int i = 0; i < pileSize; ) {
                final Point locn = (Point) cardLocations.get(i);
                // this takes care of the fact that duplicate locations only draw the top of the pile
                if (++i < pileSize && ((Point) cardLocations.get(i)).equals(locn)) {
                    continue;
                }
                cardDrawables.add(new CardImage(resources, (Card) cards.get(i - 1), locn.x, locn.y, locn.x + cardWidth, locn.y + cardHeight));
                if (highlightedIndices != null && highlightedIndices.contains(i - 1)) {
                    final Card highlight = new Card((byte) 8, 5, false, null);
                    cardDrawables.add(new CardImage(resources, highlight, locn.x, locn.y, locn.x + cardWidth, locn.y + cardHeight));
                }
            }
            if (coverCard != null) {
                // Cover and mark images go at the point of the top drawn card, or at point 0 when
                // none is drawn, and are added last so they paint over the cards.
                final Point locn = (Point) cardLocations.get(Math.max(pileSize - 1, 0));
                cardDrawables.add(new CardImage(resources, coverCard, locn.x, locn.y, locn.x + cardWidth, locn.y + cardHeight));
            }
            if (markNum > 0) {
                final Point locn = (Point) cardLocations.get(Math.max(pileSize - 1, 0));
                final Card markCard = new Card((byte) 8, markNum, false, null);
                cardDrawables.add(new CardImage(resources, markCard, locn.x, locn.y, locn.x + cardWidth, locn.y + cardHeight));
            }
        }
        final ArrayList drawables = cardDrawables;
        final Iterator iter = drawables.iterator();
        while (iter.hasNext()) {
            final CardImage cardImage = (CardImage) iter.next();
            if (cardImage.bitmap != null) {
                canvas.drawBitmap(cardImage.bitmap, cardImage.srcRect, cardImage.dstRect, null);
            }
        }
    }
}
