/*
 * Holds one game's statistics as string values keyed by name, with numeric getters that turn
 * missing or unparsable values into 0. serialize writes the map as key=value pairs joined by ";",
 * and parseValues reads that form back, replacing everything held before.
 */
package com.teltafen.solsuite;

import java.util.HashMap;

public final class GameStats {

    // Game name and statistics
    public String gameName;
    /**
     * Values are stored as strings, so every number goes through toString on the way in and is
     * parsed on the way out.
     */
    public final HashMap values;
    // Set when the stored row could not be read; such stats are not saved
    public boolean readFailed;

    // Initialize
    public GameStats(String name) {
        this.gameName = null;
        HashMap map = new HashMap();
        gameName = name;
        values = map;
    }

    // Put a value
    public final void putNumber(Number n1, String key) {
        HashMap values = this.values;
        String value = n1.toString();
        values.put(key, value);
    }

    // Set starts and time
    public final void setStartCounts(int starts, long time) {
        putNumber(starts, "starts");
        putNumber(time, "began");
    }

    // Get a stat
    public final int getInt(String key) {
        HashMap values = this.values;
        try {
            // A missing key and text that is not a whole number both give 0, so a stored 0 cannot
            // be told apart from an absent value.
            if ((String) values.get(key) != null) {
                String value = (String) values.get(key);
                return Integer.parseInt(value);
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    // Get a stat
    public final long getLong(String key) {
        HashMap values = this.values;
        try {
            if ((String) values.get(key) != null) {
                String value = (String) values.get(key);
                return Long.parseLong(value);
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    // Get star count
    public final int getStars() {
        int wins = getInt("wins");
        int stars = 0;
        // Each threshold reached adds a star: with thresholds 1, 3 and 10, five wins give 2 stars
        // and ten or more give 3.
        for (int n = 0; n < StatsManager.starThresholds.length; n++) {
            if (wins >= StatsManager.starThresholds[n]) {
                stars += 1;
            }
        }
        return stars;
    }

    // Parse strings
    public final void parseValues(String serialized) {
        HashMap values = this.values;
        values.clear();
        // An empty string yields no entries. A piece with no "=" is dropped, and the limit of 2
        // keeps any later "=" inside the value; a ";" inside a key or value would split it and
        // break the round trip.
        String[] arr = serialized.split(";");
        for (String s : arr) {
            arr = s.split("=", 2);
            if (arr.length == 2) {
                values.put(arr[0], arr[1]);
            }
        }
    }

    // Convert to a string for storage
    public final String serialize() {
        HashMap values = this.values;
        StringBuilder builder = new StringBuilder();

        // HashMap order is not fixed, so the same stats may serialize in different orders.
        for (Object key : values.keySet()) {
            if (builder.length() > 0) {
                builder.append(";");
            }
            builder.append((String) key);
            builder.append("=");
            String value = (String) values.get((String) key);
            builder.append(value);
        }
        return builder.toString();
    }
}
