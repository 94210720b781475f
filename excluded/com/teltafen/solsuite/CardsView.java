package com.teltafen.solsuite;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

// A pile of cards displayed in a game
public class CardsView extends View {

	public enum Spray { NONE, PILE, SOUTH, SOUTH_EQUAL, EAST, WEST };

	public enum MoveOrder { SAME, REVERSE, SHUFFLE };

	private ArrayList<Card> m_cards = new ArrayList<Card>(); // ordered from bottom to top of pile
	private CardRules m_rules = null; // rules to apply on pile
	private int m_baseNum = 0; // positive if there is a base card to display on the bottom of this pile
	private int m_markNum = 0; // positive if there is a mark card to display on the top of this pile
	private int m_points = 0; // points held by this pile
	private int m_dealCount = 0; // deal count for this pile
	private int m_cardWidth = 0; // card image width
	private int m_cardHeight = 0; // card image height
	private Point m_reqLocn = null; // the desired position to use for the pile
	private ArrayList<Point> m_positions = null; // the top left (nw) corner of each card position if exposed
	private ArrayList<CardImage> m_images = null;
	private Spray m_spray = Spray.NONE;
	private int m_sprayStep = 0;
	private int m_spraySize = 0;
	private int m_hide = 0; // number of cards at the top of this pile that are hidden from view
	private Card m_coverCard = null; // covers the top card

	public CardsView(Context context) {
		super(context);
	}

	public void setSpray(Spray spray, int spraySize) {
		m_spray = spray;
		m_spraySize = spraySize;
	}

	public void setReqLocn(Point reqLocn) {
		m_reqLocn = reqLocn;
	}
	
	public Point getReqLocn() {
		return m_reqLocn;
	}
	
	// NOTE: This accounts for spraying
	public Point getBaseLocn() {
		// Spraying shifts the base position by 3 per spray unit. For example, PILE with spraySize
		// 4 moves y down by 12, and WEST with spraySize 2 moves x right by 34.
		if ((m_spray == Spray.PILE) && (m_spraySize > 0)) {
			return new Point(m_reqLocn.x, m_reqLocn.y + (3 * m_spraySize));
		} else if ((m_spray == Spray.WEST) && (m_spraySize > 0)) {
			return new Point((m_reqLocn.x + (17 * m_spraySize)), m_reqLocn.y);
		} else {
			return m_reqLocn;
		}
	}
	
	public void setRules(CardRules rules) {
		m_rules = rules;
	}

	/**
	 * Default rules are created on first use, so this never returns null.
	 */
	public CardRules getRules() {
		if (m_rules == null) {
			m_rules = new CardRules();
		}
		return m_rules;
	}

	public void setCoverCard(Card coverCard) {
		m_coverCard = coverCard;
	}

	public Card getCoverCard() {
		return m_coverCard;
	}

	public void refreshDisplay() {
		// Clearing both caches makes the next onDraw rebuild positions and images from the current
		// state.
		m_positions = null;
		m_images = null;
		// The pile is GONE only when the base number is exactly 1, it holds no cards and it has no
		// cover card.
		int vis = ((m_baseNum != 1) || !m_cards.isEmpty() || (m_coverCard != null)) ? VISIBLE : GONE;
		if (getVisibility() != vis) {
			setVisibility(vis);
		}
		postInvalidate();
	}

	// Append a contents specifier (like "c=ABA") to a stringbuilder
	public void pack(StringBuilder sb) {
		// Each card is three letters offset from 'A': suit, value, then 'B' if face down or 'A' if
		// face up. For example, suit 2, value 12, face up packs as "CMA".
		sb.append("c=");
		for (int c = 0; c < m_cards.size(); c++) {
			Card card = m_cards.get(c);
			sb.append((char)('A' + card.getSuitNum()));
			sb.append((char)('A' + card.getValue()));
			sb.append((char)('A' + (card.getDown() ? 1 : 0)));
		}
		if (m_markNum != 0) {
			sb.append(";m=");
			sb.append(m_markNum);
		}
		if (m_dealCount != 0) {
			sb.append(";dc=");
			sb.append(m_dealCount);
		}
		if (m_points != 0) {
			sb.append(";p=");
			sb.append(m_points);
		}
	}

