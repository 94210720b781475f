/*
 * Hosts a fixed-height ad strip for either a settings or a help screen, and inflates a background
 * layout as its first child. The constructor used sets both the host activity and a mode flag.
 * onMeasure later uses that flag to cast the host back to its concrete type and find its adView
 * field. Measuring gives the strip the full offered width and the stored height, and layout then
 * places each measured child at the bottom centre.
 */
package com.teltafen.solsuite;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class AdvertLayout extends ViewGroup {
  public final Activity host;
  public final int height;
  /**
   * Set to 1 by the SettingsActivity constructor and 0 by the HelpActivity one; it must stay in
   * step with the type of host, or the casts in onMeasure throw ClassCastException.
   */
  public final int mode;

  public AdvertLayout(SettingsActivity activity, SettingsActivity parentActivity, int i) {
    // The parent activity becomes the view's context, while the inflater comes from the host
    // activity; attachToRoot is false, so the background becomes a child only through addView.
    super(parentActivity);
    this.mode = 1;
    this.host = activity;
    this.height = i;
    LayoutInflater from = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    addView(from.inflate(R.layout.advert_back, (ViewGroup) this, false));
  }

  public AdvertLayout(HelpActivity activity, HelpActivity parentActivity, int i) {
    super(parentActivity);
    this.mode = 0;
    this.host = activity;
    this.height = i;
    LayoutInflater from = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    addView(from.inflate(R.layout.advert_back, (ViewGroup) this, false));
  }

  // Centres each child horizontally and aligns it to the bottom edge.
  @Override
  public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int layoutMode = this.mode;
    switch (layoutMode) {
      case 0: {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
          View child = getChildAt(index);
          int measuredWidth = child.getMeasuredWidth();
          int measuredHeight = child.getMeasuredHeight();
          // Coordinates are relative to this view, so the parent offsets are subtracted: with
          // right-left 1080 and a child 320 wide, childLeft is 380; with bottom-top 150 and a
          // child 100 tall, childTop is 50.
          int childLeft = (right - left - measuredWidth) / 2;
          int childTop = bottom - top - measuredHeight;
          child.layout(childLeft, childTop, childLeft + measuredWidth, childTop + measuredHeight);
        }
        return;
      }
      default: {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
          View child = getChildAt(index);
          int measuredWidth = child.getMeasuredWidth();
          int measuredHeight = child.getMeasuredHeight();
          int childLeft = (right - left - measuredWidth) / 2;
          int childTop = bottom - top - measuredHeight;
          child.layout(childLeft, childTop, childLeft + measuredWidth, childTop + measuredHeight);
        }
        return;
      }
    }
  }

  // The ad view gets at most the available size; other children fill it exactly.
  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int layoutMode = this.mode;
    switch (layoutMode) {
      case 0: {
        // Only the size of the width spec is read and its mode is ignored; the height offered by
        // the parent is replaced by the stored height.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int fixedHeight = this.height;
        setMeasuredDimension(width, fixedHeight);
        // Integer.MIN_VALUE is the bit pattern of MeasureSpec.AT_MOST, so these specs cap the ad
        // view at the strip size without forcing it.
        int atMostWidth = View.MeasureSpec.makeMeasureSpec(width, Integer.MIN_VALUE);
        int atMostHeight = View.MeasureSpec.makeMeasureSpec(fixedHeight, Integer.MIN_VALUE);
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
          View child = getChildAt(index);
          // The cast relies on mode 0 having been set by the HelpActivity constructor; any child
          // that is not the host's adView, such as the inflated background, is forced to exactly
          // the strip size.
          if (child == ((HelpActivity) this.host).adView) {
            child.measure(atMostWidth, atMostHeight);
          } else {
            child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(fixedHeight, View.MeasureSpec.EXACTLY));
          }
        }
        return;
      }
      default: {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int fixedHeight = this.height;
        setMeasuredDimension(width, fixedHeight);
        int atMostWidth = View.MeasureSpec.makeMeasureSpec(width, Integer.MIN_VALUE);
        int atMostHeight = View.MeasureSpec.makeMeasureSpec(fixedHeight, Integer.MIN_VALUE);
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
          View child = getChildAt(index);
          if (child == ((SettingsActivity) this.host).adView) {
            child.measure(atMostWidth, atMostHeight);
          } else {
            child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(fixedHeight, View.MeasureSpec.EXACTLY));
          }
        }
        return;
      }
    }
  }
}
