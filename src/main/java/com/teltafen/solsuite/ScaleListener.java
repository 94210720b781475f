/*
 * Turns pinch gestures into zoom on the shared settings, applying each step's scale factor about
 * the gesture's focus point and then redrawing the board.
 */
package com.teltafen.solsuite;

import android.view.ScaleGestureDetector;

public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
	public final SolitaireBoard game;
	
	public ScaleListener(SolitaireBoard game)
	{
		super();
		this.game = game;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		GameActivity.settings.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		game.refreshViews(true);
		return true;
	}
	
	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
		// When the pinch ends, its last scale factor is applied once more before a final redraw.
		GameActivity.settings.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		game.refreshViews(true);
	}
	
}
