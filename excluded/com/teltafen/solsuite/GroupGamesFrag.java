package com.teltafen.solsuite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupGamesFrag extends ListFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Build a GrayScale 50% grayscale color filter
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 turns the image gray; the 0.5 scale then halves red, green, blue and alpha,
		// so gray stars are also half transparent.
		matrix.setSaturation(0);

		ColorMatrix m2 = new ColorMatrix();
		m2.setScale(0.5f,  0.5f,  0.5f,  0.5f);
		matrix.postConcat(m2);

		// Build the final color filter
		m_grayFilter = new ColorMatrixColorFilter(matrix);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.choose_frag, container, false);

		// Calculate screen density for text sizes
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		GameOptions options = new GameOptions(getActivity());
		options.updateDisplayMetrics(metrics, getResources().getConfiguration().orientation);

		m_textAppearance = options.getTextAppearance();
		m_labelAppearance = options.getSmallTextAppearance();
		m_labelColor = getResources().getColor(R.color.header);
		m_labelPadding = (int)(metrics.density * 6);

		// Setup the initial filter and list adapter
		try {
			// An unknown or missing stored filter name throws here and leaves m_filter at its
			// default, All.
			m_filter = FilterType.valueOf(options.getGameFilter());
		} catch (Exception exc) {
		}
		// The list must exist before refreshList, which clears and refills it. m_adapter is still
		// null at that point, so refreshList skips its notify call.
		m_list = new ArrayList<GameRow>();
		refreshList();
		m_adapter = new GameAdapter(getActivity(), m_list);
		setListAdapter(m_adapter);

		// Let the group activity know about us so it can send events to us
		try {
			((GroupActivity)getActivity()).setGamesFrag(this);
		} catch (Exception exc) {
		}
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Since overridden stars are only saved in memory, clear them every time we resume
		if (m_fixedStars != null) {
			// The star overrides set by tapping a star are never saved, so they last only until
			// the fragment resumes again.
			m_fixedStars = null;
			m_adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// refreshList and the click handlers check or use m_adapter, so after this they must not
		// run until the view is made again.
		m_adapter = null;
	}

	// This indicates whether to display locked or unlocked games
	protected boolean isLocked()
	{
		return false;
	}

	// This indicates whether to display favorites
	protected boolean isFavorites()
	{
		return false;
	}

	// Check whether a game matches the current filter
	private boolean matchFilter(String name)
	{
		// The star and winrate branches below depend on the order of the FilterType constants.
		if (m_filter == FilterType.All) {
			return true;
		}
		// If filtering on stars, see if the star count matches
		int stars = FilterType.Stars0.ordinal() - m_filter.ordinal();
		if ((stars >= 0) && (stars <= 3))
		{
			GameStatistics.Stats stats =  m_allStats.get(name);
			int curstars = (stats != null) ? stats.getStars() : 0;
			return (curstars == stars);
		}
		// If filtering on winrate, see if the winrate matches
		int wr = FilterType.VeryLow.ordinal() - m_filter.ordinal() + 1;
		if ((wr >= 1) && (wr <= 5))
		{
			// The WR constant one place after Unk matches the VeryLow filter, and the one five
			// places after matches VeryHigh.
			return (GameFactory.getWinRate(name).ordinal() - GameFactory.WR.Unk.ordinal() == wr);
		}
		return false;
	}

	// This function refreshes the official list of games displayed by the list view adapter
	public void refreshList()
	{
		// Any exception, for example when the fragment has no GroupActivity, ends the rebuild
		// silently and leaves m_list as far as it had got.
		try {
			GameOptions options = new GameOptions(getActivity());
			m_recentSet = options.getRecentSet();
			GameStatistics stats = new GameStatistics(getActivity());
			m_allStats = stats.getAllStats();
			int totstars = stats.getTotalStars();
			SparseBooleanArray licList = ((GroupActivity)getActivity()).getLicList();
			m_showScores = options.getListScores();

			Resources res = getActivity().getResources();
			m_list.clear();
			if (!isLocked())
			{
				// If a game has been started but not finished, allow the user to continue it
				GameState state = new GameState(getActivity());
				state.setPreview(false);
				String lastGame = state.getGameName();
				if (!lastGame.equals("")) {
					// A beta-scores label gets the show-scores/show-stars toggle; otherwise the
					// label gets the remove-ads action button.
					m_list.add(new GameRow(options.getBetaScores() ? RowType.LABEL_SCR : RowType.LABEL_ADS, res.getString(R.string.last_played)));
					m_list.add(new GameRow(RowType.GAME, lastGame).setLastGame(true));
				}

				// Add a list row for each game
				List<String> games = GameFactory.getGameNames(false, totstars, licList);
				Set<String> favSet = isFavorites() ? options.getFavSet() : null;

				// If not showing only favorites, add a header for the filter callout
				if (favSet == null) {
					m_list.add(new GameRow(RowType.FILTER, res.getString(R.string.unlocked_games)));
				}
				// Becomes true at the first row added, so the favorites header is inserted only
				// once, just before that row.
				boolean addRow = false;
				for (String name : games) {
					// In favorites mode only favorites are listed and the filter is ignored.
					// Otherwise every game is listed that passes the filter.
					if (((favSet != null) && favSet.contains(name)) || ((favSet == null) && matchFilter(name))) {
						// If showing favorites and this is the first addition, insert a header
						if ((favSet != null) && !addRow) {
							m_list.add(new GameRow(RowType.LABEL, res.getString(R.string.favorite_games)));
						}
						m_list.add(new GameRow(RowType.GAME, name).setLastGame(name.equals(lastGame)));
						addRow = true;
					}
				}
				// If the favorites list is empty, add a message, then add a button in either case
				if (isFavorites()) {
					if (!addRow) {
						m_list.add(new GameRow(RowType.BIG_LBL, res.getString(R.string.no_favorites)));
					}
					m_list.add(new GameRow(RowType.BUTTON, res.getString(R.string.change_favorites)));
				}
			}
			else
			{
				SparseArray<String> priceList = ((GroupActivity)getActivity()).getPriceList();
				List<String> games = GameFactory.getGameNames(true, totstars, licList);
				if (!games.isEmpty()) {
					// Display a "buy all packs" button at the top
					String allPrice = priceList.get(1002);
					GameRow row = new GameRow(RowType.BUY_ALL, res.getString(R.string.all_packs));
					// A price of "Buy" counts as no known price, so no price is shown.
					if ((allPrice != null) && !allPrice.equalsIgnoreCase("Buy")) {
						row.setPrice(allPrice);
					}
					m_list.add(row);

					// For each game, insert a buy option if it's a new need stars value, and insert the game row
					int lastStars = 0;
					for (String name : games) {
						if (GameFactory.getNeedStars(name) > lastStars) {
							lastStars = GameFactory.getNeedStars(name);
							// The row name is the star count as text. The adapter puts it in the
							// tag "buy:<stars>", and onClick passes that number back to
							// requestPurchase.
							row = new GameRow(RowType.BUY, String.valueOf(lastStars));
							String price = priceList.get(lastStars);
							if ((price != null) && !price.equalsIgnoreCase("Buy")) {
								row.setPrice(price);
							}
							m_list.add(row);
						}
						m_list.add(new GameRow(RowType.LOCKED, name));
					}
				} else {
					// If there aren't any games to display, the player must have unlocked them all
					m_list.add(new GameRow(RowType.BIG_LBL, res.getString(R.string.all_games_unlocked)));
				}
			}
			// Refresh all rows
			if (m_adapter != null) {
				m_adapter.notifyDataSetChanged();
			}
		} catch (Exception exc) {
		}
	}

	@Override
	public void	onClick(View v)
	{
		try
		{
			// The tag of the view indicates what needs to be handled
			Object obj = v.getTag();
			if (obj == null) {
				return;
			}
			// Tags have the form "kind:value". Only the first two pieces are used, so any text
			// after a second ':' is dropped.
			String[] parts = obj.toString().split(":");
			if (parts.length < 2) {
				return;
			}

			if (parts[0].equals("preview"))
			{
				// If a locked game name was turned over, set the game name and preview flag, then enter GameActivity
				String name = parts[1];
				GameState state = new GameState(getActivity());
				// Preview mode lets a locked game be opened without unlocking it.
				state.setPreview(true);
				state.newGame(name);
				safedk_GroupGamesFrag_startActivity_130293cb52ee1b22e279b45b1250d988(this, new Intent(getActivity(), GameActivity.class));
			}
			else if (parts[0].equals("buy"))
			{
				// If buy button was turned over, call the util to request a purchase
				((GroupActivity)getActivity()).requestPurchase(Integer.valueOf(parts[1]));
			}
			else if (parts[0].equals("stars"))
			{
				// If stars button was turned over, advance the star count in steps of 0,1,2,3
				String name = parts[1];
				if (m_fixedStars == null) {
					m_fixedStars = new HashMap<String, Integer>();
				}
				Integer stars = m_fixedStars.get(name);
				if (stars == null) stars = 0;
				// Each tap cycles the override through 0, 1, 2, 3 and back to 0.
				stars = (stars + 1) % 4;
				m_fixedStars.put(name, stars);
				m_adapter.notifyDataSetChanged();
			}
			else if (parts[0].equals("button"))
			{
				// If the edit favorites button was turned over, start the FavoritesActivity
				if (isFavorites()) {
					safedk_GroupGamesFrag_startActivity_130293cb52ee1b22e279b45b1250d988(this, new Intent(getActivity(), FavoritesActivity.class));
				}
			}
			else if (parts[0].equals("label_scr"))
			{
				// Handle buttons for "show scores" versus "show stars"
				if (!isLocked())
				{
					// The setting is saved first and then every game list is refreshed, so the
					// other list fragments switch display as well.
					GameOptions options = new GameOptions(getActivity());
					m_showScores = !m_showScores;
					options.setListScores(m_showScores);
					((GroupActivity)getActivity()).refreshGameLists();
				}
			}
			else if (parts[0].equals("label_ads"))
			{
				// Handle label button by doing the top item action...
				if (!isLocked())
				{
					Activity activity = getActivity();
					RemoveAdsPopup.performAction(
							activity,
							activity.findViewById(R.id.group_activity),
							new GameOptions(getActivity()));
				}
			}
		}
		catch (Exception exc) {
			Log.w("GroupGamesFrag", "onClick exception: " + exc);
		}
	}

	@Override
	public void onListItemClick(ListView parent, View v, int pos, long id)
	{
		// Only GAME rows are enabled in the adapter, so other positions do nothing here.
		GameRow row = m_list.get(pos);
		switch (row.getType()) {
		case GAME:
		{
			// If a game row was pressed, set the game name, then enter GameActivity
			GameState state = new GameState(getActivity());

			// If it's the last game and it hasn't been finished, continue it
			if (!row.isLastGame() || state.getFinished()) {
				// Otherwise, start a new game
				state.setPreview(false);
				state.newGame(row.getName());
			}

			// Remove from recently played list when starting
			if (m_recentSet.contains(row.getName())) {
				// The set is read again from the options before the name is removed. This way a
				// stale copy does not overwrite changes saved elsewhere.
				GameOptions options = new GameOptions(getActivity());
				m_recentSet = options.getRecentSet();
				m_recentSet.remove(row.getName());
				options.setRecentSet(m_recentSet);
			}

			// Set before the activity starts so that GameActivity can read it when it opens.
			GameActivity.s_startDealSound = true;
			safedk_GroupGamesFrag_startActivity_130293cb52ee1b22e279b45b1250d988(this, new Intent(getActivity(), GameActivity.class));
			break;
		}
		default:
			break;
		}
	}

	// Called when a new choice is picked in the filter spinner
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int newPos, long id)
	{
		// Selection events caused by setupFilter's own setSelection are ignored.
		if (m_suppressSelect) {
			return;
		}
		// The equality check matters for more than speed. refreshList makes the FILTER row redraw
		// and call setupFilter again, and without this check a repeated selection would refresh
		// the list in an endless loop.
		if (m_filter != FilterTypeValues[newPos])
		{
			// Set the new filter, then refresh the list
			m_filter = FilterTypeValues[newPos];
			GameOptions options = new GameOptions(getActivity());
			options.setGameFilter(m_filter.toString());
			refreshList();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	// Setup the filter combo while suppressing onItemSelected callback
	public void setupFilter(View view)
	{
		m_suppressSelect = true;
		Spinner spinner = (Spinner)view.findViewById(R.id.filter_spinner);
		FilterAdapter adapter = new FilterAdapter(getActivity(), R.layout.filter_type);
		adapter.clear();
		// The spinner position must equal the FilterType ordinal, because setSelection and
		// onItemSelected both index by position. filterLabelIds and filterColors must keep that
		// order too.
		for (int Ix = 0; Ix < FilterTypeValues.length; Ix++) {
			String label = getActivity().getResources().getString(filterLabelIds[Ix]);
			adapter.add(label + " ");
		}
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);
		// The ordinal is used as the spinner position; see the ordering rule above.
		spinner.setSelection(m_filter.ordinal());
		m_suppressSelect = false;
	}

	// Logs the call, then starts the activity unless the intent is null
	public static void safedk_GroupGamesFrag_startActivity_130293cb52ee1b22e279b45b1250d988(GroupGamesFrag frag, Intent intent)
	{
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/teltafen/solsuite/GroupGamesFrag;->startActivity(Landroid/content/Intent;)V");
		// A null intent is ignored rather than passed to startActivity.
		if (intent == null) {
			return;
		}
		frag.startActivity(intent);
	}

	// Static filter label and color arrays for adapters
	private static int[] filterLabelIds = new int[] {
		R.string.filter_all_games, R.string.filter_very_high, R.string.filter_high, R.string.filter_average,
		R.string.filter_low, R.string.filter_very_low, R.string.filter_stars, R.string.filter_stars,
		R.string.filter_stars, R.string.filter_stars
	};

	/**
	 * Drop-down background colors, indexed by FilterType ordinal like filterLabelIds.
	 */
	private static int[] filterColors = new int[] {
		Color.rgb(0,   0x33, 0x66), Color.rgb(0,   0x66, 0), Color.rgb(0x33, 0x66, 0), Color.rgb(0x66, 0x66, 0),
		Color.rgb(0x66, 0x33, 0),   Color.rgb(0x66, 0,   0), Color.rgb(0,   0x33, 0x66), Color.rgb(0, 0x33, 0x66),
		Color.rgb(0, 0x33, 0x66),   Color.rgb(0, 0x33, 0x66)
	};

	/*
	 * A row in the game list can be one of the following types. Rows other than type GAME cannot be clicked.
	 */
	private enum RowType
	{
		LABEL,
		FILTER,
		BIG_LBL,
		GAME,
		LOCKED,
		BUY,
		BUY_ALL,
		BUTTON,
		/**
		 * No refresh path adds this type, but the adapter still lays it out.
		 */
		BUY_ADSFREE,
		LABEL_SCR,
		LABEL_ADS;
	}

	/**
	 * The frames, stars and need counts are matched by index to GameStatistics.WIN_STARS: index 0
	 * is the first star.
	 */
	private static final int[] FRAME_IDS = { R.id.star1_frame, R.id.star2_frame, R.id.star3_frame };

	private static final int[] STAR_IDS = { R.id.star1, R.id.star2, R.id.star3 };

	private static final int[] NEED_IDS = { R.id.need1, R.id.need2, R.id.need3 };

	/*
	 * Filter type enum listed in order entered in the drop-down list
	 */
	private enum FilterType
	{
		All,
		VeryHigh,
		High,
		Average,
		Low,
		VeryLow,
		Stars3,
		Stars2,
		Stars1,
		Stars0,
	}

	/*
	 * This class represents a row in the game list
	 */
	private class GameRow
	{
		private RowType m_type = null;      // Type of this game row
		private String m_name = null;       // Name of game or pack
		private boolean m_lastGame = false; // Flag for last game played
		private String m_price = null;		// Price for this item

		private GameRow(RowType type, String name)
		{
			m_type = type;
			m_name = name;
		}

		private RowType getType()
		{
			return m_type;
		}

		private String getName()
		{
			return m_name;
		}

		private GameRow setLastGame(boolean lastGame)
		{
			m_lastGame = lastGame;
			return this;
		}

		private boolean isLastGame()
		{
			return m_lastGame;
		}

		private GameRow setPrice(String price)
		{
			m_price = price;
			return this;
		}

		private String getPrice()
		{
			return m_price;
		}
	}

	/*
	 *  The filter adapter is attached to the spinner that chooses the difficulty filter
	 */
	public class FilterAdapter extends ArrayAdapter<String>
	{
		private Context m_context;
		private int m_resource;

		public FilterAdapter(Context context, int resource)
		{
			super(context, resource);
			m_context = context;
			m_resource = resource;
		}

		// This is the view attached to the label area of the spinner
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			return getItemView(position, convertView, parent, false);
		}

		// This is the view for each item in the drop-down list
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			return getItemView(position, convertView, parent, true);
		}

		// This sets up both the drop-down list and the popup for a spinner
		private View getItemView(int position, View convertView, ViewGroup parent, boolean fullsize)
		{
			// Determine the label and difficulty color at this position
			String item = getItem(position);
			// Position 6 (Stars3) gives 3 and position 9 (Stars0) gives 0. Positions before 6 fall
			// outside 0..3, so their star images are hidden.
			int stars = FilterType.Stars0.ordinal() - position;
			View view;
			boolean changed;
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater)(m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
				view = inflater.inflate(m_resource, parent, false);
				changed = true;
			}
			else
			{
				view = convertView;
				changed = false;
			}
			TextView tv = (TextView)view.findViewById(R.id.filter_label);
			// A recycled view keeps the style set when it was first inflated, so only a fresh view
			// is styled.
			if (changed) {
				tv.setTextAppearance(getActivity(), m_labelAppearance);
				tv.setTextColor(Color.WHITE);
			}

			// If item in the drop-down list, set the background to the winrate color
			if (fullsize) {
				view.setBackgroundColor(filterColors[position]);
			} else if (position > 0) {
				// Otherwise this is item in the combo box, so always set the background color except for All Games
				view.setBackgroundColor(Color.rgb(0x66, 0, 0x66));
			}
			tv.setText(item);

			for (int x = 0; x < STAR_IDS.length; x++)
			{
				ImageView iv = (ImageView)(view.findViewById(STAR_IDS[x]));
				if ((stars >= 0) && (stars <= 3))
				{
					iv.setVisibility(View.VISIBLE);
					// The first 'stars' images are shown in full color and the rest are gray.
					iv.setColorFilter((x < stars) ? null : m_grayFilter);
				}
				else
				{
					iv.setVisibility(View.GONE);
				}
			}
			return view;
		}
	}

	/*
	 * The main adapter attached to the list view
	 */
	private class GameAdapter extends BaseAdapter
	{
		Context m_context = null;		// Context for inflater service
		List<GameRow> m_list = null;	// List to be displayed by this adapter

		public GameAdapter(Context context, List<GameRow> list)
		{
			m_context = context;
			m_list = list;
		}

		@Override
		public int getViewTypeCount()
		{
			// One view type for each RowType, so the list only hands back a recycled view inflated
			// for the same type.
			return RowType.values().length;
		}

		// Item view type is the list row type
		@Override
		public int getItemViewType(int position)
		{
			// The ordinal is always below getViewTypeCount, as the list view requires.
			return m_list.get(position).getType().ordinal();
		}

		// Item is only enabled if its type is game (only the name area can be clicked)
		@Override
		public boolean isEnabled(int position)
		{
			return (m_list.get(position).getType() == RowType.GAME);
		}

		@Override
		public int getCount()
		{
			return m_list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return m_list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			GameRow row = m_list.get(position);
			String name = row.getName();

			// Select an inflate layout based on list item type
			View view;
			boolean changed;
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater)(m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

				// LABEL_SCR and LABEL_ADS keep this layout with a button. Plain LABEL rows fall to
				// the default and get choose_label.
				int resid = R.layout.choose_label_btn;
				switch (row.getType()) {
				case GAME:        resid = R.layout.choose_game;        break;
				case FILTER:      resid = R.layout.choose_filter;      break;
				case LOCKED:      resid = R.layout.choose_locked;      break;
				case BUY:         resid = R.layout.choose_buy;         break;
				case BUY_ALL:     resid = R.layout.choose_buy_all;     break;
				case BIG_LBL:     resid = R.layout.choose_big_label;   break;
				case BUTTON:      resid = R.layout.choose_button;      break;
				case BUY_ADSFREE: resid = R.layout.choose_buy_adsfree; break;
				case LABEL_SCR:case LABEL_ADS:
					break;
				default:          resid = R.layout.choose_label;       break;
				}
				view = inflater.inflate(resid, parent, false);
				changed = true;
			}
			else
			{
				view = convertView;
				changed = false;
			}
			switch (row.getType()) {
			case GAME:
			{
				String name2 = GameFactory.getDisplayName(name);
				TextView tv = (TextView)view.findViewById(R.id.name);
				tv.setText(name2);
				// The style is applied only when the view is freshly inflated; a recycled view of
				// this type already has it.
				if (changed) {
					tv.setTextAppearance(getActivity(), m_textAppearance);
					tv.setTextColor(Color.WHITE);
				}
				// Set the game's stats info
				int numscores = 0;
				int bestscore = 0;
				if (m_allStats != null) {
					GameStatistics.Stats stats = m_allStats.get(name);
					if (stats != null) {
						numscores = stats.getWins();
						bestscore = stats.getBestScore();
					}
				}
				// If running on an emulator and star override exists, set the stars to the correct number of scores
				boolean canSetStars = GameOptions.isRunningEmulator();
				if (canSetStars && (m_fixedStars != null)) {
					Integer stars = m_fixedStars.get(name);
					numscores = 0;
					if (stars == null) stars = 0;
					if (stars > 0) numscores = GameStatistics.WIN_STARS[stars - 1];
				}
				// Show the recently played indicator if the game is in the recent set
				boolean haveLast = m_recentSet.contains(name);
				view.findViewById(R.id.recent).setVisibility(haveLast ? View.VISIBLE : View.GONE);

				// Show the needed scores or stars as needed
				for (int Ix = 0; Ix < STAR_IDS.length; Ix++)
				{
					// Set the frame that goes around the entire stars trio
					view.findViewById(FRAME_IDS[Ix]).setVisibility(m_showScores ? View.GONE : View.VISIBLE);

					// Set the difference between needed scores and the count of scores for this game
					int needed = GameStatistics.WIN_STARS[Ix] - numscores;

					// Set the star image to full color or gray based on whether still needed
					ImageView iv = (ImageView)view.findViewById(STAR_IDS[Ix]);
					iv.setColorFilter((needed <= 0) ? null : m_grayFilter);

					// Set the number of scores still needed for this star (hidden if achieved already)
					tv = (TextView)view.findViewById(NEED_IDS[Ix]);
					tv.setText((needed <= 0) ? "" : String.valueOf(needed));

					if (canSetStars)
					{
						// The tag is reset on every bind, but the listener is attached only on
						// first inflate. A recycled view therefore reports the game it currently
						// shows.
						iv.setTag("stars:" + name);
						if (convertView == null) {
							iv.setOnClickListener(GroupGamesFrag.this);
						}
					}
				}

				// Set the best game score, which may be hidden
				tv = (TextView)view.findViewById(R.id.best_score);
				tv.setVisibility(m_showScores ? View.VISIBLE : View.GONE);
				if (changed) {
					tv.setTextAppearance(getActivity(), m_textAppearance);
					tv.setTextColor(Color.WHITE);
				}
				// If at least one win, show the best score, otherwise show a dashed placeholder
				tv.setText(bestscore > 0 ? String.valueOf(bestscore) : "- - -");
				break;
			}
			case FILTER:
			{
				// Add a label of filter choices
				TextView tv = (TextView)view.findViewById(R.id.name);
				tv.setText(name);
				if (changed) {
					tv.setTextAppearance(getActivity(), m_labelAppearance);
					tv.setTextColor(m_labelColor);
				}

				// After the first position, add an extra gap above labels
				view.setPadding(m_labelPadding, (position > 0) ? m_labelPadding * 2 : 0, m_labelPadding, 0);

				// Hook up filter choice combo box
				setupFilter(view);
				break;
			}
			case LOCKED:
			{
				String name2 = GameFactory.getDisplayName(name);
				TextView tv = (TextView)view.findViewById(R.id.name);
				tv.setText(name2);
				if (changed) {
					tv.setTextAppearance(getActivity(), m_textAppearance);
					tv.setTextColor(Color.WHITE);
				}
				tv = (TextView)view.findViewById(R.id.preview);
				if (changed) {
					tv.setTextAppearance(getActivity(), m_labelAppearance);
					tv.setTextColor(Color.WHITE);
				}
				// Same tag-then-listener rule as the star images: the tag always names the game
				// currently shown.
				tv.setTag("preview:" + name);
				if (convertView == null) {
					tv.setOnClickListener(GroupGamesFrag.this);
				}
				break;
			}
			case BUY:
			{
				TextView tv = (TextView)view.findViewById(R.id.pre_star);
				tv.setText(name);
				tv = (TextView)view.findViewById(R.id.post_star);
				tv.setText(getActivity().getResources().getString(R.string.to_unlock));
				if (changed) {
					tv.setTextAppearance(getActivity(), m_textAppearance);
					tv.setTextColor(m_labelColor);
				}
				tv = (TextView)view.findViewById(R.id.buy);
				String price = row.getPrice();
				if (price != null) {
					if (changed) {
						tv.setTextAppearance(getActivity(), m_labelAppearance);
						tv.setTextColor(Color.WHITE);
					}
					tv.setVisibility(View.VISIBLE);
					// The view stays INVISIBLE rather than GONE when there is no price, so it
					// keeps its space in the row.
					tv.setText(String.format(getActivity().getResources().getString(R.string.or_buy_for), price));
				} else {
					tv.setVisibility(View.INVISIBLE);
				}
				tv.setTag("buy:" + name);
				if (convertView == null) {
					tv.setOnClickListener(GroupGamesFrag.this);
				}
				break;
			}
			case BUY_ALL:
			{
				TextView tv = (TextView)view.findViewById(R.id.name);
				tv.setText(name);
				tv = (TextView)view.findViewById(R.id.buy);
				String price = row.getPrice();
				if (price != null) {
					if (changed) {
						tv.setTextAppearance(getActivity(), m_labelAppearance);
						tv.setTextColor(Color.WHITE);
					}
					tv.setVisibility(View.VISIBLE);
					tv.setText("  " + price + "  ");
				}
				// 1002 matches the priceList key used for this row's price in refreshList.
				tv.setTag("buy:1002");
				if (convertView == null) {
					tv.setOnClickListener(GroupGamesFrag.this);
				}
				break;
			}
			case BUTTON:
			{
				Button btn = (Button)view.findViewById(R.id.button);
				btn.setText(name);
				btn.setTag("button:" + name);
				if (convertView == null) {
					btn.setOnClickListener(GroupGamesFrag.this);
				}
				break;
			}
			case BIG_LBL:
			{
				TextView tv = (TextView)view.findViewById(R.id.name);
				tv.setText(name);
				break;
			}
			case BUY_ADSFREE:
			{
				TextView tv = (TextView)view.findViewById(R.id.name);
				tv.setText(name);
				tv = (TextView)view.findViewById(R.id.buy);
				String price = row.getPrice();
				if (price != null) {
					if (changed) {
						tv.setTextAppearance(getActivity(), m_labelAppearance);
						tv.setTextColor(Color.WHITE);
					}
					tv.setVisibility(View.VISIBLE);
					tv.setText("  " + price + "  ");
				}
				tv.setTag("buy:1003");
				if (convertView == null) {
					tv.setOnClickListener(GroupGamesFrag.this);
				}
				break;
			}
			case LABEL_SCR:
			{
				// Add a section label
				TextView tv = (TextView)view.findViewById(R.id.name);
				tv.setText(name);
				if (changed) {
					tv.setTextAppearance(getActivity(), m_labelAppearance);
					tv.setTextColor(m_labelColor);
				}
				// After the first position, add an extra gap above labels
				view.setPadding(m_labelPadding, (position > 0) ? m_labelPadding * 2 : 0, m_labelPadding, 0);

				// Setup button text label with the appropriate value, currently "show scores" or "show stars"
				tv = (TextView)view.findViewById(R.id.label_btn_text);
				// The label names the view the tap will switch to, not the current one.
				String label = m_showScores ? " show stars " : "show scores";
				tv.setText(label);
				if (changed) {
					tv.setTextAppearance(getActivity(), m_labelAppearance);
					tv.setTextColor(Color.WHITE);
				}
				tv.setTag("label_scr:" + name);
				if (convertView == null) {
					tv.setOnClickListener(GroupGamesFrag.this);
				}
				break;
			}
			case LABEL_ADS:
			{
				// Add a section label
				TextView tv = (TextView)view.findViewById(R.id.name);
				tv.setText(name);
				if (changed) {
					tv.setTextAppearance(getActivity(), m_labelAppearance);
					tv.setTextColor(m_labelColor);
				}
				// After the first position, add an extra gap above labels and a gap below
				view.setPadding(m_labelPadding, (position > 0) ? m_labelPadding * 2 : 0, m_labelPadding, m_labelPadding * 2);

				// Setup visibility and content of button and label
				String label = RemoveAdsPopup.getActionLabel(getActivity(), new GameOptions(getActivity()));
				// INVISIBLE keeps the button's space, so the label does not move when no action is
				// available.
				view.findViewById(R.id.label_btn).setVisibility((label == null) ? View.INVISIBLE : View.VISIBLE);
				tv = (TextView)view.findViewById(R.id.label_btn_text);
				// If there is no action, a recycled view keeps its earlier text, but that text
				// stays hidden with the button.
				if (label != null) {
					tv.setText(label);
				}
				if (changed) {
					tv.setTextAppearance(getActivity(), m_labelAppearance);
					tv.setTextColor(Color.WHITE);
				}
				tv.setTag("label_ads:" + name);
				if (convertView == null) {
					tv.setOnClickListener(GroupGamesFrag.this);
				}
				break;
			}
			default:
			{
				// Add a section label
				TextView tv = (TextView)view.findViewById(R.id.name);
				tv.setText(name);
				if (changed) {
					tv.setTextAppearance(getActivity(), m_labelAppearance);
					tv.setTextColor(m_labelColor);
				}

				// After the first position, add an extra gap above labels
				view.setPadding(m_labelPadding, (position > 0) ? m_labelPadding * 2 : 0, m_labelPadding, 0);
				break;
			}
			}
			return view;
		}
	}

	/*
	 * Simple subclass of GroupGamesFrag that overrides the isFavorites method
	 */
	public static class Favorites extends GroupGamesFrag
	{
		@Override
		protected boolean isFavorites()
		{
			return true;
		}
	}

	/*
	 * Simple subclass of GroupGamesFrag that overrides the isLocked method
	 */
	public static class Locked extends GroupGamesFrag
	{
		@Override
		protected boolean isLocked()
		{
			return true;
		}
	}

	// Static fields
	private static final FilterType[] FilterTypeValues = FilterType.values();  // Cached FilterType values

	// Local fields for storing filter and instance state
	private Map<String, GameStatistics.Stats> m_allStats = null;   // Preloaded statistics for entire list
	private Set<String> m_recentSet = null;  // Preloaded recently played set
	private ColorFilter m_grayFilter = null; // Gray color filter for star images

	// Overriden fixed stars
	private HashMap<String, Integer> m_fixedStars = null; // Map of game names to override stars

	// What the view displays
	private List<GameRow> m_list = null;       // List backing the game list adapter
	private GameAdapter m_adapter = null;      // Adapter for the game list view
	private int m_textAppearance = 0;          // Normal text appearance
	private int m_labelAppearance = 0;         // Small text appearance for labels
	private int m_labelColor = 0;              // Color used for label text
	private int m_labelPadding = 0;            // Padding added to labels
	private FilterType m_filter = FilterType.All;     // What type of games to show in list
	private boolean m_suppressSelect = false;  // Suppress handling items while setting up the filter
	private boolean m_showScores = false;      // Set to true when showing the "scores" instead of stars in game scroll
}
