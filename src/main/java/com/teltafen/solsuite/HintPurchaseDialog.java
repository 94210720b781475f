/*
 * Popup that sells hint packs and spends hints. updateButton labels a buy button with a pack's
 * quantity and price. buyHint maps a quantity to a pack and starts its purchase through
 * GroupActivity.billingManager with this dialog as listener. The yes button highlights the cards
 * of the moves the board's moveFinder finds and records one used hint. The activity, contentView
 * and dismissButton fields must be set before buttons are updated or clicked.
 */
package com.teltafen.solsuite;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import app.billing.BillingService;
import app.billing.Product;
import app.billing.PurchaseListener;
import tasks.TimerAction;

import java.util.ArrayList;
import java.util.Timer;

public final class HintPurchaseDialog extends PopupWindow implements View.OnClickListener, PurchaseListener
{
	public GameActivity activity;
	public View contentView;
	public View dismissButton;
	
	public HintPurchaseDialog(Context context)
	{
		super(context);
	}

	public final void updateButton(int viewResourceId, int hintQuantity)
	{
		Button button = (Button)contentView.findViewById(viewResourceId);
		button.setText("");
		// The pack index also picks the price from getPrices, so the prices and GameCatalog.packs
		// must be in the same order. A null price or "Buy" leaves the text empty.
		int mappedIndex = findHintIndex(hintQuantity);
		if (mappedIndex >= 0)
		{
			BillingService forLabelOnly = GroupActivity.billingManager;
			String dollarDisplay[] = forLabelOnly.getPrices();
			String dollar = dollarDisplay[mappedIndex];
			if (dollar != null && !dollar.equals("Buy"))
			{
				String defline = String.format(activity.getResources().getString(R.string.hint_text_buy), Integer.valueOf(hintQuantity));
				button.setText(defline + "\n" + dollar);
			}
		}
		button.setVisibility(button.getText() != "" ? View.VISIBLE : View.GONE);
		if (!button.hasOnClickListeners())
			button.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v == this.dismissButton)
		{
			this.dismiss();
			return;
		}
		
		// Each buy button's view ID selects the pack quantity to buy.
		int tagValueInt = v.getId();
		if (tagValueInt == R.id.buy_40)
		{
			buyHint(40);
		}
		if (tagValueInt == R.id.buy_100)
		{
			buyHint(100);
		}
		if (tagValueInt == R.id.buy_250)
		{
			buyHint(250);
		}
		if (tagValueInt == R.id.buy_600)
		{
			buyHint(600);
		}
		if (tagValueInt == R.id.buy_1500)
		{
			buyHint(1500);
		}
		else if (tagValueInt == R.id.no_button)
		{
			this.dismiss();
		}
		else if (tagValueInt == R.id.yes_button)
		{
			// Replace the highlighted cards with the cards of all possible moves and use one hint.
			SolitaireBoard board = activity.board;
			if (board != null)
			{
				ArrayList piles = board.piles;
				// Old highlights are cleared first, so only the moves found now are marked.
				for (CardPile pile : (CardPile[])piles.toArray(new CardPile[piles.size()]))
				{
					if (pile.highlightedIndices == null)
						continue;
					pile.highlightedIndices.clear();
					pile.refresh();
				}
				ArrayList moves = board.moveFinder.findMoves(true);
				for (IntPair move : (IntPair[])moves.toArray(new IntPair[moves.size()]))
				{
					CardPile src = (CardPile)piles.get(move.first);
					// move.first indexes board.piles, and move.second is a card position that
					// counts hidden cards. Subtracting hideCount gives the index into cards, and
					// positions outside it are skipped. For example, position 5 with hideCount 2
					// marks cards index 3.
					int cardIdx = move.second - src.hideCount;
					if (cardIdx < 0 || cardIdx >= src.cards.size())
						continue;
				
					if (src.highlightedIndices == null)
						src.highlightedIndices = new ArrayList();
					src.highlightedIndices.add(Integer.valueOf(cardIdx));
					src.refresh();
				}
				// One hint is charged whenever a board exists, whether or not any move was found.
				activity.hintManager.recordHints(-1);
			}
			
			ToolbarController bar = activity.toolbarController;
			if (bar != null)
			{
				Button hintButton = bar.hintButton;
				// Once a hint is shown, the pending auxTimer is cancelled and the toolbar's hint
				// button is greyed and hidden.
				Timer timer = bar.activity.auxTimer;
				if (timer != null)
					timer.cancel();
				hintButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_hint, 0, 0);
				hintButton.setTextColor(Color.GRAY);
				hintButton.setVisibility(View.GONE);
			}
			
			this.dismiss();
		}
	}
	public final void buyHint(int hintCount)
	{
		int mappedIndex = findHintIndex(hintCount);
		
		// A quantity with no matching pack is ignored, and nothing is bought while billingManager
		// is null.
		if (mappedIndex < 0)
			return;
			
		Product[] pl = GameCatalog.packs;
		BillingService bs = GroupActivity.billingManager;
		if (bs != null)
			bs.purchase(activity, pl[mappedIndex].sku, (PurchaseListener)this);
	}
	
	// Index of the last hint pack (type 1005) with the given quantity, or -1.
	public static int findHintIndex(int hintQuantity)
	{
        Product[] pl = GameCatalog.packs;
        int mappedIndex = -1;
        // Scans the first 32 packs and keeps the last match, so if packs 3 and 7 both hold 100
        // hints it returns 7.
        for (int i = 0; i < 32; i++)
        {
        	Product p = pl[i];
        	if (p.code == 1005 && p.quantity == hintQuantity)
        		mappedIndex = i;
        }
		return mappedIndex;
	}

	@Override
	public void onPurchased(Product productPurchased) {
		// Only hint packs (code 1005) with a positive quantity post TimerAction 7 to the UI
		// thread.
		if (productPurchased.code == 1005 && productPurchased.quantity > 0)
			activity.runOnUiThread(new TimerAction(this, 7));
	}

	@Override
	public void onPurchasesLoaded(Product[] products)
	{
		
	}
}