	// Unpack a specifier with semi-colon separators
	public void unpack(String specifier) {
		// Every field is reset first, so a key absent from the specifier leaves zero or null.
		// m_hide is kept.
		m_cards.clear();
		m_dealCount = 0;
		m_points = 0;
		m_coverCard = null;
		m_markNum = 0;
		String[] parts = specifier.split(";");
		for (String part : parts) {
			String[] comps = part.split("=");
			// Parts with no '=' or with an empty value are skipped. "c=" therefore leaves the pile
			// empty.
			if (comps.length >= 2) {
				switch (comps[0]) {
				case "c":
					char[] chars = comps[1].toCharArray();
					// A trailing group of fewer than three characters is ignored.
					for (int c = 0; (c + 2) < chars.length; c += 3) {
						int suitNum = chars[c] - 'A';
						int value = chars[c + 1] - 'A';
						// Only 'B' means face down. Any other letter gives a face-up card.
						boolean down = (chars[c + 2] - 'A') == 1;
						m_cards.add(new Card(suitNum, value, down));
					}
					break;
				case "dc":
					// A value that fails to parse stays zero.
					try {
						m_dealCount = Integer.parseInt(comps[1]);
					} catch (Exception ex) {
					}
					break;
				case "p":
					try {
						m_points = Integer.parseInt(comps[1]);
					} catch (Exception ex) {
					}
					break;
				case "m":
					try {
						m_markNum = Integer.parseInt(comps[1]);
					} catch (Exception ex) {
					}
					break;
				}
			}
		}
		refreshDisplay();
	}

	public void add(Card card) {
		m_cards.add(card);
		refreshDisplay();
	}

	public int getSize() {
		return m_cards.size();
	}
	
	public Card getCard(int num) {
		return m_cards.get(num);
	}
	
	public Card topCard() {
		return (m_cards.size() > 0) ? m_cards.get(m_cards.size() - 1) : null;
	}

	// Delete some or all cards from this pile
	public void delete(int amount) {
		// Cards go from the top. An amount at or above the size empties the pile, and zero or a
		// negative amount removes nothing.
		int target = Math.max(m_cards.size() - amount, 0);
		while (m_cards.size() > target) {
			m_cards.remove(m_cards.size() - 1);
		}
		m_hide = 0;
		refreshDisplay();
	}

	// move cards from this pile to another
	// option indicates whether cards should be reversed, shuffled etc. or left same
	public void move(CardsView target, int amount, MoveOrder option, boolean newDown) {
		ArrayList<Card> cards = new ArrayList<Card>();
		// get the moved cards with the required down state
		for (int c = (getSize() - amount) ; c < getSize(); c++) {
			Card clone = getCard(c).setDown(newDown);
			cards.add(clone);
		}
		switch (option) {
		case REVERSE:
			Collections.reverse(cards);
			break;
		case SHUFFLE:
			GameState state = GameActivity.state();
			// Each slot swaps with any slot, using the generator held by the game state.
			for (int c = 0; c < cards.size(); c++) {
				int swap = state.nextInt(cards.size());
				Card save = cards.get(c);
				cards.set(c, cards.get(swap));
				cards.set(swap, save);
			}
			break;
		default:
			break;
		}
		// remove the current set of original cards
		delete(amount);
		// add the moved cards to the target
		for (Card clone : cards) {
			target.add(clone);
		}
	}

	public void setHide(int hide) {
		// Negative values are ignored, and an unchanged value skips the redraw.
		if ((hide >= 0) && (hide != m_hide)) {
			m_hide = hide;
			refreshDisplay();
		}			
	}

