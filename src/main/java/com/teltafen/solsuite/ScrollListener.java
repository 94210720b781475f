/*
 * Turns scroll gestures into panning of the shared view settings, followed by a board redraw.
 */
package com.teltafen.solsuite;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class ScrollListener extends GestureDetector.SimpleOnGestureListener
{
	public final SolitaireBoard game;
	
	public ScrollListener(SolitaireBoard game)
	{
		super();
		this.game = game;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// The detector reports distances as the previous position minus the current one, so they
		// are negated to follow the finger.
		GameActivity.settings.panBy(-distanceX, -distanceY);
		game.refreshViews(true);
		return true;
	}
	
}
