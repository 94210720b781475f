/*
 * Keeps per-game win statistics in a SQLite table, one row per game name holding a Stats record
 * serialized as "key=value;..." text, and mirrors them to cloud app data and leaderboards through
 * CloudFactory. Every instance shares one static DatabaseHandler, created by the first constructor
 * call, which caches the full stats map until the next saveStats clears the cache. recordStart and
 * recordWin read one record, update counters and write it back. For the cloud, packAllStats joins
 * records as "name:record" lines. mergeDataCloud unpacks received data, merges it game by game
 * into the database and then uploads the merged set again.
 */
package com.teltafen.solsuite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.teltafen.gms.CloudFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameStatistics {
	/**
	 * Win thresholds for stars: one star at 1 win, two at 3 and three at 10, as counted by
	 * Stats.getStars.
	 */
	public static final int[] WIN_STARS = {1, 3, 10};
	public static final String LB_TOTAL_GAMES = "YOUR_LEADERBOARD_ID_TOTAL_GAMES";
	public static final String LB_TOTAL_STARS = "YOUR_LEADERBOARD_ID_TOTAL_STARS";
	public static final String LB_1_STARS = "YOUR_LEADERBOARD_ID_1_STARS";
	public static final String LB_2_STARS = "YOUR_LEADERBOARD_ID_2_STARS";
	public static final String LB_3_STARS = "YOUR_LEADERBOARD_ID_3_STARS";
	private final static String APP_DATA_NAME = "GameProgress";

	private static DatabaseHandler s_dbHandler = null;

	public GameStatistics(Context context) {
		// The handler is static, so later instances reuse the context given to the first one.
		if (s_dbHandler == null) {
			s_dbHandler = new DatabaseHandler(context);
		}
	}

	public void recordStart(String gameName, boolean flush) {
		if (flush) {
			Stats stats = s_dbHandler.getStats(gameName);
			int gameStarts = stats.getStarts();
			gameStarts++;
			long startTime = stats.getStartsBegan();
			// The start time is set only when none is recorded, so it marks when the current start
			// count began; resetStats zeroes it so the next start sets it anew.
			stats.setStarts(gameStarts, startTime == 0 ? System.currentTimeMillis() : startTime);
			s_dbHandler.saveStats(stats);
		}
	}

	public int recordWin(String gameName, long gameTime, int gameScore, boolean finishedWin) {
		Stats stats = s_dbHandler.getStats(gameName);

		// calculate total wins
		int totalWins = stats.getWins();
		totalWins++;
		stats.setWins(totalWins, System.currentTimeMillis());

		// calculate finished wins
		if (finishedWin) {
			// adjust starts if finishes exceed started
			int gameFinishes = stats.getFinishes();
			gameFinishes++;
			// Keeps starts at least equal to finishes; for example, with 3 starts and finishes
			// rising to 4, starts becomes 4.
			if (stats.getStarts() < gameFinishes) {
				long startTime = stats.getStartsBegan();
				stats.setStarts(gameFinishes, startTime == 0 ? System.currentTimeMillis() : startTime);
			}
			stats.setFinishes(gameFinishes);

			// calculate fastest game
			long gameFastest = stats.getFastest();
			// A zero or negative game time is never recorded, and a stored fastest of 0 or less
			// means no time yet.
			if (gameTime > 0 && (gameFastest <= 0 || gameFastest > gameTime)) {
				stats.setFastest(gameTime);
			}
		}

		// calculate best score
		if (stats.getBestScore() < gameScore) {
			stats.setBestScore(gameScore);
		}

		s_dbHandler.saveStats(stats);
		return totalWins;
	}

	public Stats getStats(String gameName) {
		// Reads through the cached map; an unknown game gets a fresh empty record that is not
		// saved.
		Map<String, Stats> allStats = s_dbHandler.getAllStats();
		Stats stats = allStats.get(gameName);
		if (stats == null) {
			stats = new Stats(gameName);
		}
		return stats;
	}

	/**
	 * Overwrites every field of the record and saves it; mergeDataCloud uses this to write merged
	 * values.
	 */
	public Stats setWins(String gameName, int wins, long time, int starts, long began, int finishes, long fastest, int bestScore) {
		Stats stats = s_dbHandler.getStats(gameName);
		stats.setWins(wins, time);
		stats.setStarts(starts, began);
		stats.setFinishes(finishes);
		stats.setFastest(fastest);
		stats.setBestScore(bestScore);
		s_dbHandler.saveStats(stats);
		return stats;
	}

	public Stats resetStats(String gameName) {
		Stats stats = s_dbHandler.getStats(gameName);
		// Wins, last win time and best score are kept; only the start period, finishes and fastest
		// time are cleared.
		stats.setStarts(0, 0);
		stats.setFinishes(0);
		stats.setFastest(0);
		s_dbHandler.saveStats(stats);
		return stats;
	}

	public Map<String, Stats> getAllStats() {
		return s_dbHandler.getAllStats();
	}

	public int getTotalStars() {
		int totalStars = 0;

		// calculate total stars
		Map<String, Stats> allStats = s_dbHandler.getAllStats();
		for (Stats stats : allStats.values()) {
			totalStars += stats.getStars();
		}
		return totalStars;
	}

	public int getTotalWins() {
		return getTotalWins(s_dbHandler.getAllStats());
	}

	private static int getTotalWins(Map<String, Stats> allStats) {
		int totalWins = 0;

		// calculate total wins
		for (Stats stats : allStats.values()) {
			totalWins += stats.getWins();
		}
		return totalWins;
	}

	public int getTotalScores() {
		int totalScores = 0;

		// calculate total scores
		Map<String, Stats> allStats = s_dbHandler.getAllStats();
		for (Stats stats : allStats.values()) {
			int bestScore = stats.getBestScore();
			// Zero or negative best scores add nothing.
			if (bestScore > 0) {
				totalScores += bestScore;
			}
		}
		return totalScores;
	}

	public static String formatTime(long millisecs, boolean allTime) {
		String timeText = "";
		// Negative times always show the placeholder, and zero does too unless allTime is set.
		// Examples: 3723000 ms gives "1:02:03" and 83000 ms gives "1:23".
		if (millisecs >= 0 && (millisecs != 0 || allTime)) {
			long seconds = millisecs / 1000;
			long minutes = seconds / 60;
			seconds = seconds % 60;
			long hours = minutes / 60;
			minutes = minutes % 60;
			if (hours > 0) {
				timeText = String.format("%d:%02d:%02d", hours, minutes, seconds);
			} else {
				timeText = String.format("%d:%02d", minutes, seconds);
			}
		} else {
			timeText = "- : - -";
		}
		return timeText;
	}

	// keep cloud data in sync
	public void saveDataCloud(Context context) {
		Map<String, Stats> allStats = s_dbHandler.getAllStats();
		byte[] buffer = packAllStats(allStats);
		int totalWins = getTotalWins(allStats);

		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
		CloudFactory.getUtils(context).updateAppDataState(APP_DATA_NAME, icon, totalWins, buffer);
	}

	public void loadDataCloud(Context context) {
		CloudFactory.getUtils(context).requestAppDataLoad(APP_DATA_NAME);
	}

	public boolean mergeDataCloud(Context context, String objectId, byte[] cloudData) {
		// Data saved under any other name is ignored.
		if (!objectId.equals(APP_DATA_NAME)) {
			return false;
		}

		boolean statsChanged = false;
		try {
			List<String> gameNames = GameFactory.getAllGameNames();
			Map<String, Stats> cloudStats = unpackAllStats(cloudData);
			Map<String, Stats> allStats = s_dbHandler.getAllStats();

			for (String gameName : gameNames) {
				Stats syncStats = cloudStats.get(gameName);
				Stats baseStats = allStats.get(gameName);

				// check for stats sync
				if (syncStats != null && syncStats.getWins() > 0) {
					if (baseStats == null) {
						Stats newStats = setWins(gameName, syncStats.getWins(), syncStats.getLastWin(),
								syncStats.getStarts(), syncStats.getStartsBegan(), syncStats.getFinishes(),
								syncStats.getFastest(), syncStats.getBestScore());
						allStats.put(gameName, newStats);
						statsChanged = true;
					} else {
						// merge cloud data into local database
						int dirty = 0;
						int wins = baseStats.getWins();
						long lastWin = baseStats.getLastWin();
						int starts = baseStats.getStarts();
						long startsBegan = baseStats.getStartsBegan();
						int finishes = baseStats.getFinishes();
						long fastest = baseStats.getFastest();
						int bestScore = baseStats.getBestScore();

						// Wins, last win time and best score each take the larger of the local and
						// cloud values.
						if (syncStats.getWins() > wins) {
							wins = syncStats.getWins();
							dirty |= 1;
						}
						if (syncStats.getLastWin() > lastWin) {
							lastWin = syncStats.getLastWin();
							dirty |= 1;
						}

						if (syncStats.getBestScore() > bestScore) {
							bestScore = syncStats.getBestScore();
							dirty |= 1;
						}

						// Starts, finishes and fastest belong to the period identified by
						// startsBegan. A newer cloud period replaces all four values. For the same
						// period, the higher start count (with its finishes) and the lower
						// positive fastest time win. An older cloud period is ignored.
						if (syncStats.getStartsBegan() > startsBegan) {
							starts = syncStats.getStarts();
							startsBegan = syncStats.getStartsBegan();
							finishes = syncStats.getFinishes();
							fastest = syncStats.getFastest();
							dirty |= 1;
						} else if (syncStats.getStartsBegan() == startsBegan) {
							if ( syncStats.getStarts() > starts) {
								starts = syncStats.getStarts();
								finishes = syncStats.getFinishes();
								dirty |= 1;
							}
							if (syncStats.getFastest() > 0 && (fastest <= 0 || syncStats.getFastest() < fastest)) {
								fastest = syncStats.getFastest();
								dirty |= 1;
							}
						}

						// update database and store result
						if (dirty != 0) {
							Stats newStats = setWins(gameName, wins, lastWin, starts, startsBegan, finishes, fastest, bestScore);
							allStats.put(gameName, newStats);
							statsChanged = true;
						}
					}
				}
			}

			// update cloud data
			byte[] buffer = packAllStats(allStats);
			int totalWins = getTotalWins(allStats);
			Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
			CloudFactory.getUtils(context).updateAppDataState(APP_DATA_NAME, icon, totalWins, buffer);

		} catch (Exception e) {
			Log.w("GameStatistics", "mergeDataCloud failure: " + e);
		}
		return statsChanged;
	}

	public void updateCloud(Context context) {
		// collect total stats and publish to cloud
		Map<String, Stats> allStats = s_dbHandler.getAllStats();
		long totalStars = 0;
		long totalWins = 0;
		// Indexed by a game's star count, 0 to 3, which matches the three entries in WIN_STARS.
		long totalCount[] = {0, 0, 0, 0};

		// calculate total wins for all games
		for (Stats stats : allStats.values()) {
			totalWins += stats.getWins();
			totalCount[stats.getStars()] += 1;
		}

		// calculate total stars
		totalCount[2] += totalCount[3];
		totalCount[1] += totalCount[2];
		totalStars = totalCount[1] + totalCount[2] + totalCount[3];

		Map<String, Long> leaders = new HashMap<String, Long>();
		leaders.put(LB_TOTAL_GAMES, totalWins);
		leaders.put(LB_TOTAL_STARS, totalStars);
		leaders.put(LB_1_STARS, totalCount[1]);
		leaders.put(LB_2_STARS, totalCount[2]);
		leaders.put(LB_3_STARS, totalCount[3]);
		CloudFactory.getUtils(context).updateLeaderboards(leaders);
	}

	/**
	 * Returns null if encoding fails.
	 */
	private static byte[] packAllStats(Map<String, Stats> allStats) {
		try {
			StringBuilder allText = new StringBuilder();
			for (Stats stats : allStats.values()) {
				if (allText.length() > 0) {
					allText.append("\n");
				}
				allText.append(stats.getGameName());
				allText.append(":");
				allText.append(stats.save());
			}
			return allText.toString().getBytes("utf-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Lines without ':' are skipped, and the limit of 2 lets record text contain ':'. On any
	 * error, including a null buffer, the records parsed so far are returned.
	 */
	private static Map<String, Stats> unpackAllStats(byte[] buffer) {
		Map<String, Stats> allStats = new HashMap<String, Stats>();
		try {
			String allText = new String(buffer, "utf-8");
			String[] lines = allText.split("\n");
			for (String line : lines) {
				String[] parts = line.split(":", 2);
				if (parts.length == 2) {
					Stats gameStats  = new Stats(parts[0]);
					gameStats.load(parts[1]);
					allStats.put(parts[0], gameStats);
				}
			}
		} catch (Exception e) {
			// failed to unpack all stats
		}
		return allStats;
	}

	/**
	 * Opens and closes the database on every access and caches the full map in m_allStats; all
	 * access methods are synchronized.
	 */
	private class DatabaseHandler extends SQLiteOpenHelper {
		private static final int DATABASE_VERSION = 1;
		private static final String DATABASE_NAME = "GameStatistics";
		private static final String TABLE_ITEMS = "Stats";
		private static final String COL_GAME_NAME = "GameName";
		private static final String COL_STATISTICS = "Statistics";

		volatile private Map<String, Stats> m_allStats = null;

		public DatabaseHandler(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		// on first use
		@Override
		synchronized public void onCreate(SQLiteDatabase db) {
			// The game name is the primary key, so saveStats' replace overwrites the existing row.
			String CREATE_GAME_TABLE = "CREATE TABLE " + TABLE_ITEMS + "(" +
					COL_GAME_NAME + " TEXT," +
					COL_STATISTICS + " TEXT," +
					"PRIMARY KEY(" + COL_GAME_NAME + ")" +
					")";
			db.execSQL(CREATE_GAME_TABLE);
		}

		// if version changed
		@Override
		synchronized public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Any version change discards all stored statistics.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEMS);
			// Create tables again
			onCreate(db);
		}

		// find stats by game name
		synchronized private Stats getStats(String gameName) {
			// database hit
			SQLiteDatabase db = null;
			Cursor cursor = null;
			// A missing row or a failed read leaves an empty string, which loads as a record whose
			// values all read as 0.
			String savedString = "";
			try {
				db = this.getReadableDatabase();
				cursor = db.query(TABLE_ITEMS, new String[] {
						COL_STATISTICS}, COL_GAME_NAME + "= ?",
						new String[] {gameName}, null, null, null, null);
				if (cursor.moveToFirst()) {
					savedString = cursor.getString(0);
				}
			} catch (Exception e) {
				Log.w("GameStatistics", "Exception: " + e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}

			Stats result = new Stats(gameName);
			result.load(savedString);
			return result;
		}

		// update existing record
		synchronized private void saveStats(Stats stats) {
			SQLiteDatabase db = null;
			// Clears the cache before writing so the next getAllStats rereads the table.
			m_allStats = null;
			try {
				// database hit
				db = this.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(COL_GAME_NAME, stats.getGameName());
				values.put(COL_STATISTICS, stats.save());
				db.replace(TABLE_ITEMS, null, values);
			} catch (Exception e) {
				Log.w("GameStatistics", "Exception: " + e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}

		// get all saved stats
		synchronized private Map<String, Stats> getAllStats() {
			// The same map object is returned to every caller until the next saveStats.
			if (m_allStats != null) {
				return m_allStats;
			}
			Map<String, Stats> allStats = new HashMap<String, Stats>();
			// database hit
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = this.getReadableDatabase();
				cursor = db.query(TABLE_ITEMS, new String[] {
						COL_GAME_NAME, COL_STATISTICS}, null, null, null, null, null, null);

				// loop though all results and extract
				if (cursor.moveToFirst()) {
					do {
						String gameName = cursor.getString(0);
						// Rows whose name starts with "*" are left out of the map but can still be
						// read through getStats.
						if (!gameName.startsWith("*")) {
							String savedString = cursor.getString(1);
							Stats stats = new Stats(gameName);
							stats.load(savedString);
							allStats.put(gameName, stats);
						}
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				Log.w("GameStatistics", "Exception: " + e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}

			// The map is cached even when the read failed part way.
			m_allStats = allStats;
			return m_allStats;
		}
	}

	/**
	 * Holds one game's values as strings keyed by the field names; the getters parse them on
	 * demand.
	 */
	public static class Stats {
		private final static String WINS_FIELD = "wins";		// total game wins
		private final static String TIME_FIELD = "time";		// last win time
		private final static String STARTS_FIELD = "starts";
		private final static String BEGAN_FIELD = "began";
		private final static String FINISHES_FIELD = "finishes";
		private final static String FASTEST_FIELD = "fastest";
		private final static String BESTSCORE_FIELD = "bestscore";

		private String m_gameName = null;
		private HashMap<String, String> m_values = new HashMap<String, String>();

		public Stats(String gameName) {
			m_gameName = gameName;
		}

		public String getGameName() {
			return m_gameName;
		}

		public int getWins() {
			return getInt(WINS_FIELD);
		}

		/**
		 * Counts the thresholds reached; for example, 5 wins gives 2 stars.
		 */
		public int getStars() {
			int wins = getWins();
			int gnumb = 0;
			for (int loop = 0; loop < WIN_STARS.length; loop++) {
				if (wins >= WIN_STARS[loop]) {
					gnumb += 1;
				}
			}
			return gnumb;
		}

		public long getLastWin() {
			return getLong(TIME_FIELD);
		}

		public void setWins(int wins, long time) {
			setValue(WINS_FIELD, wins);
			setValue(TIME_FIELD, time);
		}

		public int getStarts() {
			return getInt(STARTS_FIELD);
		}

		public long getStartsBegan() {
			return getLong(BEGAN_FIELD);
		}

		public void setStarts(int starts, long began) {
			setValue(STARTS_FIELD, starts);
			setValue(BEGAN_FIELD, began);
		}

		public int getFinishes() {
			return getInt(FINISHES_FIELD);
		}

		public void setFinishes(int finishes) {
			setValue(FINISHES_FIELD, finishes);
		}

		public long getFastest() {
			return getLong(FASTEST_FIELD);
		}

		public void setFastest(long fastest) {
			setValue(FASTEST_FIELD, fastest);
		}

		public int getBestScore() {
			return getInt(BESTSCORE_FIELD);
		}

		public void setBestScore(int bestScore) {
			setValue(BESTSCORE_FIELD, bestScore);
		}

		/**
		 * A missing or unparsable value reads as 0.
		 */
		private int getInt(String field) {
			int value = 0;
			try {
				if (m_values.get(field) != null) {
					value = Integer.parseInt(m_values.get(field));
				}
			} catch (Exception e) {
			}
			return value;
		}

		private long getLong(String field) {
			long value = 0;
			try {
				if (m_values.get(field) != null) {
					value = Long.parseLong(m_values.get(field));
				}
			} catch (Exception e) {
			}
			return value;
		}

		private void setValue(String field, Object value) {
			if (value == null) value = "";
			m_values.put(field, value.toString());
		}

		/**
		 * Clears the old values first, skips entries without '=', and lets a value contain '='
		 * after the first one.
		 */
		public void load(String statString) {
			m_values.clear();
			String[] fields = statString.split(";");
			for (String field : fields) {
				String[] value = field.split("=", 2);
				if (value.length == 2) {
					m_values.put(value[0], value[1]);
				}
			}
		}

		/**
		 * Field order follows HashMap iteration, so the text may differ between calls with equal
		 * content.
		 */
		public String save() {
			StringBuilder statString = new StringBuilder();
			for (String field : m_values.keySet()) {
				if (statString.length() > 0) {
					statString.append(";");
				}
				statString.append(field);
				statString.append("=");
				statString.append(m_values.get(field));
			}

			return statString.toString();
		}
	}
}
