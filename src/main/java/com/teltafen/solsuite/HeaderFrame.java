/*
 * FrameLayout that holds the achievements header and measures it to the width of the fragment's
 * grid view minus that grid's left and right padding, keeping the incoming width mode and height
 * spec.
 */
package com.teltafen.solsuite;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class HeaderFrame extends FrameLayout
{
	public final AchievementsFragment screen;
	
	public HeaderFrame(AchievementsFragment outer, Context ctx)
	{
		super(ctx);
		screen = outer;
	}
		
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		AchievementsFragment container = screen;
		super.onMeasure(View.MeasureSpec.makeMeasureSpec(container.gridView.getMeasuredWidth() - container.gridView.getPaddingLeft() - container.gridView.getPaddingRight(), View.MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
	}
}
