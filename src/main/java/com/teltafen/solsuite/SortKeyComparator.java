/*
 * Orders game keys by catalog rank, lower first, when byRank is set, then by display name using
 * String.compareTo, falling back to the key itself when no display name exists. With byRank set,
 * every key must be in GameCatalog.games; a missing one makes the rank lookup throw
 * NullPointerException.
 */
package com.teltafen.solsuite;

import java.util.Comparator;
import java.util.HashMap;

public final class SortKeyComparator implements Comparator {

    public final boolean byRank;

    public SortKeyComparator(boolean desc) {
        byRank = desc;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        String key1 = (String) o1, key2 = (String) o2;
        if (byRank) {
            HashMap<String, RankedType> dct = GameCatalog.games;
            int rk1 = dct.get(key1).rank;
            int rk2 = dct.get(key2).rank;
            if (rk1 < rk2) return -1;
            if (rk1 > rk2) return 1;
        }
        HashMap<String, String> dct = GameCatalog.displayNames;
        String title1 = dct.get(key1);
        if (title1 == null) title1 = key1;
        String title2 = dct.get(key2);
        if (title2 == null) title2 = key2;
        return title1.compareTo(title2);
    }
}
