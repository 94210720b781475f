/*
 * Lays out a background, a centered image and a label beneath them, sized from contentWidth,
 * contentHeight and padding, which callers set. The background is the content plus padding on each
 * side, the image sits inside that padding, and the label starts below the background.
 */
package com.teltafen.solsuite;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class TitledImageLayout extends ViewGroup
{
	public final static int HIGHLIGHT_COLOR = Color.rgb(0x99, 0xCC, 0xFF);
	public View background = null;
	public ImageView image = null;
	public TextView label = null;
	public boolean textSized = false;
	public int contentWidth = 0;
	public int contentHeight = 0;
	public int padding = 0;
	
	public TitledImageLayout(final Activity context)
	{
		super(context);
		background = new View(context);
		addView(background);
		image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(image);
		label = new TextView(context);
		addView(label);
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b)
	{
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			final View view = getChildAt(i);
			// Children are centered horizontally, but the label never starts left of padding.
			int x = Math.max((r - l - view.getMeasuredWidth()) / 2, view == label ? padding : 0);
			// The label shrinks once, and only with a positive width, when centering would not
			// place it right of padding. Example: width 200, padding 10 and a 270-pixel label
			// scale a 30px text by 180/270 to 20px.
			if (r - l > 0 && view == label && x == padding && !textSized)
			{
				try {
					// Shrink the label once so that it fits between the paddings
					textSized = true;
					label.setTextSize(TypedValue.COMPLEX_UNIT_PX, label.getTextSize() * (r - l  - padding * 2) / view.getMeasuredWidth());
				} catch (Throwable t1) {
				}
			}
			int y = view == label ? contentHeight + padding * 2 : (view == image ? padding : 0);
			view.layout(x, y, x + view.getMeasuredWidth(),
					y + view.getMeasuredHeight());
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		background.measure(MeasureSpec.makeMeasureSpec(contentWidth + padding * 2, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(contentHeight + padding * 2, MeasureSpec.EXACTLY));
		image.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
				  MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
		// Measuring with 0 leaves the label unconstrained, so its natural width can exceed the
		// view and trigger the shrink in onLayout.
		label.measure(0, 0);
		// Without an exact spec, the width becomes content plus both paddings, and the height also
		// adds the label's height.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY)
			w = contentWidth + padding * 2;
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
			h = contentHeight + padding * 2 + label.getMeasuredHeight();
		setMeasuredDimension(w, h);
	}
}
