/*
 * Holds one stored item as a string map and converts it to and from text of key=value pairs joined
 * by semicolons, for the database's Settings column.
 */
package com.teltafen.solsuite;

import java.util.HashMap;
import java.util.Set;

/**
 * Abstracts an item in the solitaire database, and supports conversion to/from String.
 */
public final class GameSettings {

    public final int itemId;
    public int seqNum = -1;

    public final HashMap<String, String> values = new HashMap<String, String>();

    public GameSettings(int itemId) {
        this.itemId = itemId;
    }

    /**
     * Missing keys and unparsable values both yield 0, because parseInt's exception on null or bad
     * text is swallowed.
     */
    public final int getInt(String name) {
        int result = 0;
        try {
            String item = values.get(name);
            result = Integer.parseInt(item);
        } catch (Exception ignored) {}
        return result;
    }

    public final long getLong(String name) {
        long result = 0;
        try {
            String item = values.get( name );
            result = Long.parseLong(item);
        } catch (Exception ignored) {}
        return result;
    }

    /**
     * A null value throws NullPointerException at toString.
     */
    public final void put(Object value, String name) {
        String text = value.toString();
        values.put(name, text);
    }

    public final void parse(String str) {
        values.clear();
        String[] items = str.split(";");
        for (int ix = 0; ix < items.length; ix++) {
            String item = items[ix];
            // Splits at the first '=' only, so "a=b=c" gives key a and value b=c. Pieces without
            // '=' are dropped, and an empty string leaves the map empty.
            String[] parts = item.split("=", 2);
            if (parts.length == 2) values.put(parts[0], parts[1]);
        }
    }
    
    public final String serialize() {
        StringBuilder builder = new StringBuilder();
        
        // Entries come out in HashMap iteration order, not insertion order.
        Set<String> keys = values.keySet();
        for (String key: keys) {
            if (builder.length() > 0) builder.append(";");
            builder.append(key);
            builder.append("=");
            String value = values.get(key);
            builder.append(value);
        }
        return builder.toString();
    }
}
