/*
 * Popup whose remove button opens a confirmation dialog, while its new-game button just closes the
 * popup. The activity field must be set before the dialog is built. The dialog cannot be dismissed
 * by back or an outside tap. Confirming goes to a NotificationPromptListener holding this popup,
 * and cancelling closes only the dialog.
 */
package com.teltafen.solsuite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ads.NotificationPromptListener;

public final class RemoveConfirmPopup
extends PopupWindow
implements View.OnClickListener
{

	public void showRemoveDialog()
	{
		AlertDialog.Builder		rb = new AlertDialog.Builder( activity );
		View					view = View.inflate( activity, R.layout.remove_confirm, null );
		Resources				r = activity.getResources();
		String					message = r.getString( R.string.remove_result_text );
		
		( (TextView)view.findViewById( R.id.message ) ).setText( message );
		rb.setView( view );
		rb.setCancelable( false ).
			setPositiveButton( r.getString( R.string.remove_result_ok ), new NotificationPromptListener( this, 1 ) ).
			setNegativeButton( r.getString( R.string.remove_result_cancel ), new CancelClickListener( 0 ) );
		rb.create().show();
	}
	
	@Override
	public void onClick( View view )
	{
		try
		{
			switch ( view.getId() )
			{
				case R.id.remove :
				{
					// The popup stays open while the confirmation dialog is up.
					showRemoveDialog();
					return;
				}
				
				case R.id.new_game :
				{
					break;
				}
				default :
				{
					// Ids other than remove and new game leave the popup open.
					return;
				}
			}
		}
		catch ( Exception e )
		{
		}
		dismiss();
	}
	
	public GameActivity	activity;
	
	public View			anchorView;
	
	public String		gameName;
	
	public RemoveConfirmPopup( Context context )
	{
		super( context );
	}
	
}
