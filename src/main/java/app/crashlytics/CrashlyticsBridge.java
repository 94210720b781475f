package app.crashlytics;

import com.teltafen.solsuite.GameSettings;
import com.teltafen.solsuite.GameStateDb;

import java.util.ArrayList;

/**
 * The app's own part of the merged class (its library kinds stay out of the build): kind 7 is the
 * cache of the legacy saved-game store, with the shared database.
 */
public final class CrashlyticsBridge {
    public static GameStateDb gameDatabase;
    public Object primary;
    public ArrayList secondary;
    public Object tertiary;
    public final int kind;

    public CrashlyticsBridge(int kind) {
        this.kind = kind;
    }

    /**
     * Replaces primary and secondary with a new GameSettings holding the seed and a one-element list
     * containing that record.
     */
    public void initRandom(long seed) {
        this.primary = new GameSettings(0);
        ((GameSettings) this.primary).put(
                seed, "randseed");
        this.secondary = new ArrayList<>();
        ((ArrayList) this.secondary)
                .add((GameSettings) this.primary);
    }
}
