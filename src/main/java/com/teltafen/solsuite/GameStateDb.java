/*
 * Persists game progress in one SQLite table, Items, keyed by group, sequence number and item id,
 * with each row's Settings column holding a serialized GameSettings. Within the current group, the
 * row at SeqNum -1 and ItemID -1 is the game header that loadGame reads into game, and other rows
 * hold items per sequence. Methods taking an SQLiteDatabase use the caller's open handle and leave
 * closing to the caller, while resetGroup and loadGame open and close their own. All instance
 * methods synchronize on the helper, the same monitor that resetGroup and getGame lock.
 */
package com.teltafen.solsuite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.SparseIntArray;

public final class GameStateDb extends SQLiteOpenHelper {

    public static final int VERSION = 0;

    public GameSettings game;
    public int groupNum;

    public GameStateDb(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Holding the helper's lock across the write and the reload keeps another thread from seeing
     * groupNum changed while game still belongs to the old group. The handle is closed before
     * loadGame, which opens its own.
     */
    public static void resetGroup(GameStateDb db, int gnum) {
        Integer minusTwo = -2;
        synchronized (db) {
            db.groupNum = gnum;
            SQLiteDatabase sqdb = null;
            try {
                sqdb = db.getWritableDatabase();
                // The current group number is kept in a reserved row of group 0
                ContentValues values = new ContentValues();
                values.put("GroupNum", 0);
                values.put("SeqNum", minusTwo);
                values.put("ItemID", minusTwo);
                values.put("Settings", db.groupNum);
                sqdb.replace("Items", null, values);
            } catch (Exception e) {
                Log.w("GameState", "Exception: " + e);
            } finally {
                if (sqdb != null) sqdb.close();
            }
            db.loadGame();
        }
    }

    public static GameSettings getGame(GameStateDb db) {
        GameSettings result;
        synchronized (db) {
            result = db.game;
        }
        return result;
    }

    public final synchronized void loadGame() {
        Integer zero = 0, minusOne = -1;
        // These defaults serve when no header is stored. Because parse clears the map, a stored
        // header replaces them completely, and any keys it lacks read back as 0 through getInt or
        // getLong.
        game = new GameSettings(-1);
        game.seqNum = -1;
        game.put("", "gamename");
        game.put(zero, "startseed");
        game.put(zero, "started");
        game.put(zero, "finished");
        game.put(minusOne, "currseq");
        game.put(minusOne, "maxseq");
        Cursor cur = null;
        SQLiteDatabase sqdb = null;
        try {
            sqdb = getWritableDatabase();
            cur = sqdb.query("Items", new String[] { "Settings" },
                    "GroupNum = ? AND SeqNum = ? AND ItemID = ?", new String[] {
                    String.valueOf(groupNum), String.valueOf(-1), String.valueOf(-1)
            }, null, null, null, null);
            if (cur.moveToFirst()) {
                game.parse(cur.getString(0));
                cur.close();
                cur = null;
            } else {
                // With no header for this group, restartGame wipes the group and writes these
                // defaults as the new header.
                cur.close();
                cur = null;
                restartGame(sqdb);
            }
        } catch (Exception e) {
            Log.w("GameState", "Exception: "+e);
        } finally {
            if (cur != null) cur.close();
            if (sqdb != null) sqdb.close();
        }
    }

    public final synchronized void loadItem(SQLiteDatabase sqdb, int seq, GameSettings setting) {
        Cursor cur = null;
        try {
            cur = sqdb.query("Items", new String[] { "Settings" },
                    "GroupNum = ? AND SeqNum = ? AND ItemID = ?", new String[] {
                    String.valueOf(groupNum),
                    String.valueOf(seq),
                    String.valueOf(setting.itemId)
            }, null, null, null, null);
            // When no row matches, setting keeps its previous values and seqNum.
            if (cur.moveToFirst()) {
                setting.parse(cur.getString(0));
                setting.seqNum = seq;
            }
        } catch (Exception e) {
            Log.w("GameState", "Exception: "+e);
        } finally {
            if (cur != null) cur.close();
        }
    }

    public final synchronized SparseIntArray queryMaxSeqs(SQLiteDatabase sqdb, int limit) {
        SparseIntArray result = new SparseIntArray();
        Cursor cur = null;
        try {
            // For each item id in the group, gives the highest sequence number from 0 to limit;
            // the negative header and group-pointer rows fall outside this range. Example: rows
            // for item 3 at 0, 2 and 5 with limit 4 map 3 to 2. A query failure yields an empty
            // array.
            cur = sqdb.query("Items", new String[] { "ItemID", "MAX(SeqNum)" },
                    "GroupNum = ? AND SeqNum >= ? AND SeqNum <= ?", new String[] {
                    String.valueOf(groupNum), String.valueOf(0), String.valueOf(limit)
            }, "ItemID", null, null, null);
            if (cur.moveToFirst()) {
                do {
                    int itemId = cur.getInt(0);
                    int seq = cur.getInt(1);
                    result.put(itemId, seq);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            Log.w("GameState", "Exception: "+e);
        } finally {
            if (cur != null) cur.close();
        }
        return result;
    }

    public final synchronized void insertItem(SQLiteDatabase sqdb, GameSettings setting) {
        ContentValues values = new ContentValues();
        values.put("GroupNum", groupNum);
        values.put("SeqNum", setting.seqNum);
        values.put("ItemID", setting.itemId);
        String text = setting.serialize();
        values.put("Settings", text);
        // Unlike the replace in resetGroup, this insert does not overwrite an existing row with
        // the same key.
        sqdb.insert("Items", null, values);
    }

    public final synchronized void restartGame(SQLiteDatabase sqdb) {
        Integer minusOne = -1, zero = 0;
        // Every row of the current group is removed before game, whose ids are both -1, is written
        // back as the header.
        sqdb.delete("Items", "GroupNum = ?", new String[] {String.valueOf(groupNum)});
        game.put(zero, "started");
        game.put(zero, "finished");
        game.put(minusOne, "currseq");
        game.put(minusOne, "maxseq");
        insertItem(sqdb, game);
    }

    @Override
    public final synchronized void onCreate(SQLiteDatabase sqdb) {
        sqdb.execSQL("CREATE TABLE Items("+
                "GroupNum INTEGER,"+
                "SeqNum INTEGER,"+
                "ItemID INTEGER,"+
                "Settings TEXT,"+
                "PRIMARY KEY(GroupNum,SeqNum,ItemID))");
    }

    @Override
    public final synchronized void onUpgrade(SQLiteDatabase sqdb, int arg1, int arg2) {
        // A version change drops the table and all saved progress, then recreates it empty.
        sqdb.execSQL("DROP TABLE IF EXISTS Items");
        onCreate(sqdb);
    }
}
