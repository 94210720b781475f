/*
 * Holds the current game's name, seeds and sequence counters and mirrors them into the
 * "GameStateX" shared preferences. When the oldStateDB option is on, it can also import them once
 * from an older SQLite state store. The constructor runs readPrefs and then loadState, so saved
 * preferences are read first and the old store only fills in a game name that is still empty.
 * Preview mode bypasses the old store and saved sequences and uses a time-based seed. nextRandom
 * advances the seed field with the same 48-bit linear congruential step as java.util.Random, so a
 * game replays identically from its start seed.
 */
package com.teltafen.solsuite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.crashlytics.CrashlyticsBridge;

import java.lang.ref.WeakReference;

// Load and save game states
public final class GameState {

    // Context
    public Context context = null;

    // Game data
    public String gameName = "";
    /**
     * startSeed is the seed a game began with, and seed is the running state that nextRandom
     * advances; both are set together whenever a game is chosen or loaded.
     */
    public long startSeed = 0;
    public boolean preview = false;

    // Game data
    public long seed = 0;
    /**
     * -1 means no sequence yet; fetchSequence splits this value into a preference key (value /
     * 100) and an entry within that key (value % 100).
     */
    public int currentSeq = -1;
    public int maxSeq = -1;
    public boolean hasSavedGame = false;
    public boolean started = false;
    public boolean finished = false;

    // Cache of the old state database
    public CrashlyticsBridge stateCache = null;

    // Load old state
    public final void loadState() {

        Context context = this.context;
        // Preview games never touch the old store.
        if (preview) {
            return;
        }
        // Uses the activity's already loaded options and builds them from the context only when
        // none exist.
        GameOptions settings = GameActivity.settings;
        if (settings == null) {
            settings = GameOptions.getInstance(context);
        }
        if (!settings.oldStateDB) {
            return;
        }
        CrashlyticsBridge cache = stateCache;
        // The cache is built once per GameState; later calls skip straight to copying fields.
        if (cache == null) {
            cache = new CrashlyticsBridge(7);
            cache.primary = null;
            cache.secondary = null;
            cache.tertiary = null;

            // Open the shared state database once
            if (CrashlyticsBridge.gameDatabase == null) {
                // The old store is opened once per process and kept in the static gameDatabase
                // shared by every GameState. groupNum starts at 1 and is replaced by the value in
                // the row whose SeqNum and ItemID are both -2; if the query or the parse fails,
                // the warning is logged and 1 stays.
                GameStateDb stateDb = new GameStateDb(context, "GameState", null, 2);
                stateDb.groupNum = 1;
                stateDb.game = null;
                SQLiteDatabase db = null;
                Cursor c = null;
                try {
                    db = stateDb.getReadableDatabase();
                    c = db.query("Items", new String[]{"Settings"}, "GroupNum = 0 AND SeqNum = ? AND ItemID = ?",
                            new String[]{String.valueOf(-2), String.valueOf(-2)}, null, null, null, null);
                    if (c.moveToFirst()) {
                        stateDb.groupNum = Integer.parseInt(c.getString(0));
                    }
                } catch (Exception e) {
                    Log.w("GameState", "Exception: " + e);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                    if (db != null) {
                        db.close();
                    }
                }
                // loadGame runs after the read handle is closed, whether or not the query
                // succeeded.
                stateDb.loadGame();
                CrashlyticsBridge.gameDatabase = stateDb;
            }

            GameSettings record = GameStateDb.getGame(CrashlyticsBridge.gameDatabase);
            long startSeed = record.getLong("startseed");
            cache.initRandom(startSeed);
            stateCache = cache;
            GameStateDb dbInst = CrashlyticsBridge.gameDatabase;
            int groupnum;
            synchronized (dbInst) {
                groupnum = dbInst.groupNum;
            }
            // A group number of 100 or more is reduced before use: 105 gives min(5, 1) = 1 and 100
            // gives 0, so resetGroup only receives 0 or 1. The start seed is then read again and
            // the random source is re-seeded.
            if (groupnum >= 100) {
                GameStateDb.resetGroup(dbInst, Math.min(groupnum % 100, 1));
                record = GameStateDb.getGame(CrashlyticsBridge.gameDatabase);
                startSeed = record.getLong("startseed");
                cache.initRandom(startSeed);
            }
        }
        // Fields are copied only while gameName is empty, so a game already read from preferences
        // keeps its values; both seed fields take the stored start seed, and the stored currseq
        // goes to currentSeq.
        if (gameName.equals("")) {
            GameSettings record = GameStateDb.getGame(CrashlyticsBridge.gameDatabase);
            String gameName = record.values.get("gamename");
            long startSeed = record.getLong("startseed");
            int seed = record.getInt("currseq");
            int maxSeq = record.getInt("maxseq");
            boolean finished = (record.getInt("finished") == 1);
            boolean started = (record.getInt("started") == 1);

            this.gameName = gameName;
            this.startSeed = startSeed;
            this.seed = startSeed;
            this.currentSeq = seed;
            this.maxSeq = maxSeq;
            this.started = started;
            this.finished = finished;
        }
    }

