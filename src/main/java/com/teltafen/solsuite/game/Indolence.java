/*
 * Builds and deals a two-deck game with eight foundations at piles 0 to 7, eight working stacks at
 * 8 to 15 and four reserves at 16 to 19. There is no stock: all 104 cards are dealt at the start,
 * 52 across the working stacks and 13 to each reserve.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Indolence extends SolitaireBoard
{
	public static final int[] HELP_IDS = {
		R.string.help_objective,R.string.help_obj_all_to_foundations,R.string.help_obj_2pack,
		R.string.help_rules,R.string.help_fnd_any_ace_to_king,R.string.help_ws_any_desc,
		R.string.help_ws_single_move,R.string.help_gen_empty_any_card,
		R.string.help_res_begin_13s,R.string.help_res_move_fnd_ws};

	@Override
	public final void setupLayout()
	{
		boolean bTablet=GameActivity.settings.isTablet;
		boolean bInvert=GameActivity.settings.stockRight==1;
		
		GameActivity.settings.boardWidth=774;
		int iBoardHeight=bTablet?5:6;
		GameActivity.settings.boardHeight=(iBoardHeight*96)+42;
		state.textIds=HELP_IDS;
		
		int x,y,iNextSlot=0;
					
		LinkedPiles oFoundation=new LinkedPiles();
		oFoundation.moveRule=3;
		oFoundation.configure(8,3,false);
		oFoundation.checkedOnce=true;
		oFoundation.sizeLimit=13;
		for(iNextSlot=0;iNextSlot<8;iNextSlot++)
		{
			// Foundations and working stacks use the same x formula, so each stack sits directly
			// under a foundation.
			x=(iNextSlot*83)+(bInvert?12:107);
			addPile(x,6,7,2,3,oFoundation);
		}

		LinkedPiles oWorking=c_2.j(R.string.help_lbl_foundations,0,7,state);
		oWorking.moveRule=3;
		oWorking.configure(9,2,false);
		for(iNextSlot=0;iNextSlot<8;iNextSlot++)
		{
			x=(iNextSlot*83)+(bInvert?12:107);
			addPile(x,126,5,3,bTablet?9:12,oWorking);
		}

		oWorking=c_2.j(R.string.help_lbl_working_stacks,8,15,state);
		oWorking.moveRule=3;
		for(iNextSlot=0;iNextSlot<4;iNextSlot++)
		{
			// The reserves stack down one side at y = 24, 144, 264 and 384.
			y=(iNextSlot*120)+24;
			addPile(bInvert?688:12,y,5,2,3,oWorking);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_reserve,16,19));
		
		moveFinder=new HintFinder(piles,1);
	}
	
	@Override
	public final void dealInitialCards()
	{
		CardPile oDeck=createDecks(2);
		
		for(int iNextSlot=0;iNextSlot<8;iNextSlot++)
		{
			CardPile oNextPile=piles.get(iNextSlot+8);
			// Piles 8 to 11 get 7 cards and piles 12 to 15 get 6, for 4*7+4*6 = 52.
			oDeck.moveCards(oNextPile,iNextSlot<4?7:6,1,false);
		}
		for(int iNextSlot=0;iNextSlot<4;iNextSlot++)
		{
			CardPile oNextPile=piles.get(iNextSlot+16);
			// The four reserves take the other 52 cards, 13 each, which empties the deck.
			oDeck.moveCards(oNextPile,13,1,false);
		}
	}
}