	public int getBaseNum() {
		return m_baseNum;
	}

	public void setBaseNum(int num) {
		if ((num >= 0) && (num != m_baseNum)) {
			m_baseNum = num;
			refreshDisplay();
		}			
	}

	public int getMarkNum() {
		return m_markNum;
	}

	public void setMarkNum(int num) {
		if ((num >= 0) && (num != m_markNum)) {
			m_markNum = num;
			refreshDisplay();
		}			
	}

	public int getDealCount() {
		return m_dealCount;
	}

	public void setDealCount(int count) {
		if ((count >= 0) && (count != m_dealCount)) {
			m_dealCount = count;
			refreshDisplay();
		}			
	}

	public int getPoints() {
		return m_points;
	}

	public void setPoints(int points) {
		if ((points >= 0) && (points != m_points)) {
			m_points = points;
			refreshDisplay();
		}			
	}
	
	// Figure out which card (if any) is at a touch location, and the display point location within that card
	public int getCardPosAndPoint(Point touchDisplayPoint, float touchX, float touchY) {
		int foundCard = -1;
		// This returns -1 until positions have been prepared by a draw. touchDisplayPoint is
		// written only on a hit.
		if (m_positions != null) {
			int xi = Math.round(touchX);
			int yi = Math.round(touchY);
			// The search runs from the top down, so where cards overlap the topmost one wins.
			for (int c = (m_cards.size() - 1); c >= 0; c--) {
				Point posn = m_positions.get(c);
				if ((xi >= posn.x) && (xi < posn.x + m_cardWidth) && (yi >= posn.y) && (yi < posn.y + m_cardHeight)) {
					// topmost card whose area contains the touch
					foundCard = c;
					touchDisplayPoint.x = xi - posn.x;
					touchDisplayPoint.y = yi - posn.y;
					break;
				}
			}
		}
		return foundCard;
	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		// Sizes may change here, so cached positions and images are dropped.
		refreshDisplay();
		m_cardWidth = GameActivity.options().dp(71);
		m_cardHeight = GameActivity.options().dp(96);
		int width = m_cardWidth;
		int height = m_cardHeight;
		switch (m_spray) {
		case NONE:
			m_sprayStep = 0;
			break;
		case PILE:
			// spray size proportional to size, in very small steps
			m_sprayStep = GameActivity.options().dp(3);
			// PILE grows in both directions. For example, spraySize 4 with a 3dp step adds 12dp to
			// width and height.
			width = width + (m_sprayStep * m_spraySize);
			height = height + (m_sprayStep * m_spraySize);
			break;
		case SOUTH:
		case SOUTH_EQUAL:
			// spray height proportional to size
			m_sprayStep = m_cardHeight / 3;
			height = height + (m_sprayStep * m_spraySize);
			break;
		case EAST:
		case WEST:
			// spray width proportional to size
			m_sprayStep = m_cardWidth / 4;
			width = width + (m_sprayStep * m_spraySize);
			break;
		default:
			break;
		}
		setMeasuredDimension(width, height);
	}

