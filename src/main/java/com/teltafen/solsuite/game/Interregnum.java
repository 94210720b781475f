/*
 * Builds and deals a two-deck game with eight foundations at piles 0 to 7, an indicator card above
 * each at 8 to 15, eight working stacks at 16 to 23 and a stock at 24. Each foundation builds
 * upward and wraps from King to Ace, beginning one above its indicator. clearMarks ends each
 * foundation with its own indicator and sets every foundation's base number from that indicator,
 * so the foundation rule and the indicator piles depend on the index offset of 8 between them.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Interregnum extends SolitaireBoard
{
	public static final int[] HELP_IDS = {
		R.string.help_objective,R.string.help_obj_all_to_foundations,R.string.help_obj_2pack,
		R.string.help_rules,R.string.help_fnd_interregnum,
		R.string.help_gen_wrap_king,
		R.string.help_fnd_interregnum_2,
		R.string.help_stk_deal_ws,R.string.help_ws_no_move};

	public class FoundationRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile oSource,CardPile oDest,int iCardIdx,int iCount,int flags)
		{
			// Twelve cards are played by hand; clearMarks supplies the thirteenth.
			if(oDest.getSize()>=13)
				return false;
			
			Card oSourceCard=oSource.getCard(iCardIdx);
			Card oDestTop=oDest.getTopCard();
			// An empty foundation uses the top card of its indicator, 8 piles further on, as its
			// starting point.
			if(oDestTop==null)
			{
				int iDestIdx=piles.indexOf(oDest);
				oDestTop=piles.get(iDestIdx+8).getTopCard();
			}
			// This needs one higher, modulo 13: after a Queen comes 13%13 = 0, the King, and after
			// a King comes 14%13 = 1, the Ace.
			if(oSourceCard.value%13!=(oDestTop.value+1)%13)
				return false;
			
			return super.canDropOnto(oSource,oDest,iCardIdx,iCount,flags);
		}
	}

	@Override
	public final void setupLayout()
	{
		boolean bTablet=GameActivity.settings.isTablet;
		boolean bInvert=GameActivity.settings.stockRight==1;
		
		GameActivity.settings.boardWidth=717;
		int iBoardHeight=bTablet?5:7;
		GameActivity.settings.boardHeight=(iBoardHeight*96)+48;
		state.textIds=HELP_IDS;
		
		int x,iNextSlot=0;
					
		LinkedPiles oAcesForTens=new FoundationRules();
		oAcesForTens.configure(2,2,false);
		oAcesForTens.checkedOnce=true;
		oAcesForTens.sizeLimit=13;
		for(iNextSlot=0;iNextSlot<8;iNextSlot++)
		{
			x=(iNextSlot*83)+(bInvert?12:53);
			addPile(x,108,4,2,3,oAcesForTens);
		}	
		oAcesForTens=c_2.j(R.string.help_lbl_foundations,0,7,state);
		for(iNextSlot=0;iNextSlot<8;iNextSlot++)
		{
			x=(iNextSlot*83)+(bInvert?12:53);
			// These become piles 8 to 15, one indicator above each foundation and using the same x
			// positions.
			addPile(x,6,1,1,0,oAcesForTens);
		}
		
		LinkedPiles oWorking=c_2.j(R.string.help_lbl_indicators,8,15,state);
		oWorking.moveRule=3;
		for(iNextSlot=0;iNextSlot<8;iNextSlot++)
		{
			x=(iNextSlot*77)+(bInvert?6:101);
			addPile(x,228,5,3,bTablet?6:12,oWorking);
		}

		oWorking=c_2.j(R.string.help_lbl_working_stacks,16,23,state);
		oWorking.minSize=5;
		// The stock is linked to working stacks 16 to 23 and registered after them as pile 24.
		for(iNextSlot=0;iNextSlot<8;iNextSlot++)
			oWorking.addLinkedPile(piles.get(iNextSlot+16));
		x=bInvert?631:6;
		addPile(x,279,2,2,3,oWorking);
		c_2.o(R.string.help_lbl_stock,24,24,state);
	}
	
	@Override
	public final void dealInitialCards()
	{
		CardPile oDeck=createFullDeck();
		
		createFullDeck().moveCards(oDeck,52,1,false);
		oDeck.moveCards(oDeck,oDeck.getSize(),3,false); //shuffle
		int iNextSlot=0;
		for(iNextSlot=0;iNextSlot<8;iNextSlot++)
		{
			// Each indicator, piles 8 to 15, gets one card.
			CardPile oNextPile=piles.get(iNextSlot+8);
			oDeck.moveCards(oNextPile,1,1,false);
		}
		for(iNextSlot=0;iNextSlot<8;iNextSlot++)
		{
			// Each working stack, piles 16 to 23, gets one card.
			CardPile oNextPile=piles.get(iNextSlot+16);
			oDeck.moveCards(oNextPile,1,1,false);
		}
		// The remaining 104-16 = 88 cards go to the stock.
		oDeck.moveCards(piles.get(24),oDeck.getSize(),1,true);
	}
	
	@Override
	public final void clearMarks(int num)
	{
		super.clearMarks(num);
			
		int iNextSlot=0;
			
		for(iNextSlot=0;iNextSlot<8;iNextSlot++)
		{
			CardPile oNextFnd=piles.get(iNextSlot);
			// With indicator 5, the foundation holds 6 through King and Ace through 4, which is 12
			// cards. The indicator's 5 then completes it at 13.
			if(oNextFnd.getSize()==12)
			{
				CardPile oNextIndicator=piles.get(iNextSlot+8);
				oNextIndicator.moveCards(oNextFnd,1,1,false);
			}
		}
		for(iNextSlot=0;iNextSlot<8;iNextSlot++)
		{
			CardPile oNextInd=piles.get(iNextSlot+8);
			// An indicator with value 5 gives base number 5+7 = 12, a King gives 0+7 = 7, and an
			// empty indicator gives 4.
			piles.get(iNextSlot).setBaseNum(
				(oNextInd.getSize()>0?(oNextInd.getCard(0).value%13)+7:4));
		}
	}
}
