/*
 * Builds and deals a two-deck game whose eight foundations each start with a base card and grow by
 * adding that base value, modulo 13. setupLayout registers piles in a fixed order that the rule
 * classes and the deal rely on: foundations at 0 to 7, a pile at 8 fed from the stock, the stock
 * at 9, and working stacks at 10 to 17. dealInitialCards seeds each foundation with its base card
 * and puts the other 96 cards into the stock. Working stacks accept cards only from pile 8.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class ImagThirteen extends SolitaireBoard
{
	public static final int[] HELP_IDS = {
		R.string.help_objective,R.string.help_obj_all_to_foundations,R.string.help_obj_2pack,
		R.string.help_rules,R.string.help_fnd_calculation,R.string.help_fnd_imag_thirteen,
		R.string.help_fnd_calculation_2,R.string.help_fnd_two_by_two,
		R.string.help_ws_from_stock,R.string.help_ws_no_move,R.string.help_stk_turn_1_only};

	public class FoundationRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile oSource,CardPile oDest,int iCardIdx,int iCount,int flags)
		{
			// A full foundation is the base card plus twelve more, so a thirteenth card closes it.
			if(oDest.getSize()>=13)
				return false;
			
			Card oSourceCard=oSource.getCard(iCardIdx);
			Card oDestTop=oDest.getTopCard();
			// Assumes the foundation is never empty. dealInitialCards seeds each one with its base card,
			// which stays at index 0.
			int iDestBase=oDest.getCard(0).value;
			// The next card must equal the top card plus the base, modulo 13. With base 3 the run
			// is 3, 6, 9, 12, then (12+3)%13 = 2. With base 1 the Queen (12) is followed by 13%13
			// = 0, which matches the King.
			if(oSourceCard.value%13 != (oDestTop.value+iDestBase)%13)
				return false;
							
			return super.canDropOnto(oSource,oDest,iCardIdx,iCount,flags);
		}
	}

	public class WorkingRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile oSource,CardPile oDest,int iCardIdx,int iCount,int flags)
		{
			// Moves between working stacks, or from a foundation or the stock, are refused here
			// before the shared checks run.
			if(oSource!=piles.get(8))
				return false;
			
			return super.canDropOnto(oSource,oDest,iCardIdx,iCount,flags);
		}
	}

	@Override
	public final void setupLayout()
	{
		boolean bTablet=GameActivity.settings.isTablet;
		boolean bInvert=GameActivity.settings.stockRight==1;
		
		GameActivity.settings.boardWidth=800;
		int iBoardHeight=bTablet?5:7;
		// On a phone this gives 7 rows: 7*96+36 = 708.
		GameActivity.settings.boardHeight=(iBoardHeight*96)+36;
		state.textIds=HELP_IDS;
		
		int x,iNextSlot=0;
		
		LinkedPiles oFoundation=new FoundationRules();
		oFoundation.configure(2,1,false);
		oFoundation.checkedOnce=true;
		oFoundation.sizeLimit=13;
		for(iNextSlot=0;iNextSlot<8;iNextSlot++)
		{
			// For example, slot 7 without inversion sits at 7*86+80 = 682.
			x=(iNextSlot*86)+(bInvert?40:80);
			addPile(x,6,7+iNextSlot,2,3,oFoundation);
		}
		
		LinkedPiles oWaste=c_2.j(R.string.help_lbl_foundations,0,7,state);
		oWaste.moveRule=3;
		addPile(bInvert?628:92,219,5,2,3,oWaste);
		
		LinkedPiles oTens=new LinkedPiles();
		oTens.minSize=3;
		// Pile 8 must already be registered, because the stock is linked to it by index.
		oTens.addLinkedPile(piles.get(8));
		x=bInvert?714:6;
		addPile(x,219,2,2,3,oTens);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock,8,9));
		
		LinkedPiles oWorking=new WorkingRules();
		oWorking.moveRule=3;
		oWorking.configure(2,2,false);
		for(iNextSlot=0;iNextSlot<8;iNextSlot++)
		{
			x=(iNextSlot*77)+(bInvert?6:182);
			// These become piles 10 to 17, the working stacks that WorkingRules governs.
			addPile(x,126,5,3,bTablet?9:15,oWorking);
		}
		c_2.o(R.string.help_lbl_working_stacks,10,17,state);
	}
	
	@Override
	public final void dealInitialCards()
	{
		int iNextSlot=0;
		for(iNextSlot=0;iNextSlot<8;iNextSlot++)
		{
			CardPile oNextPile=piles.get(iNextSlot);
			// Slot s gets suit (s%4)+1 with value s+1, so slot 0 is suit 1 value 1 and slot 5 is
			// suit 2 value 6.
			oNextPile.addCard(new Card((iNextSlot%4)+1,iNextSlot+1,false));
		}
		
		CardPile oDeck=new CardPile(layout.getContext());
		for(iNextSlot=0;iNextSlot<52;iNextSlot++)
		{
			int iVal=(iNextSlot%13)+1;
			// This skips exactly the eight base cards dealt above: a card is left out when its
			// value is 8 or less and (value-1)%4 equals its suit index. Suit index 0 drops values
			// 1 and 5, and suit index 3 drops values 4 and 8, so 44 cards remain.
			if(iVal>8 || iNextSlot%13%4 != iNextSlot/13)
			{
				int iSuit=(iNextSlot/13)+1;
				oDeck.addCard(new Card(iSuit,iVal,false));
			}
		}
		// This adds a second 52-card deck, bringing the pool to 96.
		createFullDeck().moveCards(oDeck,52,1,false);
		oDeck.moveCards(oDeck,oDeck.getSize(),3,false); //shuffle
		// All remaining cards go to the stock at pile 9, and the working stacks start empty.
		oDeck.moveCards(piles.get(9),oDeck.getSize(),1,true);
	}
}
