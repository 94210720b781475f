/*
 * Builds and deals a two-deck game with eight foundations, a waste pile, a stock and ten working
 * stacks, registered in that order at indices 0 to 7, 8, 9 and 10 to 19. A working stack takes a
 * card one lower in value and of a different suit, and an empty stack takes any card; all other
 * checks are left to LinkedPiles. The deal puts three cards on each working stack and the
 * remaining 74 in the stock.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Indian extends SolitaireBoard
{
	public static final int[] HELP_IDS = {
		R.string.help_objective,R.string.help_obj_all_to_foundations,R.string.help_obj_2pack,
		R.string.help_rules,R.string.help_fnd_ace_to_king,R.string.help_ws_chg_suit_desc,
		R.string.help_ws_single_move,R.string.help_gen_empty_any_card,
		R.string.help_stk_turn_1,R.string.help_stk_redeal_none};
	
	public class WorkingRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile oSource,CardPile oDest,int iCardIdx,int iCount,int flags)
		{
			// An empty stack skips the value and suit test, so any card may be dropped on it.
			if(oDest.getSize()>0)
			{
				Card oSourceCard=oSource.getCard(iCardIdx);
				Card oDestTop=oDest.getTopCard();
				// For example, a 7 may go on an 8 only when their suits differ.
				if(oSourceCard.value+1!=oDestTop.value || oSourceCard.suit==oDestTop.suit)
					return false;
			}
							
			return super.canDropOnto(oSource,oDest,iCardIdx,iCount,flags);
		}
	}

	@Override
	public final void setupLayout()
	{
		boolean bTablet=GameActivity.settings.isTablet;
		boolean bInvert=GameActivity.settings.stockRight==1;
		
		GameActivity.settings.boardWidth=857;
		int iBoardHeight=bTablet?4:6;
		GameActivity.settings.boardHeight=(iBoardHeight*96)+42;
		state.textIds=HELP_IDS;
	
		int x,iNextSlot=0;
		
		LinkedPiles oFoundation=new LinkedPiles();
		oFoundation.moveRule=3;
		oFoundation.configure(3,3,false);
		oFoundation.checkedOnce=true;
		oFoundation.sizeLimit=13;
		for(iNextSlot=0;iNextSlot<8;iNextSlot++)
		{
			x=(iNextSlot*83)+(bInvert?6:190);
			addPile(x,6,7,2,3,oFoundation);
		}
		
		LinkedPiles oWaste=c_2.j(R.string.help_lbl_foundations,0,7,state);
		oWaste.moveRule=3;
		addPile(bInvert?685:92,6,5,2,3,oWaste);
		
		LinkedPiles oTens=new LinkedPiles();
		oTens.minSize=5;
		// The stock is linked to pile 8, the waste registered just before it.
		oTens.addLinkedPile(piles.get(8));
		x=bInvert?771:6;
		addPile(x,6,2,2,3,oTens);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock,8,9));
		
		LinkedPiles oWorking=new WorkingRules();
		oWorking.minSize=2;
		oWorking.moveRule=3;
		oWorking.configure(9,2,false);
		for(iNextSlot=0;iNextSlot<10;iNextSlot++)
		{
			x=(iNextSlot*86)+6;
			// Stacks are 86 apart from x=6, so the last one, slot 9, starts at 780.
			addPile(x,126,5,3,bTablet?6:12,oWorking);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks,10,19));
		
		moveFinder=new HintFinder(piles,1);
	}
	
	@Override
	public final void dealInitialCards()
	{
		CardPile oDeck=createFullDeck();
		// This adds a second 52-card deck, giving 104 cards before the shuffle.
		createFullDeck().moveCards(oDeck,52,1,false);
		oDeck.moveCards(oDeck,oDeck.getSize(),3,false); //shuffle
		// Working stacks are piles 10 to 19. Each gets one card moved with the final flag true,
		// then two moved with it false, for 30 cards in total.
		for(int iNextSlot=0;iNextSlot<10;iNextSlot++)
		{
			CardPile oNextPile=piles.get(iNextSlot+10);
			oDeck.moveCards(oNextPile,1,1,true);
			oDeck.moveCards(oNextPile,2,1,false);
		}
		// The 74 cards left go to the stock at pile 9.
		oDeck.moveCards(piles.get(9),oDeck.getSize(),1,true);
	}
}
