/*
 * Builds and deals a two-deck game with eight foundations at piles 0 to 7, a stock at 8 and
 * eighteen working stacks at 9 to 26. Each foundation starts with an Ace whose suit comes from
 * SUIT_ORDER, and every working stack starts with three cards. After each move, clearMarks refills
 * empty working stacks from the stock, three cards at a time. The stock's StockRules gathers all
 * working cards and the stock, shuffles them and deals them out again; its deal count and base
 * number limit how many times this can happen.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Intelligence extends SolitaireBoard
{
	public static final int[] HELP_IDS = {
		R.string.help_objective,R.string.help_obj_all_to_foundations,
		R.string.help_rules,R.string.help_fnd_ace_to_king,
		R.string.help_ws_suit_adj,R.string.help_ws_single_move,
		R.string.help_ws_intelligence,
		R.string.help_stk_intelligence,R.string.help_stk_collect_shuffle,R.string.help_stk_st_helena_3};
	/**
	 * Foundation slot i gets suit SUIT_ORDER[i%4], so slots 0 and 4 share the first suit.
	 */
	public static final int[] SUIT_ORDER={3,4,2,1};

	public class StockRules extends LinkedPiles
	{
		@Override
		public final int applyLinkedMoves(CardPile oSource,int cardStart,int cardCount)
		{
			// Gathering happens only while the stock's base number is 3. clearMarks sets it to 2
			// once getDealCount() reaches 2, and from then on this returns 1 and moves nothing.
			if(oSource.getBaseNum()!=3)
				return 1;
			
			//gather the working stacks and the stock, shuffle and deal them out again in threes
			CardPile oDragPile=new CardPile(layout.getContext());

			// Collects working stacks 26 down to 9, skipping empty ones, so each pile's cards go
			// into the temporary pile in a set order.
			for(int iNextSlot=17;iNextSlot>=0;iNextSlot--)
			{
				CardPile oNextPile=piles.get(iNextSlot+9);
				if(oNextPile.getSize()>0)
					oNextPile.moveCards(oDragPile,oNextPile.getSize(),2,false);
			}
			// The stock's own cards join the pool before the shuffle.
			if(oSource.getSize()>0)
				oSource.moveCards(oDragPile,oSource.getSize(),2,false);
			oDragPile.moveCards(oDragPile,oDragPile.getSize(),3,false);
			// Deals up to three cards to each working stack in order 9 to 26. Once the pool runs
			// out, the stacks after that point stay empty.
			for(int iNextSlot=0;iNextSlot<18;iNextSlot++)
			{
				CardPile oNextPile=piles.get(iNextSlot+9);
				if(oDragPile.getSize()>0)
					oDragPile.moveCards(oNextPile,Math.min(oDragPile.getSize(),3),2,false);
			}
			// Any cards beyond 18*3 = 54 go back to the stock.
			if(oDragPile.getSize()>0)
				oDragPile.moveCards(oSource,oDragPile.getSize(),2,true);
			
			// This count drives the base number chosen in clearMarks.
			oSource.setDealCount(oSource.getDealCount()+1);
			return 3;
		}
	}

	@Override
	public final void setupLayout()
	{
		boolean bInvert=GameActivity.settings.stockRight==1;
		
		GameActivity.settings.boardWidth=900;
		GameActivity.settings.boardHeight=450;
		state.textIds=HELP_IDS;
		
		int iNextSlot=0,x,y;
		
		LinkedPiles oFoundation=c_2.k(3,3,false);
		oFoundation.checkedOnce=true;
		oFoundation.sizeLimit=13;
		for(iNextSlot=0;iNextSlot<8;iNextSlot++)
		{
			x=c_2.w(bInvert?5:3,iNextSlot,83,456);
			addPile(x,6,7,2,3,oFoundation);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_foundations,0,7));
		
		LinkedPiles oThreeEach=new StockRules();
		x=bInvert?779:41;
		addPile(x,6,3,2,3,oThreeEach);		
		
		LinkedPiles oWorking=c_2.j(R.string.help_lbl_stock,8,8,state);
		oWorking.moveRule=3;
		oWorking.configure(5,1,false);
		for(iNextSlot=0;iNextSlot<18;iNextSlot++)
		{
			x=c_2.f(iNextSlot,6,148,12);
			y=AppHelpers.rowPosition(iNextSlot,6,108,126);
			addPile(x,y,1,5,4,oWorking);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks,9,26));

		moveFinder=new HintFinder(piles,1);
	}
	
	@Override
	public final void dealInitialCards()
	{
		CardPile oDeck=buildDeck(2,13);
		
		// Moves 48 cards from a second built deck into the first before the shuffle.
		buildDeck(2,13).moveCards(oDeck,48,1,false);
		oDeck.moveCards(oDeck,oDeck.getSize(),3,false); //shuffle
		int iNextSlot=0;
		for(iNextSlot=0;iNextSlot<8;iNextSlot++)
		{
			CardPile oNextPile=piles.get(iNextSlot);
			oNextPile.addCard(new Card(SUIT_ORDER[iNextSlot%4],1,false));
		}
		// Working stacks 9 to 26 get three cards each, 54 in all, and the rest go to the stock at
		// pile 8.
		for(iNextSlot=0;iNextSlot<18;iNextSlot++)
		{
			CardPile oNextPile=piles.get(iNextSlot+9);
			oDeck.moveCards(oNextPile,3,1,false);
		}
		oDeck.moveCards(piles.get(8),oDeck.getSize(),1,true);
	}

	@Override
	public final void clearMarks(int num)
	{
		super.clearMarks(num);
		CardPile oStock=piles.get(8);
		// Deal counts 0 and 1 give base number 3, so gathering is still allowed. After the second
		// gather the count is 2 and the base number becomes 2.
		oStock.setBaseNum(oStock.getDealCount()<2?3:2);
		for(int iNextSlot=0;iNextSlot<18;iNextSlot++)
		{
			CardPile oNextPile=piles.get(iNextSlot+9);
			if(oNextPile.getSize()>0)
				continue;
			if(oStock.getSize()==0)
				break;
			// For example, with 5 cards in the stock and two empty stacks, the first gets 3 and
			// the second gets 2. The loop stops as soon as the stock is empty.
			oStock.moveCards(oNextPile,Math.min(oStock.getSize(),3),1,false);
		}
	}
}
