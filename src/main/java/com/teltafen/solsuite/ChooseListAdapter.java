/*
 * List adapter with two layouts chosen by mode. In mode 0 the items are game-name strings drawn
 * for a FavoritesActivity, each with a favourite checkbox and three star badges. In any other mode
 * the items are ListItem rows for a GameListFragment, and each row's EnumCodes index selects its
 * layout and binding. Row views are recycled. Text appearance, colours and click listeners are
 * applied only when a row is first inflated. Text, tags, visibility and filters are rebound on
 * every call, so a recycled row's shared listener in the owner reads the current item from the
 * tag.
 */
package com.teltafen.solsuite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public final class ChooseListAdapter
extends BaseAdapter
{
	/**
	 * In mode 0 every row is clickable. Otherwise only rows whose raw type field equals 4 are,
	 * compared directly and not through EnumCodes.index.
	 */
	@Override
	public boolean isEnabled( int index )
	{
		switch ( mode )
		{
			case 0 :
				return true;
				
			default :
			{
				return ( (ListItem)items.get( index ) ).type == 4;
			}
		}
	}

	/**
	 * Android creates a separate recycling pool per view type, so a recycled row always has the
	 * layout its type needs.
	 */
	@Override
	public int getViewTypeCount()
	{
		switch ( mode )
		{
			case 0 :
				return 1;
				
			default :
			{
				return EnumCodes.range( 11 ).length;
			}
		}
	}
	
	@Override
	public int getCount()
	{
		switch ( mode )
		{
			case 0 :
				return items.size();
				
			default :
			{
				return items.size();
			}
		}
	}
	
	@Override
	public Object getItem( int position )
	{
		switch ( mode )
		{
			case 0 :
				return items.get( position );
				
			default :
			{
				return items.get( position );
			}
		}
	}
	
	@Override
	public long getItemId( int position )
	{
		switch ( mode )
		{
			case 0 :
				return position;
				
			default :
			{
				return position;
			}
		}
	}
	
	/**
	 * Must agree with the layout chosen in getView, or a convertView of the wrong layout would be
	 * rebound and its findViewById lookups would miss.
	 */
	@Override
	public int getItemViewType( int position )
	{
		switch ( mode )
		{
			case 0 :
				return 0;
				
			default :
			{
				return EnumCodes.index( ( (ListItem)items.get( position ) ).type );
			}
		}
	}

	@Override
	public View getView( int index, View convertView, ViewGroup parent )
	{
		View		answer;
		boolean		show_options;
		// Win counts each star needs, indexed 0 to 2; the loops below read the first three
		// entries.
		int[]		myLockedIds = StatsManager.starThresholds;
		
		switch ( mode )
		{
			case 0 :
			{
				FavoritesActivity	fav = (FavoritesActivity)owner;
				String	nextName = (String)items.get( index );
				
				// A null convertView means a freshly inflated row, and show_options marks the
				// one-time styling that recycled rows already carry.
				if ( convertView == null )
				{
					show_options = true;
					// This inflates through context, so in mode 0 the context must also be the
					// FavoritesActivity.
					answer = ( (LayoutInflater)( (FavoritesActivity)context ).getSystemService(
						Activity.LAYOUT_INFLATER_SERVICE ) ).
							inflate( R.layout.choose_game, parent, false );
				}
				else
				{
					show_options = false;
					answer = convertView;
				}

				String			dispName = GameCatalog.displayName( nextName );
				TextView		nameView = answer.findViewById( R.id.name );

				nameView.setText( dispName );
				
		        if ( show_options )
		        {
		            nameView.setTextAppearance( fav, fav.columns );
		            nameView.setTextColor( Color.WHITE );
		        }
		        
				HashMap<String,GameStats>	gameRecords = fav.favoriteMap;
				GameStats					statsObj;
				int							sum = 0;
				
				// With no record map or no stats for this game, the win count stays 0 and all
				// three stars show as still needed.
				if ( gameRecords != null &&
					 ( statsObj = gameRecords.get( nextName ) ) != null )
					sum = statsObj.getInt( "wins" );
								
		        TreeSet<String>			favoriteSet = fav.favoriteSet;
		        boolean					isFav = favoriteSet != null && favoriteSet.contains( nextName );
		        
				answer.setBackgroundResource( isFav ?
		        	R.drawable.group_fav : R.drawable.group_nofav );
				
				ImageView image = (ImageView)answer.findViewById( R.id.checkbox );
				
				image.setVisibility( View.VISIBLE );
				image.setImageDrawable( fav.getResources().getDrawable( isFav ?
					R.drawable.checkbox_on : R.drawable.checkbox_off ) );
		        
		        // For each star, needed = threshold minus wins. For example, a threshold of 10
		        // with 4 wins grays the star and shows "6". With 10 or more wins the filter is
		        // cleared and the text is empty.
		        for ( int i = 0; i < 3; ++i )
		        {
		        	int				needed = myLockedIds[ i ] - sum;
		        	ImageView		star = ( (ImageView)answer.findViewById( FavoritesActivity.starIds[ i ] ) );
		        	
		        	star.setColorFilter( needed > 0 ? fav.grayFilter : null );
		        	
		        	TextView		needView = ( (TextView)answer.findViewById( FavoritesActivity.needIds[ i ] ) );
		        	
		        	needView.setText( needed > 0 ? String.valueOf( needed ) : "" );
		        }
			}
				break;
				
			default :
			{
				// Outside mode 0 the owner must be a GameListFragment and each item a ListItem.
				GameListFragment	frag = (GameListFragment)owner;
				ListItem	item = (ListItem)items.get( index );
				String		name = item.text;
				int			type = item.type;
				TextView	view;
				int	layoutId;
				
		        // Only fresh rows pick a layout here. Recycled rows rely on getItemViewType to
		        // arrive already matching.
		        if ( convertView == null )
		        {
		        	show_options = true;
		        	
					switch ( EnumCodes.index( type ) )
					{
						case 1 :
							layoutId = R.layout.choose_filter;
							break;
							
						case 2 :
							layoutId = R.layout.choose_big_label;
							break;
							
						case 3 :
							layoutId = R.layout.choose_game;
							break;
							
						case 4 :
							layoutId = R.layout.choose_locked;
							break;
							
						case 5 :
							layoutId = R.layout.choose_buy;
							break;
							
						case 6 :
							layoutId = R.layout.choose_buy_all;
							break;
							
						case 7 :
							layoutId = R.layout.choose_button;
							break;
							
						case 8 :
							layoutId = R.layout.choose_buy_adsfree;
							break;
							
						case 9 :
						// Types 9 and 10 share one layout and differ only in the label text,
						// padding and tag bound below.
						case 10 :
							layoutId = R.layout.choose_label_btn;
							break;
							
						case 0 :
						// Index 0 and any index not listed fall back to the plain label layout.
						default :
							layoutId = R.layout.choose_label;
					}
					answer = ( (LayoutInflater)context.getSystemService(
						Activity.LAYOUT_INFLATER_SERVICE ) ).inflate( layoutId, parent, false );
		        }
			        else
			        {
			        	show_options = false;
			        	answer = convertView;
			        }
		        int		posn, focus, sum;
		        view = null;
					switch ( EnumCodes.index( type ) )
		        	{
		        		case 0 :
		        			view = (TextView)answer.findViewById( R.id.name );
		        			view.setText( name );
					        if ( show_options )
					        {
					            view.setTextAppearance( frag.getActivity(), frag.textAppearance );
					            view.setTextColor( frag.headerColor );
					        }
								// Every header except the first gets a top gap of twice
								// cellPadding. With cellPadding 8 the row at index 0 has top
								// padding 0 and later headers 16.
								answer.setPadding( frag.cellPadding, index > 0 ?
									frag.cellPadding * 2 : 0, frag.cellPadding, 0 );
		        			break;
		        			
		        		case 1 :
		        			view = (TextView)answer.findViewById( R.id.name );
		        			view.setText( name );
					        if ( show_options )
					        {
					            view.setTextAppearance( frag.getActivity(), frag.textAppearance );
					            view.setTextColor( frag.headerColor );
					        }
								answer.setPadding( frag.cellPadding, index > 0 ?
									frag.cellPadding * 2 : 0, frag.cellPadding, 0 );
							
							// Keeps the spinner's selection callback quiet while it is being set up
							frag.clickLocked = true;
							Spinner					spin = (Spinner)answer.findViewById( R.id.filter_spinner );
		        			// A new FilterAdapter is built and refilled on every bind of this row,
		        			// from scratch each time.
		        			ArrayAdapter<String>	adapter = new FilterAdapter( frag, frag.getActivity() );
							
							adapter.clear();
				    		// The count comes from filterValues but the labels come from
				    		// filterNames, so filterNames must be at least as long as
				    		// filterValues.
				    		for ( int i = 0; i < GameListFragment.filterValues.length; ++i )
				    			adapter.add( frag.getActivity().getResources().getString( GameListFragment.filterNames[ i ] ) + " " );
				    		// The listener is detached while the adapter and selection change, so
				    		// setSelection does not report a user choice back to the fragment. It
				    		// is reattached only afterwards.
				    		spin.setOnItemSelectedListener( null );
				    		spin.setAdapter( adapter );
				    		// The selected entry is the EnumCodes index of the fragment's current
				    		// filter type; false sets it without animation.
				    		spin.setSelection( EnumCodes.index( frag.filterType ), false );
				    		spin.setOnItemSelectedListener( frag );
								frag.clickLocked = false;				    		
				    		break;
				    		
		        		case 2 :
							view = (TextView)answer.findViewById( R.id.name );
		        			view.setText( name );
				    		break;
				    		
				    	case 4 :
		        			view = (TextView)answer.findViewById( R.id.name );
		        			view.setText( GameCatalog.displayName( name ) );
					        if ( show_options )
					        {
					            view.setTextAppearance( frag.getActivity(), frag.itemWidth );
					            view.setTextColor( Color.WHITE );
					        }
			        		TextView	preview = (TextView)answer.findViewById( R.id.preview );
						    if ( show_options )
						    {
						        preview.setTextAppearance( frag.getActivity(), frag.textAppearance );
						        preview.setTextColor( Color.WHITE );
						    }
       						// The tag is refreshed on every bind, but the listener is attached
       						// only once. The fragment's shared handler identifies the row by this
       						// "preview:" tag.
       						preview.setTag( "preview:" + name );
						    if ( !show_options )
						    	break;
				    		
							preview.setOnClickListener( frag );
							break;
							
				    	case 3 :
				    		String		dispName = GameCatalog.displayName( name );
		        			view = (TextView)answer.findViewById( R.id.name );
		        			view.setText( dispName );
					        if ( show_options )
					        {
					            view.setTextAppearance( frag.getActivity(), frag.itemWidth );
					            view.setTextColor( Color.WHITE );
					        }
				    		posn = 0;
				    		focus = 0;
				    		sum = 0;
				    		
				    		HashMap<String,GameStats>	gameRecords = frag.gameRecords;
				    		if ( gameRecords != null )
				    		{
					    		GameStats	statsObj = gameRecords.get( name );
					    		
					    		if ( statsObj != null )
					    		{
					    			// Wins drive the star badges and the best score drives the
					    			// score text. A missing map or record leaves both at 0.
					    			sum = statsObj.getInt( "wins" );
					    			focus = statsObj.getInt( "bestscore" );
					    		}
				    		}
				    		
				    		// When GameOptions.isEmulator() is true, the stars come from the
				    		// fragment's starFilters entry for this game instead of the real win
				    		// count.
				    		boolean		forcePlay = GameOptions.isEmulator();
				    		int			lock = sum;
				    		
				    		if ( forcePlay )
				    		{
					    		HashMap<String,Integer> starFilters = frag.starFilters;
					    		if ( starFilters != null )
					    		{
									Integer		stars = starFilters.get( name );
									if ( stars == null )
										stars = 0;
									// A stored star count n > 0 sets lock to the threshold of star
									// n, so needed is 0 for star n. For example, n = 2 gives lock
									// = thresholds[1]. A count of 0 or a missing entry gives lock
									// 0, so each star is judged against the full threshold. A null
									// starFilters map leaves lock at the real wins.
									lock = stars > 0 ? myLockedIds[ stars - 1 ] : 0;
				    			}
				    		}
							ImageView		image;
					        
					        // The "recent" frame shows only for games in the fragment's
					        // favoriteIds.
					        final View starFrame = answer.findViewById( R.id.recent );
					        
					        starFrame.setVisibility( frag.favoriteIds.contains( name ) ?
					        	View.VISIBLE : View.GONE );
					        posn = 0;
		        			// posn runs alongside the enhanced loop so the same index picks the
		        			// star frame, the threshold and the need text for each star id.
		        			for ( int i : GameListFragment.starIds )
					        {
	        					// Star frames are hidden while the score view is on, and the
	        					// best-score view below is shown in their place.
	        					answer.findViewById( GameListFragment.starFrameIds[ posn ] ).setVisibility(
	        						frag.screenshotsOn ? View.GONE : View.VISIBLE );
	        					
		        				int				needed = myLockedIds[ posn ] - lock;

		        				image = (ImageView)answer.findViewById( i );
	        					image.setColorFilter( needed > 0 ?
	        						frag.grayFilter : null );			        			        			
		        			        			
		        				( (TextView)answer.findViewById( GameListFragment.needIds[ posn++ ] ) ).setText(
		        					needed > 0 ? String.valueOf( needed ) : "" );

		        				// Only in the isEmulator case do star images get a "stars:" tag
		        				// and the fragment's click listener, attached once on a fresh row.
		        				if ( forcePlay )
		        				{
		        					image.setTag( "stars:" + name );
		        					if ( show_options )
				        				image.setOnClickListener( frag );	
		        				}
					        }
		        			view = (TextView)answer.findViewById( R.id.best_score );
					        view.setVisibility( frag.screenshotsOn ? View.VISIBLE : View.GONE );
					        if ( show_options )
					        {
					            view.setTextAppearance( frag.getActivity(), frag.itemWidth );
					            view.setTextColor( Color.WHITE );
					        }
							// A best score of 0 or no record shows the placeholder "- - -".
							view.setText( ( focus > 0 ) ? ( String.valueOf( focus ) ) : "- - -" );
				    		break;
				    		
				    	case 5 :
		        			view = (TextView)answer.findViewById( R.id.pre_star );
		        			view.setText( name );
		        			view = (TextView)answer.findViewById( R.id.post_star );
		        			view.setText( frag.getActivity().getResources().
		        				getString( R.string.to_unlock ) );
					        if ( show_options )
					        {
					            view.setTextAppearance( frag.getActivity(), frag.itemWidth );
					            view.setTextColor( frag.headerColor );
					        }
					        
			        		view = (TextView)answer.findViewById( R.id.buy );
			        		String buyText = item.buyLabel;
			        		
			        		// With no buy label the buy view becomes INVISIBLE rather than GONE,
			        		// so it still takes its space in the row.
			        		if ( buyText != null )
			        		{
						        if ( show_options )
						        {
						            view.setTextAppearance( frag.getActivity(), frag.textAppearance );
						            view.setTextColor( Color.WHITE );
						        }
			        			view.setVisibility( View.VISIBLE );
			        			// The buy label is substituted into the localized "or buy for"
			        			// format string.
			        			view.setText( String.format( frag.getActivity().
			        				getResources().getString( R.string.or_buy_for ), buyText ) );
			        		}
			        		else
			        			view.setVisibility( View.INVISIBLE );			        		
       						// The tag carries the item text after "buy:" so the fragment's one
       						// handler can tell which purchase was tapped.
       						view.setTag( "buy:" + name );
						    if ( !show_options )
						    	break;
				    		
			        		view.setOnClickListener( frag );
			        		break;
			        		
				    	case 6 :
		        			view = (TextView)answer.findViewById( R.id.name );
		        			view.setText( name );
					        // Unlike type 5, a null buy label here leaves the buy view's
					        // visibility as it was.
					        buyText = item.buyLabel;
					        
			        		view = (TextView)answer.findViewById( R.id.buy );
					        if ( buyText != null )
					        {
						        if ( show_options )
						        {
						            view.setTextAppearance( frag.getActivity(), frag.textAppearance );
						            view.setTextColor( Color.WHITE );
						        }
			        			view.setVisibility( View.VISIBLE );			        			
		        				view.setText( "  " + buyText + "  " );
					        }
			        		
       						// This row always carries the fixed tag "buy:1002" instead of the item
       						// text. Type 8 below uses "buy:1003" the same way.
       						view.setTag( "buy:1002" );
						    if ( !show_options )
						    	break;
				    		
			        		view.setOnClickListener( frag );
			        		break;
			        		
				    	case 7 :
				    		Button		button = (Button)answer.findViewById( R.id.button );
				    		
				    		button.setText( name );
				    		// The tag is rebound each time so a recycled button's once-attached
				    		// listener sees the current item.
				    		button.setTag( "button:" + name );
						    if ( !show_options )
						    	break;
				    		
							button.setOnClickListener( frag );
							break;
							
				    	case 8 :
		        			view = (TextView)answer.findViewById( R.id.name );
		        			view.setText( name );
					        buyText = item.buyLabel;
					        
			        		view = (TextView)answer.findViewById( R.id.buy );
					        if ( buyText != null )
					        {
						        if ( show_options )
						        {
						            view.setTextAppearance( frag.getActivity(), frag.textAppearance );
						            view.setTextColor( Color.WHITE );
						        }
			        			view.setVisibility( View.VISIBLE );			        			
		        				view.setText( "  " + buyText + "  " );
					        }
			        		
       						view.setTag( "buy:1003" );
						    if ( !show_options )
						    	break;
				    		
			        		view.setOnClickListener( frag );
			        		break;
			        		
				    	case 9 :
				    	{
				    		view = (TextView)answer.findViewById( R.id.name );
				    		view.setText( name );
					        if ( show_options )
					        {
					            view.setTextAppearance( frag.getActivity(), frag.textAppearance );
					            view.setTextColor( frag.headerColor );
					        }
							answer.setPadding( frag.cellPadding, index > 0 ?
								frag.cellPadding * 2 : 0, frag.cellPadding, 0 );
							
							view = (TextView)answer.findViewById( R.id.label_btn_text );							
				    		// The button label names the mode it switches to: " show stars " while
				    		// scores are showing, "show scores" otherwise.
				    		view.setText( frag.screenshotsOn ? " show stars " : "show scores" );
						    if ( show_options )
						    {
						        view.setTextAppearance( frag.getActivity(), frag.textAppearance );
						        view.setTextColor( Color.WHITE );
						    }
       						view.setTag( "label_scr:" + name );
						    if ( !show_options )
						    	break;
				    		
				    		view.setOnClickListener( frag );
							break;
				    	}
				    	case 10 :
				    	{
				    		view = (TextView)answer.findViewById( R.id.name );
				    		view.setText( name );
					        if ( show_options )
					        {
					            view.setTextAppearance( frag.getActivity(), frag.textAppearance );
					            view.setTextColor( frag.headerColor );
					        }
							// This row adds a bottom gap of twice cellPadding, which the other
							// header rows do not.
							answer.setPadding( frag.cellPadding, index > 0 ?
								frag.cellPadding * 2 : 0, frag.cellPadding, frag.cellPadding * 2 );
							
							// A null purchase label hides the label button with INVISIBLE and
							// leaves its old text unchanged.
							String			purchaseLabel = AdHelper.getPurchaseLabel(
								frag.getActivity(), GameOptions.forActivity( frag.getActivity() ) );
							
							answer.findViewById( R.id.label_btn ).setVisibility( purchaseLabel == null ?
								View.INVISIBLE : View.VISIBLE );
								
							view = (TextView)answer.findViewById( R.id.label_btn_text );
							if ( purchaseLabel != null )
								view.setText( purchaseLabel );
						    if ( show_options )
						    {
						        view.setTextAppearance( frag.getActivity(), frag.textAppearance );
						        view.setTextColor( Color.WHITE );
						    }
       						view.setTag( "label_ads:" + name );
						    if ( !show_options )
						    	break;
				    		
				    		view.setOnClickListener( frag );
							break;
				    	}
		        	}
				break;
			}
		}
		// Each branch above either inflates a new view or reuses convertView, so answer is always
		// assigned by this point.
		return answer;
	}

	/**
	 * The list is kept as given, not copied, so the caller must change it together with
	 * notifyDataSetChanged.
	 */
	public ChooseListAdapter( Object owner, Activity activity, ArrayList<?> items, int mode )
	{
		this.mode = mode;
		this.owner = owner;
		this.context = activity;
		this.items = items;
	}
	
	/**
	 * 0 selects the favourites rows. Any other value selects the ListItem rows for the game list.
	 */
	public final int			mode;
	
	/**
	 * Cast to FavoritesActivity in mode 0 and to GameListFragment otherwise; it also acts as the
	 * click listener for tagged views.
	 */
	public final Object		owner;
	
	/**
	 * Holds String game names in mode 0 and ListItem rows otherwise.
	 */
	public final List			items;
	
	public final Context		context;
	
}