    // Initialize
    public GameState(Activity activity) {

        // Context
        context = activity.getApplicationContext();

        // Read prefs
        readPrefs(true);

        // Load old state
        loadState();
    }

    // Set game name and seeds
    public final void setGame(long seed, String game) {
        // Counters go back to -1 and both flags to false; nothing is written here, so savePrefs
        // must follow for the new game to survive a restart.
        gameName = game;
        startSeed = seed;
        this.seed = seed;
        currentSeq = -1;
        maxSeq = -1;
        started = false;
        finished = false;
    }

    // Set preview mode
    public final void setPreview(boolean state) {
        // Only a real change reloads. readPrefs(false) keeps the new preview flag instead of
        // re-reading the stored one, and savePrefs runs last so the stored ispreview matches it.
        if (state != preview) {
            preview = state;
            readPrefs(false);   // Re-init from prefs
            loadState();        // Load state if required
            savePrefs(null, null);
        }
    }

    // Load a sequence number
    public final void fetchSequence(int seqNum, StateLoadListener listener) {
        if (preview) {
            return;
        }

        // Return state if already exists
        int currentSeq = this.currentSeq;
        // Example: currentSeq 205 reads key "S2" and takes the entry after five form-feed
        // separators, the sixth one. For -1 the key is "S0" and the index is negative, so the
        // first entry is used. If the string holds fewer entries than the index, the loop stops at
        // the start of the last entry and that entry is returned.
        int seqNumX = currentSeq / 100;
        int seqNumY = currentSeq % 100;

        SharedPreferences prefs = context.getSharedPreferences("GameStateX", 0);
        String key = "S" + seqNumX;
        String sequence = prefs.getString(key, "");
        if (sequence != null) {
            int p = 0;
            for (int n = 0; n < seqNumY; n++) {
                int next = sequence.indexOf('\f', p);
                if (next < 0) {
                    break;
                }
                p = next + 1;
            }
            int e = sequence.indexOf('\f', p);
            String stateData = "";
            if (e < 0) {
                stateData = sequence.substring(p);
            } else {
                stateData = sequence.substring(p, e);
            }
            // An empty entry, including a missing key, falls through to the load below.
            if (stateData.length() > 0) {
                if (listener != null) {
                    listener.onStringLoaded(stateData);
                }
                return;
            }
        }

        // Load
        seqNumX = currentSeq;

        CrashlyticsBridge cache = stateCache;
        if (cache != null) {
            // The listener is held only weakly, so this reference does not keep it alive; if
            // stateCache was never built because oldStateDB is off, nothing is loaded and the
            // listener is never called.
            cache.tertiary = new WeakReference(listener);
            // Records numbered by their own index are appended until seqNum is a valid index in
            // the list.
            while (cache.secondary.size() <= seqNum) {
                GameSettings record = new GameSettings(cache.secondary.size());
                cache.secondary.add(record);
            }
            new SaveStateTask(cache, seqNumX).execute(new Void[0]);
        }
    }

