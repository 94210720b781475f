/*
 * Stores each game's statistics as one serialized text row in the SQLite Stats table, keyed by
 * game name. Every operation locks the helper instance and opens and closes its own database
 * handle. loadAllGames builds a map of all games once and keeps it in statsCache, and saveGame
 * clears that cache so the next read sees the new row. Read and write errors are logged, not
 * thrown.
 */
package com.teltafen.solsuite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

public final class StatisticsDatabase extends SQLiteOpenHelper {

    // Cache
    public volatile HashMap statsCache;

    // Create table
    @Override
    public synchronized final void onCreate(SQLiteDatabase db) {
        // GameName is the primary key, so each game has at most one row.
        db.execSQL("CREATE TABLE Stats(GameName TEXT,Statistics TEXT,PRIMARY KEY(GameName))");
    }

    // Remove table and re-create
    @Override
    public synchronized final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so all stored statistics are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS Stats");
        onCreate(db);
    }

    // Initialize
    public StatisticsDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    // Load game stats
    public static GameStats loadGame(StatisticsDatabase database, String gameName) {

        // A missing row or a read error yields empty stats, never null; stats from a read error
        // are marked so that saveGame does not write them over the stored row.
        synchronized (database) {
            String statString = "";
            boolean failed = false;

            // Read stats from DB
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = database.getReadableDatabase();
                c = db.query("Stats", new String[]{"Statistics"}, "GameName= ?", new String[]{gameName}, null, null, null, null);
                if (c.moveToFirst()) {
                    statString = c.getString(0);
                }
            } catch (Exception e) {
                Log.w("GameStatistics", "Exception: " + e);
                failed = true;
            } finally {
                if (c != null) {
                    c.close();
                }
                if (db != null) {
                    db.close();
                }
            }

            GameStats stats = new GameStats(gameName);
            stats.parseValues(statString);
            stats.readFailed = failed;
            return stats;
        }
    }

    // Save game stats
    public static void saveGame(StatisticsDatabase database, GameStats stats) {

        synchronized (database) {
            // This check comes before the cache is cleared, so a skipped save leaves the cached
            // map as it was.
            if (stats.readFailed) return;
            // The cache is cleared before writing, so even a failed write makes the next
            // loadAllGames read the table again.
            database.statsCache = null;

            // Save stats to DB
            SQLiteDatabase db = null;
            try {
                db = database.getWritableDatabase();
                ContentValues c = new ContentValues();
                c.put("GameName", stats.gameName);
                c.put("Statistics", stats.serialize());
                // replace inserts the row, or overwrites the existing one with the same GameName.
                db.replace("Stats", null, c);
            } catch (Exception e) {
                Log.w("GameStatistics", "Exception: " + e);
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    public static HashMap loadAllGames(StatisticsDatabase database) {
        synchronized (database) {
            // Once built, the same map object is returned on every call until saveGame clears it,
            // so all callers share it and can change it.
            if (database.statsCache == null) {

                // Create and load game stats
                HashMap map = new HashMap();

                // Read from database
                SQLiteDatabase db = null;
                Cursor c = null;
                try {
                    db = database.getReadableDatabase();
                    c = db.query("Stats", new String[]{"GameName", "Statistics"}, null, null, null, null, null, null);

                    // Create from database records
                    if (c.moveToFirst()) {
                        do {
                            String gameName = c.getString(0);
                            // Names starting with "*" are left out of the map but stay in the
                            // table, where loadGame can still read them.
                            if (!gameName.startsWith("*")) {
                                String statString = c.getString(1);
                                GameStats stats = new GameStats(gameName);
                                stats.parseValues(statString);
                                map.put(gameName, stats);
                            }
                        } while (c.moveToNext());
                    }
                } catch (Exception e) {
                    // On an error the map keeps whatever rows were read before it and is still
                    // cached, so the partial map is served until the next save.
                    Log.w("GameStatistics", "Exception: " + e);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                    if (db != null) {
                        db.close();
                    }
                }

                database.statsCache = map;
            }
            return database.statsCache;
        }
    }
}
