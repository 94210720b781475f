/*
 * Draws one board cell as three stacked children: a padded background, a content image inset by
 * the padding, and a text label placed below the background. onMeasure sizes the background and
 * image from contentWidth, contentHeight and padding, and lets the label take its natural size.
 * onLayout then centres each child horizontally and shrinks the label's text once if it is too
 * wide. Those three fields must be set before the view is measured, because both passes read them.
 */
package com.teltafen.solsuite;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class BoardCellView extends ViewGroup {
	public View background;
	public ImageView image;
	public TextView label;
	public boolean textSized;
	public int contentWidth, contentHeight;
	public int padding;
	public static final int highlightColor = 0xff99ccff;

	public BoardCellView(SettingsActivity act) {
		super(act);

		background = null;
		image = null;
		label = null;
		textSized = false;
		contentWidth = 0;
		contentHeight = 0;
		padding = 0;

		background = new View(act);
		addView(background);

		image = new ImageView(act);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(image);

		label = new TextView(act);
		addView(label);
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		final int n = getChildCount();
		for (int i = 0; i < n; i++) {
			final View child = getChildAt(i);
			final int width = right - left;
			int childLeft = (width - child.getMeasuredWidth()) / 2;
			// The label keeps at least the padding from the left edge; the other children may sit
			// at 0 when wider than the cell.
			childLeft = Math.max(childLeft, child == label ? padding : 0);

			//the label is too wide: shrink its text once so that it fits between the paddings
			if (width > 0 && child == label && childLeft == this.padding && !textSized) {
				// textSized is set before resizing, so the shrink happens at most once per view.
				// Example: width 200, padding 10, measured label 240 and text 24px give 24 * 180 /
				// 240 = 18px. Any Throwable from the resize is ignored.
				try {
					textSized = true;
					label.setTextSize(TypedValue.COMPLEX_UNIT_PX, label.getTextSize() * (width - padding * 2) / child.getMeasuredWidth());
				} catch (Throwable e) {
				}
			}
			// The label top is padding * 2 + contentHeight, which is the bottom edge of the
			// background. The image starts at the padding, and the background starts at 0.
			int childTop = child == label ? padding * 2 + contentHeight : child == image ? padding : 0;

			child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		background.measure(MeasureSpec.makeMeasureSpec(contentWidth + padding * 2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(contentHeight + padding * 2, MeasureSpec.EXACTLY));
		image.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
		// Two zero specs mean UNSPECIFIED in both directions, so the label reports its natural
		// text size; onLayout centres or shrinks it later.
		label.measure(0, 0);

		// Without an exact width the cell is as wide as the background. The label's width is left
		// out of this.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			width = contentWidth + padding * 2;
		}

		// Without an exact height the cell is as tall as the background plus the label's measured
		// height.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			height = contentHeight + padding * 2 + label.getMeasuredHeight();
		}

		setMeasuredDimension(width, height);
	}
}
