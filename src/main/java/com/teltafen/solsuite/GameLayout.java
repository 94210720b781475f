/*
 * Fits the board's logical size into the space left after the toolbar insets and an optional
 * bottom banner strip, and stores the resulting scale and margins in the shared
 * GameActivity.settings during measurement. Layout then reads those stored values to place card
 * piles at their scaled requested points and score views centred on theirs. onLayout therefore
 * depends on onMeasure having run first.
 */
package com.teltafen.solsuite;

import android.graphics.Point;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public final class GameLayout extends ViewGroup {

    public final GameActivity activity;

    public GameLayout(GameActivity activity, GameActivity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int avlWidth = MeasureSpec.getSize(widthMeasureSpec);
        int avlHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(avlWidth, avlHeight);
        int avlSide = 0;
        // A bottom strip is reserved only while the banner exists, capped at a fifth of the
        // height. Example: height 1000 and adInterval 300 give 200.
        if (GameActivity.adContainer != null) avlSide = activity.adInterval;
        int maxSide = avlHeight / 5;
        if (avlSide > maxSide) avlSide = maxSide;
        GameOptions settings = GameActivity.settings;
        int leftInset = activity.toolbarWidth;
        int topInset = activity.toolbarHeight;
        avlWidth -= leftInset;
        avlHeight -= topInset + avlSide;
        float scaleWd = avlWidth / (float) settings.boardWidth;
        float scaleHt = avlHeight / (float) settings.boardHeight;
        // The smaller ratio keeps the whole board inside both dimensions. Example: an area of 900
        // by 600 and a board of 450 by 400 give ratios 2 and 1.5, so baseScale is 1.5.
        settings.baseScale = Math.min(scaleWd, scaleHt);
        float offsetWd = avlWidth - settings.boardWidth * settings.baseScale;
        float offsetHt = avlHeight - settings.boardHeight * settings.baseScale;
        // Spare space is split evenly to centre the board. In the example, 900 minus 450 times 1.5
        // leaves 225, so marginLeft is the inset plus Math.round(112.5), which is 113. The height
        // leaves 0, so marginTop is just the top inset.
        settings.marginLeft = leftInset+Math.round(offsetWd / 2f);
        settings.marginTop = topInset+Math.round(offsetHt / 2f);
        // marginRight is set to the height of the reserved bottom strip.
        settings.marginRight = avlSide;
        // Adding the insets and strip back makes these AT_MOST specs span the whole measured view.
        int widthSpec = MeasureSpec.makeMeasureSpec(avlWidth + leftInset, MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(avlHeight + topInset + avlSide, MeasureSpec.AT_MOST);
        int count = getChildCount();
        for (int ix = 0; ix < count; ix++) {
            View child = getChildAt(ix);
            if (child == GameActivity.adContainer) {
                child.measure(widthSpec, heightSpec);
            } else if (child == activity.adBackView) {
                int specWd = MeasureSpec.makeMeasureSpec(avlWidth + leftInset, MeasureSpec.EXACTLY);
                int specHt = MeasureSpec.makeMeasureSpec(avlSide, MeasureSpec.EXACTLY);
                child.measure(specWd, specHt);
            } else if ((avlSide > 0)
                    && ((child == activity.backgroundImage) || (child == activity.seasonalView))) {
                // Reached only while a strip is reserved, when background and seasonal views get
                // exactly the full size; with no strip they fall to the later branches.
                int specWd = MeasureSpec.makeMeasureSpec(avlWidth + leftInset, MeasureSpec.EXACTLY);
                int specHt = MeasureSpec.makeMeasureSpec(avlHeight + topInset + avlSide, MeasureSpec.EXACTLY);
                child.measure(specWd, specHt);
            } else if (child instanceof ScoreView) {
                ScoreView view = (ScoreView) child;
                // The text size is converted and applied once per setTextSize call. The flag stays
                // false until the text view is found, so a missing view is retried on later
                // passes.
                if (!view.sizeApplied) {
                    if (view.scoreText == null) {
                        view.scoreText = view.findViewById(R.id.simple_score);
                    }
                    if (view.scoreText != null) {
                        float textPx = settings.scaleToPixels(view.textSize);
                        view.scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPx);
                        view.sizeApplied = true;
                    }
                }
                child.measure(widthSpec, heightSpec);
            } else {
                child.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int ix = 0; ix < count; ix++) {
            View child = getChildAt(ix);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int left, top;
            // Piles are placed by their top-left corner, at the margin plus the settings offset
            // plus the requested location scaled to pixels.
            if (child instanceof CardPile) {
                CardPile cp = (CardPile) child;
                Point locn = cp.getReqLocn();
                GameOptions appSettings = GameActivity.settings;
                left = appSettings.marginLeft + (int)appSettings.offsetX
                        + appSettings.scaleToPixels(locn.x);
                top = appSettings.marginTop + (int)appSettings.offsetY
                        + appSettings.scaleToPixels(locn.y);
            } else if (child instanceof ScoreView) {
                ScoreView sv = (ScoreView) child;
                Point locn = sv.getReqLocn();
                GameOptions settings = GameActivity.settings;
                // Score views are centred on their requested point by subtracting half the
                // measured size. Example: a scaled x of 300 with marginLeft 113, offsetX 0 and
                // width 80 gives left 373.
                left = settings.marginLeft + (int)settings.offsetX
                        + settings.scaleToPixels(locn.x) - child.getMeasuredWidth() / 2;
                top = settings.marginTop + (int)settings.offsetY
                        + settings.scaleToPixels(locn.y) - child.getMeasuredHeight() / 2;
            } else if (child == GameActivity.adContainer || child == activity.adBackView) {
                // The banner and its backing are centred horizontally and aligned to the bottom
                // edge.
                left = (r - l - width) / 2;
                top = b - t - height;
            } else {
                left = 0;
                top = 0;
            }
            child.layout(left, top, left + width, top + height);
        }
    }
}
