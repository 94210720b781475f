/*
 * GridView that turns off child clipping once set to more than one column and ignores every other
 * setClipChildren call.
 */
package com.teltafen.solsuite;

import android.content.Context;
import android.widget.GridView;

public final class NonClippingGridView extends GridView
{
	public NonClippingGridView(Context context)
	{
		super(context);
	}

	@Override
	public final void setNumColumns(int n)
	{
		if (n > 1)
			super.setClipChildren(false);
		super.setNumColumns(n);
	}
	
	@Override
	public final void setClipChildren(boolean c)
	{
	}
}
