/*
 * One list row: a numeric type, its text, a selected flag and an optional price label.
 */
package com.teltafen.solsuite;

public final class ListItem {
    public final int type;
    public final String text;
    public boolean selected = false;
    public String buyLabel = null;

    public ListItem(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
