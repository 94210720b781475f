package com.teltafen.solsuite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Every child is laid out centred horizontally and flush with the bottom. The container's own
 * height comes from the height field.
 */
public final class CenteredLayout extends ViewGroup
{
	public int height = 0;
	
	public CenteredLayout(Context context)
	{
		super(context);
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int i, cw, ch, cl, ct;
		
		// Each child is centred horizontally and aligned to the bottom
		i = getChildCount();
		while (--i >= 0)
		{
			View v = getChildAt(i);
			cw = v.getMeasuredWidth();
			ch = v.getMeasuredHeight();
			// A width of 400 and a child width of 300 give a left edge of 50.
			cl = (r - l - cw) / 2;
			ct = b - t - ch;
			v.layout(cl, ct, cl + cw, ct + ch);
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int cw = MeasureSpec.getSize(widthMeasureSpec);
		// Height ignores the spec, so the field must be set before measuring; 0 collapses the
		// view.
		int ch = height;
		setMeasuredDimension(cw, ch);
		
		int w = View.MeasureSpec.makeMeasureSpec(cw, View.MeasureSpec.AT_MOST);
		int h = View.MeasureSpec.makeMeasureSpec(ch, View.MeasureSpec.AT_MOST);
		int i = getChildCount();
		View v;
		while (--i >= 0)
		{
			v = getChildAt(i);
			// The banner is measured AT_MOST so it keeps its own size; every other child is
			// forced to fill the whole area.
			if (v == GroupActivity.adBannerView)
				v.measure(w, h);
			else
				v.measure(View.MeasureSpec.makeMeasureSpec(cw, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(ch, View.MeasureSpec.EXACTLY));
		}
	}
}