    // Load data from prefs
    public final void readPrefs(boolean includePreview) {

        // Read
        SharedPreferences prefs = context.getSharedPreferences("GameStateX", 0);

        // Preview mode
        if (includePreview) {
            // Only the constructor re-reads the preview flag; setPreview passes false so that its
            // new value is not overwritten.
            preview = prefs.getBoolean("ispreview", false);
        }

        // Preview mode - use a fake seed and load state
        if (preview) {
            String game = prefs.getString("pvgamename", "");
            // The preview seed comes from the clock, masked to 48 bits like every seed nextRandom
            // produces, so each preview deals a different game and the saved regular fields are
            // not read.
            long seed = (System.currentTimeMillis() ^ 0x5DEECE66DL) & 0xFFFFFFFFFFFFL;
            setGame(seed, game);
            return;
        }

        // Read from SharedPreferences
        gameName = prefs.getString("gamename", "");

        // Missing keys give an empty name, seed 0, sequence -1 and both flags false.
        long startSeed = prefs.getLong("startseed", 0);
        this.startSeed = startSeed;
        this.seed = startSeed;

        currentSeq = prefs.getInt("currseq", -1);
        maxSeq = prefs.getInt("maxseq", -1);
        started = prefs.getBoolean("started", false);
        finished = prefs.getBoolean("finished", false);
    }

    // Generate a random number from 0 up to but not including the range
    public final int nextRandom(int range) {
        // A zero or negative range returns 0 without advancing the seed.
        if (range <= 0) {
            return 0;
        }
        // range & -range isolates the lowest set bit, so this test holds only for powers of two,
        // and the top bits of the 31-bit value are used directly: for range 8 the product shifted
        // right by 31 leaves the 3 highest bits, giving 0 to 7.
        if ((range & -range) == range) {
            long x = range * (long) ((seed = (seed * 0x5DEECE66DL + 0xBL) & 0xFFFFFFFFFFFFL) >>> 17);
            return (int) (x >> 31);
        }
        while (true) {
            int bits = (int) ((seed = (seed * 0x5DEECE66DL + 0xBL) & 0xFFFFFFFFFFFFL) >>> 17);
            int val = bits % range;
            // bits - val is the start of the block of range values that contains bits; if that
            // block runs past Integer.MAX_VALUE the sum overflows to a negative number and another
            // value is drawn, so every result in 0..range-1 is equally likely.
            if (range - 1 + (bits - val) >= 0) {
                return val;
            }
        }
    }

    // Save data to prefs
    public final void savePrefs(String key, String state) {

        // Read
        Context context = this.context;
        SharedPreferences prefs = context.getSharedPreferences("GameStateX", 0);
        SharedPreferences.Editor editor = prefs.edit();

        // Preview mode
        editor.putBoolean("ispreview", preview);
        // ispreview is always written, but a preview game stores only its name under pvgamename,
        // leaving the saved regular game untouched.
        if (preview) {
            editor.putString("pvgamename", gameName);
        } else {
            editor.putString("gamename", gameName);
            editor.putLong("startseed", startSeed);
            editor.putInt("currseq", currentSeq);
            editor.putInt("maxseq", maxSeq);
            editor.putBoolean("started", started);
            editor.putBoolean("finished", finished);
            // The extra pair, such as an "S" sequence string, is written only outside preview and
            // only when both the key and the state are given.
            if (key != null && state != null) {
                editor.putString(key, state);
            }
        }
        // apply writes in the background and returns at once.
        editor.apply();
    }

    // Mark as finished
    public final void markFinished() {
        // Saved right away, so the flag is stored even if nothing else calls savePrefs.
        finished = true;
        savePrefs(null, null);
    }
}
