package com.teltafen.solsuite;

import android.view.View;

public final class ToggleVisibilityListener implements View.OnClickListener
{
	@Override
	public final void onClick(View v)
	{
		// Shows the banner when it is GONE and hides it otherwise. Does nothing while there is no
		// banner.
		if (GroupActivity.adBannerView == null || GroupActivity.adBannerView.getVisibility() == View.GONE)
		{
			if (GroupActivity.adBannerView != null)
				GroupActivity.adBannerView.setVisibility(View.VISIBLE);
		}
		else
			GroupActivity.adBannerView.setVisibility(View.GONE);
	}
}
