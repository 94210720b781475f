/*
 * Popup menu shown during a game that routes each button to a GameActivity action. The caller sets
 * activity, anchorView, host and gameName before the popup can be used. Most buttons dismiss the
 * popup after acting. Toggling a favourite keeps it open, and unknown ids are ignored. An
 * exception from an action is swallowed and the popup is still dismissed.
 */
package com.teltafen.solsuite;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import java.util.Set;

public final class GameMenuPopup
extends PopupWindow
implements View.OnClickListener
{

	@Override
	public void onClick( View view )
	{
		try
		{
			final View		anchor = anchorView;
			final GameActivity	act = activity;
			
			switch ( view.getId() )
			{
				case R.id.another_game :
				{
					// The game closes right away in preview mode, with reward access, or when no
					// interstitial is shown. Otherwise the interstitial is shown instead of
					// finishing.
					if ( act.previewMode || GameActivity.settings.hasRewardAccess() ||
						 !act.adManager.showInterstitial( act, true, "Exit game" ) )
						act.finish();
					break;
				}
				case R.id.game_stats :
				{
					act.showStatsPopup();
					break;
				}
				case R.id.new_game :
				{
					act.newGame();
					break;
				}
				case R.id.restart_game :
				{
					act.restartGame();
					break;
				}
				case R.id.add_fav :
				case R.id.del_fav :
				{
					GameOptions	settings = GameActivity.settings;
					Set<String>	favs = settings.getFavSet();
					String 		gameName = this.gameName;
					boolean		isFav = favs.contains( gameName );
					
					settings.setFavorite( this.gameName, !isFav );
					// Whichever favourite button matches the new state is shown. If the game was a
					// favourite and has just been removed, "add" is shown again.
					anchor.findViewById( R.id.add_fav ).setVisibility( isFav ? View.VISIBLE : View.GONE );
					anchor.findViewById( R.id.del_fav ).setVisibility( isFav ? View.GONE : View.VISIBLE );
					// The popup stays open after toggling the favourite
					return;
				}
				case R.id.resume_game :
				{
					break;
				}
				case R.id.ads_btn :
				{
					AdHelper.launchPurchase( act, host, GameActivity.settings );
					break;
				}
				default :
					return;
			}
		}
		catch ( Exception e )
		{
		}
		dismiss();
	}
	
	public String		gameName;
	
	public GameActivity	activity;
	
	public View			anchorView;
	
	public GameLayout	host;
	
	public GameMenuPopup( Context context )
	{
		super( context );
	}
	
}
