/*
 * Dialog button listener that cancels its dialog whichever button is pressed; the mode is stored
 * but unread here.
 */
package com.teltafen.solsuite;

import android.content.DialogInterface;

public final class CancelClickListener
implements DialogInterface.OnClickListener
{
	
	@Override
	public void onClick( DialogInterface dialog, int view )
	{
		dialog.cancel();
	}
	
	public final int		mode;
	
	public CancelClickListener( int mode )
	{
		this.mode = mode;
	}
	
}
