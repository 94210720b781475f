package com.teltafen.solsuite;

import android.view.View;

public final class ToggleVisibilityListener implements View.OnClickListener
{
	@Override
	public final void onClick(View v)
	{
		// Shows the overlay when it is GONE and hides it otherwise. Does nothing while there is no
		// overlay.
		if (GroupActivity.overlayView == null || GroupActivity.overlayView.getVisibility() == View.GONE)
		{
			if (GroupActivity.overlayView != null)
				GroupActivity.overlayView.setVisibility(View.VISIBLE);
		}
		else
			GroupActivity.overlayView.setVisibility(View.GONE);
	}
}
