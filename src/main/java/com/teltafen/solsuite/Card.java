package com.teltafen.solsuite;


public final class Card
{
	public final int suit;
	public final int value;
	public boolean faceDown;
	
	// Colour group of the card's suit; the fifth suit counts as group 3 only for the value 2.
	public final int getGroup()
	{
		// Groups come from the mapped suit, while toString below prints the raw suit value.
		switch (EnumCodes.index(this.suit))
		{
			case 1:
			case 4:
				return 2;
			case 2:
			case 3:
				return 3;
			case 5:
				return (this.value == 2 ? 3 : 2);
			default:
				return 1;
		}
	}
	
	// Maps a suit index to a suit value, falling back to 1 for indexes out of range.
	private static int suitFromIndex(int index)
	{
		return index >= 0 && index < SUIT_TABLE.length ? SUIT_TABLE[index] : 1;
	}
	public static final int[] SUIT_TABLE = EnumCodes.range(9);
		
		public Card(int suit, int value, boolean down) {
			// The first argument here is a table index, not a suit value; an index outside
			// SUIT_TABLE becomes suit 1.
			this(suitFromIndex(suit), value, down, null); }
	
	public Card (int suit, int value, boolean down, EnumCodes rot)
	{
		this.suit = suit;
		this.value = value;
		this.faceDown = down;
	}
	
	@Override
	public String toString()
	{
		String S = "Suit: '";
		// Only suit values 1 to 9 have names; any other value prints as "null".
		switch (this.suit)
		{
			case 1:
				S += "NONE";
				break;
			case 2:
				S += "CLUB";
				break;
			case 3:
				S += "DIAMOND";
				break;
			case 4:
				S += "HEART";
				break;
			case 5:
				S += "SPADE";
				break;
			case 6:
				S += "JOKER";
				break;
			case 7:
				S += "PACK";
				break;
			case 8:
				S += "MARK";
				break;
			case 9:
				S += "BASE";
				break;
			default:
				S += "null";
				break;
		}
		S += "', ";
		S += "Value: '" + value;
		return S;
	}
	

}