	private void prepPositions() {
		m_positions = new ArrayList<Point>();
		int size = m_cards.size();
		int posX = 0;
		int posY = 0;
		// At least one position exists even for an empty pile, so base, cover and mark cards can
		// use index 0.
		for (int c = 0; c < Math.max(size, 1); c++) {
			// step to the next position
			switch (m_spray) {
			case PILE:
				if (c == 0) {
					// The first card starts the full spray below the top. Each of the top
					// spraySize cards then steps right and up. For example, size 5 with spraySize
					// 2 puts card 4 at (2 steps, 0).
					posY = (m_sprayStep * m_spraySize);
				} else if (c >= size - m_spraySize) {
					posX = posX + m_sprayStep;
					posY = posY - m_sprayStep;
				}
				break;
			case SOUTH:
			case SOUTH_EQUAL:
				if (c > 0) {
					// the actual step is limited by the preset limit, and by the space remaining proportional to the cards remaining
					int step = m_sprayStep;
					boolean inFaceUpPile = m_cards.get(c - 1).getDown() && (m_spray == Spray.SOUTH);
					if (inFaceUpPile) {
						step = step / 3;
					}
					// The step is capped so the total offset never exceeds sprayStep * spraySize.
					// For example, a 60 budget with 4 cards still to place allows 15 per card.
					posY += Math.min(step, ((m_sprayStep * m_spraySize) - posY) / (size - c));
				}
				break;
			case EAST:
				// Only the top spraySize+1 cards are offset. For example, size 5 with spraySize 2
				// gives steps 0, 1 and 2 for cards 2 to 4.
				if ((c > 0) && (c >= size - m_spraySize - 1)) {
					posX = m_sprayStep * Math.min(c, c - size + m_spraySize + 1);
					// A card that would sit at zero is nudged 3dp so it shows beside the cards
					// below.
					if (posX == 0 && m_spraySize > 0) {
						posX = GameActivity.options().dp(3);
					}
				}
				break;
			case WEST:
				if (c == 0) {
					posX = (m_sprayStep * m_spraySize);
				} else if (c >= size - m_spraySize - 1) {
					posX = m_sprayStep * (m_spraySize - Math.min(c, c - size + m_spraySize + 1));
					// This mirrors the EAST nudge, pulling the first sprayed card 3dp to the left.
					if (posX == m_sprayStep * m_spraySize && m_spraySize > 0) {
						posX = posX - GameActivity.options().dp(3);
					}
				}
				break;
			default:
				break;
			}
			m_positions.add(new Point(posX, posY));
		}
	}

	// Prepare and cache the card images and positions
	private void prepImages() {
		if (m_positions == null) {
			prepPositions();
		}
		// prepare the image set
		if (m_images != null) {
			m_images.clear();
		} else {
			m_images = new ArrayList<CardImage>();
		}
		Resources res = getResources();
		// Cards counted by m_hide are left undrawn from the top. A hide larger than the pile draws
		// none.
		int exposed = m_cards.size() - m_hide;
		// draw base card
		if (m_baseNum > 0) {
			// The base card shows only when no card is exposed.
			if (exposed == 0) {
				Point posn = m_positions.get(0);
				Card card = new Card(Card.Suit.BASE, m_baseNum, false);
				m_images.add(new CardImage(res, card, posn.x, posn.y, posn.x + m_cardWidth, posn.y + m_cardHeight));
			}
		}
		// draw exposed cards, skipping any drawn directly over by the next card
		for (int c = 0; c < exposed; c++) {
			Point posnFirst = m_positions.get(c);
			Point posnNext = ((c + 1) < exposed) ? m_positions.get(c + 1) : posnFirst;
			// A card at the same position as the next one is fully covered, so it is not drawn.
			if ((c + 1) >= exposed || !posnFirst.equals(posnNext)) {
				m_images.add(new CardImage(res, m_cards.get(c), posnFirst.x, posnFirst.y,
							posnFirst.x + m_cardWidth, posnFirst.y + m_cardHeight));
			}
		}
		if (m_coverCard != null) {
			// draw cover card
			Point posn = m_positions.get(Math.max(exposed - 1, 0));
			m_images.add(new CardImage(res, m_coverCard, posn.x, posn.y, posn.x + m_cardWidth, posn.y + m_cardHeight));
		}
		if (m_markNum > 0) {
			// draw mark card
			Point posn = m_positions.get(Math.max(exposed - 1, 0));
			Card card = new Card(Card.Suit.MARK, m_markNum, false);
			m_images.add(new CardImage(res, card, posn.x, posn.y, posn.x + m_cardWidth, posn.y + m_cardHeight));
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Images stay cached until refreshDisplay clears them.
		if (m_images == null) {
			prepImages();
		}
		// draw the images
		for (CardImage image : m_images) {
			image.draw(canvas);
		}
	}

}
